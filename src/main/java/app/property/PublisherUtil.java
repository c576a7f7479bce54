package app.property;

import app.discovery2.AccessLevel;
import app.discovery2.Device;
import app.discovery2.ServiceDescription2;
import app.property.rpc.EndpointInfo;
import app.property.rpc.PublisherPropertiesService.PublisherPropertiesHandler;
import app.property.rpc.PublisherPropertiesService.PublisherPropertiesServiceClient.PublisherPropertiesServiceClientFactory;
import app.property.rpc.ResultCode;
import app.transport.AuthException;
import app.util.Logger;
import app.util.ServiceConnection2;
import app.util.ValidationUtil;
import app.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;

/**
 * Helper class to register/deregister publisher properties with the property broker.
 */
public class PublisherUtil {

    /**
     * Log tag shared by every method in this class. Validation failures and broker call errors are
     * all written under it.
     */
    public static final String TAG = "WPENPublisherUtil";

    /*
     * ****************
     * Register methods
     * ****************
     */

    /**
     * Registers the properties from a specified service with the property broker running on
     * the local host.
     *
     * @param service    Service which is publisher for the list of properties.
     * @param identifier Identifier for service instance.
     * @param properties The properties supported by the specified service.
     * @return Result of the operation.
     */
    public static ResultCode registerPropertiesWithIdentifier(ServiceDescription2 service,
                                                              String identifier,
                                                              List<EndpointInfo> properties) {
        // Resolves the local device at call time and forwards it as the broker device. This form
        // and the explicit-device form therefore share the same validation and delimiting path.
        return registerPropertiesWithIdentifierAndDevice(service, identifier, properties,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Registers the properties from a specified service with the property broker running on
     * a specified device.
     *
     * @param service    Service which is publisher for the list of properties.
     * @param identifier Identifier for service instance.
     * @param properties The properties supported by the specified service.
     * @param device     Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode registerPropertiesWithIdentifierAndDevice(ServiceDescription2 service,
                                                                       String identifier,
                                                                       List<EndpointInfo> properties,
                                                                       Device device) {

        // Only the service is checked here, because its id must be valid before it is combined
        // with the identifier. The device and the property list are checked later in
        // registerPropertiesWithDevice, after the serviceId has been delimited.
        if (!ValidationUtil.hasValidServiceId(service)) {
            Logger.error(TAG, "registerProperties: Invalid Publisher :" + service);
            return ResultCode.INVALID_PARAMETER;
        }

        // Modify the service to have delimited identifier in its serviceId.
        ServiceDescription2 serviceWithDelimitedIdentifier =
                new ServiceDescription2(service);
        // The delimited id is written onto a copy, so the caller's ServiceDescription2 keeps its
        // original serviceId. The same object can then be reused with other identifiers or with
        // the plain methods.
        serviceWithDelimitedIdentifier.serviceId =
                WhisperLinkUtil.delimitServiceId(serviceWithDelimitedIdentifier.serviceId, identifier);

        // The delimited id goes through hasValidServiceId a second time inside
        // registerPropertiesWithDevice. If the delimited result fails that check, the call still
        // returns INVALID_PARAMETER without contacting the broker.
        return registerPropertiesWithDevice(serviceWithDelimitedIdentifier,
                properties, device);
    }

    /**
     * Registers the properties from a specified service with the property broker running on
     * the local host.
     *
     * @param service    Service which is publisher for the list of properties.
     * @param properties The properties supported by the specified service.
     * @return Result of the operation.
     */
    public static ResultCode registerProperties(ServiceDescription2 service,
                                                List<EndpointInfo> properties) {
        // No identifier is applied, so the serviceId is sent unchanged. Entries registered here go
        // under a different serviceId than entries registered with an identifier.
        return registerPropertiesWithDevice(service, properties,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Deregisters all the properties that are previously registered from a service
     * with the property broker running on the local device.
     *
     * @param service Service which is publisher for the list of properties.
     * @return Result of the operation.
     */
    public static ResultCode deregisterAllProperties(ServiceDescription2 service) {
        // Sends the service's own serviceId. Registrations made through the identifier variants
        // used a delimited id, which differs from the id sent here.
        return deregisterAllPropertiesWithDevice(service,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Deregisters all the properties that are previously registered from a service
     * with the property broker running on the local device.
     *
     * @param service    Service which is publisher for the list of properties.
     * @param identifier Identifier for service instance.
     * @return Result of the operation.
     */
    public static ResultCode deregisterAllPropertiesWithIdentifier(ServiceDescription2 service,
                                                                   String identifier) {
        // The identifier should match the one used at registration, since both sides build the
        // serviceId with the same delimitServiceId call.
        return deregisterAllPropertiesWithIdentifierAndDevice(service, identifier,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Deregisters all the properties that are previously registered from a service
     * with the property broker running on a specified device.
     *
     * @param service Service which is publisher for the list of properties.
     * @param device  Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode deregisterAllPropertiesWithDevice(ServiceDescription2 service,
                                                               Device device) {

        // Both checks run before any connection is opened. Unlike the register path, no property
        // list is involved, so only the device and the service need checking.
        if (!ValidationUtil.hasValidDeviceId(device) ||
                !ValidationUtil.hasValidServiceId(service)) {
            Logger.error(TAG, "registerProperties: Invalid parameter(s). All Params : " +
                    "Device :" + WhisperLinkUtil.describeDevice(device) + ": Publisher :" +
                    service);
            return ResultCode.INVALID_PARAMETER;
        }

        // A new connection to the broker publisher service is built on every call and closed in
        // the finally block. Nothing is cached between calls.
        ServiceConnection2<PublisherPropertiesHandler>
                brokerPublisherConnection = new ServiceConnection2<>(createBrokerPublisher(),
                new PublisherPropertiesServiceClientFactory());

        try {
            // Returns the broker's own ResultCode. The finally block still closes the connection
            // before the value reaches the caller.
            return brokerPublisherConnection.getConnectedClient().
                    deregisterAllProperties(service, device);
        } catch (AuthException e) {
            // An authentication failure is logged with its type, then falls through to the FAILURE
            // return below. This is the same outcome as any other transport error.
            Logger.error(TAG,
                    "Connection failed when deregister properties from service, service=" +
                            service.serviceId + ", reason=" + e.getType());
        } catch (TException e) {
            // Other Thrift errors are logged with the serviceId only, without the exception
            // detail, and also end in FAILURE.
            Logger.error(TAG,
                    "Failed to deregister properties from service, service=" + service.serviceId);
        } finally {
            // Runs on every path, including the successful return inside try, so each call
            // releases its connection.
            brokerPublisherConnection.close();
        }

        // Reached only when one of the catch blocks ran. The caller cannot tell an authentication
        // error from a transport error by the result alone.
        return ResultCode.FAILURE;
    }

    /**
     * Deregisters all the properties that are previously registered from a service
     * with the property broker running on a specified device.
     *
     * @param service    Service which is publisher for the list of properties.
     * @param identifier Identifier for service instance.
     * @param device     Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode deregisterAllPropertiesWithIdentifierAndDevice(ServiceDescription2
                                                                                    service, String identifier, Device device) {

        // Only the service is validated before delimiting. The device is checked afterwards in
        // deregisterAllPropertiesWithDevice, against the delimited copy.
        if (!ValidationUtil.hasValidServiceId(service)) {
            Logger.error(TAG, "deregisterAllProperties: Invalid Publisher :" + service);
            return ResultCode.INVALID_PARAMETER;
        }

        ServiceDescription2 serviceWithDelimitedIdentifier =
                new ServiceDescription2(service);
        // The change goes onto the copy, so the caller's serviceId is left untouched.
        serviceWithDelimitedIdentifier.serviceId =
                WhisperLinkUtil.delimitServiceId(serviceWithDelimitedIdentifier.serviceId, identifier);

        return deregisterAllPropertiesWithDevice(serviceWithDelimitedIdentifier, device);
    }

    /**
     * Registers the properties from a specified service with the property broker running on
     * the local host.
     *
     * @param service    Service which is publisher for the list of properties.
     * @param identifier Identifier for service instance.
     * @param properties The properties supported by the specified service.
     * @return Result of the operation.
     */
    public static ResultCode registerPropertyNamesWithIdentifier(ServiceDescription2 service,
                                                                 String identifier,
                                                                 List<String> properties) {
        return registerPropertyNamesWithIdentifierAndDevice(service, identifier, properties,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Registers the properties from a specified service with the property broker running on
     * a specified device.
     *
     * @param service    Service which is publisher for the list of properties.
     * @param identifier Identifier for service instance.
     * @param properties The properties supported by the specified service.
     * @param device     Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode registerPropertyNamesWithIdentifierAndDevice(ServiceDescription2 service,
                                                                          String identifier,
                                                                          List<String> properties,
                                                                          Device device) {

        // The service is checked before delimiting. A null name list is rejected only later, in
        // registerPropertyNamesWithDevice.
        if (!ValidationUtil.hasValidServiceId(service)) {
            Logger.error(TAG, "registerPropertiesWithName: Invalid Publisher :" + service);
            return ResultCode.INVALID_PARAMETER;
        }

        ServiceDescription2 serviceWithDelimitedIdentifier =
                new ServiceDescription2(service);
        // The copy carries the delimited id, so the caller's object is not modified.
        serviceWithDelimitedIdentifier.serviceId =
                WhisperLinkUtil.delimitServiceId(serviceWithDelimitedIdentifier.serviceId, identifier);

        return registerPropertyNamesWithDevice(serviceWithDelimitedIdentifier, properties, device);
    }

    /**
     * Registers the properties from a specified service with the property broker running on
     * the local host.
     *
     * @param service    Service which is publisher for the list of properties.
     * @param properties The properties supported by the specified service.
     * @return Result of the operation.
     */
    public static ResultCode registerPropertyNames(ServiceDescription2 service,
                                                   List<String> properties) {
        return registerPropertyNamesWithDevice(service, properties,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Registers the properties from a specified service with the property broker running on
     * a specified device.
     *
     * @param service    Service which is publisher for the list of properties.
     * @param properties The properties supported by the specified service.
     * @param device     Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode registerPropertyNamesWithDevice(ServiceDescription2 service,
                                                             List<String> properties,
                                                             Device device) {

        // Names are wrapped into EndpointInfo entries, so the name-based methods share the
        // endpoint registration path and its validation.
        List<EndpointInfo> propertyList = new ArrayList<EndpointInfo>();
        // A null list is rejected here with INVALID_PARAMETER. An empty list is not rejected here;
        // it is passed on to the endpoint validation.
        if (properties == null) {
            Logger.warning(TAG, "Property Names are null");
            return ResultCode.INVALID_PARAMETER;
        }
        for (String propertyName : properties) {
            // Each name becomes an EndpointInfo whose second constructor argument is null. Null
            // names are not skipped here, unlike registerExtendedPropertyNamesWithDevice. Whether
            // such an entry is accepted is decided by areAllEndpointsValid.
            propertyList.add(new EndpointInfo(propertyName, null));
        }
        // The device, the service and the built entries are all validated in
        // registerPropertiesWithDevice.
        return registerPropertiesWithDevice(service, propertyList, device);

    }

    /**
     * Registers the property from a specified service with the property broker running on
     * the local host.
     *
     * @param service         Service which is publisher for the property.
     * @param identifier      Identifier for service instance.
     * @param propertyWrapper The property supported by the specified service.
     * @return Result of the operation.
     */
    public static ResultCode registerPropertyWithIdentifier(ServiceDescription2 service,
                                                            String identifier,
                                                            EndpointInfo propertyWrapper) {
        return registerPropertyWithIdentifierAndDevice(service, identifier, propertyWrapper,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Registers the property from a specified service with the property broker running on
     * a specified device.
     *
     * @param service         Service which is publisher for the property.
     * @param identifier      Identifier for service instance.
     * @param propertyWrapper The property supported by the specified service.
     * @param device          Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode registerPropertyWithIdentifierAndDevice(ServiceDescription2 service,
                                                                     String identifier,
                                                                     EndpointInfo propertyWrapper,
                                                                     Device device) {
        if (!ValidationUtil.hasValidServiceId(service)) {
            Logger.error(TAG, "registerProperty: Invalid Publisher :" + service);
            return ResultCode.INVALID_PARAMETER;
        }

        ServiceDescription2 serviceWithDelimitedIdentifier =
                new ServiceDescription2(service);
        serviceWithDelimitedIdentifier.serviceId =
                WhisperLinkUtil.delimitServiceId(serviceWithDelimitedIdentifier.serviceId, identifier);

        // A null propertyWrapper is added as it is. areAllEndpointsValid decides whether a
        // one-element list containing null is accepted.
        List<EndpointInfo> endpoints = new ArrayList<EndpointInfo>(1);
        endpoints.add(propertyWrapper);
        return registerPropertiesWithDevice(serviceWithDelimitedIdentifier, endpoints, device);
    }

    /**
     * Registers the property from a specified service with the property broker running on
     * the local host.
     *
     * @param service         Service which is publisher for the property.
     * @param propertyWrapper The property supported by the specified service.
     * @return Result of the operation.
     */
    public static ResultCode registerProperty(ServiceDescription2 service,
                                              EndpointInfo propertyWrapper) {
        return registerPropertyWithDevice(service, propertyWrapper,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Registers the property from a specified service with the property broker running on
     * a specified device.
     *
     * @param service         Service which is publisher for the property.
     * @param propertyWrapper The property supported by the specified service.
     * @param device          Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode registerPropertyWithDevice(ServiceDescription2 service,
                                                        EndpointInfo propertyWrapper,
                                                        Device device) {
        // Wraps the single endpoint so it goes through the same validation and broker call as a
        // list.
        List<EndpointInfo> endpoints = new ArrayList<EndpointInfo>();
        endpoints.add(propertyWrapper);
        return registerPropertiesWithDevice(service, endpoints, device);
    }

    /**
     * Register a property with a specified service with the property broker running on the
     * local host.
     *
     * @param service  Service which acts as publisher for the property.
     * @param property The property that is being registered.
     * @return Result of the operation.
     */
    public static ResultCode registerPropertyName(ServiceDescription2 service,
                                                  String property) {
        return registerPropertyNameWithDevice(service, property,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register a property with a specified service with the property broker running on the
     * local host.
     *
     * @param service    Service which acts as publisher for the property.
     * @param identifier Identifier for service instance.
     * @param property   The property that is being registered.
     * @return Result of the operation.
     */
    public static ResultCode registerPropertyNameWithIdentifier(ServiceDescription2 service,
                                                                String identifier,
                                                                String property) {
        return registerPropertyNameWithIdentifierAndDevice(service, identifier, property,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register a property with a specified service with the property broker running on the
     * specified device.
     *
     * @param service    Service which acts as publisher for the property.
     * @param identifier Identifier for service instance.
     * @param property   The property that is being registered.
     * @param device     Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode registerPropertyNameWithIdentifierAndDevice(ServiceDescription2 service,
                                                                         String identifier,
                                                                         String property,
                                                                         Device device) {
        if (!ValidationUtil.hasValidServiceId(service)) {
            Logger.error(TAG, "registerPropertyWithName: Invalid Publisher :" + service);
            return ResultCode.INVALID_PARAMETER;
        }

        ServiceDescription2 serviceWithDelimitedIdentifier =
                new ServiceDescription2(service);
        serviceWithDelimitedIdentifier.serviceId =
                WhisperLinkUtil.delimitServiceId(serviceWithDelimitedIdentifier.serviceId, identifier);

        return registerPropertyNameWithDevice(serviceWithDelimitedIdentifier, property, device);
    }

    /**
     * Register a property with a specified service with the property broker running on the
     * specified device.
     *
     * @param service  Service which acts as publisher for the property.
     * @param property The property that is being registered.
     * @param device   Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode registerPropertyNameWithDevice(ServiceDescription2 service,
                                                            String property,
                                                            Device device) {
        // A null name is rejected before it is wrapped, so registerPropertyNamesWithDevice never
        // builds an entry from it.
        if (property == null) {
            Logger.warning(TAG, "Property Name cannot be null");
            return ResultCode.INVALID_PARAMETER;
        }
        // The one-element list reuses the list path, where the device and the service are
        // validated.
        List<String> propertyNames = new ArrayList<String>(1);
        propertyNames.add(property);
        return registerPropertyNamesWithDevice(service, propertyNames, device);
    }

    /**
     * Get an instance of ServiceDescription2 for the local broker property publisher service.
     *
     * @return ServiceDescription2 for the broker property publisher service
     */
    public static ServiceDescription2 createBrokerPublisher() {
        //Service for local broker property manager
        ServiceDescription2 localBrokerProxy = new ServiceDescription2();
        // Fixed serviceId of the broker's publisher service. Every method in this class connects
        // to this id, so changing it redirects all registrations, deregistrations and change
        // notifications at once.
        localBrokerProxy.serviceId = "amzn.wpen.brok";
        // The access level is stored as the value returned by getValue(), not as the enum constant
        // itself.
        localBrokerProxy.accessLevel = AccessLevel.PROTOCOL_BINARY.getValue();

        return localBrokerProxy;
    }

    /*
        Common register properties code for both local or target
     */
    public static ResultCode registerPropertiesWithDevice(ServiceDescription2 service,
                                                          List<EndpointInfo> properties,
                                                          Device device) {

        // All three inputs are checked before a connection is opened, so invalid input never
        // reaches the broker. Failures here are logged at debug level only, while the identifier
        // variants that lead here log an invalid publisher at error level.
        if (!ValidationUtil.hasValidDeviceId(device) ||
                !ValidationUtil.hasValidServiceId(service) ||
                !ValidationUtil.areAllEndpointsValid(properties)) {
            Logger.debug(TAG, "registerProperties: Invalid parameter(s). All Params : " +
                    "Device :" + WhisperLinkUtil.describeDevice(device) + ": Publisher :" + service +
                    ": Properties :" + properties);
            return ResultCode.INVALID_PARAMETER;
        }

        // Process the registration
        ServiceConnection2<PublisherPropertiesHandler>
                brokerPublisherConnection = new ServiceConnection2<>(createBrokerPublisher(),
                new PublisherPropertiesServiceClientFactory());

        try {
            // The broker's ResultCode is returned unchanged.
            return brokerPublisherConnection.getConnectedClient().
                    registerProperties(service, properties, device);
        } catch (AuthException e) {
            // Logged with the exception type, then the call ends in FAILURE.
            Logger.error(TAG,
                    "Connection failed when register properties from service, service=" +
                            service.serviceId + ", reason=" + e.getType());
        } catch (TException e) {

            Logger.error(TAG,
                    "Failed to register properties from service, service=" + service.serviceId);
        } finally {
            // Always runs, including after the successful return above.
            brokerPublisherConnection.close();
        }

        // Reached only after a caught exception.
        return ResultCode.FAILURE;
    }

    /*
     * *****************
     * Property Updated methods
     * *****************
     */

    /**
     * Update the properties from a specified service with the property broker running on
     * the local host to indicate those properties have changed.
     *
     * @param service    Service which is publisher for the property.
     * @param identifier Identifier for service instance.
     * @param properties The properties updated by the specified service.
     * @return Result of the operation.
     */
    public static ResultCode propertiesChangedWithIdentifier(ServiceDescription2 service,
                                                             String identifier,
                                                             List<EndpointInfo> properties) {
        return propertiesChangedWithIdentifierAndDevice(service, identifier, properties,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Update the properties from a specified service with the property broker running on
     * the specified device to indicate those properties have changed.
     *
     * @param service    Service which is publisher for the properties.
     * @param identifier Identifier for service instance.
     * @param properties The properties updated by the specified service.
     * @param device     Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode propertiesChangedWithIdentifierAndDevice(ServiceDescription2 service,
                                                                      String identifier,
                                                                      List<EndpointInfo> properties,
                                                                      Device device) {

        // Only the publisher is checked before delimiting. The device and the properties are
        // validated in propertiesChangedWithDevice.
        if (!ValidationUtil.hasValidServiceId(service)) {
            Logger.error(TAG, "propertiesChanged: Invalid Publisher :" + service);
            return ResultCode.INVALID_PARAMETER;
        }

        // Modify the service to have delimited identifier in its serviceId.
        ServiceDescription2 serviceWithDelimitedIdentifier =
                new ServiceDescription2(service);
        // Delimiting on a copy leaves the caller's serviceId as it was. The identifier must match
        // the one used at registration for the change to go under the same id.
        serviceWithDelimitedIdentifier.serviceId =
                WhisperLinkUtil.delimitServiceId(serviceWithDelimitedIdentifier.serviceId, identifier);

        // Process the property update
        return propertiesChangedWithDevice(serviceWithDelimitedIdentifier, properties, device);
    }

    /**
     * Update the properties from a specified service with the property broker running on
     * the local host to indicate those properties have changed.
     *
     * @param service    Service which is publisher for the properties.
     * @param properties The properties updated by the specified service.
     * @return Result of the operation.
     */
    public static ResultCode propertiesChanged(ServiceDescription2 service,
                                               List<EndpointInfo> properties) {
        return propertiesChangedWithDevice(service, properties,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Update the properties from a specified service with the property broker running on
     * the specified device to indicate those properties have changed.
     *
     * @param publisher  Service which is publisher for the properties.
     * @param properties The properties updated by the specified service.
     * @param device     Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode propertiesChangedWithDevice(ServiceDescription2 publisher,
                                                         List<EndpointInfo> properties,
                                                         Device device) {

        // Every property change notification passes through here. This is the single place where
        // the device, the publisher and the property list are validated before the broker is
        // contacted.
        if (!ValidationUtil.hasValidDeviceId(device) ||
                !ValidationUtil.hasValidServiceId(publisher) ||
                !ValidationUtil.areAllEndpointsValid(properties)) {
            Logger.debug(TAG, "publisherPropertiesChanged: Invalid parameter(s). All Params : " +
                    "Device :" + WhisperLinkUtil.describeDevice(device) + ": Publisher :" +
                    publisher + ": Properties :" + properties);
            return ResultCode.INVALID_PARAMETER;
        }

        ServiceConnection2<PublisherPropertiesHandler>
                brokerPublisherConnection = new ServiceConnection2<>(createBrokerPublisher(),
                new PublisherPropertiesServiceClientFactory());

        try {
            // The broker's result is returned directly. The connection is still closed by the
            // finally block.
            return brokerPublisherConnection.getConnectedClient().publishPropertiesChanged(
                    publisher, properties, device);

        } catch (AuthException e) {

            // An authentication failure is logged with its type and ends in FAILURE.
            Logger.error(TAG, "Connection failed when connecting to Property Broker when " +
                    "updating properties, reason=" + e.getType());

        } catch (TException e) {
            Logger.error(TAG, "Exception when connecting to Property Broker to update properties, " +
                    "service=" + publisher.serviceId);

        } finally {
            // Runs on success and on failure alike.
            brokerPublisherConnection.close();
        }

        // Reached only when an exception was caught.
        return ResultCode.FAILURE;
    }

    /**
     * Update a property from a specified service with the property broker running on
     * the local host to indicate the property has changed.
     *
     * @param service         Service which is publisher for the property.
     * @param identifier      Identifier for service instance.
     * @param propertyWrapper The property updated by the specified service.
     * @return Result of the operation.
     */
    public static ResultCode propertyChangedWithIdentifier(ServiceDescription2 service,
                                                           String identifier,
                                                           EndpointInfo propertyWrapper) {
        return propertyChangedWithIdentifierAndDevice(service, identifier, propertyWrapper,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Update a property from a specified service with the property broker running on
     * the specified device to indicate the property has changed.
     *
     * @param service         Service which is publisher for the property.
     * @param identifier      Identifier for service instance.
     * @param propertyWrapper The property updated by the specified service.
     * @param device          Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode propertyChangedWithIdentifierAndDevice(ServiceDescription2 service,
                                                                    String identifier,
                                                                    EndpointInfo propertyWrapper,
                                                                    Device device) {
        if (!ValidationUtil.hasValidServiceId(service)) {
            Logger.error(TAG, "propertyChanged: Invalid Publisher :" + service);
            return ResultCode.INVALID_PARAMETER;
        }

        ServiceDescription2 serviceWithDelimitedIdentifier =
                new ServiceDescription2(service);
        serviceWithDelimitedIdentifier.serviceId =
                WhisperLinkUtil.delimitServiceId(serviceWithDelimitedIdentifier.serviceId, identifier);

        // The single change is wrapped into a list. A null propertyWrapper is left for
        // areAllEndpointsValid to judge.
        List<EndpointInfo> endpoints = new ArrayList<EndpointInfo>(1);
        endpoints.add(propertyWrapper);
        return propertiesChangedWithDevice(serviceWithDelimitedIdentifier, endpoints, device);
    }

    /**
     * Update a property from a specified service with the property broker running on
     * the local host to indicate the property has changed.
     *
     * @param service         Service which is publisher for the property.
     * @param propertyWrapper The property updated by the specified service.
     * @return Result of the operation.
     */
    public static ResultCode propertyChanged(ServiceDescription2 service,
                                             EndpointInfo propertyWrapper) {
        return propertyChangedWithDevice(service, propertyWrapper,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Update a property from a specified service with the property broker running on
     * the specified device to indicate the property has changed.
     *
     * @param service         Service which is publisher for the property.
     * @param propertyWrapper The property updated by the specified service.
     * @param device          Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode propertyChangedWithDevice(ServiceDescription2 service,
                                                       EndpointInfo propertyWrapper,
                                                       Device device) {
        // One-element list, so a single change takes the same path as a batch.
        List<EndpointInfo> endpoints = new ArrayList<EndpointInfo>(1);
        endpoints.add(propertyWrapper);
        return propertiesChangedWithDevice(service, endpoints, device);
    }

    /**
     * Register extended properties from a specified service with the property broker running on
     * the local host.
     *
     * @param service            Service which is publisher for the extended properties.
     * @param identifier         Identifier for service instance.
     * @param extendedProperties The extended properties supported by the specified service.
     * @return Result of the operation.
     */
    public static ResultCode registerExtendedPropertiesWithIdentifier(ServiceDescription2 service,
                                                                      String identifier,
                                                                      List<EndpointInfo> extendedProperties) {
        return registerExtendedPropertiesWithIdentifierAndDevice(service, identifier,
                extendedProperties, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register extended properties from a specified service with the property broker running on
     * a specified device.
     *
     * @param service            Service which is publisher for the extended properties.
     * @param identifier         Identifier for service instance.
     * @param extendedProperties The extended properties supported by the specified service.
     * @param device             Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode registerExtendedPropertiesWithIdentifierAndDevice(ServiceDescription2 service,
                                                                               String identifier,
                                                                               List<EndpointInfo>
                                                                                       extendedProperties,
                                                                               Device device) {

        // The service is checked before delimiting. The device and the endpoints are checked later
        // in registerExtendedPropertiesWithDevice.
        if (!ValidationUtil.hasValidServiceId(service)) {
            Logger.error(TAG, "registerExtendedProperties: Invalid Publisher :" + service);
            return ResultCode.INVALID_PARAMETER;
        }

        // Modify the service to have delimited identifier in its serviceId.
        ServiceDescription2 serviceWithDelimitedIdentifier =
                new ServiceDescription2(service);
        // Written to a copy, so the caller's service keeps its original id.
        serviceWithDelimitedIdentifier.serviceId =
                WhisperLinkUtil.delimitServiceId(serviceWithDelimitedIdentifier.serviceId, identifier);

        return registerExtendedPropertiesWithDevice(serviceWithDelimitedIdentifier,
                extendedProperties, device);
    }

    /**
     * Register extended properties from a specified service with the property broker running on
     * the local host.
     *
     * @param service            Service which is publisher for the extended properties.
     * @param extendedProperties The extended properties supported by the specified service.
     * @return Result of the operation.
     */
    public static ResultCode registerExtendedProperties(ServiceDescription2 service,
                                                        List<EndpointInfo> extendedProperties) {
        return registerExtendedPropertiesWithDevice(service, extendedProperties,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register extended properties from a specified service with the property broker running on
     * a specified device.
     *
     * @param service    Service which is publisher for the extended properties.
     * @param properties The extended properties supported by the specified service.
     * @param device     Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode registerExtendedPropertiesWithDevice(ServiceDescription2 service,
                                                                  List<EndpointInfo> properties,
                                                                  Device device) {

        // Same checks as registerPropertiesWithDevice. Only the broker call differs: it goes to
        // registerExtendedProperties.
        if (!ValidationUtil.hasValidDeviceId(device) ||
                !ValidationUtil.hasValidServiceId(service) ||
                !ValidationUtil.areAllEndpointsValid(properties)) {
            Logger.debug(TAG, "registerProperties: Invalid parameter(s). All Params : " +
                    "Device :" + WhisperLinkUtil.describeDevice(device) + ": Publisher :" + service +
                    ": Properties :" + properties);
            return ResultCode.INVALID_PARAMETER;
        }

        // Process the registration
        ServiceConnection2<PublisherPropertiesHandler>
                brokerPublisherConnection = new ServiceConnection2<>(createBrokerPublisher(),
                new PublisherPropertiesServiceClientFactory());

        try {
            // The broker's result is returned unchanged.
            return brokerPublisherConnection.getConnectedClient().
                    registerExtendedProperties(service, properties, device);
        } catch (AuthException e) {
            Logger.error(TAG,
                    "Connection failed when register properties from service, service=" +
                            service.serviceId + ", reason=" + e.getType());
        } catch (TException e) {

            Logger.error(TAG,
                    "Failed to register properties from service, service=" + service.serviceId);
        } finally {
            // The connection is released on every path.
            brokerPublisherConnection.close();
        }

        // Reached only after a caught exception.
        return ResultCode.FAILURE;
    }

    /**
     * Register extended properties from a specified service with the property broker running on
     * the local host.
     *
     * @param service            Service which is publisher for the extended properties.
     * @param identifier         Identifier for service instance.
     * @param extendedProperties The extended properties supported by the specified service.
     * @return Result of the operation.
     */
    public static ResultCode registerExtendedPropertyNamesWithIdentifier(ServiceDescription2 service,
                                                                         String identifier,
                                                                         List<String> extendedProperties) {
        return registerExtendedPropertyNamesWithIdentifierAndDevice(service, identifier,
                extendedProperties, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register extended properties from a specified service with the property broker running on
     * a specified device.
     *
     * @param service            Service which is publisher for the extended properties.
     * @param identifier         Identifier for service instance.
     * @param extendedProperties The extended properties supported by the specified service.
     * @param device             Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode registerExtendedPropertyNamesWithIdentifierAndDevice(ServiceDescription2 service,
                                                                                  String identifier,
                                                                                  List<String> extendedProperties,
                                                                                  Device device) {

        // The service is checked before delimiting. A null name list is rejected later, in
        // registerExtendedPropertyNamesWithDevice.
        if (!ValidationUtil.hasValidServiceId(service)) {
            Logger.error(TAG, "registerExtendedPropertiesWithName: Invalid Publisher :" + service);
            return ResultCode.INVALID_PARAMETER;
        }

        ServiceDescription2 serviceWithDelimitedIdentifier =
                new ServiceDescription2(service);
        serviceWithDelimitedIdentifier.serviceId =
                WhisperLinkUtil.delimitServiceId(serviceWithDelimitedIdentifier.serviceId, identifier);

        return registerExtendedPropertyNamesWithDevice(serviceWithDelimitedIdentifier,
                extendedProperties, device);
    }

    /**
     * Register extended properties from a specified service with the property broker running on
     * the local host.
     *
     * @param service            Service which is publisher for the extended properties.
     * @param extendedProperties The extended properties supported by the specified service.
     * @return Result of the operation.
     */
    public static ResultCode registerExtendedPropertyNames(ServiceDescription2 service,
                                                           List<String> extendedProperties) {
        return registerExtendedPropertyNamesWithDevice(service, extendedProperties,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register extended properties from a specified service with the property broker running on
     * a specified device. Null names are skipped.
     *
     * @param service            Service which is publisher for the extended properties.
     * @param extendedProperties The extended properties supported by the specified service.
     * @param device             Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode registerExtendedPropertyNamesWithDevice(ServiceDescription2 service,
                                                                     List<String> extendedProperties,
                                                                     Device device) {

        List<EndpointInfo> extendedPropertyList = new ArrayList<EndpointInfo>();
        // A null list is rejected outright. Individual null names are handled in the loop below.
        if (extendedProperties == null) {
            Logger.warning(TAG, "Property Names are null");
            return ResultCode.INVALID_PARAMETER;
        }
        for (String extendedPropertyName : extendedProperties) {
            // Null names are dropped instead of failing the whole call. For example, ["a", null,
            // "b"] produces two entries. A list holding only nulls produces an empty list, and
            // areAllEndpointsValid then decides whether that is accepted.
            if (extendedPropertyName == null)
                continue;
            extendedPropertyList.add(new EndpointInfo(extendedPropertyName, null));
        }
        // The filtered list is validated together with the device and the service before any
        // connection is made.
        return registerExtendedPropertiesWithDevice(service, extendedPropertyList, device);
    }

    /**
     * Register an extended property from a specified service with the property broker running on
     * the local host.
     *
     * @param service          Service which is publisher for the extended property.
     * @param identifier       Identifier for service instance.
     * @param extendedProperty The extended property supported by the specified service.
     * @return Result of the operation.
     */
    public static ResultCode registerExtendedPropertyWithIdentifier(ServiceDescription2 service,
                                                                    String identifier,
                                                                    EndpointInfo extendedProperty) {
        return registerExtendedPropertyWithIdentifierAndDevice(service, identifier,
                extendedProperty, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register an extended property from a specified service with the property broker running on
     * a specified device.
     *
     * @param service          Service which is publisher for the extended property.
     * @param identifier       Identifier for service instance.
     * @param extendedProperty The extended property supported by the specified service.
     * @param device           Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode registerExtendedPropertyWithIdentifierAndDevice(ServiceDescription2 service,
                                                                             String identifier,
                                                                             EndpointInfo extendedProperty,
                                                                             Device device) {
        if (!ValidationUtil.hasValidServiceId(service)) {
            Logger.error(TAG, "registerExtendedProperty: Invalid Publisher :" + service);
            return ResultCode.INVALID_PARAMETER;
        }

        ServiceDescription2 serviceWithDelimitedIdentifier =
                new ServiceDescription2(service);
        serviceWithDelimitedIdentifier.serviceId =
                WhisperLinkUtil.delimitServiceId(serviceWithDelimitedIdentifier.serviceId, identifier);

        // A null extendedProperty is added as it is and judged by areAllEndpointsValid.
        List<EndpointInfo> endpoints = new ArrayList<EndpointInfo>(1);
        endpoints.add(extendedProperty);
        return registerExtendedPropertiesWithDevice(serviceWithDelimitedIdentifier, endpoints, device);
    }


    /**
     * Register an extended property with a specified service with the property broker running on the
     * local host.
     *
     * @param service          Service which acts as publisher for the extended property.
     * @param extendedProperty The extended property that is being registered.
     * @return Result of the operation.
     */
    public static ResultCode registerExtendedPropertyName(ServiceDescription2 service,
                                                          String extendedProperty) {
        return registerExtendedPropertyNameWithDevice(service, extendedProperty,
                WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register an extended property with a specified service with the property broker running on the
     * local host.
     *
     * @param service          Service which acts as publisher for the extended property.
     * @param identifier       Identifier for service instance.
     * @param extendedProperty The extended property that is being registered.
     * @return Result of the operation.
     */
    public static ResultCode registerExtendedPropertyNameWithIdentifier(ServiceDescription2 service,
                                                                        String identifier,
                                                                        String extendedProperty) {
        return registerExtendedPropertyNameWithIdentifierAndDevice(service, identifier,
                extendedProperty, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Register an extended property with a specified service with the property broker running on the
     * specified device.
     *
     * @param service          Service which acts as publisher for the extended property.
     * @param identifier       Identifier for service instance.
     * @param extendedProperty The extended property that is being registered.
     * @param device           Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode registerExtendedPropertyNameWithIdentifierAndDevice(ServiceDescription2 service,
                                                                                 String identifier,
                                                                                 String extendedProperty,
                                                                                 Device device) {
        if (!ValidationUtil.hasValidServiceId(service)) {
            Logger.error(TAG, "registerExtendedPropertyWithName: Invalid Publisher :" + service);
            return ResultCode.INVALID_PARAMETER;
        }

        ServiceDescription2 serviceWithDelimitedIdentifier =
                new ServiceDescription2(service);
        serviceWithDelimitedIdentifier.serviceId =
                WhisperLinkUtil.delimitServiceId(serviceWithDelimitedIdentifier.serviceId, identifier);

        return registerExtendedPropertyNameWithDevice(serviceWithDelimitedIdentifier,
                extendedProperty, device);
    }

    /**
     * Register an extended property with a specified service with the property broker running on the
     * specified device.
     *
     * @param service          Service which acts as publisher for the extended property.
     * @param extendedProperty The extended property that is being registered.
     * @param device           Device where the property broker is running.
     * @return Result of the operation.
     */
    public static ResultCode registerExtendedPropertyNameWithDevice(ServiceDescription2 service,
                                                                    String extendedProperty,
                                                                    Device device) {
        // A null name is rejected here. Without this check it would be silently dropped by the
        // filter in registerExtendedPropertyNamesWithDevice, and an empty list would be sent on.
        if (extendedProperty == null) {
            Logger.warning(TAG, "Property Name cannot be null");
            return ResultCode.INVALID_PARAMETER;
        }
        // The one-element list goes through the same filtering and validation as a full list.
        List<String> extendedPropertyNames = new ArrayList<String>(1);
        extendedPropertyNames.add(extendedProperty);
        return registerExtendedPropertyNamesWithDevice(service, extendedPropertyNames, device);
    }
}
