/*
 * Keeps a list of Subscription objects and looks them up by the publisher device's uuid and the
 * publisher's service id. Every method is synchronized on the manager, so adds, removals and scans
 * of the list do not interleave with one another. addSubscription rejects entries without a
 * subscription id and skips entries that are equal under Subscription.equals. removeSubscriptions
 * stops renewal before dropping matches, while unsubscribeAll cancels each subscription and leaves
 * it in the list.
 */
package app.property;

import app.discovery2.Device;
import app.discovery2.ServiceDescription2;
import app.util.Logger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionManager {

    public static final String TAG = "SubscriptionManager";
    public List<Subscription> subscriptions;

    public SubscriptionManager() {
        subscriptions = new ArrayList<Subscription>();
    }

    /**
     * Each unsubscribe stops renewal and then makes a remote cancel, one subscription at a time,
     * while this manager's lock is held. The entries remain in the list afterwards.
     */
    public synchronized void unsubscribeAll() {
        Logger.debug(TAG, "this=" + this);
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    public synchronized Subscription getSubscription(Device device, ServiceDescription2 publisher) {
        Logger.debug(TAG, "this=" + this);
        // A null property name turns off the property filter in findSubscription, so the first
        // device and publisher match is returned.
        return findSubscription(device, publisher, null);
    }

    /**
     * Returns the first match in insertion order, or null when the device, the publisher or either
     * id is null. With a property name such as "volume", a matching subscription that lacks that
     * property is skipped and the scan continues.
     */
    public synchronized Subscription findSubscription(Device publisherDevice, ServiceDescription2 publisher,
            String propertyName) {
        Logger.debug(TAG, "this=" + this);
        if (publisherDevice != null && publisher != null) {
            String devId = publisherDevice.uuid;
            String pubId = publisher.serviceId;
            for (Subscription subscription : subscriptions) {
                if (devId != null && pubId != null
                        && devId.equals(subscription.getDevice().uuid)
                        && pubId.equals(subscription.getPublisher().serviceId)) {
                    // if propertyName is present, just return the subscription for the property
                    if (propertyName != null && !subscription.hasProperty(propertyName)) {
                        continue;
                    }
                    return subscription;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same device uuid and service id match as findSubscription, without the property
     * filter. A null device returns false before any scan.
     */
    public synchronized boolean isSubscribed(Device device, ServiceDescription2 publisher) {
        Logger.debug(TAG, "this=" + this);
        boolean retValue = false;
        if (device == null) {
            Logger.info("WPEN.SubscriptionsManager", "Null device - isSubscribed", null);
            return retValue;
        }
        Logger.debug("WPEN.SubscriptionsManager", "Device uuid=" + device.uuid + ", Publiher="
                + publisher.serviceId, null);
        for (Subscription subscription : subscriptions) {
            String deviceUUID = device.uuid;
            String publisherUniqueId = publisher.serviceId;
            Logger.debug("WPEN.SubscriptionsManager", "Subscription : Device uuid="
                    + subscription.getDevice().uuid + ", sid=" + subscription.getPublisher().serviceId,
                    null);
            if (deviceUUID != null && publisherUniqueId != null
                    && deviceUUID.equals(subscription.getDevice().uuid)
                    && publisherUniqueId.equals(subscription.getPublisher().serviceId)) {
                retValue = true;
                break;
            }
        }
        return retValue;
    }

    public synchronized void addSubscription(Subscription subscription) {
        Logger.debug(TAG, "Managing subscription=" + subscription);
        // The subscription id must be present, as judged by StringUtils.isEmpty, or
        // IllegalArgumentException is thrown.
        if (subscription == null || StringUtils.isEmpty(subscription.getSubscriptionId())) {
            throw new IllegalArgumentException(
                    "Malformed subscription : Subscription ID is not present :" + subscription);
        }
        // contains relies on Subscription.equals, so a second object with the same subscription
        // id, publisher service id and device uuid is ignored.
        if (!subscriptions.contains(subscription)) {
            subscriptions.add(subscription);
        }
    }

    public synchronized void removeSubscriptions(Device publisherDevice, ServiceDescription2 publisher) {
        Logger.debug(TAG, "this=" + this);
        if (publisherDevice != null && publisher != null) {
            // Matches are collected first and removed after the loop, because removing from the
            // list while iterating over it would throw ConcurrentModificationException.
            List<Subscription> removeList = new ArrayList<Subscription>();
            for (Subscription subscription : subscriptions) {
                String devId = publisherDevice.uuid;
                String pubId = publisher.serviceId;
                if (devId != null && devId.equals(subscription.getDevice().uuid) && pubId != null
                        && pubId.equals(subscription.getPublisher().serviceId)) {
                    // Renewal is stopped so that no timer keeps renewing a subscription this
                    // manager drops. No remote cancel is made here.
                    subscription.stopRenewal();
                    removeList.add(subscription);
                }
            }
            Logger.debug(TAG, "#subscriptions to remove" + removeList.size(), null);
            subscriptions.removeAll(removeList);
        }
    }
}
