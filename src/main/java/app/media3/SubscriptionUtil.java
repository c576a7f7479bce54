package app.media3;

import org.json.JSONObject;

/**
 * Media controls of browser cast for the player, sent like PlayerControl's commands with the kind
 * of media element they are for (1 video, 2 audio or image).
 */
public final class SubscriptionUtil {
    public static final SubscriptionUtil INSTANCE = new SubscriptionUtil();

    private SubscriptionUtil() {
    }

    public void play(int type) {
        PlayerControl.send(typed("play", type));
    }

    public void pause(int type) {
        PlayerControl.send(typed("pause", type));
    }

    public void seek(long position, int type) {
        PlayerControl.send(PlayerControl.put(typed("seek", type), "position", position));
    }

    public void mute(int type) {
        PlayerControl.send(typed("mute", type));
    }

    public void unmute(int type) {
        PlayerControl.send(typed("unmute", type));
    }

    /**
     * percent is the new volume, 0 to 100.
     */
    public void volumeUp(int percent, int type) {
        PlayerControl.send(PlayerControl.put(typed("volume", type), "value", percent));
    }

    /**
     * The page sets the volume it is sent, up or down alike.
     */
    public void volumeDown(int percent, int type) {
        volumeUp(percent, type);
    }

    private static JSONObject typed(String name, int type) {
        return PlayerControl.put(PlayerControl.command(name), "type", type);
    }
}
