/*
 * Callbacks through which a DeviceSource reports one device appearing or disappearing, or a wider
 * change to its whole device list.
 */
package app.picker;

import app.discovery2.Device;

/**
 * Interface for listening to device changes.
 */
public interface DeviceSourceListener {
    public void onDeviceAdded(DeviceSource deviceSource, Device addedDevice);

    public void onDeviceRemoved(DeviceSource deviceSource, Device removedDevice);

    public void onSourceChanged(DeviceSource deviceSource);
}
