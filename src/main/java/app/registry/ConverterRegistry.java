/*
 * Stores Glide ModelLoaders in named buckets and returns those that match a data class and a
 * resource class. add2 and addFirst reach a bucket through getBucket, which creates the bucket and
 * records its name in keys on first use. Lookups walk keys in order, so bucket order and then
 * position within a bucket decide the order of results. reorder changes only the bucket order, and
 * all public methods synchronize on the instance.
 */
package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.model.ModelLoader;

/**
 * Holds {@link ModelLoader ModelLoaders} grouped into named buckets that are searched in bucket
 * order.
 */
@SuppressWarnings("rawtypes")
public class ConverterRegistry {

  /**
   * Bucket names in search order; getBucket adds a name only if it is not already present.
   */
  public final List<String> keys = new ArrayList<>();
  /**
   * Maps each bucket name to its entries in registration order.
   */
  public final Map<String, List<Converter<?, ?>>> buckets = new HashMap<>();

  public synchronized <T, R> void add2(
      @NonNull String bucket,
      @NonNull ModelLoader<T, R> converter,
      @NonNull Class<T> dataClass,
      @NonNull Class<R> resourceClass) {
    // Appended, so the new loader comes after every loader already in this bucket.
    getBucket(bucket).add(new Converter<>(dataClass, resourceClass, converter));
  }

  /**
   * Returns a new list of the model loaders registered for the given data class and resource
   * class, in bucket order.
   *
   * @param <T> The type of the data.
   * @param <R> The type of the resource.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public synchronized <T, R> List<ModelLoader<T, R>> getConverters(
      @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
    // Always a fresh list, which is empty when nothing matches.
    List<ModelLoader<T, R>> result = new ArrayList<>();
    for (String bucket : keys) {
      List<Converter<?, ?>> converterList = buckets.get(bucket);
      // reorder can put names into keys that never received a bucket; those names are skipped
      // here.
      if (converterList == null) {
        continue;
      }

      for (Converter<?, ?> entry: converterList) {
        if (entry.matches(dataClass, resourceClass)) {
          result.add((ModelLoader<T, R>) entry.converter);
        }
      }
    }
    return result;
  }

  @NonNull
  public final synchronized List<Converter<?, ?>> getBucket(@NonNull String bucket) {
    if (!keys.contains(bucket)) {
      keys.add(bucket);
    }
    List<Converter<?, ?>> entries = buckets.get(bucket);
    if (entries == null) {
      entries = new ArrayList<>();
      buckets.put(bucket, entries);
    }
    return entries;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public synchronized <T, R> List<Class<R>> getOutputTypes(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
    List<Class<R>> result = new ArrayList<>();
    for (String bucket: keys) {
      List<Converter<?, ?>> converterList = buckets.get(bucket);
      if (converterList == null) continue;
      for (Converter<?, ?> entry: converterList) {
        // The contains check lists a resource class once even when several matching loaders
        // produce it.
        if (entry.matches(dataClass, resourceClass) && !result.contains(entry.resourceClass)) {
          result.add((Class<R>) entry.resourceClass);
        }
      }
    }
    return result;
  }

  public synchronized <T, R> void addFirst(
      @NonNull String bucket,
      @NonNull ModelLoader<T, R> converter,
      @NonNull Class<T> dataClass,
      @NonNull Class<R> resourceClass) {
    // Index 0 puts this loader ahead of the others in the same bucket, but not ahead of loaders in
    // buckets searched earlier.
    getBucket(bucket).add(0, new Converter<>(dataClass, resourceClass, converter));
  }

  /**
   * Listed names go first, including unknown ones, and previous keys that are not listed follow in
   * their old order: keys [a, b, c] with order [c, x] becomes [c, x, a, b].
   */
  public synchronized void reorder(@NonNull List<String> order) {
    List<String> prevKeys = new ArrayList<>(keys);
    keys.clear();
    for (String key: order) {
      keys.add(key);
    }
    for(String key: prevKeys) {
      if (!order.contains(key)) {
        keys.add(key);
      }
    }
  }

  public static class Converter<T, R> {
    public final Class<T> dataClass;
    public final Class<R> resourceClass;
    public final ModelLoader<T, R> converter;

    public Converter(
        @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass, ModelLoader<T, R> converter) {
      this.dataClass = dataClass;
      this.resourceClass = resourceClass;
      this.converter = converter;
    }

    public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
      // The registered data class must be a supertype of the requested one, and the requested
      // resource class a supertype of the registered one: an entry for (Object, Integer) matches a
      // request for (String, Number).
      return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
    }
  }
}
