package app.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.thrift.protocol.TBase64Utils;

import app.transport.EncodingException;

/**
 * Base64 and HMAC helpers.
 */
public class EncryptionUtil {
    public static final String TAG = "EncryptionUtil";

    /**
     * Native PRNG algorithm name.
     */
    @Deprecated
    public static final String NATIVE_PRNG_ALGORITHM = "NativePRNG";
    /**
     * Fallback PRNG algorithm name.
     */
    public static final String SHA1_PRNG_ALGORITHM = "SHA1PRNG";

    // the alphabet used by base64
    public static final String BASE64_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    static {
        // Setup secure random generator
        initSecureRandom();
    }

    /**
     * Decodes a base64 data string.
     *
     * @throws EncodingException if the data is shorter than 4 characters or contains
     *         characters above 'z'
     */
    public static byte[] base64Decode(String data) throws EncodingException {

        // data must not be null and must have at least one block (4 chars)
        if (null == data || data.length() < 4) {
            // Inputs under 4 characters are rejected before any indexing.
            throw new EncodingException("Encoded String too short");
        }

        // number of bytes for all complete blocks: 3 * (n/4)
        int dataLength = (3 * (data.length() / 4));
        // Without padding, characters past the last whole group of four are never read; e.g. 6
        // characters decode to 3 bytes.
        int dataPos = 0;
        int dstPos = 0;

        // size of the output once the padding is removed
        int decodedLength = dataLength;

        // number of bytes decoded from the padded last block (0 if there is no padding)
        int tailBytes = 0;

        // one trailing '=' leaves two bytes in the last block, two leave one
        if (data.charAt(data.length() - 1) == '=') {
            // Example: 8 characters ending "==" give dataLength 6, decodedLength 4 and tailBytes
            // 1; the loop writes bytes 0-2 and the tail block writes byte 3.
            --decodedLength;
            if (data.charAt(data.length() - 2) == '=') {
                --decodedLength;
                tailBytes = 1;
            } else {
                tailBytes = 2;
            }
        }
        byte[] decodeData = new byte[decodedLength];

        // distill each group of 4 chars into 3 bytes using the decode lookup table
        int di = 0;
        // The loop bound decodedLength - tailBytes stops before the padded group, so '=' is never
        // looked up.
        try {
            // for all non-padded blocks, decode in groups of 4
            for (dstPos =0; dstPos < decodedLength - tailBytes; dstPos += 3) {

                // combine the 6-bit values of the four characters into a single 24-bit int
                di  = (decodeTable[data.charAt(dataPos++)] << 18) +
                    (decodeTable[data.charAt(dataPos++)] << 12) +
                    (decodeTable[data.charAt(dataPos++)] << 6) +
                    decodeTable[data.charAt(dataPos++)];

                // write the output bytes as 3-byte int
                decodeData[dstPos] = (byte) ((di >> 16) & 0xff);
                decodeData[dstPos + 1] = (byte) ((di >> 8) & 0xff);
                decodeData[dstPos + 2] = (byte) (di & 0xff);
            }

            // we have padding, so decode a subgroup appropriately
            if (decodedLength != dataLength) {
                // The tail group reads two characters for "==" and three for a single '='.
                di  = (decodeTable[data.charAt(dataPos++)] << 18) +
                    (decodeTable[data.charAt(dataPos++)] << 12);

                if (tailBytes == 2) {
                    di += (decodeTable[data.charAt(dataPos++)]) << 6;
                }

                decodeData[dstPos++] = (byte) ((di >> 16) & 0xff);
                // The second tail byte is written only when tailBytes is 2.
                if (dstPos < decodedLength) {
                    decodeData[dstPos] = (byte) ((di >> 8) & 0xff);
                }
            }
        }

        // characters above 'z' fall outside the lookup table
        catch (ArrayIndexOutOfBoundsException ae) {
            // Only characters above 'z' reach here; other characters outside the alphabet map to 0
            // and are decoded without error.
            Logger.debug(TAG, "Illegal base64 character (something over 'z') found while decoding");
            throw new EncodingException("Illegal encoding character in base64 string to decode");
        }

        return decodeData;
    }

