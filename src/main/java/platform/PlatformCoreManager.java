/*
 * Runs a platform's lifecycle on top of ServiceManager as a process-wide singleton: initialize
 * creates the one instance and configures it, which builds the external connection pool, loads
 * system and plugin services, explorers and, per external channel, a secure and a plain router.
 * start, stop, sleep and wake are synchronized and gated by the volatile active flag. Sleep and
 * wake touch only the channels and routers that isChannelAffected selects, using
 * connectableWhileSleeping computed at sleep time. Each router is served on an externalPool thread
 * by startRouter, which rebuilds the server transport and retries while the platform stays active.
 * The registrar, looked up among systemServers, receives network changes and discovery stop,
 * restart and reannounce calls.
 */
package platform;

import app.annotation.AnnotationHolder;
import app.core.Platform;
import app.core.ServiceHost;
import app.core.ServiceManager;
import app.discovery2.ServiceDescription2;
import app.discovery2.ServiceFlags;
import app.discovery3.DeviceManagerService;
import app.discovery3.DiscoveryExplorer;
import app.discovery3.ExplorerProvider;
import app.discovery3.RegistrarService;
import app.discovery3.ThreadPoolServiceRouter;
import app.transport.ChannelTransport;
import app.transport.SecureTransportProvider;
import app.transport.ServiceChannel;
import app.transport.TransportFactory;
import app.util.AsyncExecutor;
import app.util.ConnectionPool;
import app.util.ConnectionState;
import app.util.DeviceUtils;
import app.util.EnumBits;
import app.util.Logger;
import app.util.StringUtils;
import app.privacy.ActivityPrivacyManager;
import app.service.ServiceProvider;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Manages the lifecycle of a platform, including all services (both internal and external) and all required external channels such as other devices.
 */
public class PlatformCoreManager extends ServiceManager
{
    public static final String TAG = "PlatformCoreManager";
    /**
     * Compared with the initializer's platform id in configure; a match sizes externalPool at 300
     * threads instead of DEFAULT_POOL_SIZE.
     */
    public static final String SPECIAL_PLATFORM_ID = "77646f5a4f3166637627abe998e7a1470fe72d8b430f067dafa86263f1f23f94";
    public static final String POOL_NAME = "ExternalConnectionPool";

    /**
     * Number of attempts createServerTransport makes in one call before giving up and returning
     * null.
     */
    public static final int MAX_TRANSPORT_RETRIES = 3;
    /**
     * Number of passes in a startRouter task; every pass after the first rebuilds the router's
     * transport before serving again.
     */
    public static final int MAX_SERVE_ATTEMPTS = 4;
    public static final int SERVICE_CACHE_SIZE = 30;
    public static final int DEFAULT_POOL_SIZE = 100;

    /**
     * Static wrappers used by the anonymous Runnable in startRouter, which calls them with
     * PlatformCoreManager.this.
     */
    public static boolean isPlatformActive(PlatformCoreManager platform)
    {
        return platform.isStarted();
    }

    public static boolean reconnectRouter(PlatformCoreManager platform, ThreadPoolServiceRouter newRouter)
    {
        return platform.recreateRouterTransport(newRouter);
    }

    public static synchronized PlatformCoreManager getInstance() {
        return peekInstance();
    }

    /**
     * Returns the instance field cast to this class, or null before initialize has run.
     */
    public static synchronized PlatformCoreManager peekInstance()
    {
        if (instance == null)
        {
            return null;
        }
        return (PlatformCoreManager) instance;
    }

    /**
     * A second call fails with InvalidParameterException, a subclass of IllegalArgumentException.
     * The instance is stored before configure runs; because peekInstance and getInstance hold the
     * same class lock, other threads calling them see it only after configure returns, while code
     * called from configure on this thread can already see it.
     */
    public static synchronized PlatformCoreManager initialize(ConnectionListener<?> provider)
        throws IllegalArgumentException
    {
        if (instance != null)
        {
            throw new InvalidParameterException("Platform already initialized!!");
        }

        PlatformCoreManager newManager = new PlatformCoreManager();
        instance = newManager;
        newManager.configure(provider);
        return newManager;
    }

