// Replacement for the Polo pairing library (not served): pairing secrets as hexadecimal symbols.
package com.google.polo.encoding;

import java.util.Locale;

public class HexadecimalEncoder {
    public static String encode(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return text.toString();
    }

    /** IllegalArgumentException for text that is not whole hexadecimal bytes. */
    public static byte[] decode(String text) {
        if (text == null || text.length() % 2 != 0) {
            throw new IllegalArgumentException("Bad hexadecimal secret");
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public byte[] decodeToBytes(String text) {
        return decode(text);
    }
}
