/*
 * Asks a Roku device on a background thread whether it supports private listening, then hands the
 * answer to a two-argument callback on the main thread. The callback receives (true, null) when
 * the device reports support. It receives (false, exception) otherwise, whether the device
 * answered no or the query failed.
 */
package app.device3;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function2;

import java.io.IOException;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import roku.RokuDeviceInfo;

import org.jetbrains.annotations.NotNull;

public final class PrivateListeningChecker {

    @NotNull
    public static final PrivateListeningChecker INSTANCE = new PrivateListeningChecker();

    /**
     * Each call builds a new cached thread pool and runs one check on it; the method returns at
     * once, and the result arrives later through the callback.
     */
    public final void isPrivateListeningSupported(@NotNull final String rokuAddress, @NotNull final Function2<? super Boolean, ? super Exception, Unit> onPrivateListeningSupported) throws IOException {
        Intrinsics.checkNotNullParameter(rokuAddress, "rokuAddress");
        Intrinsics.checkNotNullParameter(onPrivateListeningSupported, "onPrivateListeningSupported");
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public final void run() {
                checkPrivateListening(rokuAddress, onPrivateListeningSupported);
            }
        });
    }

    /**
     * Runs on the worker thread; every outcome is posted to a Handler on the main looper, so the
     * callback never runs on the worker.
     */
    public static final void checkPrivateListening(String rokuAddress, final Function2<? super Boolean, ? super Exception, Unit> function) {
        try {
            String y = RokuDeviceInfo.fetch(rokuAddress).getSupportsPrivateListening();
            // parseBoolean is true only for "true" in any letter case, so null, "false" or any
            // other text counts as not supported.
            if (!Boolean.parseBoolean(y)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        notifyNotSupported(function);
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        notifySupported(function);
                    }
                });
            }
        } catch (Exception e) {
            // A failed query is reported as not supported, together with its exception.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    function.invoke(false, e);
                }
            });
        }
    }

    /**
     * Passes an exception to the callback, as a failed query also does.
     */
    public static final void notifyNotSupported(Function2<? super Boolean, ? super Exception, Unit> function) {
        Intrinsics.checkNotNullParameter(function, "$onPrivateListeningSupported");
        function.invoke(false, new Exception("Device does not support private listening"));
    }

    /**
     * Reports support with no exception; this is the only outcome in which the second argument is
     * null.
     */
    public static final void notifySupported(Function2<? super Boolean, ? super Exception, Unit> function) {
        Intrinsics.checkNotNullParameter(function, "$onPrivateListeningSupported");
        function.invoke(true, null);
    }
}
