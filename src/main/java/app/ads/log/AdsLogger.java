/*
 * Sends ad-library messages to android.util.Log at four levels. Each untagged method passes the
 * fixed tag "BAdsLib" to its WithTag counterpart, so the tag only has to change in those four call
 * sites. Every method rejects a null msg before logging anything, while a null tag is passed
 * straight through to Log.
 */
package app.ads.log;

import android.util.Log;

import com.alroren.core.AdSettings;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tag defaults to "BAdsLib". Debug output appears only when AdSettings.helper.isDebugMode()
 * returns true. Error, info and warning always log.
 */
public final class AdsLogger {
    /**
     * Holds no state; every method is static and never uses this instance.
     */
    @NotNull
    public static final AdsLogger INSTANCE = new AdsLogger();

    @JvmStatic
    public static final void debug(@NotNull String msg) {
        // Throws when msg is null, so nothing is logged for a null message.
        Intrinsics.checkNotNullParameter(msg, "msg");
        debugWithTag("BAdsLib", msg);
    }

    @JvmStatic
    public static final void debugWithTag(@Nullable String tag, @NotNull String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // The debug flag is read on every call rather than cached here.
        if (AdSettings.isDebugMode()) {
            Log.d(tag, msg);
        }
    }

    @JvmStatic
    public static final void error(@NotNull String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        errorWithTag("BAdsLib", msg);
    }

    @JvmStatic
    public static final void errorWithTag(@Nullable String tag, @NotNull String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Log.e(tag, msg);
    }

    @JvmStatic
    public static final void info(@NotNull String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        infoWithTag("BAdsLib", msg);
    }

    @JvmStatic
    public static final void infoWithTag(@Nullable String tag, @NotNull String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Log.i(tag, msg);
    }

    @JvmStatic
    public static final void warning(@NotNull String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        warningWithTag("BAdsLib", msg);
    }

    @JvmStatic
    public static final void warningWithTag(@Nullable String tag, @NotNull String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Log.w(tag, msg);
    }
}
