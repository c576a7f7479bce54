/*
 * Wraps a click callback so that the tapped view is disabled through ViewUtilsKt.disableView
 * before the callback runs. This keeps repeated taps from reaching the callback while the view
 * stays disabled.
 */
package app.ads3;

import android.view.View;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class SafeClickListener implements View.OnClickListener {
    @NotNull
    public final Function1<View, Unit> onSafeClickListener;

    public SafeClickListener(@NotNull Function1<? super View, Unit> onSafeClickListener2) {
        Intrinsics.checkNotNullParameter(onSafeClickListener2, "onSafeClickListener");
        this.onSafeClickListener = (Function1<View, Unit>) onSafeClickListener2;
    }

    @NotNull
    public final Function1<View, Unit> getOnSafeClickListener() {
        return this.onSafeClickListener;
    }

    @Override
    public void onClick(@NotNull View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Disabling comes first, so it still happens if the callback throws.
        ViewUtilsKt.disableView(v);
        this.onSafeClickListener.invoke(v);
    }
}
