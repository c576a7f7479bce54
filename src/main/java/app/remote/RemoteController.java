/*
 * Declares the operations a remote controller for a connectable device offers: key presses,
 * navigation, media, volume and channel commands, pointer gestures, text and voice input, app
 * launching and connection handling. Connection methods (connect, isConnected, disconnect,
 * dispose) sit beside the command methods, and the interface itself enforces no call order between
 * them.
 */
package app.remote;

import android.graphics.PointF;

import com.connectsdk.core.AppInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.Launcher;

import org.jetbrains.annotations.NotNull;

public interface RemoteController {
 
  // Constants
  boolean SUPPORTS_PAIRING = true;
  /**
   * Fields declared in an interface are implicitly public static final, so these are compile-time
   * constants shared by every implementation.
   */
  boolean SUPPORTS_INPUT = true;
  String CONTROLLER_TAG = "IRemoteControllerzzz";

    void red();

    void sendData(byte[] data);
    void showKeyboard();
    void rewind();
    void dismiss();
    void blue();
    void fastForward();
    void startSession();
    void yellow();
    void menu();
    void goBack();
    void ok();
    void home();

    void tap();
    void disconnect();
    void channelDown();
    void tools();

    void startVoice();
    void skipBack();

    void stopApp();
    void drag(PointF from, PointF to, boolean gestureEnded);

    void launchAppById(String generatedId);

  void green();

  void displayMedia(String mediaUrl, String iconUrl, String title, AbstractRemote.ConnectListener connectListener);

    void enterFullscreen();
    void exitFullscreen();

  void setVoiceConfig(int sampleRate, int channelConfig, int audioFormat);

  void selectInput();
  void nextTrack();
  void muteAll();
  void right();

  void powerOn();
  void powerOff();
  void up();
  void enter();

  void openUrl(String url);
  void info();
  void openAppList();
  void connect(ConnectableDevice connectableDevice, DeviceCallback deviceCallback);
  void setVolumeOffState();

  boolean isConnected();

  void toggleSound();
  void openYoutube();

  void stopVoice();
  void down();

  void left();


  void shuffle();

  void dash();
  void prevTrack();

  void selectChannel(int channelNumber);
  void volumeDown();

  void exit();

  void scroll(PointF from, PointF to);
  void back();
  void guide();

  void hideInfo();

  void settings();
  void hideSubtitles();

  void mute();

  void showRemote();

  void hideRemote();

  void channelUp();

  // Overridden by AbstractRemote and the controllers, and called through this type by RemoteManager.
  void playMedia();
  void backspace();
  void togglePower();
  void startRecording();
  void requestConnectDevice();
  void playPause();
  void volumeUp();
  void search();
  void dispose();
  void onOpen();

  void sendText(String text);

  /**
   * The default body does nothing, so an implementation that does not override it never calls the
   * listener, and a caller waiting on that callback gets no result.
   */
  default void launchApp(@NotNull AppInfo appInfo, @NotNull Launcher.AppLaunchListener listener) {
  }

  /**
   * Same as launchApp: without an override the listener is never invoked.
   */
  default void getAppList(@NotNull Launcher.AppListListener listener) {
  }

  /**
   * Declares no methods, so through this type connect can only receive the callback and cannot
   * call anything on it.
   */
  interface DeviceCallback {

  }
}
