package app.device3;

import android.content.Context;

import serial.Serial;

public class DeviceInfo {
    /**
     * Always returns a non-null string; any failure while loading yields "".
     */
    public static String getSerialNumber(Context context) {
        try {
            Serial savedSerial = SerialPrefs.loadSerial(context);
            return savedSerial.getSerialNumber();
        } catch (Exception e) {
            // No serial available (including a null result): fall back to empty.
            return "";
        }
    }
}
