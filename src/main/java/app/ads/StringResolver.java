package app.ads;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Minimal helper that resolves string resources with a fallback.
 */
public final class StringResolver {

    // Singleton instance
    @NotNull
    public static final StringResolver instance = new StringResolver();

    /**
     * Returns the string for the given resId or "no_string" when unavailable.
     */
    @NotNull
    public final String getStringOrDefault(@Nullable Context ctx, int resId) {
        if (ctx == null) return "no_string";
        try {
            return ctx.getString(resId);
        } catch (Exception e) {
            return "no_string";
        }
    }
}
