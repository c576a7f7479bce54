/*
 * Keeps one converted string filter per session listener, registers those filters with a registrar
 * service over Thrift, and hands registrar results back to listeners as Device lists. connect
 * converts a SessionFilter, records a refresh state and queues a registrar add. register removes a
 * listener and queues a registrar remove once no other listener holds an equal filter. disconnect
 * asks the registrar for a refresh. notifyServicesUpdated and completePendingRefresh find
 * listeners by filter equality and call onChanged or onComplete. pendingRefreshes and
 * listenerStates are guarded together by the pendingRefreshes monitor, while filtersByListener has
 * its own monitor.
 */
package app.core;

import app.annotation.AnnotationHolder;
import app.annotation.MethodOrParamMarker;
import app.discovery2.DeviceInfo;
import app.discovery2.DiscoveredService;
import app.discovery2.DiscoveryService;
import app.discovery2.RegistrarService;
import app.discovery2.Route;
import app.discovery2.ServiceDescription2;
import app.endpoint.DeviceSessionDescriptor;
import app.endpoint.ServiceEndpoint;
import app.filter.FilterMatcher;
import app.server.ServiceContainer;
import app.server.ServiceFeature;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.ServiceConnection2;
import app.util.StringUtils;
import app.util.ThreadUtils;
import session.channel.SessionDescriptor;
import session.channel.SessionFilter;
import session.channel.SessionManager;
import session.channel.Criterion;
import calbedor.api.ConnectionException;
import calbedor.api.Device;

import com.amazon.whisperlink.security.service.AuthDaemonInternal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.thrift.TException;

public class DiscoveryManagerImpl implements SessionManager {

    public static final String TAG = "DiscoveryManagerImpl";

    /**
     * Passed to DeviceUtils.createServerWithConfig together with handlerCallback when
     * createCallbackHandler builds the callback container.
     */
    public static final int MAX_CALLBACK_THREADS = 10;
    /**
     * Bounds the start loop in startCallbackHandler2: with 3, three failed starts in a row leave
     * the container stopped and the method returns without throwing.
     */
    public static final int MAX_ATTEMPTS = 3;

    /**
     * Used by createRegistrarConnection to open every RegistrarService connection in this class.
     */
    public static ServiceDescription2 ENDPOINT_DESCRIPTION =
            new ServiceDescription2("amzn.endpoint", null,
                    3,
                    0,
                    0,
                    (short) 1);

    /**
     * Entry of pendingRefreshes: completePendingRefresh matches entries by filter equality, while
     * register matches them by listener equality.
     */
    public static class ListenerFilter {
        public Map<String, String> filter;
        public SessionListener listener;

        public ListenerFilter(Map<String, String> filter, SessionListener listenr) {
            this.filter = filter;
            this.listener = listenr;
        }
    }

    /**
     * STARTED means a refresh is outstanding; COMPLETE means it finished, and further service
     * updates are skipped; CONTINUOUSLY marks a filter that disconnect never refreshes and that
     * connect never puts into pendingRefreshes.
     */
    public enum RefreshState {
        REFRESH_STARTED, REFRESH_COMPLETE, REFRESH_CONTINUOUSLY
    }

    /**
     * Used for the ensureStarted checks in connect and disconnect and for the
     * service-discovery-ready notifications.
     */
    public final CalbeDorImpl whisperPlatform;

    /**
     * Filled lazily by getAuthDaemonClient; once found it is reused for every later auth daemon
     * connection, while a failed lookup leaves it null so the next call looks again.
     */
    public ServiceDescription2 authDaemonDescription = null;
    /**
     * Its getCallback() value goes with every add, remove and refresh request sent to the
     * registrar; it is null until createCallbackHandler runs.
     */
    public AsyncExecutor handlerCallback;
    /**
     * Several listeners may hold equal filters, so a registrar filter stays in place until the
     * last listener holding it is removed in register.
     */
    public ConcurrentMap<SessionListener, Map<String, String>> filtersByListener =
            new ConcurrentHashMap<>();

