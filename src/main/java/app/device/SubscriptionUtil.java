package app.device;

/**
 * One neighbour from the ARP table: its address, hardware address, interface and whether it
 * answered.
 */
public class SubscriptionUtil {
    private final String ipAddress;

    public SubscriptionUtil(String ipAddress, String macAddress, String device, boolean reachable) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