    /**
     * callback when the network state has changed. The registrar is notified of the change.
     */
    @Override
    public void onNetworkChange(final ConnectionState nettype)
    {
        super.onNetworkChange(nettype);

        RegistrarService registrar = getRegistrar();
        // The registrar is null when systemServers has not been built yet (before configure); the
        // change is then only logged.
        if (registrar != null)
        {
            registrar.onNetworkEvent(nettype);
        }
        else
        {
            Logger.warning(TAG, "Explorer onNetworkEvent change ignored since registrar is null");
        }
    }

    @Override
    public synchronized void removeExternalChannel(final String channelID)
    {
        // An empty or null channel ID is rejected before anything is removed, so
        // super.removeExternalChannel never sees it.
        if (StringUtils.isEmpty(channelID))
        {
            Logger.warning(TAG, "Cannot remove empty Channel");
            return;
        }
        super.removeExternalChannel(channelID);

        // Stops and drops every router bound to the channel, both secure and plain;
        // Iterator.remove is used so the list can shrink while it is being walked.
        for (Iterator<ThreadPoolServiceRouter> iter = routers.iterator(); iter.hasNext();)
        {
            ThreadPoolServiceRouter r = iter.next();
            String routerTransport = r.getChannelName();
            if (channelID.equals(routerTransport))
            {
                Logger.debug(TAG, "removeExternalChannel: Stopping router with secure :" + r.isSecure() + " since the channel :" + channelID + " is stopped");
                r.stop();
                iter.remove();
            }
        }

        // Explorers are matched by comparing their transport type with the channel ID, then
        // stopped with false and removed through the entry iterator.
        Map<String, DiscoveryExplorer> allExplorers = explorers;
        for (Iterator<Map.Entry<String, DiscoveryExplorer>> iter = allExplorers.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, DiscoveryExplorer> e = iter.next();
            if (channelID.equals(e.getValue().getTransportType()))
            {
                Logger.debug(TAG, "Stopping explorer with id :" + e.getKey() + " since the channel :" + channelID + " is stopped");
                e.getValue().stop(false);
                iter.remove();
            }
        }
    }

    @Override
    public synchronized void sleep()
    {
        // Sleep proceeds only from the active state and only when sleep and wake are supported;
        // otherwise it is logged and nothing changes.
        if (!active)
        {
            Logger.info(TAG, "Platform not active. Ignoring request to sleep");
        }
        else if (!isSleepWakeSupported())
        {
            Logger.info(TAG, "Platform can't go to sleep nor wake up, skip");
        }
        else
        {
            // Clearing active first makes running startRouter tasks stop retrying at their next
            // pass.
            active = false;
            super.sleep();

            // Computed before channels and routers are stopped; isChannelAffected reads it here
            // and again during the next wake, so both select the same channels.
            connectableWhileSleeping = hasConnectableServices();

            Logger.debug(TAG, "Stopping discovery");
            RegistrarService registrar = getRegistrar();
            if (registrar != null)
            {
                registrar.enableDiscoverable();
            }

            // Channel factories are stopped before the routers that listen on them.
            sleepExternalChannels();
            sleepRouters();
            Logger.metric(null, null, Logger.LogMetric.MetricUnit.RECORD, 0);
        }
    }

    @Override
    public synchronized void start() throws Exception
    {
        if (active)
        {
            Logger.info(TAG, "Start request ignored; already started.");
        }
        else
        {
            // Set before anything is started so that the startRouter tasks queued below pass their
            // isPlatformActive check.
            active = true;
            super.start();

            Logger.info(TAG, "Starting system servers...");
            if (factoryServices != null)
            {
                for (ServiceRegistry ss : factoryServices)
                {
                    ss.start();
                }
            }
            // Routers are started last, after the services they dispatch to; each is served on a
            // pool thread, so start returns without waiting for serving.
            systemServers.start();
            Logger.debugWithCause(TAG, "Start listening on external connections", null);
            startRouters();
            Logger.infoWithCause(TAG, "Started.", null);
        }
    }

