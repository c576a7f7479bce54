/*
 * Runs Bluetooth discovery for a DiscoveryManager2 listener. It registers with the
 * BluetoothManager for state callbacks and queues each newly found remote device. After a quiet
 * delay, a worker thread cancels scanning, exchanges services with each queued device over a "bt"
 * route, and reports the device and its services to the listener. Devices whose exchange fails are
 * retried up to MAX_RETRIES attempts. Separately, registerDescription and removeDescription push a
 * local service's addition or loss to every known remote device that has a "bt" route. Methods
 * that use listener need start3 to have run first, since only start3 assigns it.
 */
package app.discovery;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.bluetooth.BluetoothManager;
import app.bluetooth.BluetoothSocketFactory;

import app.discovery2.Device;
import app.discovery2.DeviceInfo;
import app.discovery2.DeviceService2;
import app.discovery2.DiscoveryService;
import app.discovery2.Route;
import app.discovery2.ServiceDescription2;

import app.discovery3.DiscoveryManager2;
import app.discovery3.Explorer;
import app.discovery3.RegistrarService;
import app.discovery3.ServiceChanges;

import discovery.DiscoveryUtil;
import app.route.RouteFactory;

import app.util.BluetoothUnsupportedException;
import app.util.ConnectionState;
import app.util.DeviceFilters;
import app.util.DeviceUtil;
import app.util.Logger;
import app.util.ServiceConnection2;

import platform.PlatformCoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.thrift.TException;

/**
 * Explorer for Android Bluetooth.
 */
public class BluetoothExplorer implements Explorer, BluetoothManager.StateListener  {

  public static final String TAG = "AndroidBluetoothExplorer";

  public DiscoveryManager2 listener;

  public BluetoothManager adapter;

  public boolean started;

  public DiscoveryQueue discoveryQueue = new DiscoveryQueue();

  public BluetoothExplorer() {

    // The socket factory registered under "bt" supplies the manager; if none is registered the
    // constructor throws, so the explorer cannot be built before that channel exists.
    PlatformCoreManager platformCoreManager = PlatformCoreManager.getInstance();
    BluetoothSocketFactory bluetoothFactory =
        (BluetoothSocketFactory) platformCoreManager.getService("bt");
    if (bluetoothFactory == null) {
      throw new RuntimeException("BT channel not setup.");
    }
    adapter = bluetoothFactory.getManager();

    started = false;
  }

  @Override
  public void registerDescription(final ServiceDescription2 description) {
    // The work runs on a new thread because it makes one blocking remote call per known device.
    startThread(new Runnable() {
      @Override
      public void run() {
        // The device manager description's sid serves two purposes: it filters the registrar query
        // to devices offering that service, and it identifies the service each per-device
        // connection opens.
        ServiceDescription2 dmDescription = DeviceUtil.createDeviceManagerDescription();
        List<Device> devices = null;

        ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> registrar = null;
        try {
          registrar = DeviceUtil.openRegistrarClient(true);
          devices = registrar.getClient2().getKnownDevices(new DeviceFilters.DeviceQuery(dmDescription.sid));
        } catch (Exception e) {
          Logger.error(TAG, "Exception when gettign known devices from registrar :", e);
        } finally {
          // The registrar connection is closed whether or not the query succeeded.
          if (registrar != null) {
            registrar.close();
          }
        }

        // A registrar failure leaves devices null, so nothing is announced to any device.
        if (devices == null) {
          Logger.info(TAG, "known devices null");
          return;
        }
        final List<ServiceDescription2> broadcastedServices = new ArrayList<ServiceDescription2>();
        broadcastedServices.add(description);

        // The local device is sent with each call so the remote side knows which device gained the
        // service.
        Device localDevice = DeviceUtil.getLocalDevice(true);
        for (Device device : devices) {
          if (DeviceUtil.isLocalDevice(device)) {
            continue;
          }

          // check if device supports bt
          Map<String, Route> routes = device.routes;
          // Only devices whose route map has a "bt" entry can be reached by this explorer; the
          // others are skipped.
          if (routes == null || !routes.containsKey("bt")) {
            Logger.debug(TAG, "No BT route to device :"+device.uuid+": skipping service addition update.");
            continue;
          }

          ServiceConnection2<DeviceService2.Iface, DeviceService2.Client> claimer = null;
          try {
            // A new connection is opened per device and closed in finally. A failure on one device
            // is logged and the loop moves on to the next device.
            claimer =
                new ServiceConnection2<DeviceService2.Iface, DeviceService2.Client>(
                    device, dmDescription, new DeviceService2.Client.Factory());

            ((DeviceService2.Iface) claimer.getChannelClient("bt"))
                .remoteServicesFound(localDevice, broadcastedServices, getExplorerId());
          } catch (Exception e) {
            Logger.error(TAG, "Exception when calling device manager service :", e);
          } finally {
            if (claimer != null) {
              claimer.close();
            }
          }
        }
      }
    });
  }

