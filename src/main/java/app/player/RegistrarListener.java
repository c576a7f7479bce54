/*
 * Receives discovery add and remove events through a Thrift DiscoveryService2 processor. It passes
 * on only events for remote devices whose service type matches, forwarding them to
 * ConnectionListener.addDevice or removeDevice. The other two events are only logged.
 */
package app.player;

import android.util.Log;

import app.discovery2.Device;
import app.discovery2.DiscoveryService2;
import app.discovery2.ServiceDescription2;
import app.util.DeviceUtils;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;

import service.ServiceListenerBase;

public class RegistrarListener extends ServiceListenerBase implements DiscoveryService2.Iface {
    /**
     * Static, so every instance shares one value, and each new RegistrarListener overwrites it
     * with its own type.
     */
    public static String serviceType = null;
    public static final String TAG = "RegistrarListener";

    public RegistrarListener(String myServiceType) {
        serviceType = myServiceType;
    }

    @Override
    public TProcessor createProcessor() {
        Log.d(TAG, "RegistrarCb: create processor");
        // The processor dispatches incoming discovery calls to this same object.
        return new DiscoveryService2.Processor<>(this);
    }

    @Override
    public Object asBinder() {
        return this;
    }

    @Override // app.discovery2.DiscoveryService2.Iface
    public void serviceAdded(Device service, ServiceDescription2 desc, String source) throws TException {
        // Services announced over "tcomm" are not added
        if (!DeviceUtils.isLocalDevice(service) && desc.getServiceType().equals(serviceType) && !source.equals("tcomm")) {
            Log.d(TAG, "RegistrarCb: service added - " + service.getUuid() + " [" + source + "]");
            ConnectionListener.addDevice(service);
        }
    }

    @Override // app.discovery2.DiscoveryService2.Iface
    public void serviceRemoved(Device service, ServiceDescription2 desc, String source) throws TException {
        // Unlike serviceAdded, removal does not skip the "tcomm" source, so a removal from any
        // source reaches ConnectionListener.
        if (!DeviceUtils.isLocalDevice(service) && desc.getServiceType().equals(serviceType)) {
            Log.d(TAG, "RegistrarCb: route removed - " + service.getUuid() + " [" + source + "] remain routes" + service.getRoutes().toString());
            ConnectionListener.removeDevice(service);
        }
    }

    @Override // app.discovery2.DiscoveryService2.Iface
    public void discoveryComplete(String discoveryId) throws TException {
        Log.d(TAG, "RegistrarCb: discovery complete");
    }

    @Override // app.discovery2.DiscoveryService2.Iface
    public void searchComplete(String searchId) throws TException {
        Log.d(TAG, "RegistrarCb: search complete entered");
    }
}
