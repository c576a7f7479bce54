/*
 * Supplies the screen density factor for LgRemote's densityLazy, computed from the stored context
 * through KeyStepCounter when LgRemote first scales a gesture delta.
 */
package app.remote;

import android.content.Context;

import app.common.KeyStepCounter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class DensityLazy extends Lambda<Float> implements Function0<Float> {
    public final Context context;

    public DensityLazy(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    @NotNull
    public final Float invoke() {
        return KeyStepCounter.densityScale$default(this.context, 0.0F, 2, null);
    }
}
