/*
 * Loads or creates an adblib key pair kept as two files in one directory, using Base64Encoder for
 * the encoding. Both key methods report failure by returning null instead of throwing, so callers
 * must check the result.
 */
package app.keys;

import com.cgutman.adblib.AdbCrypto;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class KeyPairFiles {

    public static final String PUBLIC_KEY_FILE = "public.key";

    public static final String PRIVATE_KEY_FILE = "private.key";

    public static AdbCrypto loadKeyPair(File directory) {
        File publicKey = new File(directory, PUBLIC_KEY_FILE);
        File privateKey = new File(directory, PRIVATE_KEY_FILE);

        // Both files must exist; if only one is present the pair is treated as absent.
        if (!(publicKey.exists() && privateKey.exists())) {
            return null;
        }

        try {
            return AdbCrypto.loadAdbKeyPair(new Base64Encoder(), privateKey, publicKey);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns true only when close succeeded, and false for null or an IOException.
     */
    public static boolean closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return false;
        }
        try {
            closeable.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static AdbCrypto generateKeyPair(File directory) {
        File publicKey = new File(directory, PUBLIC_KEY_FILE);
        File privateKey = new File(directory, PRIVATE_KEY_FILE);

        try {
            AdbCrypto keys = AdbCrypto.generateAdbKeyPair(new Base64Encoder());
            // If saving fails, the freshly generated pair is discarded and null is returned.
            keys.saveAdbKeyPair(privateKey, publicKey);
            return keys;
        } catch (Exception e) {
            return null;
        }
    }


}
