/*
 * Coordinates the discovery explorers held by the platform core manager and routes their callbacks
 * into a shared service cache and the registrar core. Bulk operations such as start and stop
 * discoverable, search and stop search take explorer ids, where null means every current explorer.
 * They try each explorer in turn and collect the ids that are missing or that throw, and
 * checkFailures turns any non-empty result into an IllegalStateException. Device and service found
 * or lost callbacks update the cache's listeners and services, and notify the core only when the
 * cache reports a change. Devices arriving over a single-route connection are checked, matched to
 * an explorer by their route channel, and passed to a worker-pool task. That task syncs or
 * exchanges services, and a synchronized set of UUIDs allows only one exchange per device at a
 * time.
 */
package app.discovery3;

import app.discovery.SynchronizedSets;
import app.discovery2.Device;
import app.discovery2.DeviceInfo;
import app.discovery2.DeviceType;
import app.discovery2.ServiceDescription2;
import discovery.DiscoveryUtil;
import app.state.StateTracker;
import app.util.BluetoothUnsupportedException;
import app.util.ConnectionState;
import app.util.Logger;
import app.util.StringUtils;
import app.util.ThreadUtils;
import app.util.WPDeviceUtil;
import app.util.WhisperLinkUtil;
import platform.PlatformCoreManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.thrift.TException;

/**
 * Explorers are never cached here; every operation looks them up again, so explorers added to or
 * removed from the platform core manager take effect on the next call.
 */
public class DiscoveryManager3 implements DiscoveryManager2 {
    public static final String LOG_TAG = "DiscoveryManager";
    public static final int RETRY_LIMIT = 3;

    /**
     * Runs on the worker pool to fetch a remote device's services once a connection to it is
     * found; it carries the explorer chosen by processFoundConnection and the device's only route
     * key as the channel.
     */
    public class ExchangeTask implements Runnable {
        public final DiscoveryExplorer explorer;
        public final Device device;
        public final String transportId;
        public final String channel;

        public ExchangeTask(Device device, DiscoveryExplorer explorer, String transportId, String channel) {
            this.explorer = explorer;
            this.device = device;
            this.transportId = transportId;
            this.channel = channel;
        }

        /**
         * Claims the device UUID in exchangingUuids first; if another task already holds it, add
         * returns false and this task returns without exchanging. The UUID is released in finally,
         * so a later connection can exchange again even if syncing throws.
         */
        @Override
        public void run() {

            //Synchronize on Uuid so we won't run onto duplicate services.
            if (!exchangingUuids.add(device.getUuid())) {
                Logger.warn(LOG_TAG, "Services already being exchanged for :" + device.getUuid());
                return;
            }

            try {
               // The sync is tried first with the final flag false; a null result means no device
               // info was obtained this way.
               DeviceInfo deviceInfo = DiscoveryUtil.syncServices(
                        device,
                        transportId,
                        registry,
                        DiscoveryManager3.this,
                        this.explorer,
                        false);

                // Falls back to a direct exchange over the channel, which may also return null, in
                // which case nothing is reported.
                if (deviceInfo == null) {
                    // Fall back to exchanging services
                    deviceInfo = DiscoveryUtil.exchangeServices(
                        device, DiscoveryManager3.this, channel, this.explorer, registry);
                }
                if (deviceInfo != null) {
                    // The explorer is found by matching the channel against the transport type of
                    // incoming-connection explorers, so it is null when no such explorer exists
                    // for that channel.
                    getEventHandler().updateDeviceInfo(findExplorerById(channel), deviceInfo);
                }
            }
            finally {
                // Runs on every exit path, including the early-exit-free exception path, so a
                // failed exchange never leaves the UUID blocked.
                exchangingUuids.remove(device.getUuid());
            }
        }
    }


    /**
     * Shared by all ExchangeTask instances across worker threads; the synchronized set's add and
     * remove act as the per-device lock.
     */
    public final Set<String> exchangingUuids;
    public final StateTracker stateTracker;
    public final RegistrarService core;
    public EventHandler eventHandler;
    /**
     * The core's service store, used as the cache of known devices, their services and the
     * explorers listening to them.
     */
    public final ServiceCache registry;

