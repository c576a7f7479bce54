package app.picker;

import app.discovery2.Device;

import java.util.List;

/**
 * Provides a source of devices and manages listeners.
 */
public interface DeviceSource {
    /**
     * Return the current list of devices.
     */
    List<Device> getDevices();

    /**
     * Tells every registered listener that the device list changed.
     */
    void notifyListeners();

    void addListener(DeviceSourceListener l);
}
