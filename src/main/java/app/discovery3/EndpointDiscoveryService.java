/*
 * Thrift service that lets clients register search filters with a callback, matches registry
 * devices against each filter, and pushes service lists and refresh-complete events back to those
 * callbacks. addSearchListener and refreshSearch build a FilterMatcher and may hand registrar
 * searches to the main thread. They then call findServices and notifyServiceUpdate, which stores
 * the list in callbackStore and invokes every callback registered for the filter. updateServices
 * later recomputes each stored list from device-cache entries. Timed searches are tracked by
 * explorer id in refreshingExplorerIds and in PendingCallback entries, both guarded by the
 * refreshingExplorerIds monitor; onSearchComplete or the search timer empties them and fires
 * REFRESH_COMPLETE.
 */
package app.discovery3;

import app.annotation.AnnotationHolder;
import app.annotation.MethodOrParamMarker;
import app.annotation.MethodOrParamTag;
import app.discovery2.CallbackInfo;
import app.discovery2.Device;
import app.discovery2.DeviceInfo;
import app.discovery2.EndpointDiscovery;
import app.discovery2.ServiceDescription2;
import app.discovery2.ServiceListener;
import app.discovery2.ServiceMatch;
import app.filter.FilterMatcher;
import app.util.Logger;
import app.util.ServiceConnection2;
import app.util.StringUtils;
import app.util.ThreadUtils;
import app.util.TransportUtil;
import app.util.WhisperLinkUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import platform.BaseService;

public class EndpointDiscoveryService extends BaseService implements EndpointDiscovery.Iface {

    public static final String LOG_TAG = "EndpointDiscoveryService";

    /**
     * Default search timeout in ms. When it elapses, pending searches are completed.
     */
    public static final int DEFAULT_TIMEOUT_MS = 60000;
    public static ServiceDescription2 ENDPOINT_DESCRIPTION = new ServiceDescription2("amzn.endpoint",
            null,
            3,
            0,
            0, /* serverProtocolMinimumClientVersion */
            (short) 1 /* protocolVersion */);

    //Current value for search timeout
    public static int searchTimeoutMs = DEFAULT_TIMEOUT_MS;

    /**
     * Selects which listener method invokeCallback calls: onServicesUpdated with the service list,
     * or onRefreshComplete with only the original filters.
     */
    public enum CallbackEvent {
        SERVICE_UPDATE,
        REFRESH_COMPLETE,
    }

    /**
     * One shared stub, passed to callbackInvoker.addListener by registerListener for every
     * callback registered here.
     */
    public static ServiceListener.Callbacks.Stub registrationInfo = new ServiceListener.Callbacks.Stub();

    /**
     * Source of the discovery manager's registry and its lock, and target of the searchAll,
     * cancelSearch and verifyConnectivity calls made below.
     */
    public final RegistrarService registrar;

    /**
     * A data store which manages an association between a set of filters and a set of methods to notify services discovered with the filters
     */
    public DiscoveryFilterRegistry callbackStore;

    /**
     * Registry used to add, remove and invoke listener callbacks
     */
    public final CallbackRegistry callbackInvoker;

    /**
     * Compared with each candidate device in matchFilter for the same-account or same-household
     * check; it stays null until setLocalDevice is called.
     */
    public Device localDevice;

    /**
     * Explorer ids with a timed search in progress, kept free of duplicates by startTimedSearch.
     * Its monitor also guards pendingCallbacks. Ids leave it only through onSearchComplete or the
     * error path of SearchCompleteTask.
     */
    @AnnotationHolder.NamedValue("refreshExplorerIds")
    public List<String> refreshingExplorerIds = new ArrayList<String>();

    /**
     * Callbacks waiting for REFRESH_COMPLETE, each with the explorer ids it still waits on. Every
     * read and write of this list happens while holding refreshingExplorerIds.
     */
    @AnnotationHolder.NamedValue("refreshExplorerIds")
    public List<PendingCallback> pendingCallbacks = new ArrayList<PendingCallback>();

    /**
     * At most one live timer exists, because scheduleSearchTimer cancels the previous one before
     * creating the next.
     */
    public Timer searchTimer = null;

    /**
     * Starts with an empty filter registry; matching against the local device only works after
     * setLocalDevice.
     */
    public EndpointDiscoveryService(RegistrarService registrar, CallbackRegistry callbackInvoker) {
        this.registrar = registrar;
        this.callbackInvoker = callbackInvoker;
        callbackStore = new DiscoveryFilterRegistry();
    }

