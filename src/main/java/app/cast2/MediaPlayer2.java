/*
 * Declares a player contract together with the types it passes around; ExoMediaPlayer implements
 * much of it through BaseMediaPlayer. PlayItem says what to play, PlayerEventListener carries
 * callbacks to the owner, and ActionListener with its ActionType values reports how a single
 * command ended. The nested Defaults classes hold empty or fixed fallback bodies that take the
 * player as first argument. They also hold helpers that fill in omitted arguments from a bit mask
 * before calling the interface method; a non-null marker makes a helper throw instead of
 * dispatching.
 */
package app.cast2;

import android.net.Uri;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Methods taking an ActionListener let callers hear how a command ended; ExoMediaPlayer accepts
 * the listener in each of them but never calls it.
 */
public interface MediaPlayer2 {
    void fastForward(@Nullable ActionListener actionListener);

    int getBufferedPercentage();

    long getCurrentPosition();

    long getDuration();

    int getMaxVolume();

    int getScaleMode();

    int getStatus();

    /**
     * ExoMediaPlayer ignores isUp and treats time as an absolute position, just like seekTo.
     */
    void seek(long time, boolean isUp, @Nullable ActionListener actionListener);

    void seekTo(long time, @Nullable ActionListener actionListener);

    void setItem(@NotNull IModel iModel);

    void setPosition(long position);

    /**
     * A Kotlin function from Long to Unit, so a Java lambda passed here must return Unit.INSTANCE.
     */
    void setPositionListener(@NotNull Function1<? super Long, Unit> positionListener);

    void showImage(@NotNull String path);

    void showImageUri(@NotNull Uri uri);

    void setPath(@NotNull String path);

    void playUrl(@NotNull String url);

    void playUri(@NotNull Uri uri);

    boolean volumeUp(@Nullable ActionListener actionListener);

    void setPlayState(@NotNull MediaControl.PlayStateStatus playStateStatus);

    boolean isPlaying();

    boolean isMuted();

    float getVolume();

    void pause(@Nullable ActionListener actionListener);

    void playMediaUri(@NotNull Uri uri);

    void playStream(@NotNull String url);

    void play(@Nullable ActionListener actionListener);

    void play(@NotNull PlayItem playItem, long time, @Nullable ActionListener actionListener);

    boolean volumeDown(@Nullable ActionListener actionListener);

    void stop();

    void prepareUri(@NotNull Uri uri);

    void prepareFile(@NotNull String path);

    boolean muteVolume(boolean isMute, @Nullable ActionListener actionListener);

    void setDuration(long duration);

    /**
     * isUp may be left out through setVolumeDefault below, which passes false.
     */
    void setVolume(float volume, boolean isUp);

    void rewind(@Nullable ActionListener actionListener);

    void release();

    /**
     * Holds a path plus two flags; ExoMediaPlayer reads only path and stream, and the cache flag
     * is carried but not read there.
     */
    final class PlayItem {
        public final boolean cache;

        @NotNull
        public final String path;
        public final boolean stream;

        public PlayItem(@NotNull String path, boolean stream, boolean cache) {
            // A null path throws here with the parameter name, so getPath never returns null.
            Intrinsics.checkNotNullParameter(path, "path");
            this.path = path;
            this.stream = stream;
            this.cache = cache;
        }

        @NotNull
        public final String getPath() {
            return this.path;
        }

        public final boolean isCache() {
            return this.cache;
        }

        public final boolean isStream() {
            return this.stream;
        }
    }

    /**
     * In every helper, the mask bits worth 1, 2 and 4 stand for the first, second and third
     * argument after the player; a set bit replaces that argument with null, false or 0.
     */
    final class MediaPlayerDefaults {

        /**
         * Fixed 0.1, the same step ExoMediaPlayer's volumeUp and volumeDown hardcode.
         */
        public static float getDefaultVolumeStep(@NotNull MediaPlayer2 media) {
            return 0.1f;
        }

        public static void onFastForward(@NotNull MediaPlayer2 media, @Nullable ActionListener actionListener) {
        }

        /**
         * Mask 1 means the listener was left out, so fastForward(null) runs; mask 0 keeps the
         * caller's listener.
         */
        public static void fastForwardDefault(MediaPlayer2 mediaPlayer2, ActionListener actionListener, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fastForward");
            }
            if ((mask & 1) != 0) {
                actionListener = null;
            }
            mediaPlayer2.fastForward(actionListener);
        }

        /**
         * Returns 256 whatever player is passed; the argument is not read, and the next two
         * methods behave the same way.
         */
        public static int getDefaultMaxVolume(@NotNull MediaPlayer2 media) {
            return 256;
        }

        public static int getDefaultScaleMode(@NotNull MediaPlayer2 media) {
            return 1;
        }

        public static int getDefaultStatus(@NotNull MediaPlayer2 media) {
            return 16;
        }

        public static void onRewind(@NotNull MediaPlayer2 media, @Nullable ActionListener actionListener) {
        }

        public static void onSeekTo(@NotNull MediaPlayer2 media, long position) {
        }

        /**
         * Only checks that url is non-null, then does nothing.
         */
        public static void onPlayUrl(@NotNull MediaPlayer2 media, @NotNull String url) {
            Intrinsics.checkNotNullParameter(url, "url");
        }

        public static void onPlayStream(@NotNull MediaPlayer2 media, @NotNull String url) {
            Intrinsics.checkNotNullParameter(url, "url");
        }

        public static void onSetPosition(@NotNull MediaPlayer2 media, long position) {

        }

        public static void onSetVolume(@NotNull MediaPlayer2 media, float distance, boolean isUp) {
        }

