package app.remote;

import android.graphics.PointF;

import com.connectsdk.core.AppInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.Launcher;

import org.jetbrains.annotations.NotNull;

/**
 * Interface fields are implicitly public, static and final, so these are compile-time constants
 * shared by every implementation.
 */
public interface RemoteController {
 
  // Constants
  boolean SUPPORTS_PAIRING = true;
  boolean SUPPORTS_INPUT = true;
  String CONTROLLER_TAG = "IRemoteControllerzzz";

    void pauseMedia();

    void sendData(byte[] data);
    void showKeyboard();
    void hideKeyboard();
    void dismiss();
    void setRepeatMode();
    void rewind();
    void startSession();
    void endSession();
    void skipForward();
    void goBack();
    void showHelp();
    void stop();

    void fastForward();
    void disconnect();
    void clearScreen();
    void showMenu();

    void goHome();
    void skipBack();

    void stopApp();
    void drag(PointF p0, PointF p1, boolean mouseMoving);

    void launchAppById(String generatedId);

  void openMenu();

  void displayMedia(String mediaUrl, String iconUrl, String title, AbstractRemote.ConnectListener connectListener);

    void enterFullscreen();
    void exitFullscreen();

  void moveTo(int x, int y, int action);

  void selectInput();
  void stopRecording();
  void mute();
  void refresh();

  void powerOn();
  void powerOff();
  void scrollUp();
  void scrollDown();

  void openUrl(String url);
  void volumeUp();
  void volumeDown();
  void connect(ConnectableDevice connectableDevice, DeviceCallback deviceCallback);
  void setVolumeOffState();

  boolean isConnected();

  void toggleSound();
  void pairDevice();

  void pageUp();
  void pageDown();

  void play();


  void shuffle();

  void nextTrack();
  void prevTrack();

  void selectChannel(int channelNumber);
  void confirm();

  void cancel();

  void moveCursor(PointF p1, PointF p2);
  void seekTo();
  void showInfo();

  void hideInfo();

  void showSubtitles();
  void hideSubtitles();

  void hideMenu();

  void showRemote();

  void hideRemote();

  void resetDevice();

  // Overridden by AbstractRemote and the controllers, and called through this type by RemoteManager.
  void playMedia();
  void hideMenuKey();
  void togglePower();
  void startRecording();
  void requestConnectDevice();
  void playPause();
  void volumeUp2();
  void setMuted();
  void dispose();
  void onOpen();

  void sendText(String text);

  /**
   * The default body does nothing, so an implementation that does not override this never calls
   * the listener, and a caller waiting on it gets neither success nor error.
   */
  default void launchApp(@NotNull AppInfo appInfo, @NotNull Launcher.AppLaunchListener listener) {
  }

  /**
   * As with launchApp, without an override the listener is never invoked and no app list arrives.
   */
  default void getAppList(@NotNull Launcher.AppListListener listener) {
  }

  /**
   * Declares no methods, so any object satisfies it and nothing can be called on it through this
   * type.
   */
  interface DeviceCallback {

  }
}