    /**
     * A plain ArrayList, so every read and write happens inside synchronized(pendingRefreshes),
     * and the same lock keeps it consistent with listenerStates.
     */
    @AnnotationHolder.NamedValue("refreshList") public List<ListenerFilter> pendingRefreshes =
            new ArrayList<>();
    /**
     * A listener absent from this map has no refresh in progress, and shouldRefresh lets it
     * refresh.
     */
    @AnnotationHolder.NamedValue("refreshList") public ConcurrentMap<SessionListener, RefreshState> listenerStates =
            new ConcurrentHashMap<>();

    // Server that handles callbacks from the registrar
    public ServiceContainer callbackHandler;

    public DiscoveryManagerImpl(CalbeDorImpl platform) {
        this.whisperPlatform = platform;
    }

    /**
     * Handles the completion of a refresh request for the given filter
     */
    public void completePendingRefresh(Map<String, String> filter) throws TException {
        // Only pending entries whose filter equals the given one are removed and their listeners
        // completed. Of those, only entries whose state is REFRESH_STARTED move to
        // REFRESH_COMPLETE.
        List<SessionListener> listeners = new ArrayList<SessionListener>();

        synchronized (pendingRefreshes) {
            // A listener with several matching entries, for example from repeated refreshes, is
            // added once per entry and so gets onComplete more than once.
            for (Iterator<ListenerFilter> itr = pendingRefreshes.iterator(); itr.hasNext();) {
                ListenerFilter pendingRefresh = itr.next();
                if (pendingRefresh.filter.equals(filter)) {
                    if (RefreshState.REFRESH_STARTED == listenerStates.get(pendingRefresh.listener)) {
                        // mark a listener refresh as completed only if it equals to
                        // REFRESH_STARTED state, otherwise, leave it as it is.
                        listenerStates.put(pendingRefresh.listener, RefreshState.REFRESH_COMPLETE);
                    }
                    listeners.add(pendingRefresh.listener);
                    itr.remove();
                }
            }
        }
        // complete the listeners out of the scope of the lock
        for (SessionListener listener : listeners) {
            // Called after the loop because a listener that calls register from onComplete would
            // change pendingRefreshes, and if that happened during the iteration the iterator in
            // use would break.
            listener.onComplete();
        }

    }

    /**
     * Local refresh bookkeeping is cleared first. Registrar filters are then removed one listener
     * at a time over a single registrar connection, and a failure for one listener is logged
     * without stopping the rest.
     */
    public final void clearAllListeners() {
        // clear the pending refreshes
        synchronized (pendingRefreshes) {
            listenerStates.clear();
            pendingRefreshes.clear();
        }

        // remove the service filters from the registrar
        synchronized (filtersByListener) {
            // Returning here avoids opening a registrar connection when nothing is registered.
            if (filtersByListener.isEmpty()) {
                return;
            }
            ServiceConnection2<RegistrarService.Iface, RegistrarService.Client> sc = null;
            try {
                sc = createRegistrarConnection();
                for (SessionListener listener : filtersByListener.keySet()) {
                    try {
                        // Listeners that share an equal filter each cause a separate remove
                        // request for that same filter.
                        sc.getClient2().removeServiceFilter(filtersByListener.get(listener),
                                handlerCallback.getCallback());
                        Logger.debug(TAG, String.format("removeAllDiscoveryListeners: "
                                + "removed listener %s, callback:%s", listener
                                , handlerCallback.getCallback()));
                    } catch (TException e) {
                        Logger.error(TAG, "Exception when removing service filter:", e);
                    }
                }
            } catch (TException e) {
                Logger.error(TAG, "Exception when getting registrar connection:", e);
            } finally {
                if (sc != null) {
                    sc.close();
                }
            }
            // Runs even when the connection or some of the removals failed, so the local map is
            // always empty afterwards.
            this.filtersByListener.clear();
        }
    }

