/*
 * Drives a connected TV through Connect SDK capabilities by routing the base remote's button and
 * gesture callbacks into sendKey, sendMediaKey, sendVolumeKey, sendTvCommand, mouse or text-input
 * calls. Those send helpers look up their capability from TVConnectSingleton's current device on
 * every call and do nothing when the device or capability is missing. The mouse, text-input,
 * launcher and input accessors instead resolve their capability once through a lazy and reuse it.
 * Commands that pass this report to the empty onSuccess and onError below, so their results are
 * dropped. State kept across calls is the playing flag, the inherited tvPoweredOn flag and the
 * single text-input status subscription.
 */
package app.remote;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import com.connectsdk.core.AppInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.ExternalInputControl;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MouseControl;
import com.connectsdk.service.capability.PowerControl;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.common.VibrationHelper;

import core.cast.TVConnectSingleton;

public final class LgRemote extends AbstractRemote implements ResponseListener<Object> {
    /**
     * Local guess of the play state: it starts true, is flipped by each PLAY toggle, and decides
     * the command when the play-state query fails.
     */
    public boolean playing;
    /**
     * Each lazy runs its provider on the first getValue and keeps the result, null included, so a
     * capability missing at that moment stays null for the lifetime of this remote.
     */
    public final Lazy mouseLazy = LazyKt.lazy(MouseLazy.INSTANCE);
    public final Lazy inputLazy = LazyKt.lazy(ExternalInputLazy.INSTANCE);
    public final Lazy launcherLazy = LazyKt.lazy(LauncherLazy.INSTANCE);
    public final Lazy textInputLazy = LazyKt.lazy(TextInputLazy.INSTANCE);
    /**
     * Assigned in the constructor because it needs the context; density() reads it as the divisor
     * for drag and scroll deltas.
     */
    public final Lazy densityLazy;
    /**
     * Holds only the most recent text-input status subscription; it stays null until enter,
     * sendText or backspace first subscribes.
     */
    private ServiceSubscription<TextInputControl.TextInputStatusListener> textInputSubscription;


    /**
     * Actions without a branch in sendMediaKey, such as SEEK, reach its default case and send
     * nothing.
     */
    public static enum MediaAction {
        PLAY,
        STOP,
        REWIND,
        FAST_FORWARD,
        SEEK,
        PREVIOUS,
        NEXT;
    }


    /**
     * sendKey handles the navigation, colour, info and input keys. MUTED, UN_MUTED and the VOLUME_
     * constants are acted on only by sendVolumeKey and reach the default case in sendKey.
     */
    public static enum KeyAction {
        UP,
        DOWN,
        LEFT,
        RIGHT,
        OK,
        BACK,
        HOME,
        MUTED,
        UN_MUTED,
        VOLUME_UP,
        VOLUME_DOWN,
        VOLUME_SET,
        EXIT,
        SEARCH,
        INFO,
        INPUT,
        YELLOW,
        RED,
        BLUE,
        GREEN,
        DASH;
    }

    public final float density() {
        // The lazy holds a boxed Float, unboxed here through Number; the first call computes it
        // from the constructor's context.
        return ((Number) this.densityLazy.getValue()).floatValue();
    }

    public final TextInputControl textInputControl() {
        // Returns the cached lazy value, which is null when no text-input capability existed at
        // first access, so every caller null-checks it.
        return (TextInputControl) this.textInputLazy.getValue();
    }

    /** Ends the previous status subscription, so only the newest listener stays subscribed. */
    private void resubscribeTextInputStatus(TextInputControl textInput, TextInputControl.TextInputStatusListener listener) {
        // With no earlier subscription this step is skipped and the new listener simply
        // subscribes.
        if (this.textInputSubscription != null) {
            // Ending the earlier subscription first keeps a single live listener; without it each
            // key press would leave one more subscription active.
            this.textInputSubscription.unsubscribe();
        }
        this.textInputSubscription = textInput.subscribeTextInputStatus(listener);
    }

