/*
 * Static helpers that subscribe to, review and cancel property subscriptions on a given device.
 * Each helper opens a ServiceConnection2 to that device, using createSubscriberConfig and the
 * subscriber client factory, and closes it in finally. The subscribe family funnels into the list
 * form of subscribeCallback. That method validates its inputs, makes the remote subscribe call,
 * records connection failures as CONNECTION_FAILED and wraps the reply in a Subscription,
 * optionally with an auto-renewing SubscriptionRenewer2. The subscribe and subscribeAllAt variants
 * first qualify the publisher's service id with a device path, and subscribeAll and subscribeAllAt
 * ask for one fixed all-properties name instead of a list.
 */
package app.property;

import app.discovery2.AccessLevel;
import app.discovery2.CallbackInfo;
import app.discovery2.Device;
import app.discovery2.ServiceDescription2;
import app.property.rpc.HostInfo;
import app.property.rpc.PropertySubscriberService;
import app.property.rpc.RenewalInfo;
import app.property.rpc.ResultCode;
import app.property.rpc.SubscriptionReason;
import app.property.rpc.SubscriptionResult;
import app.transport.AuthException;
import app.util.Logger;
import app.util.ServiceConnection2;
import app.util.ValidationUtil;
import app.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;

public class PropertySubscriberUtil {
    public static final String TAG = "WPEN.PropertySubscriberUtil";

    /**
     * The result starts as FAILURE, so an auth or Thrift error returns FAILURE. Only a completed
     * remote call replaces it with the service's own code.
     */
    public static ResultCode cancelSubscription(Device device, String subscriptionId) {
        ResultCode result = ResultCode.FAILURE;
        ServiceConnection2<PropertySubscriberService.PropertySubscriberHandler, PropertySubscriberService.PropertySubscriberServiceClient.PropertySubscriberServiceClientFactory> connection = new ServiceConnection2<>(
                device, createSubscriberConfig(), new PropertySubscriberService.PropertySubscriberServiceClient.PropertySubscriberServiceClientFactory());
        try {
            result = connection.getConnectedClient().cancelSubscription(subscriptionId);
        } catch (AuthException e) {
            Logger.error(TAG, "Failed to cancel subscription, reason=" + e.getType());
        } catch (TException e) {
            Logger.error(TAG, "Failed to cancel subscription", e);
        } finally {
            connection.close();
        }
        return result;
    }

    /**
     * Builds a new description on every call, holding a fixed subscriber service id and the
     * integer value of AccessLevel.SUBSCRIBER. It is used as the service side of every connection
     * in this class, with the target device given separately.
     */
    public static ServiceDescription2 createSubscriberConfig() {
        ServiceDescription2 config = new ServiceDescription2();
        config.serviceId = "amzn.wpen.sub";
        config.accessLevel = AccessLevel.SUBSCRIBER.getValue();
        return config;
    }


    public static Subscription subscribeCallback(CallbackInfo callback, Device provider,
                                                 ServiceDescription2 publisher, List<HostInfo> properties, boolean autoRenew) {
        Logger.debug(TAG, "Subscribing to publisher :" + publisher + ": callback :" + WhisperLinkUtil.describeDeviceCb(callback)
                + ": publisher Device :" + WhisperLinkUtil.describeDevice(provider) + ": properties :" + properties);
        // The reply is preset to FAILURE, so both the validation early return and the caught
        // connection errors report failure without a remote reply.
        RenewalInfo reply = new RenewalInfo();
        reply.result = SubscriptionResult.FAILURE;
        SubscriptionRenewer2 renewer = null;
        // Four checks must all pass: the provider's device id, the publisher's service id, every
        // host in the list, and the callback route. If any fails, the method returns
        // INVALID_PARAMETERS without connecting.
        if (!ValidationUtil.hasValidDeviceId(provider) || !ValidationUtil.hasValidServiceId(publisher)
                || !ValidationUtil.areAllHostsValid(properties) || !ValidationUtil.isRouteValid(callback)) {
            Logger.error(TAG, "subscribe: Invalid parameter(s). All Params : Device :" + WhisperLinkUtil.describeDevice(provider)
                    + ": Publisher :" + publisher + ": Properties Info :" + properties + ": callback :"
                    + WhisperLinkUtil.describeDeviceCb(callback), null);
            reply.reason = SubscriptionReason.INVALID_PARAMETERS;
            // A null renewer does not leave this Subscription without one: its constructor creates
            // an idle SubscriptionRenewer2 whenever provider is non-null.
            return new Subscription(reply, null, provider, publisher);
        }

        ServiceConnection2<PropertySubscriberService.PropertySubscriberHandler, PropertySubscriberService.PropertySubscriberServiceClient.PropertySubscriberServiceClientFactory> connection = new ServiceConnection2<>(
                provider, createSubscriberConfig(), new PropertySubscriberService.PropertySubscriberServiceClient.PropertySubscriberServiceClientFactory());
        try {
            // On success the local reply is replaced by the remote one. On either exception the
            // preset FAILURE reply is kept and only its reason is set to CONNECTION_FAILED.
            reply = connection.getConnectedClient().subscribe(publisher, callback, properties);
        } catch (AuthException e) {
            Logger.error(TAG, "Failed to subscribe callback, reason=" + e.getType(), null);
            reply.reason = SubscriptionReason.CONNECTION_FAILED;
        } catch (TException e) {
            Logger.error(TAG, "Failed to subscribe callback", e);
            reply.reason = SubscriptionReason.CONNECTION_FAILED;
        } finally {
            connection.close();
        }
        Logger.info(TAG, "Obtained Subscription reply :" + reply + ": result :" + (reply.result == null ? null : Integer.valueOf(reply.result.getValue()))
                + ": reason :" + (reply.reason == null ? null : Integer.valueOf(reply.reason.getValue())), null);
        // A renewer is built here only when autoRenew is set and both result and reason equal
        // SUCCESS. It receives true as its last argument, whereas the Subscription constructor
        // passes false when it creates its own renewer.
        if (autoRenew && SubscriptionResult.SUCCESS.equals(reply.result)
                && SubscriptionReason.SUCCESS.equals(reply.reason)) {
            Logger.info(TAG, "Settting up subscription manager automatically", null);
            renewer = new SubscriptionRenewer2(reply.subscriptionId, reply.expirationTime, provider, true);
        }
        return new Subscription(reply, renewer, provider, publisher);
    }

