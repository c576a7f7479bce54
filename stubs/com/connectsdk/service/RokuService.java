// Small replacement for the Connect SDK fork (not served here), written from its callers: a Roku TV's service, carried out over Roku's HTTP ECP protocol (at the address of its device description, port 8060 on a real TV).
package com.connectsdk.service;

import com.connectsdk.core.AppInfo;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.Util;
import com.connectsdk.service.capability.ExternalInputControl;
import com.connectsdk.service.capability.MouseControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RokuService extends DeviceService {
    /** The ECP channel that plays a media URL it is given. */
    public static final String MEDIA_PLAYER_CHANNEL = "15985";
    private static final Pattern APP = Pattern.compile("<app id=\"([^\"]*)\"[^>]*>([^<]*)</app>");
    private static final Pattern STATE = Pattern.compile("<player[^>]*state=\"([^\"]*)\"");
    private static final Pattern POSITION = Pattern.compile("<position>(\\d+)");

    public RokuService(ServiceDescription serviceDescription) {
        super(serviceDescription);
    }

    @Override
    public boolean offers(Class<?> capability) {
        return capability != MouseControl.class && capability != ExternalInputControl.class;
    }

    private String base() {
        return "http://" + serviceDescription.getIpAddress() + ":" + serviceDescription.getPort();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the request off the main thread and hands its result, or its failure, to the listener. */
    private <T> void run(ResponseListener<T> listener, Callable<T> request) {
        EXECUTOR.execute(() -> {
            try {
                Util.postSuccess(listener, request.call());
            } catch (Exception e) {
                Util.postError(listener, new ServiceCommandError(0, e.toString()));
            }
        });
    }

    private void keypress(String key, ResponseListener<Object> listener) {
        run(listener, () -> httpRequest("POST", base() + "/keypress/" + key));
    }

    @Override
    public void up(ResponseListener<Object> listener) {
        keypress("Up", listener);
    }

    @Override
    public void down(ResponseListener<Object> listener) {
        keypress("Down", listener);
    }

    @Override
    public void left(ResponseListener<Object> listener) {
        keypress("Left", listener);
    }

    @Override
    public void right(ResponseListener<Object> listener) {
        keypress("Right", listener);
    }

    @Override
    public void back(ResponseListener<Object> listener) {
        keypress("Back", listener);
    }

    @Override
    public void home(ResponseListener<Object> listener) {
        keypress("Home", listener);
    }

    @Override
    public void sendKeyCode(KeyCode keyCode, ResponseListener<Object> listener) {
        switch (keyCode) {
            case ENTER:
                keypress("Select", listener);
                break;
            case SEARCH:
                keypress("Search", listener);
                break;
            case EXIT:
                keypress("Home", listener);
                break;
            case INFO:
                keypress("Info", listener);
                break;
            case DASH:
                keypress("Lit_-", listener);
                break;
            case INPUT:
            case RED:
            case GREEN:
            case YELLOW:
            case BLUE:
                notSupported(listener);
                break;
            default:
                keypress("Lit_" + keyCode.getCode(), listener);
        }
    }

    @Override
    public void launchApp(String appId, AppLaunchListener listener) {
        run(listener, () -> {
            httpRequest("POST", base() + "/launch/" + encode(appId));
            return new LaunchSession(appId);
        });
    }

    @Override
    public void getAppList(AppListListener listener) {
        run(listener, () -> {
            List<AppInfo> apps = new ArrayList<>();
            Matcher m = APP.matcher(httpRequest("GET", base() + "/query/apps"));
            while (m.find()) {
                apps.add(new AppInfo(xmlText(m.group(1)), xmlText(m.group(2).trim()), ""));
            }
            return apps;
        });
    }

    /** Plays the URL in the media player channel: t is v for video, a for audio, p for a picture. */
    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        String mime = mediaInfo.getMimeType() != null ? mediaInfo.getMimeType() : "";
        String type = mime.startsWith("image") ? "p" : mime.startsWith("audio") ? "a" : "v";
        run(listener, () -> {
            String query = "?t=" + type + "&u=" + encode(mediaInfo.getUrl())
                    + (mediaInfo.getTitle() != null ? "&videoName=" + encode(mediaInfo.getTitle()) : "");
            httpRequest("POST", base() + "/input/" + MEDIA_PLAYER_CHANNEL + query);
            return new MediaLaunchObject(new LaunchSession(MEDIA_PLAYER_CHANNEL));
        });
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        keypress("Play", listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        keypress("Play", listener);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        keypress("Back", listener);
    }

    @Override
    public void rewind(ResponseListener<Object> listener) {
        keypress("Rev", listener);
    }

    @Override
    public void fastForward(ResponseListener<Object> listener) {
        keypress("Fwd", listener);
    }

    @Override
    public void previous(ResponseListener<Object> listener) {
        keypress("InstantReplay", listener);
    }

    @Override
    public void next(ResponseListener<Object> listener) {
        keypress("Fwd", listener);
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        notSupported(listener);
    }

    @Override
    public void getPosition(PositionListener listener) {
        // Reads the position from ECP's /query/media-player and gives 0 when no position tag is
        // found; the public Connect SDK RokuService answers getPosition with a not-supported error
        // instead.
        run(listener, () -> {
            Matcher m = POSITION.matcher(httpRequest("GET", base() + "/query/media-player"));
            return m.find() ? Long.parseLong(m.group(1)) : 0L;
        });
    }

    @Override
    public void getPlayState(PlayStateListener listener) {
        // Maps the player state from /query/media-player onto PlayStateStatus, and any other or
        // missing state gives Unknown; the public Connect SDK RokuService answers getPlayState
        // with a not-supported error instead.
        run(listener, () -> {
            Matcher m = STATE.matcher(httpRequest("GET", base() + "/query/media-player"));
            String state = m.find() ? m.group(1) : "";
            switch (state) {
                case "play":
                    return PlayStateStatus.Playing;
                case "pause":
                    return PlayStateStatus.Paused;
                case "buffer":
                    return PlayStateStatus.Buffering;
                case "close":
                case "stop":
                    return PlayStateStatus.Idle;
                default:
                    return PlayStateStatus.Unknown;
            }
        });
    }

    @Override
    public void volumeUp(ResponseListener<Object> listener) {
        keypress("VolumeUp", listener);
    }

    @Override
    public void volumeDown(ResponseListener<Object> listener) {
        keypress("VolumeDown", listener);
    }

    @Override
    public void setVolume(float volume, ResponseListener<Object> listener) {
        notSupported(listener);
    }

    /** ECP only toggles the mute, so the state is kept here. */
    @Override
    public void setMute(boolean mute, ResponseListener<Object> listener) {
        if (mute == this.mute) {
            accepted(listener);
            return;
        }
        this.mute = mute;
        keypress("VolumeMute", listener);
    }

    @Override
    public void getVolume(VolumeListener listener) {
        notSupported(listener);
    }

    @Override
    public void sendText(String text) {
        for (int i = 0; i < text.length(); i++) {
            keypress("Lit_" + encode(String.valueOf(text.charAt(i))), null);
        }
    }

    @Override
    public void sendEnter() {
        keypress("Enter", null);
    }

    @Override
    public void sendDelete() {
        keypress("Backspace", null);
    }

    @Override
    public void channelUp(ResponseListener<Object> listener) {
        keypress("ChannelUp", listener);
    }

    @Override
    public void channelDown(ResponseListener<Object> listener) {
        keypress("ChannelDown", listener);
    }

    @Override
    public void getChannelList(ChannelListListener listener) {
        notSupported(listener);
    }

    @Override
    public void powerOff(ResponseListener<Object> listener) {
        keypress("PowerOff", listener);
    }

    @Override
    public void powerOn(ResponseListener<Object> listener) {
        keypress("PowerOn", listener);
    }
}
