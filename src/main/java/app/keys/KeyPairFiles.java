package app.keys;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class KeyPairFiles {

    public static final String PUBLIC_KEY_FILE = "public.key";

    public static final String PRIVATE_KEY_FILE = "private.key";

    /**
     * Returns null when either file is absent or loading throws.
     */
    public static gn.d_2 loadKeyPair(File directory) {
        File publicKey = new File(directory, PUBLIC_KEY_FILE);
        File privateKey = new File(directory, PRIVATE_KEY_FILE);

        if (!(publicKey.exists() && privateKey.exists())) {
            return null;
        }

        try {
            // Private file first, public second, the same order generateKeyPair writes them.
            return gn.d_2.d(new Base64Encoder(), privateKey, publicKey);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only when close succeeded; false for null or an IOException.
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

    /**
     * Writes both files under the names loadKeyPair reads; returns null on any failure.
     */
    public static gn.d_2 generateKeyPair(File directory) {
        File publicKey = new File(directory, PUBLIC_KEY_FILE);
        File privateKey = new File(directory, PRIVATE_KEY_FILE);

        try {
            gn.d_2 keys = gn.d_2.b(new Base64Encoder());
            keys.f(privateKey, publicKey);
            return keys;
        } catch (Exception e) {
            return null;
        }
    }


}
