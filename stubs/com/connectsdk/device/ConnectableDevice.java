// Small replacement for the Connect SDK fork (not served here), written from its callers: a TV found by discovery, one service of it, with its connection and capabilities.
package com.connectsdk.device;

import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice {
    private final DeviceService service;
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private String tvType = "";
    private volatile boolean disposed;
    private volatile boolean connectingTimeout;

    public ConnectableDevice(DeviceService service) {
        this.service = service;
        service.setDevice(this);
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
        return service.getServiceName();
    }

    public ServiceDescription getServiceDescription() {
        return service.getServiceDescription();
    }

    public DeviceService getServiceByName(String serviceName) {
        for (ConnectableDevice device : getGroupTV()) {
            if (device.getServiceId().equals(serviceName)) {
                return device.service;
            }
        }
        return null;
    }

    /** The other services found at this TV's address, this one included. */
    public List<ConnectableDevice> getGroupTV() {
        List<ConnectableDevice> group = new ArrayList<>();
        group.add(this);
        for (ConnectableDevice device : DiscoveryManager.getInstance().getCompatibleDevices().values()) {
            if (device != this && device.getIpAddress().equals(getIpAddress())) {
                group.add(device);
            }
        }
        return group;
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

    public boolean isConnected() {
        return service.isConnected();
    }

    public void connect() {
        connectingTimeout = false;
        service.connect();
    }

    public void sendPairingKey(String pairingKey) {
        service.sendPairingKey(pairingKey);
    }

    public void cancelPairing() {
        service.cancelPairing();
    }

    public void disconnect() {
        service.disconnect();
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
