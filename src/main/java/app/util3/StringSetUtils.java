/*
 * Merges semicolon-separated strings into one deduplicated string joined by "; ". For example,
 * ["a; b", "b;c"] yields a, b and c in HashSet order.
 */
package app.util3;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class StringSetUtils {

    public static String joinSets(Collection<String> strings) {
        Set<String> uniqueValues = new HashSet<>();
        for (String item : strings) {
            uniqueValues.addAll(splitToSet(item));
        }
        return TextUtils.join("; ", uniqueValues).trim();
    }

    /**
     * Splits on a semicolon followed by any spaces, so spaces before a semicolon stay in the
     * token.
     */
    public static Set<String> splitToSet(String input) {
        return new HashSet<>(Arrays.asList(input.split("; *")));
    }
}
