/*
 * Controls playback on the connected TV. play(PlayItem) starts a video or audio launch through
 * CastHelper. Later commands go to the device's Connect SDK MediaControl and VolumeControl, or to
 * SubscriptionUtil with mediaTypeCode when that capability is absent. The constructor looks up
 * both capabilities and subscribes to play-state changes unless the connection reports isWsType.
 * playState, volume, muted and position are shared between these commands and the device
 * callbacks, and are often updated before the device replies. Results reach an ActionListener
 * through CommandLaunchListener or ResponseCallback, and state changes reach the
 * PlayerEventListener as ExoPlayer Player constants.
 */
package app.cast2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.NotSupportedServiceCommandError;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;
import com.google.android.exoplayer2.Player;
import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import core.cast.TVConnectSingleton;
import app.server.HttpServerControl;
import app.ads.AnalyticsHelper;
import app.ads3.AnalyticsEventsKt;
import app.media3.CastHelper;
import app.media3.SubscriptionUtil;

import app.cast2.MediaPlayer2.ActionListener;
import app.cast2.MediaPlayer2.ActionListener.ActionType;
import app.cast2.MediaPlayer2.PlayItem;
import app.cast2.MediaPlayer2.PlayerEventListener;

public final class CastMediaPlayer extends BaseMediaPlayer implements MediaPlayer.LaunchListener {

    /**
     * Shared DurationUtils instance; requestDuration on it reads a media URL's length off the main
     * thread and reports it back on the main thread.
     */
    @NotNull
    public static final DurationUtils Companion = new DurationUtils(null);

    /**
     * Last known playback position in ms, -1 until play or setPosition stores one; written by
     * play, setPosition and device position replies, read by getCurrentPosition and
     * setPositionListener.
     */
    @NotNull
    public final AtomicLong position = new AtomicLong(-1);

    @Nullable
    public Context context;
    /**
     * Set only through setDuration and returned by getDuration; starts at 1, not 0.
     */
    public long duration = 1;
    /**
     * Gates most Log.d calls here, but muteVolume and setVolume log whatever its value.
     */
    public boolean debugLog;
    /**
     * Step used by volumeUp and volumeDown on the 0 to 1 scale, which is 5 on the 0 to 100 scale
     * sent to SubscriptionUtil.
     */
    public final float volumeStep = 0.05f;
    /**
     * Volume on a 0 to 1 scale, replaced by the device reading in subscribeVolume; applyVolume and
     * the volumeUp and volumeDown branches clamp it, while setVolume stores its value as given.
     */
    public float volume = 1f;
    public boolean muted;
    /**
     * Set ahead of device replies by play, pause, stop, release and launch success, and also by
     * device replies; isPlaying and setPositionListener read it.
     */
    @NotNull
    public MediaControl.PlayStateStatus playState = MediaControl.PlayStateStatus.Unknown;
    /**
     * Stays null when the device lacks MediaControl or isWsType held at construction; then play,
     * pause and seeks go through SubscriptionUtil while fastForward and rewind do nothing.
     */
    @Nullable
    public MediaControl mediaControl;
    /**
     * Kept so that release can unsubscribe.
     */
    @Nullable
    private ServiceSubscription<MediaControl.PlayStateListener> playStateSubscription;
    /**
     * Null under the same conditions as mediaControl; volume and mute then go through
     * SubscriptionUtil.
     */
    @Nullable
    public VolumeControl volumeControl;
    /**
     * Passed with every SubscriptionUtil call; setModelType keeps it in step with modelType.
     */
    public int mediaTypeCode = 1;
    @NotNull
    public IModel.ModelType modelType = IModel.ModelType.VIDEO;

    /**
     * Device capabilities are looked up only here unless the subscribe methods are called again;
     * with isWsType true both stay null, so every control call takes the SubscriptionUtil branch
     * or returns without effect.
     */
    public CastMediaPlayer(@Nullable Context context, @NotNull IModel.ModelType type, @Nullable PlayerEventListener eventListener) {
        super();
        Intrinsics.checkNotNullParameter(type, "type");
        this.context = context;
        this.listener = eventListener;
        setModelType(type);
        if (!TVConnectSingleton.Companion.getInstance().isWsType()) {
            subscribeVolume();
            subscribePlayState();
        }
    }

