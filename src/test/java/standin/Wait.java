package standin;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper, its clock moving with real time, until the condition holds (10 s at most);
 * false when it never did.
 */
public final class Wait {
    private Wait() {
    }

    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        return until(10_000, condition);
    }

    /** As until(condition), waiting the given time at most. */
    public static boolean until(long millis, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
