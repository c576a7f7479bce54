package app.common;

import android.content.Context;

import app.server.HttpServerControl;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Collections;

/**
 * Addresses of this phone on the LAN and of its local servers, as a TV reaches them.
 */
public final class UrlBuilder {
    /** Preference key under which the Fire TV remote's value is saved. */
    public static final String IpAddressFireTV = "IpAddressFireTV";
    /** The Android TV remote's port (see AndroidTvRemote). */
    public static final int ANDROID_TV_REMOTE_PORT = 6466;
    /** System property naming this phone's address instead of the first LAN one (a machine whose TV is on loopback). */
    public static final String LOCAL_HOST_PROPERTY = "urlbuilder.local.host";

    public static String greetingMessage;
    public static String address;
    public static String localIp;
    public static String fireTvIp;

    private UrlBuilder() {
    }

    /** The address set by LOCAL_HOST_PROPERTY, else the first IPv4 address of an interface that is up and not loopback, or null. */
    public static InetAddress getLocalInetAddress() {
        try {
            String host = System.getProperty(LOCAL_HOST_PROPERTY);
            if (host != null) {
                return InetAddress.getByName(host);
            }
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress;
                    }
                }
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** This phone's LAN address as text, or null without a network. */
    public static String getLocalIp(Context context) {
        InetAddress inetAddress = getLocalInetAddress();
        return inetAddress != null ? inetAddress.getHostAddress() : null;
    }

    public static String resolveAddress(Context context) {
        return getLocalIp(context);
    }

    /** A port that no socket holds now. */
    public static int findFreePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            socket.setReuseAddress(true);
            return socket.getLocalPort();
        } catch (IOException e) {
            return HttpServerControl.DEFAULT_PORT;
        }
    }

    public static int getFreePort() {
        return findFreePort();
    }

    /** Base URL of a local HTTP server at the LAN address: http://host:port (no trailing slash). */
    public static String getServerUrl(HttpServerControl server) {
        String host = localIp;
        if (host == null) {
            host = getLocalIp(null);
        }
        if (host == null) {
            host = InetAddress.getLoopbackAddress().getHostAddress();
        }
        return "http://" + host + ":" + server.getPort();
    }

    /** Address of the Android TV remote service of the TV at ip. */
    public static String build(Context context, String ip) {
        return ip + ":" + ANDROID_TV_REMOTE_PORT;
    }
}
