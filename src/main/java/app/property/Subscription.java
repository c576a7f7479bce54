/*
 * Holds the outcome of one subscribe call: the RenewalInfo reply, the publisher device and
 * description, the returned properties keyed by name, and a renewer used to keep the subscription
 * alive. Construction requires a non-null reply and creates a renewer from the device when none is
 * given. startRenewal, stopRenewal and unsubscribe drive that renewer, and unsubscribe stops
 * renewal before cancelling through PropertySubscriberUtil. Equality and hashing use the
 * subscription id, the publisher's service id and the device uuid, and SubscriptionManager relies
 * on them to skip duplicates.
 */
package app.property;

import app.discovery2.Device;
import app.discovery2.ServiceDescription2;
import app.property.rpc.EndpointInfo;
import app.property.rpc.RenewalInfo;
import app.property.rpc.ResultCode;
import app.property.rpc.SubscriptionReason;
import app.property.rpc.SubscriptionResult;
import app.util.WhisperLinkUtil;

import java.util.HashMap;
import java.util.Map;

public class Subscription {

    public Map<String, EndpointInfo> properties;

    public ServiceDescription2 publisher;

    public Device device;

    public SubscriptionRenewer2 renewer;

    public RenewalInfo reply;

    /**
     * The reply must not be null, or IllegalArgumentException is thrown. A given renewer is kept.
     * Otherwise a non-null device gets a new SubscriptionRenewer2 with false as its last argument,
     * and a null device leaves the renewer null.
     */
    public Subscription(RenewalInfo reply, SubscriptionRenewer2 renewer, Device device,
            ServiceDescription2 publisher) {
        this.reply = reply;
        if (reply == null) {
            throw new IllegalArgumentException(
                    "Subscription object could not be created. Subscription Reply cannot be null.");
        }
        if (renewer != null) {
            this.renewer = renewer;
        } else if (device != null) {
            this.renewer = new SubscriptionRenewer2(reply.subscriptionId,
                    reply.expirationTime, device, false);
        }
        this.device = device;
        this.publisher = publisher;
        this.properties = new HashMap<String, EndpointInfo>();
        if (reply.properties != null && reply.properties.size() > 0) {
            // Properties are keyed by name, so when the reply holds two entries with the same
            // name, the later entry overwrites the earlier one.
            for (EndpointInfo property : reply.properties) {
                this.properties.put(property.name, property);
            }
        }
    }

    /**
     * When no renewer exists (the device was null at construction), a new one is built with true
     * and the current device. Otherwise the existing renewer's start is called.
     */
    public void startRenewal() {
        if (this.renewer == null) {
            this.renewer = new SubscriptionRenewer2(reply.subscriptionId,
                    reply.expirationTime, device, true);
        } else {
            this.renewer.start();
        }
    }

    /**
     * Returns the code from PropertySubscriberUtil.cancelSubscription, which is FAILURE when the
     * connection fails.
     */
    public ResultCode unsubscribe() {
        // stop renewal before canceling subscription
        stopRenewal();
        return PropertySubscriberUtil.cancelSubscription(device, reply.subscriptionId);
    }

    @Override
    public boolean equals(Object obj) {
        boolean retValue = false;
        if (obj instanceof Subscription) {
            Subscription other = (Subscription) obj;
            // The three ids are compared null-safely, and a missing publisher or device counts as
            // a null id. Two subscriptions whose three ids are all null are therefore equal.
            retValue = equalIds(other.getSubscriptionId(), getSubscriptionId())
                    && equalIds(other.getPublisher() == null ? null : other.getPublisher().getServiceId(),
                            getPublisher() == null ? null : getPublisher().getServiceId())
                    && equalIds(other.getDevice() == null ? null : other.getDevice().getUuid(),
                            getDevice() == null ? null : getDevice().getUuid());
        }
        return retValue;
    }

    private static boolean equalIds(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public Map<String, EndpointInfo> getProperties() {
        return properties;
    }

    public EndpointInfo getProperty(String name) {
        return properties.get(name);
    }

    public ServiceDescription2 getPublisher() {
        return publisher;
    }

    @Override
    public int hashCode() {
        // Uses the same three ids as equals, keeping both consistent, and a null id adds 0. With
        // all ids null, the result is ((1*31+0)*31+0)*31+0 = 29791.
        final int prime = 31;
        int result = 1;
        String subId = getSubscriptionId();
        result = prime * result + ((subId == null) ? 0 : subId.hashCode());
        String pubId = getPublisher() == null ? null : getPublisher().getServiceId();
        result = prime * result + ((pubId == null) ? 0 : pubId.hashCode());
        String deviceId = this.getDevice() == null ? null : this.getDevice().getUuid();
        result = prime * result + ((deviceId == null) ? 0 : deviceId.hashCode());
        return result;
    }

    /**
     * Reflects only the property names that were in the reply when this object was constructed.
     */
    public boolean hasProperty(String name) {
        return properties.containsKey(name);
    }

    public Device getDevice() {
        return device;
    }

    public SubscriptionResult getResult() {
        return reply.result;
    }

    public SubscriptionReason getReason() {
        return reply.reason;
    }

    public long getExpirationTime() {
        return reply.expirationTime;
    }

    public String getSubscriptionId() {
        return reply.subscriptionId;
    }

    public void stopRenewal() {
        if (this.renewer != null) {
            this.renewer.stop();
        }
    }

    @Override
    public String toString() {
        return reply + " : " + WhisperLinkUtil.describeDevice(device) + " : " + publisher;
    }
}
