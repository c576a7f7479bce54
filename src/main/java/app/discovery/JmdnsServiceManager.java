package app.discovery;

import app.discovery2.Device;
import app.discovery2.DeviceInfo;
import app.discovery2.ServiceDescription2;
import app.discovery3.DiscoveryExplorer;
import app.discovery3.DiscoveryManager2;
import app.discovery3.ServiceCache;
import discovery.DiscoveryUtil;
import app.mdns.MdnsServiceUtil;
import app.util.Logger;
import app.util.WhisperLinkUtil;
import java.util.HashMap;
import java.util.Map;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;

/**
 * Handles local service cache and processes service events from {@link javax.jmdns.ServiceListener}.
 */
public class JmdnsServiceManager {
    public static final String TAG = "JmdnsServiceManager";

    /**
     * Discovered services. Maps device id -> DeviceInfo
     */
    public Map<String, DeviceInfo> discoveredServices;

    public DiscoveryExplorer config;
    public JmdnsManager listener;
    public DiscoveryManager2 discoveryManager;
    public ServiceCache discoveryStore;
    public MdnsRecordCache recordCache;

    public JmdnsServiceManager(DiscoveryExplorer config, JmdnsManager mListener, DiscoveryManager2 discoveryManager) {
        discoveredServices = new HashMap<>();
        this.config = config;
        this.listener = mListener;
        this.discoveryManager = discoveryManager;
        discoveryStore = discoveryManager.getDiscoveryStore();
        recordCache = new MdnsRecordCache();
    }

    public synchronized void clearCache() {
        Logger.info(TAG, "clearCacheForDiscoveryManager2()");
        discoveredServices.clear();
    }

    public synchronized void clearRecordCache() {
        recordCache.clear();
    }

    /**
     * Process an added service against the local record cache. Returns the device from the
     * discovery store if the record is already known and complete, null otherwise.
     *
     * @param serviceName service name of the added service
     * @return the known device, or null if the service still has to be resolved
     * @throws IllegalArgumentException if no mdns record can be created from the service name
     */
    public final Device processServiceAdded(String serviceName) {
        String tag = "processServiceAdded " + serviceName;

        // The IllegalArgumentException thrown below is caught in resolveService, which logs it and
        // drops the service.
        MdnsRecord newRecord = MdnsRecord.parseServiceName(serviceName);
        if (newRecord == null) {
            // Skip over any unrecognised services
            throw new IllegalArgumentException(
                    String.format("Could not create a mdns record. Service Name: %s", serviceName));
        }

        // Check local cache
        MdnsRecord knownRecord = recordCache.findMatch(newRecord);
        // Outcomes: same hash and same sequence with the device in the store returns that device
        // without resolving. Same hash with a different sequence, or a device missing from the
        // store, replaces the record as NEED_CONNECT. An incomplete record or a changed hash is
        // replaced as NEED_RESOLVE when the store already knows the new hash, and as NEED_CONNECT
        // otherwise.
        if (knownRecord != null) {
            boolean complete = knownRecord.isCompleted();
            boolean sameHash = knownRecord.getHash().equals(newRecord.getHash());
            boolean sameSeq = newRecord.getSequence() == knownRecord.getSequence();
            boolean knownHash = discoveryStore.hasHash(newRecord.getHash());

            // record matching
            if (complete && sameHash) {
                if (!sameSeq) {
                    Logger.debug(TAG, tag + " Known record, different sequence.");
                    recordCache.replaceRecord(knownRecord, newRecord);
                    newRecord.setState(MdnsRecord.ResolveState.NEED_CONNECT);
                } else {
                    Device loadedService = discoveryStore.getServiceByKey(newRecord.getUuid(), false);
                    if (loadedService != null) {
                        Logger.debug(TAG, tag + " Known record, in DiscoveryStore.");
                        return loadedService;
                    } else {
                        Logger.debug(TAG, tag + " Known record, not in DiscoveryStore.");
                        recordCache.replaceRecord(knownRecord, newRecord);
                        newRecord.setState(MdnsRecord.ResolveState.NEED_CONNECT);
                    }
                }
            } else {
                // incomplete known record or changed hash
                Logger.debug(TAG, tag + " Known record, complete=" + complete + " sameHash=" + sameHash);
                recordCache.replaceRecord(knownRecord, newRecord);
                newRecord.setState(knownHash ?
                        MdnsRecord.ResolveState.NEED_RESOLVE : MdnsRecord.ResolveState.NEED_CONNECT);
            }
        } else {
            Logger.debug(TAG, tag + " Unknown record." );
            newRecord.setState(MdnsRecord.ResolveState.NEED_CONNECT);
            recordCache.add(newRecord);
        }

        // Null tells the caller to resolve. The cached record already carries the state that
        // finishResolve will branch on.
        return null;
    }

    /**
     * Checks if mdns record exists for service name in the local cache
     * @param serviceName service name to be checked
     * @return true if record exists, false otherwise
     */
    public boolean hasRecord(String serviceName) {
        return recordCache.getRecord(serviceName) != null;
    }

    /**
     * Check if record resolution is complete
     * @param serviceName service name to be checked
     * @return true if completed or record is null, false otherwise
     */
    public boolean isRecordComplete(String serviceName) {
        MdnsRecord record = recordCache.getRecord(serviceName);
        if (record == null) {
            // record already removed
            return true;
        }
        // Because a missing record counts as complete, a record cleared between hasRecord and this
        // call stops the resolve.
        return record.isCompleted() ? true : false;
    }

