package ui;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

/**
 * Bundle helper used for analytics parameters.
 */
public final class ViewBindingFragment {
    private ViewBindingFragment() {
    }

    /** A bundle holding one string value under key. */
    @NotNull
    public static Bundle bundleOf(@NotNull String key, @NotNull String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
