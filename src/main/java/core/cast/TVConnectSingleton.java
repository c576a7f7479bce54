/*
 * Keeps the app's single TV connection state: the current ConnectableDevice, an optional
 * RemoteController session, a Samsung remote channel, an app list and a ConnectionType. As the
 * device's ConnectableDeviceListener it receives connection events, cancels the pending timeout on
 * ready, disconnect, pairing and failure, and forwards events to registered listeners; ready,
 * pairing, failure and capability events are dropped once the device is marked timed out.
 * scheduleConnectionTimeout posts a main-thread task that, unless an event cancels it first, marks
 * the device timed out and runs the disconnect path. reset and eraseDevice tear down the session
 * and the device.
 */
package core.cast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.soltara.core.cast.event.MessageEvent;
import com.soltara.core.cast.service.WebServer;
import com.connectsdk.core.AppInfo;
import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.JvmStatic;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.remote.RemoteController;

import remote.RemoteClient;

import app.common.TvTypeDetector;

public final class TVConnectSingleton implements ConnectableDeviceListener {
   /**
    * Nothing in this class sets it to true; it is cleared by updateConnectionType(false, ...), by
    * reset, and by onConnectionFailed only when it was true, and is exposed through
    * getConnectAttempt.
    */
   @NotNull
   public final AtomicBoolean connectAttempt;
   /**
    * Bound to the main looper, so the timeout task runs on the main thread whatever thread
    * scheduled it.
    */
   @NotNull
   public final Handler handler;
   /**
    * Change it through setDevice so this singleton gets registered as the device's listener;
    * assigning the public field directly skips that registration.
    */
   @Nullable
   public ConnectableDevice device;
   /**
    * The same Runnable object is posted every time, which is what lets removeCallbacks cancel an
    * earlier post before a new one.
    */
   @NotNull
   public final Runnable timeoutTask;
   /**
    * Keyed by listener class name as in DurationSingleton, and guarded by synchronizing on the map
    * itself.
    */
   @NotNull
   public final HashMap<String, ConnectableDeviceListener> listeners;
   /**
    * Atomic so it can be read and set from any thread; isTvConnected also writes TV_TYPE as a side
    * effect of a successful check.
    */
   @NotNull
   public final AtomicReference<ConnectionType> connectionType;
   @NotNull
   public String name;
   public static final int SENTINEL_CODE = -69;
   /**
    * scheduleConnectionTimeout$default uses its own 20000 literal, so changing this constant alone
    * does not change that default.
    */
   public static final long CONNECT_TIMEOUT_MS = 20000L;
   public boolean pending;
   /** Roku private listening was asked for on the remote page (its headphone icon shows it on). */
   public boolean isRokuCastPending;
   @Nullable
   public RemoteController session;
   /**
    * disconnectSession clears this list in place, while setAppInfos swaps in a different list
    * object.
    */
   @NotNull
   public ArrayList<AppInfo> appInfos;
   /**
    * The Samsung remote channel that TVConnectFragment opens before pairing a TV.
    */
   @Nullable
   public RemoteClient remoteClient;
   /**
    * The Android TV remote address (UrlBuilder.build) of the last Android TV seen by discovery.
    */
   @Nullable
   public String remoteUrl;
   @NotNull
   public static final TVConnectSingleton.Companion Companion = new TVConnectSingleton.Companion();

   /**
    * The timeout Runnable captures this instance so onTimeout acts on it; the Handler is created
    * here on the main Looper.
    */
   public TVConnectSingleton() {
      super();
      final TVConnectSingleton self = this;
      this.timeoutTask = new Runnable() {
         public final void run() {
            TVConnectSingleton.onTimeout(self);
         }
      };
      this.listeners = new HashMap<>();
      this.connectionType = new AtomicReference<>(TVConnectSingleton.ConnectionType.NONE);
      this.name = "";
      this.connectAttempt = new AtomicBoolean(false);
      this.handler = new Handler(Looper.getMainLooper());
      this.appInfos = new ArrayList<>();
   }

