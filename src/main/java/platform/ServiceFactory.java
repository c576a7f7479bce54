package platform;

import app.discovery2.DiscoveryService;

/**
 * A platform plugin which provides a set of services.
 */
public interface ServiceFactory
{
    /**
     * Returns the registry to host; a null result adds nothing to the platform.
     */
    public ServiceRegistry create(DiscoveryService.Iface registrar);
}