  @Override
  public void removeDescription(final ServiceDescription2 description) {
    startThread(new Runnable() {
      @Override
      public void run() {
        ServiceDescription2 dmDescription = DeviceUtil.createDeviceManagerDescription();
         List<Device> devices = null;

        ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> registrar = null;
        try {
          registrar = DeviceUtil.openRegistrarClient(true);
          devices = registrar.getClient2().getKnownDevices(new DeviceFilters.DeviceQuery(dmDescription.sid));
        } catch (Exception e) {
          Logger.error(TAG, "Exception when getting known devices from registrar :", e);
        } finally {
          if (registrar != null) {
            registrar.close();
          }
        }

        if (devices == null) {
          return;
        }
        final List<ServiceDescription2> broadcastedServices = new ArrayList<ServiceDescription2>();
        broadcastedServices.add(description);
        Device localDevice = DeviceUtil.getLocalDevice(true);
        // Unlike registerDescription, the connection variable lives outside the loop. It is reset
        // to null after closing, so if building the next connection throws, the finally block does
        // not close the previous one a second time.
        ServiceConnection2<DeviceService2.Iface, DeviceService2.Client> claimer = null;
        for (Device device : devices) {
          if (DeviceUtil.isLocalDevice(device)) {
            continue;
          }

          // check if device supports bt
          Map<String, Route> routes = device.routes;
          if (routes == null || !routes.containsKey("bt")) {
            Logger.debug(TAG, "No BT route to device :"+device.uuid+": skipping service deletion update.");
            continue;
          }

          try {
            claimer =
                new ServiceConnection2<DeviceService2.Iface, DeviceService2.Client>(
                    device, dmDescription, new DeviceService2.Client.Factory());

            ((DeviceService2.Iface) claimer.getChannelClient("bt"))
                .remoteServicesLost(localDevice, broadcastedServices, getExplorerId());
          } catch (Exception e) {
            Logger.error(TAG, "Exception when calling device manager service on :"+DeviceUtil.describeDevice(device), e);
          } finally {
            if (claimer != null) {
              claimer.close();
              claimer = null;
            }
          }
        }
      }
    });
  }

  @Override
  public void clearDescriptions() {
  }

  @Override
  public boolean isActive() {
    // Adapter queries and commands in this class all lock the adapter object, so they do not
    // interleave.
    synchronized (adapter) {
      return adapter.isDiscoverable();
    }
  }

  @Override
  public boolean isEnabled() {
    synchronized (adapter) {
      return adapter.isEnabled();
    }
  }

  @Override
  public void onAccountChanged(String accountId) {
  }

  @Override
  public void onNetworkEvent(ConnectionState event) {
    Logger.info(TAG, "onNetworkEvent " + event.toString());
    // Only a disconnected event acts: it asks the listener to search each known remote device
    // through this explorer.
    if (!event.isConnected()) {
      searchKnownDevices();
    }
  }

  @Override
  public void clearChanges(ServiceChanges changes) {
  }

  @Override
  public void applyChanges(ServiceChanges changes, boolean bulk) {
  }

  @Override
  public void setEnabled2(boolean enabled) {
    // This START metric is paired with the END metric the queue worker logs once its retry list is
    // empty.
    Logger.logMetric(TAG, "BlueToothE2E_Discovery", "Perf Logging",
        Logger.LogMetric.Phase.START);
    synchronized (adapter) {
      // Clearing the tried list lets devices seen in an earlier scan be queued again in this one.
      // It also cancels any pending timer task.
      discoveryQueue.clearTriedDevices();
      // Discovery is started only when not already running. If startDiscovery returns false,
      // refresh stops the queue and tells the listener that discovery stopped.
      if (!adapter.isDiscovering() && !adapter.getAdapter().startDiscovery()) {
        refresh();
        Logger.error(TAG, "Failed to start Bluetooth discovery.", null);
      }
    }
  }

