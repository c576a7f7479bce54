/*
 * Resolves the current device by reading the serial number saved under "serial_number" in the
 * default shared preferences and looking it up in RokuDeviceStore. It throws a plain Exception
 * when no stored device matches, so callers must catch it.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ActiveDeviceResolver {
  public static ConnectedDevice getConnectedDevice(Context context) throws Exception {
    // get current device from shared preferences
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    // A null default is passed on when no serial has been saved; the store lookup then decides
    // whether the exception below is thrown.
    String serial_number = sharedPref.getString("serial_number", null);
    ConnectedDevice connectedDevice = RokuDeviceStore.getStoredDevice(context, serial_number);
    if (connectedDevice == null) {
      throw new Exception("Device not connected");
    }
    return connectedDevice;
  }
}
