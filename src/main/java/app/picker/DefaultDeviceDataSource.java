/*
 * Keeps a map from device UUID to the service id under which the device was admitted (or
 * EMPTY_EXPLORER when no filter applies), and fills it two ways: a full refill that queries the
 * discovery registrar for known devices, and incremental serviceAdded/serviceRemoved callbacks
 * reaching this source through the RegistrarCallback server that startCallback builds with it.
 * startSearch and stopSearch post their work to the main thread and toggle running and
 * fillPending, so a refill requested while stopped is deferred until the next start. A device is
 * admitted only if one of its route protocols is in searchTypes and that transport's factory is
 * enabled. Listeners get per-device add and remove events from the callbacks and a source-changed
 * event after each refill, and getDevices turns the stored UUIDs back into Device objects with the
 * local device first.
 */
package app.picker;

import app.core.ServiceManager;
import app.discovery2.Device;
import app.discovery2.DiscoveryService;
import app.discovery2.ServiceDescription2;
import app.server.ServiceContainer;
import app.server.ServiceFeature;
import app.transport.TransportFactory;
import app.util.Logger;
import app.util.ServiceConnection2;
import app.util.ServiceSessionFactory;
import app.util.StringUtils;
import app.util.ThreadUtils;
import app.util.TransportUtil;
import app.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.thrift.TException;

/*
 * A device data source that relays info from device discovery.
 */
public class DefaultDeviceDataSource implements DeviceSource {
    public static final String LOG_TAG = "DefaultDeviceDataSource";
    /**
     * Marks a device admitted without a service id filter; getExplorer turns it back into null.
     */
    public static final String EMPTY_EXPLORER = "";

    // service ids to filter on; null or empty means no filtering.
    public final List<String> serviceIds;

    public final List<DeviceSourceListener> listeners;
    /**
     * Device UUID to the service id that matched it, or EMPTY_EXPLORER when unfiltered; its keys
     * decide membership for adding, removing and getDevices.
     */
    public final Map<String, String> explorerByDeviceId;
    /**
     * Route protocol names a device must have to be admitted; starts as inet and cloud and is
     * replaced under the object lock by setSearchTypes.
     */
    public final Set<String> searchTypes;

    /**
     * Created on the first startCallback and reused after stopCallback; it hosts serviceCallback,
     * which is constructed with this source.
     */
    public ServiceContainer registrar;

    public RegistrarCallback serviceCallback;
    /**
     * True when a refill is owed: set at construction, by stopSearch and by refreshIfRunning while
     * stopped, and cleared once startSearch schedules the fill.
     */
    public volatile boolean fillPending;
    public volatile boolean running;

    /**
     * When set, fillDeviceList adds the local device under EMPTY_EXPLORER even if the registrar
     * did not return it.
     */
    public boolean includeLocal;

    /*
     * Must use DefaultDeviceDataSourceCache to get an instance of this class.
     */
    @Deprecated
    public DefaultDeviceDataSource() {
        // Always throws; instances come from DefaultDeviceDataSourceCache, which calls the list
        // constructor so one source is shared per service-id list.
        throw new UnsupportedOperationException("Please use DefaultDeviceDataSourceCache.getDataSource to get DefaultDeviceDataSource instance.");
    }

    /**
     * DefaultDeviceDataSource will filter the given service ids. If the given ids are empty then it will not do any
     * filtering.
     */
    public DefaultDeviceDataSource(List<String> serviceIds) {
        super();
        this.serviceIds = serviceIds;
        listeners = new CopyOnWriteArrayList<DeviceSourceListener>();
        explorerByDeviceId = new ConcurrentHashMap<>();
        searchTypes = new HashSet<>();
        // Seeds inet and cloud so devices can be admitted before setSearchTypes is ever called.
        addDefaultSearchTypes();
        running = false;
        // running starts false with a fill owed, so the first startSearch triggers a full
        // registrar query.
        fillPending = true;
    }