    /**
     * The registry must come from core before any callback runs, since onDeviceFound, onDeviceLost
     * and the service callbacks all read it.
     */
    public DiscoveryManager3(RegistrarService core, EndpointDiscoveryService endpointDiscoveryService) {
        this.core = core;
        this.registry = this.core.getServiceStore();
        this.stateTracker = new StateTracker(this);
        this.exchangingUuids = SynchronizedSets.newSynchronizedSet();
        this.eventHandler = new EventHandler(endpointDiscoveryService);
    }

    public Collection<DiscoveryExplorer> getExplorers() {
        PlatformCoreManager pcm = PlatformCoreManager.peekInstance();
        return pcm.getExplorers();
    }

    // Return a set of explorers for the given channelId
    public Set<DiscoveryExplorer> getExplorersForChannel(String channel) {
        Collection<DiscoveryExplorer> explorers = getExplorers();
        // Sized at twice the explorer count so the set never rehashes even if every explorer
        // matches; the channel must be non-null because equals is called on it.
        Set<DiscoveryExplorer> channelExplorers = new HashSet<DiscoveryExplorer>(explorers.size() * 2);
        for (DiscoveryExplorer e : explorers) {
            if (channel.equals(e.getTransportType())) {
                channelExplorers.add(e);
            }
        }
        return channelExplorers;
    }
    
    /**
     * Matches the argument against each explorer's transport type, only among
     * IncomingConnectionExplorer instances, and returns the first hit or null.
     */
    public final IncomingConnectionExplorer findExplorerById(String transportId) {
        for (DiscoveryExplorer e : this.getExplorers()) {
            if (e instanceof IncomingConnectionExplorer) {
                if (e.getTransportType().equals(transportId)) {
                    return (IncomingConnectionExplorer) e;
                }
            }
        }
        return null;
    }

    /**
     * A null array stays null so resolveExplorerIds later treats it as all explorers.
     */
    public final List<String> toList(String[] explorerIds) {
        return explorerIds == null ? null : Arrays.asList(explorerIds);
    }

    /**
     * Checks run in order and stop at the first failure, each logging its own counter metric. Only
     * a device with a UUID and exactly one route passes: zero routes gives the no-routes metric
     * and two routes the multiple-routes metric.
     */
    public final boolean isValidDevice(Device d) {
        if (d == null) {
            Logger.logMetric(null, "DEVICE_FROM_CONNECTION_NULL", Logger.LogMetric.MetricUnit.COUNTER, 1);
            Logger.fail(LOG_TAG, "Remote device is null",
                    null);
            return false;
        }

        if (d.getUuid() == null) {
            Logger.logMetric(null, "DEVICE_FROM_CONNECTION_NO_UUID", Logger.LogMetric.MetricUnit.COUNTER, 1);
            Logger.fail(LOG_TAG, "Remote device has no UUID",
                    null);
            return false;
        }

        if (d.getRouteCount() == 0) {
            Logger.logMetric(null, "DEVICE_FROM_CONNECTION_NO_ROUTES", Logger.LogMetric.MetricUnit.COUNTER, 1);
            Logger.fail(LOG_TAG, "Remote device has no routes :" + d.getUuid(),
                    null);
            return false;
        }

        if (d.getRouteCount() != 1) {
            Logger.logMetric(null, "DEVICE_FROM_CONNECTION_MULTIPLE_ROUTES", Logger.LogMetric.MetricUnit.COUNTER, 1);
            Logger.fail(LOG_TAG, "Remote device has multiple routes :" +
                    WhisperLinkUtil.describeDeviceWithRoutes(d),
                    null);
            return false;
        }

        return true;
    }

    /**
     * nDevices is passed on to the overload that resolves null ids to all explorers and throws if
     * any explorer fails.
     */
    @Deprecated
    public void startDiscoverable(int nDevices, List<String> explorerIds) {
        startExplorersDiscoverable(nDevices, explorerIds);
    }

    /**
     * Returns the failed ids rather than throwing; callers wanting an exception go through
     * checkFailures.
     */
    public final Set<String> startExplorersDiscoverable(List<String> explorerIds) {
        return markDiscoverable(explorerIds, true);
    }

