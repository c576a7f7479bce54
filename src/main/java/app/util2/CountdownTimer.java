/*
 * Adapts IntervalTimer to optional Kotlin callbacks. Each tick's remaining milliseconds go to
 * tickCallback and the finish event goes to finishCallback; either may be null. The constructor
 * that takes a mask is the default-argument bridge.
 */
package app.util2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

public final class CountdownTimer extends IntervalTimer {

    @Nullable
    public final Function1<Long, Unit> tickCallback;

    @Nullable
    public final Function0<Unit> finishCallback;

    public CountdownTimer(Function1 tickCallback, Function0 finishCallback, long durationMillis, long intervalMillis, int mask, DefaultConstructorMarker marker) {
        // Bit 1 omits tickCallback and bit 2 omits finishCallback. Duration and interval are
        // always passed through.
        this((mask & 1) != 0 ? null : tickCallback, (mask & 2) != 0 ? null : finishCallback, durationMillis, intervalMillis);
    }

    @Override
    public void onFinish() {
        Function0<Unit> callback = this.finishCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Function1<Long, Unit> callback = this.tickCallback;
        if (callback != null) {
            callback.invoke(Long.valueOf(millisUntilFinished));
        }
    }

    public CountdownTimer(@Nullable Function1<? super Long, Unit> tickCallback, @Nullable Function0<Unit> finishCallback, long durationMillis, long intervalMillis) {
        super(durationMillis, intervalMillis);
        // The cast narrows the wildcard type so the field can take a boxed Long. Because of
        // erasure, it has no runtime effect.
        this.tickCallback = (Function1<Long, Unit>) tickCallback;
        this.finishCallback = finishCallback;
    }

    public final boolean isRunning() {
        // Reads the paused flag inherited from IntervalTimer and reports its negation.
        return !this.paused;
    }
}
