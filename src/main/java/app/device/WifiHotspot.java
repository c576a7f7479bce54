/*
 * Reads the Wi-Fi hotspot state through WifiManager's getWifiApState method, reached by
 * reflection, and lists ARP neighbours from /proc/net/arp with a reachability probe for each.
 * DeviceListLoader uses the enabled check to choose between probing ARP neighbours and network
 * discovery.
 */
package app.device;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;

/** The WifiHotspot class takes care of querying WiFi hotspot. */
public class WifiHotspot {

  public Context context;
  /**
   * Obtained once in the constructor; every state query goes through it.
   */
  public final WifiManager wifiManager;

  public enum ApState {
    WIFI_AP_STATE_DISABLING,
    WIFI_AP_STATE_DISABLED,
    WIFI_AP_STATE_ENABLING,
    WIFI_AP_STATE_ENABLED,
    WIFI_AP_STATE_FAILED;

    ApState() {
    }

    public static ApState[] allStates() {
      ApState[] array = new ApState[] {
          WIFI_AP_STATE_DISABLING,
          WIFI_AP_STATE_DISABLED,
          WIFI_AP_STATE_ENABLING,
          WIFI_AP_STATE_ENABLED,
          WIFI_AP_STATE_FAILED,
          };
      return array;
    }
  }

  public WifiHotspot(Context context) {
    this.context = context;
    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
  }

  /**
   * gets the state of Wi-Fi Hotspot
   *
   * @return one of ApState's state
   */
  public ApState getWifiApState() {
    try {
      final Method method = wifiManager.getClass().getMethod("getWifiApState");
      int tmp = ((Integer) method.invoke(wifiManager)).intValue();
      // Values of 10 and above are shifted down by 10, e.g. 13 becomes 3, WIFI_AP_STATE_ENABLED;
      // the result indexes the enum by declaration order, so that order must stay as declared.
      if (tmp >= 10) {
        tmp = tmp - 10;
      }
      ApState[] availableStates = (ApState[]) ApState.class.getEnumConstants();
      return availableStates[tmp];
    } catch (Exception e) {
      // A missing method, a null result or an index outside 0 to 4 all end here, so
      // isWifiApEnabled then returns false.
      return ApState.WIFI_AP_STATE_FAILED;
    }
  }

  /** checks if the Wi-Fi Hotspot is enabled */
  public boolean isWifiApEnabled() {
    return (getWifiApState() == ApState.WIFI_AP_STATE_ENABLED);
  }

  public ArrayList<SubscriptionUtil> readArpDevices(boolean reachableOnly, int reachableTimeout) {
    BufferedReader br = null;
    ArrayList<SubscriptionUtil> result = null;
    try {
      result = new ArrayList<SubscriptionUtil>();
      br = new BufferedReader(new FileReader("/proc/net/arp"));
      String line;
      while ((line = br.readLine()) != null) {
        // Columns split on runs of spaces are IP address, HW type, flags, MAC, mask and device;
        // the header line fails the MAC pattern and is skipped.
        String[] splitted = line.split(" +");
        if ((splitted != null) && (splitted.length >= 4)) {
          // Basic sanity check
          String mac = splitted[3];
          if (mac.matches("..:..:..:..:..:..")) {
            // This blocks for up to reachableTimeout milliseconds for each entry, so a scan takes
            // roughly that long per unreachable neighbour.
            boolean dev = InetAddress.getByName(splitted[0]).isReachable(reachableTimeout);
            if (!reachableOnly || dev) {
              // Index 5 is the device column; a line with fewer than six columns throws here and
              // ends the scan.
              result.add(new SubscriptionUtil(splitted[0], mac, splitted[5], dev));
            }
          }
        }
      }
    } catch (Exception e) {
      // Any failure ends the scan, and the entries gathered so far are still returned, since
      // result is set before reading starts.
      e.toString();
    } finally {
      try {
        if (br != null) {
          br.close();
        }
      } catch (IOException e) {
        e.getMessage();
      }
    }
    return result;
  }
}
