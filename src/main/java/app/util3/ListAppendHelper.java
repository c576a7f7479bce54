/*
 * Appends item to the list and returns sum plus increment. owner is only null-checked, and it
 * throws before the list is touched.
 */
package app.util3;

import java.util.ArrayList;
import java.util.Objects;

public final class ListAppendHelper {
    public static int appendAndSum(Object owner, ArrayList list, Object item, int sum, int increment) {
        Objects.requireNonNull(owner);
        list.add(item);
        return sum + increment;
    }
}
