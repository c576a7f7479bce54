/*
 * Holds shared constants for the bug-report code: small integer values and modes, bit masks,
 * byte-sized type codes, storage path strings and a short lookup table. Every field is public
 * static final and the class has no methods, so callers read the values directly. The only runtime
 * work is the static initializer that fills levelTable when the class is first initialized.
 */
package app.bugreport;

public class BugReportConstants
{
  /**
   * These primitive and string fields are compile-time constants, so Java copies their values into
   * the classes that use them; after changing one, rebuild every user too.
   */
  public static final int valueZero = 0;
  public static final int valueOne = 1;
  public static final int valueTwo = 2;
  public static final int valueThree = 3;
  public static final int valueFour = 4;
  public static final int valueMinusOne = -1;
  public static final int valueMinusTwo = -2;
  public static final int valueMinusFive = -5;
  /**
   * The mask and alternate names repeat values already declared above (0, 1, 2, 4), so a
   * comparison against one name also matches its twin.
   */
  public static final int valueZeroMask = 0;
  public static final int valueOneMask = 1;
  public static final int valueTwoAlt = 2;
  public static final int valueFourMask = 4;
  public static final int valueZeroAlt = 0;
  public static final int valueOneAlt = 1;
  public static final int valueFourAlt = 4;
  public static final int modeNone = 0;
  public static final int modeOne = 1;
  public static final int modeTwo = 2;
  public static final int modeThree = 3;
  public static final int modeFour = 4;
  /**
   * 240 is 0xF0, so x & maskK keeps only bits 4 to 7.
   */
  public static final int maskK = 240;
  /**
   * In two's complement -65536 is 0xFFFF0000, so ANDing with it clears the low 16 bits;
   * maskLowByte (0xFF) keeps only the low 8.
   */
  public static final int maskHighWord = -65536;
  public static final int maskLowByte = 255;
  /**
   * 2048 is 1 << 11 and 1024 is 1 << 10, each a single bit, so they can be ORed together without
   * overlap.
   */
  public static final int flagBit2048 = 2048;
  public static final int flagBit1024 = 1024;
  public static final int flagBit65601536 = 65601536;
  public static final int flagBit16449536 = 16449536;
  public static final int maskH = 65539;
  public static final int valueJ = 32;
  public static final int valueU0 = 2;
  public static final int offsetV0 = -10;
  public static final int offsetW0 = -4;
  public static final int offsetS0 = -3;

  public static final String keyFilename = "filename";

  /**
   * Both paths are relative, have no leading separator and use forward slashes.
   */
  public static final String bugreportDataDir = "bugreport/data";

  public static final String screenshotDir = "bugreport/screenshot";

  public static final short shortG = 4;
  public static final short shortH = 2;
  public static final short shortI = 1;
  public static final short shortJ = 3;

  /**
   * Codes are not unique: typeCodeK, typeCodeR and typeCodeG0 are all 5, so a switch cannot use
   * two such names as separate case labels.
   */
  public static final byte typeCodeA = 3;
  public static final byte typeCodeB = 9;
  public static final byte typeCodeC = 10;
  public static final byte typeCodeD = 20;
  public static final byte typeCodeE = 21;
  public static final byte typeCodeF = 24;
  public static final byte typeCodeG = 25;
  public static final byte typeCodeH = 26;
  public static final byte typeCodeI = 23;
  public static final byte typeCodeJ = 22;
  public static final byte typeCodeK = 5;
  /**
   * Every type code declared here lies in 0 to 36, so each one is a valid levelTable index.
   */
  public static final byte typeCodeMax = 36;
  public static final byte typeCodeM = 34;
  public static final byte typeCodeN = 33;
  public static final byte typeCodeO = 32;
  public static final byte typeCodeP = 30;
  public static final byte typeCodeQ = 35;
  public static final byte typeCodeR = 5;
  public static final byte typeCodeS = 0;
  public static final byte typeCodeT = 4;
  public static final byte typeCodeU = 2;
  public static final byte typeCodeV = 3;
  public static final byte typeCodeW = 1;
  public static final byte typeCodeX = 6;
  public static final byte typeCodeY = 29;
  public static final byte typeCodeZ = 36;
  public static final byte typeCodeA0 = 17;
  public static final byte typeCodeB0 = 0;
  public static final byte typeCodeC0 = 8;
  public static final byte typeCodeD0 = 7;
  public static final byte typeCodeE0 = 27;
  public static final byte typeCodeF0 = 6;
  public static final byte typeCodeG0 = 5;
  public static final byte typeCodeH0 = 6;
  public static final byte typeCodeI0 = 3;
  public static final byte typeCodeJ0 = 4;
  public static final byte typeCodeK0 = 7;
  public static final byte typeCodeL0 = 8;
  public static final byte typeCodeM1 = 14;
  public static final byte typeCodeN1 = 15;
  public static final byte typeCodeO1 = 16;
  public static final byte typeCodeP1 = 13;
  public static final byte typeCodeQ1 = 12;
  public static final byte typeCodeR1 = 18;
  public static final byte typeCodeS1 = 1;
  public static final byte typeCodeT1 = 9;
  public static final byte typeCodeU1 = 10;
  public static final byte typeCodeV1 = 2;
  public static final byte typeCodeW1 = 11;
  public static final byte typeCodeX1 = 16;
  public static final byte typeCodeY1 = 19;
  public static final byte typeCodeZ1 = 2;
  public static final byte typeCodeM0 = 11;
  public static final byte typeCodeN0 = 12;
  public static final byte typeCodeO0 = 15;
  public static final byte typeCodeP0 = 28;
  public static final byte typeCodeQ0 = 13;
  public static final byte typeCodeR0 = 14;
  public static final byte typeCodeT0 = 1;

  /**
   * The array reference is final, but any code can still overwrite its elements.
   */
  public static final short[] levelTable = new short[37];

  static {
    // Indices 1, 4 and 11 to 36 are never assigned and keep Java's default 0, so a stored 0 (as at
    // 5, 6, 7) cannot be told apart from an unset entry.
    levelTable[0] = 12;
    levelTable[2] = 16;
    levelTable[3] = 5;
    levelTable[5] = 0;
    levelTable[6] = 0;
    levelTable[7] = 0;
    levelTable[8] = 4;
    levelTable[9] = 1;
    levelTable[10] = 1;
  }

  /**
   * Equal to Byte.MAX_VALUE.
   */
  public static final byte maxByteValue = 127;
}
