/*
 * Holds wildcard and HLS MIME constants and looks up a MIME type for a file name or URL through
 * Android's MimeTypeMap.
 */
package app.media3;

import android.webkit.MimeTypeMap;

public class MimeTypes {
    public static final String VIDEO_ANY = "video/*";
    public static final String AUDIO_ANY = "audio/*";
    public static final String IMAGE_ANY = "image/*";

    public static final String HLS = "videos/hls";

    /**
     * Takes the extension with getFileExtensionFromUrl and asks the singleton map for its type;
     * returns null when the map has no entry for that extension.
     */
    public static String getMimeType(String filename) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
            if (type != null && !type.equals("null")){
                return type;
            }
        }
        return type;
    }
}
