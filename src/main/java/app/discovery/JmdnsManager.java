/*
 * Advertises the local device over mDNS with JmDNS and runs a search for the same service type on
 * other devices. Each public method of JmdnsManager posts a runnable to the main thread, checks
 * the started flag there and only then calls into JmdnsController, so these calls reach the
 * controller one after another. start must succeed before the other calls do anything: it acquires
 * the multicast lock, creates JmDNS, attaches the listener and registers the local record, and
 * stop undoes this in reverse order. Incoming mDNS events go to the JmdnsServiceListener held by
 * the controller.
 */
package app.discovery;

import android.content.Context;
import android.net.wifi.WifiManager;
import app.discovery2.Device;
import app.discovery2.DiscoveryService;
import app.discovery2.ServiceDescription2;
import app.discovery3.DiscoveryExplorer;
import app.discovery3.DiscoveryManager2;
import app.discovery3.ServiceCache;
import discovery.DiscoveryUtil;
import app.mdns.MdnsServiceUtil;
import app.net.MacFormatter;
import app.util.Logger;
import app.util.StringUtils;
import app.util.ThreadUtils;
import app.util.WhisperLinkUtil;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.Map;
import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.jmdns.impl.JmDNSImpl;

/*
* Manages local advertising and controls lifecycle of {@link ServiceListener}.
 */
public class JmdnsManager {
    public static final String TAG = "JmdnsManager";
    public static final String EXECUTOR_TAG = "JmdnsExecutor";
    /**
     * Set on the main thread to the result of startJmdns and cleared after stopJmdns; every posted
     * runnable reads it to drop calls that arrive before a successful start or after stop.
     */
    public boolean started;
    public JmdnsController controller;

    /**
     * Holds the JmDNS instance, the multicast lock and the state of the last local registration;
     * methods that touch jmdns need startJmdns to have run and stopJmdns not yet to have nulled
     * it.
     */
    public static final class JmdnsController {
        public static final String LOCAL_DOMAIN = ".local.";
        /**
         * The same type is both registered and searched, so the search also reports this device's
         * own record, which JmdnsServiceListener drops by uuid.
         */
        public static final String SERVICE_TYPE = "_amzn-wplay._tcp.local.";
        public WifiManager.MulticastLock multicastLock;
        public JmDNS jmdns;
        public JmdnsServiceListener serviceListener;
        public final Context context;
        /**
         * Type passed to the last successful addServiceListener, or null when no listener is
         * attached; removeServiceListener needs it because JmDNS removes listeners per type.
         */
        public volatile String lastSearchedType;
        /**
         * Sequence embedded in the advertised service name; it starts at a random value and moves
         * on through MdnsServiceUtil.nextSequence only when registerService is told the snapshot
         * changed, and JmdnsServiceManager on receiving devices compares it against the known
         * record.
         */
        public int backoff = MdnsServiceUtil.randomId();

        public DiscoveryService.Iface callbacks;
        public final DiscoveryExplorer explorer;

        public final JmdnsManager owner;
        /**
         * Snapshot hash and local device of the last successful registration;
         * registerDiscoveryRecord compares against them to decide whether the sequence advances.
         */
        public String lastSnapshot;
        public Device lastDescription;
        public DiscoveryManager2 discoveryManager;
        public ServiceCache discoveryStore;

        public JmdnsController(JmdnsManager owner, Context context, DiscoveryExplorer config) {
            this.context = context;
            this.explorer = config;
            this.owner = owner;
        }

        /**
         * Release multicast lock
         */
        public final void releaseMulticastLock() {
            // Nulling after release makes the next acquire create a fresh lock; a lock object that
            // exists but is not held is left in place.
            if (multicastLock != null && multicastLock.isHeld()) {
                multicastLock.release();
                multicastLock = null;
                Logger.debug(TAG, "Multicast Lock released");
            }
        }