    /**
     * Returns silently, never calling callback, when the connection has no media player, context
     * is null or the application has no HttpServerControl. Only VIDEO and AUDIO start playback;
     * any other model type does nothing.
     */
    public final void playItemInternal(final PlayItem itemPlay, final ActionListener callback, final long startPositionMs) {
        if (!TVConnectSingleton.Companion.getInstance().hasMediaPlayer()) {
            return;
        }
        final Context localContext = this.context;
        if (localContext == null) {
            return;
        }
        MyApplication application = MyApplication.Companion.getInstance();
        // A missing application instance throws NullPointerException here rather than returning
        // quietly like the checks around it.
        Objects.requireNonNull(application);
        HttpServerControl serverControl = application.getAdService();
        if (serverControl == null) {
            return;
        }
        final HttpServerControl controller = serverControl;
        IModel.ModelType modelType = this.modelType;
        if (modelType == IModel.ModelType.VIDEO) {
            playVideo(itemPlay, localContext, controller, callback, startPositionMs);
        } else if (modelType == IModel.ModelType.AUDIO) {
            playAudio(itemPlay, localContext, controller, callback, startPositionMs);
        }
    }

    /**
     * A cached item's path goes straight to playVideoUrl; otherwise CastHelper.playVideo also gets
     * the HttpServerControl. Only the second branch tells the listener STATE_BUFFERING at once;
     * after a cached launch the listener hears only from the play-state subscription.
     */
    public final void playVideo(PlayItem itemPlay, Context localContext, HttpServerControl controller, ActionListener callback, long startPositionMs) {
        if (itemPlay.cache) {
            CastHelper.playVideoUrl(localContext, itemPlay.path, TVConnectSingleton.Companion.getInstance().isWsType(), "", "", new CommandLaunchListener(callback, "castVideo", ActionType.ACTION_PLAY), startPositionMs);
        } else {
            CastHelper.playVideo(localContext, controller, itemPlay.path, TVConnectSingleton.Companion.getInstance().isWsType(), new CommandLaunchListener(callback, "castVideo", ActionType.ACTION_PLAY), startPositionMs);
            PlayerEventListener eventListener = this.listener;
            if (eventListener != null) {
                eventListener.onPlaybackStateChanged(Player.STATE_BUFFERING);
            }
        }
    }

    /**
     * Same branching as playVideo, tagged castAudio in log messages and callback text.
     */
    public final void playAudio(PlayItem itemPlay, Context localContext, HttpServerControl controller, ActionListener callback, long startPositionMs) {
        if (itemPlay.cache) {
            CastHelper.playAudioUrl(localContext, itemPlay.path, TVConnectSingleton.Companion.getInstance().isWsType(), "", "", new CommandLaunchListener(callback, "castAudio", ActionType.ACTION_PLAY), startPositionMs);
        } else {
            CastHelper.playAudio(localContext, controller, itemPlay.path, TVConnectSingleton.Companion.getInstance().isWsType(), new CommandLaunchListener(callback, "castAudio", ActionType.ACTION_PLAY), startPositionMs);
            PlayerEventListener eventListener = this.listener;
            if (eventListener != null) {
                eventListener.onPlaybackStateChanged(Player.STATE_BUFFERING);
            }
        }
    }

    /**
     * Clamps volume into 0 to 1 and derives muted from it: 0.02 lowered by 0.05 gives -0.03,
     * stored as 0 with muted true, and any value from 0 upward clears muted, so raising volume
     * unmutes locally. Returns false after clamping when there is no VolumeControl.
     */
    public final boolean applyVolume(ActionListener callback) {
        if (this.volume < 0.0f) {
            this.volume = 0.0f;
            this.muted = true;
        } else {
            this.muted = false;
        }
        if (this.volume > 1.0f) {
            this.volume = 1.0f;
        }
        VolumeControl volumeControl = this.volumeControl;
        if (volumeControl == null) {
            return false;
        }
        // The reply reaches callback as ACTION_VOLUME; mask 8 leaves out the not-supported
        // handler.
        volumeControl.setVolume(this.volume, new ResponseCallback(callback, "setVolume", ActionType.ACTION_VOLUME, null, 8, null));
        return true;
    }

