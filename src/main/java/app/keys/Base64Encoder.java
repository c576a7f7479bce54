/*
 * Encodes bytes for adblib via Android's Base64, as one line without wraps.
 */
package app.keys;

import android.util.Base64;

import com.cgutman.adblib.AdbBase64;

public class Base64Encoder implements AdbBase64 {

    @Override
    public String encodeToString(byte[] source) {
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }

}
