/*
 * Global click debounce. isThrottled compares the clock with the time of the last accepted click,
 * kept in a static field. An AtomicBoolean flag is exposed so callers can mark work as in
 * progress.
 */
package app.util2;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class ClickThrottle {
    @NotNull
    public static final ClickThrottle INSTANCE = new ClickThrottle();
    public static long lastClickTime;

    @NotNull
    public static AtomicBoolean inProgress = new AtomicBoolean(false);

    /**
     * Bit 1 of mask means throttleTime was omitted, which gives a 500 ms window.
     */
    public static boolean isThrottled$default(ClickThrottle throttle, long throttleTime, int mask, Object marker) {
        if ((mask & 1) != 0) {
            throttleTime = 500;
        }
        return throttle.isThrottled(throttleTime);
    }

    @NotNull
    public final AtomicBoolean getInProgress() {
        return inProgress;
    }

    // Returns true while the last accepted click is younger than throttleTime
    public final boolean isThrottled(long throttleTime) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: with throttleTime 500 and lastClickTime 1000, a call at 1300 returns true and
        // leaves lastClickTime alone. A call at 1600 returns false and records 1600. lastClickTime
        // starts at 0.
        if (currentTimeMillis - lastClickTime < throttleTime) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    public final void setInProgress(@NotNull AtomicBoolean atomicBoolean) {
        inProgress = atomicBoolean;
    }
}
