/*
 * Static helpers that publish a service's properties to a property broker, with no state kept
 * between calls. Most public methods only prepare arguments: they fill in the local device,
 * qualify the publisher's service id with a service path on a copy, or wrap a single item or bare
 * names into an EndpointInfo list. They then delegate to one of four methods
 * (deregisterProperties, unregisterService, updateProperties, registerProperties), each of which
 * opens a new ServiceConnection2 to the description from createBrokerConfig and makes a single
 * remote call. Each of those four logs AuthException and TException and closes the connection in
 * finally, and all methods return void, so a failed call shows only in the log.
 */
package app.property;

import app.discovery2.AccessLevel;
import app.discovery2.Device;
import app.discovery2.ServiceDescription2;
import app.property.rpc.EndpointInfo;
import app.property.rpc.PublisherPropertiesService;
import app.transport.AuthException;
import app.util.Logger;
import app.util.ServiceConnection2;
import app.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;

public class PropertyPublisherUtil {
    public static final String TAG = "WPEN.PropertyPublisherUtil";

    /**
     * Local-device overload: the device comes from WhisperLinkUtil.getLocalDevice(false) and is
     * passed unchanged to the four-argument form, so the local-device lookup runs again on every
     * call.
     */
    public static void deregisterPropertiesAt(ServiceDescription2 publisher, String service, List<EndpointInfo> properties) {
        deregisterPropertiesAt(publisher, service, properties, WhisperLinkUtil.getLocalDevice(false));
    }

    public static void deregisterPropertiesAt(ServiceDescription2 publisher, String service, List<EndpointInfo> properties,
            Device device) {
        // The copy keeps the caller's publisher object as it was: only the new object's serviceId
        // is overwritten with the result of WhisperLinkUtil.qualifyServiceId, which combines the
        // publisher's id with the service argument. Every *At method in this class repeats this
        // step before delegating.
        ServiceDescription2 entity = new ServiceDescription2(publisher);
        entity.serviceId = WhisperLinkUtil.qualifyServiceId(entity.serviceId, service);
        deregisterProperties(entity, properties, device);
    }

