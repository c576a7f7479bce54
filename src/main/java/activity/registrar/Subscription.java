package activity.registrar;

import app.discovery2.CallbackInfo;

import activity.rpc.Subscription2;

/**
 * Pairs a registrar reply with the callback it covers and the renewer that keeps it alive.
 */
public class Subscription {
    public Subscription2 reply;
    public SubscriptionRenewer renewer;
    public CallbackInfo callback;

    /*
     * Constructor.
     *
     * rs the Subscription2 result from the registrar client.
     * autoRenew true if automatic renewal is enabled.
     * callback the callback info of the subscription.
     */
    public Subscription(Subscription2 rs, boolean autoRenew,
                        CallbackInfo callback) {
        this.reply = rs;
        // The reply's duration becomes the first renewal interval, and the id is passed as null.
        // With autoRenew the renewer starts inside its constructor.
        this.renewer = new SubscriptionRenewer(null, rs.duration, callback, autoRenew);
        this.callback = callback;
    }

    /*
     * Renews a subscription.
     *
     */
    public void renew() {
        // A missing renewer is created with autoRenew true, which starts it; an existing one is
        // restarted.
        if (renewer == null) {
            renewer = new SubscriptionRenewer(null, reply.duration, callback, true);
        } else {
            renewer.start();
        }
    }

    /*
     * Stops auto-renewal and cancels the subscriptions of the callback
     * at the Registrar.
     */
    public void unsubscribe() {
        // Renewal stops before the cancel, so the timer is not left renewing a subscription the
        // registrar has dropped.
        stopRenewer();
        ActivityRegistrarUtil.getInstance().unsubscribe(this.callback);
    }

    /*
     * Stop the auto-renewer.
     *
     */
    public void stopRenewer() {
        if (renewer != null) {
            renewer.stop();
        }
    }

    public CallbackInfo getCallback() {
        return this.callback;
    }
}
