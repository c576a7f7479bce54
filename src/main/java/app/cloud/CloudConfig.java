package app.cloud;

/**
 * Exposes the single constant name "cloud" for other code to share.
 */
public class CloudConfig {
    public final static String NAME = "cloud";
}
