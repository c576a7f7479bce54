// Replacement for the jaku Roku ECP client (not served): finds Rokus by SSDP ("roku:ecp", sent to the
// address the Connect SDK replacement's discovery settings name) and reads their ECP device info.
package com.jaku.api;

import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.jaku.model.Device;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceRequests {
    public static final int SEARCH_MILLIS = 3000;

    private DeviceRequests() {
    }

    public static List<Device> discoverDevices() throws IOException {
        String host = System.getProperty(DiscoveryManager.SSDP_HOST_PROPERTY, "239.255.255.250");
        int port = Integer.parseInt(System.getProperty(DiscoveryManager.SSDP_PORT_PROPERTY, "1900"));
        byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + host + ":" + port + "\r\nMAN: \"ssdp:discover\"\r\n"
                + "MX: 2\r\nST: roku:ecp\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
        Set<String> locations = new LinkedHashSet<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(250);
            socket.send(new DatagramPacket(search, search.length, InetAddress.getByName(host), port));
            long end = System.currentTimeMillis() + SEARCH_MILLIS;
            while (System.currentTimeMillis() < end) {
                DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                Matcher m = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)").matcher(
                        new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                if (m.find()) {
                    locations.add(m.group(1).replaceAll("/+$", ""));
                }
            }
        }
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

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(xml);
        return m.find() ? DeviceService.xmlText(m.group(1)) : null;
    }
}
