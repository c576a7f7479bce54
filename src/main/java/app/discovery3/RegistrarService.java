/*
 * Acts as the local service registrar. It keeps a table of routes from service ids to the
 * explorers and owning app that serve them, a per-device cache of service descriptions, and maps
 * of startable, system, runtime-published and recorded services, and it serves all of these over
 * the Thrift DiscoveryService interface. Registrations pass through validateService and addRoute,
 * while description and record updates change these maps and then ask the announcer whether a
 * background reannounce is needed. Discovery events are fanned out to registered DiscoveryService2
 * callbacks through invokeCallbacks. startAndWait and registerService meet on the monitor of a
 * startable entity: one launches the service and waits for its route, the other adds the route and
 * calls notifyAll.
 */
package app.discovery3;

import app.annotation.MethodOrParamMarker;
import app.annotation.MethodOrParamTag;
import app.auth.AuthService;
import app.core.ServiceManager;
import app.discovery2.AccessLevel;
import app.discovery2.CallbackInfo;
import app.discovery2.ConnectionInfo;
import app.discovery2.DescriptionRequest;
import app.discovery2.Device;
import app.discovery2.DeviceInfo;
import app.discovery2.DiscoveryService;
import app.discovery2.DiscoveryService2;
import app.discovery2.SecurityLevel;
import app.discovery2.ServiceDescription2;
import app.discovery2.ServiceRegistrar;
import app.server.ServiceContainer;
import app.transport.EncryptionTransportFactory;
import app.transport.InternalFactory;
import app.transport.TransportManager;
import app.transport.WhisperLinkTransport;
import app.transport.WrappedTransport;
import app.util.ConnectionState;
import app.util.EnumBits;
import app.util.Logger;
import app.util.ServiceConnection2;
import app.util.ServiceSessionFactory;
import app.util.StringUtils;
import app.util.ThreadUtils;
import app.util.WhisperLinkUtil;
import platform.BaseService;
import platform.PlatformCoreManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class RegistrarService extends BaseService implements DiscoveryService.Iface {
    public static final String LOG_TAG = "RegistrarService";

    /**
     * Sids starting with this prefix are restricted. Their removal callbacks go only to devices
     * with no route on a reserved network; see shouldNotifyCallback.
     */
    public static final String RESTRICTED_SID_PREFIX = "amzn.aiv";

    /**
     * Network names treated as reserved by isSafeForCallbacks. This set must be declared and built
     * before the static block below, because initReservedNetworks adds to it while the class is
     * being initialised.
     */
    public static final Set<String> reservedNetworks = new HashSet<String>();

    static {
        initDescriptions();
        initReservedNetworks();
    }

    /**
     * templateService is the base that is deep-copied for every callback service: access level ALL
     * and security 1.
     */
    public static ServiceDescription2 registrarDescription, templateService;
    public static DiscoveryService2.Client.ClientFactory discoverableFactory = new DiscoveryService2.Client.ClientFactory();
    /**
     * Feeds the callback sid counter. It is only incremented inside nextId while holding the
     * discoverableFactory lock, so each caller gets a distinct value.
     */
    public static volatile long nextCallbackId = 0;

    /**
     * Decides whether adding or removing services changes the announced set. Its boolean results
     * drive scheduleReannounce.
     */
    public SubscriptionUtil announcer = new SubscriptionUtil();
    public ServiceCache serviceStore = new ServiceCache();
    /**
     * Services that can be launched on demand, keyed by sid. registerService hands out these
     * entries' own descriptions, and their objects are the monitors used by startAndWait.
     */
    public Map<String, DescribedEntity> startableServices = new ConcurrentHashMap<String, DescribedEntity>();
    /**
     * Discovery records keyed by id. putServices fills it; updateExplorers and removeStaleRecords
     * prune it.
     */
    public Map<String, DiscoveryEntity> servicesById = new ConcurrentHashMap<String, DiscoveryEntity>();
    public Map<String, ServiceDescription2> systemServices = new ConcurrentHashMap<String, ServiceDescription2>();
    public Map<String, ServiceDescription2> publishedServices = new ConcurrentHashMap<String, ServiceDescription2>();
    /**
     * Sid to Route for every service that is currently registered and reachable. startAndWait
     * treats the presence of a key as proof that the service is up.
     */
    public Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    /**
     * Sids whose launch is in progress. It is a plain HashSet, so every access is done inside
     * synchronized(startingServices).
     */
    public Set<String> startingServices = new HashSet<String>();

    // stores registered callbacks
    public CallbackRegistry callbacks = new CallbackRegistry(getServiceInterfaces());
    /**
     * Written only in the synchronized start and stop methods and read in the synchronized
     * reannounce, so reannouncing is ignored while the registrar is stopped.
     */
    public boolean started = false;
    public EndpointDiscoveryService explorerHandler;
    public DiscoveryManager3 discoveryManager;

    /**
     * Field initializers, including callbacks, run before this body, so both helpers receive an
     * already built registry.
     */
    public RegistrarService() {
        explorerHandler = new EndpointDiscoveryService(this, callbacks);
        discoveryManager = new DiscoveryManager3(this, explorerHandler);
    }

    public static void initReservedNetworks() {
        reservedNetworks.add("inet");
        reservedNetworks.add("cloud");
    }

    public static void initDescriptions() {
        registrarDescription = WhisperLinkUtil.createRegistrarServiceDescription();
        templateService = new ServiceDescription2();
        templateService.accessLevel = AccessLevel.ALL.getValue();
        templateService.security = 1;
    }

    /**
     * Builds a fresh callback service from a deep copy of templateService, so the shared template
     * is never changed. Example: counter value 7 with clientId "abc" gives sid "wlink_cb_7_abc";
     * an empty clientId gives "wlink_cb_7".
     */
    public final ServiceDescription2 createWhisperlinkService(@MethodOrParamMarker String clientId, int major, short minor, int auth_level) {
        ServiceDescription2 desc = templateService.deepCopy();
        String cb_id = "wlink_cb_" + nextId() + (StringUtils.isEmpty(clientId) ? "" : "_" + clientId);
        desc.setSid(cb_id);
        desc.setMajorVersion(major);
        desc.setMinorVersion(minor);
        desc.setAuthLevel(auth_level);
        return desc;
    }

    /**
     * Post-increment returns the old value: the first call yields 0 and leaves the counter at 1.
     */
    public final long nextId() {
        synchronized (discoverableFactory){
            return nextCallbackId++;
        }
    }

    /**
     * Creates a uniquely named callback service for the caller, routes it through the single
     * explorer named by clientVersion and records it in the local service store. The returned
     * CallbackInfo pairs the local device with the new description.
     */
    @Override
    public CallbackInfo registerCallback(String clientId, String clientVersion, int major, short minor, int auth_level) throws TException {
        List<String> outgoingExplorer = new ArrayList<String>();
        outgoingExplorer.add(clientVersion);

        ServiceDescription2 desc = createWhisperlinkService(clientId, major, minor, auth_level);
        // The route is owned by the calling app as seen from the current transport. It is marked
        // local only if clientVersion equals this process's app id.
        addRoute(outgoingExplorer, desc, getCallerAppId());
        // Add a record in the servicestore to keep track of this callback
        this.storeService(desc);
        CallbackInfo info = new CallbackInfo(WhisperLinkUtil.getLocalDevice(true), desc);
        // Echoes clientVersion back as the explorer id, matching the single explorer the route was
        // registered on.
        info.explorerId = clientVersion;
        return info;
    }

    /**
     * Replaces any existing route for the same sid. A later registration with the same sid
     * overwrites the earlier one's explorers, owner and description.
     */
    public final void addRoute(@MethodOrParamMarker List<String> explorers, @MethodOrParamMarker ServiceDescription2 d, @MethodOrParamMarker String appId) {
        Logger.info(LOG_TAG, String.format("Registering service %s from package %s", d.getSid(), appId));
        // If any of the explorers this route is registered
        // on belong to me, then we can serve internal requests.
        boolean local = isLocalAppInList(explorers);
        this.routes.put(d.getSid(), new Route(d, explorers, local, appId));
    }

    /**
     * Exact, case-sensitive string match against this app's id. An empty list gives false.
     */
    public final boolean isLocalAppInList(List<String> explorers) {
        String myId = ServiceManager.getInstance().getAppId();
        for (String explo : explorers) {
            if(explo.equals(myId))
                return true;
        }

        return false;
    }

    /**
     * Registers a built-in service on the given explorers under this platform's own app id. Sids
     * recorded here are later refused by validateService and never removed by deregisterService.
     */
    public void registerSystemService(ServiceDescription2 description, List<String> explorerIds) {
        // first announce the service itself.
        if (announcer.addService(description)) {
            Logger.error(LOG_TAG, "The code should never reach here, please file a bug");
            scheduleReannounce(false);
        }
        storeService(description);

        systemServices.put(description.getSid(), description);
        addRoute(explorerIds, description, PlatformCoreManager.peekInstance().getAppId());
    }

    /**
     * Looks up the route and returns null when the sid is not registered. Otherwise it obtains an
     * internal transport and wraps it unless it is already a WrappedTransport.
     */
    public TTransport openTransport(String serviceId, int timeout) throws TTransportException {
        Route route = routes.get(serviceId);
        if (route == null) {
            Logger.error(LOG_TAG, "Service Id is not registered :" + serviceId);
            return null;
        }
        InternalFactory factory = null;
        // For local routes the first choice is the internal factory registered under this app's
        // own id.
        if (route.local) {
            // Try if we have a local service, connect the sockets directly.
            String appId = ServiceManager.getInstance().getAppId();
            factory = TransportManager.InstanceHolder.getInstance().getInternalFactory(appId);
            if (factory == null) {
            }
        }

        // we got to this point either the service is not local
        // or no factory was found for this app
        if (factory == null) {
            // Falls back to the route's explorers in list order; the first explorer with a
            // registered internal factory wins.
            for (String externalExplorer : route.explorers) {
                factory = TransportManager.InstanceHolder.getInstance().getInternalFactory(externalExplorer);
                if (factory != null) {
                    break;
                }
            }
        }

        Logger.debug(LOG_TAG, "Obtained internal channel :" + factory.getName());
        TTransport ret;
        // The description's security bits decide the direction: with the server flag the transport
        // is opened as the server side, otherwise as the client side.
        if (WhisperLinkUtil.hasServerFlag(route.description.getSecurity())) {
            ret = factory.getServerTransport(serviceId, 0);
        } else {
            ret = factory.getClientTransport(serviceId, 0);
        }

        if (ret != null && !(ret instanceof WrappedTransport)) {
            Logger.verbose(LOG_TAG, "Wrapping internal transport for: " + route.description, null);
            boolean securityRequired = WhisperLinkUtil.hasConnectionFlag(route.description.getSecurity());
            boolean encryptionAvailable = ServiceManager.getInstance().hasFeature(EncryptionTransportFactory.class);
            // Encryption is applied only when the route demands a secure connection and the
            // encryption feature is present. In every other case the transport gets the plain
            // WhisperLink wrapper.
            if (securityRequired && encryptionAvailable) {
                return ServiceManager.getInstance().getFeature(EncryptionTransportFactory.class)
                        .wrapTransport(ret, null, null, null, null, null, null, null, 0, null, null, null);
            } else {
                return new WhisperLinkTransport(ret, null, null, true, null, null, null, null, true);
            }
        }
        return ret;
    }

    @Override
    public synchronized void initialize(){}

    /**
     * Marks the registrar as started so that reannounce requests take effect, then starts
     * discovery.
     */
    @Override
    public synchronized void start(){
        started = true;
        discoveryManager.start();
    }

    /**
     * Clears routes, announcements and callbacks. servicesById, startableServices and the service
     * store are left untouched.
     */
    @Override
    public synchronized void stop(){
        Logger.info(LOG_TAG, "Stopping Register Service");
        started = false;
        routes.clear();
        announcer.clear();
        callbacks.clear();
    }

    /**
     * Drops records for the deleted ids. Any startable service whose sid is missing from
     * addedDiscoveryIds is then uninstalled, which also deregisters it and notifies callbacks. A
     * reannounce is scheduled only if the announcer reports a change.
     */
    public void updateExplorers(List<String> addedDiscoveryIds, List<String> deleteDiscoveryIds){

        servicesById.keySet().removeAll(deleteDiscoveryIds);
        List<String> uninstalledIds = removeUninstalledServices(addedDiscoveryIds);
        Logger.debug(LOG_TAG, "Adding sid(s) to removal queue=" + uninstalledIds.size());
        boolean needReannounce = false;
        if (!uninstalledIds.isEmpty()) {
            needReannounce |= announcer.removeServices(uninstalledIds);
        }
        if (needReannounce) {
            scheduleReannounce(false);
        }
    }

    /**
     * Additive update: it stores the records, adds startable services that are new or changed, and
     * schedules a reannounce when the announcer reports that the announced set changed.
     */
    public void updateServices(List<? extends DescribedEntity> discoveryDescriptions,
                        List<? extends DiscoveryEntity> discoveryRecords) {
        putServices(discoveryRecords);
        List<ServiceDescription2> newServices = addStartableServices(discoveryDescriptions);
        Logger.debug(LOG_TAG, "services added for announcement=" + newServices.size());
        boolean needReannounce = false;
        if (!newServices.isEmpty()) {
            needReannounce = announcer.addServices(newServices);
        }
        if (needReannounce) {
            scheduleReannounce(false);
        }
    }

    /**
     * Full resync against complete lists. It adds what is new, then removes every record and every
     * startable service not present in the given lists. The announcer results are not checked
     * here, so no reannounce is scheduled by this method.
     */
    public void refreshServices(List<? extends DescribedEntity> discoveryDescriptions,
                         List<? extends DiscoveryEntity> discoveryRecords) {

        putServices(discoveryRecords);
        List<ServiceDescription2> newServices = addStartableServices(discoveryDescriptions);
        announcer.addServices(newServices);
        // Also remove any services that are no longer available
        List<String> removedIds = new ArrayList<String>();

        // Collects the ids of the current records. removeStaleRecords deletes every servicesById
        // entry whose key is not in this list.
        LinkedList<String> records = new LinkedList<String>();
        for (DescribedEntity dm : discoveryDescriptions) {
            removedIds.add(dm.getId());
        }
        for (DiscoveryEntity dr : discoveryRecords) {
            records.add(dr.getId());
        }

        removeStaleRecords(records);
        // removedIds holds the current SIDs; the services not among them are removed and returned.
        removedIds = removeUninstalledServices(removedIds);
        announcer.removeServices(removedIds);
    }

    /**
     * Null entries are skipped. A record with an existing id replaces the previous one.
     */
    public final void putServices(List<? extends DiscoveryEntity> discoveryRecords) {
        for(DiscoveryEntity r : discoveryRecords) {
            if (r == null) {
                continue;
            }
            servicesById.put(r.getId(), r);
        }
    }

    /**
     * Returns only the descriptions that were actually added or changed, for the announcer. A
     * disallowed service is skipped. A service whose existing route already carries an equal
     * description is also skipped, so reinstalling unchanged produces no announcement.
     */
    public final List<ServiceDescription2> addStartableServices(List<? extends DescribedEntity> discoveryDescriptions) {

        List<ServiceDescription2> updatedServices = new ArrayList<ServiceDescription2>();
        ServiceDescription2 description;
        String sid;

        for(DescribedEntity s : discoveryDescriptions) {
            description = s.getDescription();
            sid = description.getSid();

            if (!isAllowedService(s)) {
                Logger.warning(LOG_TAG, String.format("Ignoring invalid service %s from package %s", sid, s.getAppId()));
                continue;
            }

            Route currentRoute = routes.get(sid);
            if(currentRoute != null && currentRoute.description.equals(description)) {
                Logger.debug(LOG_TAG, "Re-installing with no change, ignore, sid=" + sid);
                continue;
            }
            Logger.info(LOG_TAG, String.format("Adding startable service %s from package %s", sid, s.getAppId()));

            // Keyed by sid, so a changed description from another entity under the same sid
            // replaces the earlier entry.
            startableServices.put(sid, s);

            storeService(description);

            updatedServices.add(description);
        }

        return updatedServices;
    }

    /**
     * Only internal services, those whose access level carries the PROTECTED flag, need their
     * package to be approved. All other services are always allowed.
     */
    public final boolean isAllowedService(DescribedEntity item) {
        if (isInternalService(item.getDescription())) {
            return isPackageAllowed(item.getAppId());
        }
        return true;
    }

    /**
     * Without an AuthService feature every package is refused, so internal services are then never
     * accepted.
     */
    public final boolean isPackageAllowed(@MethodOrParamMarker String packageName) {
        AuthService auth = PlatformCoreManager.peekInstance().getFeature(AuthService.class);
        if (auth != null) {
            return auth.isAllowed(packageName);
        }
        return false;
    }

    /**
     * Removes, deregisters and returns every startable sid that is absent from updatedServiceIds.
     * Example: startable {a, b} with updated [a] removes and returns [b].
     */
    public final List<String> removeUninstalledServices(List<String> updatedServiceIds) {
        List<String> removedIds = new ArrayList<String>();

        Iterator<Map.Entry<String, DescribedEntity>> iterator = startableServices.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DescribedEntity> iter = iterator.next();
            String s = iter.getKey();
            if (!updatedServiceIds.contains(s)) {
                // Removing through the iterator is supported by the ConcurrentHashMap entry set,
                // so the map can shrink during the walk.
                iterator.remove();
                removeServiceId(s);
                removedIds.add(s);
                try {
                    // The stored entity's description is used for deregistration. A TException is
                    // logged and the loop goes on with the next service.
                    deregisterService(iter.getValue().getDescription());
                }
                catch (TException e) {
                    Logger.exception(LOG_TAG, "Fail to deregister the service upon unintallation", e);
                }
            }
        }
        return removedIds;
    }

    /**
     * Removes each servicesById entry whose key is absent from refreshedDiscoveryIds. An empty
     * list clears the whole map.
     */
    public final void removeStaleRecords(List<String> refreshedDiscoveryIds) {
        for (Iterator<Map.Entry<String, DiscoveryEntity>> iter = servicesById.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<String, DiscoveryEntity> next = iter.next();
            String sid = next.getKey();
            DiscoveryEntity record = next.getValue();

            if (!refreshedDiscoveryIds.contains(sid)) {
                iter.remove();
            }
        }
    }

    public void startDiscovery() {
        Logger.debug(LOG_TAG, "start discovery");
        discoveryManager.start();
    }

    public void stopDiscovery() {
        Logger.debug(LOG_TAG, "stop discovery");
        discoveryManager.stop(false);
    }

    public void restartDiscovery() {
        startDiscovery();
    }

    public void enableDiscoverable() {
        // Stopping with true is how discoverable mode is entered here; startDiscovery and
        // stopDiscovery use the other two paths of the manager.
        discoveryManager.stop(true);
    }

    public void announceRecord(ConnectionState connState) {
        discoveryManager.announce(connState);
    }

    /**
     * Synchronized with start and stop, so a reannounce cannot overlap a change of the started
     * flag.
     */
    public synchronized void reannounce(boolean blocking) {
        Logger.debug(LOG_TAG, "announce discovery records: started=" + started + ",force=" + blocking);
        if (started) {
            discoveryManager.reannounce(blocking);
        }
    }

    /**
     * reannounce takes the registrar's lock and may block. Running it on a named worker thread
     * keeps callers such as updateServices from waiting on it.
     */
    public final void scheduleReannounce(final boolean blocking) {
        // runs the re-announcement off the caller's thread
        ThreadUtils.execute("RegistrarService_reAnnounce", new Runnable() {
            @Override
            public void run() {
                RegistrarService.this.reannounce(blocking);
            }
        });
    }

    public void sendToDevice(Device d, String explorerId) {
        discoveryManager.sendToDevice(d, explorerId);
    }

    /**
     * Tells every registered DiscoveryService2 callback that discovery is complete on the given
     * explorer. Connection errors are only logged.
     */
    public void notifyDiscoveryReady(final DiscoveryExplorer explorer) {
        Class<DiscoveryService2> clazz = DiscoveryService2.class;
        ServiceConnection2.ConnectionCallback<DiscoveryService2.Iface> cb = new ServiceConnection2.ConnectionCallback<DiscoveryService2.Iface>() {
            @Override
            public void onError(int errCode) throws TException {
                Logger.error(LOG_TAG, "Failed to connect to discoverable complete callback: " + errCode);
            }

            @Override
            public void onConnected(DiscoveryService2.Iface service) throws TException {
                service.discoveryComplete(explorer.getExplorerId());
            }
        };

        this.invokeCallbacks(clazz, discoverableFactory, cb);
    }

    /**
     * First informs the endpoint handler that the explorer's search finished, then sends
     * searchComplete to every registered DiscoveryService2 callback.
     */
    public void notifyDiscoverable(final DiscoveryExplorer explorer) {
        explorerHandler.onSearchComplete(explorer.getExplorerId());

        Class<DiscoveryService2> clazz = DiscoveryService2.class;
        ServiceConnection2.ConnectionCallback<DiscoveryService2.Iface> cb = new ServiceConnection2.ConnectionCallback<DiscoveryService2.Iface>() {
            @Override
            public void onError(int errorCode) throws TException {
                Logger.error(LOG_TAG, "Failed to connect to discoverable complete callback: " + errorCode);
            }

            @Override
            public void onConnected(DiscoveryService2.Iface service) throws TException {
                service.searchComplete(explorer.getExplorerId());
            }
        };

        this.invokeCallbacks(clazz, discoverableFactory, cb);
    }

    /**
     * Always false, whatever explorer or device is passed.
     */
    public boolean shouldIncludeDevice(DiscoveryExplorer explorer, Device device) {
        return false;
    }

    public void onExplorerReady(DiscoveryExplorer explorer, Device d) {
    }

    @Override
    public Object getServiceObject() {
        return this;
    }

    /**
     * Used during field initialisation to build the callback registry, so it must not depend on
     * instance state.
     */
    @Override
    public Class<?>[] getServiceInterfaces() {
        return new Class<?>[] {DiscoveryService2.class, ServiceRegistrar.class};
    }

    @Override
    public TProcessor getProcessor() {
        return new DiscoveryService.Processor<>(this);
    }

    @Override
    public ServiceDescription2 getDescription() {
        return registrarDescription;
    }

    /**
     * Registers a listener for the given interface. An IllegalArgumentException from the registry
     * is logged and swallowed, so the remote caller sees no error.
     */
    @Override
    public void addCallbackListener(@MethodOrParamTag Class<?> callbackIface, @MethodOrParamTag CallbackInfo cb) {
        try {
            callbacks.addCallback(cb, discoverableFactory, callbackIface);
        } catch (IllegalArgumentException e) {
            Logger.warning(LOG_TAG, "Illegal add listener argument: " + WhisperLinkUtil.describeDeviceCb(cb)
                    + " Reason:" + e.getMessage());
        }
    }

    @Override
    public void removeCallbackListener(@MethodOrParamTag Class<?> callbackIface, @MethodOrParamTag CallbackInfo cb) {
        try {
            callbacks.removeCallback(cb);
        } catch (IllegalArgumentException e) {
            Logger.warning(LOG_TAG, "Illegal remove listener argument: " + WhisperLinkUtil.describeDeviceCb(cb)
                    + " Reason:" + e.getMessage());
        }
    }

    @Override
    public void removeCallbacksForApp(String appId) {
        Logger.info(LOG_TAG, "Removing all callbacks for app=" + appId);
        callbacks.removeCallbacksForApp(appId);
    }

    /**
     * Clears stale state for a consumer that is starting up: routes whose sids contain the id go
     * first, then the callbacks registered for that app.
     */
    @Override
    public void whisperlinkConsumerInit(String clientVersion) {
        Logger.debug(LOG_TAG, "whisperlinkConsumerInit: " + clientVersion);
        cleanupCallbacks(clientVersion);
        this.removeCallbacksForApp(clientVersion);
    }

    /**
     * Uses a substring match, so callback sids ending in "_" plus the client id are found. So is
     * any other sid that contains the same text. Removing while iterating is allowed on the
     * ConcurrentHashMap key set.
     */
    public final void cleanupCallbacks(String appId){
        for(String serviceId: this.routes.keySet()) {
            if(serviceId.contains(appId)){
                Logger.debug(LOG_TAG, "Cleaning up callback with id :" + serviceId);
                removeRoute(serviceId);
            }
        }
    }

    /**
     * Delivers cb to each callback registered for callbackIface, one after another, while holding
     * the registrar's lock.
     */
    @Override
    public synchronized <N, T extends TServiceClient> void invokeCallbacks(@MethodOrParamMarker Class<?> callbackIface,
                                                                           @MethodOrParamMarker TServiceClientFactory<T> factory, @MethodOrParamMarker ServiceConnection2.ConnectionCallback<N> cb) {
        Set<CallbackInfo> cbs = callbacks.getCallbacks(callbackIface);

        Logger.debug(LOG_TAG, "Invoke callback, number of callbacks=" + cbs.size());

        for (CallbackInfo cbInfo : cbs) {
            callbacks.invokeCallback(cbInfo, cb);
        }
    }

    /**
     * Non-restricted sids are always delivered. A restricted sid is delivered only if the device
     * has no route on a reserved network.
     */
    public final boolean shouldNotifyCallback(CallbackInfo info, String deviceUuid, String sid) {

        if (isRestrictedService(sid)) {
            return isSafeForCallbacks(deviceUuid, reservedNetworks);
        }

        return true;
    }

    public boolean isRestrictedService(@MethodOrParamMarker String sid) {
        return sid.startsWith(RESTRICTED_SID_PREFIX);
    }

    /**
     * Like invokeCallbacks, but each callback is first filtered by shouldNotifyCallback for the
     * given device and sid. Skipped callbacks are logged.
     */
    public final synchronized <N, T extends TServiceClient> void notifyCallbacksForDevice(@MethodOrParamMarker Class<?> callbackIface,
                                                                        @MethodOrParamMarker TServiceClientFactory<T> factory, @MethodOrParamMarker ServiceConnection2.ConnectionCallback<N> cb, String deviceUuid, String sid) {

        Set<CallbackInfo> cbs = callbacks.getCallbacks(callbackIface);
        for (CallbackInfo cbInfo : cbs) {
            if (shouldNotifyCallback(cbInfo, deviceUuid, sid)) {
                callbacks.invokeCallback(cbInfo, cb);
            } else {
                Logger.debug(LOG_TAG, "Registrar callback skipped, callback=" + WhisperLinkUtil.describeDeviceCb(cbInfo) + " for device :" + deviceUuid);
            }
        }
    }

    public final void removeServiceId(String sid) {
        this.serviceStore.removeService(WhisperLinkUtil.getLocalDeviceUuid(), sid);
    }

    /**
     * Removes the sid from both the routing table and the local device's entry in the service
     * store.
     */
    public void removeRoute(String sid){

        routes.remove(sid);
        removeServiceId(sid);
    }

    /**
     * During a Thrift call this is the peer app on the current transport. Outside one it falls
     * back to this platform's own app id.
     */
    @MethodOrParamTag
    public final String getCallerAppId() {
        TTransport t = ServiceContainer.getCurrentTransport();
        if (t != null) {
            return t.getPeerAppId();
        } else {
            return PlatformCoreManager.peekInstance().getAppId();
        }
    }

    /**
     * A null caller id never counts as the owner, even if the entity's app id is also null.
     */
    public final boolean isCallerOwner(@MethodOrParamMarker DescribedEntity e) {
        String caller = getCallerAppId();
        if (caller != null) {
            return caller.equals(e.getAppId());
        } else {
            return false;
        }
    }

    public final boolean isStartable(@MethodOrParamMarker ServiceDescription2 sd) {
        return startableServices.containsKey(sd.getSid());
    }

    public final boolean isSystemService(@MethodOrParamMarker ServiceDescription2 sd) {
        return systemServices.containsKey(sd.getSid());
    }

    /**
     * Rejects, with a TException, a null description, a sid taken by a system service, a
     * callback-style sid, and any secure or non-standard-access service when encryption is
     * unavailable.
     */
    public final void validateService(@MethodOrParamTag ServiceDescription2 sd) throws TException {
        if (sd == null) {
            throw new TException("Cannot register null service description");
        }

        if (isSystemService(sd)) {
            throw new TException("Cannot register taken system service names. " +
                    "Service name :" + sd.getSid());
        }

        if (WhisperLinkUtil.isCallbackService(sd)) {
            throw new TException("Cannot register service with callback name. Service name :" + sd.getSid());
        }

        // Services that need security can only be registered when encryption is supported.
        if ((sd.getSecurity() != SecurityLevel.NONE.getValue() ||
                (sd.getAccessLevel() != AccessLevel.HIDDEN.getValue()
                        && sd.getAccessLevel() != AccessLevel.ALL.getValue()
                        && sd.getAccessLevel() != AccessLevel.LOCAL.getValue()))
                &&  !ServiceManager.getInstance().hasFeature(EncryptionTransportFactory.class)) {
            // Example: security NONE with access level ALL, HIDDEN or LOCAL passes without
            // encryption. Any other security value, or any other access level, is refused unless
            // the encryption feature is present.
            throw new TException("Security not supported, cannot register service requiring Security");
        }
    }

    public final boolean isInternalService(@MethodOrParamMarker ServiceDescription2 sd) {
        return EnumBits.containsFlag(sd.getAccessLevel(), AccessLevel.PROTECTED);
    }

    public final void tagServiceOwner(@MethodOrParamMarker ServiceDescription2 sd) {
        // Passes the app data through truncateAppData before the description is stored.
        sd.appData = WhisperLinkUtil.truncateAppData(sd.appData, LOG_TAG);
    }

    public final void storeService(ServiceDescription2 sd) {
        // Add a record in the servicestore to keep track of this service
        this.serviceStore.addService(sd, WhisperLinkUtil.getLocalDevice(false));
    }

    /**
     * Launches a startable service on demand and blocks until its route appears or timeoutMillis
     * runs out, then throws TTransportException on timeout. Unknown sids simply return. A
     * startable service that is also a system service or has a reserved sid falls through to the
     * final error log without being launched.
     */
    public void startAndWait(String sid, long timeoutMillis) throws InterruptedException, TTransportException {
        DiscoveryEntity service = startableServices.get(sid);
        boolean isSystem = systemServices.containsKey(sid);
        if (service == null) {
            if (!isSystem && !WhisperLinkUtil.isReservedSid(sid)) {
                Logger.error(LOG_TAG, "Expected startAndWait to launch a service, service not found for: " + sid);
            }
            return;
        }
        if (!isSystem && !WhisperLinkUtil.isReservedSid(sid)) {
            // The entity's monitor is the one registerService notifies after adding the route.
            // Holding it here means the route check and wait() cannot miss that notification.
            synchronized (service) {
                if (routes.containsKey(sid)) {
                    Logger.debug(LOG_TAG, sid + " is already running. Not starting it again.");
                    return;
                }
                // only the first caller launches the service, the others just wait
                synchronized (startingServices) {
                    // Set.add returns false when the sid is already present, so concurrent callers
                    // for one sid launch it only once.
                    if (startingServices.add(sid)) {
                        service.launch();
                    } else {
                        Logger.debug(LOG_TAG, sid + " is already being started. Waiting for it to start.");
                    }
                }
                Logger.LogMetric.Metrics metrics = Logger.createMetrics();
                try {
                    long lastTime = System.currentTimeMillis();
                    Logger.metric(metrics, "SERVICE_LAUNCH_TIME_" + sid, Logger.LogMetric.MetricType.START_TIMER, 0.0);
                    long remaining = timeoutMillis;
                    // the service registers its route and notifies this object once it is up
                    while (remaining > 0L && remaining <= timeoutMillis && !routes.containsKey(sid)) {
                        Logger.verbose(LOG_TAG, "Waiting on service " + sid + " to launch", null);
                        // wait() releases the entity's monitor while sleeping. It can return early
                        // through notifyAll or a spurious wakeup, hence the loop.
                        service.wait(remaining);
                        long now = System.currentTimeMillis();
                        long diff = now - lastTime;
                        remaining -= diff;
                        Logger.verbose(LOG_TAG, "diff=" + diff + ", remaining timeout=" + remaining, null);
                        lastTime = now;
                    }
                    if (!routes.containsKey(sid)) {
                        Logger.metric(metrics, "SERVICE_LAUNCH_TIME_" + sid, Logger.LogMetric.MetricType.REMOVE_TIMER, 0.0);
                        Logger.metric(metrics, "SERVICE_LAUNCH_TIMED_OUT_" + sid, Logger.LogMetric.MetricType.COUNTER, 1.0);
                        Logger.exception(LOG_TAG, sid + " timed out trying to launch.", null);
                        throw new TTransportException(sid + " timed out trying to launch.");
                    }
                    Logger.metric(metrics, "SERVICE_LAUNCH_TIME_" + sid, Logger.LogMetric.MetricType.STOP_TIMER, 0.0);
                    Logger.verbose(LOG_TAG, sid + " successfully launched, continuing", null);
                } finally {
                    // Runs on success and on timeout, so the metrics are always recorded and the
                    // sid always leaves startingServices, letting a later call launch the service
                    // again.
                    Logger.metric(metrics, null, Logger.LogMetric.MetricType.RECORD, 0.0);
                    synchronized (startingServices) {
                        startingServices.remove(sid);
                    }
                }
            }
            Logger.verbose(LOG_TAG, "Service " + sid + " has launched, continuing to process connection", null);
            return;
        }
        Logger.error(LOG_TAG, "Bad SID found attempting to start system service: " + sid);
    }

    /**
     * Never returns null: a sid missing from the local device's entry gives a placeholder
     * description whose sid is "SERVICE_UNKNOWN".
     */
    public ServiceDescription2 getLocalServiceDescription(String sid) throws TException {
        ServiceDescription2 desc = serviceStore.getService(WhisperLinkUtil.getLocalDeviceUuid(), sid);
        if (desc == null) {
            desc = new ServiceDescription2();
            desc.sid = "SERVICE_UNKNOWN";
        }
        return desc;
    }

    /**
     * Unregisters a runtime service. System services are skipped, and an invalid input is logged
     * and ignored. It clears the launch marker, published entry and route, and sends
     * serviceRemoved to every callback only when a route really existed.
     */
    @Override
    public void deregisterService(ServiceDescription2 sd) throws TException {

        Device localDevice = WhisperLinkUtil.getLocalDevice(true);
        if (localDevice == null || sd == null) {
            Logger.error(LOG_TAG, "Invalid service input for registerServiceInternal. localDevice: "
                    + ((localDevice == null) ? "nullDevice" : localDevice.friendlyName)
                    + ", description : "
                    + ((sd == null) ? "nullDescription" : sd.sid));
            return;
        }

        String serviceId = sd.sid;
        Logger.info(LOG_TAG, "Trying to deRegister " + serviceId);

        if (systemServices.containsKey(serviceId)) {
            // skip - can't deregister system services
            Logger.verbose(LOG_TAG, "Don't deregister system service=" + serviceId, null);
            return;
        }

        synchronized (startingServices) {
            startingServices.remove(serviceId);
        }

        publishedServices.remove(serviceId);

        final Route route = routes.remove(serviceId);
        Logger.verbose(LOG_TAG, "remove service from discovery manager, sid=" + serviceId, null);

        if (route != null) {
            final Device ld = localDevice;
            Class<DiscoveryService2> clazz = DiscoveryService2.class;
            ServiceConnection2.ConnectionCallback<DiscoveryService2.Iface> cb = new ServiceConnection2.ConnectionCallback<DiscoveryService2.Iface>() {
                @Override
                public void onError(int errorCode) throws TException {
                    Logger.error(LOG_TAG, "Failed to connect to callback: " + errorCode);
                }

                @Override
                public void onConnected(DiscoveryService2.Iface service) throws TException {
                    // Reports the description kept in the route, not the one passed in, together
                    // with the local device.
                    service.serviceRemoved(ld, route.description, null);
                }
            };

            this.invokeCallbacks(clazz, discoverableFactory, cb);
        }
    }

    /**
     * Checks if the service added should be notified to the callback creator.
     * @param explorer DiscoveryExplorer which found the added service.
     * @param sd ServiceDescription2. Added service description.
     * @param device Device. Service added device.
     */
    public void handleServiceAdded(DiscoveryExplorer explorer, ServiceDescription2 sd, Device device) {
        // The device's connection level is checked against the service's requirement by
        // meetsPriority. Services whose requirement it does not meet are not reported to
        // callbacks.
        int securityLevel = WhisperLinkUtil.getConnectionLevel(device);
        if (WhisperLinkUtil.meetsPriority(sd, securityLevel)) {
            notifyServiceAdded(device, sd, explorer.getExplorerId());
        } else {
            Logger.debug(LOG_TAG, "Service :" + sd + ": from device :" + WhisperLinkUtil.describeDevice(device)
                    + " to be accessed from this device. Skipping serviceAdded callback");
        }
    }

    /*
     * Notifies the callback creators about a removed service.
     * @param explorer DiscoveryExplorer which found the removed service.
     * @param sd ServiceDescription2. Removed service description.
     * @param device Device. Removed service device.
     */
    public void handleServiceLost(DiscoveryExplorer explorer, ServiceDescription2 sd, Device device) {
        // Each missing argument is named in the error log instead of being passed on.
        if(explorer != null && sd != null && device != null){
            notifyServiceRemoved(device, sd, explorer.getExplorerId());
        } else {
            StringBuffer error = new StringBuffer();
            if (explorer == null) {
                error.append(" Explorer");
            }
            if (sd == null) {
                error.append(" Description");
            }
            if (device == null) {
                error.append(" Device");
            }
            Logger.error(LOG_TAG, "Illegal arguments to serviceLost:" + error.toString());
        }
    }

    /**
     * A null device or description is logged and dropped. Otherwise serviceAdded is delivered to
     * every DiscoveryService2 callback without the per-device filtering used for removals.
     */
    public final void notifyServiceAdded(final Device device, final ServiceDescription2 description, final String explorerId){
        if (device == null || description == null) {
            Logger.error(LOG_TAG, "Invalid service input for invokeServiceAddedCallback. localDevice: "
                    + ((device == null) ? "nullDevice" : device.friendlyName)
                    + ", description : "
                    + ((description == null) ? "nullDescription" : description.sid));
            return;
        }

        Logger.perf(LOG_TAG, "RegistrarCallBack_ServiceAdded", "Perf Logging", Logger.LogMetric.Phase.START);
        // Notify waiting callbacks for this service if it's available.

        Class<DiscoveryService2> clazz = DiscoveryService2.class;
        ServiceConnection2.ConnectionCallback<DiscoveryService2.Iface> cb = new ServiceConnection2.ConnectionCallback<DiscoveryService2.Iface>() {
            @Override
            public void onError(int errorCode) throws TException {
                Logger.error(LOG_TAG, "Failed to connect to service added callback: " + errorCode);
            }

            @Override
            public void onConnected(DiscoveryService2.Iface service) throws TException {
                service.serviceAdded(device, description, explorerId);
            }
        };

        this.invokeCallbacks(clazz, discoverableFactory, cb);
    }

    /**
     * Removals go through notifyCallbacksForDevice, so for restricted sids callbacks are skipped
     * when the device has a route on a reserved network.
     */
    public final void notifyServiceRemoved(final Device device, final ServiceDescription2 description, final String explorerId){
        if (device == null || explorerId == null) {
            Logger.error(LOG_TAG, "Invalid service input for invokeServiceRemovedCallback. device: "
                    + ((device == null) ? "nullDevice" : device.friendlyName)
                    + ", description : "
                    + ((description == null) ? "nullDescription" : description.sid));
            return;
        }

        Logger.perf(LOG_TAG, "RegistrarCallBack_ServiceRemoved", "Perf Logging", Logger.LogMetric.Phase.START);
        ServiceConnection2.ConnectionCallback<DiscoveryService2.Iface> cb = new ServiceConnection2.ConnectionCallback<DiscoveryService2.Iface>() {
            @Override
            public void onError(int errorCode) throws TException {
                Logger.error(LOG_TAG, "Failed to connect to service removed callback: " + errorCode);
            }

            @Override
            public void onConnected(DiscoveryService2.Iface service) throws TException {
                service.serviceRemoved(device, description, explorerId);
            }
        };

        this.notifyCallbacksForDevice(DiscoveryService2.class, discoverableFactory, cb, device.getUuid(), description.getSid());
    }

    /**
     * Returns a new map of sid to owning app id taken from the current records. Later changes to
     * servicesById do not affect it.
     */
    @MethodOrParamMarker
    public synchronized Map<String, String> getServiceAppIds() {
        Map<String, String> appIds = new HashMap<String, String>();
        for (Map.Entry<String, DiscoveryEntity> e : servicesById.entrySet()) {
            String appId = e.getValue().getAppId();
            appIds.put(e.getKey(), appId);
        }
        return appIds;
    }

    /**
     * A null or empty id returns null without a lookup.
     */
    @MethodOrParamMarker
    public synchronized DiscoveryEntity getServiceRecord(@MethodOrParamTag String serviceId) {
        if (StringUtils.isEmpty(serviceId)) {
            return null;
        }

        return servicesById.get(serviceId);
    }

    /**
     * True only when a route exists and its access level carries the LOCAL flag. A missing route
     * or description is logged and gives false.
     */
    public boolean isLocalAccessible(String id){
        Route route = routes.get(id);
        if(route!= null && route.description != null){
            boolean canAccess = EnumBits.containsFlag(route.description.accessLevel, AccessLevel.LOCAL);
            return canAccess;
        }else{
            Logger.error(LOG_TAG, "Route information null while comparing local access level.");
        }
        return false;
    }

    public SubscriptionUtil getAnnouncer() {
        return announcer;
    }

    public DiscoveryManager3 getDiscoveryManager() {
        return discoveryManager;
    }

    public ServiceCache getServiceStore() {
        return serviceStore;
    }

    public EndpointDiscoveryService getExplorerHandler() {
        return explorerHandler;
    }

    /*** DiscoveryService.Iface Implementation ***/
    @Override
    public void setupRegistrarListener(CallbackInfo cb) throws TException {
        // Registrar listeners are always registered under the DiscoveryService2 interface.
        addCallbackListener(DiscoveryService2.class, cb);
    }

    @Override
    public void removeRegistrarListener(CallbackInfo cb) throws TException {
        removeCallbackListener(DiscoveryService2.class, cb);
    }

    @Override
    public void deregisterCallback(CallbackInfo cb) throws TException {
        // Removes only the route and the store entry for the callback's sid; registered listeners
        // stay in place.
        removeRoute(cb.callbackService.sid);
    }

    @Override
    public void registerDataExporter(ServiceDescription2 sd, List<String> explorerIds) {
        DataExporterRegistry.getInstance().register(sd, explorerIds);
    }

    @Override
    public void deregisterDataExporter(ServiceDescription2 sd) {
        DataExporterRegistry.getInstance().deregister(sd);
    }

    /**
     * Prefers the owner of a startable service and then the owner recorded on the route. A sid
     * known to neither throws.
     */
    @Override
    public String getAppId(String sid) throws TException {
        DiscoveryEntity entity = startableServices.get(sid);
        if (entity != null) {
            return entity.getAppId();
        }
        Route route = routes.get(sid);
        if (route == null) {
            throw new TException("Unable to get AppId for service: " + sid);
        }
        return route.appId;
    }

    @Override
    public List<ServiceDescription2> getLocalRegisteredServices() throws TException {
        return serviceStore.getLocalServices();
    }

    /**
     * Starts an end-to-end perf timer per explorer, then runs a full search.
     */
    @Override
    public void search(ServiceDescription2 service, List<String> explorerIds) throws TException {
        for (String explorer : explorerIds) {
            Logger.perf(LOG_TAG, "End2EndDiscovery_" + explorer, "Perf Logging", Logger.LogMetric.Phase.START);
        }

        searchAll(service, explorerIds, true);
    }

    /**
     * An IllegalStateException becomes a TException when explicit explorers were named. With null
     * explorer ids it is logged and the call returns normally.
     */
    @Override
    public void searchAll(ServiceDescription2 oneHopService, List<String> explorerIds, boolean fullSearch) throws TException {

        try {
            discoveryManager.searchAll(oneHopService, explorerIds, fullSearch);
        }
        catch (IllegalStateException e) {
            if (explorerIds != null) {
                throw new TException("Search for all devices on explorers failed", e);
            }
            else {
                Logger.info(LOG_TAG, "Full search on SearchAll that ran into a problem on an individual explorer: " + e.getMessage());
            }
        }
    }

    @Override
    public void cancelSearch(List<String> ExplorerIdList) throws TException {
        try {
            discoveryManager.cancelSearch(ExplorerIdList);
        }
        catch (IllegalStateException e) {
            throw new TException("Fail to cancel search on explorers", e);
        }
    }

    /**
     * A null request is replaced by a default options holder. The local device is excluded only
     * when excludeLocal is both set and true.
     */
    @Override
    public List<Device> getKnownDevices(DescriptionRequest req) throws TException {

        if (req == null) {
            req = new ServiceSessionFactory.SessionOptionsHolder(null);
        }

        boolean sameDeviceRejectable = req.isSetExcludeLocal() && req.isExcludeLocal();
        return serviceStore.getKnownDevices(req.filter, !sameDeviceRejectable);
    }

    /**
     * Enables discoverability with the given type, or disables it, on the listed explorers. An
     * IllegalStateException from the manager is rethrown as a TException.
     */
    @Override
    public void setDiscoverable(boolean enabled, int discoverableType, List<String> explorerIds) throws TException {
        Logger.debug(LOG_TAG, "set discoverable=" + enabled + ", explorers=" + String.valueOf(new HashSet<String>(explorerIds)));

        try {
            if (enabled) {
                discoveryManager.enableDiscoverable(discoverableType, explorerIds);
            }
            else {
                discoveryManager.disableDiscoverable(explorerIds);
            }
        }
        catch (IllegalStateException e) {
            throw new TException("Fail to change discoverability of the explorers", e);
        }
    }

    @Override
    public void clearDiscoveredCache() throws TException {
        discoveryManager.clearDiscoveredCache();
    }

    @Override
    public List<DeviceInfo> getAllServices() {
        return serviceStore.getAllServiceInfos();
    }

    public List<DeviceInfo> getLocalDevices() {
        return serviceStore.getLocalDeviceInfos();
    }

    /**
     * Throws instead of returning null when the store has no device for the uuid.
     */
    @Override
    public Device getDevice(String deviceId) throws TException {
        Device d = serviceStore.getDevice(deviceId, true);
        if (d == null) {
            throw new TException("No device found with the input uuid=" + deviceId);
        }
        return d;
    }

    @Override
    public List<DeviceInfo> getDevicesAndAllExplorerRoutes() throws TException {
        return serviceStore.getDeviceInfosWithRoutes();
    }

    @Override
    public ConnectionInfo getConnectionInfo2(String sid) throws TException {
        return buildConnectionInfo(sid, TransportManager.ApiLevel.API_LEVEL2);
    }

    /**
     * Version counter stamped on every ConnectionInfo. buildConnectionInfo raises it only when
     * lastDevice is set and differs from the current local device.
     */
    public int deviceCounter = 0;
    public Device lastDevice = null;

    /**
     * The sid argument is treated as a device uuid. Level 1 looks it up in the service store and
     * level 2 in the discovery manager's event handler; either throws when nothing is found, and
     * any other level leaves destination null.
     */
    public final ConnectionInfo buildConnectionInfo(String sid, TransportManager.ApiLevel level) throws TException {
        ConnectionInfo info = new ConnectionInfo();

        Device local = WhisperLinkUtil.getLocalDevice(true);
        Device last = this.lastDevice;
        if (last != null && !last.equals(local)) {
            deviceCounter++;
        }
        info.setVersion(deviceCounter);

        info.source = local;

        Device d = null;
        switch(level) {
            case API_LEVEL1:
                d = getDevice(sid);
                break;
            case API_LEVEL2:
                d = getDiscoveryManager().getEventHandler().findDevice(sid);
                if (d == null) {
                    throw new TException("No device in DM2 with uuid=" + sid);
                }
                break;
            default:
                break;
        }

        info.destination = d;
        info.localServiceInfo = serviceStore.getLocalServiceInfo();
        return info;
    }

    @Override
    public ConnectionInfo getConnectionInfo(String sid) throws TException {
        return buildConnectionInfo(sid, TransportManager.ApiLevel.API_LEVEL1);
    }

    /**
     * Remote devices get their cached services narrowed by ServiceCache.filterServices.
     */
    @Override
    public List<ServiceDescription2> getServicesByDevice(Device device) {
        List<ServiceDescription2> services = serviceStore.getServices(device.getUuid());
        if (!WhisperLinkUtil.isLocalDevice(device)) {
            return ServiceCache.filterServices(services, device);
        }
        // For the local device, also include the services published at runtime.
        services.addAll(publishedServices.values());
        return services;
    }

    /**
     * Returns a list holding at most one description: the one stored for the request's sid on the
     * request's device. A null device throws.
     */
    @Override
    public List<ServiceDescription2> getFilteredServices(DescriptionRequest req) throws TException {
        Device device = req.getDevice();
        if (device == null) {
            throw new TException("Device cannot be null");
        }

        List<ServiceDescription2> desc = new ArrayList<ServiceDescription2>(1);
        String deviceId = device.getUuid();

        ServiceDescription2 d = serviceStore.getService(deviceId, req.getSid());
        if (d != null) {
            desc.add(d);
        }
        else {
            Logger.debug(LOG_TAG, "service can't be found on device="+deviceId+", sid=" + req.getSid());
        }

        return desc;
    }

    /**
     * Validates first. For a startable sid the caller must own the parsed entry, and the stored
     * description, not the caller's, is routed and returned under the entry's app id. Any other
     * service is published under the calling app.
     */
    @Override
    public ServiceDescription2 registerService(ServiceDescription2 sd, List<String> explorerIds) throws TException {
        validateService(sd);

        // startable services were configured in calbedor.xml
        if (isStartable(sd)) {
            // first check that the caller is wrapping the service they parsed thru the wpxml
            DescribedEntity e = startableServices.get(sd.getSid());
            // Ownership compares the transport's peer app id with the app that declared the
            // service.
            if (!isCallerOwner(e)) {
                throw new TException("Can't register service, caller registering the service " +
                        "is different from the service parsed from calbedor.xml");
            }
            ServiceDescription2 tempDesc = e.getDescription();

            addRoute(explorerIds, tempDesc, e.getAppId());
            // wake up anyone waiting in startAndWait
            synchronized (e) {
                // Wakes every thread in startAndWait for this sid. The route has already been
                // added, so their loop condition now sees it.
                e.notifyAll();
            }

            return tempDesc;
        }

        // ok its not a startable service. tag it with the caller id and
        // register as a regular service.
        tagServiceOwner(sd);
        // Published services are also reported for the local device by getServicesByDevice.
        publishedServices.put(sd.getSid(), sd);
        addRoute(explorerIds, sd, getCallerAppId());
        return sd;
    }

    /**
     * Every exception from the verifier is logged and swallowed, so callers never see a failure.
     */
    @Override
    public void verifyConnectivity(List<Device> devices) throws TException {
        try {
            discoveryManager.verifyConnectivity(devices);
        } catch (Exception e) {
            Logger.exception(LOG_TAG, "Exception in Connectivity Verifier", e);
        }
    }

    @Override
    public List<String> getAvailableExplorers() throws TException {
        return discoveryManager.getAvailableExplorers();
    }

    // isSafeForCallbacks - false if the device has a route on one of the reserved networks
    public boolean isSafeForCallbacks(String deviceId, Set<String> reservedNetworks) {
        // If the device cannot be found or its lookup throws, it counts as safe and true is
        // returned. Example: a device whose routes include "cloud" gives false.
        Device local_device = null;
        try {
            local_device = discoveryManager.getDevice(deviceId);
        } catch (TException e) {
            Logger.warning(LOG_TAG, "Exception when attempting to get the latest device and invoke hacked callback :" + e.getMessage());
        }
        if (local_device != null && local_device.getRoutesSize() != 0) {
            for (String l : local_device.getRoutes().keySet()) {
                if (reservedNetworks.contains(l)) {
                    return false;
                }
            }
        }

        return true;
    }

    /*** Utility Classes ***/

    public static class Route {
        /**
         * Route record: the owning app id, the explorers the service is reachable through, its
         * description, and whether one of those explorers is this app.
         */
        public String appId;
        public List<String> explorers;
        public ServiceDescription2 description;
        public boolean local;

        /**
         * Keeps the caller's explorers list as given.
         */
        public Route(ServiceDescription2 d, List<String> explorers, boolean local, String appId) {
            this.description = d;
            this.explorers = explorers;
            this.local = local;
            this.appId = appId;
        }
    }
}
