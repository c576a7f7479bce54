package ads;

import org.jetbrains.annotations.NotNull;

/**
 * Callback that receives two values.
 *
 * @param <T> first value type.
 * @param <V> second value type.
 */
public interface BiCallback <T, V>{

    /**
     * Receives both values.
     */
    void accept (T source, V payload);

    /**
     * A class nested in an interface is implicitly public and static.
     */
    final class BiCallbacks {

        public static <T, V> void dispatch(@NotNull BiCallback<T, V> callback, T source, V payload) {
            // No-op.
        }
    }

}
