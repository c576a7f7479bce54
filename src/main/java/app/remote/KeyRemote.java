/*
 * Controller that sends each remote key as a request built by DialUrls and KeyCommand. Most
 * commands map to one RemoteKey, while digits and typed characters use RemoteKey.LIT_ with the
 * character appended. Every key goes through sendKeyRaw, which checks the shared
 * TVConnectSingleton state, builds the URL and parameter, and hands the request to sendRequest to
 * run off the main thread. App listing and launching skip that path and use the shared device's
 * Launcher capability. When no suitable TV is connected, no key is sent and the RemoteCallback is
 * asked to refresh instead.
 */
package app.remote;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.util.Log;

import androidx.annotation.NonNull;

import app.common.VibrationHelper;

import app.device.DialUrls;
import app.device.QueryTask;
import app.device.QueryCommand;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.Launcher;

import core.cast.TVConnectSingleton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.Locale;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import keypress.BaseRenewer;
import keypress.RemoteKey;

import commands.KeyCommand;

public class KeyRemote extends AbstractRemote implements Consumer {

    /**
     * Intent action broadcast through the context after back and home.
     */
    public static final String UPDATE_DEVICE_ACTION = "jdoe.media.romote.UPDATE_DEVICE";
    /**
     * Power state kept only in this object, starting as on; only togglePower changes it.
     */
    public boolean powerOn = true;

    /**
     * Marks the controller connected at once; whether a key can actually go out is checked again
     * on every key in sendKeyRaw.
     */
    public KeyRemote(Context context, RemoteCallback callback) {
        super(context, callback);
        connectedFlag.set(true);
    }

    @Override
    public void back() {
        // The broadcast goes out even when sendKeyRaw sent nothing and asked for a refresh
        // instead.
        sendKey(RemoteKey.BACK);
        this.context.sendBroadcast(new Intent(UPDATE_DEVICE_ACTION));
    }

    @Override
    public void right() {
        sendKey(RemoteKey.RIGHT);
    }

    @Override
    public void left() {
        sendKey(RemoteKey.LEFT);
    }

    @Override
    public void home() {
        sendKey(RemoteKey.HOME);
        this.context.sendBroadcast(new Intent(UPDATE_DEVICE_ACTION));
    }

    @Override
    public void up() {
        sendKey(RemoteKey.UP);
    }

    @Override
    public void enter() {
        // Sent without vibration, like backspace and typed characters.
        sendKeyRaw(RemoteKey.ENTER, "", false);
    }

    @Override
    public void down() {
        sendKey(RemoteKey.DOWN);
    }

    @Override
    public void fastForward() {
            sendKey(RemoteKey.FWD);
    }

    @Override
    public void channelUp() { sendKey(RemoteKey.CHANNELUP);
    }

    @Override
    public void channelDown() {
        sendKey(RemoteKey.CHANNELDOWN);
    }

    @Override
    public void backspace() {
        sendKeyRaw(RemoteKey.BACKSPACE, "", false);
    }

    @Override
    public void togglePower() {
        // The state flips before sending, so with powerOn starting true the first call sends
        // POWER_OFF and the second sends POWER_ON.
        powerOn = !powerOn;
        if (powerOn) {
            sendKey(RemoteKey.POWER_ON);
        } else {
            sendKey(RemoteKey.POWER_OFF);
        }
    }

    @Override
    public void powerOff() {
        // Only vibrates; no key request is built.
        VibrationHelper.vibrateShort(this.context);
    }

    @Override
    public void volumeUp() {
        sendKey(RemoteKey.VOLUME_UP);
    }

    @Override
    public void volumeDown() {
        sendKey(RemoteKey.VOLUME_DOWN);
    }

    @Override
    public void mute() {
        sendKey(RemoteKey.VOLUME_MUTE);
    }

    @Override
    public void playPause() {
        sendKey(RemoteKey.PLAY);
    }
    
    @Override
    public void menu() {
    }

    @Override
    public void info() {
        sendKey(RemoteKey.INFO);
    }

    @Override
    public void dash() {
    }

    @Override
    public void hideSubtitles() {
        sendKey(RemoteKey.INTANT_REPLAY);
    }

    @Override
    public void search() {
        sendKey(RemoteKey.SEARCH);
    }

    @Override
    public void ok() {
        sendKey(RemoteKey.SELECT);
    }

    @Override
    public void rewind() {
        sendKey(RemoteKey.REV);
    }

    @Override
    public void hideInfo() {
        sendKey(RemoteKey.SEARCH);
    }

    /**
     * Uses the Launcher capability of the shared device instead of a key request. If there is no
     * device or no Launcher, nothing is launched and the listener is never called.
     */
    @Override
    public void launchApp(@NonNull AppInfo appInfo, @NonNull Launcher.AppLaunchListener listener) {
        VibrationHelper.vibrateShort(this.context);
        if (TVConnectSingleton.getInstance().device == null) return;
        Launcher launcher = TVConnectSingleton.getInstance().device.getCapability(Launcher.class);
        if(launcher!=null){
            launcher.launchApp(appInfo.getId(), listener);
        }
    }

