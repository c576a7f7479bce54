/*
 * A one-argument Kotlin callback that MainActivity.configureAds passes to the ad SDK
 * initialisation; it casts its argument to InitializationStatus and then ignores it.
 */
package com.lorrorix.screenmirroring.remotetv.ui.activity;

import com.google.android.gms.ads.initialization.InitializationStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class AdInitListener extends Lambda implements Function1 {
    public static final AdInitListener INSTANCE = new AdInitListener();

    public AdInitListener() {
        super(1);
    }

    // Nothing to do once the ad SDK reports its status
    public final void onInitialized(@NotNull InitializationStatus it) {
    }

    @Override
    public Object invoke(Object p1) {
        // An argument that is not an InitializationStatus fails this cast with ClassCastException.
        onInitialized((InitializationStatus) p1);

        return Unit.INSTANCE;
    }
}
