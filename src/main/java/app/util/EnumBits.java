package app.util;

import org.apache.thrift.TEnum;

/**
 * EnumBits is a set of utilities for Enums whose values are used as bit flags
 * (0x001,0x004,0x010, etc).
 */
public class EnumBits {
  /** Creates a new bitmask composed of the OR of curValue and all of the flags passed in. */
  public static <T extends TEnum> int or(int curValue, T... flags) {
    int merged = curValue;
    for (T flag : flags) {
      merged |= flag.getValue();
    }
    return merged;
  }

  /** Returns true if the bit representation for the flag is set in the merged value. */
  public static <T extends TEnum> boolean containsFlag(int merged, T flag) {
    return containsAll(merged, flag);
  }

  /** Returns true if the bit representation has all bits set. */
  public static <T extends TEnum> boolean containsAll(int matchedValue, T... flags) {
    // Make a new bitmask of all of the flags, then if they all match, then the result of
    // AND'ing should equal the bitmask.
    int orFlag = or(/* curValue= */ 0, flags);
    // For example, matchedValue 0x005 with flags 0x001 and 0x004 gives orFlag 0x005, so the result
    // is true. With no flags orFlag is 0, so the result is always true.
    return (matchedValue & orFlag) == orFlag;
  }

  /** Returns true if the bitmask contains any bits of the flags. */
  public static <T extends TEnum> boolean containsAny(int merged, T... flags) {
    // With no flags the mask is 0, so the result is always false.
    return (merged & EnumBits.or(/* curValue= */ 0, flags)) != 0;
  }

  /** Returns true if the bits are merged from these flags only. */
  public static <T extends TEnum> boolean matchesExactly(int merged, T... flags) {
    // With no flags only 0 matches.
    return merged == EnumBits.or(/* curValue= */ 0, flags);
  }

  /** Returns true if no bits are set */
  public static boolean isEmpty(int value) {
    return value == 0;
  }

  /** Creates a new bitmask composed of the OR of all of the flags passed in. */
  public static <T extends TEnum> int toBitmask(T... flags) {
    return or(/* curValue= */ 0, flags);
  }

  /** Perform an XOR on the flags compared against the bitmask. */
  public static <T extends TEnum> int xor(int curValue, T... flags) {
    int mask = curValue;
    for (T flag : flags) {
      // Toggles each flag: 0x005 with 0x004 gives 0x001. A flag passed twice cancels itself out.
      mask ^= flag.getValue();
    }
    return mask;
  }
}