  @Override
  public void clearState() {
  }

  @Override
  public void initialize() {
  }

  public final void startThread(Runnable runnable) {
    new Thread(runnable).start();
  }

  public final void searchKnownDevices() {
    PlatformCoreManager platformCoreManager = PlatformCoreManager.peekInstance();
    RegistrarService registrar = platformCoreManager.getRegistrar();

    try {
      // A null filter is passed, so every known device is returned; each non-local one is handed
      // to the listener for a search.
      List<Device> devices = registrar.getKnownDevices(null);
      for (Device device : devices) {
        if (DeviceUtil.isLocalDevice(device)) {
          continue;
        }
        listener.startDeviceSearch(this, device);
      }

    } catch (TException e) {
      Logger.warning(TAG, "Exception when connecting to registrar for searching", e);
    }
  }

  @Override
  public String getExplorerId() {
    return "bt";
  }

  @Override
  public String getTransportType() {
    return "bt";
  }

  @Override
  public void setEnabled(boolean enabled) {
    if (!enabled) {
      // Disabling is treated as the end of discovery. It unregisters the explorer and starts
      // processing the queue; enabling does nothing here.
      onDiscoveryFinished();
    }
  }

  /*
   * @see app.discovery3.Explorer#stop(boolean)
   */
  @Override
  public synchronized void stop(boolean force) {
    // The started flag makes repeated stop and start3 calls harmless; both methods lock the
    // explorer itself.
    if (started) {
      synchronized (adapter) {
        adapter.removeListener(this);
      }
      started = false;
    }
  }

  /*
  * @see Explorer#start3(DiscoveryManager2, DiscoveryService.Iface, ServiceChanges)
  */
  @Override
  public synchronized void start3(DiscoveryManager2 listener, DiscoveryService.Iface service,
      ServiceChanges changes) throws BluetoothUnsupportedException {

    if (!started) {
      synchronized (adapter) {
        adapter.addListener(this);
      }
      // The listener is set only on the first start; a later start3 while already started keeps
      // the old listener.
      this.listener = listener;
      started = true;
    }
  }

  /**
   * Unregisters this explorer from the listener and starts processing the discovery queue.
   */
  @Override
  public void onDiscoveryFinished() {
    listener.unregisterExplorer(this);
    // The queue either launches its worker thread or wakes one that is already waiting.
    discoveryQueue.startProcessing();
  }

  @Override
  public void onDiscoveryStarted() {
  }

  @Override
  public void onScanModeChanged() {
    clearDescriptions();
  }

  @Override
  public void refresh() {
    synchronized (adapter) {
      // Any scan in progress is cancelled, the queue worker is stopped, and the listener is told
      // discovery stopped, all under the adapter lock.
      if (adapter.isDiscovering()) {
        BluetoothAdapter bluetoothAdapter = adapter.getAdapter();
        boolean res = bluetoothAdapter.cancelDiscovery();
        if (!res) {
          Logger.error(TAG, "Failed to stop Bluetooth discovery.");
        }
      }
      if (discoveryQueue.isRunning()) {
        discoveryQueue.stopProcessing();
      }
      listener.onDiscoveryStopped(this);
    }
  }

  @Override
  public void onConnectionChanged(boolean connected, BluetoothDevice socket) {
  }

  /*
   * @see app.discovery3.Explorer#reset()
   */
  @Override
  public void reset() {
    synchronized (adapter) {
      // Discoverability is requested only when the adapter is not already discoverable.
      if (!adapter.isDiscoverable()) {
        adapter.requestDiscoverable();
      }
    }
  }

  /**
   * Queues a discovered device so that its services are fetched.
   *
   * @param device The remote device.
   */
  @Override
  public void onDeviceFound(BluetoothDevice device) {
    Logger.logMetric(TAG, "BlueTooth_Discovery_Device", "Perf Logging",
        Logger.LogMetric.Phase.START);
    // The queue drops null devices and devices already tried since the last clearTriedDevices.
    discoveryQueue.enqueue(device);
  }

  /**
   * Holds devices waiting for a service exchange. pendingDevices holds new finds, triedDevices
   * blocks repeats, and retryDevices holds failures. One worker thread runs run(), and every list
   * access happens under this queue's monitor.
   */
  public class DiscoveryQueue implements Runnable {

