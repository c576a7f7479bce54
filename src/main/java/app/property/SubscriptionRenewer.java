/*
 * Schedules one renewal task on a java.util.Timer a little before expirationTime, treating that
 * value as a delay in milliseconds from the call to start. The task comes from createRenewalTask,
 * which returns null here, so start only logs a warning unless a subclass supplies a task. start
 * cancels any earlier timer first, and stop cancels the timer and clears it.
 */
package app.property;

import app.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class SubscriptionRenewer {

    public static final String TAG = "SubscriptionRenewer";
    public Timer timer;
    public long expirationTime;
    public String subscriptionId;

    /**
     * The task fires this many milliseconds early. An expirationTime of 60000 gives a delay of
     * 59000, while 500 is not greater than the lead, so the delay stays 500.
     */
    public static final long RENEW_LEAD_MS = 1000;

    public SubscriptionRenewer(String subscriptionId, long expirationTime, boolean startNow) {
        this.subscriptionId = subscriptionId;
        this.expirationTime = expirationTime;
    }

    public synchronized void start() {
        Logger.info(TAG, "Starting auto renewal for :" + subscriptionId);
        // Stopping first ensures that repeated calls to start leave at most one pending timer.
        stop();
        TimerTask task = createRenewalTask();
        // A null task, or an expirationTime of zero or less, logs a warning and creates no timer.
        if (task != null && expirationTime > 0) {
            timer = new Timer();
            timer.schedule(task, (expirationTime > RENEW_LEAD_MS ? (expirationTime - RENEW_LEAD_MS)
                    : expirationTime));
        } else {
            Logger.warning(TAG, "Either Auto Renewal Task not set [" + task
                    + "] or expiration time is not valid " + expirationTime
                    + ". Cannot auto-renew", null);
        }
    }

    /**
     * Creates the task that is run once the subscription is due for renewal.
     */
    public TimerTask createRenewalTask() {
        // default behavior is to do nothing
        return null;
    }

    /**
     * Cancelling discards the scheduled task. The field is then cleared because a cancelled Timer
     * cannot schedule again, so start must create a new one.
     */
    public synchronized void stop() {
        if (this.timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
