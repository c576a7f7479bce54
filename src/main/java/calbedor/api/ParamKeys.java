/*
 * Holds the fixed key strings for parameter maps, one constant per key, with no methods or state.
 */
package calbedor.api;

public class ParamKeys {
   public static final String ACCESS_LEVEL_KEY = "accessLevel";
   public static final String APPDATA_KEY = "appdata";
   public static final String FLAGS_KEY = "flags";
   public static final String SECURITY_KEY = "security";
   public static final String SID_KEY = "sid";
   public static final String UUID_KEY = "uuid";
   public static final String VERSION_KEY = "version";
}