    // Delay before queued devices are processed
    public static final int DELAY_MS = 5000;
    /**
     * Number of times we will try to connect to a device in case of failures
     */
    public static final int MAX_RETRIES = 3;
    /**
     * This interval is split across the retry list. For example, with 4 devices each retry waits
     * 1000 / 4 = 250 ms, so one full pass takes about one second.
     */
    public static final long RETRY_INTERVAL_MS = 1000;

    public List<BluetoothDevice> pendingDevices = new ArrayList<BluetoothDevice>();
    public List<BluetoothDevice> triedDevices = new ArrayList<BluetoothDevice>();
    public List<PendingDevice> retryDevices = new ArrayList<>();
    public volatile boolean running = false;
    /**
     * run() exits when worker no longer refers to the running thread, so a newly started worker
     * takes over from an old one.
     */
    private volatile Thread worker = null;
    public TimerTask pendingTask = null;
    public Timer timer = null;

    public DiscoveryQueue() {
      this.timer = new Timer();
    }

    public synchronized void enqueue(BluetoothDevice device) {
      if (device == null) {
        Logger.warning(TAG, "Cannot add null device to queue");
        return;
      }
      Logger.debug(TAG, "Trying to add device with MAC :"+device.getAddress());
      boolean isNotTried = false;
      // A device is put into pending at most once until the tried list is cleared or the device
      // exhausts its retries.
      if (!triedDevices.contains(device)) {
        pendingDevices.add(device);
        triedDevices.add(device);
        isNotTried = true;
      }
      if (isNotTried) {
        if (pendingTask != null) {
          pendingTask.cancel();
        }
        // Every time a new device is added to the list, a timer task is started.
        // Subsequent discovery starts happen for previously added devices if it does not
        // get overwritten by a new task which is in turn overwritten when a new device is added
        // and so on.
        pendingTask = new TimerTask() {
          @Override
          public void run() {
            synchronized (DiscoveryQueue.this) {
              startProcessing();
            }
          }
        };
        // The timer is debounced: each new device cancels and reschedules the task, so processing
        // starts 5000 ms after the last new device. For example, finds at 0 s and 3 s lead to
        // processing at 8 s.
        timer.schedule(pendingTask, DELAY_MS);
      }
    }

    /**
     * Fetches the services of a device and reports the device and its services to the listener.
     *
     * @return {@code true} if services were fetched, else {@code false}.
     */
    public final boolean fetchServices(BluetoothDevice bluetoothDevice) {

      Logger.debug(TAG, "Getting services from :" + bluetoothDevice.getAddress());
      // The exchange goes over a "bt" route built from the device's MAC address. A null result is
      // treated as failure.
      DeviceInfo deviceInfo = DiscoveryUtil.exchangeServicesForRoute("bt",
          RouteFactory.createBluetoothRoute(bluetoothDevice.getAddress(), null),
          BluetoothExplorer.this);
      Logger.logMetric(TAG, "BlueTooth_Discovery_Device", "Perf Logging",
          Logger.LogMetric.Phase.END);
      if (deviceInfo != null) {
        Device device = deviceInfo.getDevice();
        // The device is reported before its services, so the listener knows the device when each
        // service arrives.
        listener.onDeviceFound(BluetoothExplorer.this, device);
        for (ServiceDescription2 serviceDescription : deviceInfo.getServices()) {
          listener.onServiceAdded(BluetoothExplorer.this, serviceDescription, device);
        }
        return true;
      }
      return false;
    }

    /**
     * @return Return {@code true} if queue is running, else {@code false}.
     */
    public boolean isRunning() {
      return this.running;
    }

    /**
     * Clear the triedDevices set allowing devices to be re-tried if they are found again
     */
    public synchronized void clearTriedDevices() {
      this.triedDevices.clear();
      if (pendingTask != null) {
        pendingTask.cancel();
      }
    }

    public synchronized void startProcessing() {
      // The first call launches the worker thread. Later calls while it is running only wake a
      // worker blocked in wait().
      if (!running) {
        running = true;
        worker = new Thread(this);
        worker.start();
      } else {
        notifyAll();
      }
    }