    /**
     * Resolves null to all explorers and throws IllegalStateException if clearing fails on any of
     * them.
     */
    @Deprecated
    public void stopDiscoverable(List<String> explorerIds) {
        stopExplorersDiscoverableAll(explorerIds);
    }

    public final Set<String> stopExplorersDiscoverable(List<String> explorerIds) {
        return markDiscoverable(explorerIds, false);
    }

    /**
     * A single set of changes is read once from the announcer and applied to every explorer after
     * the event handler's queue is cleared. An exception from one explorer is logged and the rest
     * still receive the changes.
     */
    public void reAnnounceRecords(boolean includeAdvertised) {
        ServiceChanges serviceChanges =
                core.getAnnouncer().getChanges();
        Logger.debug(LOG_TAG, "reAnnounceDiscoveryRecords() update=" + serviceChanges);
        eventHandler.clearQueue();
        for (DiscoveryExplorer explorer : getExplorers()) {
            try {
                explorer.applyChanges(serviceChanges, includeAdvertised);
            } catch (Exception e) {
                Logger.error(LOG_TAG, "Explorer " + (explorer != null ? explorer.getExplorerId() : "null") +
                        " failed adding discovery record for " + serviceChanges.addedDescriptions,
                        e);
            }
        }
    };

    /**
     * A null description is ignored. A failing explorer is logged and skipped, so the record still
     * reaches the others.
     */
    public void addDiscoveryRecord(ServiceDescription2 description) {
        if (description == null) {
            return;
        }
        Collection<DiscoveryExplorer> explorerCol = getExplorers();
        for (DiscoveryExplorer explorer : explorerCol) {
            Logger.debug(LOG_TAG, "adding discovery record=" + description.serviceId + ", explorer=" + explorer.getExplorerId());
            try {
                explorer.registerDescription(description);
            }
            catch (Exception e) {
                Logger.error(LOG_TAG, "Explorer " + (explorer != null ? explorer.getExplorerId() : "null") +
                        " failed adding discovery record for " + description, e);
            }
        }
    }

    /**
     * An empty or unknown explorerId makes getExplorer return null, so the id is reported as
     * failed and startSearch throws.
     */
    public void searchForDevice(ServiceDescription2 description, String explorerId, boolean combineSearches) {
        startSearch(description, Arrays.asList(new String[]{explorerId}), combineSearches);
    }

    /**
     * A null array resolves to every current explorer.
     */
    @Deprecated
    public void searchDevices(ServiceDescription2 description, String[] explorers, boolean combineSearches) {
        Logger.debug(LOG_TAG, "searching for devices");
        startSearch(description, toList(explorers), combineSearches);
    }

    /**
     * Calls setEnabled2 with combineSearches on each explorer. An unknown id is reported as given,
     * a throwing explorer by its own id; for example, ids a and b, where a is missing and b
     * throws, return both.
     */
    public final Set<String> searchExplorers(List<String> explorers, boolean combineSearches) {
        Set<String> res = new HashSet<String>();
        for (String explorer : explorers) {
            DiscoveryExplorer explorerByName = getExplorer(explorer);
            if (explorerByName != null) {
                try {
                    explorerByName.setEnabled2(combineSearches);
                }
                catch (Throwable th) {
                    Logger.debug(LOG_TAG, "Fail to search on explorer, explorer id=" + explorerByName.getExplorerId());
                    res.add(explorerByName.getExplorerId());
                }
            } else {
                res.add(explorer);
            }
        }
        return res;
    }