    // Callback from service discovery.
    public synchronized void serviceAdded(Device device, ServiceDescription2 sdesc, String explorerName) {
        Logger.d(LOG_TAG, "serviceAdded - " + sdesc.toString() + " ; " + WhisperLinkUtil.describeDevice(device)
                + ", explorer=" + explorerName);

        // Skips devices already tracked, so a second service on the same device raises no
        // duplicate add event, and also requires a searchable, enabled transport.
        if (shouldAddDevice(explorerByDeviceId, device)) {
            // interface filtering. If serviceIds is null, then just match on device discovery.
            if (serviceIds == null || serviceIds.isEmpty()) {
                // Without a filter any discovered service admits the device.
                explorerByDeviceId.put(device.getUuid(), EMPTY_EXPLORER);
                notifyDeviceAdded(device);
            } else {
                // With a filter only a listed sid admits the device and that sid is stored; e.g.
                // serviceIds [a, b] with sdesc.sid b stores b, and the break sends a single add
                // event.
                for (String sid : serviceIds) {
                    if (sid.equals(sdesc.sid)) {
                        explorerByDeviceId.put(device.getUuid(), sid);
                        notifyDeviceAdded(device);
                        break;
                    }
                }
            }
        }
    }

    // Callback from service discovery.
    public synchronized void serviceRemoved(Device device, ServiceDescription2 sdesc, String explorerName) {
        Logger.d(LOG_TAG, "serviceRemoved - " + sdesc.toString() + " ; " + WhisperLinkUtil.describeDevice(device)
                + ", explorer=" + explorerName);

        // Removal needs the device to be tracked, the removed service's sid to pass the filter and
        // the explorer's transport to be a search type; the whole device entry is then dropped,
        // not just one service.
        if (matchesRemoval(device, sdesc.getSid(), explorerName)) {
            Logger.i(LOG_TAG, "serviceRemoved - removing matching device:" + WhisperLinkUtil.describeDevice(device) + ", explorer=" + explorerName, null);
            explorerByDeviceId.remove(device.getUuid());
            notifyDeviceRemoved(device);
        }
    }

    @Deprecated
    public void refreshDevices(List<String> serviceTypeIds) {
        // Delegates to refreshIfRunning, which refills now or defers the fill.
        refreshIfRunning();
    }

    /**
     * Replaces the search types wholesale, and null restores the inet and cloud defaults; devices
     * already in the map are not checked again until the next fill.
     */
    public final synchronized void setSearchTypes(Set<String> searchTypes) {
        this.searchTypes.clear();
        if (searchTypes == null) {
            addDefaultSearchTypes();
        } else {
            this.searchTypes.addAll(searchTypes);
        }
    }

    public void startSearch() {
        // Setup is posted to the main thread; running turns true before the callback starts, so
        // refreshIfRunning calls after that schedule fills directly.
        ThreadUtils.executeOnMainThreadTagged("DefaultDeviceDataSource_setup", new Runnable() {

            @Override
            public void run() {
                Logger.d(LOG_TAG, "setUp");

                running = true;

                startCallback();

                // A fill owed from construction, stopSearch or a deferred refresh is scheduled
                // once here and then cleared.
                if (fillPending) {
                    scheduleFill();
                    fillPending = false;
                }
            }
        });
    }

    public final void addDefaultSearchTypes() {
        searchTypes.add("inet");
        searchTypes.add("cloud");
    }

    /**
     * The map is a parameter so queryDevices can check for duplicates against its own working map
     * rather than the live one.
     */
    public final boolean shouldAddDevice(Map<String, String> explorerByDeviceId, Device device) {
        // if already contained in device list, ignore.

        boolean shouldAdd = true;

        if (explorerByDeviceId.containsKey(device.getUuid())) {
            shouldAdd = false;
        }

        shouldAdd = shouldAdd && (hasSearchableService(device));

        return shouldAdd;
    }

    /**
     * explorerInterfaceId is the removed service's sid and transportName the explorer name, which
     * isInSearchTypes converts to a service name before checking.
     */
    public final synchronized boolean matchesRemoval(Device device, String explorerInterfaceId, String transportName) {
        boolean shouldRemove = true;

        // see if this device matches
        if (explorerByDeviceId.containsKey(device.getUuid())) {
            // Without a filter the removal of any service counts; with one, only a listed sid
            // does, e.g. filter [a] and sid c leave the device in place.
            shouldRemove = shouldRemove
                    && (serviceIds == null || serviceIds.isEmpty() || serviceIds.contains(explorerInterfaceId));
            shouldRemove = shouldRemove && isInSearchTypes(transportName);
        } else {
            shouldRemove = false;
        }
        return shouldRemove;
    }

    public void setIncludeLocal(boolean includeLocal) {
        this.includeLocal = includeLocal;
    }