    /**
     * Encode bytes to BASE64.
     */
    public static String base64Encode(byte[] toEncode) {
        String encVal = null;

        // number of pad characters needed at end
        int toEncodeLen = toEncode.length;
        // Example: 4 input bytes leave remainder 1, giving 2 pad characters; 5 bytes give 1.
        int paddingWidth = toEncodeLen % 3;
        if (paddingWidth != 0) {
            paddingWidth = 3 - paddingWidth;
        }

        // calculate expected output size of encoding matching byte-to-char ratio
        int numOutputBytes = (int) (4 * Math.ceil(toEncodeLen / 3.0)) - paddingWidth;
        // Sized without the padding, which is appended as a string later: 4 bytes give 4*2-2 = 6
        // characters plus "==".
        byte[] encodedData = new byte[numOutputBytes];

        // now loop over all blocks except the last
        int alpPos = 0; // position in the output
        int binPos = 0;
        // The loop stops while 1 to 3 bytes remain, so the final block is always encoded below,
        // even when it is full.
        for (; binPos < toEncode.length - 3; binPos += 3) {
            alpPos = 4 * (binPos / 3);
            TBase64Utils.encode(toEncode, binPos, 3, encodedData, alpPos);
        }

        // encode last block as 2, 3 or 4 chars
        alpPos = 4 * (binPos / 3);
        // A final block of 1, 2 or 3 bytes yields 2, 3 or 4 characters.
        TBase64Utils.encode(toEncode, binPos, (toEncodeLen - binPos), encodedData, alpPos);
        // The substring yields "", "=" or "=="; encVal stays null only if the UTF8 charset is
        // unavailable.
        try {
            // append the pad chars
            encVal = new String(encodedData, "UTF8") + "==".substring(0, paddingWidth);
        } catch (UnsupportedEncodingException ex) {
            // log and return null
            Logger.debug("EncryptionUtil", ex.toString());
        }

        return encVal;
    }

    // lookup table from base64 character to its 6-bit value; other characters map to 0
    public static int[] decodeTable = buildDecodeTable();

    /**
     * Builds the lookup table used by base64Decode.
     */
    public static int[] buildDecodeTable() {
        // covers all chars up to 'z'
        final int azChars = 'z';
        // 'z' is the highest character in the alphabet, so the table has 'z'+1 entries.
        int[] decodeDataTable = new int[azChars + 1];

        // loop from 0 to length of alphabet
        for (int i = 0; i < 64; i++) {
            decodeDataTable[BASE64_ALPHABET.charAt(i)] = i;
        }
        return decodeDataTable;
    }

    /**
     * @param data a byte array to HMAC
     * @param keyBytes the key bytes
     * @param algorithm the algorithm to use (default "HmacSHA256")
     * @return a string of base-64 encoded bytes
     */
    public static String hmacToBase64(byte[] data, byte[] keyBytes, String algorithm)
            throws EncodingException {
        // null selects HmacSHA256; the same name is used for both the key spec and the Mac.
        if (algorithm == null) {
            algorithm = "HmacSHA256";
        }

        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, algorithm);

        Mac mac;
        try {
            mac = Mac.getInstance(algorithm);
        } catch (NoSuchAlgorithmException nax) {
            throw new EncodingException(nax);
        }
        try {
            mac.init(keySpec);
        } catch (InvalidKeyException e) {
            throw new EncodingException(e);
        }

