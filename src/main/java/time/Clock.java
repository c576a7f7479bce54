package time;

/**
 * The clock the app-open ad uses to judge an ad's age.
 */
public final class Clock {
    private Clock() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