    public final void startCallback() {
        // Server and callback feature are built once; serviceCallback is assigned inside the array
        // initialiser so stopCallback can unsubscribe that same callback later.
        if (registrar == null) {
            registrar = WhisperLinkUtil.createServer(LOG_TAG,
                    new ServiceFeature[]{serviceCallback = new RegistrarCallback(this)}); // started below
        }

        // Starting and subscribing happen only when not already serving, so repeated startSearch
        // calls do neither twice.
        if (!registrar.isServing()) {
            try {
                Logger.d(LOG_TAG, "setUp - starting callback:" + registrar);

                registrar.start();

                // A TException from start or subscribe is only logged, so startSearch still goes
                // on to schedule the fill.
                WhisperLinkUtil.subscribeCallbackWithHandler(serviceCallback.getCallback(), null);
            } catch (TException tshe) {
                Logger.e(LOG_TAG, "Internal Error. Registrar down after got service up notification.", tshe);
            }
        }
    }

    public final void stopCallback() {
        // registrar is null if startCallback never ran; after stop the object is kept so the next
        // start reuses it.
        if (registrar != null) {
            Logger.d(LOG_TAG, "tearDown - regular tearDown");
            try {
                WhisperLinkUtil.removeRegistrarCallback(serviceCallback.getCallback());
            } catch (TException te) {
                Logger.e(LOG_TAG, "exception in tearDown", te);
            }
            Logger.i(LOG_TAG, "tearDown - stopping callback:" + registrar, null);

            // tear down server
            registrar.stop();
        }
    }

    public void stopSearch() {
        ThreadUtils.executeOnMainThreadTagged("DefaultDeviceDataSource_tearDn", new Runnable() {

            @Override
            public void run() {
                Logger.d(LOG_TAG, "tearDown");
                // running is cleared before the callback is removed, and fillPending is set
                // afterwards so the next startSearch rebuilds the list from the registrar.
                running = false;

                stopCallback();

                fillPending = true;
            }
        });
    }

    public void onSearchComplete() {
        Logger.d(LOG_TAG, "searchComplete");
    }

    @Override
    public List<Device> getDevices() {
        List<Device> devices = new ArrayList<Device>();

        // UUIDs with no Device in the lookup are skipped, and the HashSet from resolveDevices
        // gives no stable order.
        devices.addAll(resolveDevices(explorerByDeviceId.keySet()));

        int localDeviceIndex = -1;
        for (int i = 0; i < devices.size(); i++) {
            if (WhisperLinkUtil.isLocalDevice(devices.get(i))) {
                localDeviceIndex = i;
                break;
            }
        }
        // Moves the first local device found to the front, e.g. [x, local, y] becomes [local, x,
        // y].
        if (localDeviceIndex >= 0) {
            devices.add(0, devices.remove(localDeviceIndex));
        }

        return devices;
    }

    @Override
    public void notifyListeners() {
        for (DeviceSourceListener l : listeners) {
            l.onSourceChanged(this);
        }
    }

    @Override
    public void addListener(DeviceSourceListener l) {
        // A listener already registered is not added again, so it gets one event per change.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public final void scheduleFill() {
        ThreadUtils.executeOnMainThreadTagged("DefaultDeviceDataSource_fill", new Runnable() {

            @Override
            public void run() {
                // Runs on the main thread: queries the registrar, replaces the map, then tells
                // listeners and republishes the resolved list.
                fillDeviceList(serviceIds);
                notifyListeners();

                // the device list may have changed, publish the devices to anyone listening
                WhisperLinkUtil.publishDevices(getDevices());
            }
        });
    }

    public final void fillDeviceList(List<String> serviceIds) {
        Logger.d(LOG_TAG, "fillDeviceList");

        // The remote query runs outside the lock; the map is then replaced whole under it, so
        // serviceAdded and serviceRemoved, which take the same lock, never see it half filled.
        Map<String, String> currentDevices = queryDevices(serviceIds);

        synchronized (this) {
            explorerByDeviceId.clear();
            explorerByDeviceId.putAll(currentDevices);

            // The local device is added only when absent, so a service id already found for it is
            // kept.
            if (includeLocal && !explorerByDeviceId.containsKey(WhisperLinkUtil.getLocalDeviceUuid())) {
                explorerByDeviceId.put(WhisperLinkUtil.getLocalDeviceUuid(), EMPTY_EXPLORER);
            }
        }
        Logger.i(LOG_TAG, "Devices running, count=" + explorerByDeviceId.size(), null);
    }

    public String getExplorer(String deviceId) {
        // Null or empty ids, unknown ids and unfiltered entries all yield null; a filtered entry
        // yields its matching service id.
        if (StringUtils.isEmpty(deviceId)) {
            return null;
        }

        String explorer = explorerByDeviceId.get(deviceId);
        if (EMPTY_EXPLORER.equals(explorer)) {
            return null;
        }
        return explorer;
    }