    /**
     * Marks the tracker as starting and starts the event handler's discovery before any explorer
     * starts with the announcer's current changes. Explorers throwing
     * BluetoothUnsupportedException are removed from the platform core manager only after every
     * explorer has been tried. Any other exception leaves the loop, skipping later explorers, the
     * removal step and the end-phase log.
     */
    public void startExplorers() {
        Logger.debug(LOG_TAG, "starting explorers");
        Logger.logPhase(LOG_TAG, "DiscoveryManager_Start", "Perf Logging", Logger.LogMetric.Phase.START);
        stateTracker.markStarting();
        getEventHandler().startDiscovery();
        List<DiscoveryExplorer> toRemove = new ArrayList<DiscoveryExplorer>();
        ServiceChanges update = this.core.getAnnouncer().getChanges();
        Logger.warn(LOG_TAG, "update=" + update, null);
        Collection<DiscoveryExplorer> explorerCol = getExplorers();
        for (DiscoveryExplorer explorer : explorerCol) {
            try {
                explorer.start3(this, this.core, update);
            }
            catch (BluetoothUnsupportedException e) {
                Logger.error(LOG_TAG, "Failed to start an explorer: " + explorer.getExplorerId(), e);
                toRemove.add(explorer);
            }
        }
        PlatformCoreManager pcm = PlatformCoreManager.peekInstance();
        for (DiscoveryExplorer e: toRemove) {
            pcm.removeExplorer(e.getExplorerId());
        }
        Logger.logPhase(LOG_TAG, "DiscoveryManager_Start", "Perf Logging", Logger.LogMetric.Phase.END);
    }

    /**
     * Resolves null ids to all explorers, resets each one, and throws IllegalStateException
     * listing every id that was missing or failed.
     */
    public void startExplorersDiscoverable(int nDevices, List<String> explorerIds) throws IllegalStateException {
        Set<String> failedExplorers = startExplorersDiscoverable(resolveExplorerIds(explorerIds));
        checkFailures(failedExplorers, "Start discoverable");
    }

    /**
     * Resolves null ids to all explorers, enables each with combineSearches, and throws if any
     * failed.
     */
    public void startSearch(ServiceDescription2 description, List<String> explorerIds, boolean combineSearches) throws IllegalStateException {
        Set<String> failedExplorers = searchExplorers(resolveExplorerIds(explorerIds), combineSearches);
        checkFailures(failedExplorers, "Start search");
    }

    /**
     * stopExplorer swallows each explorer's failure, so every explorer is asked to stop before the
     * event handler stops and the tracker is marked stopped.
     */
    public void stopExplorers(boolean unregisterReceiver) {
        Logger.debug(LOG_TAG, "Stopping explorers");
        for (DiscoveryExplorer explorer : getExplorers()) {
            stopExplorer(explorer, unregisterReceiver);
        }
        getEventHandler().stopDiscovery();
        stateTracker.markStopped();
    }

    /**
     * Clears each resolved explorer's descriptions and throws if any id was missing or clearing
     * threw.
     */
    public void stopExplorersDiscoverableAll(List<String> explorerId) throws IllegalStateException {
        Set<String> failedExplorers = stopExplorersDiscoverable(resolveExplorerIds(explorerId));
        checkFailures(failedExplorers, "Stop discoverable");
    }

    /**
     * A null explorer is ignored, and any Throwable from stop is logged as a warning, not
     * rethrown.
     */
    public final void stopExplorer(DiscoveryExplorer explorer, boolean unregisterReceiver){
        if (explorer != null){
            try {
                explorer.stop(unregisterReceiver);
            }
            catch (Throwable th) {
                Logger.warn(LOG_TAG, "Fail to stop the explorer", th);
            }
        }
    }

    /**
     * Refreshes each resolved explorer and throws listing any that were missing or threw.
     */
    public void stopSearch(List<String> explorerIds) throws IllegalStateException {
        Set<String> failedExplorers = stopSearchExplorers(resolveExplorerIds(explorerIds));
        checkFailures(failedExplorers, "Stop search");
    }

    /**
     * The set must be non-null; every caller passes a freshly built set, and an empty one means
     * success.
     */
    public final void checkFailures(Set<String> failedExplorers, String operation) {
        if (!failedExplorers.isEmpty()) {
            throw new IllegalStateException(operation + " failed on explorers, explorers ids=" + failedExplorers);
        }
    }

    /**
     * Null is ignored. With no try around removeDescription, an exception from one explorer
     * propagates and later explorers are not reached.
     */
    public void removeDiscoveryRecord(ServiceDescription2 curr) {
        if (curr == null) {
            return;
        }
        for (DiscoveryExplorer explorer : getExplorers()) {
            Logger.warn(LOG_TAG, "removing discovery record=" + curr.serviceId + ", explorer=" + explorer.getExplorerId());
            explorer.removeDescription(curr);
        }
    }

    public void announceDevices(List<Device> devices) {
        stateTracker.recordAnnounced(devices);
    }

