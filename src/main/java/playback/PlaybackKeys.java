/*
 * Gathers shared constants for the playback package: twelve string keys and six integer constants
 * named STATE_1 through STATE_6.
 */
package playback;

public class PlaybackKeys {

    /**
     * Each string key is the lowercase form of its constant name, e.g. CURRENT_POSITION is
     * current_position.
     */
    public static final String STATUS = "status";

    public static final String CURRENT_POSITION = "current_position";

    public static final String SHOW_PREV_NEXT_BUTTONS = "show_prev_next_buttons";

    public static final String TITLE = "title";

    public static final String ARTIST = "artist";

    public static final String DURATION = "duration";

    public static final String IMAGE_URI = "image_uri";

    public static final String IMAGE_RAW = "image_raw";

    public static final String ID = "id";

    public static final String PLAYING = "playing";

    public static final String PAUSED = "paused";

    public static final String BUFFERING = "buffering";

    /**
     * The STATE constants hold 1 to 6, each equal to its own suffix.
     */
    public static final int STATE_1 = 1;

    public static final int STATE_2 = 2;

    public static final int STATE_3 = 3;

    public static final int STATE_4 = 4;

    public static final int STATE_5 = 5;

    public static final int STATE_6 = 6;
}