        /**
         * Acquire a multicast lock. This call is ignored if the multicast lock is already held.
         */
        public final void acquireMulticastLock() {

            if (multicastLock != null && multicastLock.isHeld()) {
                return;
            }

            // Without a held multicast lock Android may filter incoming Wi-Fi multicast, so JmDNS
            // would not see other devices' announcements.
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            multicastLock = wifiManager.createMulticastLock("WP JMDNS Explorer");
            multicastLock.acquire();
            Logger.debug(TAG, "Multicast Lock acquired");
        }

        /**
         * Resolve service using the service type and name.
         *
         * @param serviceType Service type
         * @param serviceName Service name if available
         * @param subType Subtype if available
         */
        public final void resolveService(final String serviceType, final String serviceName, final String subType) {
            Logger.info(TAG, String.format("Requesting to resolve service Service Type: %s Service Name: %s Subtype: %s",
                    serviceType, serviceName, subType));
            jmdns.requestServiceInfo(serviceType, serviceName);
            //The resolved event is delivered to the service listener
        }

        /**
         * Clearing last* first means the next registerDiscoveryRecord sees a change and advances
         * the sequence even if the device and snapshot are unchanged; a failed unregister is only
         * logged.
         */
        public final void unregisterAllServices() {
            lastDescription = null;
            lastSnapshot = null;
            try {
                jmdns.unregisterAllServices();
            } catch (Exception e) {
                Logger.error(TAG, "failed unregistering service", e);
            }
        }

        /**
         * Build subtype service type
         * _<sub>._sub.<service>.<domain>
         *
         * @return the subtype service type, or null if there is no local device id
         */
        public final String buildSubtypeServiceType() {
            // The same id that registerService passes as the subtype of the advertised
            // ServiceInfo; for an id X the result is _X._sub. followed by SERVICE_TYPE, and an
            // empty id gives null.
            final String subtype = MdnsServiceUtil.getLocalDeviceId();
            if (StringUtils.isEmpty(subtype)) {
                return null;
            }
            return "_" + subtype + "._sub." + JmdnsController.SERVICE_TYPE;
        }

        public final void registerDiscoveryRecord(ServiceDescription2 d) {

            Logger.info(TAG, "Creating or resetting service for Description: " + d);

            //Only register DM service
            if (!WhisperLinkUtil.isDeviceManagerService(d)) {
                Logger.warning(TAG, "Description not supported. Unable to create or reset service for Description: " + d, null);
                return;
            }

            try {
                // Unregisters through JmDNS directly rather than through unregisterAllServices, so
                // lastDescription and lastSnapshot survive for the change check below; if this
                // throws, nothing new is registered.
                jmdns.unregisterAllServices();
            } catch (Exception e) {
                Logger.error(TAG, "Failed unregistering service", e);
                return;
            }

            String currentSnapshot = discoveryStore.getSnapshotHash();

            Device localDevice = WhisperLinkUtil.getLocalDevice(true);
            // Example: the same device and snapshot hash as the last successful registration give
            // changed false and the sequence is reused; a new snapshot hash, or last* nulled by
            // unregisterAllServices, gives true.
            boolean changed = !localDevice.isSame(lastDescription) ||
                    !StringUtils.isEqual(lastSnapshot, currentSnapshot);

            Logger.debug(TAG, String.format("Last updated snapshot: %s Current snapshot: %s Changed: %s",
                    lastSnapshot, currentSnapshot, changed), null);

            registerService(localDevice, d, currentSnapshot, changed);

            // Runs whether or not registerService actually registered anything.
            discoveryStore.saveAndGetServices();
        }

        public final void clearCacheForDiscoveryManager2() {
            // clean up cached discovery service map on jmdns
            serviceListener.clearCacheForDiscoveryManager();
        }

        /**
         * Must run while jmdns is still set, which is why stopJmdns calls it before nulling jmdns;
         * the cast relies on JmDNS.create returning a JmDNSImpl.
         */
        public final void clearDiscoveredCache() {
            // clean up cached services
            serviceListener.clearServices();

            // clear the jmdns's internal service cache
            ((JmDNSImpl) jmdns).getCache().clear();
        }