    /**
     * The device is dropped from the event handler before each explorer receives the UUID through
     * onAccountChanged.
     */
    @Override
    public void onDeviceRemoved(String remoteUuid) {
        eventHandler.removeDevice(remoteUuid);
        for (DiscoveryExplorer explorer : getExplorers()) {
            // Notify each explorer.
            explorer.onAccountChanged(remoteUuid);
        }
    }


    /**
     * Every explorer receives the event. Disconnected transport types are gathered in a set so
     * each is forgotten once; two disconnected explorers both on inet lead to a single forget call
     * for inet.
     */
    @Override
    public void onNetworkEvent(ConnectionState connectionState) {
        Logger.debug(LOG_TAG, "onNetworkEvent " + connectionState.toString());

        Set<String> explorerTypesToRemove = new HashSet<String>();

        // The explorers are read before the event handler handles the event, and that same
        // collection is used for dispatch.
        Collection<DiscoveryExplorer> explorersCopy = getExplorers();

        eventHandler.handleNetworkEvent(connectionState);

        // Dispatch events to explorers if necessary.
        for (DiscoveryExplorer explorer : explorersCopy) {
            explorer.onNetworkEvent(connectionState);
            if (!connectionState.isConnectedTo(explorer.getTransportType())) {
                explorerTypesToRemove.add(explorer.getTransportType());
            }
        }

        // Forget transports that are no longer connected.
        for (String explorerType : explorerTypesToRemove) {
            stateTracker.forget(explorerType);
        }
    }

    @Override
    public void onExplorerAdded(DiscoveryExplorer explorer) {
        core.notifyDiscoverable(explorer);
    }

    @Override
    public void onServiceAdded(DiscoveryExplorer explorer, ServiceDescription2 description, Device device) {
        registry.addService(description, device);
        core.handleServiceAdded(explorer, description, device);
    }

    /**
     * Return true if the registry was updated with this device.
     */
    @Override
    public boolean onDeviceFound(DiscoveryExplorer explorer, Device device) {
        // The local device is rejected. If another cached device shares the CDS id and is of type
        // WhisperCast, its services are saved and it is lost from this explorer. The result is
        // whether the registry added this explorer as a listener of the device; only then is the
        // core asked about the device and the saved services re-added to the new device.
        boolean isNewDevice = false;
        List<ServiceDescription2> duplicateDeviceServices = null;

        // The local device should never be discovered.
        if (WhisperLinkUtil.isLocalDevice(device)) {
            Logger.info(LOG_TAG,"Local device re-discovered again! This should not happen");
            return false;
        }

        // check for cds device duplicates
        Device cdsClone = WPDeviceUtil.findDeviceByCdsId(registry.getAllServices(true), device.getCdsId());

        // A duplicate of any other type is only logged and stays in the registry alongside the new
        // device.
        if (cdsClone != null) {
            if (cdsClone.getType() == DeviceType.WHISPERCAST.getValue()) {
                Logger.warn(LOG_TAG, "Found duplicate WhisperCast device - removing and transferring services");
                // The clone's services are read before onDeviceLost so they can be re-added to the
                // new device afterwards.
                duplicateDeviceServices = registry.getServices(cdsClone.getUuid());
                onDeviceLost(explorer, cdsClone);
            }
            else {
                Logger.debug(LOG_TAG, "Found CDS Duplicate that is not a WhisperCastDisplay! New Device=" +
                        WhisperLinkUtil.describeDevice(device) + " duplicate=" + WhisperLinkUtil.describeDevice(cdsClone));
            }
        }

        // Add device as a listener to the explorer.
        boolean listenerAdded = registry.addListener(explorer, device);
        Logger.warn(LOG_TAG, "deviceFound(): uuid=" +
                WhisperLinkUtil.describeDevice(device) + " explorer=" + explorer.getExplorerId() +
                " updated=" + listenerAdded);

        isNewDevice = listenerAdded;

        if (listenerAdded) {
            core.shouldIncludeDevice(explorer, device);

            if (duplicateDeviceServices != null) {
                for (ServiceDescription2 service : duplicateDeviceServices) {
                    // all services from the duplicate have to be re-transferred to
                    // the new device.
                    Logger.warn(LOG_TAG, "service transferred: device=" +
                            WhisperLinkUtil.describeDevice(device)
                            + ", service=" + service.getServiceId(), null);

                    // onServiceAdded stores each service in the registry and notifies the core, so
                    // the transfer looks like freshly found services.
                    this.onServiceAdded(explorer, service, device);
                }
            }
        }
        return isNewDevice;
    }

