package time;

/**
 * The clock the app-open ad uses to judge an ad's age.
 */
public final class BaseRenewer {
    private BaseRenewer() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
