package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

/**
 * Holds {@link ResourceEncoder}s which are used to encode resource types.
 */
public class ResourceEncoderRegistry {

  /**
   * List order is precedence. prepend inserts at index 0 and append at the end.
   */
  public final List<Entry<?>> encoders = new ArrayList<>();

  /**
   * Appends the given encoder to the end of the list of encoders, meaning that any previously
   * registered encoders will take precedence over the new one.
   */
  public synchronized <Z> void append(@NonNull Class<Z> resourceClass, @NonNull ResourceEncoder<Z> encoder) {
    encoders.add(new Entry<>(resourceClass, encoder));
  }

  /**
   * Prepends the given encoder to the beginning of the list of encoders, meaning the new encoder
   * will take precedence over any previously registered encoders.
   */
  public synchronized <Z> void prepend(@NonNull Class<Z> resourceClass, @NonNull ResourceEncoder<Z> encoder) {
    encoders.add(0, new Entry<>(resourceClass, encoder));
  }

  /**
   * Returns the first {@link ResourceEncoder} registered for a class assignable from the given
   * resource class, or {@code null} if no such encoder is found.
   *
   * @param resourceClass The class of the resource we want to encode.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public synchronized <Z> ResourceEncoder<Z> getEncoder(@NonNull Class<Z> resourceClass) {
    int size = encoders.size();
    // The first match wins. Example: with an Object encoder appended before a String encoder,
    // looking up String returns the Object encoder.
    for (int i = 0; i < size; i++) {
      Entry<?> entry = encoders.get(i);
      // Casting is unchecked because the entry only matches types assignable from resourceClass.
      if (entry.handles(resourceClass)) {
        return (ResourceEncoder<Z>) entry.encoder;
      }
    }
    return null;
  }

  public static final class Entry<T> {

    public final Class<T> type;
    public final ResourceEncoder<T> encoder;

    public Entry(@NonNull Class<T> type, @NonNull ResourceEncoder<T> encoder) {
      this.type = type;
      this.encoder = encoder;
    }

    public boolean handles(@NonNull Class<?> dataClass) {
      // The argument is the resource class being looked up. The entry matches it when type is that
      // class or one of its supertypes.
      return type.isAssignableFrom(dataClass);
    }
  }
}
