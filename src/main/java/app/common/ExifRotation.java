/*
 * Reads the EXIF orientation tag of an image and turns it into a clockwise rotation in degrees (0,
 * 90, 180 or 270). One method reads the image through a content Uri stream and the other reads a
 * file path. Both use the same mapping, and both return 0 when reading fails instead of throwing.
 */
package app.common;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import androidx.exifinterface.media.ExifInterface;

public class ExifRotation {

    /**
     * The path argument is not read. The image is located only through the Uri and the context's
     * content resolver.
     */
    public static int getRotationFromUri(Context context, Uri uri, String path) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            ExifInterface exifInterface = new ExifInterface(in, ExifInterface.STREAM_TYPE_FULL_IMAGE_DATA);

            // Orientation defaults to normal when the tag is missing, which gives 0 degrees.
            int rotation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            in.close();

            // The rotated EXIF orientations are clockwise rotations of 90, 180 and 270 degrees.
            // Mirrored orientations and unknown values give 0.
            if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            // Runs on success and on IOException alike, so the stream is closed even when parsing
            // throws before the close above.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached when the orientation is normal, mirrored or unknown.
        return 0;
    }

    public static int getRotationFromPath(Context context, String path) {
        try {
            // Opens the file directly, so no content resolver is involved. An unreadable or
            // missing file ends in the IOException branch and gives 0.
            ExifInterface exifInterface = new ExifInterface(path);
            int rotation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }
}
