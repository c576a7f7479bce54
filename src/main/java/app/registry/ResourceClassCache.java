/*
 * Caches lists of classes under a key made of three classes. For lookups it borrows a single
 * MultiClassKey instead of allocating one per call. getResourceClasses takes the pooled key, fills
 * it, reads the map under the map's lock and then returns the key to the pool. putResourceClasses
 * stores entries under fresh keys, and clear empties the map.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

/** A cache of class lists keyed by a data class, resource class and transcode class. */
public class ResourceClassCache {

  /**
   * Holds at most one spare key; getAndSet(null) hands it to one caller, and a concurrent caller
   * finds null and allocates its own.
   */
  public final AtomicReference<MultiClassKey> currentKey = new AtomicReference<>();
  public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

  public void clear() {
    synchronized (cache) {
      cache.clear();
    }
  }

  @Nullable
  public List<Class<?>> getResourceClasses(
      @NonNull Class<?> dataClass,
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> transcodeClass) {
    MultiClassKey key = currentKey.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
    } else {
      key.set(dataClass, resourceClass, transcodeClass);
    }

    List<Class<?>> result;
    synchronized (cache) {
      result = cache.get(key);
    }
    // The key goes back to the pool after the lookup, since the map never holds the pooled
    // instance.
    currentKey.set(key);

    // Null means nothing was stored for this class triple.
    return result;
  }

  public void putResourceClasses(
      @NonNull Class<?> dataClass,
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> transcodeClass,
      @NonNull List<Class<?>> classes) {
    synchronized (cache) {
      // A new key is used because the pooled key is changed by later lookups, which would alter a
      // stored key's hash.
      cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), classes);
    }
  }
}