   public final boolean getPending() {
      return this.pending;
   }

   public final void setPending(boolean pending) {
      this.pending = pending;
   }

   @Nullable
   public final RemoteController getSession() {
      return this.session;
   }

   public final void setSession(@Nullable RemoteController session) {
      this.session = session;
   }

   @Nullable
   public final ConnectionType getConnectionType() {
      return this.connectionType.get();
   }

   /**
    * Only the false branch clears connectAttempt; moving to WS_TYPE leaves it as it was. The tag
    * only prefixes the log line.
    */
   public final void updateConnectionType(boolean wsType, @NotNull String tag) {
      if (wsType) {
         TVConnectSingleton.ConnectionType type = TVConnectSingleton.ConnectionType.WS_TYPE;
         Log.d("zzzzzzzzzz", tag + ' ' + type);
         this.connectionType.set(type);
      } else {
         TVConnectSingleton.ConnectionType type = TVConnectSingleton.ConnectionType.NONE;
         Log.d("zzzzzzzzzz", tag + ' ' + type);
         this.connectAttempt.set(false);
         this.connectionType.set(type);
      }

   }

   /**
    * Fills defaults chosen by mask: the bit with value 2 replaces tag with a single space, and
    * wsType is always taken as given. Example: mask 2 with a null tag calls
    * updateConnectionType(wsType, " ").
    */
   public static void updateConnectionType$default(TVConnectSingleton singleton, boolean wsType, String tag, int mask, Object unused) {
      if ((mask & 2) != 0) {
         tag = " ";
      }

      singleton.updateConnectionType(wsType, tag);
   }

   @NotNull
   public final String getName() {
      return this.name;
   }

   public final void setName(@NotNull String name) {
      this.name = name;
   }

   @NotNull
   public final AtomicBoolean getConnectAttempt() {
      return this.connectAttempt;
   }

   /**
    * One listener per class: a later instance of the same class replaces the earlier one under the
    * same key.
    */
   public final void addListener(@Nullable ConnectableDeviceListener listener) {
      if (listener != null) {
         synchronized (this.listeners) {
            String key = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                  ? listener.getClass().getPackageName() + '.' + listener.getClass().getSimpleName()
                  : "." + listener.getClass().getSimpleName();
            this.listeners.put(key, listener);
         }
      }
   }

   /**
    * Removal is by class key, so passing any instance of a registered class removes the stored
    * listener even when it is a different object.
    */
   public final void removeListener(@Nullable ConnectableDeviceListener listener) {
      if (listener != null) {
         synchronized (this.listeners) {
            String key = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                  ? listener.getClass().getPackageName() + '.' + listener.getClass().getSimpleName()
                  : "." + listener.getClass().getSimpleName();
            this.listeners.remove(key);
         }
      }
   }

   /**
    * The copy is taken under the lock so callbacks run without holding it and may add or remove
    * listeners.
    */
   private List<ConnectableDeviceListener> snapshotListeners() {
      synchronized (this.listeners) {
         return new ArrayList<>(this.listeners.values());
      }
   }

   @Nullable
   public final ConnectableDevice getDevice() {
      return this.device;
   }

   /**
    * A device set earlier loses this listener when a different device replaces it; reset and
    * eraseDevice also remove it.
    */
   public final void setDevice(@Nullable ConnectableDevice device) {
      ConnectableDevice previous = this.device;
      if (previous != null && previous != device) {
         previous.removeListener(this);
      }
      this.device = device;
      // Registering this singleton on the new device is what routes that device's events into the
      // callbacks below.
      if (device != null) {
         device.addListener(this);
      }

   }

   /**
    * Closes the Samsung remote channel, if one is open.
    */
   public final void disconnectRemote() {
      RemoteClient client = this.remoteClient;
      if (client != null) {
         client.close();
      }
      this.remoteClient = null;
   }