    @Override
    public synchronized void stop()
    {
        // Cleared first so serve tasks do not rebuild routers while the shutdown proceeds; routers
        // stop before discovery and services go down.
        active = false;
        Logger.debug(TAG, "Stopping routers.");
        stopRouters();

        Logger.debugWithCause(TAG, "Stopping discovery.", null);
        RegistrarService registrar = getRegistrar();
        if (registrar != null)
        {
            registrar.stopDiscovery();
        }

        super.stop();

        Logger.debugWithCause(TAG, "Stopping system servers.", null);
        if (factoryServices != null)
        {
            for (ServiceRegistry ss : factoryServices)
            {
                ss.stop();
            }
        }
        systemServers.stop();
        Logger.debugWithCause(TAG, "Stopped.", null);
    }

    @Override
    public synchronized void wake()
    {
        // Wake proceeds only from the inactive state and only when sleep and wake are supported.
        if (active)
        {
            Logger.info(TAG, "Platform active. Ignoring request to wake up");
        }
        else if (!isSleepWakeSupported())
        {
            Logger.info(TAG, "Platform can't go to sleep nor wake up, skip");
        }
        else
        {
            // Set before routers are served, since startRouter tasks exit at once when the
            // platform is inactive.
            active = true;
            Logger.perf(TAG, "PlatformManager_Wakeup", "Perf Logging", Logger.LogMetric.Phase.START);
            super.wake();

            // Order matters: router transports are rebuilt, channels restarted and discovery
            // restarted before wakeRouters begins serving.
            reinitializeRouters();
            wakeExternalChannels();

            Logger.debugWithCause(TAG, "Starting discovery", null);
            RegistrarService registrar = getRegistrar();
            if (registrar != null)
            {
                registrar.restartDiscovery();
            }
            wakeRouters();
            Logger.perf(TAG, "PlatformManager_Wakeup", "Perf Logging", Logger.LogMetric.Phase.END);
        }
    }

    @Override
    public void refresh()
    {
    }

    /**
     * Returns whether the channel is stopped on sleep and restarted on wake.
     */
    public final boolean isChannelAffected(final TransportFactory c)
    {
        // A missing channel is always affected. If no local service is connectable while sleeping,
        // every channel is affected; otherwise only channels that are not connectable while
        // sleeping are. Example: connectableWhileSleeping true and c.isConnectableWhileSleeping()
        // true gives false, so that channel keeps running through sleep. Before the first sleep
        // the flag is false, so all channels count as affected.
        return (c == null) || (!connectableWhileSleeping || !c.isConnectableWhileSleeping());
    }

    /**
     * Secure transports are wrapped by the registered SecureTransportProvider; plain ones get a
     * direct ChannelTransport around the server transport.
     */
    public final ChannelTransport createServiceHandler(final TServerTransport t, final String channelName, boolean isSecure)
        throws TTransportException
    {
        if (isSecure)
        {
            SecureTransportProvider stp = getProvider(SecureTransportProvider.class);
            return stp.wrapServerTransport(t, null, channelName, false, false);
        }
        return new ChannelTransport(t, channelName);
    }

