/*
 * Wraps one device address and runs its audio work as RxJava Completables that do the blocking
 * step on the io scheduler and report completion on the Android main thread. connect() replaces
 * the shared audioTransport with a new AudioConnection, and the query and set methods hand that
 * field to their tasks. queryDeviceAudio chains connect() first. setAudioDevice reads whatever
 * transport the last connect() stored. The state field starts at CLOSED, and open() sets it to
 * OPEN.
 */
package app.roku.device;

import android.util.Log;

import audio.AudioCallback;
import model.DeviceInfo;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.audio.QueryAudioDeviceTask;
import app.audio.SetAudioOutputTask;
import app.audio.WebSocketConnectTask;
import transport.AudioConnection;

import java.util.concurrent.atomic.AtomicReference;

public class AudioDeviceManager {
   public static final String AUTHENTICATE_METHOD = "authenticate";
   public static final String[] COMMANDS = new String[]{"close", "open", "play", "pause", "stop"};
   /**
    * Built once when the class loads, from a DeviceInfo made with its no-argument constructor.
    */
   public static final AudioDeviceManager DEFAULT_INSTANCE = new AudioDeviceManager(new DeviceInfo());
   public static final String[] EVENT_NAMES_V1 = new String[]{"language-changed", "language-changing", "media-player-state-changed", "plugin-ui-run", "plugin-ui-run-script", "plugin-ui-exit", "screensaver-run", "screensaver-exit", "plugins-changed", "sync-completed", "power-mode-changed", "volume-changed", "textedit-opened", "textedit-closed", "textedit-changed"};
   /**
    * Holds every V1 name plus tvinput-ui-run, tvinput-ui-exit and tv-channel-changed, for 18 names
    * against 15.
    */
   public static final String[] EVENT_NAMES_V2 = new String[]{"language-changed", "language-changing", "media-player-state-changed", "plugin-ui-run", "plugin-ui-run-script", "plugin-ui-exit", "screensaver-run", "screensaver-exit", "plugins-changed", "sync-completed", "power-mode-changed", "volume-changed", "tvinput-ui-run", "tvinput-ui-exit", "textedit-opened", "textedit-closed", "textedit-changed", "tv-channel-changed"};
   public static final int MODE_ACTIVE = 1;
   /**
    * Shares the value 1 with MODE_ACTIVE, so an int mode cannot tell the two apart.
    */
   public static final int MODE_DEFAULT = 1;
   public static final int MODE_LIMIT = 3;
   public static final int MODE_MAX = 4;
   public static final int MODE_NONE = 0;
   public static final int MODE_SECONDARY = 2;
   public static final String NOTIFY_METHOD = "notify";
   public static final int PORT_BASE = 1900;
   public AudioConnection audioTransport;
   public DeviceInfo config;
   /**
    * Held in an AtomicReference so writes from open() are seen across threads.
    */
   public AtomicReference<AudioDeviceManager.ConnectionState> state = new AtomicReference<>(AudioDeviceManager.ConnectionState.CLOSED);

   public AudioDeviceManager(DeviceInfo config) {
      // Goes through setConfig so a null config is rejected here too.
      this.setConfig(config);
   }

   public final Completable connect() {
      Log.d("ttttt", "connect: " + config.getAddress());
      // The AudioConnection is built at once, when connect() is called. The WebSocketConnectTask
      // only runs once the returned Completable is subscribed.
      audioTransport = new AudioConnection(config.getAddress());
      // fromCallable defers the task, so a caller that never subscribes never connects.
      return Completable.fromCallable(new WebSocketConnectTask(audioTransport)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public DeviceInfo getConfig() {
      return config;
   }

   public int getMode() {
      return 0;
   }

   public AudioDeviceManager.ConnectionState getState() {
      return ConnectionState.READY;
   }

   public synchronized boolean isReady() {
      // Synchronized on this manager, and decided only by comparing getState() with READY.
      boolean ready;
      if (getState() == ConnectionState.READY) {
         ready = true;
      } else {
         ready = false;
      }

      return ready;
   }

   public void open() {
      state.set(ConnectionState.OPEN);
   }

   public Completable queryDeviceAudio(AudioCallback callback) {
      Log.d("ttttt", "queryDeviceAudio: " + config.getAddress());
      // Java evaluates connect() before building the query task, so audioTransport already holds
      // the new connection when QueryAudioDeviceTask captures it. andThen then runs the query only
      // after the connect Completable finishes, and an error in connect skips the query.
      return connect().andThen( Completable.fromCallable(new QueryAudioDeviceTask(config.getAddress(), callback, audioTransport))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
      );
   }

   public Completable setAudioDevice(final String device) {
      Log.d("ttttt", "setAudioDevice");
      // The transport is read when this Completable is built, not when it is subscribed, so a
      // later connect() does not change the one used here.
      return Completable.fromCallable(new SetAudioOutputTask(device, audioTransport)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
   }

   public void setConfig(DeviceInfo config) {
      // A null config throws IllegalArgumentException, and the old config is kept.
      if (config == null) {
         throw new IllegalArgumentException("input cannot be null");
      } else {
         this.config = config;
      }
   }

   public static enum ConnectionState {
      READY,
      OPEN,
      CLOSED;

      private ConnectionState() {
      }

      public static AudioDeviceManager.ConnectionState[] getAll() {
         // Builds a new array on each call, in declaration order, so callers may change it without
         // affecting the enum.
         return new AudioDeviceManager.ConnectionState[]{READY, OPEN, CLOSED};
      }
   }
}
