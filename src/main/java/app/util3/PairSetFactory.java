/*
 * Returns a read-only two-element set; equal or null arguments throw inside toUniqueSet.
 */
package app.util3;

import java.util.Set;

public final class PairSetFactory {

    public static Set of(Object first, Object second) {
        return ImmutableSetFactory.toUniqueSet(new Object[]{first, second});
    }
}
