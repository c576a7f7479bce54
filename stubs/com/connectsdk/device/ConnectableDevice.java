// Small replacement for the Connect SDK fork (not served here), written from its callers: a TV found by discovery, one service of it (with the others found at its address), with its connection and capabilities.
package com.connectsdk.device;

import com.connectsdk.core.Util;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice {
    private final DeviceService service;
    /** The services found for this TV: its own first, then those discovery finds at its address. */
    private final List<DeviceService> services = new CopyOnWriteArrayList<>();
    /** The devices of this TV's row in the connect list, which the list sets. */
    private final List<ConnectableDevice> groupTV = new ArrayList<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private String tvType = "";
    private volatile boolean disposed;
    private volatile boolean connectingTimeout;

    public ConnectableDevice(DeviceService service) {
        this.service = service;
        service.setDevice(this);
        services.add(service);
    }

    /** Adds a service found at this TV's address, in place of an earlier one of the same name. */
    public void addService(DeviceService other) {
        DeviceService earlier = getServiceByName(other.getServiceName());
        if (earlier != service) {
            services.remove(earlier);
            services.add(other);
        }
    }

    public String getIpAddress() {
        return service.getServiceDescription().getIpAddress();
    }

    public String getFriendlyName() {
        return service.getServiceDescription().getFriendlyName();
    }

    public String getModelName() {
        return service.getServiceDescription().getModelName();
    }

    public String getServiceId() {
        return service.getServiceName();
    }

    public String getConnectedServiceNames() {
        StringBuilder names = new StringBuilder();
        for (DeviceService found : services) {
            names.append(names.length() > 0 ? ", " : "").append(found.getServiceName());
        }
        return names.toString();
    }

    public ServiceDescription getServiceDescription() {
        return service.getServiceDescription();
    }

    public DeviceService getServiceByName(String serviceName) {
        for (DeviceService found : services) {
            if (found.getServiceName().equals(serviceName)) {
                return found;
            }
        }
        return null;
    }

    public List<ConnectableDevice> getGroupTV() {
        return groupTV;
    }

    /** The TV type labels that this device's service stands for. */
    public List<String> getSupportedTV() {
        List<String> types = new ArrayList<>();
        switch (getServiceId()) {
            case DeviceService.ROKU:
                types.add("Roku TV");
                break;
            case DeviceService.WEBOS:
                types.add("LG TV");
                break;
            case DeviceService.SAMSUNG:
                types.add("Samsung TV");
                break;
            case DeviceService.ANDROID_TV:
            case DeviceService.ANDROID_TV2:
            case DeviceService.FIRE_TV:
                types.add(getServiceId());
                break;
            default:
                break;
        }
        return types;
    }

    public static void setTVType(ConnectableDevice device, String tvType) {
        device.tvType = tvType != null ? tvType : "";
    }

    public String getTVType() {
        return tvType;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCapability(Class<T> capability) {
        // Only this device's own service is asked, not the others in services. Connect SDK's
        // device returns the first of all its services that has the capability.
        return capability.isInstance(service) && service.offers(capability) ? (T) service : null;
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    public void setPairingType(DeviceService.PairingType pairingType) {
        service.setPairingType(pairingType);
    }

    /**
     * Only this device's own service is checked here. Connect SDK's device counts as connected
     * only once all of its connectable services are.
     */
    public boolean isConnected() {
        return service.isConnected();
    }

    public void connect() {
        connectingTimeout = false;
        // Only this device's own service connects here. Connect SDK's device connects each of its
        // services.
        service.connect();
    }

    public void sendPairingKey(String pairingKey) {
        service.sendPairingKey(pairingKey);
    }

    /** Ends the connection attempt, which the device's listeners hear of as a disconnection. */
    public void cancelPairing() {
        service.cancelPairing();
        Util.runOnUI(this::notifyDisconnected);
    }

    public void disconnect() {
        // Only this device's own service is disconnected here. Connect SDK's device disconnects
        // each of its services.
        service.disconnect();
        notifyDisconnected();
    }

    private void notifyDisconnected() {
        for (ConnectableDeviceListener listener : listeners) {
            listener.onDeviceDisconnected(this);
        }
    }

    public void dispose(boolean disposed) {
        this.disposed = disposed;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public boolean isConnectingTimeout() {
        return connectingTimeout;
    }

    public void setConnectingTimeout(boolean connectingTimeout) {
        this.connectingTimeout = connectingTimeout;
    }

    public void notifyReady() {
        for (ConnectableDeviceListener listener : listeners) {
            listener.onDeviceReady(this);
        }
    }

    public void notifyPairingRequired(DeviceService deviceService, DeviceService.PairingType pairingType) {
        for (ConnectableDeviceListener listener : listeners) {
            listener.onPairingRequired(this, deviceService, pairingType);
        }
    }

    public void notifyConnectionFailed(ServiceCommandError error) {
        for (ConnectableDeviceListener listener : listeners) {
            listener.onConnectionFailed(this, error);
        }
    }

    @Override
    public String toString() {
        return getFriendlyName() + " (" + getServiceId() + ", " + getIpAddress() + ")";
    }
}
