package app.core;

import app.registry.ServiceListener;

import java.util.Map;

/**
 * An interface which supports start, stop, and managing registered
 * services.
 */
public interface ServiceRegistry {
	/**
	 * Services are keyed by appId, the same key getServices uses.
	 */
	public boolean addService(String appId, ServiceListener listener);
	public boolean removeService(String appId);
	public Map<String, ServiceListener> getServices();
	public boolean replaceService(String appId, ServiceListener listener);
	public boolean isStarted();
	public void start();
	public void stop();
}
