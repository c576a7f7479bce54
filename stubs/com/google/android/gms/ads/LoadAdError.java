// Stand-in for the Google Mobile Ads SDK (not served here): no ad network, every ad load ends in "no fill".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The failure every load gets here, as with no network. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    /** Hands {@link #noFill()} to the callback on the main looper, as a load without network ends. */
    public static void postNoFill(final Consumer<LoadAdError> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(noFill()));
    }
}
