/*
 * Holds fixed int constants nested in StringIds, each named STRING_ followed by eight hexadecimal
 * digits; nothing in this class computes or checks them, so any value change must be made by hand
 * here.
 */
package core.cast;

public final class ResourceIds {
  public static final class StringIds {
    public static final int STRING_7F130062 = 2131951714;
    public static final int STRING_7F130084 = 2131951748;
    public static final int STRING_7F1300DD = 2131951837;
    public static final int STRING_7F1300DE = 2131951838;
    public static final int STRING_7F1300DF = 2131951839;
    public static final int STRING_7F130188 = 2131952008;
    public static final int STRING_7F1301AC = 2131952044;
    public static final int STRING_7F1302C6 = 2131952326;
    public static final int STRING_7F1302CA = 2131952330;
    public static final int STRING_7F130335 = 2131952437;
    public static final int STRING_7F1303CE = 2131952590;
    public static final int STRING_7F1303CF = 2131952591;
    public static final int STRING_7F1303E3 = 2131952611;
  }
}
