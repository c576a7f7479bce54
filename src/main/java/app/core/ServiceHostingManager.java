/*
 * Hosts callback services. Each create or register call wraps a target object in a ServiceHostBase
 * subclass whose processor dispatches incoming calls to it. It then builds a one-service
 * ServiceContainer sized from the service id and optional params, starts it, and returns an
 * endpoint describing the hosted service. Started containers are kept in runningServers, keyed by
 * service id, and the stop methods work from there. RegistrarServiceHost either looks up a
 * description the registrar already holds or takes one built from an EndpointConfig;
 * LocalServiceHost is used when that config has no service id.
 */
package app.core;

import app.util.WhisperLinkUtil;
import app.util.Logger;
import app.util.ServiceConnection2;
import app.discovery2.AccessLevel;
import app.discovery2.CallbackInfo;
import app.discovery2.Device;
import app.discovery2.DiscoveryService;
import app.discovery2.ServiceDescription2;
import app.endpoint.EndpointJsonSerializer;
import app.endpoint.ServiceEndpoint;
import app.connection.ServiceProcessor;
import app.transport.ServiceTransport;
import app.transport.WhisperLinkTransport;
import calbedor.api.CallbackEndpoint;
import calbedor.api.ConnectionException;
import app.server.ListenerHandle;
import app.server.ServiceContainer;
import app.server.ServiceFeature;
import app.server.ServiceRegistrationFeature;
import app.hosting.ClientInfo;
import app.hosting.EndpointConfig;
import app.hosting.HostingManager;
import app.hosting.ServiceLifecycleListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;