   public final void setRemoteUrl(@Nullable String remoteUrl) {
      this.remoteUrl = remoteUrl;
   }

   @NotNull
   public final ArrayList<AppInfo> getAppInfos() {
      return this.appInfos;
   }

   public final void setAppInfos(@NotNull ArrayList<AppInfo> appInfos) {
      this.appInfos = appInfos;
   }

   /**
    * isWsType is read before connectionType is forced to NONE; reading it afterwards would always
    * give false and the web server stop below would never run. The listener is removed before
    * disconnect, so this singleton is no longer registered when the device disconnects.
    */
   public final void reset(@Nullable Context context) {
      this.disconnectSession();
      boolean wasWsType = this.isWsType();
      this.connectionType.set(TVConnectSingleton.ConnectionType.NONE);
      this.connectAttempt.set(false);
      ConnectableDevice current = this.device;
      if (current != null) {
         current.removeListener(this);
         current.disconnect();
         this.device = null;
      }

      if (wasWsType) {
         WebServer.stop(context);
      }

   }

   /**
    * Always ends the session and clears appInfos, but touches the device only while it is
    * connected: then it unregisters this listener, disconnects only when asked, and disposes it.
    * Unlike reset it leaves this.device and connectionType as they are, so getDevice still returns
    * that object afterwards.
    */
   public final void eraseDevice(@Nullable Error error, boolean disconnect) {
      String tag = Util.T;
      StringBuilder builder = new StringBuilder("eraseConnectableDevice: ");
      ServiceCommandError commandError = null;
      // With a null error the log reads "eraseConnectableDevice: null", since StringBuilder
      // appends a null String as that text.
      Log.d(tag, builder.append(error != null ? error.getMessage() : null).toString());
      if (error instanceof ServiceCommandError) {
         commandError = (ServiceCommandError) error;
      }

      if (commandError != null) {
         commandError.getCode();
      }

      this.disconnectSession();
      ConnectableDevice current = this.device;
      if (current != null && current.isConnected()) {
         ConnectableDevice connected = this.device;
         if (connected != null) {
            connected.removeListener(this);
            if (disconnect) {
               connected.disconnect();
            }

            connected.dispose(true);
         }
      }

   }

   /**
    * The mask bit with value 1 nulls the error and the bit with value 2 forces disconnect to
    * false. Example: mask 2 from onDeviceDisconnected keeps the given error but never disconnects
    * the device.
    */
   public static void eraseDevice$default(TVConnectSingleton singleton, Error error, boolean disconnect, int mask, Object unused) {
      if ((mask & 1) != 0) {
         error = null;
      }

      if ((mask & 2) != 0) {
         disconnect = false;
      }

      singleton.eraseDevice(error, disconnect);
   }

   @Override
   public void onDeviceReady(@Nullable ConnectableDevice device) {
      // The timeout is cancelled before the check, so even a ready event for a device already
      // marked timed out stops a later timeout; listeners hear of it only when the device has not
      // timed out.
      this.cancelTimeout$app_release();
      if (device != null && !device.isConnectingTimeout()) {
         for (ConnectableDeviceListener listener : this.snapshotListeners()) {
            listener.onDeviceReady(device);
         }
      }

   }

   @Override
   public void onDeviceDisconnected(@Nullable ConnectableDevice device) {
      // Delegates with a null error so both overloads follow one path.
      this.onDeviceDisconnected(device, null);
   }

   @Override
   public void onDeviceDisconnected(@Nullable ConnectableDevice device, @Nullable Error error) {
      // Unlike the other callbacks this one notifies listeners even for a device marked timed out,
      // which is how onTimeout's disconnect reaches them. Erasing runs first, so listeners are
      // called after the session is already closed.
      this.cancelTimeout$app_release();
      eraseDevice$default(this, error, false, 2, null);
      for (ConnectableDeviceListener listener : this.snapshotListeners()) {
         listener.onDeviceDisconnected(device, error);
      }

   }

