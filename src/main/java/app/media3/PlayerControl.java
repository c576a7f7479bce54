package app.media3;

import android.util.Log;

import com.soltara.core.cast.event.MessageEvent;
import com.soltara.core.cast.rx.RxBus;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Commands to the TV browser of browser cast, and its replies. A command is a JSON text posted to
 * RxBus, which WebServer broadcasts to the connected browsers, e.g.
 * {"cmd":"playVideo","url":"http://…","position":0}. A reply {"command":n,…} becomes a
 * KEY_MSG_CALLBACK event (1 playing, 2 paused, 4 volume, 69 duration, 101 ended) and
 * {"time":ms} a KEY_TIME_WEB event.
 */
public final class PlayerControl {
    public static final String TAG = "PlayerControl";

    private PlayerControl() {
    }

    public static void play() {
        send(command("play"));
    }

    public static void pause() {
        send(command("pause"));
    }

    public static void stop() {
        send(command("stop"));
    }

    public static void seek(int position) {
        send(put(command("seek"), "position", position));
    }

    public static void playVideo(String url, long position) {
        send(put(put(command("playVideo"), "url", url), "position", position));
    }

    public static void playAudio(String url, long position) {
        send(put(put(command("playAudio"), "url", url), "position", position));
    }

    public static void showImage(String url, String width, String height, String rotation) {
        JSONObject json = put(put(command("showImage"), "url", url), "width", width);
        send(put(put(json, "height", height), "rotation", rotation));
    }

    static JSONObject command(String name) {
        return put(new JSONObject(), "cmd", name);
    }

    static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "put " + key, e);
        }
        return json;
    }

    static void send(JSONObject json) {
        RxBus.getDefault().post(json.toString());
    }

    /**
     * Turns one reply of a browser into the event the player screen handles. Anything else is
     * ignored.
     */
    public static void onBrowserMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            if (json.has("time")) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_TIME_WEB, json.getLong("time")));
            } else if (json.has("command")) {
                MessageEvent event = new MessageEvent(MessageEvent.KEY_MSG_CALLBACK, json.getInt("command"), json.optInt("status", 200));
                if (json.has("duration")) event.setDuration(json.getLong("duration"));
                if (json.has("volume")) event.setVolume((float) json.getDouble("volume"));
                event.setMuted(json.optBoolean("muted", false));
                EventBus.getDefault().post(event);
            }
        } catch (JSONException e) {
            Log.w(TAG, "not a reply: " + message);
        }
    }
}
