/*
 * Runs the platform on Android. initialize takes the context from a BaseRenewer, builds a feature
 * map keyed by interface class, loads or creates a persistent local device id, starts discovery
 * and reads service declarations from application meta-data. start and stop then drive the
 * discovery component, rebuild a dedicated handler thread on which the network and time broadcast
 * receivers run, push the parsed services to the registrar, and start or stop connection hosting
 * on the main thread. State is shared through public fields (context, localDevice, services,
 * handler and listener references), so initialize must run before start, getComponent or any
 * device query.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.amazon.whisperlink.core.android.listener.TimeChangeListener;
import com.amazon.whisperlink.platform.GenericAndroidNetworkStateChangeListener;
import com.amazon.whisperlink.port.android.listener.NetworkStateChangeListener;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.transport.TTransportException;

import app.annotation.AnnotationHolder;
import app.connections.ConnectionManagerImpl;
import app.device2.ContextProvider;
import app.discovery2.Capabilities;
import app.discovery2.Device;
import app.discovery2.ExtendedInfo;
import app.discovery2.Route;
import app.discoveryhost.AuthService;
import app.discoveryhost.AuthServiceImpl;
import app.discoveryhost.DiscoveryControl;
import app.discoveryhost.DiscoveryHost;
import app.discoveryhost.DiscoveryLifecycle;
import app.mdns.MapUtil;
import app.polling.PollingPolicy;
import app.serviceconfig.ServiceConfigLoader;
import app.transport.TransportFactory;
import app.transport.TransportManager;
import app.util.Logger;
import app.util.ThreadUtils;
import config.remote.RemoteConfigManager;
import device.id.DeviceIds;
import platform.HashServiceProvider;
import platform.PlatformComponent;
import platform.PlatformCoreManager;

@AnnotationHolder.MethodOrTypeMarker
public class AndroidPlatform implements ServiceHost<BaseRenewer>, ContextProvider {
  /**
   * getAppId returns this id when no context has been set yet.
   */
  public static final String       DEFAULT_APP_ID    = "com.amzn.wp.default";
  public static final String       DEVICE_ANDROID    = "Android";
  public static final String       DEVICE_COMPUTER   = "Computer";
  public static final String       TAG               = "GenericAndroidPlatform";
  /**
   * UUID_PREFS_NAME and UUID_KEY locate the persisted device id that setupLocalDevice2 reads and
   * writes; changing either makes existing installs find nothing and generate a new id.
   */
  public static final String       UUID_KEY          = "uuid";
  public static final String       UUID_PREFS_NAME   = "WhisperLinkUUIDFile";
  public static final String       SSO_TYPE_AOSP     = "AOSP";
  /**
   * Latest remote configuration string. initRemoteConfiguration2 sets it, and
   * ConfigurationListener replaces it only when a non-null, different value arrives.
   */
  public String                    configuration;
  public Context                   context;
  public DiscoveryHost             discovery;
  public Handler                   handler;
  /**
   * Set by createHandlerThread and cleared by stopHandlerThread; the field tracks one thread, so a
   * new one must not be created before the old one is stopped.
   */
  public HandlerThread             handlerThread;
  public ConnectionManagerImpl     hosting;
  public Device                    localDevice;
  /**
   * Null means no receiver is registered; the register and unregister methods use that null as
   * their guard.
   */
  public NetworkStateChangeListener          networkStateListener;
  public ServiceConfigLoader       serviceConfig     = null;
  /**
   * Feature registry keyed by interface class, where one object can sit under several keys, as
   * discovery does. setupServices creates it, so it is null until initialize runs.
   */
  public Map<Class<? extends PlatformFeature>, PlatformFeature> services;
  public TimeChangeListener        timeChangeListener;

  /**
   * Adds a route to localDevice, keyed by channel name, for each connected channel that reports
   * active. A channel whose createRoute throws a transport error is logged and skipped so the
   * remaining channels are still processed, and a null route is ignored. getLocalDevice calls this
   * while holding the localDevice lock.
   */
  public void addExternalRoutes() {
    final TransportFactory[] channels = TransportManager.InstanceHolder.getInstance()
        .getConnectedChannels();
    if (null != channels && channels.length != 0) {
      for (TransportFactory channel : channels) {
        if (channel.isActive()) {
          try {
            final Route route = channel.createRoute();
            if (null != route) {
              this.localDevice.addRoute(channel.getChannelName(), route);
            }
          } catch (final TTransportException e) {
            Logger.warn(
                this.TAG,
                new StringBuilder()
                    .append("Couldn't add route for channel: ")
                    .append(channel.getChannelName())
                    .append(". Reason :")
                    .append(e.getMessage())
                    .toString());
          }
        }
      }
      // Returning here keeps the "no channel" message for the case of a null or empty channel
      // array only.
      return;
    }
    Logger.verbose(this.TAG, "No external channel is available");
  }

  public final HandlerThread createHandlerThread() {
    // The thread is named after TAG, and its looper exists once start has run, which createHandler
    // relies on.
    this.handlerThread = new HandlerThread(this.TAG);
    this.handlerThread.start();
    return this.handlerThread;
  }

  public final Handler createHandler() {
    // Overwrites handlerThread without quitting any earlier thread, so a caller must run
    // stopHandlerThread first, as start does.
    this.handlerThread = createHandlerThread();
    this.handler = new Handler(this.handlerThread.getLooper());
    return this.handler;
  }

  public PollingPolicy createPollingPolicy() {
    return new PollingPolicy() {
      @Override
      public int getPollIntervalMs() {
        // 10800000 ms is 3 hours between polls.
        return 10800000;
      }
    };
  }

  /**
   * Sends device metadata (SSO type, device id, OS release, a version string) to the remote config
   * manager, then reads the current configuration and passes in a ConfigurationListener whose
   * onConfigChanged updates the same field. getDeviceId reads localDevice, so setupLocalDevice2
   * must already have run.
   */
  public final void initRemoteConfiguration2() {
    Map<String, String> properties = MapUtil.singletonMap("sso_type", SSO_TYPE_AOSP);
    properties.put("device_id", getDeviceId());
    properties.put("android_version", Build.VERSION.RELEASE);
    properties.put("wp_version", "2.6.260013.00");
    RemoteConfigManager
        .getInstance()
        .initialize(this.context, properties, true);

    Logger.info("GenericAndroidPlatform", "initRemoteConfiguration().");

    this.configuration = RemoteConfigManager.InstanceHolder.getInstance()
        .getConfiguration2(new ConfigurationListener());
  }

  /**
   * Returns true only when both arguments are non-null and Android accepts the unregister. Android
   * throws IllegalArgumentException for a receiver that was never registered; that exception is
   * caught, logged and reported as false.
   */
  public final boolean unregisterReceiver(final Context context,
      final BroadcastReceiver broadcastReceiver) {
    if (null != context && null != broadcastReceiver) {
      try {
        context.unregisterReceiver(broadcastReceiver);
        return true;
      } catch (final Exception e) {
        Logger.warn(this.TAG, "Could not deregister receiver", e);
        return false;
      }
    }
    Logger.info(
        this.TAG,
        new StringBuilder()
            .append("Fail to deregister receiver due to invalid input, context=")
            .append(context).append(", receiver=")
            .append(broadcastReceiver)
            .toString());
    return false;
  }

  @Override
  public String getAppId() {
    if (this.context != null) {
      return this.context.getPackageName();
    }
    return DEFAULT_APP_ID;
  }

  @Override
  public String getConfigValue() {
    return this.configuration;
  }

  @Override
  public Context getContext() {
    return this.context;
  }

  @Override
  public String getDeviceId() {
    // localDevice is null until setupLocalDevice2 runs, so calling this earlier throws
    // NullPointerException.
    return this.localDevice.uuid;
  }

  @Override
  public String getDeviceName() {
    // setupLocalDevice2 gives the device an empty-string name, so this returns "" unless something
    // changes it later.
    return this.localDevice.name;
  }

  @Override
  public String getSecurityToken() {
    return null;
  }

  @Override
  public boolean isLocalDevice(final Device device) {
    // Only uuids are compared, and a device whose uuid is null is never treated as local.
    return device != null && device.uuid != null && device.uuid.equals(this.localDevice.uuid);
  }

  @Override
  public void onShutdown() {
  }

  /**
   * Order matters. The context is needed by everything after it. setupServices creates the map
   * that the puts below write to. setupLocalDevice2 must run before DiscoveryHost, which takes
   * localDevice. An error while reading or parsing the calbedor XML is logged and
   * initialization still completes.
   */
  @Override
  public void initialize(BaseRenewer baseRenewer) {
    this.context = baseRenewer.context;
    // The resolver supplies the base map, and setupServices adds the hashing and auth entries to
    // it.
    setupServices(new DeviceResolver(this.context));
    Logger.debug(this.TAG, "Initializing.");
    setupLocalDevice2();
    // Discovery is registered under three interfaces, so each lookup key reaches the same
    // instance.
    this.discovery = new DiscoveryHost(this.context, this.localDevice);
    this.services.put(PlatformComponent.class, this.discovery);
    this.services.put(DiscoveryLifecycle.class, this.discovery);
    this.services.put(DiscoveryControl.class, this.discovery);
    this.services.put(ContextProvider.class, this);
    // Discovery starts here, before start() runs. start() then starts PlatformComponent only if it
    // reports not started.
    this.discovery.getLifecycle().start();
    // hosting is created but not started here; start() starts it on the main thread.
    this.hosting = new ConnectionManagerImpl(this.context);
    // start() reads serviceConfig's service lists even when no XML was parsed, so this object must
    // exist before start() runs.
    this.serviceConfig = new ServiceConfigLoader(this.context,
        new PlatformServiceFactory());
    try {
      final PackageManager packageManager = this.context.getPackageManager();
      final ApplicationInfo applicationInfo = packageManager
          .getApplicationInfo(this.context.getPackageName(),
              PackageManager.GET_META_DATA);
      // The "calbedor" meta-data entry holds the resource id passed to getXml. Without that
      // entry, nothing is parsed.
      if (applicationInfo.metaData != null
          && applicationInfo.metaData.containsKey("calbedor")) {
        this.serviceConfig.parse(
            packageManager.getResourcesForApplication(applicationInfo)
                .getXml(
                    applicationInfo.metaData.getInt("calbedor")),
            applicationInfo.packageName);
        Logger.info(
            this.TAG,
            new StringBuilder()
                .append("Found ")
                .append(this.serviceConfig.services.size())
                .append(
                    " services, and ")
                .append(this.serviceConfig.dialServices.size())
                .append(
                    " dial services in ")
                .append(applicationInfo.packageName)
                .append(" xml").toString(), null);
      } else {
        Logger.debug(this.TAG,
            "No Calbedor XML, will not be hosting any services", null);
      }
    } catch (final Exception e) {
      // This also catches the lookup failure from getApplicationInfo and parser errors from
      // getXml.
      Logger.error(
          this.TAG,
          "Error parsing Application XML file. No services will be hosted",
          e);
    }
    Logger.debug(this.TAG, "Initialized.", null);
  }

  /**
   * Does nothing if a listener is already registered. Otherwise it creates one bound to this
   * platform and the given handler and registers it with that handler, so its broadcasts are
   * handled on the handler's thread. On failure the field is reset to null so a later call can
   * retry, and the error is rethrown unchecked with its cause.
   */
  public final void registerNetworkListener(final Handler handler) {
    Logger.info(
        this.TAG,
        new StringBuilder()
            .append("Seting up network state change listener, listner=")
            .append(this.networkStateListener).toString());
    if (null == this.networkStateListener) {
      this.networkStateListener = new GenericAndroidNetworkStateChangeListener(
          this.context, handler, this);
      try {
        Logger.debug(this.TAG,
            "Registering network state change listener, listener="
                + this.networkStateListener, null);
        this.context.registerReceiver(this.networkStateListener,
            this.networkStateListener.c(), null, handler);
        return;
      } catch (final Exception e) {
        this.networkStateListener = null;
        throw new RuntimeException("Starting NetworkStateChangeListener failed",
            e);
      }
    }
  }

  /**
   * Follows the same pattern as registerNetworkListener: it is a no-op when already registered,
   * and it resets the field to null on failure so a later call can retry.
   */
  public final void registerTimeListener(final Handler handler) {
    if (null == this.timeChangeListener) {
      this.timeChangeListener = new TimeChangeListener();

      try {
        this.context.registerReceiver(this.timeChangeListener,
            this.timeChangeListener.a(), null, handler);
      } catch (final Exception e) {
        this.timeChangeListener = null;
        throw new RuntimeException("Starting timeChangeListener failed");
      }
    }
  }

  /**
   * Reads the device id from private shared preferences. On first run it generates an id and
   * stores it, so the id stays the same across restarts. It builds localDevice with an empty name,
   * that id and 0, an empty property map, and extended info from the Build fields, with
   * capabilities version 1.
   */
  public final void setupLocalDevice2() {
    Context applicationContext = getContext();
    SharedPreferences preferences = applicationContext
        .getSharedPreferences(UUID_PREFS_NAME, Context.MODE_PRIVATE);
    final String uuid = preferences.getString(UUID_KEY, null);
    boolean isNew = false;
    String deviceId = uuid;
    if (null == uuid) {
      isNew = true;
      deviceId = DeviceIds.generateUuidWithPackage(this.context);
      final SharedPreferences.Editor edit = preferences.edit();
      edit.putString(UUID_KEY, deviceId);
      // commit writes synchronously, so the new id is stored before localDevice is built from it.
      edit.commit();
    }
    Logger.debug("GenericAndroidPlatform",
        new StringBuilder().append("setupLocalDevice() UUID=").append(deviceId)
            .append(" isNew=").append(isNew).toString());
    this.localDevice = new Device("", deviceId, 0);
    this.localDevice.setProperties(new HashMap());
    final ExtendedInfo extendedInfo = new ExtendedInfo(DEVICE_COMPUTER,
        DEVICE_ANDROID, Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL);
    (extendedInfo.capabilities = new Capabilities()).setVersion((short) 1);
    this.localDevice.setExtendedInfo(extendedInfo);
  }

  /**
   * Replaces services with the resolver's map, which drops any entries put earlier. The
   * HashServiceProvider reads hosting each time it is called, so it returns null until initialize
   * creates ConnectionManagerImpl.
   */
  public final void setupServices(DeviceResolver deviceResolver) {
    Logger.logResolver(deviceResolver);

    this.services = deviceResolver.getServiceMap();
    this.services.put(HashServiceProvider.class, new HashServiceProvider() {
      @Override
      public ConnectionManager getConnectionManager() {
        return AndroidPlatform.this.hosting;
      }
    });
    this.services.put(AuthService.class, new AuthServiceImpl());
  }

  /**
   * PlatformComponent is started only if it is not already running. The old handler thread is
   * stopped before a new one is created, so a repeated start does not leave extra threads;
   * listeners are unregistered first and registered again on the new thread. serviceConfig must already
   * exist, which means initialize has run.
   */
  @Override
  public void start()
  {
    Logger.info("GenericAndroidPlatform", "Starting.");

    PlatformComponent pc = getComponent(PlatformComponent.class);
    if (!pc.getLifecycle().isStarted())
      pc.getLifecycle().start();

    if (this.context != null)
    {
      unregisterNetworkListener();
      unregisterTimeListener();
      stopHandlerThread();
      this.handler = createHandler();
      registerNetworkListener(this.handler);
      registerTimeListener(this.handler);
    }

    // Pushes the parsed service and dial-service declarations to the registrar each time start
    // runs.
    PlatformCoreManager.getInstance().getRegistrar()
        .updateServices(this.serviceConfig.services, this.serviceConfig.dialServices);
    // hosting.start runs through a tagged main-thread dispatch, so it can finish after start has
    // returned.
    ThreadUtils.executeOnMainThreadTagged("GenericAndroidPlatform_hashStart", new Runnable()
    {
      @Override
      public void run()
      {
        AndroidPlatform.this.hosting.start();
      }
    });
    Logger.info("GenericAndroidPlatform", "Started.", null);
  }

  @Override
  public void stop()
  {
    // Unlike start, this stops PlatformComponent without first checking whether it is started.
    getComponent(PlatformComponent.class).getLifecycle().stop();

    Logger.info("GenericAndroidPlatform", "Stopping.");

    if (this.context != null)
    {
      // The receivers are unregistered before the thread quits, so none is left pointing at a
      // handler whose looper has stopped.
      unregisterNetworkListener();
      unregisterTimeListener();
      stopHandlerThread();
    }

    ThreadUtils.executeOnMainThreadTagged("GenericAndroidPlatform_hashStop", new Runnable()
    {
      @Override
      public void run()
      {
        AndroidPlatform.this.hosting.stop();
      }
    });
    Logger.info("GenericAndroidPlatform", "Stopped.", null);
  }

  @Override
  public Device getLocalDevice(boolean includeExternal)
  {
    // Holding the lock keeps route additions and the copy from interleaving with another caller.
    // The caller receives a new Device built from localDevice rather than the shared instance.
    synchronized (this.localDevice) {
      if (includeExternal) {
        addExternalRoutes();
      }
      return new Device(this.localDevice);
    }
  }

  /**
   * quit stops the looper and discards queued messages. Setting the field to null makes repeated
   * calls no-ops and lets createHandler start a fresh thread.
   */
  public final void stopHandlerThread()
  {
    if (this.handlerThread != null) {
      this.handlerThread.quit();
      this.handlerThread.interrupt();
      this.handlerThread = null;
    }
  }

  public final void unregisterNetworkListener()
  {
    Logger.debug(
        "GenericAndroidPlatform",
        new StringBuilder().append("Tearing down network state change listener, listner=").append(this.networkStateListener).toString());

    // The field is cleared even if unregisterReceiver returned false, so the next register call
    // creates a new listener.
    if (this.networkStateListener != null) {
      unregisterReceiver(this.context, this.networkStateListener);
      this.networkStateListener = null;
    }
  }

  public final void unregisterTimeListener()
  {
    Logger.debug("GenericAndroidPlatform", "Tearing down time change listener");
    // The field is cleared whatever unregisterReceiver returns, just as in
    // unregisterNetworkListener.
    if (this.timeChangeListener != null) {
      unregisterReceiver(this.context, this.timeChangeListener);
      this.timeChangeListener = null;
    }
  }

  @Override
  public <F extends PlatformFeature> F getComponent(Class<F> clazz)
  {
    // This is an unchecked cast that returns null for an unregistered class. The key must be the
    // exact class used at put time: discovery is found under DiscoveryControl.class but not under
    // DiscoveryHost.class.
    return (F) this.services.get(clazz);
  }

  @Override
  public <F extends PlatformFeature> boolean hasComponent(Class<F> clazz)
  {
    return this.services.containsKey(clazz);
  }

  public class ConfigurationListener implements RemoteConfigManager.Listener
  {
    public ConfigurationListener()
    {
    }

    @Override
    public void onConfigChanged(String newConfiguration)
    {
      Logger.debug("GenericAndroidPlatform", "onConfigurationUpdated().");
      // Null and unchanged values are ignored, so the service directory changes only on a real
      // change; receiving the same string twice updates it once.
      if ((newConfiguration != null) && (!newConfiguration.equals(AndroidPlatform.this.configuration))) {
        AndroidPlatform.this.configuration = newConfiguration;
        ServiceManager.getInstance().getServiceDirectory().setConfiguration(newConfiguration);
      }
    }
  }

}
