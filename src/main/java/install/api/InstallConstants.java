/*
 * Holds shared string constants for the install API, including a default package name.
 */
package install.api;

@SuppressWarnings("all") public class InstallConstants {

  public static final String EMPTY_STRING = "";

  public static final String DEFAULT_PACKAGE = "amzn.wp.install";

}
