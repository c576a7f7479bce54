package app.ads.log;

import android.util.Log;

import com.alroren.core.AdSettings;

import ht.m_2;

import jt.l0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tag defaults to "BAdsLib". Debug output appears only when AdSettings.helper.isDebugMode()
 * returns true. Error, info and warning always log.
 */
public final class AdsLogger {
    @NotNull
    public static final AdsLogger INSTANCE = new AdsLogger();

    @m_2
    public static final void debug(@NotNull String msg) {
        l0.p(msg, "msg");
        debugWithTag("BAdsLib", msg);
    }

    @m_2
    public static final void debugWithTag(@Nullable String tag, @NotNull String msg) {
        l0.p(msg, "msg");
        // This check gates only debug output. The other levels have no such check.
        if (AdSettings.helper.isDebugMode()) {
            Log.d(tag, msg);
        }
    }

    @m_2
    public static final void error(@NotNull String msg) {
        l0.p(msg, "msg");
        errorWithTag("BAdsLib", msg);
    }

    @m_2
    public static final void errorWithTag(@Nullable String tag, @NotNull String msg) {
        l0.p(msg, "msg");
        Log.e(tag, msg);
    }

    @m_2
    public static final void info(@NotNull String msg) {
        l0.p(msg, "msg");
        infoWithTag("BAdsLib", msg);
    }

    @m_2
    public static final void infoWithTag(@Nullable String tag, @NotNull String msg) {
        l0.p(msg, "msg");
        Log.i(tag, msg);
    }

    @m_2
    public static final void warning(@NotNull String msg) {
        l0.p(msg, "msg");
        warningWithTag("BAdsLib", msg);
    }

    @m_2
    public static final void warningWithTag(@Nullable String tag, @NotNull String msg) {
        l0.p(msg, "msg");
        Log.w(tag, msg);
    }
}