    /**
     * Add record to the local cache using service name
     * @param serviceName service name to be added to the local cache
     * @return true if added successfully, false otherwise
     */
    public boolean addRecord(String serviceName) {
        MdnsRecord newRecord = MdnsRecord.parseServiceName(serviceName);
        if (newRecord == null) {
            // Skip over any unrecognised services
            Logger.error(TAG, String.format("Could not create a mdns record. Service Name: %s", serviceName));
            return false;
        }
        // A fresh record always starts as NEED_CONNECT because nothing about its hash has been
        // checked.
        newRecord.setState(MdnsRecord.ResolveState.NEED_CONNECT);
        recordCache.add(newRecord);
        Logger.debug(TAG, String.format("Added new mdns record. Service Name: %s", serviceName));
        return true;
    }

    /**
     * Processes an added service. Known devices are handled directly, other services are
     * handed to JmDNS to be resolved.
     */
    public void resolveService(String serviceType, String serviceName, String subType) {

        // Check local cache
        try {
            Device loadedService = processServiceAdded(serviceName);
            if (loadedService != null) {
                DiscoveryUtil.handleKnownDevice(loadedService, discoveryStore, discoveryManager, config, true);
            } else {
                listener.resolveService(serviceType, serviceName, subType);
                // The matching END is logged in onServiceResolved.
                Logger.perf(TAG, "JmDNSResolveService", "Perf Logging", Logger.LogMetric.Phase.START);
            }
        } catch (IllegalArgumentException ex) {
            Logger.warning(TAG, "Invalid service", ex);
        }
    }

    public void removeService(String serviceName) {

        MdnsRecord record = recordCache.getRecord(serviceName);
        if (record == null) {
            Logger.warning(TAG, "Service already removed, no record found. ServiceName: " + serviceName);
            return;
        }

        Device device = discoveryStore.getServiceByKey(record.getUuid(), true);
        if (device == null) {
            Logger.warning(TAG, "Device not found. Service Name: " + serviceName);
            return;
        }

        // only device manager records are dropped from the discovered services
        if (WhisperLinkUtil.isDeviceManagerId(record.getServiceId())) {
            Logger.debug(TAG, "Not propagating loss of " + device.getUuid());
            // Only the map entry goes; no notification is sent. A later finishResolve for the same
            // uuid then finds no previous entry and notifies again.
            synchronized (this) {
                discoveredServices.remove(device.getUuid());
            }
        }

    }

    /**
     * Handles a resolved service event from JmDNS.
     */
    public void onServiceResolved(ServiceEvent event) {
        Logger.perf(TAG, "JmDNSResolveService", "Perf Logging", Logger.LogMetric.Phase.END);
        String serviceName = event.getName();
        ServiceInfo serviceInfo = event.getInfo();

        // The record is looked up by name again here; it may have been cleared since the resolve
        // was requested.
        MdnsServiceUtil util = new MdnsServiceUtil(serviceInfo, recordCache.getRecord(serviceName));
        Device d = util.getDevice();
        ServiceDescription2 s = util.getDescription();

        if (d != null && s != null) {
            finishResolve(d, s, serviceName);
        } else {
            Logger.error(TAG, "Failed to populate device or description", null);
        }

    }

    /**
     * Generate and submit the services. This will decide if it is a device info only connection
     * or a regular connection. It does so by matching the service hash or by a full exchange.
     *
     * @param d - Device returned from jmndns
     * @param s - Description returned from jmndns
     * @param serviceName - Service name of the record that was resolved
     */
    public final void finishResolve(Device d, ServiceDescription2 s, String serviceName) {

        MdnsRecord record = recordCache.getRecord(serviceName);
        if (record == null) {
            Logger.warning(TAG, "Cannot find the record. Service Name: " + serviceName);
            return;
        }

        DeviceInfo info;
        // NEED_CONNECT always does a full exchange. Any other state first syncs against the cached
        // hash and falls back to the exchange when sync returns null.
        if (record.getState() == MdnsRecord.ResolveState.NEED_CONNECT) {

            // Need to exchange services
            Logger.info(TAG, "Device info only or hash unknown, exchange services");
            info = DiscoveryUtil.exchangeServices(d, discoveryManager, "inet", config, discoveryStore);

        } else {
            Logger.info(TAG, "Services found with known hash");

            String hash = record.getHash();
            info = DiscoveryUtil.syncServices(d, hash, discoveryStore, discoveryManager, config, true);
            if (info == null) {
                // fall back to a full exchange
                info = DiscoveryUtil.exchangeServices(d, discoveryManager, "inet", config, discoveryStore);
            }
        }

        if (info != null) {
            // isCompleted is what the listener and processServiceAdded test, so a failed exchange
            // leaves the record open for another resolve.
            record.setCompleted(true);

            // Sorting first makes the equals below independent of order. A repeated resolve with
            // the same device and services sends no notification.
            ServiceCache.sortServices(info.getServices());
            DeviceInfo previous;
            synchronized (this) {
                previous = discoveredServices.put(info.getDevice().getUuid(), info);
            }
            if (previous == null || !previous.getDevice().isSame(info.getDevice())
                    || !previous.getServices().equals(info.getServices())) {
                discoveryManager.getNotifier().notifyServicesUpdated(config, info);
            }
        }

        // This is set even when info is null.
        record.setState(MdnsRecord.ResolveState.COMPLETED);
        Logger.perf(TAG, "End2EndDiscovery_" + config.getExplorerId(), "Perf Logging", Logger.LogMetric.Phase.END);
    }
}
