package activity.registrar;

import app.util.Logger;

import java.util.TimerTask;

import app.discovery2.CallbackInfo;

import app.renewal.PeriodicRenewer;

import activity.rpc.Subscription2;

public class SubscriptionRenewer extends PeriodicRenewer {
    public static final String TAG4 = "Activity.SubscriptionRenewer";

    /**
     * MAX_RETRIES counts runs of one task that end without a reply, and MAX_RENEWAL_ATTEMPTS
     * counts registrar calls inside a single run. With both at 3, a run makes at most 3 calls, and
     * the task stops rescheduling after its third run without a reply.
     */
    public static final int MAX_RETRIES = 3;
    public static final int MAX_RENEWAL_ATTEMPTS = 3;
    public CallbackInfo callback;

    /*
     * Constructor.
     *
     * subscriptionId the id of the subscription to renew.
     * interval the initial renewal period.
     * callback the callback info of the registered callback service.
     * autoRenew set to true if automatic renewal is enabled.
     */

    public SubscriptionRenewer(String subscriptionId, long interval, CallbackInfo callback, boolean autoRenew) {
        super(subscriptionId, interval, autoRenew);
        // Assigned before start(), so a task scheduled by the constructor reads a set callback.
        this.callback = callback;
        if (autoRenew) {
            start();
        }
    }

    /**
     * Creates the renewal task that will be run periodically by the timer.
     */
    @Override
    public TimerTask createRenewalTask() {

        return new TimerTask() {
            // Kept on the task object and not reset after a successful run.
            public int retries = 0;

            /**
             * Renews the subscription of the registered callback, trying
             * up to MAX_RENEWAL_ATTEMPTS times until a reply is received.
             */
            @Override
            public void run() {
                Subscription2 reply = null;
                int ntries = 0;
                while (ntries < MAX_RENEWAL_ATTEMPTS && reply == null) {
                    // renewSubscription returns null on auth or Thrift failure, which keeps this
                    // loop going. For a callback without a valid route it throws
                    // IllegalArgumentException, which is not caught here.
                    reply = ActivityRegistrarUtil.getInstance().renewSubscription(callback);
                    ntries++;
                }

                /*
                 * Without a reply, the task is scheduled again unless the
                 * maximum number of retries has been reached.
                 *
                 * With a reply, the renewal interval is taken from it when
                 * positive and the task is scheduled again.
                 */
                if (reply == null) {
                    if (++retries < MAX_RETRIES) {
                        Logger.warning(TAG4, "Could not get a subscription reply back from Activity Registrar. #Retries completed :" + retries);
                        start();
                    } else {
                        Logger.debug(TAG4, "Exceeded maximum number of renewal retries. Stopping auto renewal.");
                    }
                } else {
                    // A zero or negative duration keeps the previous interval.
                    if (reply.duration > 0) {
                        expirationTime = reply.duration;
                    }
                    start();
                }
            }
        };
    }

    public CallbackInfo getCallback() {
        return this.callback;
    }
}
