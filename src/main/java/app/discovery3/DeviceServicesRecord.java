/*
 * Tracks one discovered device: its services keyed by sid, which explorers currently see it
 * (enabledStates), a per-explorer copy holding the route each explorer reported (explorerDevices),
 * and a preference order of explorer ids (transportOrder). Explorers drive it through
 * enableForDevice and disableTransport. Enabling runs checkRoutes, which merges the candidate into
 * the stored device or, for inet, into that explorer's own copy, and the explorer may then be
 * moved forward in transportOrder. buildRecord picks the first enabled explorer in that order and
 * attaches its inet route, and the filtered getters trim routes or services by whether any
 * explorer is enabled. Counter metrics are logged when setTransportEnabled changes a state.
 */
package app.discovery3;

import app.discovery2.Device;
import app.discovery2.Route;
import app.discovery2.ServiceDescription2;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.StringUtils;
import app.util.WPDeviceUtil;
import platform.PlatformCoreManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class DeviceServicesRecord {
    public static final String TAG = "DeviceServicesRecord";
    /**
     * Result of checkRoutes: changed is set when the device or a route was updated, and
     * shouldPromote only when an inet route was stored in a per-explorer copy.
     */
    public static class RouteResult {
        public boolean changed;
        public boolean shouldPromote;

        public RouteResult(boolean changed, boolean shouldPromote) {
            this.changed = changed;
            this.shouldPromote = shouldPromote;
        }
    }

    public Device device;
    /**
     * Explorer id to whether that explorer currently reports the device; isTransportEnabled treats
     * an absent id as disabled.
     */
    public final Map<String, Boolean> enabledStates;
    /**
     * Explorer id to a route-holding Device created lazily by getOrCreateDevice; inet routes from
     * checkRoutes land here rather than on device.
     */
    public Map<String, Device> explorerDevices;
    /**
     * Explorer ids in preference order; firstEnabled walks it front to back, so only ids listed
     * here can be picked first.
     */
    public LinkedList<String> transportOrder;
    public final Map<String, ServiceDescription2> services;

    public DeviceServicesRecord(Device device) {
        this(device, null);
    }

    public DeviceServicesRecord(Device device, ServiceDescription2 service) {
        if(device != null )  {
            // Copies the device and clears its routes, so routes arrive only later through
            // checkRoutes; a null device leaves the field null.
            this.device = new Device(device);
            this.device.routes = null; // no routes
        }
        services = new HashMap<String, ServiceDescription2>();
        if(service != null) {
            services.put(service.getSid(), service);
        }
        enabledStates = new HashMap<String, Boolean>();
        explorerDevices = new HashMap<String, Device>();
        transportOrder = new LinkedList<String>();
        resetTransportOrder();
    }

    public synchronized boolean hasService(boolean local, String provider) {
        if(StringUtils.isEmpty(provider)) {
            return false;
        }
        // True only when the sid is present and the record's enablement equals local: local=true
        // asks about records some explorer sees, local=false about records none sees.
        return services.containsKey(provider) &&
                isAnyEnabled() == local;
    }

    public final synchronized void resetTransportOrder() {
        transportOrder.clear();
        // Two addFirst calls leave the order mdns, tclocal; promoteTransport only moves ids
        // already present, so no other id ever enters this list.
        transportOrder.addFirst("tclocal");
        transportOrder.addFirst("mdns");
    }

    public synchronized boolean isAnyEnabled() {
        // The local device always counts as enabled, whatever enabledStates holds.
        if(DeviceUtils.isLocalDevice(device)) {
            return true;
        }
        for (String key :enabledStates.keySet()) {
            if(enabledStates.get(key)) {
                return  true;
            }
        }
        return false;
    }

    public synchronized boolean isTransportEnabled(String transport) {
        return enabledStates.containsKey(transport) ?
            enabledStates.get(transport) :
            false;
    }

    public synchronized boolean disableTransport(DiscoveryExplorer explorer) {
        String transport = explorer.getExplorerId();
        // Only an enabled explorer is flipped, and it is written directly rather than through
        // setTransportEnabled, so no metric is logged; an already disabled or never seen id
        // returns false.
        if (enabledStates.containsKey(transport) && enabledStates.get(transport) == true) {
            enabledStates.put(transport, false);
            if (explorerDevices.containsKey(transport)) {
                // other explorers for transport inet may still be enabled
                // disable mismatched routes for those explorers only
                disableMismatched(explorerDevices.get(transport));
            }
            return true;
        }

        return false;
    }

    public static boolean isTclocalInet(DiscoveryExplorer explorer,
            String transport) {
        // Compares only the explorer id and the given transport; enableForDevice passes the
        // literal inet, so there it just checks whether the explorer is tclocal.
        return "tclocal".equals(explorer.getExplorerId())
                && "inet".equals(transport);
    }

    public synchronized void disableMismatched(Device dupDevice) {
        if (device == null) {
            return;
        }

        // The disabled explorer's inet route is the reference: each explorer whose stored inet
        // route does not match it is marked disabled, again without metrics, and matching ones
        // keep their state.
        Route myRoute = getRoute(dupDevice, "inet");
        for (Map.Entry<String, Device> entry : explorerDevices.entrySet()) {
            String key = entry.getKey();
            Device value = entry.getValue();
            if (!routesMatch(myRoute, getRoute(value, "inet"))) {
                enabledStates.put(key, false);
            }
        }
    }

    public static boolean routesMatch(Route a, Route b) {
        if (a == null) {
            // Routes match when WPDeviceUtil.updateRouteInfo reports no change from applying b
            // onto a copy, which leaves a untouched; a null a matches a null b or a b that would
            // not change an empty Route.
            return b == null || !WPDeviceUtil.updateRouteInfo(new Route(), b);
        }

        return !WPDeviceUtil.updateRouteInfo(a.deepCopy(), b);
    }

    public synchronized boolean removeService(String reference) {
        if (services.containsKey(reference)) {
            services.remove(reference);
            return true;
        }

        return false;
    }

    public synchronized void setDevice(Device device) {
        this.device = device;
    }

    public static boolean isReachable(DiscoveryExplorer explorer,
            Device currentDevice,
            Device candidate) {
        // Without a record every transport's route goes onto currentDevice, and only the changed
        // flag is returned.
        return checkRoutes(explorer,
                currentDevice,
                candidate,
                null).changed;
    }

    public static RouteResult checkRoutes(DiscoveryExplorer explorer,
            Device currentDevice,
            Device candidate,
            DeviceServicesRecord self) {
        if (candidate == null || currentDevice == null) {
            return new RouteResult(false, false);
        }

        // Device fields are merged first for every transport; the route is handled separately
        // below.
        boolean needsUpdate = WPDeviceUtil.updateDevice(currentDevice, candidate);
        boolean shouldPromote = false;

        String transport = explorer.getTransportId();
        // with a record, inet routes are kept per explorer
        if (self != null && "inet".equals(transport)) {
            Device dupDevice = self.getOrCreateDevice(explorer.getExplorerId());
            needsUpdate |= WPDeviceUtil.updateRoute(dupDevice, candidate, transport, true);
            // shouldPromote only records that the route went to the explorer's copy;
            // enableForDevice decides whether promotion happens.
            shouldPromote = true;
        } else {
            // Non-inet transports, and calls without a record such as isReachable, update routes
            // on currentDevice directly.
            needsUpdate |= WPDeviceUtil.updateRoute(currentDevice, candidate, transport, true);
        }

        return new RouteResult(needsUpdate, shouldPromote);
    }

    public synchronized boolean enableForDevice(DiscoveryExplorer explorer, Device candidate) {
        // Enablement is set before routes are checked, so the explorer counts as enabled even when
        // the candidate brings nothing new.
        boolean enableChanged = setTransportEnabled(explorer.getExplorerId(), true);
        RouteResult change = checkRoutes(explorer, device, candidate, this);
        // Promotion needs a fresh enablement plus a per-explorer inet route, and is skipped for
        // tclocal; a repeat report from an already enabled explorer never reorders.
        if (enableChanged && change.shouldPromote && !isTclocalInet(explorer, "inet")) {
            promoteTransport(explorer.getExplorerId());
        }

        return enableChanged || change.changed;
    }

    public synchronized boolean addService(ServiceDescription2 service) {
        String reference = service.getSid();
        if(services.containsKey(reference)){
            // An existing sid is replaced only when isSame says the description differs; an
            // identical one returns false and leaves the map untouched.
            if(!services.get(reference).isSame(service)){
                services.put(reference,service);
                return true;
            }
            return false;
        }
        else{
            services.put(reference,service);
        }
        return true;
    }

    public final void reportTransport(String transport) {
        // Logs a counter named INET_DISCOVERY_ plus the explorer id, incremented by 1.
        Logger.metric(null, counterName(transport), Logger.Metrics.MetricUnit.COUNTER, 1.0);
    }

    public final void reportExplorers(SortedSet<String> explorers) {
        Logger.metric(null, explorersKey(explorers), Logger.Metrics.MetricUnit.COUNTER, 1.0);
    }

    public final synchronized void promoteTransport(String transport) {
        // Unknown ids are ignored rather than added, so the list keeps its existing members.
        if (transportOrder.remove(transport)) {
            transportOrder.addFirst(transport);
        }
    }

    public final synchronized Device buildRecord() {
        // Works on a deep copy, so callers may change the returned Device without touching this
        // record.
        Device record = device.deepCopy();
        // If no enabled explorer is in transportOrder, the fallback searches every id ever
        // recorded, disabled ones included; e.g. {mdns=false, tclocal=false} still yields mdns.
        String bestTransport = firstEnabled(enabledTransports());
        if (bestTransport == null) {
            bestTransport = firstEnabled(enabledStates.keySet());
        }

        if (bestTransport != null) {
            // getOrCreateDevice adds an empty explorerDevices entry for the chosen id if none
            // existed.
            record.putToRoutes("inet",
                    getRoute(getOrCreateDevice(bestTransport),
                            "inet"));
        }
        return record;
    }

    public synchronized Device getRecord() {
        return buildRecord();
    }

    public synchronized Device getFilteredRecord(boolean local) {
        // local=true gives the record cut to enabled explorers' route types, or null if nothing is
        // enabled; local=false gives the full record whatever the states.
        Device filteredDevice = buildRecord();
        if (isAnyEnabled() && local) {
            return keepEnabledRoutes(filteredDevice);
        }

        if (!local) {
            return filteredDevice;
        }

        return null;
    }

    public synchronized Device getAllRoutes() {
        // Routes from explorer copies are keyed by explorer id, so an mdns copy's inet route
        // appears under mdns; the device's own routes are added last and win on a key clash.
        Device filteredDevice = device.deepCopy();
        Map<String, Route> routes = new HashMap<String, Route>();
        for (Map.Entry<String, Device> entry : explorerDevices.entrySet()) {
            Map<String, Route> iroutes = entry.getValue().getRoutes();
            if (iroutes != null) {
                for (Map.Entry<String, Route> ientry : iroutes.entrySet()) {
                    routes.put(entry.getKey(), ientry.getValue());
                }
            }
        }
        Map<String, Route> originalRoutes = device.getRoutes();
        if (originalRoutes != null) {
            for (Map.Entry<String, Route> entry : originalRoutes.entrySet()) {
                routes.put(entry.getKey(), entry.getValue());
            }
        }
        filteredDevice.setRoutes(routes);

        return filteredDevice;
    }

    public final Route getRoute(Device myDevice, String type) {
        if (myDevice == null) {
            return null;
        }

        // Returns null for a null device, a missing or empty route map, or an absent type.
        Map<String, Route> routes = myDevice.routes;

        if (routes == null || (routes.size() == 0)) {
            return null;
        }
        return routes.get(type);
    }

    public final Device removeEnabledRoutes(Device filteredDevice) {
        // Drops every route type that an enabled explorer's transport covers, the inverse of
        // keepEnabledRoutes.
        Set<String> routesToRemove = getEnabledRouteTypes();
        for (String type : routesToRemove) {
            filteredDevice.getRoutes().remove(type);
        }
        return filteredDevice;
    }

    public final Device keepEnabledRoutes(Device filteredDevice) {
        // An empty route map is returned as it is, with only a debug log.
        if (filteredDevice.getRoutesSize() == 0) {
            Logger.debug(TAG, DeviceUtils.describeDevice(this.device) + " is enabled but it does not have any routes.");
            return filteredDevice;
        }

        Map<String, Route> routes = filteredDevice.getRoutes();
        Set<String> routesToKeep = getEnabledRouteTypes();
        // Removal goes through the iterator, editing the map in place while walking it.
        for (Iterator<Map.Entry<String, Route>> it = routes.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Route> entry = it.next();
            if (!routesToKeep.contains(entry.getKey())) {
                it.remove();
            }
        }
        return filteredDevice;
    }

    public synchronized Device getEnabledRecord() {
        // A record no explorer sees keeps all routes; an enabled one loses the routes of its
        // enabled transports, and the local device always counts as enabled.
        Device filteredDevice = buildRecord();
        if (!isAnyEnabled()) {
            return filteredDevice;
        }

        return removeEnabledRoutes(filteredDevice);
    }

    public final Set<String> enabledTransports() {
        Set<String> ret = new HashSet<>(enabledStates.keySet().size());
        for (String key: enabledStates.keySet()) {
            if (enabledStates.get(key)) {
                ret.add(key);
            }
        }
        return ret;
    }

    public final SortedSet<String> transportsFor(String transport) {
        Set<String> ret = enabledTransports();
        // Sorted, so explorersKey builds the same metric name for the same set of explorers
        // whatever the map order.
        TreeSet<String> explorers = new TreeSet<String>();
        for (String key: ret) {
            List<String> transports = getTransportsFor(key);
            if (transports.contains(transport)) {
                explorers.add(key);
            }
        }
        return explorers;
    }

    public final Set<String> getEnabledRouteTypes() {
        Set<String> routes = new HashSet<String>();
        // Each enabled explorer adds the transport id the registry knows it by; ids unknown to the
        // registry add nothing.
        for (String name: enabledStates.keySet()) {
            if (enabledStates.get(name)) {
                routes.addAll(getTransportsFor(name));
            }
        }
        return routes;
    }

    public final synchronized String firstEnabled(Set<String> enabled) {
        // The order comes from transportOrder, not from the set, so an id outside transportOrder
        // is never returned.
        for (String pref : transportOrder) {
            if (enabled.contains(pref)) {
                return pref;
            }
        }

        return null;
    }

    public final synchronized Device getOrCreateDevice(String explorerId) {
        Device d = explorerDevices.get(explorerId);
        // Lookups that find nothing also grow explorerDevices with an empty Device.
        if (d == null) {
            d = new Device();
            explorerDevices.put(explorerId, d);
        }

        return d;
    }

    public final synchronized boolean setTransportEnabled(String transport, Boolean state) {
        // Compares against isTransportEnabled, so enabling an unseen id counts as a change while
        // disabling one does not.
        if (isTransportEnabled(transport) != state) {
            // The set of inet explorers is captured before the write so the sizes can be compared
            // after it.
            Set<String> before = transportsFor("inet");
            enabledStates.put(transport, state);
            // generate metric
            try {
                // report on transport changes not disable
                if (state && getTransportsFor(transport).contains("inet")) {
                    reportTransport(transport);
                }
                SortedSet<String> after = transportsFor("inet");
                // Only this id changed, so the inet set grows or shrinks by one exactly when this
                // explorer's transport is inet.
                if (before.size() != after.size()) {
                    // count combinations
                    reportExplorers(after);
                }
            } catch (Exception e) {
                // Metric failures are swallowed, so the state change still returns true.
                Logger.verbose(TAG, "Caught error when generating ", e);
            }
            return true;
        }

        return false;
    }

    public String counterName(String transport) {
        // E.g. mdns gives INET_DISCOVERY_mdns.
        return String.format("%s%s", "INET_DISCOVERY_", transport);
    }

    public String explorersKey(SortedSet<String> explorers) {

        StringBuilder explorerList = new StringBuilder();
        if (explorers.size() == 0) {
            explorerList.append("NONE");
        } else {
            for (String explorer : explorers) {
                explorerList.append(explorer);
                explorerList.append("_");
            }
        }

        StringBuilder routesList = new StringBuilder();
        if (explorers.size() == 0) {
            routesList.append("NONE");
        } else {
            // Each explorer i gets the first earlier j for which routesMatch(routes[i], routes[j])
            // is true, otherwise i itself. For example {mdns, tclocal} gives
            // "INET_EXPLORERS_mdns_tclocal_0.1" or "..._0.0". An empty set gives
            // "INET_EXPLORERS_NONENONE". This also creates explorerDevices entries.
            Route[] routes = new Route[explorers.size()];

            int i = 0;
            for (String explorer : explorers) {
                routes[i] = getRoute(getOrCreateDevice(explorer), "inet");
                i++;
            }

            int[] map = new int[explorers.size()];
            for (i = 0; i < map.length; i++) {
                // default to match self
                map[i] = i;
                boolean match = false;
                for (int j = 0; j < i && !match; j++) {
                    if (routesMatch(routes[i], routes[j])) {
                        map[i] = j;
                        match = true;
                    }
                }

                if (i != 0)
                    routesList.append(".");
                routesList.append(map[i]);
            }
        }

        return String.format("%s%s%s", "INET_EXPLORERS_", explorerList, routesList);
    }

    public PlatformCoreManager getServiceRegistry() {
        return PlatformCoreManager.peekInstance();
    }

    public synchronized List<ServiceDescription2> listServices(boolean filtered) {
        List<ServiceDescription2> ret = new ArrayList<ServiceDescription2>();
        // Returns services only when enablement equals filtered; for the local device callback and
        // data-only services are dropped. E.g. filtered=false on an enabled remote record gives an
        // empty list.
        if (isAnyEnabled() == filtered) {
            if (DeviceUtils.isLocalDevice(device)) {
                for (ServiceDescription2 sd : services.values()) {
                    if (DeviceUtils.isNonCallbackService(sd)
                            && DeviceUtils.isNotDataOnlyFlag(sd.getFlags())) {
                        ret.add(sd);
                    }
                }
            } else {
                ret.addAll(services.values());
            }
        }
        return ret;
    }

    public synchronized ServiceDescription2 getService(String serviceId) {
        return services.get(serviceId);
    }

    public synchronized ServiceDescription2 getServiceIfEnabled(boolean enabledOnly,
            String serviceId) {
        // Same enablement rule as listServices but without the local-device filtering; a mismatch
        // gives null even for a known sid.
        if (isAnyEnabled() == enabledOnly) {
            return services.get(serviceId);
        }
        return null;
    }

    public synchronized List<ServiceDescription2> getAllServices() {
        ArrayList<ServiceDescription2> ret = new ArrayList<ServiceDescription2>();
        ret.addAll(services.values());
        return ret;
    }

    public final List<String> getTransportsFor(String explorerId) {
        // Each explorer maps to at most one transport, its registry transport id; an unregistered
        // id gives an immutable empty list.
        DiscoveryExplorer explorer = getServiceRegistry().getExplorer(explorerId);
        if (explorer == null) {
            return Collections.emptyList();
        } else {
            List<String> transports = new ArrayList<String>();
            transports.add(explorer.getTransportId());
            return transports;
        }
    }

    public synchronized boolean containsService(String reference) {
        if (StringUtils.isEmpty(reference)) {
            return false;
        }
        return services.containsKey(reference);
    }
}
