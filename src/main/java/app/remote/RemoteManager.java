/*
 * Facade that the remote screens call: each press method forwards to the current RemoteController,
 * which starts as a NoOpRemoteController and is replaced by connectDevice or setRemote.
 * connectDevice picks the controller from the device type, reusing a live shared session first,
 * and reports through RemoteListener or through the connect callback. The manager is also handed
 * to controllers as their RemoteCallback and pairing listener, and forwards those events to the
 * RemoteListener. sendTextDelayed types text one character at a time through a handler.
 */
package app.remote;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.connectsdk.core.AppInfo;
import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;

import app.common.TvTypeDetector;
import app.common.UrlBuilder;

import core.cast.TVConnectSingleton;

import app.callback.ConnectionCallback;

import remote.RemoteClient;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RemoteManager implements RemoteCallback, Launcher.AppListListener, PairingManager.PairingListener {

    public static final String TAG = "RemoteManagerzzz";
    public final boolean ready = false;
    public final RemoteListener listener;
    /**
     * Passed on only when an AndroidTvRemote is created.
     */
    public final ConnectionCallback voiceCallback;
    @NonNull
    public final Context context;
    /**
     * Current controller. The constructor installs a NoOpRemoteController, so it is null only if
     * setRemote is given null.
     */
    @Nullable
    public RemoteController remote;
    /**
     * Created without a looper argument, so delayed typing runs on the looper of the thread that
     * built the manager.
     */
    public Handler handler = new Handler();

    public RemoteManager(@NonNull Context context, @NonNull RemoteListener listener, ConnectionCallback voiceCallback) {
        this.context = context;
        this.listener = listener;
        this.voiceCallback = voiceCallback;
        this.remote = new NoOpRemoteController(context, this);
    }

    private void showUnauthorizedError() {
        if (context != null) {
            Toast.makeText(context, "onUnauthorizedError", Toast.LENGTH_SHORT).show();
        }
    }

    // Sends the first character, then schedules the rest
    private void sendCharsDelayed(String text, Completion completion) {
        // If sending throws, the exception is printed, the rest is dropped and the completion is called.
        try {

            // The text here has at least two characters, because sendTextDelayed handles empty and
            // single-character text itself.
            String currentChar = String.valueOf(text.charAt(0));
            remote.sendText(currentChar);
            sendTextDelayed(text.substring(1), completion);

        } catch (Exception e) {
            e.printStackTrace();
            completion.onDone();
        }
    }

    private void showToast(String it) {
        Context context = this.context;
        Toast.makeText(context, it, Toast.LENGTH_SHORT).show();
    }

    public void pressBack() {
        remote.back();
    }

    public void startVoice() {
        remote.startVoice();
    }

    public void pressBlue() {
        remote.blue();
    }

    public void stopVoice() {
        remote.stopVoice();
    }

    public void pressChannelDown() {
        remote.channelDown();
    }

    public void sendText(@NotNull String text) {
        remote.sendText(text);
    }

    public void pressChannelUp() {
        remote.channelUp();
    }


    /**
     * Types text with a 100 ms pause before each character except the last. For "abc": "a" is sent
     * after 100 ms and "b" after another 100 ms. "c" then goes out at once, because a single
     * character is sent directly, and completion.onDone runs. Empty or null text completes
     * immediately without sending anything.
     */
    public void sendTextDelayed(@NotNull String text, @NonNull Completion completion) {
        if (TextUtils.isEmpty(text)) {
            completion.onDone();
            return;
        }


        if (text.length() == 1) {
            remote.sendText(text);
            completion.onDone();

        } else {
            handler.postDelayed(() -> sendCharsDelayed(text, completion), 100);
        }

    }

    public void pressPlayMedia() {
        this.remote.playMedia();
    }

    public void sendBytes(@NotNull byte[] data) {
        this.remote.sendData(data);
    }

    public void pressDown() {
        this.remote.down();
    }

    public void setRemote(RemoteController remote) {
        this.remote = remote;
    }

    public static RemoteController getRemote(RemoteManager remoteManager) {
        return remoteManager.remote;
    }

    public static RemoteListener getListener(RemoteManager remoteManager) {
        return remoteManager.listener;
    }

    public void pressPowerOff() {
        this.remote.powerOff();
    }

    public void sendVoiceConfig(int sampleRate, int channelConfig, int audioFormat) {
        this.remote.setVoiceConfig(sampleRate, channelConfig, audioFormat);
    }

    public void pressFastForward() {
        this.remote.fastForward();
    }


    /**
     * Posts to the main looper, so it can be called from any thread.
     */
    public final void showToastOnUi(String msg) {
        new Handler(Looper.getMainLooper()).post(() -> {
            showToast(msg);
        });
    }

    public void pressStartSession() {
        this.remote.startSession();
    }

    /**
     * Returns null without showing progress when the device is missing, disposed or not connected.
     * Otherwise the listener first gets onShowProgress, and then the first matching branch below
     * decides the controller. The order of the type checks therefore matters for a device that
     * matches more than one.
     */
    @Nullable
    public RemoteController connectDevice(ConnectableDevice connectableDevice, RemoteController.DeviceCallback c) {
        if (connectableDevice == null || connectableDevice.isDisposed() || !connectableDevice.isConnected()) {
            return null;
        }
        if (listener != null) {
            listener.onShowProgress();
        }


        // A live shared session takes priority over type detection: it becomes the controller and
        // is reported connected at once.
        if (TVConnectSingleton.getInstance()
                .isSessionAlive()) {
            remote = TVConnectSingleton.getInstance().session;
            if (remote != null && listener != null) {
                listener.onConnected(remote);
            }
            return remote;
        }

        if (TvTypeDetector.isSamsungTv(connectableDevice, false)) {
            // The websocket client the connect screen opened (8002, then 8001) brings the controller.
            RemoteClient client = TVConnectSingleton.getInstance().remoteClient;
            // Without a client the earlier controller is kept, and that controller is the one
            // reported to the listener.
            if (client != null) {
                this.remote = client.getController();
            }
            RemoteController remote = this.remote;
            if (remote != null && this.listener != null) {
                listener.onConnected(remote);
            }
        } else if (TvTypeDetector.isFireTv(connectableDevice, false)) {
            // The Fire TV answers at the address its discovery gave.
            UrlBuilder.fireTvIp = connectableDevice.getIpAddress();
            Log.d("ttttt", "NetUtils.IpAddressFireTV = " + UrlBuilder.fireTvIp);
            // c must be an AbstractRemote.ConnectListener. The casts in these callbacks and in the
            // fallback branch throw ClassCastException for any other DeviceCallback.
            this.remote = new FireTVControllerV3(this.context, this, new PairingManager.PairingListener() {
                @Override
                public void onPinDisplay() {
                    ((AbstractRemote.ConnectListener) c).onPinRequired();
                }

                @Override
                public void onHostMissing() {
                    // remote is the manager's field, read when the callback fires.
                    if (listener != null) {
                        listener.onDisconnected(remote);
                    }
                    ((AbstractRemote.ConnectListener) c).onConnectionFailed();
                }

                @Override
                public void onFailure(@NonNull ServiceCommandError serviceCommandError) {
                    ((AbstractRemote.ConnectListener) c).onConnectFailed(serviceCommandError);
                }

                @Override
                public void onError(@NonNull ServiceCommandError serviceCommandError) {
                    ((AbstractRemote.ConnectListener) c).onConnectFailed(serviceCommandError);
                }

                @Override
                public void onPaired(@NonNull String message) {
                    // The client token is stored as the session name before connected is reported.
                    TVConnectSingleton.getInstance().setName(message);
                    Log.d("ttttt", "FireTV Connected: " + remote.isConnected());
                    Log.d("ttttt", "onSuccess 66666: " + listener);
                    ((AbstractRemote.ConnectListener) c).onConnected();
                }
            }, TVConnectSingleton.getInstance().name);
            // Connecting starts here. Success and failure arrive later through the pairing
            // listener above, so this branch does not call listener.onConnected.
            this.remote.openUrl(UrlBuilder.fireTvIp);
        } else if (TvTypeDetector.isLgTv(connectableDevice, false)
        ) {
            // Reported connected as soon as it is created; this method runs no network step for
            // it.
            this.remote = new LgRemote(this.context);
            RemoteController remote = this.remote;
            if (remote != null && this.listener != null) {
                listener.onConnected(remote);
            }
        } else if (TvTypeDetector.isRokuTv(connectableDevice, false)
        ) {
            // KeyRemote marks itself connected in its constructor and takes this manager as its
            // callback, so keys that cannot be sent come back here as refresh.
            this.remote = new KeyRemote(this.context, this);

            RemoteController remote = this.remote;
            if (remote != null && this.listener != null) {
                listener.onConnected(remote);
            }
        } else if (TvTypeDetector.isAndroidTv(connectableDevice, false)) {

            // The controller connects to the device found in the group; the outcome comes from
            // AndroidTvRemote.connect, not from listener.onConnected.
            ConnectableDevice device = TvTypeDetector.findAndroidTvInGroup(connectableDevice);
            this.remote = new AndroidTvRemote(this.context, this, voiceCallback);
            remote.connect(device, c);

        } else {
            // Sony and unrecognised TVs have no remote protocol in this program (see README): the
            // connection is reported as failed, which shows the not-supported dialog.
            ((AbstractRemote.ConnectListener) c).onConnectionFailed();
        }
        // Returns the field, so the caller gets the new controller, or the one held before when no
        // branch replaced it.
        return remote;
    }

    public void pressGuide() {
        this.remote.guide();
    }

    public void pressHideInfo() {
        this.remote.hideInfo();
    }

    public void pressHome() {
        this.remote.home();
    }

    public void pressInfo() {
        this.remote.info();
    }

    public void pressDash() {
        this.remote.dash();
    }

    public void pressBackspace() {
        this.remote.backspace();
    }

    public void pressExit() {
        this.remote.exit();
    }

    public void pressEnter() {
        this.remote.enter();
    }

    public void pressFullscreen() {
        this.remote.enterFullscreen();
    }

    public void pressLeft() {
        this.remote.left();
    }

    public void pressMenu() {
        this.remote.menu();
    }

    public void pressShowRemote() {
        this.remote.showRemote();
    }

    public void pressMute() {
        this.remote.mute();
    }

    public void pressNext() {
        this.remote.nextTrack();
    }

    /**
     * Digits go through selectChannel with the KeyControl code. AbstractRemote maps the code back
     * to onNumber0, which KeyRemote, for example, sends as LIT_ with "0".
     */
    public void pressNumber0() {
        this.remote.selectChannel(KeyControl.KeyCode.NUM_0.getCode());
    }

    public void pressNumber1() {
        this.remote.selectChannel(KeyControl.KeyCode.NUM_1.getCode());
    }

    public void pressNumber2() {
        this.remote.selectChannel(KeyControl.KeyCode.NUM_2.getCode());
    }

    public void pressNumber3() {
        this.remote.selectChannel(KeyControl.KeyCode.NUM_3.getCode());
    }

    public void pressNumber4() {
        this.remote.selectChannel(KeyControl.KeyCode.NUM_4.getCode());
    }

    public void pressNumber5() {
        this.remote.selectChannel(KeyControl.KeyCode.NUM_5.getCode());
    }

    public void pressNumber6() {
        this.remote.selectChannel(KeyControl.KeyCode.NUM_6.getCode());
    }

    public void pressNumber7() {
        this.remote.selectChannel(KeyControl.KeyCode.NUM_7.getCode());
    }

    public void pressNumber8() {
        this.remote.selectChannel(KeyControl.KeyCode.NUM_8.getCode());
    }

    public void pressNumber9() {
        this.remote.selectChannel(KeyControl.KeyCode.NUM_9.getCode());
    }

    public void pressVolumeUp() {
        this.remote.volumeUp();
    }

    public void pressRecord() {
        this.remote.startRecording();
    }

    public void pressToggleSound() {
        this.remote.toggleSound();
    }

    public void pressSkipBack() {
        this.remote.skipBack();
    }

    public void pressPlayPause() {
        this.remote.playPause();
    }

    public void pressRewind() {
        this.remote.rewind();
    }

    public void pressRight() {
        this.remote.right();
    }

    public void pressSearch() {
        this.remote.search();
    }

    public void getAppList(Launcher.AppListListener listener) {
        this.remote.getAppList(listener);
    }

    public void pressOk() {
        this.remote.ok();
    }


    public RemoteController getRemoteDevice() {
        return this.remote;
    }

    public void pressShowSubtitles() {
        this.remote.hideSubtitles();
    }

    public void pressMuteAll() {
        this.remote.muteAll();
    }

    public void pressGreen() {
        this.remote.green();
    }

    public void pressTools() {
        this.remote.tools();
    }

    public void pressYellow() {
        this.remote.yellow();
    }

    public void pressExitFullscreen() {
        this.remote.exitFullscreen();
    }

    /**
     * The only forwarding method here that checks remote for null first.
     */
    public void disconnect() {
        if (remote != null) {
            remote.disconnect();
        }
    }

    public void launchApp(AppInfo appInfo, Launcher.AppLaunchListener appLaunchListener) {
        this.remote.launchApp(appInfo, appLaunchListener);
    }

    public void pressUp() {
        Log.d("dwww", "pressUp ");
        this.remote.up();
    }

    /**
     * AbstractRemote.tap calls ok, so this is an ok press unless the controller overrides tap.
     */
    public void pressTap() {
        this.remote.tap();
    }

    public void pressVolumeDown() {
        this.remote.volumeDown();
    }

    /**
     * gestureEnded becomes drag's reset flag: true clears the anchor and counters and sends no
     * key.
     */
    public void onTouchMove(@NotNull PointF from, PointF to, boolean gestureEnded) {
        this.remote.drag(from, to, gestureEnded);
    }

    public void pressPower() {
        this.remote.togglePower();
    }

    @org.jetbrains.annotations.Nullable
    public void onTouchScroll(
            @NotNull PointF from,
            PointF to
    ) {
        this.remote.scroll(from, to);
    }

    public void pressYoutube() {
        this.remote.openYoutube();
    }

    public void pressAppList() {
        this.remote.openAppList();
    }

    public void showSource() {
        this.remote.selectInput();
    }

    public void pressRed() {
        this.remote.red();
    }

    public void openSettings() {
        this.remote.settings();
    }

    public void pressStop() {
        this.remote.stopApp();
    }

    /**
     * App lists delivered to the manager itself are ignored; getAppList passes the caller's own
     * listener to the controller.
     */
    @Override
    public void onSuccess(List<AppInfo> list) {
    }

    public void onStart() {
    }

    /**
     * Forwards the current controller to the listener; connectDevice calls listener.onConnected
     * directly instead of this method.
     */
    public void onConnected() {
        Log.d("ttttt", "FireTV Connected: " + remote.isConnected());
        Log.d("ttttt", "onSuccess 555555: " + listener);
        if (listener != null) {
            Log.d("ttttt", "onSuccess 66666: " + listener);
            listener.onConnected(remote);
        }
    }

    /**
     * A failure reported to the manager reaches the listener as onConnectError, together with the
     * current controller.
     */
    @Override
    public void onFailure(@NonNull ServiceCommandError serviceCommandError) {
        if (this.listener != null) {
            listener.onConnectError(remote, serviceCommandError);
        }
    }

    /**
     * PIN, error and pairing-success events that reach the manager are ignored; the isFireTv
     * branch of connectDevice handles them with its own listener.
     */
    @Override
    public void onPinDisplay() {
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
    }

    /**
     * Util.runOnUI moves the fixed toast to the main thread, so callers may be on any thread.
     */
    public void onUnauthorized() {
        Util.runOnUI(this::showUnauthorizedError);
    }

    /**
     * KeyRemote calls this when a key cannot be sent because no TV of the expected type is
     * connected. The listener receives it as onRefresh.
     */
    @Override
    public void refresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public void onPaired(@NonNull String message) {

    }

    /**
     * Reported to the listener as a disconnect of the current controller.
     */
    @Override
    public void onHostMissing() {
        if (listener != null) {
            listener.onDisconnected(remote);
        }
    }

    /**
     * onStep has an empty default and nothing in this class calls it; the other callbacks must be
     * implemented.
     */
    public interface RemoteListener {
        void onConnected(RemoteController remote);

        default void onStep(RemoteController remote, int step) {
        }

        void onDisconnected(RemoteController remote);

        void onConnectError(RemoteController remote, ServiceCommandError serviceCommandError);

        /** A connection attempt started. */
        void onShowProgress();

        /** A key could not be sent: the pages refresh their state. */
        void onRefresh();
    }

    /**
     * Called when sendTextDelayed finishes, or after an exception stops the typing.
     */
    public interface Completion {
        void onDone();
    }

}