   @Nullable
   public final String getDeviceType() {
      // Vendors are tested in a fixed order and the first match wins, so a device passing several
      // tests gets the earliest label; a device matching none is labelled "Sony TV".
      if (this.device == null) {
         return null;
      } else {
         String type = TvTypeDetector.isLgTv(this.device, false) ? "LG TV" : (TvTypeDetector.isSamsungTv(this.device, false) ? "Samsung TV" : (TvTypeDetector.isRokuTv(this.device, false) ? "Roku TV" : (TvTypeDetector.isAndroidTv(this.device, false) ? "AndroidTV" : (TvTypeDetector.isSonyTv(this.device, false) ? "Sony TV" : (TvTypeDetector.isFireTv(this.device, false) ? "FireTV" : "Sony TV")))));
         return type;
      }
   }

   @Override
   public void onPairingRequired(@Nullable ConnectableDevice device, @Nullable DeviceService service, @Nullable DeviceService.PairingType pairingType) {
      // Filtered like onDeviceReady: the timeout is cancelled first and listeners are told only
      // for a device that has not timed out.
      this.cancelTimeout$app_release();
      if (device != null && !device.isConnectingTimeout()) {
         for (ConnectableDeviceListener listener : this.snapshotListeners()) {
            listener.onPairingRequired(device, service, pairingType);
         }
      }

   }

   /**
    * Clears session and appInfos even when no session exists, so appInfos is empty after any
    * disconnectSession, reset or eraseDevice.
    */
   public final void disconnectSession() {
      RemoteController current = this.session;
      if (current != null) {
         current.disconnect();
      }

      this.session = null;
      this.appInfos.clear();
   }

   /**
    * A non-null, undisposed, connected device wins and sets connectionType to TV_TYPE as a side
    * effect; otherwise the answer is whether WS_TYPE is active. Calling it can therefore overwrite
    * WS_TYPE with TV_TYPE.
    */
   public final boolean isTvConnected() {
      ConnectableDevice current = this.device;
      if (current != null && !current.isDisposed() && current.isConnected()) {
         this.connectionType.set(TVConnectSingleton.ConnectionType.TV_TYPE);
         return true;
      } else {
         return this.isWsType();
      }
   }

   /**
    * Gives the same answer as isSessionConnected; false when no session is set.
    */
   public final boolean isSessionAlive() {
      RemoteController current = this.session;
      return current != null ? current.isConnected() : false;
   }

   public final boolean isSessionConnected() {
      RemoteController current = this.session;
      return current != null && current.isConnected();
   }

   public final boolean isTvType() {
      return this.connectionType.get() == TVConnectSingleton.ConnectionType.TV_TYPE;
   }

   public final boolean isWsType() {
      return this.connectionType.get() == TVConnectSingleton.ConnectionType.WS_TYPE;
   }

   /**
    * WS_TYPE counts as having a player without asking any device; otherwise it needs
    * isTvConnected, which may set TV_TYPE, plus a MediaPlayer capability on the device.
    */
   public final boolean hasMediaPlayer() {
      if (this.isWsType()) {
         return true;
      } else if (!this.isTvConnected()) {
         return false;
      } else {
         ConnectableDevice current = this.device;
         MediaPlayer mediaPlayer = current != null ? (MediaPlayer) current.getCapability(MediaPlayer.class) : null;
         return mediaPlayer != null;
      }
   }

   @Nullable
   public final String getFriendlyName(@Nullable Context context) {
      // Prefers the friendly name and falls back to the model name when that is null; a missing or
      // disposed device gives null. The context argument is not read.
      if (this.device != null && !this.isDeviceDisposed()) {
         ConnectableDevice current = this.device;
         return current.getFriendlyName() != null ? current.getFriendlyName() : current.getModelName();
      } else {
         return null;
      }
   }

