package app.util;

import android.os.Bundle;

public final class BundleUtils {
    private BundleUtils() {
    }

    /** A Bundle holding the one string value under key. */
    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