public class ServiceHostingManager
  implements HostingManager
{
  /**
   * buildServer writes the values 10 and 101 as literals rather than reading these constants, so
   * changing a constant alone does not change pool sizes.
   */
  public static final int DEFAULT_THREAD_POOL_SIZE = 10;
  public static final int HIGH_THREAD_POOL_SIZE = 101;
  public static final String TAG = "HostingManagerImpl";
  // Hashed service ids that are served with HIGH_THREAD_POOL_SIZE threads.
  public static final String HIGH_POOL_SERVICE_HASH_A = "0d5b0f2070f1e8096b93887e5d6518b2a3b604b51f06c7708c2ef25ca81e9a2a";
  public static final String HIGH_POOL_SERVICE_HASH_B = "32742ff3ec335b1423c7e88a0c4f05268c97544ab1a1dd39ee7e4e3be82e3b46";
  /**
   * Keyed by service id. Starting a second service with the same id replaces the entry without
   * stopping the older container.
   */
  public Map<String, ServiceContainer> runningServers = new HashMap();

  /**
   * Chooses the pool size in three steps: 10 by default, 101 when the SHA-256 hex of the service
   * id matches either listed hash, and then any THREADPOOL_SIZE param overrides both. For example,
   * params {THREADPOOL_SIZE="4"} give 4 even for a high-pool id. A non-numeric value throws
   * NumberFormatException, a negative one throws IllegalArgumentException, and 0 is accepted.
   */
  public final ServiceContainer buildServer(ServiceFeature paramServiceFeature, Map<String, String> paramMap)
  {
    List localList = Collections.singletonList(paramServiceFeature);

    int i = 10;
    String str1 = paramServiceFeature.getDescription().getServiceId();
    if (str1 != null)
    {
      String str2 = WhisperLinkUtil.sha256Hex(str1);
      if (("0d5b0f2070f1e8096b93887e5d6518b2a3b604b51f06c7708c2ef25ca81e9a2a".equals(str2)) || ("32742ff3ec335b1423c7e88a0c4f05268c97544ab1a1dd39ee7e4e3be82e3b46".equals(str2)))
        i = 101;
    }
    if ((paramMap != null) && (paramMap.containsKey("THREADPOOL_SIZE"))) {
      i = Integer.parseInt((String)paramMap.get("THREADPOOL_SIZE"));
      if (i < 0) {
        throw new IllegalArgumentException("Negative thread pool size:" + i);
      }
    }
    Logger.debug("HostingManagerImpl", "buildServer: sid=" + str1 + " threadPoolSize=" + i);
    ServiceContainer.Config localConfig = new ServiceContainer.Config(localList);
    localConfig.setThreadPoolSize(i);
    if (str1 != null)
      localConfig.setServiceId(str1);
    return new ServiceContainer(localConfig);
  }

  /**
   * Makes sure the core is started, then resolves serviceId against the services the registrar
   * lists for the local device. An undeclared id throws IllegalArgumentException from the
   * RegistrarServiceHost constructor.
   */
  public final <T> CallbackEndpoint createService(String serviceId, Class<T> type, T target, ServiceLifecycleListener listener, Map<String, String> map)
    throws ConnectionException, IllegalArgumentException
  {
    CalbeDorImpl.InstanceHolder.getInstance().ensureStarted();
    return startService(new RegistrarServiceHost(serviceId, type, target, listener), map);
  }

  /**
   * The four create overloads differ only in which of the listener and the params they pass as
   * null.
   */
  @Override
  public <T> CallbackEndpoint create(String paramString, Class<T> type, T target)
    throws ConnectionException
  {
    return createService(paramString, type, target, null, null);
  }

  @Override
  public <T> CallbackEndpoint createWithListener(String paramString, Class<T> type, T target, ServiceLifecycleListener listener)
    throws ConnectionException
  {
    return createService(paramString, type, target, listener, null);
  }

  @Override
  public <T> CallbackEndpoint createWithParams(String paramString, Class<T> type, T target, Map<String, String> params)
    throws ConnectionException, IllegalArgumentException
  {
    return createService(paramString, type, target, null, params);
  }

  @Override
  public <T> CallbackEndpoint createWithListenerAndParams(String paramString, Class<T> type, T target, ServiceLifecycleListener listener, Map<String, String> params)
    throws ConnectionException, IllegalArgumentException
  {
    return createService(paramString, type, target, listener, params);
  }

  /**
   * Identifies the caller only when this runs on a server thread that ServiceContainer maps to a
   * transport; on any other thread it returns null. Channel "inet" is reported as LOCAL_NETWORK,
   * and any other channel name passes through unchanged.
   */
  @Override
  public ClientInfo getClientInfo()
  {
    WhisperLinkTransport localWhisperLinkTransport = (WhisperLinkTransport)ServiceContainer.getForThread(Thread.currentThread());
    if (localWhisperLinkTransport != null)
    {
      ClientInfoImpl localClientInfoImpl = new ClientInfoImpl();
      localClientInfoImpl.setUuid(localWhisperLinkTransport.getDeviceUuid());
      localClientInfoImpl.setAccountHint(localWhisperLinkTransport.getAccountHint());
      String str1 = localWhisperLinkTransport.getCliAppId();
      if (str1 != null)
        localClientInfoImpl.setAppId(str1);
      String str2 = localWhisperLinkTransport.getChannel();
      if (str2.equals("inet"))
        str2 = "LOCAL_NETWORK";
      else if (str2.equals("cloud"))
        str2 = "cloud";
      localClientInfoImpl.setChannelId(str2);
      return localClientInfoImpl;
    }
    Logger.verbose("HostingManagerImpl", "getClientInfo(): Client is null");
    return null;
  }

  @Override
  public <T> CallbackEndpoint register(EndpointConfig endpointConfig, Class<T> type, T target)
    throws ConnectionException
  {
    return register(endpointConfig, type, target, null);
  }

  /**
   * Builds a fresh description from the config: LOCAL or REMOTE access, an optional name and
   * version, and flags from the config host. A null service id selects LocalServiceHost; otherwise
   * RegistrarServiceHost takes the description as given, with no registrar lookup. Params are
   * always null here, so the pool size depends only on the id.
   */
  @Override
  public <T> CallbackEndpoint register(EndpointConfig endpointConfig, Class<T> type, T target, ServiceLifecycleListener listener)
    throws ConnectionException
  {
    ServiceHostBase localServiceHostBase;
    CalbeDorImpl.InstanceHolder.getInstance().ensureStarted();
    ServiceDescription2 localServiceDescription = new ServiceDescription2();
    String serviceId = endpointConfig.getServiceId();
    localServiceDescription.setServiceId(serviceId);
    if (endpointConfig.isLocal())
      localServiceDescription.setAccessLevel(AccessLevel.LOCAL.getValue());
    else
      localServiceDescription.setAccessLevel(AccessLevel.REMOTE.getValue());
    String str2 = endpointConfig.getServiceName();
    if (str2 != null)
      localServiceDescription.setServiceName(str2);
    Short localShort = endpointConfig.getVersion();
    if (localShort != null)
      localServiceDescription.setVersion(localShort.shortValue());
    localServiceDescription.setFlags(endpointConfig.getConfigHost().getValue());
    if (serviceId == null)
      localServiceHostBase = new LocalServiceHost(localServiceDescription, type, target, listener);
    else
        localServiceHostBase = new RegistrarServiceHost(localServiceDescription, type, target, listener);
    return startService(localServiceHostBase, null);
  }

  /**
   * Shuts down serving containers directly, without going through stopService, and then forgets
   * every entry, including containers that were not serving.
   */
  public void onPlatformNotReady()
  {
    Logger.info("HostingManagerImpl", "onPlatformNotReady");
    Iterator localIterator = this.runningServers.values().iterator();
    while (localIterator.hasNext())
    {
      ServiceContainer localServiceContainer = (ServiceContainer)localIterator.next();
      if (localServiceContainer.isServing())
        localServiceContainer.shutdown();
    }
    this.runningServers.clear();
  }

  /**
   * Stops each serving container through stopService using its key, then clears the map;
   * containers that are not serving are dropped without a stop call.
   */
  public void stopAllServices()
  {
    Iterator localIterator = this.runningServers.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      if (((ServiceContainer)localEntry.getValue()).isServing())
      {
        String str = (String)localEntry.getKey();
        stopService(str);
      }
    }
    this.runningServers.clear();
  }

  @Override
  public void stopDevice(CallbackEndpoint callbackEndpoint)
  {
    // A null endpoint is only logged, not treated as an error.
    if (callbackEndpoint != null)
    {
      String str = callbackEndpoint.getServiceId();
      stopService(str);
      return;
    }
    Logger.warn("HostingManagerImpl", "tried to stop a null callbackEndpoint");
  }

  @Override
  public void stopService(String paramString)
  {
    ServiceContainer localServiceContainer = (ServiceContainer)this.runningServers.get(paramString);
    if (localServiceContainer != null)
    {
      localServiceContainer.stop();
      return;
    }
    Logger.warn("HostingManagerImpl", "tried to stop service id " + paramString + " but couldn't find a matching service!");
  }

  /**
   * Only TException is turned into false; any other exception propagates to the caller.
   */
  public final boolean startServer(ServiceContainer paramWPServer)
  {
    try
    {
      paramWPServer.start();
      return true;
    }
    catch (TException localTException)
    {
      Logger.error("HostingManagerImpl", "Couldn't start WPServer", localTException);
    }
    return false;
  }

  /**
   * The container is recorded and an endpoint built only after a successful start. On failure this
   * returns null and records nothing, so callers of create and register can receive a null
   * endpoint.
   */
  public final CallbackEndpoint startService(ServiceHostBase ServiceHostBase, Map<String, String> params)
  {
    ServiceContainer localServiceContainer = buildServer(ServiceHostBase, params);
    if (startServer(localServiceContainer))
    {
      ServiceHostBase localServiceHostBase = ServiceHostBase;
      String str = localServiceHostBase.getDescription().getServiceId();
      this.runningServers.put(str, localServiceContainer);
      Logger.debug("HostingManagerImpl", "starting service id: " + str);
      ServiceEndpoint.ServiceEndpointBuilder localServiceEndpointBuilder = new ServiceEndpoint.ServiceEndpointBuilder();
      localServiceEndpointBuilder.setDevice(localServiceHostBase.getDevice());
      localServiceEndpointBuilder.fromDeviceConfig(localServiceHostBase.getDescription());
      return new ServiceEndpoint(localServiceEndpointBuilder);
    }
    Logger.debug("HostingManagerImpl", "unable to start service id: " + ServiceHostBase.getDescription().getServiceId());
    return null;
  }

  /**
   * getDevice reads the device from descriptor, which setDescriptor supplies. setDescriptor also
   * replaces description with the one carried inside the callback info.
   */
  public class LocalServiceHost<T> extends ServiceHostBase
    implements ListenerHandle
  {
    public CallbackInfo descriptor;

    public LocalServiceHost(ServiceDescription2 description, Class<T> type, T target, ServiceLifecycleListener listener)
    {
      super();
      this.description = description;
      this.processor = new ServiceProcessor(type, target, new EndpointJsonSerializer());
      this.target = target;
      this.lifecycleListener = listener;
    }

    @Override
    public Device getDevice()
    {
      return this.descriptor.getDevice();
    }

    @Override
    public void setDescriptor(CallbackInfo descriptor)
    {
      this.descriptor = descriptor;
      this.description = descriptor.getService().getDescription();
    }

    @Override
    public CallbackInfo getDescriptor()
    {
      return this.descriptor;
    }

    @Override
    public String getChannelName()
    {
      return null;
    }
  }

  public class RegistrarServiceHost<T> extends ServiceHostBase
    implements ServiceRegistrationFeature
  {
    /**
     * Field initializers run before the constructor body, so the device is already available when
     * findServiceDescription is called from the constructor.
     */
    public Device localDevice = WhisperLinkUtil.getLocalDevice2(false);

    public RegistrarServiceHost(String serviceId, Class<T> type, T target, ServiceLifecycleListener listener)
    {
      super();
      this.description = findServiceDescription(serviceId, this.localDevice);
      if (this.description == null)
        throw new IllegalArgumentException(String.format("Could not find service with service id %s", new Object[] { serviceId }));
      this.processor = new ServiceProcessor(type, target, new EndpointJsonSerializer());
      this.target = target;
      this.lifecycleListener = listener;
    }

    public RegistrarServiceHost(ServiceDescription2 description, Class<T> type, T target, ServiceLifecycleListener listener)
    {
      super();
      this.description = description;
      this.processor = new ServiceProcessor(type, target, new EndpointJsonSerializer());
      this.target = target;
      this.lifecycleListener = listener;
    }

    @Override
    public Device getDevice()
    {
      return this.localDevice;
    }

    @Override
    public void registerWith(DiscoveryService.Iface discoveryService, List<String> paramList)
      throws TException
    {
      discoveryService.registerService(this.description, paramList);
    }

    /**
     * Opens a registrar connection, scans the services the registrar lists for the given device
     * and returns the first one whose id is equal. A transport error is logged and treated as not
     * found. The finally block closes the connection on every path, including the early return.
     */
    public final ServiceDescription2 findServiceDescription(String serviceId, Device device)
    {
      ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> registrarServiceClient = null;
      try
      {
        registrarServiceClient = WhisperLinkUtil.openRegistrarClient(true);
        for (ServiceDescription2 description : registrarServiceClient.getClient2().getServicesByDevice(device))
        {
          if (description.getServiceId().equals(serviceId))
            return description;
        }
      }
      catch (TException localTException)
      {
        Logger.error("HostingManagerImpl", "Exception when getting registrar connection:", localTException);
      }
      finally
      {
        if (registrarServiceClient != null)
          registrarServiceClient.close();
      }
      Logger.verbose("HostingManagerImpl", "Could not find declared service with service id " + serviceId);
      return null;
    }
  }

  /**
   * Subclass constructors fill the shared fields. The defaults give normal access, priority 0, no
   * alias resolution and no data-only mode.
   */
  public abstract class ServiceHostBase
    implements ServiceFeature
  {
    public ServiceDescription2 description;
    public TProcessor processor;
    public ServiceLifecycleListener lifecycleListener;
    public Object target;

    public ServiceHostBase()
    {
    }

    public abstract Device getDevice();

    @Override
    public AccessPolicy getAccessPolicy(ServiceTransport transport)
    {
      return ServiceFeature.AccessPolicy.DEFAULT;
    }

    @Override
    public Object getTarget()
    {
      return this.target;
    }

    @Override
    public int getPriority()
    {
      return 0;
    }

    @Override
    public final boolean isDataOnly()
    {
      return false;
    }

    @Override
    public final void initialize()
    {
    }

    @Override
    public void onStop()
    {
      // The listener is optional; when it is null, start and stop events are ignored.
      if (this.lifecycleListener != null)
        this.lifecycleListener.stop();
    }

    @Override
    public void onStart()
    {
      if (this.lifecycleListener != null)
        this.lifecycleListener.start();
    }

    @Override
    public final String resolveAlias(String alias)
    {
      return null;
    }

    @Override
    public TProcessor getProcessor()
    {
      return this.processor;
    }

    @Override
    public ServiceDescription2 getDescription()
    {
      // Callers receive a new ServiceDescription2 built from the field rather than the field
      // itself.
      return new ServiceDescription2(this.description);
    }
  }
}
