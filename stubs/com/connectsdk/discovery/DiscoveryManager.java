// Small replacement for the Connect SDK fork (not served here), written from its callers: finds TVs by an SSDP search, reads each one's device description over HTTP and keeps one ConnectableDevice per TV service.
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscoveryManager {
    /** System properties naming where the SSDP search is sent; by default the standard multicast group. */
    public static final String SSDP_HOST_PROPERTY = "connectsdk.ssdp.host";
    public static final String SSDP_PORT_PROPERTY = "connectsdk.ssdp.port";
    /** Milliseconds between two searches; a TV that has not answered for three rounds is removed. */
    static final int SEARCH_INTERVAL = 10000;

    public enum PairingLevel {
        OFF, ON
    }

    private static DiscoveryManager instance;

    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by address plus service name, so a TV with several services gives several devices.
     * Connect SDK keys its compatible devices by address alone and merges a TV's services into one
     * device.
     */
    private final Map<String, ConnectableDevice> devices = new ConcurrentHashMap<>();
    private final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
    private final Map<String, String> descriptions = new HashMap<>();
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private volatile Thread searchThread;

    private DiscoveryManager() {
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DiscoveryManager();
        }
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            // This stub throws an IllegalStateException here, where Connect SDK throws an Error
            // for the same call.
            throw new IllegalStateException("Call DiscoveryManager.init(Context) first");
        }
        return instance;
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    /** A new listener hears of the TVs already found, as of each one found later. */
    public void addListener(DiscoveryManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            for (ConnectableDevice device : devices.values()) {
                Util.runOnUI(() -> listener.onDeviceAdded(this, device));
            }
        }
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public Map<String, ConnectableDevice> getCompatibleDevices() {
        return devices;
    }

    public synchronized void start() {
        if (searchThread != null) {
            return;
        }
        searchThread = new Thread(this::searchLoop, "SSDP search");
        searchThread.setDaemon(true);
        searchThread.start();
    }

    public synchronized void stop() {
        if (searchThread != null) {
            searchThread.interrupt();
            searchThread = null;
        }
    }

    private void searchLoop() {
        Thread self = Thread.currentThread();
        try {
            while (searchThread == self) {
                // Only an SSDP search runs here. Connect SDK also runs other discovery providers,
                // such as an mDNS one.
                ssdpSearch("ssdp:all", SEARCH_INTERVAL, () -> searchThread == self, this::onResponse);
                removeStale(System.currentTimeMillis() - 3L * SEARCH_INTERVAL);
            }
        } catch (IOException e) {
            synchronized (this) {
                if (searchThread == self) {
                    searchThread = null;
                }
            }
            ServiceCommandError error = new ServiceCommandError(0, e.toString());
            Util.runOnUI(() -> {
                for (DiscoveryManagerListener listener : listeners) {
                    listener.onDiscoveryFailed(this, error);
                }
            });
        }
    }

    /**
     * Sends one SSDP search for st to the address the settings above name, then hands each answer's text and
     * sender's address to onAnswer for millis, or until searching turns false.
     */
    public static void ssdpSearch(String st, long millis, BooleanSupplier searching, BiConsumer<String, String> onAnswer)
            throws IOException {
        String host = System.getProperty(SSDP_HOST_PROPERTY, "239.255.255.250");
        int port = Integer.parseInt(System.getProperty(SSDP_PORT_PROPERTY, "1900"));
        byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + host + ":" + port + "\r\n"
                + "MAN: \"ssdp:discover\"\r\nMX: 2\r\nST: " + st + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(250);
            socket.send(new DatagramPacket(search, search.length, InetAddress.getByName(host), port));
            long end = System.currentTimeMillis() + millis;
            while (searching.getAsBoolean() && System.currentTimeMillis() < end) {
                DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                onAnswer.accept(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8),
                        packet.getAddress().getHostAddress());
            }
        }
    }

    public static String header(String response, String name) {
        Matcher m = Pattern.compile("^" + name + ":\\s*(.*?)\\s*$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)
                .matcher(response);
        return m.find() ? m.group(1) : "";
    }

    public static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(xml);
        return m.find() ? DeviceService.xmlText(m.group(1)) : null;
    }

    /** The service a TV offers, read from the search target of its answer, else from its description. */
    static String serviceOf(String text) {
        String s = text.toLowerCase(Locale.US);
        if (s.contains("roku")) return DeviceService.ROKU;
        if (s.contains("webos")) return DeviceService.WEBOS;
        if (s.contains("androidtvremote2")) return DeviceService.ANDROID_TV2;
        if (s.contains("androidtv")) return DeviceService.ANDROID_TV;
        if (s.contains("amazon") || s.contains("firetv")) return DeviceService.FIRE_TV;
        if (s.contains("samsung")) return DeviceService.SAMSUNG;
        if (s.contains("dial")) return DeviceService.DIAL;
        if (s.contains("mediarenderer") || s.contains("avtransport")) return DeviceService.DLNA;
        return null;
    }

    private void onResponse(String response, String sender) {
        String location = header(response, "LOCATION");
        if (location.isEmpty()) {
            return;
        }
        String xml;
        try {
            xml = descriptions.get(location);
            if (xml == null) {
                xml = DeviceService.httpRequest("GET", location);
                descriptions.put(location, xml);
            }
        } catch (IOException e) {
            return;
        }
        String serviceId = serviceOf(header(response, "ST"));
        if (serviceId == null) {
            serviceId = serviceOf(xml);
        }
        if (serviceId == null) {
            return;
        }
        URL url;
        try {
            url = new URL(location);
        } catch (IOException e) {
            return;
        }
        String ip = url.getHost().isEmpty() ? sender : url.getHost();
        int port = serviceId.startsWith(DeviceService.ANDROID_TV) ? 6466 : url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
        ServiceDescription description = new ServiceDescription(serviceId, ip, port, location,
                element(xml, "friendlyName"), element(xml, "modelName"), element(xml, "manufacturer"));
        String key = ip + "|" + serviceId;
        lastSeen.put(key, System.currentTimeMillis());
        ConnectableDevice known = devices.get(key);
        if (known != null && location.equals(known.getServiceDescription().getLocation())) {
            return;
        }
        DeviceService service = DeviceService.create(description);
        ConnectableDevice device = new ConnectableDevice(service);
        // The services found at one address are one TV's: each of its devices lists them all.
        for (ConnectableDevice other : devices.values()) {
            if (other.getIpAddress().equals(ip) && !other.getServiceId().equals(serviceId)) {
                device.addService(other.getServiceByName(other.getServiceId()));
                other.addService(service);
            }
        }
        devices.put(key, device);
        Util.runOnUI(() -> {
            for (DiscoveryManagerListener listener : listeners) {
                if (known == null) {
                    listener.onDeviceAdded(this, device);
                } else {
                    listener.onDeviceUpdated(this, device);
                }
            }
        });
    }

    private void removeStale(long oldest) {
        for (Iterator<Map.Entry<String, Long>> it = lastSeen.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Long> entry = it.next();
            if (entry.getValue() < oldest) {
                it.remove();
                ConnectableDevice device = devices.remove(entry.getKey());
                Util.runOnUI(() -> {
                    for (DiscoveryManagerListener listener : listeners) {
                        listener.onDeviceRemoved(this, device);
                    }
                });
            }
        }
    }
}
