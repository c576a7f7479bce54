/*
 * Carries an event type string and optional playback fields through a message bus: command,
 * status, position, duration, volume and mute. Each constructor sets the type and at most two
 * other fields, and the rest keep their defaults: command 0, status 200, position 0, duration 100,
 * volume 1, unmuted. The constants are event type keys that callers pass as the message.
 */
package com.soltara.core.cast.event;

public class MessageEvent {
    // Messages - PLAY CONTROL
    private int command = 0;
    private int status = 200;
    public String eventType;

    public static final String KEY_MSG_CALLBACK = "KEY_MSG_CALLBACK";
    public static final String KEY_CAST_AVAILABLE = "KEY_CAST_AVAILABLE";
    public static final String KEY_CAST_UNAVAILABLE = "KEY_CAST_UNAVAILABLE";

    /**
     * Stays 100 unless setDuration is called, since no constructor sets it.
     */
    private long duration = 100;
    /**
     * Public and writable directly; only the (String, long) constructor sets it, and
     * getCurrentPosition returns it.
     */
    public long milisSeconds = 0;
    private float volume = 1;
    private boolean muted = false;

    public MessageEvent(String message) {
        eventType = message;
    }

    public MessageEvent(String message, int command, int status) {
        eventType = message;
        this.command = command;
        this.status = status;
    }

    public MessageEvent(String message, long mSeconds) {
        eventType = message;
        milisSeconds = mSeconds;
    }

    public int getCommand() {
        return command;
    }

    public long getCurrentPosition() {
        return milisSeconds;
    }

    public long getDuration() {
        return duration;
    }

    public String getMessage() {
        return eventType;
    }

    public int getStatus() {
        return status;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public static final String KEY_WS_CONNECTED_WEB = "KEY_CONNECTED_WEB";
    public static final String KEY_WS_DISCONNECTED_WEB = "KEY_WS_DISCONNECTED_WEB";
    public static final String KEY_WS_CONNECTION_ERROR = "KEY_CONNECT_ERROR";

    public static final String KEY_TIME_WEB = "KEY_TIME_WEB";
    public static final String KEY_FIRETV = "firetv";
}
