/*
 * Explorer keyed by a transport type and the explorer id mapped to it in TRANSPORT_IDS, and it can
 * only be built through create for a listed type. start3 keeps the manager and the
 * DiscoveryService callback, then calls startListening. Network events call startListening when
 * connected and stop(false) otherwise. stop passes the explorer, with the saved manager and
 * callback, to DiscoveryUtil.handleLostDevices.
 */
package app.discovery3;

import app.discovery2.DiscoveryService;
import discovery.DiscoveryUtil;
import app.util.BluetoothUnsupportedException;
import app.util.ConnectionState;
import java.util.HashMap;
import java.util.Map;

public class IncomingConnectionExplorer extends AuthTransport {

    public static final String IncomingConnectionExplorer_TAG = "IncomingConnectionExplorer";

    /**
     * Maps transport type to explorer id. create returns null for any type not in this map, for
     * example create("wifi").
     */
    public static final Map<String, String> TRANSPORT_IDS = new HashMap<String, String>();

    static {
        // only inet and cloud have an incoming connection listener
        TRANSPORT_IDS.put("inet", "icinet");
        TRANSPORT_IDS.put("cloud", "ictcomm");
    }

    public DiscoveryManager2 listener;
    public final String transportType;
    public final String transportId;
    public DiscoveryService.Iface callback;

    public IncomingConnectionExplorer(String transportType, String transportId) {
        this.transportType = transportType;
        this.transportId = transportId;
    }

    public static IncomingConnectionExplorer create(String transportType) {
        String transportId = TRANSPORT_IDS.get(transportType);
        if (transportId != null) {
            return new IncomingConnectionExplorer(transportType, transportId);
        }
        return null;
    }

    @Override
    public void start3(DiscoveryManager2 listener, DiscoveryService.Iface callback, ServiceChanges registry) throws BluetoothUnsupportedException {
        this.listener = listener;
        this.callback = callback;
        startListening();
    }

    @Override
    public String getExplorerId() {
        return transportId;
    }

    @Override
    public String getTransportType() {
        return transportType;
    }

    /**
     * Starts listening when the network is connected, stops otherwise.
     */
    @Override
    public void onNetworkEvent(ConnectionState connectionState) {
        if (connectionState.isConnected()) {
            startListening();
        } else {
            // Every disconnection event calls stop(false), so handleLostDevices runs each time the
            // network drops.
            stop(false);
        }
    }

    public final void startListening() {
    }

    @Override
    public void stop(boolean appShutdown) {
        // listener and callback are whatever start3 stored, so both are null here if stop runs
        // before start3.
        DiscoveryUtil.handleLostDevices(this, listener, callback);
    }
}