    /**
     * Returns a router for one channel and security mode, or null after logging when the server
     * transport cannot be built or a step throws.
     */
    public final ThreadPoolServiceRouter createRouter(final TransportFactory c, boolean isSecure)
    {
        String channelName = c.getChannelName();
        ThreadPoolServiceRouter router = null;

        try
        {
            TServerTransport serverTransport = createServerTransport(c, isSecure);

            RegistrarService registrar = getRegistrar();
            if (serverTransport != null)
            {
                ChannelTransport serviceTransport = createServiceHandler(serverTransport, channelName, isSecure);
                // Every router shares the registrar and the same externalPool that also runs the
                // startRouter tasks.
                router = new ThreadPoolServiceRouter(serviceTransport, registrar, isSecure, externalPool, channelName);
                Logger.info(TAG, "Loaded Service router for external transport=" + channelName + ", secure=" + isSecure);
                return router;
            }
            else
            {
                Logger.error(TAG, "Failed to create ServerTransport");
            }
        }
        catch (Exception e)
        {
            if (router != null)
            {
                router.stop();
            }
        }

        Logger.error(TAG, "Failed to start service router for " + channelName + ", secure=" + isSecure);
        return null;
    }

    /**
     * The loop ends at the first non-null transport or after MAX_TRANSPORT_RETRIES attempts.
     * Exceptions and null results both lead to another attempt. Example: two failures then a
     * success returns on retries=2; three failures return null.
     */
    public final TServerTransport createServerTransport(final TransportFactory c, final boolean isSecure)
    {
        TServerTransport t = null;
        for (int retries = 0; t == null && retries < MAX_TRANSPORT_RETRIES; retries++)
        {
            try
            {
                if (isSecure)
                {
                    t = c.createSecureServerTransport();
                    Logger.info(TAG, "Created secure transport:" + t);
                    if (t instanceof TServerSocket)
                    {
                        Logger.debug(TAG, "  A ServerSocket with non-null content?" + (((TServerSocket)t).getServerSocket() != null));
                    }
                }
                else
                {
                    t = c.createServerTransport();
                }
            }
            catch (Exception ex)
            {
                Logger.warningWithCause(TAG, "Exception when creating server transport for channel :" + c.getChannelName() + ": is secure? :" + isSecure + ", retries=" + retries, ex);
            }
        }
        return t;
    }

    /**
     * Looks up by explorer ID, the key loadExplorers uses.
     */
    public DiscoveryExplorer getExplorer(String id)
    {
        Map<String, DiscoveryExplorer> allExplorers = explorers;
        return allExplorers.get(id);
    }

    /**
     * Returns the map's values view, so later additions and removals show through to the caller.
     */
    public Collection<DiscoveryExplorer> getExplorers()
    {
        Map<String, DiscoveryExplorer> allExplorers = explorers;
        return allExplorers.values();
    }

    /**
     * Finds the registrar in systemServers by the sid of a newly built registrar description; null
     * before loadSystemServices has run.
     */
    public synchronized RegistrarService getRegistrar()
    {
        if (systemServers != null)
        {
            return (RegistrarService) systemServers.getService(DeviceUtils.createRegistrarServiceDescription().sid);
        }
        return null;
    }

    /**
     * True as soon as one local service carries CONNECTABLE_WHILE_SLEEPING; a TException from the
     * registrar is logged and treated as none.
     */
    public final boolean hasConnectableServices()
    {
        try
        {
            for (ServiceDescription2 sd : getRegistrar().getLocalServices())
            {
                if (EnumBits.containsFlag(sd.getFlags(), ServiceFlags.CONNECTABLE_WHILE_SLEEPING))
                {
                    return true;
                }
            }
        }
        catch (TException e)
        {
            Logger.warningWithCause(TAG, "Cannot get local services. Returning no connectable (while sleeping) service.", e);
        }

        return false;
    }

