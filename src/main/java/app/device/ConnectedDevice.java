/*
 * Adds a nullable location string to the jaku Device model. A shared factory instance copies a
 * jaku Device's fields into a new ConnectedDevice.
 */
package app.device;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jaku.model.Device;

/**
 * A jaku Device with an extra location field.
 */
public final class ConnectedDevice extends Device {

  @Nullable public String location;

  /**
   * The factory holds no state, so this one instance serves every caller.
   */
  @NotNull public static final Factory FACTORY = new Factory();

  @Nullable
  public final String getLocation() {
    return this.location;
  }

  public final void setLocation(@Nullable String location) {
    this.location = location;
  }

  public static final class Factory {

    @NotNull
    public final ConnectedDevice fromJakuDevice(@NotNull Device jakuDevice) {
      // Ten fields are copied by reference from the source device; location is not among them and
      // stays null until a caller sets it.
      ConnectedDevice connectedDevice = new ConnectedDevice();
      connectedDevice.host = jakuDevice.host;
      connectedDevice.serialNumber = jakuDevice.serialNumber;
      connectedDevice.udn = jakuDevice.udn;
      connectedDevice.deviceId = jakuDevice.deviceId;
      connectedDevice.vendorName = jakuDevice.vendorName;
      connectedDevice.modelName = jakuDevice.modelName;
      connectedDevice.modelNumber = jakuDevice.modelNumber;
      connectedDevice.userDeviceName = jakuDevice.userDeviceName;
      connectedDevice.softwareVersion = jakuDevice.softwareVersion;
      connectedDevice.powerMode = jakuDevice.powerMode;
      return connectedDevice;
    }

    public Factory() {
    }
  }
}