    /**
     * Compares whole maps with equals, so key order does not matter. It returns an empty list
     * rather than null when no listener matches, and it iterates the concurrent map without the
     * filtersByListener lock, so it sees a weakly consistent view.
     */
    public final List<SessionListener> findListenersByFilter(Map<String, String> filter) {
        List<SessionListener> listeners = new ArrayList<>();
        for (Map.Entry<SessionListener, Map<String, String>> entry : filtersByListener.entrySet()) {
            if (entry.getValue().equals(filter)) {
                listeners.add(entry.getKey());
            }
        }

        Logger.debug(TAG, String.format("reverseLookUp returning: %s", listeners));
        return listeners;
    }

    public void notifyServicesUpdated(Map<String, String> filter, List<DiscoveredService> services)
            throws TException {

        List<SessionListener> listenerList = findListenersByFilter(filter);
        if (listenerList == null || listenerList.isEmpty()) {
            Logger.warning(TAG, String.format("servicesUpdated do not find the discovery listener for "
                    + "the corresponding filter: %s", filter));
            return;
        }

        for (SessionListener listener : listenerList) {
            // Example: a listener whose refresh completed sits in REFRESH_COMPLETE and misses
            // updates until disconnect starts a new refresh and sets REFRESH_STARTED again;
            // listeners in STARTED, CONTINUOUSLY or with no state still receive updates.
            if (RefreshState.REFRESH_COMPLETE == listenerStates.get(listener)) {
                // this listener has started a refresh and has indicated the complete already, skip
                // it for now.
                Logger.debug(TAG, String.format("Skipped servicesUpdate for refresh complete listener: %s",
                        listener));
                continue;
            }
            // Conversion is repeated for each listener, so with two listeners on one filter each
            // relay service is checked against the auth daemon twice.
            deliverServices(listener, convertServices(services));
        }
    }

    /**
     * Clears all listeners and stops the callback handler
     */
    public synchronized void reset() {
        // Filters are removed while handlerCallback still supplies the callback value, and only
        // afterwards is the container stopped.
        clearAllListeners();
        stopCallbackHandler();

    }

    /**
     * Does nothing while the container is serving. Example: if the first start throws, the
     * container is stopped, attempts becomes 1, and a second start that succeeds ends the loop.
     */
    public final synchronized void startCallbackHandler2() {
        if (!callbackHandler.isServing()) {
            int attempts = 0;
            boolean started = false;
            while (attempts < MAX_ATTEMPTS && !started) {
                try {
                    callbackHandler.start();
                    started = true;
                } catch (TException e) {
                    Logger.error(TAG, "startCallbackHandler() failed attempt=" + attempts, e);
                    callbackHandler.stop();
                    attempts++;
                }
            }
        }
    }

    public final synchronized void stopCallbackHandler() {
        // Read into a local, so a handler that createCallbackHandler never built is skipped
        // instead of dereferenced.
        ServiceContainer handler = this.callbackHandler;
        if (handler != null) {
            handler.stop();
        }
    }

    public final void deliverServices(@MethodOrParamMarker SessionListener listener
            , @MethodOrParamMarker List<Device> devices) {
        listener.onChanged(devices);
    }

    @Override
    public void register(@MethodOrParamMarker SessionListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null.");
        }

        // Make sure that any pending refresh for this listener is removed since it
        // is being removed as a listener
        synchronized (pendingRefreshes) {
            for (Iterator<ListenerFilter> itr = pendingRefreshes.iterator(); itr.hasNext();) {
                if (listener.equals(itr.next().listener)) {
                    itr.remove();
                }
            }
            listenerStates.remove(listener);
        }