    @Override
    public EventHandler getEventHandler() {
        return this.eventHandler;
    }

    @Override
    public Announcer getSettings() {
        return core.getAnnouncer();
    }

    /**
     * Reads the device from the registry with the flag set to true.
     */
    @Override
    public Device getDevice(String deviceUuid) throws TException {
        return registry.getServiceByKey(deviceUuid, true);
    }

    /**
     * Services are read before the listener is removed. Only when the registry reports a change
     * does the core receive a lost event for each service, followed by onExplorerReady; a null
     * service list skips the per-service events.
     */
    @Override
    public void onDeviceLost(DiscoveryExplorer explorer, Device device) {
        List<ServiceDescription2> services = registry.getServices(device.getUuid());
        boolean notify = registry.removeListenerFrom(explorer, device);
        Logger.debug(LOG_TAG, "deviceLost(): uuid=" +
                WhisperLinkUtil.describeDevice(device) + " explorer=" + explorer.getExplorerId() +
                " updated=" + notify);

        if (notify) {
            if (services != null) {
                for (ServiceDescription2 service : services) {
                    core.handleServiceLost(explorer, service, device);
                }
            }
            core.onExplorerReady(explorer, device);
        }
    }

    @Override
    public void onExplorerRemoved(DiscoveryExplorer explorer) {
        core.notifyDiscoveryReady(explorer);
    }

    @Override
    public ServiceCache getRegistryInstance() {
        return registry;
    }

    /**
     * The core hears of the loss only when removeService returns true, so a service the registry
     * no longer holds triggers nothing.
     */
    @Override
    public void onServiceLost(DiscoveryExplorer explorer, ServiceDescription2 description, Device device) {
        Logger.debug(LOG_TAG, "serviceLost: device=" + device.getUuid() + ", service=" +
                description.getServiceId() + ", explorer=" + explorer.getExplorerId());

        // remove a service from a device managed by a particular explorer
        boolean updated = registry.removeService(device.getUuid(), description.getServiceId());
        if (updated) {
            core.handleServiceLost(explorer, description, device);
        }
    }

    /**
     * Null ids resolve to all explorers and any failure throws IllegalStateException.
     */
    @Deprecated
    public void stopSearchFor(List<String> explorerIds) {
        stopSearch(explorerIds);
    }

    /**
     * A null array becomes a null list, which resolves to all explorers.
     */
    @Deprecated
    public void stopSearchForNames(String[] explorers) {
        stopSearchFor(toList(explorers));
    }

    /**
     * Stopping a search calls refresh on each explorer; unknown ids and explorers whose refresh
     * throws are returned as failed.
     */
    public final Set<String> stopSearchExplorers(List<String> explorers) {
        Set<String> res = new HashSet<String>();
        for (String explorerId : explorers) {
            DiscoveryExplorer explorer = getExplorer(explorerId);
            if (explorer != null) {
                try {
                    explorer.refresh();
                }
                catch (Throwable t) {
                    Logger.warn(LOG_TAG, "Failed to mark discoverable for explorer, explore id=" + explorerId, t);
                    res.add(explorerId);
                }
            }
            else {
                res.add(explorerId);
            }
        }
        return res;
    }

    /**
     * true resets each explorer and false clears its descriptions; the result holds every id that
     * was unknown or whose call threw.
     */
    public final Set<String> markDiscoverable(List<String> explorerIds, boolean startDiscovery) {
        Set<String> res = new HashSet<String>();
        for (String explorerId : explorerIds) {
            DiscoveryExplorer explorer = getExplorer(explorerId);
            if (explorer != null) {
                try {
                    if (startDiscovery) {
                        explorer.reset();
                    }
                    else {
                        explorer.clearDescriptions();
                    }
                }
                catch (Throwable t) {
                    Logger.warn(LOG_TAG, "Failed to mark discoverable for explorer, explore id=" + explorerId, t);
                    res.add(explorerId);
                }
            }
            else {
                res.add(explorerId);
            }
        }
        return res;
    }

