package tv;

/**
 * The address of the last Android TV seen by discovery.
 */
public final class TvConfig {
    public static String androidTvIp;

    private TvConfig() {
    }
}