    /**
     * The provider must be a ConnectionListener, since it is cast to one. System services are
     * loaded before routers because createRouter takes the registrar from systemServers, and
     * explorers are loaded after the map is taken from the initializer.
     */
    @Override
    public synchronized <T extends ServiceHost<?>> void configure(final Platform<T> provider)
    {
        initializer = (ConnectionListener<?>) provider;
        externalPool = new ConnectionPool(POOL_NAME);
        // Example: a matching id gives a 300-thread pool; any other id gives 100.
        if (SPECIAL_PLATFORM_ID.equals(initializer.getPlatformId()))
        {
            Logger.info(TAG, "Creating externalConnectionPool with 300 threads.");
            externalPool.init(300, null, true);
        }
        else
        {
            externalPool.init(DEFAULT_POOL_SIZE, null, true);
        }

        super.configure(provider);  // Do this AFTER creating the externalPool.

        loadSystemServices();
        // loadExplorers adds plugin explorers into the map object returned here.
        explorers = initializer.getExplorers();
        loadExplorers();
        loadRouters();
    }

    public final synchronized boolean isStarted()
    {
        return active;
    }

    /**
     * Checks the system registry first, then each factory registry; used by createServiceChannel
     * to spot locally hosted services.
     */
    public boolean isServiceOnChannel(String serviceId)
    {
        if (systemServers.hasService(serviceId))
        {
            return true;
        }

        for (ServiceRegistry ss : factoryServices)
        {
            if (ss.hasService(serviceId))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Explorers are keyed by their own ID, so a later explorer with the same ID replaces an
     * earlier one; null plugin lists and null explorer arrays are skipped.
     */
    public final void loadExplorers()
    {
        List<ExplorerProvider> providers = initializer.getPluginManager().getPlugins(ExplorerProvider.class);
        if (providers != null)
        {
            for (ExplorerProvider p : providers)
            {
                DiscoveryExplorer[] explist = p.getExplorers();
                if (explist != null)
                {
                    for (DiscoveryExplorer e : explist)
                    {
                        explorers.put(e.getExplorerId(), e);
                    }
                }
            }
        }
    }

    @Override
    public String getPlatformName()
    {
        String platformName = initializer.getPlatformName();
        return platformName;
    }

    /**
     * One exception ends the loop: registries created before it stay in factoryServices and later
     * plugins are not asked. Factories returning null are skipped.
     */
    public final void loadFactoryServices(RegistrarService registrar)
    {
        Logger.info(TAG, "Loading factory system services:");

        List<ServiceFactory> plugins = initializer.getPluginManager().getPlugins(ServiceFactory.class);
        if (plugins != null)
        {
            try
            {
                for (ServiceFactory chiplet : plugins)
                {
                    ServiceRegistry ss = chiplet.create(registrar);
                    if (ss != null)
                    {
                        factoryServices.add(ss);
                    }
                }
            }
            catch (Exception e)
            {
                Logger.warningWithCause(TAG, "Failed to load factory services", e);
            }
        }
    }

    public final void loadRouters()
    {
        Logger.info(TAG, "loading routers");
        // Capacity allows two routers (secure and plain) per channel.
        routers = new ArrayList<ThreadPoolServiceRouter>(externalChannels.size() * 2);
        ThreadPoolServiceRouter secureRouter = null;
        // A secure router is attempted only when a SecureTransportProvider is registered.
        boolean hasSecure = hasProvider(SecureTransportProvider.class);
        for (TransportFactory c : externalChannels.values())
        {
            if (hasSecure)
            {
                secureRouter = createRouter(c, true);
                if (secureRouter != null)
                {
                    routers.add(secureRouter);
                }
            }
            ThreadPoolServiceRouter serviceRouter = createRouter(c, false);
            if (serviceRouter != null)
            {
                routers.add(serviceRouter);
            }

            if ((secureRouter == null) && (serviceRouter == null))
            {
                if (c != null)
                {
                    c.stop();
                }
            }
        }
    }

    /**
     * Registers the registrar, its discovery provider and a device manager, each keyed by its sid.
     * The initializer's services are added after them, so one with an equal sid replaces the
     * built-in entry. Factory services are then created with the same registrar.
     */
    public final void loadSystemServices()
    {
        Logger.info(TAG, "Loading system services:");

        RegistrarService registrar = new RegistrarService();
        Map<String, ServiceProvider> sysServices = new HashMap<String, ServiceProvider>();

        sysServices.put(registrar.description.getSid(), registrar);
        Logger.infoWithCause(TAG, "Registrar loaded.", null);

        ServiceProvider ph = registrar.discoveryProvider;
        sysServices.put(ph.getDescription().getSid(), ph);
        Logger.infoWithCause(TAG, "ServiceDiscovery loaded.", null);

        ServiceProvider ds = new DeviceManagerService(registrar.deviceRegistry);
        sysServices.put(ds.description.sid, ds);
        Logger.infoWithCause(TAG, "DeviceManagerService loaded", null);

        sysServices.putAll(initializer.getSystemServices());

        systemServers = new ServiceRegistry(sysServices, SERVICE_CACHE_SIZE, registrar);
        loadFactoryServices(registrar); // Factory services are loaded last, after the other system services
    }

    /**
     * Only secure routers are restarted: each is stopped, given a new transport and served again
     * on a pool thread; plain routers keep running.
     */
    public synchronized void restartRouters()
    {
        for (ThreadPoolServiceRouter newRouter : routers)
        {
            if (newRouter.isSecure())
            {
                newRouter.stop();
                recreateRouterTransport(newRouter);
                startRouter(newRouter);
            }
        }
    }

    /**
     * Used by startRouter before each retry. Works only for socket-transport routers whose channel
     * name is still registered; it installs a new transport, starts the channel and reannounces
     * through the registrar. Each failure path logs and returns false.
     */
    public final boolean recreateRouterTransport(ThreadPoolServiceRouter newRouter)
    {
        try
        {
            if (newRouter.isSocketTransport())
            {
                String channelName = newRouter.getChannelName();
                TransportFactory c = externalChannels.get(channelName);
                if (c != null)
                {
                    boolean isSecure = newRouter.isSecure();
                    TServerTransport serverTransport=createServerTransport(c, isSecure);

                    if (serverTransport != null)
                    {
                        ChannelTransport channelTransport = createServiceHandler(serverTransport, channelName, isSecure);
                        newRouter.setServerTransport(channelTransport);
                        c.start();
                        RegistrarService registrar = getRegistrar();
                        registrar.reannounce(false);
                        return true;
                    }
                    Logger.error(TAG, "Fail to get a delegate server transport after retries. ");
                }
                else
                {
                    Logger.error(TAG, "Invalid external communication channel factory");
                }
            }
            else
            {
                Logger.error(TAG, "The server transport is not a valid TWhisperLinkServerTransport");
            }
        }
        catch (TException e)
        {
            Logger.error(TAG, "Could not re-create server transport:" + e.getMessage());
        }

        return false;
    }

    /**
     * Services hosted in this platform's own registries get the "cache" transport type in place of
     * the requested one; a null description keeps the given type.
     */
    @Override
    public ServiceChannel createServiceChannel(ServiceDescription2 sd, String transportType)
    {
        String transType = null;
        if ((sd !=null) && isServiceOnChannel(sd.sid))
        {
            transType = "cache";
        }
        else
        {
            transType = transportType;
        }
        return super.createServiceChannel(sd, transType);
    }

    /**
     * re-creates the router transports of the affected channels. Called on wake.
     */
    public final void reinitializeRouters()
    {
        // Routers with no channel name or an unaffected channel are left alone. Affected routers
        // are stopped and given a new transport but not served here; wakeRouters serves them later
        // in wake.
        for (final ThreadPoolServiceRouter newRouter : routers)
        {
            String channelName = newRouter.getChannelName();
            boolean isSecure = newRouter.isSecure();
            if (channelName != null)
            {
                TransportFactory c = externalChannels.get(channelName);
                if (!isChannelAffected(c))
                {
                    Logger.debug(TAG, "reinitializeRouters - Skipping: " + channelName + ":" + c);
                }
                else
                {
                    Logger.debug(TAG, "reinitializeRouters Reinitializing router for channel :" + channelName + ": Secure? :" + isSecure);
                    newRouter.stop();
                    TServerTransport serverTransport=createServerTransport(c, isSecure);

                    try
                    {
                        if (serverTransport != null)
                        {
                            ChannelTransport channelTransport = createServiceHandler(serverTransport, channelName, isSecure);
                            newRouter.setServerTransport(channelTransport);
                        }
                        else
                        {
                            Logger.errorWithCause(TAG, "Can't get delegate server transport after all retries. The code should never reach here.", null);
                        }
                    }
                    catch (TException e)
                    {
                        Logger.errorWithCause(TAG, "Could not re-create server transport:" + e.getMessage(), null);
                    }
                }
            }
        }
    }

    public void removeExplorer(final String id)
    {
        Map<String, DiscoveryExplorer> allExplorers = explorers;
        // The removed explorer is stopped with false, as in removeExternalChannel.
        DiscoveryExplorer r = allExplorers.remove(id);
        r.stop(false);
    }

    /**
     * stops all affected connection factories immediately.
     */
    public final void sleepExternalChannels()
    {
        // Uses the same selection as wakeExternalChannels, so channels stopped here are the ones
        // restarted on wake.
        for (TransportFactory c : externalChannels.values())
        {
            if (isChannelAffected(c))
            {
                Logger.debug(TAG, "sleepExternalChannels - stopping: " + c.getChannelName());
                c.stop();
            }
        }
    }

    public final void sleepRouters()
    {
        for (ThreadPoolServiceRouter newRouter : routers)
        {
            // A router whose channel is no longer registered gets null, which isChannelAffected
            // treats as affected, so it is stopped.
            final TransportFactory c = getExternalChannel(newRouter.getChannelName());
            if (isChannelAffected(c))
            {
                Logger.debug(TAG, "sleepRouters - stopping: " + newRouter.getChannelName() + ": isSecure :" + newRouter.isSecure());
                newRouter.stop();
            }
        }
    }

    public final void startRouter(final ThreadPoolServiceRouter newRouter)
    {
        // Serving runs on a pool thread, so the caller returns at once; each call queues a
        // separate task.
        externalPool.execute("startRouter", new Runnable()
        {
            @Override
            public void run()
            {
                // Pass 0 serves the router as it is. Later passes first rebuild its transport; a
                // failed rebuild still uses up a pass. With MAX_SERVE_ATTEMPTS 4 that is one first
                // serve plus at most three rebuilds.
                for (int i = 0; i < MAX_SERVE_ATTEMPTS; i++)
                {
                    if (!isPlatformActive(PlatformCoreManager.this))
                    {
                        Logger.info(TAG, "Platform is not started, no need to serve thread pool router anymore");
                        return;
                    }

                    if (i != 0)
                    {
                        boolean reinitialized = reconnectRouter(PlatformCoreManager.this, newRouter);
                        Logger.info(TAG, "Result of re-initializing router :" + reinitialized + ", on channel :" + newRouter.getChannelName() + ", isSecure :" + newRouter.isSecure());
                        if (!reinitialized)
                        {
                            Logger.infoWithCause(TAG, "Fail to recreate thread pool router, try again", null);
                            continue;
                        }
                    }

                    try
                    {
                        // reset router's stopped state
                        newRouter.resume();

                        Logger.info(TAG, "Started router on channel :" + newRouter.getChannelName() + ", isSecure :" + newRouter.isSecure() + ". Attempting to serve");
                        // Reaching the stopped check below means serve returned or threw a
                        // TTransportException.
                        newRouter.serve();
                    }
                    catch (TTransportException e)
                    {
                        Logger.warningWithCause(TAG, "Thread pool serve failed, retry=" + i + ", channel=" + newRouter.getChannelName() + ", isSecure=" + newRouter.isSecure(), e);
                    }

                    /* Don't retry if router is stopped. */
                    if (newRouter.isStopped())
                    {
                        Logger.info(TAG, "Thread pool is stopped normally, don't need to retry anymore");
                        break;
                    }
                    else
                    {
                        // A router that ended without being stopped is halted here so the next
                        // pass can give it a new transport before resuming.
                        newRouter.stop();
                    }
                }
            }
        });
    }

    public final void startRouters()
    {
        // Each router gets its own pool task, so one failing router does not delay the others.
        for (final ThreadPoolServiceRouter newRouter : routers)
        {
            startRouter(newRouter);
        }
    }

    public final void stopRouters()
    {
        // Stopped routers make their serve tasks see isStopped and end without retrying.
        for (ThreadPoolServiceRouter newRouter : routers)
        {
            newRouter.stop();
        }
    }

    /**
     * Updates the global activity access level asynchronously. This is the public API to update the value.
     *
     * @param level
     *            the value to be set.
     */
    public void updateGlobalActivityAccessLevel(final boolean level)
    {
        Logger.info(TAG, "updateGlobalActivityAccessLevel() level=" + level);
        ConnectionListener<?> listener = initializer;
        if (listener != null)
        {
            final ActivityPrivacyManager privacyManager = listener.getActivityPrivacyManager();
            if (privacyManager != null)
            {
                final String nameHint = "PlatformCoreManager-ActivityAccess";
                AsyncExecutor.executeOnMainThreadTagged(nameHint, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        privacyManager.updateAccessLevel(level);
                    }
                });
            }
            else
            {
                Logger.infoWithCause(TAG, "Caller tried to update activity access level but ActivityPrivacyManager is not supported in this implementation.", null);
            }
        }
        else
        {
            Logger.infoWithCause(TAG, "updateGlobalActivityAccessLevel -- can't update because Initializer hasn't been set!", null);
        }
    }