        public final void registerService(Device d, ServiceDescription2 desc, String snapshotHash, boolean isNewSnapshot) {
            // if there is a snapshot change, bump up the sequence. If not we will reuse the last sequence.
            if (isNewSnapshot) {
                // The sequence advances before the inet check below, and last* are updated only
                // after a successful register, so a skipped or failed registration is seen as a
                // change again on the next call.
                backoff = MdnsServiceUtil.nextSequence(backoff);
            }

            if (!d.getRoutes().containsKey("inet")) {
                Logger.warning(TAG, "skipping registerService as local device does not contain inet route");
                return;
            }
            // The advertised port is the port of the device's inet route.
            int port = d.getRoutes().get("inet").getPort();

            // The name embeds service id, device uuid, snapshot hash and sequence;
            // MdnsRecord.parseServiceName reads them back on the receiving side, and
            // JmdnsServiceListener skips any name containing the local device uuid.
            String serviceName = MdnsServiceUtil.buildServiceName(desc.getServiceId(), d.getUuid(), snapshotHash, backoff);
            Map<String, String> props = MdnsServiceUtil.createTrackingMap("tcp", 1, d, desc);

            // Remove empty values from the props map.
            Iterator<Map.Entry<String, String>> iterator = props.entrySet().iterator();
            // Entries with empty values are dropped before the TXT properties are built; removing
            // through the iterator avoids a ConcurrentModificationException while looping.
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (StringUtils.isEmpty(entry.getValue())) {
                    iterator.remove();
                }
            }

            // The local device id goes in as the subtype, in the form buildSubtypeServiceType
            // describes, with weight and priority 0.
            ServiceInfo serviceInfo = ServiceInfo.create(
                    SERVICE_TYPE, serviceName, MdnsServiceUtil.getLocalDeviceId(), port, 0, 0, props);

            try {
                jmdns.registerService(serviceInfo);
                // last* change only after JmDNS accepted the registration.
                lastSnapshot = snapshotHash;
                lastDescription = d;
                Logger.debug(TAG, "Successfully registered. Service Name: " + serviceInfo.getName());
            } catch (IOException e) {
                Logger.error(TAG, "Failed to register service", e);
            }
        }

        public final ServiceListener getServiceListener() {
            return serviceListener;
        }

        /**
         * Remove service listener
         */
        public final void removeServiceListener() {
            try {
                // Null means no listener is attached, so nothing is removed; clearing it after
                // removal stops a second call from removing again.
                if (lastSearchedType != null) {
                    jmdns.removeServiceListener(lastSearchedType, serviceListener);
                    lastSearchedType = null;
                }
            } catch (Exception e) {
                Logger.error(TAG, "failed removing service listener", e);
            }
        }

        /**
         * Restarts the search if the account hint has changed.
         *
         * @param d the new Device with the updated account hints.
         */
        public final void resetSearch3(Device d) {
            // With no registration yet the old hint counts as null. A changed hint only restarts
            // the search: the advertised record and lastDescription stay as they are, so later
            // calls still compare against the registered device.
            String lastHint = this.lastDescription == null ? null : this.lastDescription.getAccountHint();
            if (StringUtils.isEqual(lastHint, d.getAccountHint())) {
                return;
            }

            Logger.debug(TAG, "resetSearch(): account hint was=" + lastHint + " now="
                    + d.getAccountHint() + " last search=" + lastSearchedType);

            search();
        }

        /**
         * Search registered discovery on the local device for others
         */
        public final void search() {

            try {
                // Removing first keeps the single listener attached at most once, since search can
                // run again while a search is active, from resetSearch3 or the public search.
                removeServiceListener();
                jmdns.addServiceListener(SERVICE_TYPE, serviceListener);
                lastSearchedType = SERVICE_TYPE;
            } catch (Exception e) {
                Logger.error(TAG, "failed adding service listener", e);
            }
        }

