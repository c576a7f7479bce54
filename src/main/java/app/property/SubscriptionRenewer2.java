package app.property;

import java.util.TimerTask;

import app.discovery2.Device;
import app.property.rpc.RenewalInfo;

public class SubscriptionRenewer2 extends SubscriptionRenewer {

    public static final String TAG5 = "WPEN.SubscriptionRenewer";

    public Device device;

    public SubscriptionRenewer2(String subscriptionId, long expirationTime, Device device,
                                boolean isContinuous) {
        super(subscriptionId, expirationTime, isContinuous);
        this.device = device;
        // Only a continuous renewer calls start() from the constructor. Otherwise scheduling is
        // left to the caller.
        if (isContinuous) {
            start();
        }
    }

    /*
     * Renews the subscription, keeps a positive new expiration time and schedules the next
     * renewal while the renewer is not stopped.
     */
    @Override
    public TimerTask createRenewalTask() {
        return new TimerTask() {
            @Override
            public void run () {
                RenewalInfo renewal = PropertySubscriberUtil.reviewSubscription(device, subscriptionId);
                if (renewal != null) {
                    long newExpTime = renewal.expirationTime;
                    // A null renewal, or a zero or negative expiration time, keeps the previous
                    // expirationTime.
                    if (newExpTime > 0) {
                        expirationTime = newExpTime;
                    }
                }
                // start() runs whether or not the renewal succeeded, unless stop() ran meanwhile.
                synchronized (SubscriptionRenewer2.this) {
                    if (timer != null) {
                        start();
                    }
                }
            }
        };
    }

    public Device getDevice() {
        return device;
    }

}
