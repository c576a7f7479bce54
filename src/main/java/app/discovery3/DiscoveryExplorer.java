/*
 * Contract for one transport explorer. start3 hands it the manager, a DiscoveryService callback
 * and the current ServiceChanges, and stop ends its work. applyChanges and removeChanges,
 * registerDescription, removeDescription and clearDescriptions, and account and network events
 * keep it in step between those two calls. The enabled flag and the reset and clear calls manage
 * its state apart from starting and stopping.
 */
package app.discovery3;

import app.discovery2.DiscoveryService;
import app.discovery2.ServiceDescription2;
import app.util.BluetoothUnsupportedException;
import app.util.ConnectionState;

public interface DiscoveryExplorer {

    String getExplorerId();
    boolean isActive();

    void start3(DiscoveryManager2 listener, DiscoveryService.Iface callback, ServiceChanges registry)
            throws BluetoothUnsupportedException;
    /**
     * appShutdown tells the explorer whether the whole app is going down;
     * IncomingConnectionExplorer ignores the flag.
     */
    void stop(boolean appShutdown);

    void clearState();
    void refresh();
    void applyChanges(ServiceChanges changesSnapshot, boolean initializing);
    void removeChanges(ServiceChanges changesSnapshot);
    String getTransportType();

    /**
     * Notify explorer the put and destroy of service
     */
    void removeDescription(ServiceDescription2 serviceDescription);
    void registerDescription(ServiceDescription2 serviceDescription);
    void clearDescriptions();

    boolean isEnabled();
    void setEnabled2(boolean isEnabled);

    void onAccountChanged(String account);
    void onNetworkEvent(ConnectionState connectionState);
    void initialize();
    void reset();
}