        try {
            synchronized (filtersByListener) {
                Map<String, String> filter = filtersByListener.remove(listener);
                Logger.debug(TAG, String.format("removed listener %s for %s", listener, filter));

                if (filter != null) {
                    // The listener was removed on the line above, so it is not counted. Example:
                    // with A and B on equal filters, removing A keeps the registrar filter, and
                    // removing B then queues its removal.
                    List<SessionListener> listenerList = findListenersByFilter(filter);
                    if (listenerList.isEmpty()) {
                        updateServiceFilter(filter, false);
                    }
                }
            }
        } catch(Exception e) {
            Logger.error(TAG, "Error removing discovery listener", e);
        }
    }

    @Override
    public void connect(@MethodOrParamMarker SessionListener listener
            , @MethodOrParamMarker SessionFilter filter) throws ConnectionException {
        // Runs before the argument checks, so a platform that is not started raises
        // ConnectionException even for null arguments.
        whisperPlatform.ensureStarted();
        // validate the arguments
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null.");
        }
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null.");
        }

        // Before proceeding check to see if we've already got a filter
        if (filtersByListener.containsKey(listener)) {
            throw new IllegalArgumentException("Listener is already added.");
        }

        // convert the criteria map to a string map
        Map<String, String> stringFilter = convertFilter(filter);

        // Example: a filter with proximity or channel criteria gets REFRESH_STARTED plus a pending
        // entry, so the first completePendingRefresh for that filter calls onComplete. Any other
        // filter gets REFRESH_CONTINUOUSLY and no pending entry.
        RefreshState desiredRefreshState = determineRefreshState(stringFilter);

        // add the listener to the refresh sets
        synchronized (pendingRefreshes) {
            // Bookkeeping is set before the filter is stored and the asynchronous add is queued,
            // so a completion for this filter that arrives after the add already finds the pending
            // entry.
            listenerStates.put(listener, desiredRefreshState);
            if (RefreshState.REFRESH_CONTINUOUSLY != desiredRefreshState) {
                pendingRefreshes.add(new ListenerFilter(stringFilter, listener));
            }
        }

        // save the filter for this listener
        synchronized (filtersByListener) {
            // An existing filter for this listener is not replaced.
            filtersByListener.putIfAbsent(listener, stringFilter);
            Logger.debug(TAG, String.format("added listener %s for %s", listener, stringFilter));

            // Only queues the registrar add, so connect returns before the registrar is reached,
            // and registrar failures are logged, not reported to the caller. An add is sent for
            // each new listener, even when another listener already holds an equal filter.
            updateServiceFilter(stringFilter, true);
        }

    }

    @Override
    public List<Device> intersect(List<Device> a, List<Device> b) {
        return DeviceSetOperations.intersect(a, b);
    }

    @Override
    public List<Device> union(List<Device> a, List<Device> b) {
        return DeviceSetOperations.union(a, b);
    }

    @Override
    public List<SessionDescriptor> getSessions() {
        List<SessionDescriptor> output = new ArrayList<>();

        for (DeviceInfo info : fetchDevices()) {
            DeviceSessionDescriptor desc = new DeviceSessionDescriptor(info);

            // Fetch the serial number from the auth daemon when it is missing
            if (StringUtils.isEmpty(desc.serialNumber)) {
                ServiceConnection2<AuthDaemonInternal.Iface, AuthDaemonInternal.Client> sc = null;
                try {
                    sc = getAuthDaemonClient();
                    desc.serialNumber = sc.getConnectedClient().getDeviceSerialNumberWithoutForceUpdateFor(info.getDescription()
                            .getUuid());
                } catch (TException e) {
                    Logger.error(TAG, "Failure when communicating with AuthDaemonInternal service in core", e);
                } finally {
                    if (sc != null) {
                        sc.close();
                    }
                }
            }
            output.add(desc);
        }

        return output;
    }

    @Override
    public void disconnect(@MethodOrParamMarker SessionListener listener) throws ConnectionException {
        whisperPlatform.ensureStarted();
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null.");
        }

        // Captured as a final local so the queued task sends the filter held at call time.
        final Map<String, String> filter = filtersByListener.get(listener);
        if (filter == null) {
            Logger.warning(TAG, String.format("There is no filter set for listener %s", listener));
            return;
        }

        // Skip if a refresh is already ongoing or the filter is refreshed continuously
        if (!shouldRefresh(listener)) {
            return;
        }

        ThreadUtils.executeOnMainThreadTagged("DiscoveryManagerImpl_refresh", new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, String.format("refresh listener %s, with filter %s", listener, filter));
                ServiceConnection2<RegistrarService.Iface, RegistrarService.Client> sc = null;
                try {
                    sc = createRegistrarConnection();
                    // A false result adds no pending entry and leaves the state unchanged, so no
                    // onComplete follows for this request.
                    if (sc.getClient2().addRefreshFilter(filter, handlerCallback.getCallback())) {
                        // add the listener into the list of pending refresh listeners
                        synchronized (pendingRefreshes) {
                            pendingRefreshes.add(new ListenerFilter(filter, listener));
                            listenerStates.put(listener, RefreshState.REFRESH_STARTED);
                        }
                    }
                } catch (TException e) {
                    Logger.error(TAG, "Exception when adding service filter:", e);
                } finally {
                    if (sc != null) {
                        sc.close();
                    }
                }
            }
        });
    }

    @Override
    public List<Device> filter(List<Device> a, List<Device> b, String... expr) {
        return DeviceSetOperations.filter(a, b, expr);
    }

    /**
     * A null filter is ignored. Otherwise the work is queued on the main thread with a fresh
     * registrar connection for each call, closed in finally; a TException is logged and the filter
     * change is not retried.
     */
    public final void updateServiceFilter(final Map<String, String> filter, final boolean add) {
        if (filter == null) {
            return;
        }
        ThreadUtils.executeOnMainThreadTagged("DiscoveryManagerImpl_svcFilt", new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, String.format("addOrRemoveServiceFilterAsync: %s", filter));
                ServiceConnection2<RegistrarService.Iface, RegistrarService.Client> sc = null;
                try {
                    sc = createRegistrarConnection();
                    if (add) {
                        Logger.verbose(TAG, String.format("sdk addFilter for %s", filter), null);

                        sc.getClient2().addServiceFilter(filter, handlerCallback.getCallback());
                    } else {
                        Logger.verbose(TAG, String.format("sdk removeFilter for %s", filter), null);

                        sc.getClient2().removeServiceFilter(filter, handlerCallback.getCallback());
                    }
                } catch (TException e) {
                    Logger.error(TAG, "Exception when adding service filter:", e);
                } finally {
                    if (sc != null) {
                        sc.close();
                    }
                }
            }
        });
    }

    /**
     * Example: extras {"a":"1", "":"2", "b":null} adds only option a. A null map leaves the
     * builder untouched, and the same builder is returned.
     */
    public final ServiceEndpoint.ServiceEndpointBuilder applyExtras(@MethodOrParamMarker ServiceEndpoint.ServiceEndpointBuilder builder
            , Map<String, String> extras) {
        if (extras == null) {
            return builder;
        }
        for (String key : extras.keySet()) {
            // only non-empty keys with non-null values are added as options
            if (key != null && !key.isEmpty()) {
                String value = extras.get(key);
                if (value != null) {
                    builder.putOption(key, value);
                }
            }
        }
        return builder;
    }

    /**
     * Only allow refreshing if there isn't a current refresh request outstanding
     * and the listener is not refreshed continuously
     *
     * @return  true if it is ok to refresh
     */
    public final boolean shouldRefresh(SessionListener listener) {
        RefreshState state;
        synchronized (pendingRefreshes) {
            state = listenerStates.get(listener);
        }
        if (RefreshState.REFRESH_STARTED == state) {
            Logger.warning(TAG, String.format("Refresh is ongoing, skipping refresh: %s", listener));
            return false;
        }
        if (RefreshState.REFRESH_CONTINUOUSLY == state) {
            Logger.debug(TAG, String.format("This is an ongoing filter, skipping refresh: %s", listener));
            return false;
        }
        return true;
    }

    // Role of the callback handler is to handle callbacks from the registrar
    public final synchronized void createCallbackHandler() {
        if (handlerCallback == null) {
            handlerCallback = new AsyncExecutor(this);
        }
        callbackHandler = DeviceUtils.createServerWithConfig(TAG,
                new ServiceFeature[] { handlerCallback }, MAX_CALLBACK_THREADS, null);
    }

    public final Device toDiscoveredService(DiscoveredService service) {
        // Same as buildService with no extra options.
        return buildService(service, null);
    }

    /**
     * Builds the endpoint from the device details and the service description, records the channel
     * ids, and applies the extras last.
     */
    public final Device buildService(DiscoveredService service
            , Map<String, String> extras) {
        ServiceEndpoint.ServiceEndpointBuilder builder = new ServiceEndpoint.ServiceEndpointBuilder();

        builder.fromDeviceDetails(service.getDevice());
        builder.fromDeviceConfig(service.getServiceDescription());

        List<String> channelList = service.getChannelIds();
        builder.putListOption("DISCOVERED_CHANNEL_IDS", channelList);

        // The address is added only when both the channel list and the device routes contain
        // "inet"; a route alone, with no such channel, adds nothing.
        if (channelList.contains("inet")) {
            Map<String, Route> routeMap = service.getDevice().getRoutes();
            if (routeMap.containsKey("inet")) {
                builder.putOption("IPv4Address", routeMap.get(
                        "inet").getAddress());
            }
        }

        applyExtras(builder, extras);

        return new ServiceEndpoint(builder);
    }

    /**
     * The returned connection is not yet connected: callers call getConnectedClient on it and must
     * close it themselves.
     */
    public ServiceConnection2<AuthDaemonInternal.Iface, AuthDaemonInternal.Client> getAuthDaemonClient()
            throws TException {

        if (authDaemonDescription == null) {
            authDaemonDescription = lookupAuthDaemonDescription();
        }

        if (authDaemonDescription == null) {
            throw new TException("Unable to get AuthDaemonInternal description from registrar.");
        }

        // Connect to the daemon on the local device.
        return new ServiceConnection2<>(
                DeviceUtils.getLocalDevice(false), authDaemonDescription,
                new AuthDaemonInternal.Client.Factory());
    }

    /**
     * Asks the registrar for the services on the local device and returns the first one named
     * "amzn.auth.in", or null when the list is null or has no match. The registrar connection is
     * closed in finally on every path, including the early returns.
     */
    public final ServiceDescription2 lookupAuthDaemonDescription() throws TException {

        ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> sc = null;
        try {
            try {
                sc = DeviceUtils.openRegistrarClient(true);
                List<ServiceDescription2> services = sc.getClient2().getServicesByDevice(
                        DeviceUtils.getLocalDevice(false));

                if (services == null) {
                    return null;
                }

                for (ServiceDescription2 s : services) {
                    if ("amzn.auth.in".equals(s.getServiceName())) {
                        return s;
                    }
                }
            } catch (TException te) {
                // Connection and call failures are rethrown as a TException that keeps the cause.
                throw new TException(
                        "Failed to connect to registrar to get AuthDaemonInternal description.", te);
            }
            return null;
        } finally {
            if (sc != null) {
                sc.close();
            }
        }
    }

    /**
     * Each criterion becomes one entry, its name mapped to its serialized value, so SessionFilters
     * with the same criteria give equal maps, and all listener matching relies on that equality.
     */
    public final Map<String, String> convertFilter(@MethodOrParamMarker SessionFilter filter) {
        Map<String, String> convertedFilter = new HashMap<String, String>();

        for (Map.Entry<Criterion, Iterable> entry : filter.getCriteria().entrySet()) {
            convertedFilter.put(entry.getKey().getName()
                    , entry.getKey().serialize(entry.getValue()));
        }

        Logger.debug(TAG, String.format("getConvertedFilter returning: %s", convertedFilter));
        return convertedFilter;
    }

    /**
     * Never throws TException: a registrar failure is logged and gives an immutable empty list.
     */
    public final List<DeviceInfo> fetchDevices() {
        ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> sc = null;
        try {
            sc = DeviceUtils.openRegistrarClient(true);
            return sc.getConnectedClient().getDevicesAndAllExplorerRoutes();
        } catch(TException e) {
            Logger.error(TAG, "Cannot obtain devices from Registrar", e);
            return Collections.emptyList();
        } finally {
            // Close the connection
            if (sc != null) {
                sc.close();
            }
        }
    }

    /**
     * getConnectedClient is called here, so a failed connect throws before the caller uses the
     * connection. The caller owns the result and must close it.
     */
    public ServiceConnection2<RegistrarService.Iface, RegistrarService.Client> createRegistrarConnection()
            throws TException {
        ServiceConnection2<RegistrarService.Iface, RegistrarService.Client> sc =
                new ServiceConnection2<>(
                        ENDPOINT_DESCRIPTION, new RegistrarService.Client.Factory());
        sc.getConnectedClient();
        return sc;
    }

    /**
     * Example: a filter that FilterMatcher reports as having proximity or channels gets
     * REFRESH_STARTED; anything else gets REFRESH_CONTINUOUSLY.
     */
    public final RefreshState determineRefreshState(Map<String, String> stringFilter) {
        if (new FilterMatcher(stringFilter).hasProximityOrChannels()) {
            return RefreshState.REFRESH_STARTED;
        }
        return RefreshState.REFRESH_CONTINUOUSLY;
    }


    /**
     * Converts a platform list of discovered services into a list of wp Devices
     *
     * @param discoveredServices
     *
     * @return List of services
     */
    public final List<Device> convertServices(@MethodOrParamMarker List<DiscoveredService> discoveredServices) {

        List<Device> output = new ArrayList<>();
        for (DiscoveredService service : discoveredServices) {

            if (!DeviceUtils.isRelayService(service.getServiceDescription())) {
                output.add(toDiscoveredService(service));
                continue;
            }

            // This is a relay service, make sure it has a certificate before reporting it
            ServiceConnection2<AuthDaemonInternal.Iface, AuthDaemonInternal.Client> sc = null;
            try {
                sc = getAuthDaemonClient();

                AuthDaemonInternal.Iface client = sc.getConnectedClient();

                if (client.getKeyDataFor(service.getDevice().getUuid()).isEmpty()) {
                    Logger.warning(TAG, String.format(
                            "Ignoring service %s hosted on %s because no certificate",
                            service.getServiceDescription().serviceId, DeviceUtils.describeDevice(
                                    service.getDevice())));
                    // The continue still runs the finally block, so the connection is closed.
                    continue;
                }

                String sn = DeviceUtils.getDeviceSerial(service.getDevice());
                if (sn != null) {
                    output.add(toDiscoveredService(service));
                } else {
                    Map<String, String> extrasMap = new HashMap<String, String>();
                    extrasMap.put("tcommDeviceSerial",
                            client.getDeviceSerialNumberFor(service.getDevice().getUuid())
                    );
                    extrasMap.put("deviceAmazonType",
                            client.getDeviceTypeFor(service.getDevice().getUuid())
                    );
                    output.add(buildService(service, extrasMap));
                }

            } catch (TException e) {
                Logger.error(TAG,  "Failure when communicating with AuthDaemonInternal service in core", e);
            } finally {
                if (sc != null) {
                    sc.close();
                }
            }

        }
        return output;
    }

    public void onWhisperPlatformReady() {
        whisperPlatform.onServiceDiscoveryReady();
    }

    /**
     * Notification that the calbedor platform is no longer available.
     * Shuts down the callback handler and drops all the listeners.
     */
    public synchronized void onPlatformNotReady() {
        Logger.debug(TAG, "onPlatformNotReady");

        ServiceContainer handler = this.callbackHandler;
        if (handler != null) {
            handler.shutdown();
        }

        // clear the pending refreshes
        synchronized (pendingRefreshes) {
            listenerStates.clear();
            pendingRefreshes.clear();
        }

        synchronized (filtersByListener) {
            filtersByListener.clear();
        }
    }

    /**
     * Notification that the calbedor platform is now available
     */
    public synchronized void onPlatformReady() {
        Logger.debug(TAG, "onPlatformReady");

        if (whisperPlatform.isStarted()) {
            Logger.info(TAG, "onPlatformReady: wp was ready", null);
            whisperPlatform.onServiceDiscoveryReady();
        } else {
            Logger.info(TAG, "onPlatformReady: create and start up callback handler", null);
            createCallbackHandler();
            startCallbackHandler2();
        }
    }

}
