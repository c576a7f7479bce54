/*
 * Base controller that the remote implementations extend: most RemoteController commands are empty
 * methods here, so a subclass overrides only the keys its TV understands and the rest do nothing.
 * A few behaviours are shared. drag turns touch movement into up, down, left or right presses,
 * with a counter per direction. selectChannel routes digit key codes to the onNumber0 to onNumber9
 * hooks. showKeyboard, hideInfo and hideSubtitles show a not-supported toast on the main thread.
 * Connection state lives in connectedFlag, which subclasses set and disconnect clears.
 */
package app.remote;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.command.ServiceCommandError;

import app.common.KeyStepCounter;

import com.alroren.tools.universal.tv.remote.control.R;

import androidx.annotation.MainThread;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractRemote implements RemoteController {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Context context;
    public ConnectListener listener;
    public RemoteCallback callback;
    /**
     * Distance of one key step during a drag. Both constructors overwrite this starting value with
     * swipeLimit passed through KeyStepCounter.densityScale for the given context.
     */
    public float swipeThreshold = 20F;
    public final float swipeLimit = 200F;
    /**
     * Press counters for the current drag gesture, one per direction, keyed by the KeyStepCounter
     * key names and set to zero by resetSwipeCounters.
     */
    public HashMap<String, Integer> keyCounts = new HashMap<>();
    public boolean tvPoweredOn = true;
    public boolean pending = false;
    public boolean busy = false;

    /**
     * Shared connection state: subclasses set it, disconnect clears it and isConnected reads it.
     * Being atomic, a write on one thread is seen by reads on others.
     */
    public final AtomicBoolean connectedFlag = new AtomicBoolean(false);

    /**
     * Both constructors compute swipeThreshold and zero the counters before any drag; this one
     * also stores the callback, which the other constructor leaves null.
     */
    public AbstractRemote(Context context, RemoteCallback callback) {
        this.context = context;
        this.callback = callback;
        swipeThreshold = KeyStepCounter.densityScale(context, swipeLimit);
        this.resetSwipeCounters();
    }

    public AbstractRemote(Context context) {
        this.context = context;
        swipeThreshold = KeyStepCounter.densityScale(context, swipeLimit);
        this.resetSwipeCounters();
    }

    /**
     * Builds the toast from the stored context; showToastOnUi wraps it so that it runs on the main
     * thread.
     */
    private void showToast(String it) {
        Context context = this.context;
        Toast.makeText(context, it, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendData(byte[] data) {
    }

    @Override
    public void playMedia() {
    }

    public void onNumber0() {
    }

    @Override
    public void tap() {
        // Unless overridden, a tap performs whatever ok does in the subclass.
        ok();
    }

    public void onNumber1() {
    }

    public void onNumber2() {
    }

    public void onNumber3() {
    }

    public void onNumber4() {
    }

    /**
     * Empties the map, then puts a zero for each of the four directions, so a new gesture starts
     * with every direction allowed to fire.
     */
    public final void resetSwipeCounters() {
        this.keyCounts.clear();
        this.keyCounts.put(KeyStepCounter.getRightKey(), 0);
        this.keyCounts.put(KeyStepCounter.LEFT_KEY, 0);
        this.keyCounts.put(KeyStepCounter.DOWN_KEY, 0);
        this.keyCounts.put(KeyStepCounter.UP_KEY, 0);
    }

    /**
     * Anchor of the current drag; (0,0) means unset, so the next drag call replaces it with from.
     * A touch exactly at (0,0) is treated the same way.
     */
    public PointF lastPoint = new PointF(0, 0);

    /**
     * Converts movement since the anchor into whole steps of swipeThreshold along the larger axis;
     * equal distances count as horizontal. Example with a threshold of 100: anchor (10,10) and to
     * (15,130) give dy 120, which is one step, so down() fires and the anchor moves to to. With
     * reset true the anchor and counters are cleared and no key fires.
     */
    @Override
    public void drag(PointF from, PointF to, boolean reset) {

        if (reset) {
            this.lastPoint = new PointF(0, 0);
            this.resetSwipeCounters();
        } else {

            if (this.lastPoint.x == 0F && this.lastPoint.y == 0F) {
                this.lastPoint = from;
            }

            // True when the vertical distance is larger. In that branch, positive y calls down
            // and negative y calls up.
            boolean isVerticalSwipe = Math.abs(to.x - this.lastPoint.x) < Math.abs(to.y - lastPoint.y);

            if (isVerticalSwipe) {
                // The cast truncates toward zero, so 0.9 steps give 0 and no key, while -1.2 steps
                // give -1, which counts as up.
                int stepCountY = (int) ((to.y - this.lastPoint.y) / this.swipeThreshold);
                if (stepCountY >= 1) {
                    // A direction fires only while its counter is below 1, and the counter is
                    // incremented when it fires. Further movement that way is then ignored until a
                    // reset, but the opposite direction can still fire once.
                    if ((KeyStepCounter.getDownStepCount(this.keyCounts) < 1)) {
                        this.down();
                        this.lastPoint = to;
                        KeyStepCounter.incrementDownStepCount(this.keyCounts);
                    }
                } else if (stepCountY <= -1) {
                    if ((KeyStepCounter.getUpStepCount(this.keyCounts) < 1)) {
                        this.up();
                        KeyStepCounter.incrementUpStepCount(this.keyCounts);
                        this.lastPoint = to;
                    }
                }

            } else {
                // Moving right calls right and moving left calls left. The anchor moves only
                // when a key actually fires.
                int stepCountX = (int) ((to.x - this.lastPoint.x) / this.swipeThreshold);
                if (stepCountX >= 1) {
                    if ((KeyStepCounter.getRightStepCount(this.keyCounts) < 1)) {
                        this.right();
                        KeyStepCounter.incrementRightStepCount(this.keyCounts);
                        this.lastPoint = to;
                        return;
                    }
                } else if (stepCountX <= -1 && (KeyStepCounter.getLeftStepCount(this.keyCounts) < 1)) {
                    this.left();
                    KeyStepCounter.incrementLeftStepCount(this.keyCounts);
                    this.lastPoint = to;
                }
            }
        }
    }

    public void onNumber5() {
    }

    @Override
    public void setVoiceConfig(int sampleRate, int channelConfig, int audioFormat) {
    }

    /**
     * Turns the raw code into a KeyControl.KeyCode and calls the matching onNumber hook; codes
     * other than NUM_0 to NUM_9 do nothing. The hooks are empty here, so digits reach the TV only
     * in subclasses that override them, such as KeyRemote.
     */
    @Override
    public void selectChannel(int keyCode) {
        KeyControl.KeyCode code = KeyControl.KeyCode.createFromInteger(keyCode);
        switch (code) {
            case NUM_0:
                onNumber0();
                break;
            case NUM_1:
                onNumber1();
                break;
            case NUM_2:
                onNumber2();
                break;
            case NUM_3:
                onNumber3();
                break;
            case NUM_4:
                onNumber4();
                break;
            case NUM_5:
                onNumber5();
                break;
            case NUM_6:
                onNumber6();
                break;
            case NUM_7:
                onNumber7();
                break;
            case NUM_8:
                onNumber8();
                break;
            case NUM_9:
                onNumber9();
                break;
            default:
                break;
        }
    }

    @Override
    public void muteAll() {
    }

    @Override
    public void requestConnectDevice() {
    }

    @Override
    public void dash() {
    }

    @Override
    public void info() {
    }

    @Override
    public void connect(ConnectableDevice info, RemoteController.DeviceCallback callback) {
    }

    @Override
    public void openUrl(String url) {
    }

    public void onNumber6() {
    }

    public void onNumber7() {
    }

    public void onNumber8() {
    }

    public void onNumber9() {
    }

    @Override
    public void channelUp() {
    }

    @Override
    public void channelDown() {
    }


    @Override
    public void backspace() {
    }

    public void setListener(ConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void togglePower() {
    }

    @Override
    public void powerOn() {
    }

    @Override
    public void powerOff() {
    }

    /**
     * Util.runOnUI moves the toast to the main thread, so this can be called from any thread.
     */
    public void showToastOnUi(String msg) {
        Util.runOnUI(() -> {
            showToast(msg);
        });
    }

    @Override
    public void skipBack() {
    }

    @Override
    public void nextTrack() {
    }

    @Override
    public void startVoice() {
    }

    @Override
    public void startRecording() {
    }

    @Override
    public void shuffle() {
    }

    @Override
    public void goBack() {
    }

    @Override
    public void blue() {
    }

    @Override
    public void tools() {
    }

    @Override
    public void green() {
    }

    @Override
    public void showRemote() {
    }

    @Override
    public void openYoutube() {
    }

    /**
     * Sends nothing and shows the not_supported string instead; hideInfo and hideSubtitles behave
     * the same unless a subclass overrides them.
     */
    @Override
    public void showKeyboard() {
        showToastOnUi(context.getString(R.string.not_supported));

    }

    /**
     * Only clears the flag; the drag anchor, the counters and the listener are left as they are.
     */
    @Override
    public void disconnect() {
        connectedFlag.set(false);
    }

    @Override
    public boolean isConnected() {
        return connectedFlag.get();
    }

    @Override
    public void guide() {
    }

    @Override
    public void hideInfo() {
        showToastOnUi(context.getString(R.string.not_supported));
    }

    @Override
    public void hideSubtitles() {
        showToastOnUi(context.getString(R.string.not_supported));
    }

    @Override
    public void toggleSound() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void volumeDown() {
    }

    @Override
    public void startSession() {
    }

    @Override
    public void yellow() {
    }

    @Override
    public void launchAppById(String appId) {
    }

    @Override
    public void enterFullscreen() {
    }

    @Override
    public void exitFullscreen() {
    }

    @Override
    public void displayMedia(String url, String mediaUrl, String mimeType, ConnectListener connectListener) {
    }

    @Override
    public void red() {
    }

    @Override
    public void rewind() {
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void fastForward() {
    }

    @Override
    public void menu() {
    }

    @Override
    public void ok() {
    }

    @Override
    public void home() {
    }

    @Override
    public void stopApp() {
    }

    @Override
    public void selectInput() {
    }

    @Override
    public void right() {
    }

    @Override
    public void up() {
    }

    @Override
    public void enter() {
    }

    @Override
    public void openAppList() {
    }

    @Override
    public void setVolumeOffState() {
    }

    @Override
    public void stopVoice() {
    }

    @Override
    public void down() {
    }

    @Override
    public void left() {
    }

    @Override
    public void prevTrack() {
    }

    @Override
    public void back() {
    }

    @Override
    public void settings() {
    }

    @Override
    public void mute() {
    }

    @Override
    public void hideRemote() {
    }

    @Override
    public void playPause() {
    }

    @Override
    public void volumeUp() {
    }

    @Override
    public void search() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void scroll(PointF from, PointF to) {
    }

    @Override
    public void sendText(String text) {
    }

    /**
     * onConnectFailed and onProgress have empty defaults. The PIN request, the pairing failure code
     * and the two connection outcomes must be implemented.
     */
    public interface ConnectListener extends RemoteController.DeviceCallback {
        @MainThread
        default void onConnectFailed(ServiceCommandError error) {
        }

        @MainThread
        default void onProgress(int value) {
        }

        /** The TV shows a PIN that the user must type. */
        @MainThread
        void onPinRequired();

        /** Pairing failed with this code (e.g. 403 for a wrong PIN). */
        @MainThread
        void onConnectCode(int code);

        /**
         * RemoteManager's isFireTv connect flow calls this after storing the session name from the
         * pairing.
         */
        @MainThread
        void onConnected();

        /**
         * RemoteManager.connectDevice also calls this for devices that match none of its type
         * checks.
         */
        @MainThread
        void onConnectionFailed();
    }

}
