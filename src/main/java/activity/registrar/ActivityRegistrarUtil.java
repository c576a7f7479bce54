/*
 * Wraps every call to the remote activity registrar. Each public operation builds a new connection
 * from the same service description and makes one RPC through the connected client. It then closes
 * that connection in a finally block. Methods that take a callback check its route first and throw
 * IllegalArgumentException when it is invalid. Caught connection or RPC failures are logged and
 * end in a void return or null, while queryActivity lets TException reach its caller. subscribe
 * wraps the reply in a Subscription, whose renewer later calls renewSubscription through the
 * shared instance from getInstance.
 */
package activity.registrar;

import app.util.Logger;
import app.util.ServiceConnection2;
import app.util.ValidationUtil;
import app.util.WhisperLinkUtil;

import app.auth.AuthException;

import app.discovery2.CallbackInfo;
import app.discovery2.Device;
import app.discovery2.ServiceDescription2;

import activity.rpc.AccessLevel;
import activity.rpc.AccessLevelResult;
import activity.rpc.ActivityKey;
import activity.rpc.ActivityService;
import activity.rpc.Activity2;
import activity.rpc.RegistrationMode;
import activity.rpc.Subscription2;
import activity.rpc.SubscriptionStatus;

import java.util.List;

import org.apache.thrift.TException;

public class ActivityRegistrarUtil {

    public static final String TAG = "ActivityRegistrarUtil";

    /**
     * The holder class is initialised only when getInstance first reads INSTANCE, so the shared
     * object is created lazily under the JVM's class-initialisation locking; the public
     * constructor still allows separate instances.
     */
    public static class InstanceHolder {

        public static final ActivityRegistrarUtil INSTANCE = new ActivityRegistrarUtil ();
    }

    public static ActivityRegistrarUtil getInstance () {
        return InstanceHolder.INSTANCE;
    }

    public ActivityRegistrarUtil () {
    }

