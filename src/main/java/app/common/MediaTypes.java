/*
 * Holds string constants only, with no logic. MIME type strings come first, followed by lowercase
 * file-name extensions that each carry their leading dot.
 */
package app.common;

/**
 * Media file type definitions: mime types and file extensions.
 */

public class MediaTypes {
    /**
     * The MIME list is shorter than the extension list. GIF, HEIC, WEBM and several audio formats
     * have an extension here but no MIME constant.
     */
    public static final String MIME_IMAGE_PNG = "image/png";
    public static final String MIME_VIDEO_MP4 = "video/mp4";

    public static final String MIME_IMAGE_JPEG = "image/jpeg";
    public static final String MIME_AUDIO_MP3 = "audio/mp3";
    public static final String MIME_VIDEO_3GP = "video/3gp";
    public static final String MIME_VIDEO_AVI = "video/avi";
    public static final String MIME_VIDEO_FLV = "video/flv";
    public static final String MIME_VIDEO_MKV = "video/mkv";

    /**
     * The leading dot is part of each value, so appending one to a base name needs no separator.
     */
    public static final String EXT_PNG = ".png";
    /**
     * JPEG has two extension constants, ".jpg" and ".jpeg", but only one MIME constant.
     */
    public static final String EXT_JPG = ".jpg";
    public static final String EXT_JPEG = ".jpeg";
    public static final String EXT_GIF = ".gif";
    public static final String EXT_HEIC = ".heic";
    public static final String EXT_MP4 = ".mp4";
    public static final String EXT_WEBM = ".webm";
    public static final String EXT_3GP = ".3gp";
    public static final String EXT_MP3 = ".mp3";
    public static final String EXT_M4A = ".m4a";
    public static final String EXT_WAV = ".wav";
    public static final String EXT_WMA = ".wma";
    public static final String EXT_FLAC = ".flac";
    public static final String EXT_AAC = ".aac";
    public static final String EXT_OGG = ".ogg";
    public static final String EXT_AVI = ".avi";
    public static final String EXT_FLV = ".flv";
    public static final String EXT_MKV = ".mkv";

    /**
     * WEBP is declared apart from the other image extensions but works the same way.
     */
    public static final String EXT_WEBP = ".webp";
}
