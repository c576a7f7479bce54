/*
 * Packs the three arguments into an array in order and returns ObjectListBuilder.build's list.
 */
package app.util3;

import java.util.List;

import app.collection.ObjectListBuilder;

public final class ObjectListFactoryB {

    public static List of(Object first, Object second, Object third) {
        return ObjectListBuilder.build(new Object[]{first, second, third});
    }
}