    /**
     * Builds a fresh UUID-to-service-id map from the registrar's known devices; on TException it
     * logs and returns whatever was gathered so far, and the connection is closed either way.
     */
    public final Map<String, String> queryDevices(List<String> serviceIds) {
        Map<String, String> sidToExplorers = new HashMap<String, String>();
        ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> conn = null;
        try {
            conn = WhisperLinkUtil.openRegistrarClient(true);

            if (serviceIds != null && !serviceIds.isEmpty()) {
                // get all devices for the service ids
                for (String sid : serviceIds) {
                    List<Device> devices = conn.getClient().getKnownDevices(
                            new ServiceSessionFactory.SessionRequest(sid));

                    for (Device d : devices) {
                        if (shouldAddDevice(sidToExplorers, d)) {
                            sidToExplorers.put(d.getUuid(), sid);
                        }
                    }
                }
            } else {
                // get all devices
                List<Device> devices = conn.getClient().getKnownDevices(null);
                // Unfiltered query: each admitted device is stored with EMPTY_EXPLORER.
                for (Device d : devices) {
                    if (shouldAddDevice(sidToExplorers, d)) {
                        sidToExplorers.put(d.getUuid(), EMPTY_EXPLORER);
                    }
                }
            }

        } catch (TException te) {
            Logger.e(LOG_TAG, "Exception when filling device list:", te);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }

        return sidToExplorers;
    }

    /**
     * Ids with no Device in the lookup are dropped, so the result can be smaller than the input.
     */
    public final Set<Device> resolveDevices(Set<String> deviceIds) {
        Set<Device> devices = new HashSet<Device>();
        for (String id : deviceIds) {
            Device device = WhisperLinkUtil.getDeviceByUuid(id);
            if (device != null) {
                devices.add(device);
            }
        }

        return devices;
    }

    /**
     * @return An internal copy of the original service IDs.
     */
    public List<String> getServiceIds() {
        // The cache uses this copy as its map key, and null stays null so it matches the cache's
        // null key for unfiltered sources.
        return serviceIds == null ? null : new ArrayList<String>(serviceIds);
    }

    public boolean hasSearchableService(Device device) {
        // A device without routes is never searchable.
        if (device == null || device.getRoutesSize() == 0) {
            return false;
        }

        Set<String> protoNames = device.getRoutes().keySet();
        for (String protoName : protoNames) {
            // One route protocol that is in searchTypes and has an enabled transport factory is
            // enough.
            if (searchTypes.contains(protoName) && isServiceEnabled(protoName)) {
                return true;
            }
        }

        return false;
    }

    public final boolean isInSearchTypes(String transportName) {
        // The explorer name is converted to a service name first so it can be compared with route
        // protocol names such as inet or cloud.
        String svc = TransportUtil.toServiceName(transportName);
        return searchTypes.contains(svc);
    }

    public boolean matchesServiceIds(List<String> serviceIds) {
        // True when both lists are null or empty, or when this list is non-empty and equal to the
        // argument; e.g. null vs [] gives true, [a] vs [a] true, [a] vs null false, [] vs [a]
        // false.
        if (((this.serviceIds != null && !this.serviceIds.isEmpty()) // if not null
                || (serviceIds != null && !serviceIds.isEmpty())) && (this.serviceIds == null // and if not the
                        || !this.serviceIds.equals(serviceIds))) { // same
            return false;
        }
        return true;
    }

    public final boolean isServiceEnabled(String svc) {
        ServiceManager man = ServiceManager.getInstance();
        // Without a service manager no transport counts as enabled.
        if (man == null) {
            return false;
        }

        TransportFactory tf = man.getTransportFactory(svc);
        return tf != null && tf.isEnabled();
    }

    /**
     * Called from serviceAdded with the object lock held, so listeners run inside that lock.
     */
    public final void notifyDeviceAdded(Device newDevice) {
        for (DeviceSourceListener l : listeners) {
            l.onDeviceAdded(this, newDevice);
        }
    }

    public final void notifyDeviceRemoved(Device existingDevice) {
        for (DeviceSourceListener l : listeners) {
            l.onDeviceRemoved(this, existingDevice);
        }
    }

    public synchronized void refreshIfRunning() {
        // While running, refill now; otherwise record the owed fill so the next startSearch
        // performs it.
        if (running) {
            scheduleFill();
        } else {
            fillPending = true;
        }
    }

    public void removeListener(DeviceSourceListener listener) {
        listeners.remove(listener);
    }
}