    /**
     * Wraps the single host in a list. A null host becomes a list holding one null element, which
     * is then judged by areAllHostsValid.
     */
    public static Subscription subscribeCallback(CallbackInfo callback, Device provider,
                                                 ServiceDescription2 publisher, HostInfo property, boolean autoRenew) {
        List<HostInfo> properties = new ArrayList<HostInfo>();
        properties.add(property);
        return subscribeCallback(callback, provider, publisher, properties, autoRenew);
    }

    /**
     * Returns null on any auth or Thrift failure, unlike cancelSubscription, which returns
     * FAILURE. Callers must therefore check for null before reading the reply.
     */
    public static RenewalInfo reviewSubscription(Device device, String subscriptionId) {
        RenewalInfo reply = null;
        ServiceConnection2<PropertySubscriberService.PropertySubscriberHandler, PropertySubscriberService.PropertySubscriberServiceClient.PropertySubscriberServiceClientFactory> connection = new ServiceConnection2<>(
                device, createSubscriberConfig(), new PropertySubscriberService.PropertySubscriberServiceClient.PropertySubscriberServiceClientFactory());
        try {
            reply = connection.getConnectedClient().reviewSubscription(subscriptionId);
        } catch (AuthException e) {
            Logger.error(TAG, "Failed to subscription, reason=" + e.getType());
        } catch (TException e) {
            Logger.error(TAG, "Failed to review subscription", e);
        } finally {
            connection.close();
        }
        return reply;
    }

    public static Subscription subscribe(CallbackInfo callback, Device device,
            ServiceDescription2 publisher, String publisherDevicePath, List<HostInfo> properties,
            boolean autoRenew) {
        // The publisher's service id is checked before qualifyServiceId uses it. On failure the
        // result is an INVALID_PARAMETERS Subscription built with the unqualified publisher. The
        // qualified copy is validated again inside subscribeCallback.
        if (!ValidationUtil.hasValidServiceId(publisher)) {
            Logger.error(TAG, "subscribe: Invalid Publisher :" + publisher);
            RenewalInfo reply = new RenewalInfo();
            reply.result = SubscriptionResult.FAILURE;
            reply.reason = SubscriptionReason.INVALID_PARAMETERS;
            return new Subscription(reply, null, device, publisher);
        }
        ServiceDescription2 entity = new ServiceDescription2(publisher);
        entity.serviceId = WhisperLinkUtil.qualifyServiceId(entity.serviceId, publisherDevicePath);
        return subscribeCallback(callback, device, entity, properties, autoRenew);
    }

    public static Subscription subscribe(CallbackInfo callback, Device device,
            ServiceDescription2 publisher, String publisherDevicePath, HostInfo property,
            boolean autoRenew) {
        // Same guard as the list form, with the same INVALID_PARAMETERS result. After it, the
        // single host goes to the single-host subscribeCallback, which wraps it in a list.
        if (!ValidationUtil.hasValidServiceId(publisher)) {
            Logger.error(TAG, "subscribe: Invalid Publisher :" + publisher);
            RenewalInfo reply = new RenewalInfo();
            reply.result = SubscriptionResult.FAILURE;
            reply.reason = SubscriptionReason.INVALID_PARAMETERS;
            return new Subscription(reply, null, device, publisher);
        }
        ServiceDescription2 entity = new ServiceDescription2(publisher);
        entity.serviceId = WhisperLinkUtil.qualifyServiceId(entity.serviceId, publisherDevicePath);
        return subscribeCallback(callback, device, entity, property, autoRenew);
    }

    /**
     * Requests the one fixed all-properties host name instead of listing properties, and does not
     * qualify the publisher's service id.
     */
    public static Subscription subscribeAll(CallbackInfo callbackInfo, Device provider,
            ServiceDescription2 publisher, boolean autoRenew) {
        return subscribeCallback(callbackInfo, provider, publisher,
                new HostInfo("com.amzn.whisperlink.ALL_AVAILABLE_PROPERTIES"),
                autoRenew);
    }

    /**
     * Goes through subscribe, so the publisher's service id is checked and qualified with
     * publisherDevicePath before the fixed all-properties name is requested.
     */
    public static Subscription subscribeAllAt(CallbackInfo callbackInfo, Device provider,
            ServiceDescription2 publisher, String publisherDevicePath, boolean autoRenew) {
        return subscribe(callbackInfo, provider, publisher, publisherDevicePath, new HostInfo(
                "com.amzn.whisperlink.ALL_AVAILABLE_PROPERTIES"), autoRenew);
    }
}
