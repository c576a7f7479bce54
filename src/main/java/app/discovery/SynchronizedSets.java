package app.discovery;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Factory for sets that can be shared between threads.
 */
public final class SynchronizedSets {

  /**
   * Creates a Set that can be safely shared between multiple threads.
   *
   * @return a synchronized {@link Set}
   */
  public static <T> Set<T> newSynchronizedSet() {
    // Iterating over the returned set still needs manual synchronization on the set itself.
    return (Set<T>) Collections.synchronizedSet(new HashSet<T>());
  }

}
