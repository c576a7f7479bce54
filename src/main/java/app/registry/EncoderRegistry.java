package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.Encoder;

/** Contains a set of {@link Encoder}s each of which handles a particular data type. */
public class EncoderRegistry {
  /**
   * List order is precedence. prepend inserts at index 0 and append at the end.
   */
  public final List<Entry<?>> encoders = new ArrayList<>();

  /**
   * Appends the given encoder to the end of the list of encoders, meaning that any previously
   * registered encoders will take precedence over the new one.
   */
  public synchronized <T> void append(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
    encoders.add(new Entry<>(dataClass, encoder));
  }

  /**
   * Prepends the given encoder to the beginning of the list of encoders, meaning the new encoder
   * will take precedence over any previously registered encoders.
   */
  public synchronized <T> void prepend(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
    encoders.add(0, new Entry<>(dataClass, encoder));
  }

  /**
   * Returns the first {@link Encoder} registered for a class assignable from the given data
   * class, or {@code null} if no such encoder exists.
   *
   * @param dataClass The class of the data we want to encode.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public synchronized <T> Encoder<T> getEncoder(@NonNull Class<T> dataClass) {
    int size = encoders.size();
    // This is a linear scan in list order, so the first assignable entry wins. An encoder for a
    // supertype that sits earlier in the list hides a more specific one that comes later.
    for (int i = 0; i < size; i++) {
      Entry<?> entry = encoders.get(i);
      if (entry.handles(dataClass)) {
        return (Encoder<T>) entry.encoder;
      }
    }
    return null;
  }

  public static final class Entry<T> {

    public final Class<T> dataClass;
    public final Encoder<T> encoder;

    public Entry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    public boolean handles(@NonNull Class<?> dataClass) {
      // This is true for the registered class and all its subtypes. For example, an entry for
      // Object handles every class.
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