    // Removes and returns the first service whose device has the given uuid
    public static ServiceMatch takeServiceById(List<ServiceMatch> services, String serviceId) {
        // Linear scan that stops at the first hit, so a list holding two matches for the same uuid
        // keeps the second one. It returns null when nothing matches, and serviceId must be
        // non-null because equals is called on it.
        int size = services.size();
        for (int i = 0; i < size; i++) {
            ServiceMatch service = services.get(i);
            String currServiceId = service.getDevice().getUuid();
            if (serviceId.equals(currServiceId)) {
                return services.remove(i);
            }
        }
        return null;
    }

    /**
     * Rejects null arguments, then registers the callback only if this filter/callback pair is
     * new, so repeating the call adds no second listener. The searches and the immediate
     * notification still run on every call, and notifyServiceUpdate reports the current list to
     * every callback of the filter, not only to the caller.
     */
    @Override
    public void addSearchListener(Map<String, String> filterMap, CallbackInfo callbackInfo) {
        if (filterMap == null) {
            throw new IllegalArgumentException("filter cannot be null.");
        }
        if (callbackInfo == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }

        // Lock order is the registry lock first and then callbackStore; refreshSearch takes them
        // in the same order.
        synchronized (registrar.getDiscoveryManager().getRegistry().getLock()) {
            synchronized (callbackStore) {
                FilterMatcher filter = new FilterMatcher(filterMap);

                if (!callbackStore.getFilters(filter).contains(callbackInfo)) {
                    registerListener(callbackInfo);
                    callbackStore.addFilter(filter, callbackInfo);
                }
                // Both searches are handed to ThreadUtils.executeOnMainThreadTagged rather than
                // run inline, while findServices below reads the registry as it stands now.
                startAnyAccountSearch(filter);
                startTimedSearch(filter, callbackInfo);
                List<ServiceMatch> services = findServices(filter);
                notifyServiceUpdate(filter, services);
            }
        }
    }

    @Override
    public Class<?>[] getServiceInterfaces() {
        return new Class<?>[]{ ServiceListener.class };
    }

    @Override
    public Object getHandler() {
        return this;
    }

    /**
     * One REFRESH_COMPLETE waiting on a set of explorers. The constructor copies the given ids
     * into its own list, so onSearchComplete can shrink it without touching the caller's list.
     */
    public static class PendingCallback {
        public PendingCallback(FilterMatcher filter, CallbackInfo callback, List<String> activeExplorerIds) {
            this.filter = filter;
            this.callback = callback;
            this.activeExplorerIds.addAll(activeExplorerIds);
        }

        public FilterMatcher filter;
        public CallbackInfo callback;
        public List<String> activeExplorerIds = new ArrayList<String>();
    }

    /**
     * Remove the given explorer from the list of active explorers and trigger the callback if
     * there are none left, or the explorer is null, indicating a timeout.
     * @param explorerId The explorer to remove, or null if the scheduled timer has fired so we
     * remove all explorers.
     */
    public void onSearchComplete(String explorerId) {
        // Ready callbacks are collected under the lock and invoked only after it is released, so
        // no listener call runs while refreshingExplorerIds is held.
        List<PendingCallback> readyCallbacks = new ArrayList<PendingCallback>();
        synchronized (refreshingExplorerIds) {
            if (explorerId != null) {
                // A non-null id that is not in the list returns at once without touching
                // pendingCallbacks, so a second completion report for the same explorer has no
                // effect.
                if (!refreshingExplorerIds.remove(explorerId)) {
                    // This explorer is not known to us, therefore we've previously handled
                    // completion for it, ignore it
                    return;
                }
            }
            Logger.debug(LOG_TAG, String.format(
                    "searchComplete with %s, refreshingExplorerIds is now: %s",
                    explorerId, refreshingExplorerIds));
            Iterator<PendingCallback> iter = pendingCallbacks.iterator();
            while (iter.hasNext()) {
                PendingCallback cb = iter.next();
                // A null id empties every pending list and makes all of them ready. With a real
                // id, pending lists [a, b] and [a] react to completing a by firing only the
                // second; completing b later fires the first.
                if (explorerId == null) {
                    cb.activeExplorerIds.clear();
                } else {
                    cb.activeExplorerIds.remove(explorerId);
                }
                Logger.warn(LOG_TAG, String.format("updated activeExplorerIds to %s for filter %s",
                        cb.activeExplorerIds, cb.filter), null);
                // A callback created with an empty id list is ready here on the very next
                // completion, whether from an explorer or from the timer.
                if (cb.activeExplorerIds.isEmpty()) {
                    readyCallbacks.add(cb);
                    iter.remove();
                }
            }
        }
        for (PendingCallback cb : readyCallbacks) {
            // services is null for REFRESH_COMPLETE; the validator in invokeCallback never reads
            // it for that event.
            invokeCallback(cb.callback, cb.filter, CallbackEvent.REFRESH_COMPLETE, null);
        }
    }