   public final boolean isDeviceDisposed() {
      ConnectableDevice current = this.device;
      // A null device counts as disposed.
      return current != null ? current.isDisposed() : true;
   }

   @JvmStatic
   @NotNull
   public static final TVConnectSingleton getInstance() {
      return Companion.getInstance();
   }

   public final void cancelTimeout$app_release() {
      // Removes only pending posts of timeoutTask and does nothing when none is pending.
      this.handler.removeCallbacks(this.timeoutTask);
   }

   public final void scheduleConnectionTimeout(long timeoutMillis) {
      Log.d("ttttt", "scheduleConnectionTimeout " + timeoutMillis);
      // Cancelling first keeps at most one timeout pending, and the newest delay wins. Example:
      // scheduling 20000 ms and then 5000 ms leaves only the 5000 ms task.
      this.cancelTimeout$app_release();
      this.handler.postDelayed(this.timeoutTask, timeoutMillis);
   }

   /**
    * The mask bit with value 1 replaces timeoutMillis with 20000 ms; other bits are ignored.
    */
   public static void scheduleConnectionTimeout$default(TVConnectSingleton singleton, long timeoutMillis, int mask, Object unused) {
      if ((mask & 1) != 0) {
         timeoutMillis = 20000L;
      }

      singleton.scheduleConnectionTimeout(timeoutMillis);
   }

   // Marks the pending device as timed out and reports it as disconnected.
   public static final void onTimeout(TVConnectSingleton singleton) {
      ConnectableDevice current = singleton.device;
      if (current != null) {
         // This flag is what makes later ready, pairing, failure and capability callbacks for this
         // device be ignored; with no device the timeout does nothing.
         current.setConnectingTimeout(true);
         singleton.onDeviceDisconnected(current, null);
      }

   }

   @Override
   public void onConnectionFailed(@Nullable ConnectableDevice device, @Nullable ServiceCommandError error) {
      // Listeners are filtered like the other callbacks, but the cast-unavailable event is posted
      // and connectAttempt cleared whatever the device or its timeout state.
      this.cancelTimeout$app_release();
      if (device != null && !device.isConnectingTimeout()) {
         for (ConnectableDeviceListener listener : this.snapshotListeners()) {
            listener.onConnectionFailed(device, error);
         }
      }

      EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_CAST_UNAVAILABLE));
      this.connectAttempt.compareAndSet(true, false);
   }

   @Override
   public void onCapabilityUpdated(@Nullable ConnectableDevice device, @Nullable List<String> addedCapabilities, @Nullable List<String> removedCapabilities) {
      // Passes capability changes on only for a device that has not timed out, and leaves the
      // timeout task alone.
      if (device != null && !device.isConnectingTimeout()) {
         for (ConnectableDeviceListener listener : this.snapshotListeners()) {
            listener.onCapabilityUpdated(device, addedCapabilities, removedCapabilities);
         }
      }

   }

   /**
    * instance is assigned once in the static block during class initialization, so getInstance
    * always returns that one object.
    */
   public static final class SingletonHolder {
      @NotNull
      public static final TVConnectSingleton instance;
      @NotNull
      public static final TVConnectSingleton.SingletonHolder INSTANCE = new TVConnectSingleton.SingletonHolder();

      @NotNull
      public final TVConnectSingleton getInstance() {
         return instance;
      }

      static {
         instance = new TVConnectSingleton();
      }
   }

   public static final class Companion {
      public Companion() {
         super();
      }

      @JvmStatic
      @NotNull
      public final TVConnectSingleton getInstance() {
         return TVConnectSingleton.SingletonHolder.INSTANCE.getInstance();
      }
   }

   /**
    * Starts as NONE; within this class TV_TYPE is set only by isTvConnected, WS_TYPE only by
    * updateConnectionType(true, ...), and NONE by updateConnectionType(false, ...) and reset.
    */
   public enum ConnectionType {
      TV_TYPE,
      WS_TYPE,
      NONE;
   }
}
