package digest;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.util2.ColorUtils;

/**
 * Digest of a whole stream, written as hex for an ETag.
 */
public final class StreamDigest {

    private StreamDigest() {
    }

    /**
     * Reads the stream to its end, closes it and appends the MD5 of its bytes as 32 hex digits.
     */
    public static void appendDigest(InputStream data, StringBuilder out) throws IOException {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        byte[] buffer = new byte[8192];
        try {
            int read;
            while ((read = data.read(buffer)) != -1) {
                md5.update(buffer, 0, read);
            }
        } finally {
            data.close();
        }
        out.append(ColorUtils.INSTANCE.toHexString(md5.digest()));
    }
}
