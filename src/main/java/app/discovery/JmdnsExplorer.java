/*
 * Adapts one lazily created JmdnsManager to the Explorer interface, forwarding most calls to it.
 * start3 stores the listener and callback that startIfEnabled later hands to the manager. The
 * enabled flag, read from ServiceManager at construction, gates both starting and stopping.
 * Network and account events stop the manager and start it again.
 */
package app.discovery;

import android.content.Context;

import app.core.ServiceManager;
import app.discovery2.DiscoveryService;
import app.discovery2.ServiceDescription2;
import app.discovery3.DiscoveryManager2;
import app.discovery3.Explorer;
import app.discovery3.ServiceChanges;
import app.util.ConnectionState;
import app.util.DeviceUtil;
import app.util.Logger;

public class JmdnsExplorer implements Explorer {

  public static final String TAG = "JmdnsExplorer";

  public static final String EXPLORER_ID = "mdns";

  public volatile boolean enabled;

  public final Context context;

  public volatile DiscoveryManager2 listener;

  public volatile DiscoveryService.Iface callback;

  public JmdnsManager service;

  public JmdnsExplorer(Context context) {
    this.enabled = true;
    this.context = context;
    // This overwrites the true set just above, so the final value always comes from
    // ServiceManager.
    enabled = ServiceManager.getInstance().isJmdnsEnabled();
  }

  @Override
  public boolean isActive() {
    // Always reports active, whatever the enabled flag says.
    return true;
  }

  @Override
  public void start3(DiscoveryManager2 listener, DiscoveryService.Iface callback,
      ServiceChanges changes) {

    this.listener = listener;
    this.callback = callback;
    // Listener and callback are stored before starting, because startIfEnabled passes them to the
    // manager.
    startIfEnabled();
  }

  @Override
  public void registerDescription(ServiceDescription2 description) {
    JmdnsManager serviceLocal = getService();
    serviceLocal.addDiscoveryRecord(description);
  }

  @Override
  public void refresh() {
    JmdnsManager serviceLocal = getService();
    serviceLocal.stopSearch();
  }

  @Override
  public void reset() {
  }

  @Override
  public String getExplorerId() {
    return EXPLORER_ID;
  }

  @Override
  public void clearState() {
    JmdnsManager serviceLocal = getService();
    serviceLocal.clearCacheForDiscoveryManager2();
  }

  @Override
  public void applyChanges(ServiceChanges changes, boolean bulk) {
    JmdnsManager serviceLocal = getService();
    // The search is reset around the local device, then the device manager description is
    // published again as a record.
    serviceLocal.resetSearch2(DeviceUtil.getLocalDevice(true));
    serviceLocal.addDiscoveryRecord(DeviceUtil.createDeviceManagerDescription());
  }

  @Override
  public void setEnabled2(boolean enabled) {
    JmdnsManager serviceLocal = getService();
    serviceLocal.search();
  }

  @Override
  public void clearChanges(ServiceChanges changes) {
    JmdnsManager serviceLocal = getService();
    serviceLocal.addDiscoveryRecord(DeviceUtil.createDeviceManagerDescription());
  }

  @Override
  public String getTransportType() {
    return "inet";
  }

  @Override
  public void removeDescription(ServiceDescription2 description) {
    JmdnsManager serviceLocal = getService();
    serviceLocal.removeDiscoveryRecord(description);
  }

  @Override
  public void clearDescriptions() {
    // This uses listener, which stays null until start3 has run.
    listener.unregisterExplorer(this);
  }

  @Override
  public void onAccountChanged(String accountId) {
    // An account change stops the manager and starts it again, if the explorer is enabled.
    stop(false);
    startIfEnabled();
  }

  @Override
  public void onNetworkEvent(ConnectionState event) {
    Logger.debug(TAG, "onNetworkEvent " + event.toString());
    if (event.isNetworkAvailable()) {
      startIfEnabled();
    } else {
      stop(false);
    }
  }

  public final synchronized void startIfEnabled() {
    if (isEnabled()) {
      JmdnsManager serviceLocal = getService();
      serviceLocal.start(listener, callback);
    } else {
      Logger.debug(TAG, "JmdnsExplorer is not enabled. Skipping start");
    }
  }

  /**
   * Synchronized so concurrent callers share one manager instead of creating two.
   */
  public final synchronized JmdnsManager getService() {
    if (service == null) {
      service = new JmdnsManager(context, this);
    }
    return this.service;
  }

  @Override
  public synchronized void initialize() {
    JmdnsManager serviceLocal = getService();
    serviceLocal.clearDiscoveredCache();
  }

  @Override
  public boolean isEnabled() {
    return this.enabled;
  }

  @Override
  public synchronized void stop(boolean logging) {
    // Stop is forwarded only when enabled, matching the check in startIfEnabled.
    if (isEnabled()) {
      JmdnsManager serviceLocal = getService();
      serviceLocal.stop();
    } else {
      Logger.debug(TAG, "JmdnsExplorer is not enabled - stop ignored.");
    }
  }
}
