package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

/**
 * A cache of LoadPaths keyed by data class, resource class and transcode class, with a special
 * value to indicate that there is no load path for a given set of classes.
 */
public class LoadPathCache {
  /**
   * Stored for class triples known to have no load path, so a cached miss (EMPTY) can be told
   * apart from a triple never stored (null).
   */
  public static final LoadPath<?, ?, ?> EMPTY =
      new LoadPath<>(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new DecodePath<>(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.emptyList(),
                  new UnitTranscoder<>(),
                  null)),
          null);

  /**
   * ArrayMap is not thread-safe, so every access holds this map's lock.
   */
  public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
  /**
   * This holds one reusable lookup key. getAndSet(null) in obtainKey gives it to at most one
   * thread at a time; others allocate a new key.
   */
  public final AtomicReference<MultiClassKey> currentKey = new AtomicReference<>();

  /**
   * Returns a {@link LoadPath} from the cache if it exists and returns {@code null} if it doesn't
   * exist. If a missing load path was stored for the given classes, this method returns the
   * special empty {@link LoadPath}.
   *
   * @param dataClass A data class.
   * @param resourceClass A resource class.
   * @param transcodeClass A transcode class.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
      Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
    MultiClassKey key = this.obtainKey(dataClass, resourceClass, transcodeClass);

    LoadPath<?, ?, ?> result;
    synchronized (cache) {
      result = cache.get(key);
    }
    // The key is handed back for reuse only after the lookup, because the next obtainKey
    // overwrites its classes.
    currentKey.set(key);

    return (LoadPath<Data, TResource, Transcode>) result;
  }

  @NonNull
  public final MultiClassKey obtainKey(
      @NonNull Class<?> dataClass,
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> transcodeClass) {
    MultiClassKey key = currentKey.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }

  public boolean isEmptyPath(@Nullable LoadPath<?, ?, ?> path) {
    // A true result marks a cached miss. get() returns null only for triples never stored.
    return EMPTY.equals(path);
  }

  public void put(
      @NonNull Class<?> dataClass,
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> transcodeClass,
      @Nullable LoadPath<?, ?, ?> path) {
    synchronized (cache) {
      // A fresh key is stored because the reusable lookup key is mutated later. A null path is
      // stored as EMPTY.
      cache.put(
          new MultiClassKey(dataClass, resourceClass, transcodeClass),
          path == null ? EMPTY : path);
    }
  }
}
