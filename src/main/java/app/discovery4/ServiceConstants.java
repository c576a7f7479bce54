/*
 * Holds shared constants: a service type string, a protocol version number, a set of one- to
 * three-letter key strings, a timeout value and two separator strings. Only the values are defined
 * here.
 */
package app.discovery4;

public class ServiceConstants {

    // Service Type
    public static final String SERVICE_TYPE = "_amzn-wplay._tcp";

    public static final String DPV_KEY = "dpv";
    public static final int PROTOCOL_VERSION = 1;

    public static final String NAME_KEY = "n";
    public static final String TARGET_KEY = "t";
    public static final String MODEL_KEY = "m";
    public static final String UUID_KEY = "u";
    public static final String ATTRIBUTE_KEY = "at";
    public static final String FLAGS_KEY = "fy";

    public static final String CATEGORY_KEY = "c";
    public static final String SPACE_KEY = "sp";
    public static final String PREVIEW_KEY = "pv";
    public static final String UPNP_KEY = "up";
    public static final String AD_KEY = "ad";
    public static final String ALIAS_KEY = "a";
    public static final String V_KEY = "v";
    public static final String TRANSPORT_KEY = "tr";
    public static final String STATE_KEY = "i";
    public static final String SOURCE_KEY = "s";
    public static final String FRIENDLY_KEY = "f";
    public static final String MV_KEY = "mv";
    public static final String SERIAL_KEY = "sn";
    public static final String TCP_PROTOCOL = "tcp";
    public static final String SHARE_KEY = "sh";

    /**
     * 1000000 is one second if the value is read in microseconds, as the suffix of the name
     * suggests.
     */
    public static final int DEFAULT_TIMEOUT_US = 1000000;
    public static final String COLON = ":";

    // Subtype string separator.
    public static final String SUBTYPE_SEPARATOR = "._sub.";
}
