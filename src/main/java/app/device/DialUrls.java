/*
 * Builds http URLs on port 8060 from a device's IP address: a base URL for a given device, and an
 * icon query URL for the device held by TVConnectSingleton. Both return an empty string when there
 * is no device.
 */
package app.device;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;

import core.cast.TVConnectSingleton;

public class DialUrls {

  public static String buildBaseUrl(
      Context context,
      ConnectableDevice device) {
    String result = "";
    if (device != null) {
      result = result + "http://";
      result = result + device.getIpAddress();
      result = result + ":" + 8060;
    }
    return result;
  }

  public static String buildIconUrl(Context context, String iconUrl) {
    String baseUrl = "";
    TVConnectSingleton tvc = TVConnectSingleton.getInstance();
    if (tvc.device != null) {
      baseUrl = baseUrl + "http://";
      tvc = TVConnectSingleton.getInstance();
      baseUrl = baseUrl + tvc.device.getIpAddress();
      baseUrl = baseUrl + ":" + 8060;
      baseUrl = baseUrl + "/query/icon/" + iconUrl;
    }
    return baseUrl;
  }
}