        /**
         * Only isUp can be defaulted; volume, the bit worth 1, is never checked and is always
         * passed as given.
         */
        public static void setVolumeDefault(MediaPlayer2 media, float volume, boolean isUp, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setVolume");
            }
            if ((mask & 2) != 0) {
                isUp = false;
            }
            media.setVolume(volume, isUp);
        }

        public static void pauseDefault(MediaPlayer2 mediaPlayer2, ActionListener actionListener, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: pause");
            }
            if ((mask & 1) != 0) {
                actionListener = null;
            }
            mediaPlayer2.pause(actionListener);
        }

        /**
         * Dispatches to the one-argument play, not the PlayItem overload.
         */
        public static void playListenerDefault(MediaPlayer2 mediaPlayer2, ActionListener actionListener, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: play");
            }
            if ((mask & 1) != 0) {
                actionListener = null;
            }
            mediaPlayer2.play(actionListener);
        }

        /**
         * Mask 6 sets both bits, so play(item, 0, null) runs; mask 2 alone resets time to 0 but
         * keeps the listener. The item has no default.
         */
        public static void playDefault(MediaPlayer2 media, PlayItem item, long time, ActionListener actionListener, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: play");
            }
            if ((mask & 2) != 0) {
                time = 0;
            }
            if ((mask & 4) != 0) {
                actionListener = null;
            }
            media.play(item, time, actionListener);
        }

        public static boolean volumeDownDefault(MediaPlayer2 mediaPlayer2, ActionListener actionListener, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: volumeDown");
            }
            if ((mask & 1) != 0) {
                actionListener = null;
            }
            return mediaPlayer2.volumeDown(actionListener);
        }

        /**
         * Only the listener, bit 4, can be defaulted; time and isUp are always forwarded.
         */
        public static void seekDefault(MediaPlayer2 mediaPlayer2, long time, boolean isUp, ActionListener actionListener, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: seek");
            }
            if ((mask & 4) != 0) {
                actionListener = null;
            }
            mediaPlayer2.seek(time, isUp, actionListener);
        }

        public static boolean volumeUpDefault(MediaPlayer2 mediaPlayer2, ActionListener actionListener, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: volumeUp");
            }
            if ((mask & 1) != 0) {
                actionListener = null;
            }
            return mediaPlayer2.volumeUp(actionListener);
        }

        /**
         * Bit 2 is the listener here, since it is the second argument after the player; isMute is
         * always passed as given.
         */
        public static boolean muteVolumeDefault(MediaPlayer2 mediaPlayer2, boolean isMute, ActionListener actionListener, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: muteVolume");
            }
            if ((mask & 2) != 0) {
                actionListener = null;
            }
            return mediaPlayer2.muteVolume(isMute, actionListener);
        }

        public static void rewindDefault(MediaPlayer2 mediaPlayer2, ActionListener actionListener, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: rewind");
            }
            if ((mask & 1) != 0) {
                actionListener = null;
            }
            mediaPlayer2.rewind(actionListener);
        }
    }

    /**
     * Callbacks from the player to its owner. ExoMediaPlayer passes ExoPlayer's playback state int
     * unchanged to onPlaybackStateChanged and reports onPlayerError through onError.
     */
    public interface PlayerEventListener {

        /**
         * Empty bodies an implementation can delegate to when it has nothing to do for these three
         * callbacks.
         */
        public static final class PlayerEventListenerDefaults {
            public static void onPlayStateChange(@NotNull PlayerEventListener playerEventListener, @Nullable MediaControl.PlayStateStatus state) {
            }

            public static void onPositionChanged(@NotNull PlayerEventListener playerEventListener, @Nullable Long position) {
            }

            public static void onReady(@NotNull PlayerEventListener playerEventListener) {
            }
        }

        void onError();

        void onPlayStateChange(@Nullable MediaControl.PlayStateStatus state);

        void onPlaybackStateChanged(int state);

        void onPositionChanged(@Nullable Long position);

        void onPrepared();

        void onReady();

        void onDataReady();
    }

    /**
     * Reports the outcome of one command, tagged with its ActionType; the error may be null.
     */
    public interface ActionListener {
        void onActionError(@Nullable ServiceCommandError error, @NotNull ActionType action, @Nullable String afterAction);

        void onActionFinished(@NotNull ActionType action, @Nullable String message);

        public final class ActionListenerDefaults {
            public static void onActionFinished(@NotNull ActionListener listener, @NotNull ActionType action, @Nullable String message) {
            }

            public static void onActionError(@NotNull ActionListener listener, @Nullable ServiceCommandError error, @NotNull ActionType action, @Nullable String afterAction) {
            }

            /**
             * Bit 4 is afterAction, the third argument, so a defaulted call becomes
             * onActionError(error, action, null).
             */
            public static void onActionErrorDefault(ActionListener listener, ServiceCommandError serviceCommandError, ActionType actionType, String afterAction, int mask, Object marker) {
                if (marker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onActionError");
                }
                if ((mask & 4) != 0) {
                    afterAction = null;
                }
                listener.onActionError(serviceCommandError, actionType, afterAction);
            }

            /**
             * Bit 2 is message, so a defaulted call becomes onActionFinished(action, null).
             */
            public static void onActionFinishedDefault(ActionListener listener, ActionType actionType, String message, int mask, Object marker) {
                if (marker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onActionFinished");
                }
                if ((mask & 2) != 0) {
                    message = null;
                }
                listener.onActionFinished(actionType, message);
            }
        }

        /**
         * One constant per command kind, plus ACTION_NONE, passed back through both ActionListener
         * methods.
         */
        enum ActionType {
            ACTION_NONE,
            ACTION_PLAY,
            ACTION_PAUSE,
            ACTION_VOLUME,
            ACTION_MUTE,
            ACTION_SEEK,
            ACTION_REWIND,
            ACTION_FAST_FORWARD
        }
    }
}
