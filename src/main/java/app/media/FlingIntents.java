/*
 * Holds string constants for fling media control. Action names share the prefix
 * fling.media.intent.action. and extra keys share fling.media.intent.extra., so sender and
 * receiver must use identical values.
 */
package app.media;

/**
 * Intent actions and extra keys used for fling media control.
 */
public class FlingIntents {
    public static final String ACTION_MUTE = "fling.media.intent.action.MUTE";
    public static final String ACTION_UNMUTE = "fling.media.intent.action.UNMUTE";
    public static final String ACTION_GET_IS_MUTE = "fling.media.intent.action.GET_IS_MUTE";
    public static final String ACTION_GET_MEDIA_INFO = "fling.media.intent.action." +
            "GET_MEDIA_INFO";
    /**
     * Concatenated literals form one compile-time constant,
     * fling.media.intent.action.ACTION_SEND_COMMAND, which keeps the ACTION_ segment after the
     * action prefix.
     */
    public static final String ACTION_SEND_COMMAND = "fling.media.intent.action.ACTION_" +
            "SEND_COMMAND";
    public static final String ACTION_SET_PLAYER_STYLE = "fling.media.intent.action." +
            "ACTION_SET_PLAYER_STYLE";
    public static final String ACTION_GET_IS_MIME_TYPE_SUPPORTED = "fling.media.intent." +
            "action.ACTION_GET_IS_MIME_TYPE_SUPPORTED";
    public static final String EXTRA_IS_MUTE = "fling.media.intent.extra.IS_MUTE";

    public static final String EXTRA_COMMAND = "fling.media.intent.extra.COMMAND";
    public static final String EXTRA_STYLE_JSON = "fling.media.intent.extra.STYLE_JSON";
    public static final String EXTRA_MIME_TYPE = "fling.media.intent.extra.MIME_TYPE";
    public static final String EXTRA_IS_MIME_TYPE_SUPPORTED = "fling.media.intent.extra." +
            "IS_MIME_TYPE_SUPPORTED";

    public static final String EXTRA_SOURCE = "fling.media.intent.extra.SOURCE";
    /**
     * This value ends in EXTRA_MEDIA_INFO, while the other extras end in the constant name without
     * EXTRA_.
     */
    public static final String EXTRA_MEDIA_INFO = "fling.media.intent.extra.EXTRA_MEDIA_INFO";
}
