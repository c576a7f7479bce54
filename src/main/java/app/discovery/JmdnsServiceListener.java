/*
 * Receives JmDNS events for the searched service type and forwards them to a JmdnsServiceManager
 * after dropping names that contain the local device uuid. An added service goes to
 * manager.resolveService, which either reuses a known device or asks JmDNS, through JmdnsManager,
 * to resolve it. The resolved event then comes back to serviceResolved, which makes sure a record
 * exists and runs the resolution on a worker thread. resolvingServiceNames keeps the same name
 * from being resolved twice at once.
 */
package app.discovery;

import app.annotation.AnnotationHolder.NamedValue;
import app.discovery3.DiscoveryExplorer;
import app.discovery3.DiscoveryManager2;
import app.util.Logger;
import app.util.ThreadUtils;
import app.util.WhisperLinkUtil;
import java.util.Set;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

/**
 * Listens for discovery messages and determines if services have been resolved or removed.
 */
public class JmdnsServiceListener implements ServiceListener {
    public static final String TAG = "JmdnsServiceListener";
    public static final String RESOLVE_TAG = "ResolveService";
    public static final int RESOLVE_LIMIT = 5;

    //Handle synchronous access to resolving set only
    public Object resolvingLock = new Object();
    //Set to hold service names that are currently being processed for resolution.
    @NamedValue("resolvingServiceNamesLock")
    public Set<String> resolvingServiceNames;

    public JmdnsServiceManager manager;

    public JmdnsServiceListener(DiscoveryExplorer config, JmdnsManager mListener, DiscoveryManager2 discoveryManager) {
        resolvingServiceNames = SynchronizedSets.newSynchronizedSet();
        manager = new JmdnsServiceManager(config, mListener, discoveryManager);
    }

    @Override
    public void serviceResolved(ServiceEvent event) {
        final String serviceName = event.getName();

        Logger.debug(TAG, String.format("Service Resolved: Service Name: %s Service Type:  %s", serviceName, event.getType()));

        if (!isRemoteService(serviceName)) {
            return;
        }

        // Whether or not it has already been resolved.
        if (manager.hasRecord(serviceName)) {
            // Only a complete record stops here; an incomplete one, as left by
            // processServiceAdded, is resolved again.
            if (manager.isRecordComplete(serviceName)) {
                Logger.debug(TAG, "Service already resolved", null);
                return;
            }
        } else {
            Logger.debug(TAG, "Service record not exists", null);
            // A resolve arriving without a prior added event gets a record in NEED_CONNECT, so
            // finishResolve does a full exchange; a name that cannot be parsed is dropped.
            if (!manager.addRecord(serviceName)) {
                Logger.debug(TAG, "Service cannot be added during resolved", null);
                return;
            }
        }

        // Whether or not we are already resolving that service
        synchronized (resolvingLock) {
            // contains and add run under one lock, so two events for the same name cannot both
            // pass the check.
            if (resolvingServiceNames.contains(serviceName)) {
                return;
            }
            resolvingServiceNames.add(serviceName);
        }

        // Resolve on a worker thread; the name leaves the resolving set once done.
        ThreadUtils.executeOnWorkerPoolTagged("JmDNS_resolve_" + serviceName, new Runnable() {
            @Override
            public void run() {
                try {
                    manager.onServiceResolved(event);
                } catch (Exception ex) {
                    Logger.warning(TAG, "Failed resolving service", ex);
                } finally {
                    // Removed in finally, so a failing resolve does not block later resolves of
                    // the same name.
                    synchronized (resolvingLock) {
                        resolvingServiceNames.remove(serviceName);
                    }
                }
            }
        });
    }

    @Override
    public void serviceRemoved(ServiceEvent event) {
        final String serviceName = event.getName();
        Logger.debug(TAG, String.format("Service Removed: Service Name: %s Service Type:  %s",
                serviceName, event.getType()));

        if (!isRemoteService(serviceName)) {
            return;
        }
        manager.removeService(serviceName);
    }

    @Override
    public void serviceAdded(ServiceEvent event) {
        final String serviceName = event.getName();
        Logger.debug(TAG, String.format("Service Added: Service Name: %s ", serviceName));

        if (!isRemoteService(serviceName)) {
            return;
        }
        manager.resolveService(event.getType(), serviceName, event.getInfo().getSubtype());
    }

    public synchronized void clearCacheForDiscoveryManager() {
        manager.clearCache();
    }

    // used to clear all existing records
    public synchronized void clearServices() {
        // A worker still running after this finds its record gone in finishResolve and returns
        // without notifying.
        manager.clearRecordCache();
        synchronized (resolvingLock) {
            resolvingServiceNames.clear();
        }
    }

    public final boolean isRemoteService(String serviceName) {
        if (serviceName == null) {
            Logger.debug(TAG, "Service name is null.");
            return false;
        }
        // Any name that merely contains the local uuid is treated as this device's own
        // advertisement.
        if (serviceName.contains(WhisperLinkUtil.getLocalDeviceUuid())) {
            Logger.debug(TAG, "Local device found, skip");
            return false;
        }
        return true;
    }
}