        public final boolean startJmdns(DiscoveryManager2 manager, ServiceCache service, DiscoveryService.Iface callbacks) {
            this.discoveryManager = manager;
            this.discoveryStore = service;
            this.callbacks = callbacks;

            Logger.info(TAG, "Starting JMDNS");

            // Created on the first start and reused after stop and start, so it keeps the explorer
            // and DiscoveryManager2 given at that first start; stopJmdns empties its caches
            // instead of discarding it.
            if (serviceListener == null) {
                Logger.info(TAG, "Fresh start, creating JmdnsServiceListener", null);
                serviceListener = new JmdnsServiceListener(explorer, owner, discoveryManager);
            }
            try {
                // A multicast lock is needed to send or receive multicast packets over Wi-Fi.
                acquireMulticastLock();

                // JmDNS binds to the address from MacFormatter.getIpAddress(); a lookup or socket
                // failure lands in the catch, which releases the lock and returns false so the
                // manager stays unstarted.
                jmdns = JmDNS.create(InetAddress.getByName(MacFormatter.getIpAddress()));
                search();
                // The search starts before the local record is registered; registerDiscoveryRecord
                // catches its own unregister failure and registers only a device manager
                // description.
                registerDiscoveryRecord(WhisperLinkUtil.getLocalDescription());
            } catch (IOException e) {
                Logger.error(TAG, "Failed to initialize JMDNS", e);
                releaseMulticastLock();
                Logger.metric(null, "JMDNS_START_FAILURE", Logger.LogMetric.Type.COUNTER, 1.0);
                return false;
            }
            return true;
        }

        public final void stopSearch() {
            removeServiceListener();
            // Unlike stopJmdns, this keeps JmDNS and the local registration alive and only tells
            // DiscoveryManager2 that the search for this explorer ended.
            this.discoveryManager.onSearchStopped(explorer);
        }

