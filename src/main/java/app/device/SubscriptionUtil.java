package app.device;

/**
 * One neighbour from the ARP table: its address, hardware address, interface and whether it
 * answered.
 */
public class SubscriptionUtil {
    private final String ipAddress;
    private final String macAddress;
    private final String device;
    private final boolean reachable;

    public SubscriptionUtil(String ipAddress, String macAddress, String device, boolean reachable) {
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
        this.device = device;
        this.reachable = reachable;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