    public synchronized void stopProcessing() {
      // Clearing running and then notifying wakes a waiting worker, whose loop condition then ends
      // it. A later startProcessing creates a fresh thread.
      running = false;
      if (pendingTask != null) {
        pendingTask.cancel();
      }
      notifyAll();
    }

    /*
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
      while (running && worker == Thread.currentThread()) {
        BluetoothDevice device = null;
        synchronized (this) {
          Logger.debug(TAG, "Starting processing. Discovery Queue size :" + pendingDevices.size());
          // Only handle one request from the queue.
          if (pendingDevices.size() == 0) {
            // Retry devices whose services could not be fetched
            while (retryDevices.size() > 0) {
              // The sleeps and retried fetches happen while holding the queue's monitor, so
              // enqueue, clearTriedDevices and stopProcessing block until the retry pass ends.
              long sleepAmount = RETRY_INTERVAL_MS / retryDevices.size();
              try {
                Thread.sleep(sleepAmount);
              } catch (InterruptedException e1) {
                Logger.debug(TAG, "Interrupted", e1);
              }
              // Retry this device that could not get any services back
              PendingDevice pendingDevice = retryDevices.remove(0);
              boolean isFetchSuccess = fetchServices(pendingDevice.getDevice());
              if (!isFetchSuccess) {
                // Attempts start at 1 after the first failed fetch. Tracing it: a failed retry
                // makes 2, which is below 3, so the device is re-added; the next failed retry
                // makes 3 and the device is dropped. That gives at most three fetches in all.
                pendingDevice.incrementAttempts();
                if (pendingDevice.getAttempts() < MAX_RETRIES) {
                  retryDevices.add(pendingDevice);
                } else {
                  // allow this device to be queued again when it is found next time
                  Logger.debug(TAG,
                      "Removing the device from tried devices to give it another chance",
                      null);
                  // Removing the device from the tried list lets a later discovery queue it again.
                  this.triedDevices.remove(pendingDevice.getDevice());
                }
              }
            }
            Logger.logMetric(TAG, "BlueToothE2E_Discovery", "Perf Logging",
                Logger.LogMetric.Phase.END);
            try {
              // wait() releases the monitor until startProcessing or stopProcessing notifies. The
              // loop then re-checks running.
              wait();
            } catch (InterruptedException e1) {
              Logger.debug(TAG, "Interrupted", e1);
            }
            continue;
          }
          // Only one device is taken per pass, and its fetch runs outside the lock so new finds
          // can still be enqueued.
          device = pendingDevices.remove(0);
        }
        try {
          Logger.info(TAG, "Cancelling discovery before connecting to devices.", null);
          // The scan is cancelled before connecting, and the listener is told discovery stopped.
          adapter.getAdapter().cancelDiscovery();
          listener.onDiscoveryStopped(BluetoothExplorer.this);
          boolean isFetchSuccess = fetchServices(device);
          if (!isFetchSuccess) {
            synchronized (this) {
              // A first failure puts the device on the retry list with an attempt count of 1.
              retryDevices.add(new PendingDevice(device, 1));
            }
          }
        } catch (Exception e2) {
          // A device whose fetch throws is logged only; it is not added to the retry list.
          Logger.error(TAG, "Failed to discover services on Bluetooth device: " + device.getName(), e2);
        }
      }
    }
  }

  /**
   * Pairs a device with its count of failed fetch attempts for the retry list.
   */
  public static class PendingDevice {

    public final BluetoothDevice device;
    public int attempts;

    public PendingDevice(BluetoothDevice device, int attempts) {
      this.device = device;
      this.attempts = attempts;
    }

    public BluetoothDevice getDevice() {
      return this.device;
    }

    public int getAttempts() {
      return this.attempts;
    }

    public void incrementAttempts() {
      this.attempts++;
    }

    /*
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object other) {
      if (!(other instanceof PendingDevice)) {
        return false;
      }
      PendingDevice otherPendingDevice = (PendingDevice) other;
      // Two entries are equal when this side's device has a non-null address equal to the other's,
      // or when both devices are null.
      return (device != null && otherPendingDevice.device != null
          && device.getAddress() != null
          && this.device.getAddress().equals(otherPendingDevice.device.getAddress())
          || (device == null && otherPendingDevice.device == null));
    }

    /*
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
      // The hash delegates to the device's own hashCode, or is 0 for a null device.
      return device != null ? device.hashCode() : 0;
    }
  }
}