    /*
     * Removes all subscriptions for a callback.
     */
    public void unsubscribe (CallbackInfo callback) {
        // Starting at null lets the finally block close only a connection that was actually
        // constructed; if construction throws, there is nothing to close.
        ServiceConnection2 client = null;

        // The route is checked before any connection is opened, so a bad callback fails fast with
        // an unchecked exception instead of a logged RPC error.
        if (!ValidationUtil.isRouteValid(callback)) {
            String message = "Both device and callback service needs to be present in the callback: " + WhisperLinkUtil.describeDeviceCb(callback);
            throw new IllegalArgumentException(message);
        }

        try {
            // The connection variable has a raw type, so the connected client must be cast to
            // ActivityService.Iface before the RPC can be invoked.
            client = new ServiceConnection2 <> (buildRegistrarConfig(), new ActivityService.ActivityServiceClient.ClientFactoryImpl());
            ((ActivityService.Iface) client.getConnectedClient()).cancelSubscriptions(callback);
        } catch (AuthException e) {
            // An authentication failure is only logged at debug level and the method returns
            // normally, so the caller cannot tell whether the subscriptions were cancelled.
            Logger.debug(TAG, "Failed to make connection to activity registrar, reason=" + e.getType());
        } catch (TException e) {
            Logger.error(TAG, "Exception when cancelling subscriptions : CB :" + WhisperLinkUtil.describeDeviceCb(callback), e);
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }


    /**
     * Only AuthException is caught here, so RPC errors propagate as TException while a failed
     * connection produces the null at the end.
     */
    public AccessLevelResult queryActivity(Device callerDevice, Device target, ActivityKey activity, AccessLevel level) throws TException {
        ServiceConnection2 client = null;
        try {
            client = new ServiceConnection2 <> (buildRegistrarConfig(), new ActivityService.ActivityServiceClient.ClientFactoryImpl());
            return ((ActivityService.Iface) client.getConnectedClient()).queryActivity(callerDevice, target, activity, level);
        } catch (AuthException e) {
            Logger.debug(TAG, "Failed to make connection to activity registrar, reason=" + e.getType());
        } finally {
            if (client != null) {
                client.close();
            }
        }
        return null;
    }

    /**
     * The caller device is the local device, obtained with getLocalDevice(false), so this overload
     * is the local view of the four-argument query.
     */
    public AccessLevelResult queryActivity(Device target, ActivityKey activity, AccessLevel level) throws TException {
        return queryActivity(WhisperLinkUtil.getLocalDevice(false), target, activity, level);
    }

    /**
     * Both connection and RPC failures are swallowed after logging, so deregistration is
     * best-effort and never reports an error.
     */
    public void deregisterActivityRemote (Device currentDevice, ActivityKey activity) {
        ServiceConnection2 client = null;

        try {
            client = new ServiceConnection2 <>(buildRegistrarConfig(), new ActivityService.ActivityServiceClient.ClientFactoryImpl());
            ((ActivityService.Iface) client.getConnectedClient()).deregisterActivity(currentDevice, activity);
        } catch (AuthException e) {
            Logger.debug(TAG, "Connection to Activity Registrar failed when deregistering Activity. Reason :" + e.getType());
        } catch (TException e) {
            Logger.error(TAG, "Exception when deregistering an activity: " + activity, e);
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    /**
     * Only a START perf marker is logged here; the matching end is not recorded by this method.
     */
    public void onActivityRemoved (ActivityKey activity) {
        Logger.perf(TAG, "Activity_Removed_E2E", "Perf Logging", Logger.LogMetric.Phase.START);

        deregisterActivityRemote(WhisperLinkUtil.getLocalDevice(false), activity);
    }

    /**
     * A new description is built on each call, naming the registrar by a fixed service id and
     * name, binary protocol access level and version 1.1; every connection in this class depends
     * on it.
     */
    public ServiceDescription2 buildRegistrarConfig () {
        ServiceDescription2 regInfo = new ServiceDescription2();
        regInfo.serviceId = "amzn.act.reg";
        regInfo.serviceName = "ActivityRegistrar";
        regInfo.accessLevel = app.discovery2.AccessLevel.PROTOCOL_BINARY.getValue();

        regInfo.setVersionMajor((short) 1);
        regInfo.setVersionMinor((short) 1);
        return regInfo;
    }

    public void registerActivityRemote (Device currentDevice, Activity2 activity) {
        ServiceConnection2 client = null;

        try {
            client = new ServiceConnection2 <>(
                    buildRegistrarConfig(), new ActivityService.ActivityServiceClient.ClientFactoryImpl());
            ((ActivityService.Iface) client.getConnectedClient()).registerActivity(currentDevice, activity);
        } catch (AuthException e) {
            Logger.debug(TAG, "Connection to Activity Registrar failed when registering Activity, reason" +
                    e.getType());
        } catch (TException e) {
            Logger.error(TAG, "Exception when registering an activity: " + activity, e);
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    /**
     * Routing through onActivityAdded with RegistrationMode.DEFAULT means the perf marker is
     * logged and the local device is used as the registering device.
     */
    public void registerActivity(ActivityKey activity) {
        onActivityAdded(new Activity2(activity, RegistrationMode.DEFAULT));
    }

    /**
     * Registers an activity for the local device.
     * <br>
     * activity Activity to be registered.
     */
    public void onActivityAdded(Activity2 activity) {
        // The perf START marker comes before the remote call, so it is logged even when
        // registration then fails.
        Logger.perf(TAG, "Activity_Added_E2E", "Perf Logging", Logger.LogMetric.Phase.START);

        registerActivityRemote(WhisperLinkUtil.getLocalDevice(false), activity);
    }

    /**
     * Renews the subscription for a given callback and returns the registrar's reply, or null on failure.
     */
    public Subscription2 renewSubscription(CallbackInfo callback) {
        // The reply stays null on any caught failure; SubscriptionRenewer's task treats null as a
        // failed attempt and retries within its limits.
        Subscription2 reply = null;
        ServiceConnection2 client = null;

        if (!ValidationUtil.isRouteValid(callback)) {
            String message = "Both device and callback service needs to be present in the callback: " + WhisperLinkUtil.describeDeviceCb(callback);
            throw new IllegalArgumentException(message);
        }

        try {
            client = new ServiceConnection2 <>(buildRegistrarConfig(), new ActivityService.ActivityServiceClient.ClientFactoryImpl());
            reply = ((ActivityService.Iface) client.getConnectedClient()).renewSubscription(callback);
            Logger.info(TAG, "Subscription reply for renewal :" + reply);
        } catch (AuthException e) {
            Logger.debug(TAG, "Connection to Registrar failed when renewing subscriptions, reason=" + e.getType());
        } catch (TException e) {
            Logger.error(TAG, "Exception when renewing subscriptions : CB :" + WhisperLinkUtil.describeDeviceCb(callback), e);
        } finally {
            if (client != null) {
                client.close();
            }
        }
        return reply;
    }

    /*
     * Searches for activities on all the devices in-reach.
     */
    public List<Device> searchActivitiesOnAllDevices(CallbackInfo callback) {
        if (!ValidationUtil.isRouteValid(callback)) {
            String message = "Both device and callback service needs to be present in the callback: " + WhisperLinkUtil.describeDeviceCb(callback);
            throw new IllegalArgumentException(message);
        }

        // The START marker comes after validation, so an invalid callback logs no marker. The END
        // marker sits in finally, so it is logged after success, a logged failure or a thrown
        // exception.
        Logger.perf(TAG, "SearchActivitiesOnAllDevices", "Perf Logging", Logger.LogMetric.Phase.START);
        ServiceConnection2 client = null;
        try {
            client = new ServiceConnection2 <>(
                    buildRegistrarConfig(), new ActivityService.ActivityServiceClient.ClientFactoryImpl());
            return ((ActivityService.Iface) client.getConnectedClient()).searchActivities(callback);
        } catch (AuthException e) {
            // Null is passed as the throwable, so only the failure type reaches the log.
            Logger.error(TAG, "Failed to conneto to activity registrar, reason=" + e.getType(), null);
        } catch (TException e) {
            Logger.error(TAG, "Exception when searching for activities: CB :" + WhisperLinkUtil.describeDeviceCb(callback), e);
        } finally {
            if (client != null) {
                client.close();
            }
            Logger.perf(TAG, "SearchActivitiesOnAllDevices", "Perf Logging", Logger.LogMetric.Phase.END);
        }
        // Null signals a failed search and differs from an empty list returned by the registrar.
        return null;
    }

    /*
     * Adds activity subscription for the given callback.
     */
    public Subscription subscribe(CallbackInfo callback, boolean autoRenew) {
        ServiceConnection2 client = null;

        if (!ValidationUtil.isRouteValid(callback)) {
            String message = "Both device and callback service needs to be present in the callback: " + WhisperLinkUtil.describeDeviceCb(callback);
            throw new IllegalArgumentException(message);
        }

        try {
            client = new ServiceConnection2 <>(buildRegistrarConfig(), new ActivityService.ActivityServiceClient.ClientFactoryImpl());
            Subscription2 rs = ((ActivityService.Iface) client.getConnectedClient()).subscribe(callback);

            // A missing status is logged as null instead of calling getValue on it.
            Logger.info(TAG, "Subscription reply :" + rs + ": code :" + (rs.status != null ? rs.status.getValue() : null));
            // Auto-renewal survives only a SUCCESS status. For example, a request with autoRenew
            // true and a non-success reply yields false, so the renewer is built but never
            // started.
            autoRenew = autoRenew && SubscriptionStatus.SUCCESS.equals(rs.status);

            // The Subscription constructor creates a SubscriptionRenewer from rs.duration, which
            // starts at once when autoRenew is true.
            return new Subscription(rs, autoRenew, callback);

        } catch (TException e) {
            Logger.error(TAG, "Exception when subscribing to changes: CB :" + WhisperLinkUtil.describeDeviceCb(callback), e);
        } finally {
            if (client != null) {
                client.close();
            }
        }
        // Reached only after a TException, so callers must handle a null subscription.
        return null;
    }

}
