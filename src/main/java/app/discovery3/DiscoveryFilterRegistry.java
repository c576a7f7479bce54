/*
 * Keeps two maps keyed by FilterMatcher: registered CallbackInfo lists (filters) and
 * DiscoveryListener lists (callbacks). addFilter and removeCallbackFilter change filter lists
 * while holding the filters map's monitor. removeFilter drops a matcher's listener list once its
 * last callback is gone, keeping the two maps in step. Callback lists are copy-on-write, so
 * readers such as hasFilter and getFilters iterate them without locking.
 */
package app.discovery3;

import app.annotation.MethodOrParamMarker;
import app.discovery2.CallbackInfo;
import app.discovery2.DiscoveryListener;
import app.filter.FilterMatcher;
import app.util.DeviceUtils;
import app.util.Logger;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryFilterRegistry {
    public static final String TAG = "DiscoveryFilterRegistry";
    public ConcurrentMap<FilterMatcher, List<CallbackInfo>> filters;
    public ConcurrentMap<FilterMatcher, List<DiscoveryListener>> callbacks;

    public DiscoveryFilterRegistry() {
        filters = new ConcurrentHashMap<FilterMatcher, List<CallbackInfo>>();
        callbacks = new ConcurrentHashMap<FilterMatcher, List<DiscoveryListener>>();
    }

    public void addFilter(@MethodOrParamMarker FilterMatcher matcher,
            @MethodOrParamMarker CallbackInfo cb) {
        Logger.info(TAG,
                String.format("addFilter: %s, %s",
                        matcher,
                        DeviceUtils.describeDeviceCb(cb)));
        // Holding the filters monitor makes get, create and put one step, so two concurrent adds
        // for a new matcher share a single list.
        synchronized(filters) {
            List<CallbackInfo> cbs = filters.get(matcher);
            if (cbs == null) {
                Logger.verbose(TAG,
                        String.format("addFilter: creating new list for %s", matcher),
                        null);
                cbs = new CopyOnWriteArrayList<CallbackInfo>();
                filters.put(matcher, cbs);
            }
            // Duplicates are detected with equals, so each callback appears at most once per
            // matcher.
            if (!cbs.contains(cb)) {
                cbs.add(cb);
            }
            Logger.verbose(TAG,
                    String.format("addFilter: %s, adding %s, has %d",
                            matcher,
                            DeviceUtils.describeDeviceCb(cb),
                            cbs.size()),
                    null);
        }
    }

    public void clearCallbacks(@MethodOrParamMarker FilterMatcher matcher) {
        callbacks.remove(matcher);
    }

    public boolean hasFilter(@MethodOrParamMarker CallbackInfo cb) {
        for (List<CallbackInfo> cbs : filters.values()) {
            if (cbs.contains(cb)) {
                return true;
            }
        }
        return false;
    }

    public List<CallbackInfo> getFilters(@MethodOrParamMarker FilterMatcher matcher) {
        List<CallbackInfo> cbs = filters.get(matcher);
        // Returns the live list, not a copy; an unknown matcher gets an immutable empty list.
        return cbs == null ? Collections.<CallbackInfo>emptyList() : cbs;
    }

    public Set<FilterMatcher> getKeys() {
        // A live key view of the concurrent map, reflecting later adds and removals.
        return filters.keySet();
    }

    public List<DiscoveryListener> getCallbacks(@MethodOrParamMarker FilterMatcher matcher) {
        // Returns null for a matcher with no listener list, unlike getFilters.
        return callbacks.get(matcher);
    }

    /**
     * Synchronizes on this object rather than on filters; returns true as soon as one matcher
     * reports isSameAccount as false.
     */
    public synchronized boolean hasPendingKeys() {
        for (FilterMatcher matcher : filters.keySet()) {
            if (!matcher.isSameAccount()) {
                return true;
            }
        }
        return false;
    }

    public final boolean removeCallbackFilter(@MethodOrParamMarker FilterMatcher matcher,
            @MethodOrParamMarker CallbackInfo cb) {
        synchronized(filters) {
            List<CallbackInfo> cbs = filters.get(matcher);
            if (cbs == null) {
                // An unknown matcher also returns true, so removeFilter still clears any listener
                // list stored for it.
                return true;
            }

            cbs.remove(cb);
            Logger.debug(TAG,
                    String.format("removeCallback: %s, removing %s, has %d",
                    matcher,
                    DeviceUtils.describeDeviceCb(cb),
                    cbs.size()));

            // The matcher goes with its last callback, which keeps empty lists out of filters and
            // out of getKeys.
            if (cbs.isEmpty()) {
                filters.remove(matcher);
                Logger.verbose(TAG, String.format("removeCallback, removed entry: %s", matcher), null);
                return true;
            }
            return false;
        }
    }

    public void removeFilter(@MethodOrParamMarker FilterMatcher matcher,
            @MethodOrParamMarker CallbackInfo cb) {
        Logger.info(TAG,
                String.format("removeFilter: %s, %s",
                        matcher,
                        DeviceUtils.describeDeviceCb(cb)));
        synchronized(filters) {
            // The nested lock on filters is reentrant, and holding it across both steps stops an
            // addFilter from landing between the callback removal and the listener cleanup.
            if (removeCallbackFilter(matcher, cb)) {
                callbacks.remove(matcher);
            }
        }
    }

    public void putCallbacks(@MethodOrParamMarker FilterMatcher matcher,
            @MethodOrParamMarker List<DiscoveryListener> cbs) {
        // Replaces any list already stored for the matcher.
        callbacks.put(matcher, cbs);
    }
}
