/*
 * Declares an empty singleton whose only member is its shared INSTANCE.
 */
package app.ads3;

import org.jetbrains.annotations.NotNull;

public final class DefaultHolder {
    @NotNull
    public static final DefaultHolder INSTANCE = new DefaultHolder();
}
