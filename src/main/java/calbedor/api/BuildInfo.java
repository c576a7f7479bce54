/*
 * Fixed build metadata for a release build with debugging off, giving the numeric version code
 * beside its dotted version name.
 */
package calbedor.api;

public final class BuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.amazon.calbedor";
    public static final int VERSION_CODE = 26001300;
    public static final String VERSION_NAME = "2.6.260013.00";
    public static final String VARIANT = "";
}
