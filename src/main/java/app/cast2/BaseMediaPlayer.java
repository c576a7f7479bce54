/*
 * Skeleton MediaPlayer2 that stores a listener and a playback speed, and gives most other
 * interface methods an empty body or a fixed return value, so subclasses override only what they
 * support. playStream and playUrl pass this player and the URL on to
 * MediaPlayer2.MediaPlayerDefaults. setPositionListener and setPlayState only check their argument
 * for null.
 */
package app.cast2;

import com.connectsdk.service.capability.MediaControl;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseMediaPlayer implements MediaPlayer2 {
    @Nullable
    public final PlayerEventListener getListener() {
        return this.listener;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final void setListener(@Nullable PlayerEventListener listener) {
        this.listener = listener;
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setVolume(float volume, boolean shouldMute) {
    }

    @Override
    public void rewind(@Nullable MediaPlayer2.ActionListener actionListener) {
    }

    @Override
    public void setPositionListener(@NotNull Function1<? super Long, Unit> onPositionChanged) {
        // Throws if a caller passes null despite the non-null contract; the callback is otherwise
        // dropped, so positions are never reported.
        Intrinsics.checkNotNullParameter(onPositionChanged, "onPositionChanged");
    }

    @Override
    public void fastForward(@Nullable MediaPlayer2.ActionListener actionListener) {
    }

    @Override
    public void playStream(@NotNull String url) {
        MediaPlayer2.MediaPlayerDefaults.onPlayStream(this, url);
    }

    @Override
    public void setPosition(long position) {
    }

    /**
     * The setters here (setVolume, setPosition, setDuration) store nothing, so isMuted and the
     * getters below return the same constants whatever is set.
     */
    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public float getVolume() {
        return 0.1f;
    }

    @Override
    public int getMaxVolume() {
        return 16;
    }

    @Override
    public long getDuration() {
        return 1;
    }

    @Override
    public void setPlayState(@NotNull MediaControl.PlayStateStatus state) {
        Intrinsics.checkNotNullParameter(state, "state");
    }

    @Override
    public void setDuration(long duration) {
    }

    @Override
    public long getCurrentPosition() {
        return 1;
    }

    @Override
    public int getStatus() {
        return 256;
    }

    @Override
    public void playUrl(@NotNull String url) {
        MediaPlayer2.MediaPlayerDefaults.onPlayUrl(this, url);
    }

    @Override
    public int getBufferedPercentage() {
        return 0;
    }

    @Override
    public int getScaleMode() {
        return 1;
    }

    /**
     * Null until setListener is called, and nothing in this class invokes it, so any code that
     * notifies it has to check for null first.
     */
    @Nullable
    public PlayerEventListener listener;
    /**
     * Starts at the normal rate of 1.0. Being public, it can also be written directly, bypassing
     * setSpeed, and nothing here applies it to playback.
     */
    public float speed = 1.0f;
}