    /**
     * Removes all external devices.
     */
    public void clearExternalDevices2() {
        // The registry is cleared first, then each explorer is looked up by id again and
        // initialized; an id that no longer resolves is skipped.
        Logger.debug(LOG_TAG, "clearExternalDevices()");
        registry.clearExcept();

        // Clean up each explorer too.
        for (String explorerId : getExplorerIds()) {
            DiscoveryExplorer explorer = getExplorer(explorerId);
            if (explorer != null) {
                explorer.initialize();
            }
        }
    }

    /**
     * Returns at once when the device fails isValidDevice or no explorer serves its channel;
     * otherwise the exchange runs later on the worker pool, and this method does not wait for it.
     */
    public void processFoundConnection(Device device, String transportId) {

        if (!isValidDevice(device)){
            return;
        }

        // isValidDevice has ensured exactly one route, so this key is the device's only channel.
        String channel = device.getRoutes().keySet().iterator().next();
        Set<DiscoveryExplorer> explorers = getExplorersForChannel(channel);

        if (explorers.size() == 0) {
            Logger.warn(LOG_TAG, "Could not process device found from connection as channel :"
                    + channel + " is not related to any explorer.");
            return;
        }

        // For inet with several explorers, the one with id mdns wins when present; otherwise the
        // last explorer iterated is used, in the set's unspecified order. For any other case, the
        // first explorer in the set is used.
        DiscoveryExplorer e = null;

        // Prefer the mdns explorer for inet routes.
        if (explorers.size() > 1 && "inet".equals(channel)){
            for (DiscoveryExplorer explorer : explorers){
                e = explorer;
                if ("mdns".equals(explorer.getExplorerId())){
                    break;
                }
            }
        } else {
            e = explorers.iterator().next();
        }
        // The task is tagged for the worker pool, and the channel doubles as the explorer lookup
        // key when device info is reported.
        ThreadUtils.executeOnWorkerPoolTagged("DiscoveryManager_SvcExchng",
                new ExchangeTask(device, e, transportId, channel));
    }

    @Deprecated
    public DiscoveryExplorer getExplorerByName(String name) {
        return getExplorer(name);
    }

    /**
     * Ids follow the iteration order of the explorer collection.
     */
    public List<String> getExplorerIds() {
        Collection<DiscoveryExplorer> explorers = getExplorers();
        List<String> ids = new ArrayList<String>(explorers.size());
        for (DiscoveryExplorer explorer : explorers) {
            ids.add(explorer.getExplorerId());
        }
        return ids;
    }

    /* Keeps only the devices that have a service with the given id. */
    public List<Device> filterDevicesByChannel(List<Device> devices, String serviceId) {
        // When StringUtils.isEmpty accepts the id, the input list itself is returned unfiltered
        // rather than a copy.
        if (StringUtils.isEmpty(serviceId)) {
            return devices;
        }

        // The result keeps the input order and asks the core for each device's services.
        List<Device> filteredDevices = new ArrayList<Device>(devices.size());
        for (Device device : devices) {
            List<ServiceDescription2> services = core.getServicesByDevice(device);
            if (WhisperLinkUtil.containsServiceId(services, serviceId)) {
                filteredDevices.add(device);
            }
        }
        return filteredDevices;
    }

    /**
     * Looks up the device through the registry's getServiceOnly.
     */
    public Device findDeviceByUuid(String deviceUuid) {
        return registry.getServiceOnly(deviceUuid);
    }

    /**
     * An empty id returns null without consulting the platform core manager, which the bulk
     * operations count as a failure.
     */
    public DiscoveryExplorer getExplorer(String explorerId) {
        if (StringUtils.isEmpty(explorerId)) {
            return null;
        }
        PlatformCoreManager pcm = PlatformCoreManager.peekInstance();
        return pcm.getExplorer(explorerId);
    }

    /**
     * Null means every explorer currently known; a non-null list is used as given, even if empty.
     */
    public final List<String> resolveExplorerIds(List<String> explorerIds) {
        return  (explorerIds == null ? getExplorerIds() : explorerIds);
    }
}
