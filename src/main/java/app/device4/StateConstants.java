/*
 * Shared constants: a namespace string, a provider name, and major/minor version numbers.
 */
package app.device4;

public class StateConstants {
   public static final String NAMESPACE = "amzn.state";
   public static final String PROVIDER = "StateProvider";
   public static final short MAJOR_VERSION = 1;
   public static final short MINOR_VERSION = 1;
}