    /**
     * Returns false without searching when the filter has no proximity or channel criteria, or
     * when the filter/callback pair was never added. Otherwise it calls clearCallbacks for the
     * filter, starts a new timed search, reports the freshly found services to every callback of
     * the filter and returns true.
     */
    @Override
    public boolean refreshSearch(Map<String, String> filterMap, CallbackInfo callbackInfo) {
        Logger.info(LOG_TAG, String.format("refresh: %s", filterMap));
        if (filterMap == null) {
            throw new IllegalArgumentException("filter cannot be null.");
        }
        if (callbackInfo == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        FilterMatcher filter = new FilterMatcher(filterMap);
        if (!filter.hasProximityOrChannels()) {
            Logger.warn(LOG_TAG, "Skip refresh. Not a timed search", null);
            return false;
        }
        synchronized (registrar.getDiscoveryManager().getRegistry().getLock()) {
            synchronized (callbackStore) {
                if (callbackStore.getFilters(filter).contains(callbackInfo) == false) {
                    Logger.warn(LOG_TAG, "Skip refresh. Do not know the filter/callback", null);
                    return false;
                }
                callbackStore.clearCallbacks(filter);
                startTimedSearch(filter, callbackInfo);
                List<ServiceMatch> services = findServices(filter);
                notifyServiceUpdate(filter, services);
            }
            return true;
        }
    }

    @Override
    public TProcessor getProcessor() {
        return new EndpointDiscovery.Processor<EndpointDiscoveryService>(this);
    }

    @Override
    public ServiceDescription2 getDescription() {
        return ENDPOINT_DESCRIPTION;
    }

    /**
     * An IllegalArgumentException from callbackInvoker is logged and swallowed, so
     * addSearchListener still stores the filter even when the listener was not added.
     */
    public final void registerListener(@MethodOrParamTag CallbackInfo callbackInfo) {
        try {
            callbackInvoker.addListener(callbackInfo, registrationInfo, ServiceListener.class);
        } catch (IllegalArgumentException e) {
            Logger.warn(LOG_TAG, "Illegal add listener argument: " + WhisperLinkUtil.describeDeviceCb(callbackInfo) + " Reason:" + e.getMessage());
        }
    }

    /**
     * Duplicates are decided by Device equality through List.contains, at the cost of one linear
     * scan per call.
     */
    public final void addUniqueDevice(List<Device> list, Device device) {
        if (!list.contains(device)) {
            list.add(device);
        }
    }

    /**
     * Takes the refreshingExplorerIds monitor because that lock guards pendingCallbacks too.
     */
    public final void addPendingCallback(FilterMatcher filter, CallbackInfo callbackInfo,
            List<String> activeExplorerIds) {
        synchronized (refreshingExplorerIds) {
            pendingCallbacks.add(new PendingCallback(filter, callbackInfo, activeExplorerIds));
        }
    }

    /**
     * An empty service identifier, as judged by StringUtils.isEmpty, yields an immutable empty
     * list without touching the registry or checking connectivity. Otherwise every device the
     * registry lists for the service goes through collectServices.
     */
    public final List<ServiceMatch> findServices(FilterMatcher filter) {
        final String serviceId = filter.getServiceIdentifier();
        if (StringUtils.isEmpty(serviceId)) {
            return Collections.emptyList();
        }

        List<DeviceInfo> deviceList = registrar.getDiscoveryManager().getRegistry().getDevicesByService(serviceId);
        return collectServices(filter, deviceList);
    }

    /**
     * A TException from the registrar is logged and not rethrown, so collectServices still returns
     * its matches.
     */
    public final void verifyConnectivity(List<Device> devices) {
        try {
            registrar.verifyConnectivity(devices);

        } catch (TException e) {
            Logger.error(LOG_TAG, "Exception in verifying connectivity with registrar", e);
        }
    }

    /**
     * Find the devices that matched the filter
     * @return List of {@link ServiceMatch} for the matching devices
     */
    public final List<ServiceMatch> collectServices(FilterMatcher filter, List<DeviceInfo> deviceList) {
        // Only the first description in each DeviceInfo's service list is reported, so every
        // DeviceInfo needs at least one description.
        List<ServiceMatch> services = new ArrayList<ServiceMatch>();
        List<Device> unique = new ArrayList<Device>();

        for (DeviceInfo entry : deviceList) {
            Device device = entry.getDevice();
            ServiceDescription2 description = entry.getServices().get(0);
            // An empty newServices together with false skips the pending-transport step. The
            // channels reported in each ServiceMatch are result.transports, which is the filter's
            // channel list, not the channels the device offers.
            FilterResult result = matchFilter(filter, device, Collections.<String>emptyList(), false);
            if (result.hasMatch()) {
                Logger.debug(LOG_TAG, String.format("getServicesForFilter: adding: "
                        + "Device: %s, Description: %s, channel: %s", WhisperLinkUtil.describeDevice(device), description, result.transports));
                services.add(new ServiceMatch(device, description, result.transports));
                // A device that appears in two entries still gets one connectivity check, because
                // unique holds each Device once.
                addUniqueDevice(unique, device);
            }
            else {
                Logger.debug(LOG_TAG, "getServicesForFilter: did not pass filter, uuid=" + device.getUuid());
            }
        }

        // Connectivity is verified once for the whole batch, after all entries have been filtered.
        verifyConnectivity(unique);
        return services;
    }

    /**
     * With no callback for the filter this logs and returns. The services were already stored by
     * notifyServiceUpdate, but nobody is told about them.
     */
    public final void notifyCallbacks(FilterMatcher filter, CallbackEvent eventType,
            List<ServiceMatch> services) {
        List<CallbackInfo> filterCallbacks = callbackStore.getFilters(filter);
        if (filterCallbacks.isEmpty()) {
            Logger.warn(LOG_TAG, String.format("There is no callback for filter:%s",filter));
            return;
        }
        Logger.debug(LOG_TAG, String.format("Listener count for %s is %d", filter, filterCallbacks.size()));

        for (CallbackInfo callback : filterCallbacks) {
            invokeCallback(callback, filter, eventType, services);
        }
    }

    /**
     * The listener is called through a copy of callbackInfo, and WhisperLinkUtil.refreshDevice is
     * applied to that copy only. Cleanup after a failure uses the original callbackInfo.
     */
    public final void invokeCallback(CallbackInfo callbackInfo, final FilterMatcher filter,
            final CallbackEvent event, final List<ServiceMatch> services) {
        final CallbackInfo copy = callbackInfo.copy();
        WhisperLinkUtil.refreshDevice(copy);

        CallbackRegistry.CallbackResult result = callbackInvoker.invoke(copy, new ServiceConnection2.ConnectionValidator<ServiceListener.Iface>() {
            @Override
            public boolean validate(ServiceListener.Iface client) throws TException {
                // The event picks the listener method, and the validator returns whatever that
                // method returns.
                switch (event) {
                    case SERVICE_UPDATE:
                        Logger.info(LOG_TAG, String.format("servicesUpdate: cb=%s filter=%s count=%d",
                                WhisperLinkUtil.describeDeviceCb(copy), filter, services.size()));
                        return client.onServicesUpdated(filter.getOriginalFilters(), services);
                    case REFRESH_COMPLETE:
                        Logger.info(LOG_TAG, String.format("refreshComplete cb:%s, filter:%s",
                                WhisperLinkUtil.describeDeviceCb(copy), filter));
                        return client.onRefreshComplete(filter.getOriginalFilters());
                    default:
                        throw new TException("Method is not found: " + event);
                }
            }
            @Override
            public void onError(int errorCode) throws TException {
                Logger.error(LOG_TAG, "Failed to connect to service updated callback: " + errorCode);
                // Only error code 1006 drops the filter/callback pair; any other code is just
                // logged.
                if (errorCode == 1006) {
                    removeFilterCallback(filter, callbackInfo);
                }
            }
        });

        // NO_CALLBACK_DATA also drops the pair through removeFilterCallback, which unregisters the
        // listener once it has no filters left. REJECTED_EXCEPTION is only logged, and the pair
        // stays registered.
        if (result == CallbackRegistry.CallbackResult.NO_CALLBACK_DATA) {
            removeFilterCallback(filter, callbackInfo);
        }
        else if (result == CallbackRegistry.CallbackResult.REJECTED_EXCEPTION) {
            Logger.warn(LOG_TAG, "RejectedExecutionException when invokeCachedCallbackForDevice for " + WhisperLinkUtil.describeDeviceCb(callbackInfo));
        }
    }

    /**
     * True when callbackStore reports pending keys; startAnyAccountSearch uses this to decide
     * whether to call registrar.searchAll at all.
     */
    public final boolean hasAnyAccountFilter() {
        return callbackStore.hasPendingKeys();
    }

    /**
     * A failed account or household check returns a default instance whose lists are null.
     * hasMatch tests passed first, so it returns false without reading matchedTransports, and
     * pendingTransports is filled only when matchFilter is asked for it.
     */
    public static class FilterResult {
        public boolean passed = false;
        public List<String> transports;
        public List<String> matchedTransports;
        public List<String> pendingTransports;

        public final boolean hasMatch() {
            return this.passed && !this.matchedTransports.isEmpty();
        }
    }

    /**
     * Test whether the device matches on account and the provided filter.
     * @param newServices transports to leave out of the pending transports
     * @param endOnTransNotMatch true to also compute the pending transports
     * @return FilterResult. hasMatch() iff we did match. transports is the filter's channel list,
     * matchedTransports the channels the device offers and pendingTransports the matched ones
     * not in newServices
     */
    public final FilterResult matchFilter(FilterMatcher filterMatcher, Device device,
            List<String> newServices, boolean endOnTransNotMatch) {
        // isSameHousehold selects which local-device check applies. Only one of the two checks
        // runs, and failing it ends the match with an empty result.
        if (filterMatcher.isSameHousehold()) {
            if (!filterMatcher.passesSameHousehold(device, localDevice)) {
                return new FilterResult();
            }
        } else if (!filterMatcher.passesSameAccount(device, localDevice)) {
            return new FilterResult();
        }
        List<String> transports = filterMatcher.getChannels();
        List<String> matchedTransports;
        // When the filter names no channels, every property key of the device counts as a matched
        // channel, and transports stays the filter's empty list.
        if (transports.isEmpty()) {
            matchedTransports = new ArrayList<String>(device.getProperties().keySet());
        } else {
            matchedTransports = new ArrayList<String>(transports);
            // Walking backwards lets remove(i) drop entries without skipping the next one.
            // Example: channels [inet, cloud, bt] with device properties holding only bt and cloud
            // leave matchedTransports as [cloud, bt].
            for (int i = matchedTransports.size() - 1; i >= 0; i--) {
                if (!device.getProperties().containsKey(matchedTransports.get(i))) {
                    // The channel specified by the search is not available.
                    matchedTransports.remove(i);
                }
            }
            // The list returned by getChannels is then reordered in place: in the example, cloud
            // is removed and reinserted at index 0, giving [cloud, inet, bt]. A single-channel
            // list or an empty match leaves it untouched.
            if (transports.size() > 1 && !matchedTransports.isEmpty()) {
                // Move the first available channel to the front of the filter's channel list.
                transports.remove(matchedTransports.get(0));
                transports.add(0, matchedTransports.get(0));
            }
        }
        FilterResult result = new FilterResult();
        result.passed = true;
        // This is the list object getChannels returned, not a copy, and every ServiceMatch built
        // from this result receives that same object.
        result.transports = transports;
        result.matchedTransports = matchedTransports;

        // Example: matched [cloud, bt] and newServices [bt] give pendingTransports [cloud]. When
        // endOnTransNotMatch is false, pendingTransports stays null.
        if (endOnTransNotMatch) {
            List<String> pendingTransports = new ArrayList<String>(matchedTransports);
            for (int i = pendingTransports.size() - 1; i >= 0; i--) {
                if (newServices.contains(pendingTransports.get(i))) {
                    pendingTransports.remove(i);
                }
            }
            result.pendingTransports = pendingTransports;
        }
        return result;
    }

    /**
     * Updates the services of every registered filter from the given entries and notifies
     * the callbacks of the filters whose services changed.
     *
     * @param entries A list of device entries
     */
    public void updateServices(List<DeviceCache.Entry> entries) {
        // For each filter, the list named unmatched starts as the stored services and ends as the
        // new list to publish. noticeSent records whether any entry removed, replaced or added a
        // match.
        synchronized (callbackStore) {
            for (FilterMatcher filter : callbackStore.getKeys()) {
                List<ServiceMatch> unmatched = new ArrayList<ServiceMatch>();
                unmatched.addAll(callbackStore.getCallbacks(filter));
                List<ServiceMatch> newOnTrans = new ArrayList<ServiceMatch>(); //devices with additional connections
                boolean noticeSent = false;

                for(DeviceCache.Entry cached_entry : entries) {
                    // An entry whose channel presence map holds the filter's service id only drops
                    // that device's previous match from the list.
                    if (cached_entry.getChannelPresence().containsKey(filter.getServiceIdentifier())) {
                        ServiceMatch match = takeServiceById(unmatched, cached_entry.getInfo().getDevice().getUuid());
                        noticeSent |= (match != null);
                    } else {
                        ServiceDescription2 matched_desc = cached_entry.getServiceMap().get(filter.getServiceIdentifier());
                        if (null == matched_desc) {
                            // With no description in the service map, an entry is skipped when it
                            // is not direct, has no allowed channels and lists no extra channel
                            // for the service. Otherwise the loop below takes the first
                            // description in the device's full service list that has the filter's
                            // service id.
                            if (!cached_entry.isDirect() && cached_entry.getAllowedChannels().isEmpty() && cached_entry.getExtraChannels().containsKey(filter.getServiceIdentifier()) == false) {
                                continue;
                            }
                            for(ServiceDescription2 desc : cached_entry.getInfo().getServices()) {
                                if(desc.getServiceId().equals(filter.getServiceIdentifier())) { //matches
                                    matched_desc = desc;
                                    break;
                                }
                            }
                            if (matched_desc != null) {
                                // The device's previous match is taken out first, so a refreshed
                                // match replaces it instead of adding a second entry. Finding a
                                // previous match also switches on the pending-transport step, with
                                // the entry's allowed channels as newServices.
                                ServiceMatch match = takeServiceById(unmatched, cached_entry.getInfo().getDevice().getUuid());
                                noticeSent |= (match != null);
                                FilterResult addToMatches = matchFilter(filter, cached_entry.getInfo().getDevice(),
                                        cached_entry.getAllowedChannels(), (match != null));

                                if (addToMatches.hasMatch()) {
                                    ServiceMatch new_service = new ServiceMatch(cached_entry.getInfo().getDevice(), matched_desc, addToMatches.transports);
                                    // A device that was already listed goes to newOnTrans when all
                                    // its matched channels are among the allowed ones, or when the
                                    // entry has an extra channel for the service. Example: a
                                    // previous match with matched [inet, cloud] and allowed [inet,
                                    // cloud] leaves pending empty, so it goes to newOnTrans. A
                                    // first-time match, or one with channels still pending and no
                                    // extra channel, goes straight into unmatched.
                                    if (match != null && (addToMatches.pendingTransports.isEmpty() || cached_entry.getExtraChannels().containsKey(filter.getServiceIdentifier()))) {
                                        newOnTrans.add(new_service);
                                    } else {
                                        unmatched.add(new_service);
                                    }
                                    noticeSent = true;
                                } else {
                                    continue; //we don't match filter
                                }
                            } else {
                                continue;
                            }
                        } else {
                            // A description found in the service map is matched without pending
                            // transports and appended directly to unmatched.
                            FilterResult addToMatches = matchFilter(filter, cached_entry.getInfo().getDevice(),
                                    cached_entry.getAllowedChannels(), false);
                            if (addToMatches.hasMatch()) {
                                ServiceMatch new_service = new ServiceMatch(cached_entry.getInfo().getDevice(), matched_desc, addToMatches.transports);
                                unmatched.add(new_service);
                                noticeSent = true;
                            } else {
                                continue; //we don't match filter
                            }
                        }
                    }
                }

                // Nothing is sent or stored for a filter whose noticeSent stayed false. When
                // newOnTrans is non-empty, listeners get two updates: first without those devices,
                // then with them appended. The second notifyServiceUpdate also replaces what is
                // stored, so the store ends with the full list.
                if (noticeSent) {
                    if (!newOnTrans.isEmpty()) {
                        // The copy keeps the first published list unchanged when unmatched grows
                        // two lines below.
                        List<ServiceMatch> withoutExtraConn = new ArrayList<ServiceMatch>();
                        withoutExtraConn.addAll(unmatched);

                        notifyServiceUpdate(filter, withoutExtraConn);
                        unmatched.addAll(newOnTrans);
                    }
                    notifyServiceUpdate(filter, unmatched);
                }
            }
        }
    }

    /**
     * Stores before notifying, so the list is kept even when the filter has no callbacks left.
     */
    public final void notifyServiceUpdate(FilterMatcher filter, List<ServiceMatch> services) {
        storeServices(filter, services);
        notifyCallbacks(filter, CallbackEvent.SERVICE_UPDATE, services);
    }

    /**
     * Like registerListener, an IllegalArgumentException is logged and swallowed.
     */
    public final void unregisterListener(@MethodOrParamTag CallbackInfo callbackInfo) {
        try {
            callbackInvoker.removeListener(callbackInfo);
        } catch (IllegalArgumentException e) {
            Logger.warn(LOG_TAG, "Illegal remove listener argument: "
                    + WhisperLinkUtil.describeDeviceCb(callbackInfo)
                    + " Reason:" + e.getMessage());
        }
    }

    /**
     * Removes the pair under callbackStore and unregisters the listener only when no other filter
     * still uses it. Then, under the separate refreshingExplorerIds lock, it drops pending refresh
     * callbacks whose filter is equal and whose callback passes isSameAs. The two locks are taken
     * one after the other, never nested.
     */
    public final void removeFilterCallback(FilterMatcher filter, CallbackInfo callbackInfo) {
        if (callbackInfo == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        synchronized (callbackStore) {
            callbackStore.removeFilter(filter, callbackInfo);
            if (callbackStore.hasFilter(callbackInfo) == false) {
                unregisterListener(callbackInfo);
            }
        }
        synchronized (refreshingExplorerIds) {
            Iterator<PendingCallback> iter = pendingCallbacks.iterator();
            while (iter.hasNext()) {
                PendingCallback cb = iter.next();
                if (cb.filter.equals(filter) && callbackInfo.isSameAs(cb.callback)) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Runs on the timer's thread when searchTimeoutMs elapses. The ids are copied under the lock,
     * so cancelSearch is called without holding it. With no ids left, onSearchComplete(null) fires
     * every pending callback at once; otherwise the registrar is asked to cancel those explorers
     * and nothing fires here.
     */
    public class SearchCompleteTask extends TimerTask {
        @Override
        public void run() {
            List<String> explorers;
            synchronized (refreshingExplorerIds) {
                Logger.debug(LOG_TAG, String.format("Complete search for: %s", refreshingExplorerIds));
                explorers = new ArrayList<String>(refreshingExplorerIds);
            }
            try {
                if (explorers.isEmpty()) {
                    onSearchComplete(null);
                } else {
                    registrar.cancelSearch(explorers);
                }
            } catch (TException e) {
                Logger.error(LOG_TAG, "Exception in canceling searches", e);
                // If cancelling fails, all ids are cleared and onSearchComplete(null) completes
                // every pending callback anyway, so they still receive REFRESH_COMPLETE.
                synchronized (refreshingExplorerIds) {
                    refreshingExplorerIds.clear();
                }
                onSearchComplete(null);
            }
        }
    };

    /**
     * Each call restarts the countdown and drops the old task. With the default 60000 ms, a search
     * started 50 s into a countdown moves completion to 60 s after the new start. Every call
     * creates a new Timer named ServiceDiscoveryTimer, and the delay is read from searchTimeoutMs
     * at this moment.
     */
    public final void scheduleSearchTimer() {
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        searchTimer = new Timer("ServiceDiscoveryTimer");
        searchTimer.schedule(new SearchCompleteTask(), searchTimeoutMs);
        Logger.debug(LOG_TAG, String.format("scheduled search complete, %d", searchTimeoutMs));
    }

    /**
     * Sets the search timeout; a non-positive value restores the default.
     * @param timeoutMs
     */
    public void setSearchTimeout(int timeoutMs) {
        // Example: 5000 sets 5000 ms, while 0 or -1 restore 60000. The field is static, so the
        // value is shared by every instance and applies from the next scheduleSearchTimer call.
        if (timeoutMs > 0) {
            searchTimeoutMs = timeoutMs;
        }
        else {
            searchTimeoutMs = DEFAULT_TIMEOUT_MS;
        }
    }

    /**
     * Written under callbackStore, so it cannot change in the middle of updateServices or a
     * listener call, which hold the same monitor while matchFilter reads localDevice.
     */
    public void setLocalDevice(Device d) {
        synchronized (callbackStore) {
            localDevice = d;
        }
    }

    /**
     * Builds a fresh FilterMatcher from the map, so removal relies on FilterMatcher equality with
     * the one stored by addSearchListener. A null callback is rejected inside
     * removeFilterCallback.
     */
    @Override
    public void removeSearchListener(@MethodOrParamMarker Map<String, String> filterMap, @MethodOrParamMarker CallbackInfo callbackInfo) {
        if (filterMap == null) {
            throw new IllegalArgumentException("filter cannot be null.");
        }

        FilterMatcher filter = new FilterMatcher(filterMap);
        removeFilterCallback(filter, callbackInfo);
    }


    /**
     * Skips filters marked active-search-only, and returns when callbackStore has no pending keys.
     * Past that check anyAccount is true, so the posted searchAll receives two null lists and
     * false.
     */
    public final void startAnyAccountSearch(FilterMatcher filter) {
        if (filter.isActiveSearchOnly()) {
            Logger.debug(LOG_TAG, String.format("skip passive all account search: %s", filter));
            return;
        }
        final boolean anyAccount = hasAnyAccountFilter();
        Logger.debug(LOG_TAG, String.format("turnOnAnyAccountSearch, any account: %b", anyAccount));
        if (!anyAccount) {
            return;
        }

        ThreadUtils.executeOnMainThreadTagged("EndpointDiscoveryService_acctOn", new Runnable() {
            @Override
            public void run() {
                try {
                    registrar.searchAll(null, null, !anyAccount);
                } catch (TException e) {
                    Logger.error(LOG_TAG, "Exception in making specific searches", e);
                }
            }
        });
    }

    /**
     * Returns early when the filter is neither timed nor names active transports. Explorer ids are
     * added to refreshingExplorerIds on the calling thread, skipping any already present, so a
     * completion that arrives before the posted task runs is still recognised by onSearchComplete.
     */
    public final void startTimedSearch(final FilterMatcher filter, CallbackInfo callbackInfo) {
        final boolean isTimedSearch = filter.hasProximityOrChannels();
        final List<String> activeTransports = filter.getActiveTransports();
        Logger.debug(
                LOG_TAG,
                String.format(
                        "turn on timed search, filter: %s, isTimedSearch %b, activeTransports %s",
                        filter, isTimedSearch, activeTransports));
        if (!isTimedSearch && activeTransports.isEmpty()) {
            return;
        }

        // Send the search filter (including transport filter) to the registrar to turn on the
        // explorers according to the filter.
        final List<String> explorerIds = new ArrayList<String>(
                TransportUtil.toDiscoveryNames(activeTransports));
        synchronized (refreshingExplorerIds) {
            for (String explorerId : explorerIds) {
                if (!refreshingExplorerIds.contains(explorerId)) {
                    refreshingExplorerIds.add(explorerId);
                }
            }
        }
        ThreadUtils.executeOnMainThreadTagged("EndpointDiscoveryService_tmdOn", new Runnable() {
            @Override
            public void run() {
                // searchAll runs only for a non-empty id list. A TException from it skips both
                // addPendingCallback and scheduleSearchTimer.
                try {
                    if (!explorerIds.isEmpty()) {
                        Logger.debug(
                                LOG_TAG,
                                String.format(
                                        "turn on timed active transport searches, same account: %b, explorers: %s",
                                        filter.isSameAccount(), explorerIds));
                        registrar.searchAll(null, explorerIds, filter.isSameAccount());
                    }

                    // Example: a timed filter with no active transports has an empty explorerIds
                    // list, so no searchAll call is made. Its pending callback then fires on the
                    // next completion or when the timer expires.
                    addPendingCallback(filter, callbackInfo, explorerIds);
                    scheduleSearchTimer();
                } catch (TException e) {
                    Logger.error(LOG_TAG, "Exception in making specific searches", e);
                }
            }
        });
    }

    /**
     * Hands the list to callbackStore.putCallbacks; updateServices reads the filter's list back
     * through getCallbacks.
     */
    public final void storeServices(FilterMatcher filter, List<ServiceMatch> services) {
        callbackStore.putCallbacks(filter, services);
    }
}
