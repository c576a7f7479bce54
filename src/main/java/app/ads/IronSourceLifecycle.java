/*
 * Passes an activity's pause and resume straight to the matching IronSource SDK calls; a null
 * activity fails the Kotlin parameter check before the SDK is reached.
 */
package app.ads;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class IronSourceLifecycle {

    @NotNull
    public static final IronSourceLifecycle INSTANCE = new IronSourceLifecycle();

    public final void onPause(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        IronSource.onPause(activity);
    }

    public final void onResume(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        IronSource.onResume(activity);
    }
}