    public final MouseControl mouseControl() {
        return (MouseControl) this.mouseLazy.getValue();
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    public final void launchAppById(@NotNull final String id, @NotNull final Launcher.AppLaunchListener appLaunchListener) {
        // Resolves the launcher from the current device on every call rather than through
        // launcherLazy; with no device or launcher the listener is never called.
        ConnectableDevice device = TVConnectSingleton.Companion.getInstance().device;
        Launcher launcher = device != null ? device.getCapability(Launcher.class) : null;
        if (launcher != null) {
            launcher.launchApp(id, appLaunchListener);
        }

    }

    public LgRemote(@Nullable Context context) {
        super(context);
        // Marks the remote as connected as soon as it is built, whether or not a device is
        // present.
        connectedFlag.set(true);

        ConnectableDevice device = TVConnectSingleton.Companion.getInstance().device;
        if (device != null) {
            device.getCapability(Launcher.class);
        }
        Log.d("dwww", "getProgramList 111");

        // Built after super so the lambda captures the same context the base class got; density is
        // not computed until its first use.
        this.densityLazy = LazyKt.lazy(new DensityLazy(context));
        // Starting as true means a failed first play-state query leads to a pause.
        this.playing = true;
    }

    public final void sendKey(KeyAction kAction) {
        // The vibration happens even when there is no key control, so the press is felt although
        // nothing is sent.
        VibrationHelper.vibrateShort(this.context);
        ConnectableDevice device = TVConnectSingleton.Companion.getInstance().device;
        KeyControl keyControl;
        if (device != null) {
            keyControl = device.getCapability(KeyControl.class);
        } else {
            keyControl = null;
        }

        // Each case sends one key, then leaves the switch; the inner break in some branches exits
        // at the same point as the outer one.
        switch (kAction) {
            case UP: {
                if (keyControl != null) {
                    keyControl.up(this);
                }
                break;
            }
            case DOWN:
                if (keyControl != null) {
                    keyControl.down(this);
                    break;
                }
                break;
            case LEFT:
                if (keyControl != null) {
                    keyControl.left(this);
                    break;

                }
                break;
            case RIGHT:
                if (keyControl != null) {
                    keyControl.right(this);
                    break;
                }
                break;
            case OK:
                if (keyControl != null) {
                    // OK is sent as the ENTER key code, since no dedicated method is called for
                    // it.
                    keyControl.sendKeyCode(KeyControl.KeyCode.ENTER, this);
                    break;

                }
                break;
            case BACK:
                if (keyControl != null) {
                    keyControl.back(this);
                    break;

                }
                break;
            case HOME:
                if (keyControl != null) {
                    keyControl.home(this);
                }
                break;
            case SEARCH:
                if (keyControl != null) {
                    keyControl.sendKeyCode(KeyControl.KeyCode.SEARCH, this);
                    break;
                }
                break;
            case EXIT:
                if (keyControl != null) {
                    keyControl.sendKeyCode(KeyControl.KeyCode.EXIT, this);
                }
                break;
            case INFO:
                if (keyControl != null) {
                    keyControl.sendKeyCode(KeyControl.KeyCode.INFO, this);
                    break;
                }
                break;
            case INPUT:
                if (keyControl != null) {
                    keyControl.sendKeyCode(KeyControl.KeyCode.INPUT, this);
                    break;

                }
                break;
            case YELLOW:
                if (keyControl != null) {
                    keyControl.sendKeyCode(KeyControl.KeyCode.YELLOW, this);
                    break;

                }
                break;
            case RED:
                if (keyControl != null) {
                    keyControl.sendKeyCode(KeyControl.KeyCode.RED, this);
                    break;

                }
                break;
            case DASH:
                if (keyControl != null) {
                    keyControl.sendKeyCode(KeyControl.KeyCode.DASH, this);
                }
                break;
            case GREEN:
                if (keyControl != null) {
                    keyControl.sendKeyCode(KeyControl.KeyCode.GREEN, this);
                    break;

                }
                break;
            case BLUE:
                if (keyControl != null) {
                    keyControl.sendKeyCode(KeyControl.KeyCode.BLUE, this);
                    break;

                }
                break;
            default:
                break;
        }

    }

    public final void sendMediaKey(MediaAction mAction) {
        // Vibration comes before the capability lookup, so it also happens when no media control
        // is available.
        VibrationHelper.vibrateShort(this.context);
        ConnectableDevice device = TVConnectSingleton.Companion.getInstance().device;

        MediaControl mediaControl;
        if (device != null) {
            mediaControl = device.getCapability(MediaControl.class);
        } else {
            mediaControl = null;
        }

        switch (mAction) {
            // PLAY works as a toggle: it asks the TV for its play state and sends the opposite
            // command, then updates playing to match.
            case PLAY: {
                if (mediaControl != null) {
                    final MediaControl control = mediaControl;
                    mediaControl.getPlayState(new MediaControl.PlayStateListener() {
                        @Override
                        public void onSuccess(@Nullable MediaControl.PlayStateStatus it) {
                            // A null state, or any state other than Playing and Paused, sends
                            // nothing and leaves playing unchanged.
                            if (it != null) {
                                switch (it) {
                                    case Playing: {
                                        control.pause(LgRemote.this);
                                        playing = false;
                                        break;
                                    }
                                    case Paused: {
                                        control.play(LgRemote.this);
                                        playing = true;
                                        break;
                                    }
                                    default:
                                       break;
                                }
                            }


                        }

                        @Override
                        public void onError(@Nullable ServiceCommandError error) {
                            // When the query fails the local flag decides instead: with playing
                            // true it pauses, otherwise it plays, and the flag is flipped either
                            // way.
                            if (playing) {
                                control.pause(LgRemote.this);
                                playing = false;
                            } else {
                                control.play(LgRemote.this);
                                playing = true;
                            }

                        }
                    });
                }



                break;
            }
            case STOP:
                if (mediaControl != null) {
                    // The remaining media actions are forwarded directly, and their results go to
                    // this class's empty listener.
                    mediaControl.stop(this);
                }
                break;
            case REWIND:
                if (mediaControl != null) {
                    mediaControl.rewind(this);
                }
                break;
            case FAST_FORWARD:
                if (mediaControl != null) {
                    mediaControl.fastForward(this);
                }
                break;
            case PREVIOUS:
                if (mediaControl != null) {
                    mediaControl.previous(this);
                }
                break;
            case NEXT:
                if (mediaControl != null) {
                    mediaControl.next(this);
                }
                break;
            default:
                break;
        }
    }

    // Default-argument bridge: bit 2 of the mask replaces the volume with 0.
    public static void sendVolumeKey$default(LgRemote controller, KeyAction kAction, float volume, int mask, Object marker) {
        // Example: volumeUp passes mask 2, so the volume becomes 0.0F; with mask 0 the given
        // volume would be kept. Every caller in this class passes mask 2.
        controller.sendVolumeKey(kAction, (mask & 2) != 0 ? 0.0F : volume);
    }

    public final void sendVolumeKey(KeyAction roaAction, float volume) {
        VibrationHelper.vibrateShort(this.context);
        ConnectableDevice device = TVConnectSingleton.Companion.getInstance().device;
        VolumeControl volumeControl;
        if (device != null) {
            volumeControl = device.getCapability(VolumeControl.class);
        } else {
            volumeControl = null;
        }

        // Only VOLUME_SET reads volume; the mute and step cases ignore it.
        switch (roaAction) {
            case MUTED:
                if (volumeControl != null) {
                    volumeControl.setMute(true, this);
                }
                break;
            case UN_MUTED:
                if (volumeControl != null) {
                    volumeControl.setMute(false, this);
                }
                break;
            case VOLUME_SET:
                if (volumeControl != null) {
                    volumeControl.setVolume(volume, this);
                }
                break;
            case VOLUME_UP:
                if (volumeControl != null) {
                    volumeControl.volumeUp(this);
                }
                break;
            case VOLUME_DOWN:
                if (volumeControl != null) {
                    volumeControl.volumeDown(this);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Called with three command names: channel up, channel down and the channel list request.
     */
    public final void sendTvCommand(String cmd) {
        VibrationHelper.vibrateShort(this.context);
        ConnectableDevice device = TVConnectSingleton.Companion.getInstance().device;
        TVControl tvControl = device != null ? device.getCapability(TVControl.class) : null;
        // String switch on the command name, compiled to hash codes.
        int hashCode = cmd.hashCode();
        // Each hash match is confirmed with equals, so a different string with a colliding hash
        // sends nothing, and any unmatched command, or a missing TV control, is ignored.
        if (hashCode != -1081581184) {
            if (hashCode != -1081348740) {
                if (hashCode == 731835129 && cmd.equals("TVControl.Channel.Up") && tvControl != null) {
                    tvControl.channelUp(this);
                }
            } else if (cmd.equals("TVControl.Channel.List") && tvControl != null) {
                // The list goes to ChannelListSink, which discards it; the return leaves at the
                // same point the other branches reach by falling through.
                tvControl.getChannelList(new ChannelListSink());
                return;
            }
        } else if (cmd.equals("TVControl.Channel.Down") && tvControl != null) {
            tvControl.channelDown(this);
        }

    }

    public final void trackLauncher(String path) {
        VibrationHelper.vibrateShort(this.context);
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
    }


    @Override
    public void getAppList(@NotNull Launcher.AppListListener appListListener) {
        // Looks the launcher up afresh rather than through launcher(); with no launcher the
        // listener receives no callback.
        ConnectableDevice device = TVConnectSingleton.Companion.getInstance().device;
        Launcher launcher;
        if (device != null) {
            launcher = device.getCapability(Launcher.class);
        } else {
            launcher = null;
        }
        if (launcher != null) {
        launcher.getAppList(appListListener);
        }
    }


    /**
     * The overrides below route the base remote's callbacks onto commands; each body sets the
     * command sent.
     */
    @Override
    public void playPause() {
        this.sendMediaKey(LgRemote.MediaAction.PLAY);
    }

    @Override
    public void back() {
        this.sendKey(KeyAction.BACK);
    }

    @Override
    public void red() {
        this.sendKey(KeyAction.RED);
    }

    @Override
    public void drag(@NotNull PointF startP, @NotNull PointF endP, boolean inSwap) {
        // Gestures flagged inSwap move nothing. Otherwise the finger delta is divided by density:
        // start (100,200), end (130,260) at density 3 moves the pointer by (10,20).
        if (inSwap) {
            return;
        }

        PointF delta = new PointF((endP.x - startP.x) / this.density(), (endP.y - startP.y) / this.density());
        MouseControl mouse = this.mouseControl();
        if (mouse != null) {
            mouse.move(delta);
        }
    }

    @Override
    public void tap() {
        // Uses the cached mouse control, so no click is sent if it was null when first read.
        MouseControl mouse = this.mouseControl();

        if (mouse != null) {
            mouse.click();
        }
    }

    @Override
    public void channelUp() {
        sendTvCommand("TVControl.Channel.Up");
    }

    public final ExternalInputControl externalInputControl() {
        // Cached value from inputLazy; null if the capability was absent at first access.
        return (ExternalInputControl) this.inputLazy.getValue();
    }


    public final Launcher launcher() {
        // Cached launcher, separate from the fresh lookups in launchAppById and getAppList.
        return (Launcher) this.launcherLazy.getValue();
    }

    public final void togglePower() {
        ConnectableDevice device = TVConnectSingleton.Companion.getInstance().device;

        PowerControl capability = device != null ? device.getCapability(PowerControl.class) : null;
        PowerControl powerControl = capability instanceof PowerControl ? capability : null;
        // Chooses by the tracked flag rather than by querying the TV.
        if (this.tvPoweredOn) {
            if (powerControl != null) {
                powerControl.powerOff(this);
            }
        } else if (powerControl != null) {
            powerControl.powerOn(this);
        }

        // The flag flips after every call, even with no power control, so it counts presses rather
        // than confirmed TV state: starting false, the first call tries powerOn and sets it true.
        this.tvPoweredOn = !this.tvPoweredOn;
    }

    @Override
    public void scroll(@NotNull PointF pointF, @NotNull PointF endP) {
        // Same density scaling as drag, but there is no inSwap check, so every scroll is
        // forwarded.
        PointF delta = new PointF((endP.x - pointF.x) / this.density(), (endP.y - pointF.y) / this.density());
        MouseControl mouse = this.mouseControl();
        if (mouse != null) {
            mouse.scroll(delta);
        }
    }

    @Override
    public void rewind() {
        sendMediaKey(MediaAction.REWIND);
    }

    @Override
    public void exit() {
        sendKey(KeyAction.EXIT);
    }

    @Override
    public void nextTrack() {
        sendMediaKey(MediaAction.NEXT);
    }

    @Override
    public void channelDown() {
        this.sendTvCommand("TVControl.Channel.Down");

    }

    @Override
    public void enter() {
        // The vibration comes first, before any text-input lookup, so it happens even when no
        // capability exists.
        VibrationHelper.vibrateShort(this.context);

        // Each call replaces the status subscription with a new listener before sending Enter;
        // that listener discards every event.
        TextInputControl textInput = this.textInputControl();
        if (textInput != null) {
            resubscribeTextInputStatus(textInput, new EnterStatusListener());
        }

        // textInputControl() returns the same cached value both times, so this check gives the
        // same result as the one above.
        textInput = this.textInputControl();
        if (textInput != null) {
            textInput.sendEnter();
        }

    }

    @Override
    public void selectChannel(int numericValue) {
        VibrationHelper.vibrateShort(this.context);
        // The integer becomes a single key code through the SDK's KeyCode factory and is sent
        // through a freshly looked-up key control.
        KeyControl.KeyCode code = KeyControl.KeyCode.createFromInteger(numericValue);
        ConnectableDevice device = TVConnectSingleton.Companion.getInstance().device;

        KeyControl keyControl;
        if (device != null) {
            keyControl = device.getCapability(KeyControl.class);
        } else {
            keyControl = null;
        }

        if (keyControl != null) {
            keyControl.sendKeyCode(code, this);
        }
    }

    @Override
    public void sendText(@Nullable String text) {

        TextInputControl textInput = this.textInputControl();
        if (textInput != null) {
            // Same sequence as enter: replace the status subscription, then send the text as
            // given.
            resubscribeTextInputStatus(textInput, new SendTextStatusListener());
        }

        textInput = this.textInputControl();
        if (textInput != null) {
            // The text is passed through without any check of its own, including when it is null.
            textInput.sendText(text);
        }

    }


    @Override
    public void selectInput() {
        sendKey(KeyAction.INPUT);
    }

    @Override
    public void info() {
        sendKey(KeyAction.INFO);
    }


    @Override
    public void openAppList() {
        trackLauncher("Launcher.App.List");
    }

    @Override
    public void dash() {
        sendKey(KeyAction.DASH);
    }

    @Override
    public void right() {
        sendKey(KeyAction.RIGHT);
    }

    @Override
    public void mute() {
        // Reads the TV's mute state first and sends the opposite, so muted true leads to UN_MUTED
        // and setMute(false). A failed query sends nothing.
        ConnectableDevice device = TVConnectSingleton.Companion.getInstance().device;

        VolumeControl volumeControl;
        if (device != null) {
            volumeControl = device.getCapability(VolumeControl.class);
        } else {
            volumeControl = null;
        }

        if (volumeControl != null) {
            volumeControl.getMute(new VolumeControl.MuteListener() {
                public void handleMute(boolean muted) {
                    if (muted) {
                        // Mask 2 zeroes the volume argument, which the mute cases ignore anyway.
                        LgRemote.sendVolumeKey$default(LgRemote.this, KeyAction.UN_MUTED, 0.0F, 2, null);
                    } else {
                        LgRemote.sendVolumeKey$default(LgRemote.this, KeyAction.MUTED, 0.0F, 2, null);
                    }
                }

                @Override
                public void onError(@NotNull ServiceCommandError error) {
                }

                @Override
                public void onSuccess(Boolean muted) {
                    this.handleMute(muted);
                }
            });
        }

    }

    @Override
    public void green() {
        this.sendKey(KeyAction.GREEN);
    }

    @Override
    public void yellow() {
        this.sendKey(KeyAction.YELLOW);
    }

    @Override
    public void toggleSound() {
        togglePower();
    }

    @Override
    public void up() {
        this.sendKey(KeyAction.UP);
    }

    @Override
    public void backspace() {
        VibrationHelper.vibrateShort(this.context);

        // Works like enter but sends Delete.
        TextInputControl textInput = this.textInputControl();
        if (textInput != null) {
            resubscribeTextInputStatus(textInput, new BackspaceStatusListener());
        }

        textInput = this.textInputControl();
        if (textInput != null) {
            textInput.sendDelete();
        }
    }

    @Override
    public void left() {
        this.sendKey(KeyAction.LEFT);
    }

    @Override
    public void blue() {
        this.sendKey(KeyAction.BLUE);
    }

    @Override
    public void fastForward() {
        this.sendMediaKey(MediaAction.FAST_FORWARD);
    }

    @Override
    public void menu() {
        // Menu requests the channel list, and ChannelListSink receives and discards it.
        this.sendTvCommand("TVControl.Channel.List");
    }

    @Override
    public void home() {
        this.sendKey(KeyAction.HOME);
    }

    @Override
    public void volumeUp() {
        // Mask 2 passes a volume of 0.0F, which VOLUME_UP ignores; the step comes from volumeUp on
        // the TV side.
        sendVolumeKey$default(this, KeyAction.VOLUME_UP, 0.0F, 2, null);
    }

    @Override
    public void volumeDown() {
        sendVolumeKey$default(this, KeyAction.VOLUME_DOWN, 0.0F, 2, null);
    }

    @Override
    public void search() {
        this.sendKey(KeyAction.SEARCH);
    }

    @Override
    public void launchApp(@NotNull AppInfo appInfo, @NotNull final Launcher.AppLaunchListener listener) {
        // The vibration happens here only, since launchAppById does not vibrate, so each launch
        // gives one buzz.
        VibrationHelper.vibrateShort(this.context);
        String id = appInfo.getId();
        launchAppById(id, listener);
    }

    @Override
    public void down() {
        this.sendKey(KeyAction.DOWN);
    }


    @Override
    public void ok() {
        this.sendKey(KeyAction.OK);
    }

    /**
     * Shared response listener for every command sent with this; errors are dropped here.
     */
    @Override
    public void onError(@NotNull ServiceCommandError error) {
    }

    /**
     * Successful results of those commands are likewise ignored.
     */
    @Override
    public void onSuccess(@Nullable Object object) {

    }

}
