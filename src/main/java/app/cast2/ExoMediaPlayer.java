/*
 * Wraps an ExoPlayer behind the BaseMediaPlayer contract. The constructors decide whether a player
 * is built and whether an ExpandableSurfaceView is bound. The play methods turn paths, URIs and
 * URLs into MediaSources through MediaSourceUtil, then prepare and start them. The instance
 * listens to its own player, forwards state and errors to the PlayerEventListener, and fits the
 * surface to each new video size. The ImageView constructor builds no player, so player calls fall
 * to their null branches while the image methods still work.
 */
package app.cast2;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.video.VideoSize;
import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;
import com.lorrorix.screenmirroring.remotetv.logic.player.surface.ExpandableSurfaceView;

import app.player2.YoutubeSourceFactory;
import app.util2.ImageLoader;
import app.util2.MediaSourceUtil;

import app.surface.SurfaceCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExoMediaPlayer extends BaseMediaPlayer implements Player.Listener {

    /**
     * Updated only when useSurfaceView is true, on each video size change; a 1080x1920 frame sets
     * it, a square one clears it.
     */
    public boolean isPortrait;
    /**
     * Nulled by release, after which setSourceAndPlay skips the focus request.
     */
    public AudioFocusHandler audioFocusHandler;

    /**
     * Null for the ImageView constructor and after release; each method checks it, so calls then
     * do nothing or return fallback values.
     */
    public ExoPlayer player;
    public DefaultLoadControl loadControl;
    public DefaultTrackSelector trackSelector;
    public DefaultRenderersFactory renderFactory;
    public ExpandableSurfaceView surfaceView;

    /**
     * Set only by the two-argument constructor; gates the aspect-ratio handling in
     * onVideoSizeChanged and the surface teardown in release.
     */
    public boolean useSurfaceView;
    public SurfaceCallback surfaceCallback;
    public ImageView imageView;

    public final boolean playWhenReady = true;
    /**
     * These feed setBufferDurationsMs, which needs bufferForPlaybackMs and bufferAfterRebufferMs
     * at most minBufferMs, and minBufferMs at most maxBufferMs: 1500 and 2000 against 2000, then
     * 2000 against 5000, so the build passes. Field initializers run before the constructor body,
     * so initPlayer already sees them.
     */
    public final int minBufferMs = 2000;
    public final int maxBufferMs = 5000;
    public final int bufferForPlaybackMs = 1500;
    public final int bufferAfterRebufferMs = 2000;

    public final int getMaxBufferMs() {
        return maxBufferMs;
    }

    public final int getMinBufferMs() {
        return minBufferMs;
    }

    public final int getBufferAfterRebufferMs() {
        return bufferAfterRebufferMs;
    }

    public final int getBufferForPlaybackMs() {
        return bufferForPlaybackMs;
    }

    public ExoMediaPlayer(@NotNull ImageView imv) {
        imageView = imv;
    }

    public ExoMediaPlayer(@Nullable PlayerEventListener listener) {
        this.listener = listener;

        initPlayer();
    }

    /**
     * initPlayer must run first, because attachSurface hands the player to the SurfaceCallback and
     * may set its video surface.
     */
    public ExoMediaPlayer(@Nullable PlayerEventListener listener, @Nullable ExpandableSurfaceView view) {
        useSurfaceView = true;
        this.listener = listener;
        surfaceView = view;

        initPlayer();
        attachSurface();
    }

    public final void initPlayer() {
        trackSelector = new DefaultTrackSelector(MyApplication.Companion.getInstance(), MediaSourceUtil.getTrackSelectionFactory());
        // C.LENGTH_UNSET lets the load control derive its byte target from the selected tracks,
        // and prioritizing time keeps the duration thresholds in force once that byte target is
        // reached.
        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 16))
                .setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferAfterRebufferMs)
                .setTargetBufferBytes(C.LENGTH_UNSET)
                .setPrioritizeTimeOverSizeThresholds(true);
        loadControl = builder.build();
        renderFactory = new DefaultRenderersFactory(MyApplication.Companion.getInstance());
        player = new ExoPlayer.Builder(MyApplication.Companion.getInstance(), renderFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setUsePlatformDiagnostics(false)
                .build();
        // Registered before any media is set, so state, error and size callbacks arrive from the
        // first prepare.
        player.addListener(this);
        // keep CPU and Wi-Fi awake while playing
        player.setWakeMode(C.WAKE_MODE_NETWORK);
        player.setHandleAudioBecomingNoisy(true);
        // With playWhenReady true, prepare alone is enough to start playback once enough is
        // buffered.
        player.setPlayWhenReady(playWhenReady);
        // scale to fit
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        audioFocusHandler = new ExoFocusedPlayer(MyApplication.Companion.getInstance(), player);
    }


    public final void attachSurface() {

        // Drops any earlier callback first, so a repeated call does not leave two callbacks on the
        // holder for one player.
        releaseSurface();
        MyApplication context = MyApplication.Companion.getInstance();
        surfaceCallback = new SurfaceCallback(context, player);

        if (surfaceView != null) {
            SurfaceHolder holder = surfaceView.getHolder();
            if (holder != null) {
                holder.addCallback(surfaceCallback);
            }
        }
        Surface surface;
        if (surfaceView != null && surfaceView.getHolder() != null) {
            surface = surfaceView.getHolder().getSurface();
        } else {
            surface = null;
        }
        // A surface that already exists and is valid goes to the player at once; one not yet
        // created or already destroyed is skipped here.
        boolean isValid = (surface != null && surface.isValid());
        if (isValid && player != null) {
            player.setVideoSurface(surface);
        }
    }


    /**
     * Builds a new bandwidth meter and YoutubeSourceFactory on every call and wraps the item as a
     * progressive source; the player is not touched.
     */
    public final MediaSource createMediaSource2(Context context, MediaItem mediaItem) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        YoutubeSourceFactory dataSource = new YoutubeSourceFactory(context, bandwidthMeter);

        return dataSource.getProgressiveFactory().createMediaSource(mediaItem);
    }

    @Override
    public void play(@Nullable ActionListener listener) {
        if (player != null)
            player.play();
    }

    @Override
    public void setPath(@NotNull String path) {
    }

    @Override
    public void showImageUri(@NotNull Uri url) {
        // Only the ImageView constructor sets imageView, so on other instances both image methods
        // return without loading.
        if (imageView == null) return;
        ImageLoader.load$default(ImageLoader.instance, url, imageView, 1, null, 8, null);
    }


    @Override
    public void showImage(@NotNull String path) {
        if (imageView == null) return;
        ImageLoader.load$default(ImageLoader.instance, path, imageView, 1, null, 8, null);
    }

    @Override
    public void pause(@Nullable ActionListener listener) {
        if (player != null)
            player.pause();
    }

    @Override
    public void seek(long time, boolean isUp, @Nullable ActionListener listener) {
        if (player != null)
            player.seekTo(time);
    }

    @Override
    public int getBufferedPercentage() {
        return (player != null) ? (int) player.getBufferedPercentage() : 0;
    }

    @Override
    public long getCurrentPosition() {
        // With no player, position and duration both report 1, so their ratio is 1 instead of a
        // division by zero; with a player, getDuration gives C.TIME_UNSET while the length is
        // unknown.
        return (player != null) ? player.getCurrentPosition() : 1;
    }

    @Override
    public long getDuration() {
        return (player != null) ? player.getDuration() : 1;
    }

    @Override
    public void seekTo(long time, @Nullable ActionListener listener) {
        if (player != null)
            player.seekTo(time);
    }

    @Override
    public void setItem(@NotNull IModel media) {
    }

    @Override
    public boolean isPlaying() {
        return (player != null) && player.isPlaying();
    }


    @Override
    public boolean isMuted() {
        return (player != null) && player.getVolume() <= 0;
    }

    @Override
    public boolean volumeUp(@Nullable ActionListener listener) {
        if (player != null) {
            float v = player.getVolume();
            v += 0.1f;
            if (v >= 1) v = 1f;
            player.setVolume(v);
            return true;
        }
        return false;
    }

    @Override
    public void playUrl(@NotNull String url) {

        ExoMediaPlayer.this.setSourceAndPlay(MediaSourceUtil.UrlSource.create(url));
    }

    @Override
    public void playUri(@NotNull Uri uri) {
    }

    @Override
    public void playMediaUri(@NotNull Uri uri) {
        setSourceAndPlay(MediaSourceUtil.uriSource(uri));
    }

    @Override
    public void playStream(@NotNull String url) {
        if (player != null) {
            player.clearMediaItems();
            player.setMediaSource(MediaSourceUtil.streamSource(url));
            player.prepare();
            player.play();
        }
    }

    @Override
    public void play(@NotNull PlayItem itemPlay,
                     long time,
                     @Nullable ActionListener listener) {
        // time, the listener and the cache flag are not read; the stream flag alone picks
        // playStream or a file source built from the same path.
        if (itemPlay.isStream()) {
            playStream(itemPlay.getPath());
        } else {
            setSourceAndPlay(MediaSourceUtil.fileSource(itemPlay.getPath()));
        }
    }

    /**
     * The source must be set before prepare loads it, and focus is requested before play is
     * called; each step checks for null on its own.
     */
    public final void setSourceAndPlay(MediaSource mediaSource) {
        if (player != null) {
            player.setMediaSource(mediaSource);
        }
        if (player != null) {
            player.prepare();
        }
        if (audioFocusHandler != null) {
            audioFocusHandler.requestFocus();
        }
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (listener != null) {
            listener.onPlaybackStateChanged(state);
        }
    }

    @Override
    public void onPlayerError(@NotNull PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
        // Only the fact of an error reaches the listener; the exception is dropped.
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void prepareUri(@NotNull Uri uri) {

    }

    @Override
    public void prepareFile(@NotNull String path) {
    }

    @Override
    public void onVideoSizeChanged(@NotNull VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
        if (useSurfaceView) {
            if (surfaceView != null)
                surfaceView.setResizeMode(ExpandableSurfaceView.RESIZE_MODE_FIT);

            if (surfaceView != null)
                surfaceView.setAspectRatio(videoSize.width / (float) videoSize.height);
            isPortrait = videoSize.width < videoSize.height;
        }
    }


    @Override
    public void stop() {
        if (player != null)
            player.stop();
    }

    @Override
    public boolean volumeDown(@Nullable ActionListener listener) {
        if (player != null) {
            float v = player.getVolume();
            // Subtracts 0.1 and clamps at 0: 0.05 becomes -0.05, then 0. Returns true whenever a
            // player exists.
            v -= 0.1f;
            if (v <= 0) v = 0f;
            player.setVolume(v);
            return true;
        }
        return false;
    }

    @Override
    public boolean muteVolume(boolean isMute, @Nullable ActionListener listener) {
        // The pre-mute volume is kept in the inherited speed field, so two mutes in a row store 0:
        // volume 0.6, mute saves 0.6, mute again saves 0, unmute then sets 0.
        if (player != null) {
            if (isMute) {
                // remember the volume to restore it on unmute
                speed = player.getVolume();
                player.setVolume(0);
            } else {
                player.setVolume(speed);
            }
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        // Focus is given up first and the listener removed before stop, so stop's state change is
        // not forwarded; the surface callback is detached before the player is released, and both
        // fields are nulled so later calls take their null branches.
        if (audioFocusHandler != null) {
            audioFocusHandler.abandonFocus();
        }
        if (player != null) {
            player.removeListener(this);
        }
        if (player != null) {
            player.stop();
        }
        if (useSurfaceView) {
            releaseSurface();
        }

        if (player != null) {
            player.release();
        }
        audioFocusHandler = null;
        player = null;
    }

    public final void releaseSurface() {
        if (surfaceView != null) {
            SurfaceHolder holder = surfaceView.getHolder();
            if (holder != null) {
                holder.removeCallback(surfaceCallback);
            }
        }
        if (surfaceCallback != null) {
            surfaceCallback.release();
        }
        // Nulled after release, so a second call finds no callback to release.
        surfaceCallback = null;
    }
}