    /**
     * Restarts the channels chosen by isChannelAffected with the connectableWhileSleeping value
     * set by the last sleep.
     */
    public final void wakeExternalChannels()
    {
        for (TransportFactory c : externalChannels.values())
        {
            if (isChannelAffected(c))
            {
                Logger.debug(TAG, "wakeExternalChannels - starting: " + c.getChannelName());
                c.start();
            }
        }
    }

    /**
     * Serves again only the routers sleepRouters stopped, under the same channel test.
     */
    public final void wakeRouters()
    {
        for (ThreadPoolServiceRouter newRouter : routers)
        {
            final TransportFactory c = getExternalChannel(newRouter.getChannelName());
            if (isChannelAffected(c))
            {
                Logger.debug(TAG, "wakeRouters - starting: " + newRouter.getChannelName() + ": isSecure :" + newRouter.isSecure());
                startRouter(newRouter);
            }
        }
    }

    /**
     * Explorer map keyed by explorer ID, taken from the initializer in configure.
     */
    public Map<String, DiscoveryExplorer> explorers;
    /**
     * Filled by loadFactoryServices; started and stopped along with systemServers.
     */
    public List<ServiceRegistry> factoryServices = new LinkedList<ServiceRegistry>();
    /**
     * Set on each sleep from hasConnectableServices and read by isChannelAffected.
     */
    public boolean connectableWhileSleeping;
    /**
     * Set in configure; supplies plugins, system services, explorers, the platform name and the
     * privacy manager.
     */
    public ConnectionListener<?> initializer;
    @AnnotationHolder.NamedValue("this")
    public ArrayList<ThreadPoolServiceRouter> routers;
    /**
     * Holds the registrar, discovery provider, device manager and initializer services.
     */
    public ServiceRegistry systemServers;
    /**
     * Runs the startRouter tasks and is handed to every router created here.
     */
    public ConnectionPool externalPool;
    /**
     * Volatile so startRouter tasks on pool threads see changes without taking the manager's lock.
     */
    public volatile boolean active;
}