        /**
         * Order matters: services are unregistered while JmDNS is open, the lock is released even
         * if close fails, lost devices are reported while discoveryManager and callbacks are still
         * set, and the JmDNS cache is cleared before jmdns is nulled.
         */
        public final void stopJmdns() {

            // Remove any services that were added
            this.unregisterAllServices();

            try {
                // Stop the JMDNS
                Logger.info(TAG, "Stopping JMDNS");
                jmdns.close();
            } catch (IOException e) {
                Logger.error(TAG, "Failed to stop JMDNS", e);
                Logger.metric(null, "JMDNS_STOP_FAILURE", Logger.LogMetric.Type.COUNTER, 1.0);
            } finally {
                // Release the multicast lock
                releaseMulticastLock();
            }

            // Handle lost devices
            DiscoveryUtil.handleLostDevices(explorer, discoveryManager, callbacks);

            // Clear the discovered services.
            clearDiscoveredCache();

            // The controller becomes usable again only through startJmdns, which sets these fields
            // back.
            this.callbacks = null;
            this.discoveryManager = null;
            this.discoveryStore = null;
            jmdns = null;

            // clean up cached stuffs for jmdns & discovery service listener
            clearCacheForDiscoveryManager2();
        }
    }

    /**
     * Jmdns manager to start, update service description, stop search on JmDNS
     * @param config explorer this manager searches for
     */
    public JmdnsManager(Context context, DiscoveryExplorer config) {
        // One controller lives as long as the manager; every start and stop reuses it.
        controller = new JmdnsController(this, context, config);
        started = false;
    }

    /**
     * Start JmDNS. Will use {@link DiscoveryManager2} to
     * setup {@link ServiceListener}.
     *
     * @param discoveryManager Instance that will receive event callbacks
     */
    public void start(final DiscoveryManager2 discoveryManager, final DiscoveryService.Iface callbacks) {
        // started is read and written inside the runnable on the main thread, so a second start
        // queued behind the first is ignored, and a failed startJmdns leaves it false so start can
        // be retried.
        ThreadUtils.executeOnMainThreadTagged("JmdnsManager_start", new Runnable() {
            @Override
            public void run() {
                if (started) {
                    Logger.info(TAG, "Ignoring start, already started.");
                    return;
                }
                started = controller.startJmdns(discoveryManager, discoveryManager.getDiscoveryStore(), callbacks);
            }
        });
    }

    /**
     * Removes the service listener and stops the search.
     */
    public void stopSearch() {
        ThreadUtils.executeOnMainThreadTagged("JmdnsManager_stopSrch", new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    Logger.error(TAG, "Out of Order stopSearch call. This should not happen");
                    return;
                }
                // started stays true, so search() can attach the listener again later.
                controller.stopSearch();
            }
        });
    }

    public void stop() {
        ThreadUtils.executeOnMainThreadTagged("JmdnsManager_stop", new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    Logger.info(TAG, "Ignoring stop, already stopped.");
                    return;
                }
                // started is cleared only after stopJmdns returns, so calls queued behind stop are
                // dropped.
                controller.stopJmdns();
                started = false;
            }
        });
    }

    /**
     * Resolve service using the service type and name.
     *
     * @param serviceType Service type
     * @param serviceName Service name if available
     * @param subType Subtype if available
     */
    public void resolveService(final String serviceType, final String serviceName, final String subType) {
        ThreadUtils.executeOnMainThreadTagged("JmdnsManager_resolve", new Runnable() {
            @Override
            public void run() {
                // Unlike the other guards, a resolve before start is dropped without logging.
                if (!started) {
                    return;
                }
                controller.resolveService(serviceType, serviceName, subType);
            }
        });
    }

    /**
     * Add to local curated discovery records
     *
     * @param service - description to add to be locally registered
     */
    public void addDiscoveryRecord(final ServiceDescription2 service) {
        ThreadUtils.executeOnMainThreadTagged("JmdnsManager_addDR", new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    Logger.error(TAG, "Out of Order addDiscoveryRecord call. This should not happen");
                    return;
                }
                controller.registerDiscoveryRecord(service);
            }
        });
    }

    /**
     * Remove service from local curated discovery records
     *
     * @param description description of the record to be removed
     */
    public void removeDiscoveryRecord(final ServiceDescription2 description) {
        // This check runs on the caller's thread before posting; any accepted description leads to
        // unregisterAllServices, which removes every registered service and clears last*.
        if (!WhisperLinkUtil.isDeviceManagerService(description)) {
            Logger.warning(TAG, "Description not supported. Cannot remove service for Description: " + description);
            return;
        }

        ThreadUtils.executeOnMainThreadTagged("JmdnsManager_remDR", new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    Logger.error(TAG, "Out of Order removeDiscoveryRecord call. This should not happen");
                    return;
                }
                controller.unregisterAllServices();
            }
        });
    }

    public void resetSearch2(final Device d) {
        ThreadUtils.executeOnMainThreadTagged("JmdnsManager_rstSrch", new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    Logger.error(TAG, "Out of Order resetSearch call. This should not happen");
                    return;
                }
                controller.resetSearch3(d);
            }
        });
    }


    public void search() {
        ThreadUtils.executeOnMainThreadTagged("JmdnsManager_srch", new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    Logger.error(TAG, "Out of Order search call. This should not happen");
                    return;
                }
                controller.search();
            }
        });
    }

    public void clearDiscoveredCache() {
        ThreadUtils.executeOnMainThreadTagged("JmdnsManager_clrCache", new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    Logger.error(TAG, "Out of Order clearDiscoveredCache call. This should not happen");
                    return;
                }
                controller.clearDiscoveredCache();
            }
        });
    }

    public void clearCacheForDiscoveryManager2() {
        ThreadUtils.executeOnMainThreadTagged("JmdnsManager_clrCacheDM2", new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    Logger.error(TAG, "Out of Order clearCacheForDiscoveryManager2 call. This should not happen");
                    return;
                }
                controller.clearCacheForDiscoveryManager2();
            }
        });
    }
}