    /**
     * Same as the three-argument form, with the device taken from
     * WhisperLinkUtil.getLocalDevice(false).
     */
    public static void deregisterProperties(ServiceDescription2 applicationId, List<EndpointInfo> properties) {
        deregisterProperties(applicationId, properties, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * A new connection is built for this one call and is never reused. The target is named only by
     * createBrokerConfig, since no device is given to the ServiceConnection2 constructor, unlike
     * in PropertySubscriberUtil. The device argument travels inside the request.
     */
    public static void deregisterProperties(ServiceDescription2 publisher, List<EndpointInfo> properties, Device device) {
        ServiceConnection2<PublisherPropertiesService.PublisherPropertiesHandler, PublisherPropertiesService.PublisherPropertiesServiceClient.PublisherPropertiesServiceClientFactory> connection = new ServiceConnection2<>(
                createBrokerConfig(),
                new PublisherPropertiesService.PublisherPropertiesServiceClient.PublisherPropertiesServiceClientFactory());
        try {
            connection.getConnectedClient().registerProperties(publisher, properties, device);
        } catch (AuthException e) {
            // Auth failures log the type from e.getType(), while other Thrift failures log only
            // the service id and drop the exception itself. Neither case is rethrown, so the
            // caller always returns normally.
            Logger.error(TAG, "Connection failed when register properties from service, service=" + publisher.serviceId
                    + ", reason=" + e.getType());
        } catch (TException e) {
            Logger.error(TAG, "Failed to register properties from service, service=" + publisher.serviceId);
        } finally {
            // Closing in finally releases the connection on success, on both caught exception
            // types, and also when an unchecked exception leaves getConnectedClient or the remote
            // call and propagates to the caller.
            connection.close();
        }
    }

    /**
     * Local-device form of deregisterPropertyNamesAt.
     */
    public static void deregisterPropertyNamesAt(ServiceDescription2 publisher, String service, List<String> propertyNames) {
        deregisterPropertyNamesAt(publisher, service, propertyNames, WhisperLinkUtil.getLocalDevice(false));
    }

    public static void deregisterPropertyNamesAt(ServiceDescription2 publisher, String service, List<String> propertyNames,
            Device device) {
        // The service id is qualified on a copy before the names are turned into EndpointInfo
        // entries further down the call chain.
        ServiceDescription2 entity = new ServiceDescription2(publisher);
        entity.serviceId = WhisperLinkUtil.qualifyServiceId(entity.serviceId, service);
        deregisterPropertyNames(entity, propertyNames, device);
    }

    public static void deregisterPropertyNames(ServiceDescription2 applicationId, List<String> propertyNames) {
        deregisterPropertyNames(applicationId, propertyNames, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Turns each name into an EndpointInfo whose second constructor argument is null, so only
     * names are sent. For example, ["a", "b"] becomes [EndpointInfo("a", null), EndpointInfo("b",
     * null)]. A null list is logged and dropped with no connection. An empty list still produces a
     * remote call with an empty list.
     */
    public static void deregisterPropertyNames(ServiceDescription2 publisher, List<String> propertyNames, Device device) {
        List<EndpointInfo> properties = new ArrayList<>();
        if (propertyNames == null) {
            Logger.warning(TAG, "Property Names are null");
            return;
        }
        for (String propertyName : propertyNames) {
            properties.add(new EndpointInfo(propertyName, null));
        }
        deregisterProperties(publisher, properties, device);
    }

    public static void deregisterPropertyAt(ServiceDescription2 publisher, String service, EndpointInfo property) {
        deregisterPropertyAt(publisher, service, property, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Qualifies the service id on a copy, then sends the one property as a one-element list
     * through deregisterProperties.
     */
    public static void deregisterPropertyAt(ServiceDescription2 publisher, String service, EndpointInfo property, Device device) {
        ServiceDescription2 entity = new ServiceDescription2(publisher);
        entity.serviceId = WhisperLinkUtil.qualifyServiceId(entity.serviceId, service);

        List<EndpointInfo> properties = new ArrayList<>(1);
        properties.add(property);
        deregisterProperties(entity, properties, device);
    }

    public static void deregisterProperty(ServiceDescription2 applicationId, EndpointInfo propertyName) {
        deregisterProperty(applicationId, propertyName, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * There is no null check on the property, so a null argument becomes a list holding one null
     * element, which is passed on to the client as it is.
     */
    public static void deregisterProperty(ServiceDescription2 publisher, EndpointInfo property, Device device) {
        List<EndpointInfo> properties = new ArrayList<>();
        properties.add(property);
        deregisterProperties(publisher, properties, device);
    }

    /**
     * Local-device single-name form. It goes through the three-argument deregisterPropertyName, so
     * the null-name check still applies.
     */
    public static void deregisterPropertyName(ServiceDescription2 applicationId, String propertyName) {
        deregisterPropertyName(applicationId, propertyName, WhisperLinkUtil.getLocalDevice(false));
    }

    public static void deregisterPropertyNameAt(ServiceDescription2 publisher, String service, String propertyName) {
        deregisterPropertyNameAt(publisher, service, propertyName, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * The service id is qualified before the null check in deregisterPropertyName runs, so a null
     * name is dropped only after the copy has been made.
     */
    public static void deregisterPropertyNameAt(ServiceDescription2 publisher, String service, String propertyName,
            Device device) {
        ServiceDescription2 entity = new ServiceDescription2(publisher);
        entity.serviceId = WhisperLinkUtil.qualifyServiceId(entity.serviceId, service);
        deregisterPropertyName(entity, propertyName, device);
    }

    /**
     * A null name is logged and returns without any connection. Otherwise the name becomes a
     * one-element list and follows the deregisterPropertyNames path, ending in a single broker
     * call.
     */
    public static void deregisterPropertyName(ServiceDescription2 publisher, String propertyName, Device device) {
        if (propertyName == null) {
            Logger.warning(TAG, "Property Name cannot be null");
            return;
        }
        List<String> propertyNames = new ArrayList<>(1);
        propertyNames.add(propertyName);
        deregisterPropertyNames(publisher, propertyNames, device);
    }

    /**
     * Local-device form of unregisterService.
     */
    public static void unregisterService(ServiceDescription2 publisher) {
        unregisterService(publisher, WhisperLinkUtil.getLocalDevice(false));
    }

    public static void unregisterServiceAt(ServiceDescription2 publisher, String service) {
        unregisterServiceAt(publisher, service, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Qualifies the publisher's service id with the service path on a copy, then makes the one
     * deregisterAllProperties call for that qualified id.
     */
    public static void unregisterServiceAt(ServiceDescription2 publisher, String service, Device device) {
        ServiceDescription2 entity = new ServiceDescription2(publisher);
        entity.serviceId = WhisperLinkUtil.qualifyServiceId(entity.serviceId, service);
        unregisterService(entity, device);
    }

    /**
     * Sends only the publisher and device through deregisterAllProperties, so no property list is
     * needed. Connection handling and logging follow the same pattern as deregisterProperties.
     */
    public static void unregisterService(ServiceDescription2 publisher, Device device) {
        ServiceConnection2<PublisherPropertiesService.PublisherPropertiesHandler, PublisherPropertiesService.PublisherPropertiesServiceClient.PublisherPropertiesServiceClientFactory> connection = new ServiceConnection2<>(
                createBrokerConfig(),
                new PublisherPropertiesService.PublisherPropertiesServiceClient.PublisherPropertiesServiceClientFactory());
        try {
            connection.getConnectedClient().deregisterAllProperties(publisher, device);
        } catch (AuthException e) {
            Logger.error(TAG, "Connection failed when deregister properties from service, service=" + publisher.serviceId
                    + ", reason=" + e.getType());
        } catch (TException e) {
            Logger.error(TAG, "Failed to deregister properties from service, service=" + publisher.serviceId);
        } finally {
            connection.close();
        }
    }

    /**
     * Builds a new description on every call, so a caller that changes the returned object does
     * not affect other calls. It pairs a fixed broker service id with the integer value of
     * AccessLevel.PROTOCOL_BINARY, and every broker call in this class connects through it.
     */
    public static ServiceDescription2 createBrokerConfig() {
        ServiceDescription2 config = new ServiceDescription2();
        config.serviceId = "amzn.wpen.brok";
        config.accessLevel = AccessLevel.PROTOCOL_BINARY.getValue();
        return config;
    }

    /**
     * Qualifies the service id on a copy, then defers the empty-list check and the remote call to
     * updateProperties.
     */
    public static void updatePropertiesAt(ServiceDescription2 publisher, String service, List<EndpointInfo> properties,
            Device device) {
        ServiceDescription2 entity = new ServiceDescription2(publisher);
        entity.serviceId = WhisperLinkUtil.qualifyServiceId(entity.serviceId, service);
        updateProperties(entity, properties, device);
    }

    public static void updatePropertiesAt(ServiceDescription2 publisher, String service, List<EndpointInfo> properties) {
        updatePropertiesAt(publisher, service, properties, WhisperLinkUtil.getLocalDevice(false));
    }

    public static void updateProperties(ServiceDescription2 publisher, List<EndpointInfo> properties) {
        updateProperties(publisher, properties, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * This is the only broker method here that checks its list first. A null or empty list is
     * logged and returns before any connection is opened. Otherwise the whole list goes out in one
     * publishPropertiesChanged call.
     */
    public static void updateProperties(ServiceDescription2 publisher, List<EndpointInfo> properties, Device device) {
        if (properties == null || properties.size() == 0) {
            Logger.error(TAG, "Properties are present. Skipping update.");
            return;
        }

        ServiceConnection2<PublisherPropertiesService.PublisherPropertiesHandler, PublisherPropertiesService.PublisherPropertiesServiceClient.PublisherPropertiesServiceClientFactory> connection = new ServiceConnection2<>(
                createBrokerConfig(),
                new PublisherPropertiesService.PublisherPropertiesServiceClient.PublisherPropertiesServiceClientFactory());
        try {
            connection.getConnectedClient().publishPropertiesChanged(publisher, properties, device);
        } catch (AuthException e) {
            // Unlike the other handlers in this class, the auth-failure message here carries no
            // service id, only the failure type.
            Logger.error(TAG, "Connection failed when connecting to Property Broker when updating properties, reason=" + e.getType());
        } catch (TException e) {
            Logger.error(TAG, "Exception when connecting to Property Broker to update properties, service=" + publisher.serviceId);
        } finally {
            connection.close();
        }
    }

    /**
     * A null property still makes a one-element list, so it passes the empty check in
     * updateProperties and is sent as a null element.
     */
    public static void updateProperty(ServiceDescription2 publisher, EndpointInfo property, Device device) {
        List<EndpointInfo> properties = new ArrayList<>(1);
        properties.add(property);
        updateProperties(publisher, properties, device);
    }

    public static void updatePropertyAt(ServiceDescription2 publisher, String service, EndpointInfo property) {
        updatePropertyAt(publisher, service, property, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Builds its one-element list itself rather than calling updateProperty, because it must send
     * the qualified copy, not the caller's publisher.
     */
    public static void updatePropertyAt(ServiceDescription2 publisher, String service, EndpointInfo property, Device device) {
        ServiceDescription2 entity = new ServiceDescription2(publisher);
        entity.serviceId = WhisperLinkUtil.qualifyServiceId(entity.serviceId, service);
        List<EndpointInfo> properties = new ArrayList<>(1);
        properties.add(property);
        updateProperties(entity, properties, device);
    }

    public static void updateProperty(ServiceDescription2 publisher, EndpointInfo property) {
        updateProperty(publisher, property, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Local-device form of registerPropertiesAt.
     */
    public static void registerPropertiesAt(ServiceDescription2 publisher, String service, List<EndpointInfo> properties) {
        registerPropertiesAt(publisher, service, properties, WhisperLinkUtil.getLocalDevice(false));
    }

    public static void registerPropertiesAt(ServiceDescription2 publisher, String service, List<EndpointInfo> properties,
            Device device) {
        ServiceDescription2 entity = new ServiceDescription2(publisher);
        entity.serviceId = WhisperLinkUtil.qualifyServiceId(entity.serviceId, service);
        registerProperties(entity, properties, device);
    }

    public static void registerProperties(ServiceDescription2 applicationId, List<EndpointInfo> properties) {
        registerProperties(applicationId, properties, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Sends the full EndpointInfo entries, including their second field, through
     * registerExtendedProperties. There is no null or empty check before connecting, so an empty
     * or null list is handed to the client as it is.
     */
    public static void registerProperties(ServiceDescription2 publisher, List<EndpointInfo> properties, Device device) {
        ServiceConnection2<PublisherPropertiesService.PublisherPropertiesHandler, PublisherPropertiesService.PublisherPropertiesServiceClient.PublisherPropertiesServiceClientFactory> connection = new ServiceConnection2<>(
                createBrokerConfig(),
                new PublisherPropertiesService.PublisherPropertiesServiceClient.PublisherPropertiesServiceClientFactory());
        try {
            connection.getConnectedClient().registerExtendedProperties(publisher, properties, device);
        } catch (AuthException e) {
            Logger.error(TAG, "Connection failed when register properties from service, service=" + publisher.serviceId
                    + ", reason=" + e.getType());
        } catch (TException e) {
            Logger.error(TAG, "Failed to register properties from service, service=" + publisher.serviceId);
        } finally {
            connection.close();
        }
    }

    /**
     * Local-device form of registerPropertyNamesAt.
     */
    public static void registerPropertyNamesAt(ServiceDescription2 publisher, String service, List<String> propertyNames) {
        registerPropertyNamesAt(publisher, service, propertyNames, WhisperLinkUtil.getLocalDevice(false));
    }

    public static void registerPropertyNamesAt(ServiceDescription2 publisher, String service, List<String> propertyNames,
            Device device) {
        ServiceDescription2 entity = new ServiceDescription2(publisher);
        entity.serviceId = WhisperLinkUtil.qualifyServiceId(entity.serviceId, service);
        registerPropertyNames(entity, propertyNames, device);
    }

    public static void registerPropertyNames(ServiceDescription2 applicationId, List<String> propertyNames) {
        registerPropertyNames(applicationId, propertyNames, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * A null list is logged and returns without connecting. Null entries are skipped one by one,
     * so ["a", null, "b"] yields two EndpointInfo entries with null second fields. If every name
     * is null, an empty list is still sent to the broker.
     */
    public static void registerPropertyNames(ServiceDescription2 publisher, List<String> propertyNames, Device device) {
        List<EndpointInfo> properties = new ArrayList<>();
        if (propertyNames == null) {
            Logger.warning(TAG, "Property Names are null");
            return;
        }
        for (String propertyName : propertyNames) {
            if (propertyName == null) {
                continue;
            }
            properties.add(new EndpointInfo(propertyName, null));
        }
        registerProperties(publisher, properties, device);
    }

    public static void registerPropertyAt(ServiceDescription2 publisher, String service, EndpointInfo property) {
        registerPropertyAt(publisher, service, property, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Qualifies the service id on a copy, then sends the single property as a one-element list
     * through registerProperties, with no null check.
     */
    public static void registerPropertyAt(ServiceDescription2 publisher, String service, EndpointInfo property, Device device) {
        ServiceDescription2 entity = new ServiceDescription2(publisher);
        entity.serviceId = WhisperLinkUtil.qualifyServiceId(entity.serviceId, service);
        List<EndpointInfo> properties = new ArrayList<>(1);
        properties.add(property);
        registerProperties(entity, properties, device);
    }

    public static void registerPropertyName(ServiceDescription2 applicationId, String propertyName) {
        registerPropertyName(applicationId, propertyName, WhisperLinkUtil.getLocalDevice(false));
    }

    public static void registerPropertyNameAt(ServiceDescription2 publisher, String service, String propertyName) {
        registerPropertyNameAt(publisher, service, propertyName, WhisperLinkUtil.getLocalDevice(false));
    }

    public static void registerPropertyNameAt(ServiceDescription2 publisher, String service, String propertyName,
            Device device) {
        ServiceDescription2 entity = new ServiceDescription2(publisher);
        entity.serviceId = WhisperLinkUtil.qualifyServiceId(entity.serviceId, service);
        registerPropertyName(entity, propertyName, device);
    }

    /**
     * A null name is logged and dropped here, before registerPropertyNames would build an empty
     * list and still connect. A non-null name becomes a one-element list for that method.
     */
    public static void registerPropertyName(ServiceDescription2 publisher, String propertyName, Device device) {
        if (propertyName == null) {
            Logger.warning(TAG, "Property Name cannot be null");
            return;
        }
        List<String> propertyNames = new ArrayList<>(1);
        propertyNames.add(propertyName);
        registerPropertyNames(publisher, propertyNames, device);
    }
}
