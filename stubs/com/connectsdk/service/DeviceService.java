// Small replacement for the Connect SDK fork (not served here), written from its callers: one service of a TV. For the services other than Roku it is a plain stand-in of a TV that accepts every command it offers.
package com.connectsdk.service;

import android.graphics.PointF;

import com.connectsdk.core.AppInfo;
import com.connectsdk.core.ChannelInfo;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.capability.ExternalInputControl;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.MouseControl;
import com.connectsdk.service.capability.PowerControl;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.NotSupportedServiceCommandError;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceService implements KeyControl, Launcher, MediaPlayer, MediaControl, VolumeControl,
        TextInputControl, MouseControl, TVControl, PowerControl, ExternalInputControl {

    public enum PairingType {
        NONE, FIRST_SCREEN, PIN_CODE, MIXED
    }

    public static final String ROKU = "Roku";
    public static final String WEBOS = "webOS TV";
    public static final String DIAL = "DIAL";
    public static final String DLNA = "DLNA";
    public static final String ANDROID_TV = "AndroidTV";
    public static final String ANDROID_TV2 = "AndroidTV2";
    public static final String FIRE_TV = "FireTV";
    public static final String SAMSUNG = "Samsung";

    protected static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    protected final ServiceDescription serviceDescription;
    protected ConnectableDevice device;
    protected PairingType pairingType = PairingType.NONE;
    protected boolean connected;
    protected boolean pairing;
    protected float volume = 0.5f;
    protected boolean mute;
    protected PlayStateStatus playState = PlayStateStatus.Idle;

    public DeviceService(ServiceDescription serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public static DeviceService create(ServiceDescription description) {
        // Only a Roku gets a class of its own here. Connect SDK has a service class per platform,
        // such as webOS, DLNA and DIAL, and each one talks to its TV.
        return ROKU.equals(description.getServiceID()) ? new RokuService(description) : new DeviceService(description);
    }

    public String getServiceName() {
        return serviceDescription.getServiceID();
    }

    public ServiceDescription getServiceDescription() {
        return serviceDescription;
    }

    public void setDevice(ConnectableDevice device) {
        this.device = device;
    }

    public void setPairingType(PairingType pairingType) {
        this.pairingType = pairingType;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Whether the service offers the capability; the TV brands the program drives itself offer none. */
    public boolean offers(Class<?> capability) {
        // These capabilities are fixed per service name here. Connect SDK's services check a list
        // of capability names that each service sets up for itself.
        switch (getServiceName()) {
            case WEBOS:
                return true;
            case DLNA:
                return capability == MediaPlayer.class || capability == MediaControl.class
                        || capability == VolumeControl.class;
            case DIAL:
                return capability == Launcher.class;
            default:
                return false;
        }
    }

    /** Connects when the TV answers at its description address; a webOS TV asks for pairing first. */
    public void connect() {
        EXECUTOR.execute(() -> {
            try {
                // Only the description address is fetched here. A Connect SDK service opens its
                // TV's own control connection, such as webOS's WebSocket.
                httpRequest("GET", serviceDescription.getLocation());
            } catch (IOException e) {
                connected = false;
                Util.runOnUI(() -> device.notifyConnectionFailed(new ServiceCommandError(0, e.toString())));
                return;
            }
            if (WEBOS.equals(getServiceName()) && pairingType != PairingType.NONE
                    && DiscoveryManager.getInstance().getPairingLevel() == DiscoveryManager.PairingLevel.ON) {
                pairing = true;
                Util.runOnUI(() -> device.notifyPairingRequired(this, pairingType));
            } else {
                ready();
            }
        });
    }

    private void ready() {
        connected = true;
        Util.runOnUI(() -> device.notifyReady());
    }

    public void sendPairingKey(String pairingKey) {
        // Any non-empty key completes pairing here. Connect SDK sends the key to the TV, which
        // checks it.
        if (pairing && pairingKey != null && !pairingKey.isEmpty()) {
            pairing = false;
            ready();
        }
    }

    public void cancelPairing() {
        pairing = false;
        connected = false;
    }

    public void disconnect() {
        pairing = false;
        connected = false;
    }

    /** Sends a request to the TV and returns the answer's body; an HTTP error status is an IOException. */
    public static String httpRequest(String method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod(method);
        if ("POST".equals(method)) {
            connection.setDoOutput(true);
            connection.getOutputStream().close();
        }
        try {
            int status = connection.getResponseCode();
            if (status >= 300) {
                throw new IOException("HTTP " + status + " for " + method + " " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The text of an XML element's content, with the five predefined entities decoded. */
    public static String xmlText(String xml) {
        return xml.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    protected static <T> void notSupported(ResponseListener<T> listener) {
        Util.postError(listener, new NotSupportedServiceCommandError());
    }

    protected void accepted(ResponseListener<Object> listener) {
        Util.postSuccess(listener, (Object) null);
    }

    @Override
    public void up(ResponseListener<Object> listener) {
        accepted(listener);
    }

    @Override
    public void down(ResponseListener<Object> listener) {
        accepted(listener);
    }

    @Override
    public void left(ResponseListener<Object> listener) {
        accepted(listener);
    }

    @Override
    public void right(ResponseListener<Object> listener) {
        accepted(listener);
    }

    @Override
    public void back(ResponseListener<Object> listener) {
        accepted(listener);
    }

    @Override
    public void home(ResponseListener<Object> listener) {
        accepted(listener);
    }

    @Override
    public void sendKeyCode(KeyCode keyCode, ResponseListener<Object> listener) {
        accepted(listener);
    }

    @Override
    public void launchApp(String appId, AppLaunchListener listener) {
        Util.postSuccess(listener, new LaunchSession(appId));
    }

    /**
     * This returns an empty list, where Connect SDK asks the TV for its installed apps.
     */
    @Override
    public void getAppList(AppListListener listener) {
        Util.postSuccess(listener, new ArrayList<AppInfo>());
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        playState = PlayStateStatus.Playing;
        Util.postSuccess(listener, new MediaLaunchObject(new LaunchSession(mediaInfo.getUrl())));
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        playMedia(mediaInfo, false, listener);
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        playState = PlayStateStatus.Playing;
        accepted(listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        playState = PlayStateStatus.Paused;
        accepted(listener);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        playState = PlayStateStatus.Idle;
        accepted(listener);
    }

    @Override
    public void rewind(ResponseListener<Object> listener) {
        accepted(listener);
    }

    @Override
    public void fastForward(ResponseListener<Object> listener) {
        accepted(listener);
    }

    @Override
    public void previous(ResponseListener<Object> listener) {
        accepted(listener);
    }

    @Override
    public void next(ResponseListener<Object> listener) {
        accepted(listener);
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        accepted(listener);
    }

    /**
     * The position is always 0 here, where Connect SDK asks the TV for the position of the playing
     * media.
     */
    @Override
    public void getPosition(PositionListener listener) {
        Util.postSuccess(listener, 0L);
    }

    @Override
    public void getPlayState(PlayStateListener listener) {
        Util.postSuccess(listener, playState);
    }

    @Override
    public ServiceSubscription<PlayStateListener> subscribePlayState(PlayStateListener listener) {
        // The state is reported once and no listener is kept, so ending the subscription has nothing to drop.
        getPlayState(listener);
        return () -> {
        };
    }

    @Override
    public void volumeUp(ResponseListener<Object> listener) {
        volume = Math.min(1f, volume + 0.01f);
        accepted(listener);
    }

    @Override
    public void volumeDown(ResponseListener<Object> listener) {
        volume = Math.max(0f, volume - 0.01f);
        accepted(listener);
    }

    @Override
    public void setVolume(float volume, ResponseListener<Object> listener) {
        this.volume = volume;
        accepted(listener);
    }

    @Override
    public void setMute(boolean mute, ResponseListener<Object> listener) {
        this.mute = mute;
        accepted(listener);
    }

    @Override
    public void getVolume(VolumeListener listener) {
        Util.postSuccess(listener, volume);
    }

    @Override
    public void getMute(MuteListener listener) {
        Util.postSuccess(listener, mute);
    }

    /**
     * Typed text is dropped here. Connect SDK sends it to the TV's keyboard.
     */
    @Override
    public void sendText(String text) {
    }

    @Override
    public void sendEnter() {
    }

    @Override
    public void sendDelete() {
    }

    @Override
    public ServiceSubscription<TextInputStatusListener> subscribeTextInputStatus(TextInputStatusListener listener) {
        // No status is reported and no listener is kept.
        return () -> {
        };
    }

    /**
     * Pointer moves are dropped here. Connect SDK sends them to the TV's pointer.
     */
    @Override
    public void move(PointF distance) {
    }

    @Override
    public void scroll(PointF distance) {
    }

    @Override
    public void click() {
    }

    @Override
    public void channelUp(ResponseListener<Object> listener) {
        accepted(listener);
    }

    @Override
    public void channelDown(ResponseListener<Object> listener) {
        accepted(listener);
    }

    @Override
    public void getChannelList(ChannelListListener listener) {
        Util.postSuccess(listener, new ArrayList<ChannelInfo>());
    }

    @Override
    public void powerOff(ResponseListener<Object> listener) {
        accepted(listener);
    }

    @Override
    public void powerOn(ResponseListener<Object> listener) {
        accepted(listener);
    }
}