    /**
     * One-shot query that only updates playState; errors and null replies leave it unchanged and
     * no listener is told.
     */
    public final void refreshPlayState() {
        MediaControl mediaControl = this.mediaControl;
        if (mediaControl == null) {
            return;
        }
        mediaControl.getPlayState(new MediaControl.PlayStateListener() {
            @Override
            public void onSuccess(@Nullable MediaControl.PlayStateStatus status) {
                if (status != null) {
                    CastMediaPlayer.this.playState = status;
                }
            }
            @Override
            public void onError(@Nullable ServiceCommandError error) {
            }
        });
    }

    /**
     * Re-reads MediaControl from the device current at call time and subscribes to its state
     * changes, storing the subscription for release.
     */
    public final void subscribePlayState() {
        TVConnectSingleton connection = TVConnectSingleton.Companion.getInstance();
        Objects.requireNonNull(connection);
        ConnectableDevice connectableDevice = connection.device;
        this.mediaControl = connectableDevice != null ? (MediaControl) connectableDevice.getCapability(MediaControl.class) : null;
        MediaControl mediaControl = this.mediaControl;
        if (mediaControl != null) {
            this.playStateSubscription = mediaControl.subscribePlayState(new MediaControl.PlayStateListener() {
                @Override
                public void onSuccess(@Nullable MediaControl.PlayStateStatus object) {
                    if (CastMediaPlayer.this.debugLog) {
                        Log.d("ttttt", "onSuccess subscribePlayState " + object);
                    }
                    BaseMediaPlayer base = CastMediaPlayer.this;
                    PlayerEventListener eventListener = base.listener;
                    // The listener receives every reported status, null included, before the
                    // mapping below.
                    if (eventListener != null) {
                        eventListener.onPlayStateChange(object);
                    }
                    if (object != null) {
                        CastMediaPlayer player = CastMediaPlayer.this;
                        player.playState = object;
                        // Idle, Finished and Buffering map to STATE_IDLE, STATE_ENDED and
                        // STATE_BUFFERING; Playing, Paused and Unknown only update playState, so
                        // the listener learns of them only through onPlayStateChange.
                        switch (object) {
                            case Idle: {
                                PlayerEventListener idleListener = player.listener;
                                if (idleListener != null) {
                                    idleListener.onPlaybackStateChanged(Player.STATE_IDLE);
                                }
                                break;
                            }
                            case Finished: {
                                PlayerEventListener finishedListener = player.listener;
                                if (finishedListener != null) {
                                    finishedListener.onPlaybackStateChanged(Player.STATE_ENDED);
                                }
                                break;
                            }
                            case Buffering: {
                                PlayerEventListener bufferingListener = player.listener;
                                if (bufferingListener != null) {
                                    bufferingListener.onPlaybackStateChanged(Player.STATE_BUFFERING);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                @Override
                public void onError(@Nullable ServiceCommandError error) {
                    if (CastMediaPlayer.this.debugLog) {
                        Log.d("ttttt", "onError subscribePlayState " + error);
                    }
                }
            });
        }
    }

    /**
     * Re-reads VolumeControl and asks the device once each for volume and mute state; later
     * changes on the device are not followed.
     */
    public final void subscribeVolume() {
        TVConnectSingleton connection = TVConnectSingleton.Companion.getInstance();
        Objects.requireNonNull(connection);
        ConnectableDevice connectableDevice = connection.device;
        this.volumeControl = connectableDevice != null ? (VolumeControl) connectableDevice.getCapability(VolumeControl.class) : null;
        VolumeControl volumeControl = this.volumeControl;
        if (volumeControl != null) {
            volumeControl.getVolume(new VolumeControl.VolumeListener() {
                @Override
                public void onSuccess(@Nullable Float object) {
                    if (CastMediaPlayer.this.debugLog) {
                        Log.d("tttt", "onSuccess " + object);
                    }
                    // A null reply, like an error, falls back to 0.5, the middle of the 0 to 1
                    // scale.
                    CastMediaPlayer.this.volume = object != null ? object.floatValue() : 0.5f;
                }
                @Override
                public void onError(@Nullable ServiceCommandError error) {
                    if (CastMediaPlayer.this.debugLog) {
                        Log.d("tttt", "onError " + error);
                    }
                    CastMediaPlayer.this.volume = 0.5f;
                }
            });
        }
        VolumeControl volumeControl2 = this.volumeControl;
        if (volumeControl2 != null) {
            volumeControl2.getMute(new VolumeControl.MuteListener() {
                @Override
                public void onSuccess(@Nullable Boolean object) {
                    // Only an explicit true marks muted; null counts as not muted.
                    CastMediaPlayer.this.muted = Intrinsics.areEqual(object, Boolean.TRUE);
                }
                @Override
                public void onError(@Nullable ServiceCommandError error) {
                    CastMediaPlayer.this.muted = false;
                }
            });
        }
    }

    @Override
    public void play(@NotNull PlayItem itemPlay, long startPositionMs, @Nullable ActionListener callback) {
        Intrinsics.checkNotNullParameter(itemPlay, "itemPlay");
        if (this.debugLog) {
            Log.d("ttttt", "play " + itemPlay.path);
        }
        playItemInternal(itemPlay, callback, startPositionMs);
        setPosition(startPositionMs);
    }

    @Override
    public void seek(long value, boolean isRewind, @Nullable ActionListener callback) {
        // With MediaControl, a NotSupportedServiceCommandError reply runs SeekCallback, which
        // falls back to rewind or fastForward by isRewind, and callback still gets onActionError.
        // Without it the value goes to SubscriptionUtil and callback is never called.
        MediaControl mediaControl = this.mediaControl;
        if (mediaControl != null) {
            if (mediaControl == null) {
                return;
            }
            mediaControl.seek(value, new ResponseCallback(callback, "seek", ActionType.ACTION_SEEK, new SeekCallback(isRewind, this, callback)));
        } else {
            SubscriptionUtil.INSTANCE.seek(value, this.mediaTypeCode);
        }
    }

    @Override
    public void seekTo(long value, @Nullable ActionListener callback) {
        MediaControl mediaControl = this.mediaControl;
        if (mediaControl != null) {
            if (mediaControl == null) {
                return;
            }
            mediaControl.seek(value, new ResponseCallback(callback, "seek", ActionType.ACTION_SEEK, null, 8, null));
        } else {
            SubscriptionUtil.INSTANCE.seek(value, this.mediaTypeCode);
        }
    }

    @Override
    public boolean isMuted() {
        return this.muted;
    }

    @Override
    public boolean muteVolume(boolean shouldMute, @Nullable ActionListener callback) {
        VolumeControl volumeControl = this.volumeControl;
        if (volumeControl != null) {
            if (volumeControl == null) {
                return false;
            }
            this.muted = shouldMute;
            volumeControl.setMute(shouldMute, new ResponseCallback(callback, "setMute", ActionType.ACTION_MUTE, null, 8, null));
            return true;
        }
        this.muted = shouldMute;
        Log.d("tttt", "muteeeee " + shouldMute);
        if (this.muted) {
            SubscriptionUtil.INSTANCE.mute(this.mediaTypeCode);
        } else {
            SubscriptionUtil.INSTANCE.unmute(this.mediaTypeCode);
        }
        return true;
    }

    @Override
    public void setVolume(float value, boolean shouldMute) {
        this.volume = value;
        Log.d("ttttt", "new volume = " + value);
        this.muted = value <= 0.0f || shouldMute;
    }

    @Override
    public void fastForward(@Nullable ActionListener callback) {
        MediaControl mediaControl = this.mediaControl;
        if (mediaControl == null) {
            return;
        }
        mediaControl.fastForward(new ResponseCallback(callback, "fastForward", ActionType.ACTION_FAST_FORWARD, null, 8, null));
    }

    @Override
    public void rewind(@Nullable ActionListener callback) {
        MediaControl mediaControl = this.mediaControl;
        if (mediaControl == null) {
            return;
        }
        mediaControl.rewind(new ResponseCallback(callback, "rewind", ActionType.ACTION_REWIND, null, 8, null));
    }

    @Override
    public void play(@Nullable ActionListener callback) {
        MediaControl mediaControl = this.mediaControl;
        if (mediaControl != null) {
            this.playState = MediaControl.PlayStateStatus.Playing;
            MediaControl mediaControl2 = this.mediaControl;
            if (mediaControl2 == null) {
                return;
            }
            mediaControl2.play(new ResponseCallback(callback, "play", ActionType.ACTION_PLAY, null, 8, null));
            return;
        }
        SubscriptionUtil.INSTANCE.play(this.mediaTypeCode);
    }

    @Override
    public void pause(@Nullable ActionListener callback) {
        MediaControl mediaControl = this.mediaControl;
        if (mediaControl != null) {
            this.playState = MediaControl.PlayStateStatus.Paused;
            MediaControl mediaControl2 = this.mediaControl;
            if (mediaControl2 == null) {
                return;
            }
            mediaControl2.pause(new ResponseCallback(callback, "pause", ActionType.ACTION_PAUSE, null, 8, null));
            return;
        }
        SubscriptionUtil.INSTANCE.pause(this.mediaTypeCode);
    }

    @Override
    public boolean volumeUp(@Nullable ActionListener callback) {
        float newValue = this.volume + this.volumeStep;
        this.volume = newValue;
        VolumeControl volumeControl = this.volumeControl;
        if (volumeControl != null) {
            return applyVolume(callback);
        }
        if (newValue >= 1.0f) {
            this.volume = 1.0f;
        }
        SubscriptionUtil.INSTANCE.volumeUp((int) (this.volume * 100), this.mediaTypeCode);
        return true;
    }

    @Override
    public boolean volumeDown(@Nullable ActionListener callback) {
        float newValue = this.volume - this.volumeStep;
        this.volume = newValue;
        VolumeControl volumeControl = this.volumeControl;
        if (volumeControl != null) {
            return applyVolume(callback);
        }
        if (newValue <= 0.0f) {
            this.volume = 0.0f;
        }
        SubscriptionUtil.INSTANCE.volumeDown((int) (this.volume * 100), this.mediaTypeCode);
        return true;
    }

    /**
     * Called by the constructor; a later call changes which method playItemInternal picks and the
     * code sent to SubscriptionUtil.
     */
    public final void setModelType(@NotNull IModel.ModelType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.modelType = type;
        // 1 for video, 2 for every other media type
        int typeCode = 1;
        switch (type) {
            case VIDEO:
                break;
            default:
                typeCode = 2;
                break;
        }
        this.mediaTypeCode = typeCode;
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setPosition(long value) {
        this.position.set(value);
    }

    @Override
    public void setPositionListener(@NotNull Function1<? super Long, Unit> onPositionChanged) {
        Intrinsics.checkNotNullParameter(onPositionChanged, "onPositionChanged");
        MediaControl mediaControl = this.mediaControl;
        if (mediaControl == null || this.playState != MediaControl.PlayStateStatus.Playing) {
            onPositionChanged.invoke(this.position.get());
        } else if (mediaControl == null) {
            return;
        } else {
            mediaControl.getPosition(new PositionListenerAdapter(onPositionChanged));
        }
    }

    @Override
    public long getCurrentPosition() {
        MediaControl mediaControl = this.mediaControl;
        if (mediaControl != null) {
            setPositionListener(new Function1() {
                public final void invoke(long value) {
                    CastMediaPlayer.this.position.set(value);
                }

                @Override
                public Object invoke(Object obj) {
                    invoke(((Number) obj).longValue());
                    return Unit.INSTANCE;
                }
            });
            return this.position.get();
        }
        return this.position.get();
    }

    @Override
    public boolean isPlaying() {
        return this.playState == MediaControl.PlayStateStatus.Playing;
    }

    @Override
    public void setPlayState(@NotNull MediaControl.PlayStateStatus state) {
        Intrinsics.checkNotNullParameter(state, "state");
        this.playState = state;
    }

    /**
     * This and the other path, item and Uri methods here only check their argument for null;
     * casting goes through play(PlayItem, long, ActionListener).
     */
    @Override
    public void setPath(@NotNull String path) {
        Intrinsics.checkNotNullParameter(path, "path");
    }

    @Override
    public void showImage(@NotNull String path) {
        Intrinsics.checkNotNullParameter(path, "path");
    }

    @Override
    public void setItem(@NotNull IModel item) {
        Intrinsics.checkNotNullParameter(item, "item");
    }

    @Override
    public void prepareFile(@NotNull String path) {
        Intrinsics.checkNotNullParameter(path, "path");
    }

    @Override
    public void playMediaUri(@NotNull Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
    }

    @Override
    public void prepareUri(@NotNull Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
    }

    @Override
    public void playUri(@NotNull Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
    }

    @Override
    public void stop() {
        this.playState = MediaControl.PlayStateStatus.Idle;
    }

    @Override
    public void release() {
        // Like stop, the device keeps playing; playState is reset and the play-state subscription ends.
        this.playState = MediaControl.PlayStateStatus.Idle;
        ServiceSubscription<MediaControl.PlayStateListener> subscription = this.playStateSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
            this.playStateSubscription = null;
        }
    }

    @Override
    public void showImageUri(@NotNull Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
    }

    @Override
    public void onSuccess(@Nullable MediaPlayer.MediaLaunchObject object) {
        PlayerEventListener eventListener = this.listener;
        if (eventListener != null) {
            eventListener.onPlaybackStateChanged(Player.STATE_BUFFERING);
        }
    }

    @Override
    public void onError(@Nullable ServiceCommandError error) {
        PlayerEventListener eventListener = this.listener;
        if (eventListener != null) {
            eventListener.onError();
        }
    }

    public static final class DurationUtils {
        public DurationUtils() {
        }

        public DurationUtils(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each call hands one task to a newly created cached thread pool; onDurationChanged runs
         * once, on the main thread, with the duration or 1000.
         */
        public final void requestDuration(@NotNull String url, @NotNull Function1<? super Long, Unit> onDurationChanged) {
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(onDurationChanged, "onDurationChanged");
            Executors.newCachedThreadPool().execute(() -> readDurationMs(url, onDurationChanged));
        }

        // Reads the media duration in the background (1000 ms if unknown) and reports it on the main thread
        public static final void readDurationMs(String $url, final Function1<? super Long, Unit> $onDurationChanged) {
            // Ref.LongRef lets the posted lambda read the value set inside the try blocks.
            final Ref.LongRef durationMs = new Ref.LongRef();
            durationMs.element = 1000L;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // Any failure to open the source lands in the outer catch, leaving 1000.
                    retriever.setDataSource($url, new HashMap());
                    String extractMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // The duration metadata is in milliseconds; a missing or non-numeric value
                    // keeps 1000.
                    if (extractMetadata != null) {
                        try {
                            durationMs.element = Long.parseLong(extractMetadata);
                        } catch (Exception exception2) {
                        }
                    }
                } finally {
                    // release runs even when reading the metadata throws.
                    retriever.release();
                }
            } catch (Exception exception) {
            }
            // Posted on the main looper whether or not reading succeeded, so the caller always
            // gets exactly one answer.
            new Handler(Looper.getMainLooper()).post(() -> dispatchDuration($onDurationChanged, durationMs));
        }

        public static final void dispatchDuration(Function1 $onDurationChanged, Ref.LongRef $durationMs) {
            $onDurationChanged.invoke($durationMs.element);
        }
    }

    /**
     * Bit 4 of mask replaces startPositionMs with 0; other bits and unused are ignored. For
     * example mask 4 with 9000 plays from 0.
     */
    public static void playItemDefault(CastMediaPlayer receiver, PlayItem itemPlay, ActionListener actionListener, long startPositionMs, int mask, Object unused) {
        if ((mask & 4) != 0) {
            startPositionMs = 0;
        }
        receiver.playItemInternal(itemPlay, actionListener, startPositionMs);
    }

    /**
     * Bit 1 of mask drops the listener, so the result is reported to nobody.
     */
    public static boolean applyVolumeDefault(CastMediaPlayer receiver, ActionListener actionListener, int mask, Object unused) {
        if ((mask & 1) != 0) {
            actionListener = null;
        }
        return receiver.applyVolume(actionListener);
    }

    /**
     * Bridges a Connect SDK launch result to an ActionListener, updating playState and analytics
     * on the way.
     */
    public final class CommandLaunchListener implements MediaPlayer.LaunchListener {
        @Nullable
        public final ActionListener callback;
        @Nullable
        public final String tag;

        @NotNull
        public final ActionType action;

        public CommandLaunchListener(@Nullable ActionListener callback, @Nullable String tag, @NotNull ActionType action) {
            Intrinsics.checkNotNullParameter(action, "action");
            this.callback = callback;
            this.tag = tag;
            this.action = action;
        }

        /**
         * Bit 2 clears tag and bit 4 swaps the action for ACTION_NONE; mask 6 gives a null tag and
         * ACTION_NONE.
         */
        public CommandLaunchListener(ActionListener actionListener, String string, ActionType actionType, int mask, DefaultConstructorMarker marker) {
            this(actionListener, (mask & 2) != 0 ? null : string, (mask & 4) != 0 ? ActionType.ACTION_NONE : actionType);
        }

        @Override
        public void onSuccess(@Nullable MediaPlayer.MediaLaunchObject object) {
            // The same text goes to the log and to the callback; a null tag prints as null.
            String message = tag + " onSuccess " + object;
            if (CastMediaPlayer.this.debugLog) {
                Log.d("ttttt", message);
            }
            // Only ACTION_PLAY and ACTION_PAUSE change playState; other actions leave it.
            switch (action) {
                case ACTION_PLAY:
                    CastMediaPlayer.this.playState = MediaControl.PlayStateStatus.Playing;
                    break;
                case ACTION_PAUSE:
                    CastMediaPlayer.this.playState = MediaControl.PlayStateStatus.Paused;
                    break;
                default:
                    break;
            }
            ActionListener listener = callback;
            if (listener != null) {
                listener.onActionFinished(action, message);
            }
            // Only play launches are logged as a finished cast, with the device current when the
            // reply arrives.
            if (action.equals(ActionType.ACTION_PLAY)) {
                AnalyticsHelper.EventLogger logger = AnalyticsHelper.logger;
                TVConnectSingleton connection = TVConnectSingleton.Companion.getInstance();
                Objects.requireNonNull(connection);
                AnalyticsEventsKt.logCastDone(logger, connection.device);
            }
        }

        @Override
        public void onError(@Nullable ServiceCommandError error) {
            // Failure is also reported through onActionFinished, not onActionError, so the
            // callback can tell it apart only by the message text; playState is unchanged.
            String message = tag + " onError " + error;
            if (CastMediaPlayer.this.debugLog) {
                Log.d("ttttt", message);
            }
            ActionListener listener = callback;
            if (listener != null) {
                listener.onActionFinished(action, message);
            }
            if (action.equals(ActionType.ACTION_PLAY)) {
                AnalyticsHelper.EventLogger logger = AnalyticsHelper.logger;
                TVConnectSingleton connection = TVConnectSingleton.Companion.getInstance();
                Objects.requireNonNull(connection);
                // The error message is null when error is null.
                AnalyticsEventsKt.logCastError(logger, connection.device, error != null ? error.getMessage() : null);
            }
        }
    }

    /**
     * Response bridge for control commands; success and failure both reach the callback with a
     * message built from tag and the reply.
     */
    public final class ResponseCallback<T> implements ResponseListener<T> {
        @NotNull
        public final ActionType action;
        @Nullable
        public final ActionListener callback;
        @Nullable
        public final Function0<Unit> notSupportedCallback;
        @Nullable
        public final String tag;

        public ResponseCallback(@Nullable ActionListener callback, @Nullable String tag, @NotNull ActionType action, @Nullable Function0<Unit> notSupportedCallback) {
            Intrinsics.checkNotNullParameter(action, "action");
            this.callback = callback;
            this.tag = tag;
            this.action = action;
            this.notSupportedCallback = notSupportedCallback;
        }

        /**
         * Bit 2 clears tag, bit 4 sets ACTION_NONE and bit 8 drops the not-supported handler;
         * every call in this class passes 8, keeping tag and action and leaving
         * notSupportedCallback null.
         */
        public ResponseCallback(ActionListener actionListener, String string, ActionType actionType, Function0 function0, int mask, DefaultConstructorMarker marker) {
            this(actionListener, (mask & 2) != 0 ? null : string, (mask & 4) != 0 ? ActionType.ACTION_NONE : actionType, (mask & 8) != 0 ? null : function0);
        }

        @Override
        public void onError(@Nullable ServiceCommandError error) {
            String message = tag + " onError " + error;
            if (CastMediaPlayer.this.debugLog) {
                Log.d("ttttt", message);
            }
            // The not-supported handler runs first, and callback still gets onActionError
            // afterwards, so a seek fallback and an error report both happen.
            if (error instanceof NotSupportedServiceCommandError) {
                Function0<Unit> notSupported = notSupportedCallback;
                if (notSupported != null) {
                    notSupported.invoke();
                }
            }
            ActionListener listener = callback;
            if (listener != null) {
                listener.onActionError(error, action, message);
            }
        }

        @Override
        public void onSuccess(T object) {
            String message = tag + " onSuccess " + object;
            if (CastMediaPlayer.this.debugLog) {
                Log.d("ttttt", message);
            }
            ActionListener listener = callback;
            if (listener != null) {
                listener.onActionFinished(action, message);
            }
        }
    }
}
