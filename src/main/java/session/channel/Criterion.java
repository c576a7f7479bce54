package session.channel;

/**
 * A key of a session filter that checks the values stored under it.
 *
 * @param <V> the type of value filtered by this criterion
 */
public interface Criterion<V> {

    /**
     * Returns the values to store under this key, and throws IllegalArgumentException to reject
     * them.
     */
    Iterable<V> filter(final Iterable<V> value) throws IllegalArgumentException;

    String getName();

    String serialize(Iterable<V> value);
}
