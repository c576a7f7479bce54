/*
 * Holds the SDK version string, which PlayerDeviceImpl repeats as a literal.
 */
package app.player;

public class SdkInfo {
    public static final String SDK_VERSION = "1.4.0";
}
