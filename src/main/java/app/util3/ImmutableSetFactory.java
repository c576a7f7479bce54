/*
 * Builds a read-only set from an array, rejecting null elements and stopping at the first
 * duplicate.
 */
package app.util3;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class ImmutableSetFactory {

    public static Set toUniqueSet(Object[] items) {
        HashSet set = new HashSet(items.length);
        for (Object obj : items) {
            obj = Objects.requireNonNull(obj);
            // add returns false when an equal element is already present, so {a, a} throws an
            // exception that names a.
            if (!set.add(obj)) {
                throw new IllegalArgumentException("duplicate element: " + obj);
            }
        }
        return Collections.unmodifiableSet(set);
    }
}
