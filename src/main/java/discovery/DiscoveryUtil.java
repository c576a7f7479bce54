/*
 * Static helpers that let a discovery explorer probe remote devices, swap service lists with them
 * and report device and service changes to a DiscoveryManager2. exchangeServices drives the main
 * path: it reports the device found, calls exchangeServicesOnce up to MAX_ATTEMPTS times, saves a
 * snapshot and diffs the old cached services against the new ones through applyServiceDiff.
 * syncServices runs the same comparison against ServiceCache by service hash, with no network
 * call. The remaining methods check channel and route availability and report lost devices;
 * nothing is shared between calls but the constants.
 */
package discovery;

import app.discovery3.DiscoveryExplorer;
import app.discovery3.DiscoveryManager2;
import app.discovery3.ServiceCache;
import app.discovery2.Device;
import app.discovery2.DeviceInfo;
import app.discovery2.DeviceService2;
import app.discovery2.DiscoveryService;
import app.discovery2.Route;
import app.discovery2.ServiceDescription2;
import platform.PlatformCoreManager;
import rpc.ProtocolException;
import app.util.ConnectOptions;
import util.DeviceUtil;
import util.Logger;
import app.util.ServiceConnection2;
import util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DiscoveryUtil
{
    public static final String           TAG          = "DiscoveryUtil";
    /**
     * With 3, exchangeServices tries attempts 0, 1 and 2 before giving up.
     */
    public static final int              MAX_ATTEMPTS = 3;

    /**
     * Opens a filtered device-manager connection limited to this one channel and returns true only
     * if a client is obtained within timeout; a ProtocolException counts as unavailable.
     */
    public static boolean isChannelAvailable(Device device, String channel, int timeout, int priority)
    {
        ServiceDescription2 description = DeviceUtil.createDeviceManagerDescription();

        ArrayList<String> channels = new ArrayList<String>();
        channels.add(channel);
        ServiceConnection2<DeviceService2.Iface, DeviceService2.Client> connection = new ServiceConnection2<DeviceService2.Iface, DeviceService2.Client>(device, description, new DeviceService2.Client.Factory(), channels, false);
        ConnectOptions.Builder builder = new ConnectOptions.Builder();
        builder.channel = "FILTERED_CHANNELS";
        // The route is looked up by the channel name, so a device with no route under that name
        // gets a null source route.
        builder.sourceRoute = device.getRoutes().get(channel);
        builder.priority = priority;
        ConnectOptions options = new ConnectOptions(builder);
        DeviceService2.Iface deviceService = null;
        try
        {
            deviceService = connection.getFilteredClientWithRetries(options, timeout);
            if (deviceService != null)
            {
                // Returning here still runs the finally block, so the connection is closed on
                // every path.
                return true;
            }
        }
        catch (ProtocolException e)
        {
            // a failed connection means the channel is unavailable
        }
        finally
        {
            connection.close();
        }
        return false;
    }

    /**
     * Reports serviceLost for each old service missing from the new list, then serviceFound for
     * every new service, including ones already present. Example: old {A, B}, new {B, C} gives
     * lost A, then found B and C. A null or empty list counts as no services.
     */
    public static void applyServiceDiff(DiscoveryManager2 discoveryManager, DiscoveryExplorer explorer, Device device, List<ServiceDescription2> oServices, List<ServiceDescription2> nServices)
    {
        // Set operations use ServiceDescription2 equality, so an old service listed twice is
        // reported lost once.
        HashSet<ServiceDescription2> removeSet = new HashSet<>();
        // add current ServiceInfo to removeSet
        if ((oServices != null) && !oServices.isEmpty())
        {
            removeSet.addAll(oServices);
            if ((nServices != null) && !nServices.isEmpty())
            {
                // remove the new ServicesInfo from removeSet
                removeSet.removeAll(nServices);
            }
            Logger.debug(TAG, "toRemove size=" + removeSet.size());
            Iterator<ServiceDescription2> removeIter = removeSet.iterator();
            while (removeIter.hasNext())
            {
                ServiceDescription2 toRemove = removeIter.next();
                discoveryManager.serviceLost(explorer, toRemove, device);
            }
        }

        // Add new services
        if ((nServices != null) && !nServices.isEmpty())
        {
            Iterator<ServiceDescription2> iter = nServices.iterator();
            while (iter.hasNext())
            {
                ServiceDescription2 toAdd = iter.next();
                discoveryManager.serviceFound(explorer, toAdd, device);
            }
        }
    }

    /**
     * For each known non-local device that has a route usable by this explorer's id, calls
     * deviceLost; a registrar failure is logged and treated like an empty list.
     */
    public static void handleLostDevices(DiscoveryExplorer explorer, DiscoveryManager2 discoveryManager, DiscoveryService.Iface registrar)
    {

        List<Device> knownDevices = null;
        try
        {
            knownDevices = registrar.getKnownDevices(null);
        }
        catch (Exception e)
        {
            Logger.error(TAG, "Exception when getting known devices from registrar", e);
        }
        if ((knownDevices != null) && !knownDevices.isEmpty())
        {
            for (Device d : knownDevices)
            {
                if (!DeviceUtil.isLocalDevice(d) && isRouteAvailable(d, explorer.getExplorerId()))
                {
                    discoveryManager.deviceLost(explorer, d);
                }
            }
        }
        else
        {
            Logger.debug(TAG, "No known devices present. Not handling devices lost.");
        }
    }

    /**
     * Returns the remote DeviceInfo, or null after MAX_ATTEMPTS failures, in which case the device
     * is reported lost.
     */
    public static DeviceInfo exchangeServices(Device device, DiscoveryManager2 discoveryManager, String transportType, DiscoveryExplorer explorer, ServiceCache cache)
    {

        // The device is reported found before any exchange, so a total failure ends with
        // deviceLost following deviceFound.
        discoveryManager.deviceFound(explorer, device);

        // Old services are read before saveSnapshot below, so the diff compares against the
        // earlier cache state.
        List<ServiceDescription2> oldServices = cache.getServices(device.getUuid());
        DeviceInfo info = null;
        int attempt = 0;

        // Attempts run back to back with no delay; the loop stops at the first non-null result.
        while (attempt < MAX_ATTEMPTS)
        {
            Logger.debug(TAG, "Exchange services Attempt: " + attempt);
            info = exchangeServicesOnce(transportType, device, explorer);
            if (info != null)
            {
                ServiceCache.saveSnapshot(device.getUuid(), info.getServices());
                applyServiceDiff(discoveryManager, explorer, device, oldServices, info.getServices());
                info.getDevice().getUuid();
                Logger.report(TAG, String.format("Succeed in exchanging services. Remote device: %s; Remote Service: %s", DeviceUtil.describeDevice(device), info.getServices()), null);
                break;
            }
            attempt++;
        }
        if (info == null)
        {
            Logger.info(TAG, String.format("Failed in exchanging services. Remote device: %s", DeviceUtil.describeDevice(device)));
            discoveryManager.deviceLost(explorer, device);
        }
        return info;
    }

    /**
     * Runs a full exchange and keeps only whether it succeeded.
     */
    public static boolean hasExchangedServices(String transportType, Device device, DiscoveryExplorer explorer)
    {
        return exchangeServicesOnce(transportType, device, explorer) != null;
    }

    /**
     * Builds a placeholder device with uuid "remoteDevice" whose only route is the given one under
     * transportType.
     */
    public static boolean exchangeRemoteServices(String transportType, Route route, DiscoveryExplorer explorer)
    {
        Device device = new Device();
        device.uuid = "remoteDevice";
        device.putToRoutes(transportType, route);
        return hasExchangedServices(transportType, device, explorer);
    }

    /**
     * One exchange: sends the local device (without its cloud route) and the locally registered
     * services, tagged with the explorer id, and returns the remote device's answer. Any exception
     * is logged and gives null.
     */
    public static DeviceInfo exchangeServicesOnce(String transportType, Device device, DiscoveryExplorer explorer)
    {
        Logger.perf(TAG, "ExchangeServices_" + explorer.getExplorerId(), "Perf Logging", Logger.Metrics.Phase.START);
        ServiceConnection2<DeviceService2.Iface, DeviceService2.Client> connection = null;
        try
        {
            DeviceService2.Iface mgr = null;
            try
            {
                connection = DeviceUtil.openInetDeviceClient(device);
                // The source route is keyed by the explorer's transport type, while the route
                // stored on the result below uses the transportType parameter.
                String instanceId = explorer.getTransportType();
                ConnectOptions.Builder builder = new ConnectOptions.Builder();
                builder.channel = "FILTERED_CHANNELS";
                builder.sourceRoute = device.getRoutes().get(instanceId);
                mgr = connection.getFilteredClient(new ConnectOptions(builder));

                Device newDevice = DeviceUtil.getLocalDevice(false);
                Map<String, Route> psInfo = newDevice.getRoutes();
                // The "cloud" route is removed from the device object sent in the exchange, so the
                // remote side does not receive it.
                if (psInfo.containsKey("cloud"))
                {
                    Logger.trace(TAG, "Stripping Tcomm Route", null);
                    psInfo.remove("cloud");
                    newDevice.setRoutes(psInfo);
                }
                else
                {
                    Logger.trace(TAG, "No Tcomm Route to Strip", null);
                }

                DeviceInfo info = mgr.exchangeDeviceServices(new DeviceInfo(newDevice, PlatformCoreManager.peekInstance().getRegistrar().getLocalRegisteredServices()), explorer.getExplorerId());
                if (info != null)
                {
                    // The remote side's routes are discarded and replaced by one entry: the route
                    // this device holds under transportType. For transportType "inet" the result
                    // carries only the caller's inet route.
                    info.getDevice().setRoutes(null);
                    info.getDevice().putToRoutes(transportType, device.getRoutes().get(transportType));
                    return info;
                }
            }
            catch (Exception e)
            {
                Logger.error(TAG, "Failed to obtain device information for :" + device.getUuid() + ". Adding to failed devices list", e);
            }

        }
        finally
        {
            // The connection is null when opening the client threw.
            if (connection != null)
            {
                connection.close();
            }

            // Logged in finally, so each START is paired with an END on success, on failure and on
            // exceptions.
            Logger.perf(TAG, "ExchangeServices_" + explorer.getExplorerId(), "Perf Logging", Logger.Metrics.Phase.END);
        }
        return null;
    }

    public static DeviceInfo exchangeServicesForRoute(String transportType, Route route, DiscoveryExplorer explorer)
    {
        Device device = new Device();
        device.uuid = "remoteDevice";
        device.putToRoutes(transportType, route);
        return exchangeServicesOnce(transportType, device, explorer);
    }

    public static boolean hasInetRoute(Device device)
    {
        return (device != null) && (device.getRoutes() != null) && device.getRoutes().containsKey("inet");
    }

    /**
     * Determine whether a device has any routes usable by the
     * <code>explorerId</code> discovery.
     * 
     * @param device
     *            A {@link Device} object representing the device.
     * @param explorerId
     *            The explorer id.
     * 
     * @return True if the device has at least one route usable by
     *         <code>explorerId</code>.
     */
    public static boolean isRouteAvailable(Device device, String explorerId)
    {
        // "mdns" needs an inet route and "tcomm" a cloud route; any other id returns false.
        if ("mdns".equals(explorerId))
        {
            return hasInetRoute(device);
        }
        else if ("tcomm".equals(explorerId))
        {
            return hasUsableCloudRoute(device);
        }
        else
        {
            // Unknown explorer ids have no usable route.
            return false;
        }
    }

    /**
     * A cloud route key alone is not enough; its URI must also be non-empty.
     */
    public static boolean hasUsableCloudRoute(Device device)
    {
        return (device != null) && (device.getRoutes() != null) && device.getRoutes().containsKey("cloud") && !StringUtils.isEmpty(device.getRoutes().get("cloud").getUri());
    }

    /**
     * This function handles the case when discovery encounters a device it
     * has found previously.
     * 
     * If the device has new information or <code>force</code> is specified,
     * <code>serviceFound()</code> is called for each cached service.
     * 
     * @param force
     *            Even if the device was previously found, force discovery
     * @return the uuid of the device found
     */
    public static String handleKnownDevice(Device device, ServiceCache serviceCache, DiscoveryManager2 discoveryManager, DiscoveryExplorer queryService, boolean force)
    {
        // deviceFound is evaluated first, so it runs on every call; force is checked only when it
        // returns false.
        if (discoveryManager.deviceFound(queryService, device) || force)
        {
            List<ServiceDescription2> currentServices = serviceCache.getServices(device.getUuid());
            Logger.info(TAG, "Device found with known services. Services Count: " + currentServices.size());
            for (ServiceDescription2 service : currentServices)
            {
                discoveryManager.serviceFound(queryService, service, device);
            }

            // Both branches return the uuid, so the result does not show whether services were
            // replayed.
            return device.getUuid();
        }

        Logger.info(TAG, "Device found did not have new information. Skipping service found update for :" + device.getUuid());
        return device.getUuid();
    }

    /**
     * Updates the services of a device from the cached services stored under
     * <code>serviceHash</code>.
     */
    public static DeviceInfo syncServices(Device device, String serviceHash, ServiceCache serviceCache, DiscoveryManager2 discoveryManager, DiscoveryExplorer discoveryExplorer, boolean isExistingDevice)
    {
        List<ServiceDescription2> currentServices;
        // Looks up the service list stored for the hash, compares it with the device's cached
        // services and reports any difference; returns null when the hash is unknown.
        List<ServiceDescription2> discoveredServices = serviceCache.queryServices(serviceHash);

        // An empty result means the hash is unknown; nothing is reported to the manager.
        if (discoveredServices.isEmpty())
        {
            Logger.warning(TAG, "Service hash not present in database for Device: " + DeviceUtil.describeDevice(device));
            return null;
        }
        // Compare services.
        currentServices = serviceCache.getServices(device.getUuid());
        // Sorted in place because List.equals is order-sensitive; the match holds only if the
        // discovered list is in the same order.
        ServiceCache.sortServices(currentServices);
        if (currentServices.equals(discoveredServices))
        {
            // Identical lists replay the cached services through handleKnownDevice, with
            // isExistingDevice acting as force.
            DiscoveryUtil.handleKnownDevice(device, serviceCache, discoveryManager, discoveryExplorer, isExistingDevice);
        }
        else
        {
            // Mirrors applyServiceDiff: current {A, B} and discovered {B, C} give lost A, then
            // found B and C.
            discoveryManager.deviceFound(discoveryExplorer, device);

            // Find the set to remove.
            HashSet<ServiceDescription2> toRemove = new HashSet<ServiceDescription2>();
            if (!currentServices.isEmpty())
            {
                toRemove.addAll(currentServices);
                toRemove.removeAll(discoveredServices); // keep the current
                                                        // services that were
                                                        // not discovered

                Logger.debug(TAG, "Remove Service Size: " + toRemove.size());
                for (ServiceDescription2 serviceToRemove : toRemove)
                {
                    discoveryManager.serviceLost(discoveryExplorer, serviceToRemove, device);
                }
            }
            // Add
            for (ServiceDescription2 discoveredService : discoveredServices)
            {
                discoveryManager.serviceFound(discoveryExplorer, discoveredService, device);
            }
        }
        // The result carries the discovered services even when they matched the cache.
        DeviceInfo info = new DeviceInfo(device, discoveredServices);
        return info;
    }
}
