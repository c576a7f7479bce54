/*
 * Sends this device's registered services to another device's device manager. registerSource
 * checks its arguments, converts the discovery endpoint, gets the local DeviceInfo from the
 * registrar, then calls exchangeDeviceServices with retries. Each step runs only if the steps
 * before it succeeded. A failure gives false instead of an exception.
 */
package app.util;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.annotation.MethodOrParamTag;
import app.discovery2.Device;
import app.discovery2.DeviceInfo;
import app.discovery2.DeviceService2;
import app.discovery2.DiscoveryService;
import app.discovery2.ServiceDescription2;

import org.apache.thrift.TException;

/**
 * Helpers for exchanging device services with other devices.
 */
public class DeviceUtil {
    /**
     * This is 10000 ms. It is cast to int for getConnectedClientWithRetries.
     */
    public static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);

    // Sends the local device's services to the device manager of the given device
    public static boolean registerSource(@MethodOrParamTag Device destination, @MethodOrParamTag String discoveryEndpoint) {
        // The flag gates each later step. The first check that fails skips everything after it,
        // and the method returns false.
        boolean success = true;

        // Check arguments
        if (destination == null || StringUtils.isEmpty(discoveryEndpoint))
            success = false;

        // Extract endpoint
        String endpoint = null;
        if (success) {
            endpoint = TransportUtil.toDiscoveryName(discoveryEndpoint);
            // An endpoint that converts to empty counts as a failure, the same as a missing
            // argument.
            if (StringUtils.isEmpty(endpoint)) {
                success = false;
            }
        }

        // List device services
        DeviceInfo deviceInfo = null;
        if (success) {
            deviceInfo = findLocalDeviceInfo();
            if (deviceInfo == null)
                success = false;
        }

        ServiceDescription2 descDeviceServices = null;
        if (success) {

            // Make a call
            descDeviceServices = WhisperLinkUtil.createDeviceManagerDescription();
            ServiceConnection2<DeviceService2.Iface, DeviceService2.Client> connDeviceServices = new ServiceConnection2<>(destination, descDeviceServices, new DeviceService2.Client.Factory());

            // Register device info
            try {
                DeviceService2.Iface clientDeviceServices = connDeviceServices.getConnectedClientWithRetries((int) TIMEOUT_MS);
                clientDeviceServices.exchangeDeviceServices(deviceInfo, endpoint);
            } catch (TException ex) {
                // Only TException becomes false. Other runtime exceptions from the call reach the
                // caller.
                success = false;
            } finally {
                // The connection is closed whether the exchange succeeded or not.
                connDeviceServices.close();
            }
        }

        return success;
    }

    // Find local device info
    @MethodOrParamTag
    public static DeviceInfo findLocalDeviceInfo() {

        DeviceInfo retInfo = null;

        // Read local registry info
        ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> connection = null;
        try {

            connection = WhisperLinkUtil.openRegistrarClient(true);
            DiscoveryService.Iface client = connection.getClient2();

            // List services first
            List<ServiceDescription2> listServices = client.getLocalRegisteredServices();
            // If no local services are registered the result is null, even when the local device
            // is known.
            if (listServices != null && !listServices.isEmpty()) {

                // Get local device
                Device localDevice = client.getDevice(WhisperLinkUtil.getLocalDeviceUuid());
                // Both the service list and the local device are required to build a DeviceInfo.
                // Without either, the method returns null.
                if (localDevice != null) {
                    retInfo = new DeviceInfo(localDevice, listServices);
                }
            }
        } catch (TException e) {
            // Ignore
        } finally {
            // The null check covers the case where opening the registrar client throws before
            // connection is assigned.
            if (connection != null) {
                connection.close();
            }
        }

        return retInfo;
    }
}