    /**
     * Same lookup as launchApp; with no device or no Launcher, the listener gets no list.
     */
    @Override
    public void getAppList(@NonNull Launcher.AppListListener listener) {
        if (TVConnectSingleton.getInstance().device == null) return;
        Launcher launcher = TVConnectSingleton.getInstance().device.getCapability(Launcher.class);
        if(launcher!=null){
            launcher.getAppList(listener);
        }
    }

    @Override
    public void enterFullscreen() {
        // The LIT_ key with "%20" as its argument and no vibration; sendText calls this for each
        // space.
        sendKeyRaw(RemoteKey.LIT_, "%20", false);
    }

    @Override
    public void onNumber0() {
        // Builds LIT_'s code followed by "0" and vibrates; AbstractRemote.selectChannel routes
        // NUM_0 here, and the other digits follow the same pattern.
        sendKeyWithArg(RemoteKey.LIT_, "0");
    }

    @Override
    public void onNumber1() {
        sendKeyWithArg(RemoteKey.LIT_, "1");
    }

    @Override
    public void onNumber2() {
        sendKeyWithArg(RemoteKey.LIT_, "2");
    }

    @Override
    public void onNumber3() {
        sendKeyWithArg(RemoteKey.LIT_, "3");
    }

    @Override
    public void onNumber4() {
        sendKeyWithArg(RemoteKey.LIT_, "4");
    }

    @Override
    public void onNumber5() {
        sendKeyWithArg(RemoteKey.LIT_, "5");
    }

    @Override
    public void onNumber6() {
        sendKeyWithArg(RemoteKey.LIT_, "6");
    }

    @Override
    public void onNumber7() {
        sendKeyWithArg(RemoteKey.LIT_, "7");
    }

    @Override
    public void onNumber8() {
        sendKeyWithArg(RemoteKey.LIT_, "8");
    }

    @Override
    public void onNumber9() {
        sendKeyWithArg(RemoteKey.LIT_, "9");
    }

    @Override
    public void sendText(String text) {
        // Each character is sent in turn, a space as "%20". For "  ab", two spaces, 'a' and 'b'
        // are sent.
        for (int i = 0; i < text.length(); i++) {
            String currentChar = String.valueOf(text.charAt(i));
            if (!currentChar.equals(" ")) {
                sendKeyRaw(RemoteKey.LIT_, currentChar, false);
                continue;
            }
            enterFullscreen();
        }
    }

    @Override
    public void scroll(PointF lastPoint, PointF point) {

    }

    /**
     * Subscriber for the results of sendRequest; it only writes a debug log and feeds nothing back
     * into the remote.
     */
    @Override
    public void accept(Object o) throws Exception {
        Log.d("ttttt", "accept: " + o);
    }

    public final void sendKey(RemoteKey key) {
        sendKeyWithArg(key, "");
    }

    public final void sendKeyWithArg(RemoteKey key, String arg) {
        sendKeyRaw(key, arg, true);
    }

    /**
     * Sends only when TVConnectSingleton reports a connected TV that is not of the websocket type.
     * The parameter is key.code with arg appended, formatted with Locale.US; for example,
     * onNumber7 gives LIT_'s code followed by "7". Otherwise callback.refresh runs, which
     * RemoteManager forwards to its listener as onRefresh; with a null callback the key is dropped
     * without notice.
     */
    public final void sendKeyRaw (RemoteKey key, String arg, boolean vibrate) {

        if(TVConnectSingleton.getInstance().isTvConnected() && !TVConnectSingleton.getInstance().isWsType()) {

            if (vibrate) {
                VibrationHelper.vibrateShort(this.context);
            }
            String url = DialUrls.buildBaseUrl(this.context, TVConnectSingleton.getInstance().device);
            String param = String.format(Locale.US, "%s%s", key.code, arg);

            KeyCommand dpadKeyCommand = new KeyCommand(url, param);
            BaseRenewer renewer = new BaseRenewer(dpadKeyCommand, null);
            sendRequest(renewer, QueryCommand.keypress);
        } else {
            RemoteCallback callback = this.callback;
            if (callback != null) {
                callback.refresh();
            }
        }
    }

    /**
     * QueryTask runs on the io scheduler and its result is delivered to accept on the main thread.
     * Nothing is sent when the context or its application context is null.
     */
    public final void sendRequest(BaseRenewer renewer, QueryCommand type){
        if (this.context != null && this.context.getApplicationContext() != null) {
            Observable.fromCallable(new QueryTask(this.context, renewer, type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::accept);
        }
    }

}
