package app.ads;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Minimal WebViewSetup used to ensure a data directory suffix is set for WebView
 * when possible.
 */
public final class WebViewSetup {

    // Singleton instance
    @NotNull
    public static final WebViewSetup instance = new WebViewSetup();

    /**
     * Sets the WebView data directory suffix when running on API 28+.
     * Does nothing when the context or suffix is null or the suffix equals
     * the package name.
     */
    @JvmStatic
    public static void setWebViewDataSuffix(@Nullable Context context, @Nullable String candidateSuffix) {
        try {
            String dirSuffix = candidateSuffix;
            // A null context or a null suffix makes this a silent no-op.
            if (context == null || dirSuffix == null) return;

            String pkg = context.getPackageName();
            // A suffix equal to the package name is skipped.
            if (!pkg.equals(dirSuffix)) {
                // setDataDirectorySuffix exists only from API 28. It throws if a WebView was
                // already created in this process, and that exception is swallowed below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WebView.setDataDirectorySuffix(dirSuffix);
                }
            }
        } catch (Exception ignored) {
            // ignored
        }
    }
}
