/*
 * Finds devices on the local network and returns only those whose serial numbers are not already
 * known. When this phone's Wi-Fi hotspot is on, it queries port 8060 on each ARP neighbour for
 * device info; otherwise it uses jaku's discovery. Stored devices are excluded from the result,
 * never added to it, so includeStored only controls what counts as known.
 */
package app.device;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.jaku.api.DeviceRequests;
import com.jaku.model.Device;

public class DeviceListLoader implements Callable {

  public Context context;
  public boolean includeStored;

  public DeviceListLoader(Context context, boolean includeStored) {
    this.context = context;
    this.includeStored = includeStored;
  }

  @Override
  public List<ConnectedDevice> call() {
    List<ConnectedDevice> knownDevices = new ArrayList<>();

    // With includeStored false the known list stays empty, so every discovered device is returned;
    // reconnectIfKnown relies on this to see the full list.
    if (includeStored) {
      knownDevices = RokuDeviceStore.getStoredDevices(context);
    }

    List<ConnectedDevice> unknownDevices = new ArrayList<>();
    try {
      List<ConnectedDevice> deviceList = new ArrayList<>();
      WifiHotspot wifiHotspot = new WifiHotspot(context);
      // With the hotspot on, ARP neighbours are probed directly; otherwise SSDP discovery supplies
      // the devices.
      if (wifiHotspot.isWifiApEnabled()) {
        deviceList.addAll(loadWifiDevices());
      } else {
        for (Device jDevice : DeviceRequests.discoverDevices()) {
          deviceList.add(ConnectedDevice.FACTORY.fromJakuDevice(jDevice));
        }
      }

      for (ConnectedDevice nd : deviceList) {
        boolean isKnown = false;
        for (int j = 0; j < knownDevices.size(); j++) {
          ConnectedDevice kd = knownDevices.get(j);
          // Devices are matched on serial number alone; host and other fields play no part.
          if (kd.serialNumber.equals(nd.serialNumber)) {
            isKnown = true;
            break;
          }
        }
        if (!isKnown) {
          unknownDevices.add(nd);
        }
      }
    } catch (IOException e) {
      // A discovery failure is only logged, and the method then returns an empty list instead of
      // throwing.
      e.printStackTrace();
    }

    return unknownDevices;
  }

  public final ArrayList<ConnectedDevice> loadWifiDevices() {
    ArrayList<ConnectedDevice> deviceList = new ArrayList<>();
    WifiHotspot wifiHotspot = new WifiHotspot(context);
    if (wifiHotspot.isWifiApEnabled()) {
      // Reachability is recorded but not required, and each ARP entry is probed with a 3000 ms
      // timeout before it is returned.
      ArrayList<SubscriptionUtil> arp = wifiHotspot.readArpDevices(false, 3000);
      if (arp != null) {
        int size = arp.size();
        for (SubscriptionUtil ad : arp) {
          try {
            // A failed query for one address is logged and skipped, so the other neighbours are
            // still tried.
            Device jDevice =
                DeviceRequests.queryDeviceInfo("http://" + ad.getIpAddress() + ":8060");
            final ConnectedDevice connDeivce = ConnectedDevice.FACTORY.fromJakuDevice(jDevice);
            // host is replaced with the base URL built from the ARP address.
            connDeivce.host = "http://" + ad.getIpAddress() + ":8060";
            deviceList.add(connDeivce);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }

    return deviceList;
  }
}
