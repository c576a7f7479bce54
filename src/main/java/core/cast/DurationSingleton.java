/*
 * Process-wide registry of PlayerEventListener objects that fans out playback duration and
 * play-state changes. Listeners sit in a map keyed by class name, so registration is per class
 * rather than per instance. Add and remove lock the map, while each notify method copies it under
 * the lock and then calls listeners without holding it. The single instance is built in
 * SingletonHolder's static block and reached through getInstance via Companion.
 */
package core.cast;

import android.os.Build;
import android.util.Log;

import app.player.PlayerEventListener;

import com.connectsdk.service.capability.MediaControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DurationSingleton {
   @NotNull
   public static final DurationSingleton.Companion Companion = new DurationSingleton.Companion();
   @NotNull
   public final HashMap<String, PlayerEventListener> durationListeners = new HashMap<>();

   @JvmStatic
   @NotNull
   public static final DurationSingleton getInstance() {
      return Companion.getInstance();
   }

   /**
    * On Android S and newer the key is package plus simple class name, for example
    * "app.ui.PlayerFragment"; older releases get only ".PlayerFragment". A second listener of the
    * same class replaces the first, and below S classes sharing a simple name in different
    * packages collide.
    */
   public final void addListener(@Nullable PlayerEventListener listener) {
      if (listener != null) {
         synchronized (this.durationListeners) {
            String key;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
               key = listener.getClass().getPackageName() + '.' + listener.getClass().getSimpleName();
            } else {
               key = "." + listener.getClass().getSimpleName();
            }
            Log.d("ttttt", "addDeviceListener " + key);
            this.durationListeners.put(key, listener);
         }
      }
   }

   public final void removeListener(@Nullable PlayerEventListener listener) {
      if (listener != null) {
         synchronized (this.durationListeners) {
            String key;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
               key = listener.getClass().getPackageName() + '.' + listener.getClass().getSimpleName();
            } else {
               key = "." + listener.getClass().getSimpleName();
            }
            Log.d("ttttt", "removeDeviceListener " + key);
            this.durationListeners.remove(key);
         }
      }
   }

   public final void notifyDuration(long duration) {
      // Iterating a copy lets a listener add or remove listeners inside its callback without a
      // ConcurrentModificationException.
      for (PlayerEventListener listener : this.snapshotListeners()) {
         listener.onDurationChanged(duration);
      }

   }

   public final void notifyPlayState(@NotNull MediaControl.PlayStateStatus state) {
      for (PlayerEventListener listener : this.snapshotListeners()) {
         listener.onPlayStateChanged(state);
      }

   }

   private List<PlayerEventListener> snapshotListeners() {
      synchronized (this.durationListeners) {
         return new ArrayList<>(this.durationListeners.values());
      }
   }

   public static final class Companion {
      public Companion() {
         super();
      }

      @JvmStatic
      @NotNull
      public final DurationSingleton getInstance() {
         return DurationSingleton.SingletonHolder.INSTANCE.getInstance();
      }
   }

   /**
    * The static block creates the instance once, when the holder class is first initialized.
    */
   public static final class SingletonHolder {
      @NotNull
      public static final DurationSingleton.SingletonHolder INSTANCE = new DurationSingleton.SingletonHolder();
      @NotNull
      public static final DurationSingleton instance;

      @NotNull
      public final DurationSingleton getInstance() {
         return instance;
      }

      static {
         instance = new DurationSingleton();
      }
   }
}