        // The result is padded base64 from base64Encode.
        return base64Encode(mac.doFinal(data));
    }

    /**
     * @param strings strings to HMAC; null entries are skipped
     * @param keyInit if non-zero, its 8 bytes are fed to the MAC before the strings
     * @param keyBytes the key bytes
     * @param algorithm The algorithm to use, default "HmacSHA256"
     * @return base-64 encoded string
     */
    public static String hmacStrings(
            String[] strings, long keyInit, byte[] keyBytes, String algorithm)
            throws EncodingException {
        if (algorithm == null) {
            algorithm = "HmacSHA256";
        }

        // Initialize a keySalt array to 64-bits (8-bytes)
        byte[] keySalt = null;
        // keyInit 0 means no salt bytes, so a salt whose value is 0 can't be fed to the MAC. The
        // long goes in big-endian, e.g. 1 becomes seven 0 bytes then 1.
        if (keyInit != 0) {
           keySalt = new byte[] { (byte)(keyInit>>>56), (byte)(keyInit>>>48), (byte)(keyInit>>>40),
            (byte)(keyInit>>>32), (byte)(keyInit>>>24), (byte)(keyInit>>>16),
            (byte)(keyInit>>>8), (byte)keyInit };
        }

        // Construct a key spec
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, algorithm);

        // Try to init a Mac instance
        Mac mac;
        try {
            mac = Mac.getInstance(algorithm);
        } catch (NoSuchAlgorithmException nax) {
            throw new EncodingException(nax);
        }
        try {
            mac.init(keySpec);
        } catch (InvalidKeyException e) {
            throw new EncodingException(e);
        }


        // if the initial keyInit bytes were encoded, then add them first
        if (keyInit != 0) {
           // Salt bytes go in before the strings; changing the order changes the MAC.
           mac.update(keySalt);
        }

        // Add each string in the input array
        try {
            // A null array throws NullPointerException. Strings are joined with no separator, so
            // {"ab","c"} and {"a","bc"} give the same MAC, and {"a",null} equals {"a"}.
            for (String str : strings) {
                if (str != null) {
                    mac.update(str.getBytes("UTF-8"));
                }
            }
        } catch (IllegalStateException e) {
            throw new EncodingException(e);
        } catch (UnsupportedEncodingException e1) {
            throw new EncodingException(e1);
        }

        // Finalize the hash and return the result
        return base64Encode(mac.doFinal());
    }

    // HMAC of the strings with the default HmacSHA256 algorithm
    public static String hmacStringsDefault(String[] strings, long keyInit, byte[] keyBytes) throws EncodingException {
        return hmacStrings(strings, keyInit, keyBytes, null);
    }

    /**
     * Random generator, set up by initSecureRandom.
     */
    public static Random secureRandom;


    /**
     * Initialize the secureRandom instance.
     */
    public static void initSecureRandom() {
        // Runs from the static initializer at class load. It tries NativePRNG, then SHA1PRNG, then
        // the default SecureRandom, so secureRandom is never left null.
        try {
            // Try to instantiate the secure random
            secureRandom = SecureRandom.getInstance(NATIVE_PRNG_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            Logger.warning(
                    TAG,
                    String.format(
                            "No random generator algorithm %s available, fall back to %s",
                            NATIVE_PRNG_ALGORITHM, SHA1_PRNG_ALGORITHM));
            try {
                // Fallback to SHA1PRNG
                secureRandom = SecureRandom.getInstance(SHA1_PRNG_ALGORITHM);
            } catch (NoSuchAlgorithmException e1) {
                // Fall back to the default SecureRandom
                Logger.error(
                        TAG,
                        String.format(
                                "No default random generator algorithm %s, security may be compromised",
                                SHA1_PRNG_ALGORITHM), null);
                secureRandom = new SecureRandom();
            }
        }
    }

    /**
     * Hashes the input string with a zero key; if hashing fails, returns an encoded random value instead.
     * @param input The string to hash
     * @return A one way hash value of the given string.
     */
    @Deprecated
    public static String hashString(String input) {
        try {
            return hashStringWithSalt(input, 0);
        } catch (EncodingException evt) {
            // On failure the result is random, so two calls with the same input give different
            // values.
            return base64Encode(String.valueOf(secureRandom.nextLong()).getBytes());
        }
    }

    @Deprecated
    public static String hashStringWithSalt(String input, final long xAppUuidLong) throws EncodingException{
        // Wraps the single input in a one-element array.
        return hashStrings(new String[] {input}, xAppUuidLong);
    }

    /**
     * Gives a one way unified hash of multiple strings.
     * @throws EncodingException when the data array is null or empty.
     * @param data An array of strings to create a hash for.
     * @param xAppUuidLong a long whose 8 bytes are used as the HMAC key
     * @return a base-64 encoded string representation of the hash.
     */
    @Deprecated
    public static String hashStrings(String[] data, final long xAppUuidLong) throws EncodingException {
        String retValue = null;
        // Null or empty data throws EncodingException wrapping InvalidParameterException. The salt
        // is passed as 0, so xAppUuidLong acts only as the key.
        if (data != null && data.length != 0) {

           // Break the long into its separate bytes
           byte[] uuidBytes = new byte[] { (byte)(xAppUuidLong>>>56), (byte)(xAppUuidLong>>>48), (byte)(xAppUuidLong>>>40),
              (byte)(xAppUuidLong>>>32), (byte)(xAppUuidLong>>>24), (byte)(xAppUuidLong>>>16),
              (byte)(xAppUuidLong>>>8), (byte)xAppUuidLong };


            // HMAC the strings using those bytes as key
            retValue = hmacStrings(data, 0, uuidBytes, null);
        } else {
            // null or empty data is a mistake by the caller
            InvalidParameterException evt = new InvalidParameterException("Cannot hash null data");
            throw new EncodingException(evt);
        }
        return retValue;
    }
}
