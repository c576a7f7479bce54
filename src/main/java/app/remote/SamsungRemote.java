/*
 * Every key press goes through sendKey, which vibrates briefly and then passes the Samsung key
 * name to the websocket client. The connection state is taken from the client alone: isConnected
 * is whether its socket is open, and disconnect closes it after the base class is done. Text entry
 * and the app list go straight to the client without a vibration. Launching an app vibrates, sends
 * the app id, and reports success at once.
 */
package app.remote;

import android.content.Context;

import androidx.annotation.NonNull;

import com.connectsdk.core.AppInfo;
import com.connectsdk.core.Util;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.sessions.LaunchSession;

import app.common.VibrationHelper;

import remote.RemoteClient;

/**
 * The Samsung TV controller: each remote method sends the Samsung key its counterparts in the other
 * controllers send (see KeyRemote), over the RemoteClient websocket.
 */
public class SamsungRemote extends AbstractRemote {
    public final RemoteClient client;

    public SamsungRemote(Context context, RemoteClient client) {
        super(context);
        this.client = client;
    }

    /**
     * Calls back into the client on the caller's thread. The vibration comes first, so it happens
     * even when the socket is closed.
     */
    public final void sendKey(String key) {
        VibrationHelper.vibrateShort(context);
        client.sendKey(key);
    }

    @Override
    public boolean isConnected() {
        return client.isOpen();
    }

    @Override
    public void disconnect() {
        // Runs the base class's teardown before the socket is closed.
        super.disconnect();
        client.close();
    }

    @Override
    public void back() {
        sendKey("KEY_RETURN");
    }

    @Override
    public void right() {
        sendKey("KEY_RIGHT");
    }

    @Override
    public void left() {
        sendKey("KEY_LEFT");
    }

    @Override
    public void home() {
        sendKey("KEY_HOME");
    }

    /**
     * Unlike back, which sends KEY_RETURN, this sends KEY_EXIT.
     */
    @Override
    public void exit() {
        sendKey("KEY_EXIT");
    }

    /**
     * Sends the same key as menu.
     */
    @Override
    public void settings() {
        sendKey("KEY_MENU");
    }

    @Override
    public void tools() {
        sendKey("KEY_TOOLS");
    }

    @Override
    public void stopApp() {
        sendKey("KEY_STOP");
    }

    @Override
    public void up() {
        sendKey("KEY_UP");
    }

    @Override
    public void down() {
        sendKey("KEY_DOWN");
    }

    /**
     * Sends the same key as enter, so both buttons act alike on the TV.
     */
    @Override
    public void ok() {
        sendKey("KEY_ENTER");
    }

    @Override
    public void enter() {
        sendKey("KEY_ENTER");
    }

    @Override
    public void fastForward() {
        sendKey("KEY_FF");
    }

    @Override
    public void rewind() {
        sendKey("KEY_REWIND");
    }

    @Override
    public void channelUp() {
        sendKey("KEY_CHUP");
    }

    @Override
    public void channelDown() {
        sendKey("KEY_CHDOWN");
    }

    @Override
    public void info() {
        sendKey("KEY_INFO");
    }

    @Override
    public void volumeUp() {
        sendKey("KEY_VOLUP");
    }

    @Override
    public void volumeDown() {
        sendKey("KEY_VOLDOWN");
    }

    @Override
    public void mute() {
        sendKey("KEY_MUTE");
    }

    @Override
    public void search() {
        sendKey("KEY_SEARCH");
    }

    @Override
    public void togglePower() {
        sendKey("KEY_POWER");
    }

    /**
     * Always sends KEY_PLAY. No play state is kept here to choose between play and pause.
     */
    @Override
    public void playPause() {
        sendKey("KEY_PLAY");
    }

    @Override
    public void backspace() {
        sendKey("KEY_BACKSPACE");
    }

    @Override
    public void menu() {
        sendKey("KEY_MENU");
    }

    @Override
    public void guide() {
        sendKey("KEY_GUIDE");
    }

    /**
     * Samsung names this key KEY_CYAN.
     */
    @Override
    public void blue() {
        sendKey("KEY_CYAN");
    }

    @Override
    public void green() {
        sendKey("KEY_GREEN");
    }

    @Override
    public void yellow() {
        sendKey("KEY_YELLOW");
    }

    @Override
    public void red() {
        sendKey("KEY_RED");
    }

    @Override
    public void selectInput() {
        sendKey("KEY_SOURCE");
    }

    /**
     * Each digit n sends KEY_n, so onNumber7 sends KEY_7.
     */
    @Override
    public void onNumber0() {
        sendKey("KEY_0");
    }

    @Override
    public void onNumber1() {
        sendKey("KEY_1");
    }

    @Override
    public void onNumber2() {
        sendKey("KEY_2");
    }

    @Override
    public void onNumber3() {
        sendKey("KEY_3");
    }

    @Override
    public void onNumber4() {
        sendKey("KEY_4");
    }

    @Override
    public void onNumber5() {
        sendKey("KEY_5");
    }

    @Override
    public void onNumber6() {
        sendKey("KEY_6");
    }

    @Override
    public void onNumber7() {
        sendKey("KEY_7");
    }

    @Override
    public void onNumber8() {
        sendKey("KEY_8");
    }

    @Override
    public void onNumber9() {
        sendKey("KEY_9");
    }

    /**
     * Text is sent as a whole, with no vibration.
     */
    @Override
    public void sendText(String text) {
        client.sendText(text);
    }

    @Override
    public void getAppList(@NonNull Launcher.AppListListener listener) {
        client.requestAppList(listener);
    }

    /**
     * Success is posted right after the launch is sent, with a LaunchSession built from the app
     * id. It does not wait for the TV to confirm the launch.
     */
    @Override
    public void launchApp(@NonNull AppInfo appInfo, @NonNull Launcher.AppLaunchListener listener) {
        VibrationHelper.vibrateShort(context);
        client.launchApp(appInfo.getId());
        Util.postSuccess(listener, new LaunchSession(appInfo.getId()));
    }
}
