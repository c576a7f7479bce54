package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Rokus this phone has used, kept in preferences by serial number, so a device whose address
 * changed can be found again.
 */
public final class RokuDeviceStore {
    public static final String PREFS = "roku_devices";
    public static final String KEY_DEVICES = "devices";

    private RokuDeviceStore() {
    }

    public static List<ConnectedDevice> getStoredDevices(Context context) {
        List<ConnectedDevice> devices = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(KEY_DEVICES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                devices.add(fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // an unreadable store counts as empty
        }
        return devices;
    }

    public static ConnectedDevice getStoredDevice(Context context, String serialNumber) {
        for (ConnectedDevice device : getStoredDevices(context)) {
            if (device.serialNumber != null && device.serialNumber.equals(serialNumber)) {
                return device;
            }
        }
        return null;
    }

    /** Adds the device, or replaces the stored one with the same serial number. */
    public static void storeDevice(Context context, ConnectedDevice device) {
        JSONArray array = new JSONArray();
        for (ConnectedDevice stored : getStoredDevices(context)) {
            if (stored.serialNumber == null || !stored.serialNumber.equals(device.serialNumber)) {
                array.put(toJson(stored));
            }
        }
        array.put(toJson(device));
        prefs(context).edit().putString(KEY_DEVICES, array.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONObject toJson(ConnectedDevice device) {
        JSONObject json = new JSONObject();
        try {
            json.put("host", device.host).put("serialNumber", device.serialNumber).put("udn", device.udn)
                    .put("deviceId", device.deviceId).put("vendorName", device.vendorName)
                    .put("modelName", device.modelName).put("modelNumber", device.modelNumber)
                    .put("userDeviceName", device.userDeviceName).put("softwareVersion", device.softwareVersion)
                    .put("powerMode", device.powerMode).put("location", device.location);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static ConnectedDevice fromJson(JSONObject json) {
        ConnectedDevice device = new ConnectedDevice();
        device.host = json.optString("host", null);
        device.serialNumber = json.optString("serialNumber", null);
        device.udn = json.optString("udn", null);
        device.deviceId = json.optString("deviceId", null);
        device.vendorName = json.optString("vendorName", null);
        device.modelName = json.optString("modelName", null);
        device.modelNumber = json.optString("modelNumber", null);
        device.userDeviceName = json.optString("userDeviceName", null);
        device.softwareVersion = json.optString("softwareVersion", null);
        device.powerMode = json.optString("powerMode", null);
        device.location = json.optString("location", null);
        return device;
    }
}
