// Replacement for the jaku Roku ECP client (not served): finds Rokus by SSDP ("roku:ecp", sent to the
// address the Connect SDK replacement's discovery settings name) and reads their ECP device info.
package com.jaku.api;

import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.jaku.model.Device;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.connectsdk.discovery.DiscoveryManager.element;

/**
 * Sends an SSDP search for roku:ecp lasting SEARCH_MILLIS and keeps each distinct LOCATION, with
 * trailing slashes cut. It then fetches device info from each location in turn, and an IOException
 * from any fetch ends the call with no list.
 */
public final class DeviceRequests {
    public static final int SEARCH_MILLIS = 3000;

    private DeviceRequests() {
    }

    public static List<Device> discoverDevices() throws IOException {
        Set<String> locations = new LinkedHashSet<>();
        DiscoveryManager.ssdpSearch("roku:ecp", SEARCH_MILLIS, () -> true, (response, sender) -> {
            String location = DiscoveryManager.header(response, "LOCATION");
            if (!location.isEmpty()) {
                locations.add(location.replaceAll("/+$", ""));
            }
        });
        List<Device> devices = new ArrayList<>();
        for (String location : locations) {
            devices.add(queryDeviceInfo(location));
        }
        return devices;
    }

    /** GET host/query/device-info. */
    public static Device queryDeviceInfo(String host) throws IOException {
        String xml = DeviceService.httpRequest("GET", host + "/query/device-info");
        Device device = new Device();
        device.host = host;
        device.serialNumber = element(xml, "serial-number");
        device.udn = element(xml, "udn");
        device.deviceId = element(xml, "device-id");
        device.vendorName = element(xml, "vendor-name");
        device.modelName = element(xml, "model-name");
        device.modelNumber = element(xml, "model-number");
        device.userDeviceName = element(xml, "user-device-name");
        device.softwareVersion = element(xml, "software-version");
        device.powerMode = element(xml, "power-mode");
        return device;
    }
}
