package app.device3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import serial.Serial;

public class SerialPrefs {
    /**
     * Always returns null, so callers must be ready for a null serial.
     */
    public static Serial loadSerial(Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        // The stored value is read but no serial is built from it.
        preferences.getString("serial_number", null);

        return null;
    }
}
