package app.media;

/**
 * JSON keys used to describe a media item and its array of track objects under the "tracks"
 * property.
 */

public class TrackKeys {
    public static final String KEY_TYPE = "type";
    public static final String KEY_DESCRIPTION = "description";
    /**
     * Holds the array of track objects. Each entry uses the src, kind, srclang, label and noreplay
     * keys below.
     */
    public static final String KEY_TRACKS = "tracks";
    public static final String KEY_SRC = "src";
    public static final String KEY_KIND = "kind";
    public static final String KEY_SRCLANG = "srclang";
    public static final String KEY_LABEL = "label";
    public static final String KEY_NOREPLAY = "noreplay";
}
