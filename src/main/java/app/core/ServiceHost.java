package app.core;

import app.discovery2.Device;

/**
 * Hosts services bound to a discovery client of type T. Callers look services up by interface type
 * through getService and hasService.
 */
public interface ServiceHost<T extends ServiceClient> {
	void attach(T discovery);

	String getVersion();
	void refresh();

	String getVendor();

	String getRegion();

	/**
	 * Return an instance of the provided service interface
	 *
	 * @param serviceClass The interface of the desired service
	 * @param <F> the service type
	 * @return Instance of the interface
	 */
	<F extends HostedService> F getService(Class<F> serviceClass);

	/**
	 * Return true if the provided service is available in this host.
	 * @param serviceClass The interface of the desired service
	 * @param <F> the service type
	 */
	<F extends HostedService> boolean hasService(Class<F> serviceClass);

	String getAppId();

	String getServiceName();

	public boolean supportsDevice(Device device);

	void start();

	void stop();

	public Device getDevice(boolean includeAddress);
}
