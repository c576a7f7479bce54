/*
 * Exposes an in-process DiscoveryService implementation through the ServiceContainer interface: it
 * always reports itself as local, hands back the wrapped descriptor as the client for any
 * connection, creates no connection (returns null) and does nothing when a connection is released.
 */
package platform;

import app.discovery2.DiscoveryService;
import app.util.ServiceConnection2;

import org.apache.thrift.TException;

import app.service.ServiceContainer;

/**
 * A fake service stub for accessing a local service by a client or service implementation.
 */
public class LocalServiceStub extends ServiceContainer
{

    public DiscoveryService.Iface descriptor;

    public LocalServiceStub(ServiceContainer.Settings settings, DiscoveryService.Iface service)
    {
        super(settings);
        descriptor = service;
    }

    @Override
    public void releaseConnection(ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> c)
    {
    }

    @Override
    public boolean isLocal()
    {
        return true;
    }

    @Override
    public DiscoveryService.Iface getClient(ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> c)
    {
        // The connection argument is ignored, so every caller gets the same descriptor object
        // given to the constructor.
        return descriptor;
    }

    @Override
    public ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> createConnection()
        throws TException
    {
        return null;
    }

}
