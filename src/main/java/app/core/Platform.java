package app.core;

import java.util.Map;

import app.transport.ServiceTransport;
import app.transport.TransportFactory;

/**
 * Contract for a platform bound to a host type T. It covers a feature registry queried by
 * interface class; state checks for initialized, running, hosting, connected, enabled, supported
 * and secure; name and version strings; per-host maps of channel factories and service transports
 * keyed by name; and reset.
 */
public abstract interface Platform<T extends ServiceHost<?>> {
  public abstract ServiceInfo getServiceInfo();

  public abstract <F extends PlatformFeature> F getComponent(Class<F> type);

  public abstract <F extends PlatformFeature> boolean hasComponent(Class<F> type);

  public abstract boolean isSecure();

  public abstract boolean isInitialized();

  public abstract boolean isRunning();

  public abstract ServiceManager getNetwork();

  public abstract DeviceInfo getDeviceInfo();

  public abstract Map<String, TransportFactory> getChannels(T host);

  public abstract boolean isHosting();

  public abstract boolean isConnected();

  public abstract void reset();

  public abstract T getHost();

  public abstract String getPlatformName();

  public abstract String getVersion();

  public abstract boolean isEnabled();

  public abstract Map<String, ServiceTransport> getServices(T host);

  public abstract boolean isSupported();
}
