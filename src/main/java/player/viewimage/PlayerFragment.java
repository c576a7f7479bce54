/*
 * Drives a media screen that plays one item of a playlist either on the phone through an
 * ExoMediaPlayer or on a connected TV through a CastMediaPlayer, and switches between the two when
 * casting becomes available or goes away. setupData reads the starting item and index, picks the
 * player kind and starts playback; onClick, the seek bar and playTrack then move through the
 * playlist. Player callbacks, cast message events and Player.STATE_* changes keep the play icon,
 * seek bar, time labels, loading panel and any open playlist sheet in step. Flags such as
 * pendingStart, seeking, resumePending, errorShown and lastPosition carry state between these
 * callbacks, and most controls first ask CastPolicy and may open a purchase screen instead.
 */
package player.viewimage;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.browser.BaseFragment;
import app.binding.PlayerBinding;
import app.ads.AnalyticsHelper;
import app.ads.RemoteConfig;
import app.ads3.RemoteConfigKt;
import app.ads3.ViewUtilsKt;
import app.dialog.ConfirmDialogFragment;
import app.dialog.PlayListSheet;
import app.loading.TVConnectFragment;
import app.util2.AppPrefs;
import app.util2.CastPolicy;
import app.util2.ImageLoader;
import app.util2.Logger;
import app.util2.StringUtils;
import app.cast2.CastMediaPlayer;
import app.cast2.ExoMediaPlayer;
import app.cast2.MediaPlayer2;
import core.cast.DurationSingleton;
import core.cast.TVConnectSingleton;
import core.event.CastStateListener;

import com.alroren.tools.universal.tv.remote.control.R;
import com.google.android.exoplayer2.Player;
import com.soltara.core.cast.event.MessageEvent;
import com.bumptech.glide.Glide;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.NotSupportedServiceCommandError;
import com.connectsdk.service.command.ServiceCommandError;
import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerFragment extends BaseFragment<PlayerBinding>
        implements View.OnClickListener,
        MediaPlayer2.PlayerEventListener,
        MediaPlayer2.ActionListener,
        CastStateListener {

    @NotNull
    public static final String ITEM_KEY = "item-extra";
    @NotNull
    public static final String POS_KEY = "pos-play-extra";

    /**
     * Jump used by the forward and backward buttons, in milliseconds.
     */
    public final long SEEK_TIME = 10000L;
    /**
     * Delay in milliseconds between the progress refreshes made by progressUpdater.
     */
    public final long UPDATE_INTERVAL = 100L;
    /**
     * Seek bar scale: progress runs from 0 to 1000, so each step is a thousandth of the duration.
     */
    public final int MAX_PROGRESS = 1000;

    /**
     * Holds either an ExoMediaPlayer for local playback or a CastMediaPlayer for the TV, and is
     * replaced, after the old one is released, whenever playback moves between the two.
     */
    @Nullable
    public MediaPlayer2 player;
    /**
     * Set in saveAndPause and when a seek drag starts; onResume restarts a local player only when
     * it is true.
     */
    public boolean wasPlaying;

    @Nullable public PlayListSheet playlistDialog;
    @Nullable public ConfirmDialogFragment exitDialog;

    /**
     * Gate so that one failure shows one toast and triggers at most one auto-advance. It is
     * cleared 200 ms later by clearErrorShown, or when an item is picked from the playlist sheet.
     */
    public boolean errorShown;
    /**
     * Index of currentModel within playlist. The next and previous buttons change it before
     * playTrack clamps it back into range.
     */
    @NotNull public AtomicInteger currentIndex = new AtomicInteger(0);
    @Nullable public IModel currentModel;
    /**
     * Filled by Companion.newInstance before the fragment is shown. An empty list disables the
     * playlist sheet and makes playTrack do nothing.
     */
    @NotNull public ArrayList<IModel> playlist = new ArrayList<>();

    /**
     * True while the user drags the seek bar, so updateProgress does not move the thumb under the
     * finger.
     */
    @NotNull public final AtomicBoolean seeking = new AtomicBoolean(false);

    /**
     * Starts true and is cleared by the first play-state change, finished action or ready state.
     * While it is still true, an ended state does not auto-advance to the next track.
     */
    @NotNull public final AtomicBoolean pendingStart = new AtomicBoolean(true);

    /**
     * Once the exit dialog is confirmed this turns false, so the next popBackStack leaves without
     * asking again.
     */
    public boolean askBeforeExit = true;
    /**
     * Position saved by onReady before switching from cast to local playback, or -1 for none. The
     * ready state seeks the new local player to it once and then resets it.
     */
    public long lastPosition = -1L;

    @NotNull public Runnable progressUpdater;
    /**
     * Set when a play-state change arrives while the fragment is not resumed, so onResume can
     * apply the UI refresh that was skipped.
     */
    @NotNull public AtomicBoolean resumePending = new AtomicBoolean(false);

    public PlayerFragment() {
        super(PlayerBindingInflater.INSTANCE);
        // The updater refreshes progress and then reposts itself, forming a loop that runs until
        // onPause removes it from the handler.
        progressUpdater = () -> {
            updateProgress(seeking.get());
            getHandler().postDelayed(progressUpdater, UPDATE_INTERVAL);
        };
    }

    /**
     * Applies commands from cast callbacks to the player state and controls. Command 101 goes
     * through the same handling as the ended playback state, which may auto-advance. Unknown commands are
     * ignored.
     */
    public final void handleCastCommand(MessageEvent event) {
        // Command 2 sets the paused state, icon and sheet row, and command 1 sets the playing
        // ones; command 69 passes a duration to the player and command 4 passes volume and mute.
        switch (event.getCommand()) {
            case 2:
                if (player != null) {
                    player.setPlayState(MediaControl.PlayStateStatus.Paused);
                }
                getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_play);
                if (playlistDialog != null) {
                    playlistDialog.refreshItem(currentIndex.get(), false);
                }
                break;
            case 1:
                if (player != null) {
                    player.setPlayState(MediaControl.PlayStateStatus.Playing);
                }
                if (playlistDialog != null) {
                    playlistDialog.refreshItem(currentIndex.get(), true);
                }
                getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_pause);
                break;
            case 69:
                if (player != null) {
                    player.setDuration(event.getDuration());
                }
                break;
            case 101:
                onPlaybackStateChanged(Player.STATE_ENDED);
                break;
            case 4:
                // A zero or negative volume is sent as exactly 0, so -0.2 becomes 0.0, while the
                // mute flag passes through unchanged.
                if (event.getVolume() <= 0.0F) {
                    if (player != null) {
                        player.setVolume(0.0F, event.isMuted());
                    }
                } else {
                    if (player != null) {
                        player.setVolume(event.getVolume(), event.isMuted());
                    }
                }

                updateMuteIcon();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the image shown while casting: the item path for local items and the preview for
     * online ones, falling back to the path when the preview is null. The label s only goes to the
     * log.
     */
    public final String getPreviewWhenCast(IModel it, String s) {
        Boolean isPlayOnline = it.isPlayOnline();
        String uri = !isPlayOnline ? it.getPath() : it.getPreview();
        if (uri == null) uri = it.getPath();
        Logger.INSTANCE.logMessage("zzzzzz", "getPreviewWhenCast: " + s + " : " + uri);
        return uri;
    }

    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Companion() {
        }

        /**
         * The item and the start index go into the arguments bundle, which setupData reads back,
         * while the playlist is copied straight into the new fragment's field. A null playlist
         * leaves the field empty.
         */
        @NotNull
        public final Fragment newInstance(int pos, @NotNull IModel item, @Nullable List<? extends IModel> playlist) {
            PlayerFragment fragment = new PlayerFragment();
            Bundle arg = new Bundle();
            arg.putParcelable(PlayerFragment.Companion.getItemKey(), item);
            arg.putInt(PlayerFragment.Companion.getPosKey(), pos);
            fragment.setArguments(arg);
            if (playlist != null) fragment.playlist.addAll(playlist);
            return fragment;
        }

        @NotNull
        public final String getItemKey() {
            return PlayerFragment.ITEM_KEY;
        }

        @NotNull
        public final String getPosKey() {
            return PlayerFragment.POS_KEY;
        }
    }

    @Override
    public void initViews() {
        getBinding().toolbarBinding.tvTitle.setSelected(true);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // The back arrow goes through popBackStack, so the exit confirmation applies to it too.
        ViewUtilsKt.setOnSafeClickListener(getBinding().toolbarBinding.ivBack, view -> {
            popBackStack();
            return Unit.INSTANCE;
        });
    }

    @Nullable
    public final ConfirmDialogFragment getExitDialog() {
        return exitDialog;
    }

    public final void setExitDialog(@Nullable ConfirmDialogFragment exitDialog) {
        this.exitDialog = exitDialog;
    }

    /**
     * Both flags come from currentModel: an online item is streamed, and cast by its URL as it is.
     * A null model or a null flag counts as false.
     */
    public final MediaPlayer2.PlayItem createMediaInfo(String str) {
        return new MediaPlayer2.PlayItem(
                str,
                Boolean.TRUE.equals(currentModel != null ? currentModel.isPlayOnline() : null),
                Boolean.TRUE.equals(currentModel != null ? currentModel.isPlayOnline() : null));
    }

    /**
     * Whatever type is passed, the connect screen opens in local mode. A local player is paused
     * first so it does not keep playing behind that screen.
     */
    @Override
    public void goToConnectFragment(int type) {
        if (player instanceof ExoMediaPlayer) {
            stopPlayback();
        }
        super.goToConnectFragment(TVConnectFragment.Companion.getTYPE_LOCAL_MODE());
    }

    @Override
    public void setupData() {
        ViewUtilsKt.hide(getBinding().toolbarBinding.ivArrowDown);
        // Nhận dữ liệu đầu vào
        Bundle arguments = getArguments();
        // The item is null when there are no arguments, and the rest of setup then skips creating
        // a player.
        currentModel = arguments != null ? (IModel) arguments.getParcelable(ITEM_KEY) : null;
        Bundle posArguments = getArguments();
        // posValue is null only when there are no arguments; a missing key gives 0.
        Integer posValue = posArguments != null ? posArguments.getInt(POS_KEY, 0) : null;
        if (posValue != null) {
            int pos = posValue;
            currentIndex.set(pos);
            // Starting at index 0 disables previous, and starting at the last index disables next,
            // for example pos 2 in a three-item playlist. An empty playlist never matches the
            // second test, since pos + 1 is at least 1 there.
            if (pos == 0) {
                getBinding().ivPreviousTrack.setAlpha(0.2F);
                getBinding().ivPreviousTrack.setEnabled(false);
            }
            if (pos + 1 == playlist.size()) {
                getBinding().ivNextTrack.setAlpha(0.2F);
                getBinding().ivNextTrack.setEnabled(false);
            }
        }

        // Registers for duration events; onDestroy removes this registration.
        DurationSingleton.Companion.getInstance().addListener(this);

        setControlsVisible(true);

        // Every button routes to onClick, which tells them apart by view id.
        ViewUtilsKt.setOnSafeClickListener(getBinding().ivVolumeDown, view -> {
            onClick(view);
            return Unit.INSTANCE;
        });
        ViewUtilsKt.setOnSafeClickListener(getBinding().ivVolumeUp, view -> {
            onClick(view);
            return Unit.INSTANCE;
        });
        ViewUtilsKt.setOnSafeClickListener(getBinding().ivVolumeMute, view -> {
            onClick(view);
            return Unit.INSTANCE;
        });
        ViewUtilsKt.setOnSafeClickListener(getBinding().ivPlaylist, view -> {
            onClick(view);
            return Unit.INSTANCE;
        });
        ViewUtilsKt.setOnSafeClickListener(getBinding().ivNextTrack, view -> {
            onClick(view);
            return Unit.INSTANCE;
        });
        ViewUtilsKt.setOnSafeClickListener(getBinding().ivForwardJump, view -> {
            onClick(view);
            return Unit.INSTANCE;
        });
        ViewUtilsKt.setOnSafeClickListener(getBinding().ivPreviousTrack, view -> {
            onClick(view);
            return Unit.INSTANCE;
        });
        ViewUtilsKt.setOnSafeClickListener(getBinding().ivBackwardJump, view -> {
            onClick(view);
            return Unit.INSTANCE;
        });
        ViewUtilsKt.setOnSafeClickListener(getBinding().ivToggePlay, view -> {
            onClick(view);
            return Unit.INSTANCE;
        });
        getBinding().seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
                MediaPlayer2 mediaPlayer = player;
                if (mediaPlayer != null) {
                    float duration = mediaPlayer.getDuration();
                    long currentPosition = (long) (progress * 1.0F / MAX_PROGRESS * duration);
                    getBinding().seekBar.setThumbText(StringUtils.INSTANCE.formatTimeWithHundredths(currentPosition));
                }
            }

            @Override
            public void onStartTrackingTouch(@Nullable SeekBar seekBar) {
                MediaPlayer2 mediaPlayer = player;
                // Recorded at drag start; the seeking flag stops updateProgress from fighting the
                // drag.
                wasPlaying = mediaPlayer != null && mediaPlayer.isPlaying();

                getBinding().seekBar.thumbLabel.setVisibility(View.VISIBLE);
                seeking.set(true);
            }

            @Override
            public void onStopTrackingTouch(@Nullable SeekBar seekBar) {
                getBinding().seekBar.thumbLabel.setVisibility(View.INVISIBLE);
                // The target in ms is duration × progress / 1000 in long arithmetic, so progress
                // 250 on a 120000 ms item seeks to 30000 ms. With no player or no seek bar the
                // target is 0.
                long value;
                if (seekBar != null) {
                    int progress = seekBar.getProgress();
                    MediaPlayer2 current = player;
                    value = current != null ? current.getDuration() * progress : 0L;
                } else {
                    value = 0L;
                }
                long target = value / MAX_PROGRESS;
                MediaPlayer2 mediaPlayer = player;
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(target, PlayerFragment.this);
                }
                // Cleared after the seek is requested, so the updater resumes from the player's
                // new position.
                seeking.set(false);
            }
        });

        // The max is set to MAX_PROGRESS so that progress values line up with the thousandths used
        // in updateProgress and in the seek listeners.
        getBinding().seekBar.innerSeekBar.setProgress(0);
        getBinding().seekBar.innerSeekBar.setMax(MAX_PROGRESS);

        addSurfaceLayoutListener();

        IModel item = currentModel;
        if (item != null) {
            // Non-video items use no surface, so the video frame is emptied.
            if (item.getModelType() != IModel.ModelType.VIDEO) {
                getBinding().frameVideo.removeAllViews();
            }

            TVConnectSingleton castSingleton = TVConnectSingleton.Companion.getInstance();
            // With a cast media player available, playback starts on the TV, the duration may need
            // fetching and the preview image stands in for video. Otherwise a local player is
            // built, with a surface only for non-audio items.
            if (castSingleton.hasMediaPlayer()) {
                player = new CastMediaPlayer(getContext(), item.getModelType(), this);

                fetchDuration(item);

                String preview = getPreviewWhenCast(item, "initView");

                ImageLoader.load$default(ImageLoader.instance, preview, getBinding().ivPreviewVideo, 0, null, 12, null);

            } else {
                if (item.getModelType() == IModel.ModelType.AUDIO) {
                    player = new ExoMediaPlayer(this);
                } else {
                    player = new ExoMediaPlayer(this, getBinding().surfaceView);
                }
            }

            // The labels show 0 elapsed and the model's stored duration until the player reports.
            getBinding().tvTimeElapsed.setText(StringUtils.formatTimeAuto(0L));
            getBinding().tvTimeRemained.setText(StringUtils.formatTimeAuto(item.getDurationInMs()));

            bindMediaInfo(item);

            getBinding().seekBar.reset();

            // Playback always starts from 0 here, and the player reports back to this fragment as
            // its action listener.
            MediaPlayer2 mediaPlayer = player;
            if (mediaPlayer != null) {
                mediaPlayer.play(createMediaInfo(item.getPath()), 0L, this);
            }
        }
    }

    /**
     * Shows the loading layout only when the connected device is a TV type and visible is true; in
     * every other case it is hidden.
     */
    public final void setControlsVisible(boolean visible) {
        getBinding().llLoading.setVisibility(
                TVConnectSingleton.Companion.getInstance().isTvType() && visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The listener is one-shot: it removes itself on the first layout and makes the surface a
     * square of the frame's shorter side, so a 1080×600 frame gives 600×600.
     * onConfigurationChanged adds it again after rotation.
     */
    public final void addSurfaceLayoutListener() {
        getBinding().frameVideo.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(@Nullable View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                getBinding().frameVideo.removeOnLayoutChangeListener(this);
                int containerWidth = getBinding().frameVideo.getWidth();
                int containerHeight = getBinding().frameVideo.getHeight();

                int containerSize = containerWidth > containerHeight ? containerHeight : containerWidth;
                getBinding().surfaceView.setSize(containerSize, containerSize);
            }
        });
    }

    /**
     * Audio shows artwork and artist: the preview for online items and the album art URI
     * otherwise, scaled to 800×800 with a default placeholder. Video hides both, and under a cast
     * player the still preview replaces the video frame.
     */
    public final void bindMediaInfo(IModel item) {
        getBinding().tvName.setText(item.getTitle());
        getBinding().tvName.setSelected(true);

        if (item.getModelType() == IModel.ModelType.AUDIO) {
            getBinding().ivMedia.setVisibility(View.VISIBLE);
            getBinding().frameVideo.setVisibility(View.GONE);
            Boolean isPlayOnline = item.isPlayOnline();
            Glide.with(MyApplication.Companion.getInstance().getApplicationContext())
                    .load(isPlayOnline ? item.getPreview() : item.getArtUri())
                    .placeholder(R.drawable.ic_item_audio_default)
                    .override(800, 800)
                    .into(getBinding().ivMedia);
            getBinding().tvArtist.setText(item.getArtistName());
            getBinding().tvArtist.setSelected(true);
        } else {
            if (player instanceof CastMediaPlayer) {
                getBinding().ivPreviewVideo.setVisibility(View.VISIBLE);
                getBinding().frameVideo.setVisibility(View.GONE);
            } else {
                getBinding().frameVideo.setVisibility(View.VISIBLE);
            }
            getBinding().ivMedia.setVisibility(View.GONE);
            getBinding().tvArtist.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when there is no player; otherwise the icon follows isMuted.
     */
    public final void updateMuteIcon() {
        MediaPlayer2 mediaPlayer = player;
        if (mediaPlayer != null) {
            getBinding().ivVolumeMute.setImageResource(
                    mediaPlayer.isMuted() ? R.drawable.ic_volume_mute : R.drawable.ic_volume_unmute);
        }
    }

    /**
     * When both askBeforeExit and the exit-dialog preference are on, a local player is paused and
     * a confirm dialog is shown. Confirming releases a local player and leaves with an ad. A cast
     * player is not paused or released on any of these paths.
     */
    @Override
    public void popBackStack() {
        if (askBeforeExit) {
            if (AppPrefs.INSTANCE.shouldShowDialogExit()) {
                exitDialog = ConfirmDialogFragment.COMPANION.newInstance(ConfirmDialogFragment.keyExit(), () -> {
                    askBeforeExit = false;
                    MediaPlayer2 current = player;
                    if (current instanceof ExoMediaPlayer) current.release();
                    popBackStackWithAd();
                    return Unit.INSTANCE;
                });
                MediaPlayer2 mediaPlayer = player;
                if (mediaPlayer instanceof ExoMediaPlayer) {
                    MediaPlayer2.MediaPlayerDefaults.pauseDefault(mediaPlayer, null, 1, null);
                    getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_play);
                }
                ConfirmDialogFragment dialog = exitDialog;
                if (dialog != null) {
                    dialog.show(getParentFragmentManager(), ConfirmDialogFragment.class.getSimpleName());
                }
            } else {
                popBackStackWithAd();
            }
        } else {
            popBackStackWithAd();
        }
    }

    public final void updateProgress(boolean isSeeking) {
        // Skips while seeking; a negative position counts as 0.
        if (isSeeking) return;
        MediaPlayer2 mediaPlayer = player;
        Long currentPosition;
        if (mediaPlayer != null) {
            long position = mediaPlayer.getCurrentPosition();
            currentPosition = position < 0L ? 0L : position;
        } else {
            currentPosition = null;
        }
        if (currentPosition != null) {
            long position = currentPosition;
            if (position == -1L) {
                getBinding().seekBar.setProgress(0);
                return;
            }
            // Progress is 1000 × position / duration. The duration is raised to at least 1 so
            // there is never a division by zero, and the result is capped at 1000, so 30000 ms of
            // a 120000 ms item gives 250.
            MediaPlayer2 current = player;
            if (current != null) {
                long totalDuration = current.getDuration();
                long safeDuration = totalDuration < 1L ? 1L : totalDuration;
                int progress = (int) (MAX_PROGRESS * position / safeDuration);
                int safeProgress = progress < MAX_PROGRESS ? progress : MAX_PROGRESS;
                getBinding().seekBar.setProgress(safeProgress);
                getBinding().tvTimeElapsed.setText(StringUtils.formatTimeAuto(position));
                getBinding().tvTimeRemained.setText(StringUtils.formatTimeAuto(totalDuration));
            }
        }
    }

    @Override
    public void setupListeners() {
        // Only logs a screen analytics event; the listeners are wired in setupData.
        AnalyticsHelper.logger.logEvent("frag_player");
    }

    @Override
    public void onMessageEvent(@NotNull MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        if (message == null) return;
        switch (message) {
            case MessageEvent.KEY_MSG_CALLBACK:
                handleCastCommand(messageEvent);
                break;
            case MessageEvent.KEY_TIME_WEB: {
                MediaPlayer2 mediaPlayer = player;
                if (mediaPlayer != null) {
                    mediaPlayer.setPosition(messageEvent.getCurrentPosition());
                }
                break;
            }
            case MessageEvent.KEY_CAST_AVAILABLE:
                onDataReady();
                break;
            case MessageEvent.KEY_CAST_UNAVAILABLE:
            case MessageEvent.KEY_WS_DISCONNECTED_WEB:
                onPrepared();
                break;
            default:
                break;
        }
    }

    /**
     * Posts to the fragment's handler, so the refresh runs later rather than inside the caller.
     */
    public final void refreshPlaybackUi() {
        getHandler().post(() -> syncPlaybackState());
    }

    /**
     * The open playlist sheet marks currentIndex as playing or not, and the play icon follows the
     * player.
     */
    public final void syncPlaybackState() {
        PlayListSheet playlistDialog = this.playlistDialog;
        if (playlistDialog != null) {
            MediaPlayer2 mediaPlayer = player;
            playlistDialog.refreshItem(
                    this.currentIndex.get(),
                    mediaPlayer != null && mediaPlayer.isPlaying());
        }
        updatePlayIcon();
    }

    /**
     * Any play-state report counts as a start for pendingStart. When the fragment is not resumed,
     * the UI refresh waits for onResume through resumePending.
     */
    @Override
    public void onPlayStateChanged(@NotNull MediaControl.PlayStateStatus playState) {
        pendingStart.compareAndSet(true, false);
        MediaPlayer2 mediaPlayer = player;
        if (mediaPlayer != null) {
            mediaPlayer.setPlayState(playState);
        }
        if (getIsResumed().get()) {
            refreshPlaybackUi();
        } else {
            resumePending.set(true);
        }
        Logger.INSTANCE.logMessage("zzzzzzz", "setPlayerState: " + playState);
    }

    /**
     * Moves playback from the TV back to the phone, and returns at once when the player is already
     * local. The cast position is kept in lastPosition and the cast player is released. A new
     * local player then starts the same item from 0 and is sought to lastPosition once it reaches
     * the ready state.
     */
    @Override
    public void onReady() {
        MediaPlayer2 mediaPlayer = player;
        if (mediaPlayer instanceof ExoMediaPlayer) return;
        long currentPosition = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1L;
        lastPosition = currentPosition;
        Logger.INSTANCE.logMessage("tttt", "castUnavailable lastPosition = " + currentPosition + " - " + currentModel);
        MediaPlayer2 oldPlayer = player;
        if (oldPlayer != null) {
            oldPlayer.release();
        }

        IModel it = currentModel;
        if (it != null) {
            if (it.getModelType() == IModel.ModelType.AUDIO) {
                player = new ExoMediaPlayer(this);
            } else {
                getBinding().frameVideo.setVisibility(View.VISIBLE);
                getBinding().surfaceView.setVisibility(View.VISIBLE);
                getBinding().ivPreviewVideo.setVisibility(View.GONE);

                player = new ExoMediaPlayer(this, getBinding().surfaceView);
            }

            getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_pause);

            MediaPlayer2 newPlayer = player;
            if (newPlayer != null) {
                MediaPlayer2.MediaPlayerDefaults.playDefault(newPlayer, createMediaInfo(it.getPath()), 0L, null, 6, null);
            }
            updateConnectionState();
            setCastPanelVisible(true);
        }
    }

    /**
     * pendingStart is cleared for any player, but only a cast player acts on finished actions. A
     * finished play shows a ready toast, hides the loading layout and may open a purchase screen
     * when remote config asks for it; a finished pause shows the play icon.
     */
    @Override
    public void onActionFinished(@NotNull MediaPlayer2.ActionListener.ActionType action, @Nullable String message) {
        pendingStart.compareAndSet(true, false);
        if (!(player instanceof CastMediaPlayer)) return;
        Logger.INSTANCE.logMessage("zzzzzzz", "onActionFinished " + message);
        switch (action) {
            case ACTION_PLAY: {
                getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_pause);
                Context context = getContext();
                if (context != null) {
                    ViewUtilsKt.showToast(context, R.string.ready);
                }
                setControlsVisible(false);

                if (RemoteConfigKt.shouldShowIapWhenCast(RemoteConfig.instance)) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).showIapScreen("show_from_cast_successful");
                    }
                }
                break;
            }
            case ACTION_PAUSE:
                getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_play);
                setControlsVisible(false);
                break;
            default:
                break;
        }
    }

    /**
     * Only unsupported commands are reported to the user; other errors are ignored.
     */
    @Override
    public void onActionError(
            @Nullable ServiceCommandError error,
            @NotNull MediaPlayer2.ActionListener.ActionType action,
            @Nullable String message) {
        if (error instanceof NotSupportedServiceCommandError) {
            Context context = getContext();
            if (context != null) {
                ViewUtilsKt.showToast(context, R.string.not_supported);
            }
        }
    }

    /**
     * Clears any pending resume position, and for one device-type value stops there. Otherwise the
     * first error shows a toast and, with auto-play-next on, either stops at the last item or
     * moves on by clicking next. errorShown is reset 200 ms later so a later error can act again.
     */
    @Override
    public void onError() {
        Logger.INSTANCE.logMessage("zzzzzzz", "onPlayerError: $");
        lastPosition = -1L;
        if (Objects.equals(TVConnectSingleton.Companion.getInstance().getDeviceType(), "Samsung TV")) {
            return;
        }
        if (!errorShown) {
            errorShown = true;
            Context context = getContext();
            if (context != null) {
                ViewUtilsKt.showToast(context, R.string.on_player_error);
            }
            if (!MyApplication.Companion.isAutoPlayNext()) return;

            // For example, index 2 in a three-item playlist is the last one: the loading panel
            // hides and the play icon shows.
            boolean isLastItem = (currentIndex.get() + 1) == playlist.size();
            if (isLastItem) {
                setCastPanelVisible(false);
                getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_play);
                return;
            }
            MediaPlayer2 mediaPlayer = player;
            if (mediaPlayer != null) {
                // The position is set to -1 before moving on, and the click only happens while the
                // fragment is added.
                mediaPlayer.setPosition(-1L);
            }
            if (isAdded()) {
                getBinding().ivNextTrack.performClick();
            }

            getHandler().postDelayed(() -> clearErrorShown(), 200L);
        }
    }

    public final void updatePlayIcon() {
        MediaPlayer2 mediaPlayer = player;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_pause);
        } else {
            getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_play);
        }
    }

    /**
     * Loads playlist[index] into the existing player; with no player or an empty playlist nothing
     * happens. An index out of range falls back to 0, so next from index 2 of 3 gives 3 and
     * restarts at 0.
     */
    public final void playTrack(int index) {
        setControlsVisible(true);
        MediaPlayer2 it = player;
        if (it != null) {
            if (playlist.isEmpty()) return;

            int safeIndex = index < playlist.size() && index >= 0 ? index : 0;

            currentModel = playlist.get(safeIndex);
            currentIndex.set(safeIndex);
            // The previous and next buttons are dimmed and disabled at the ends of the list and
            // restored elsewhere. Each check tests the current enabled state, so a button only
            // changes when it needs to.
            if (safeIndex == 0 && getBinding().ivPreviousTrack.isEnabled()) {
                getBinding().ivPreviousTrack.setAlpha(0.2F);
                getBinding().ivPreviousTrack.setEnabled(false);
            }
            if (safeIndex != 0 && !getBinding().ivPreviousTrack.isEnabled()) {
                getBinding().ivPreviousTrack.setAlpha(1.0F);
                getBinding().ivPreviousTrack.setEnabled(true);
            }

            if (safeIndex + 1 == playlist.size() && getBinding().ivNextTrack.isEnabled()) {
                getBinding().ivNextTrack.setAlpha(0.2F);
                getBinding().ivNextTrack.setEnabled(false);
            }
            if (safeIndex + 1 != playlist.size() && !getBinding().ivNextTrack.isEnabled()) {
                getBinding().ivNextTrack.setAlpha(1.0F);
                getBinding().ivNextTrack.setEnabled(true);
            }

            // The old item is stopped before the new one is loaded into the same player.
            it.stop();

            IModel item = currentModel;
            if (item != null) {
                getBinding().tvTimeElapsed.setText(StringUtils.formatTimeAuto(0L));

                // A cast player may need its duration fetched, while a local one shows the stored
                // duration.
                if (player instanceof CastMediaPlayer) {
                    fetchDuration(item);
                } else {
                    getBinding().tvTimeRemained.setText(StringUtils.formatTimeAuto(item.getDurationInMs()));
                }
                it.setDuration(item.getDurationInMs());
            }

            IModel current = currentModel;
            String path = current != null ? current.getPath() : null;
            if (path != null) {
                getBinding().seekBar.reset();
                IModel model = currentModel;
                // A local item plays only if its file still exists. A missing file just hides the
                // loading panel, and nothing starts.
                if (model == null || !Boolean.TRUE.equals(model.isPlayOnline())) {
                    IModel checked = currentModel;
                    boolean fileExists = false;
                    if (checked != null) {
                        String checkedPath = checked.getPath();
                        if (checkedPath != null) {
                            fileExists = ViewUtilsKt.checkFileExists(checkedPath, getContext());
                        }
                    }
                    if (!fileExists) {
                        setCastPanelVisible(false);
                    } else {
                        it.play(createMediaInfo(path), 0L, this);
                    }
                } else {
                    it.play(createMediaInfo(path), 0L, this);
                }
                // If the player is not yet playing, the progress loop is posted again.
                MediaPlayer2 latest = player;
                if (latest != null && !latest.isPlaying()) {
                    getHandler().post(progressUpdater);
                }

                if (playlistDialog != null) {
                    playlistDialog.refreshItem(currentIndex.get(), true);
                }

                // A local player shows pause at once, while a cast player shows play until the TV
                // confirms through a callback.
                if (player instanceof ExoMediaPlayer) {
                    getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_pause);
                } else {
                    getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_play);
                }
            }

            IModel playing = currentModel;
            if (playing != null) {
                // Local audio gets the full artwork rebind; every other item only updates the
                // title.
                if (playing.getModelType() == IModel.ModelType.AUDIO && !playing.isPlayOnline()) {
                    bindMediaInfo(playing);
                } else {
                    getBinding().tvName.setText(playing.getTitle());
                }

                // Cast video swaps in the preview image and hides the surface without removing it.
                if (player instanceof CastMediaPlayer && playing.getModelType() == IModel.ModelType.VIDEO) {
                    String preview = getPreviewWhenCast(playing, "updateTrackByPos");
                    ImageLoader.load$default(ImageLoader.instance, preview, getBinding().ivPreviewVideo, 0, null, 12, null);

                    getBinding().ivMedia.setVisibility(View.GONE);
                    getBinding().frameVideo.setVisibility(View.VISIBLE);
                    getBinding().ivPreviewVideo.setVisibility(View.VISIBLE);
                    getBinding().surfaceView.setVisibility(View.INVISIBLE);
                }
                if (playlistDialog != null) {
                    playlistDialog.setPlayingIndex(safeIndex);
                }
            }
        }
    }

    /**
     * Runs from onPause. Only a local player is stopped, and whether it was playing is kept so
     * onResume can restart it.
     */
    public final void saveAndPause() {
        MediaPlayer2 mediaPlayer = player;
        if (mediaPlayer instanceof ExoMediaPlayer) {
            wasPlaying = mediaPlayer != null && mediaPlayer.isPlaying();
            stopPlayback();
        }
    }

    /**
     * True only when connected to a TV type whose service id contains DLNA in any letter case.
     */
    public final boolean isDlnaCasting() {
        TVConnectSingleton castSingleton = TVConnectSingleton.Companion.getInstance();
        if (!castSingleton.isTvType()) return false;
        ConnectableDevice device = TVConnectSingleton.Companion.getInstance().device;
        String serviceId = device != null ? device.getServiceId() : null;
        return serviceId != null && StringsKt.contains(serviceId, "DLNA", true);
    }

    /**
     * Pauses through the player's default pause helper and shows the play icon.
     */
    public final void stopPlayback() {
        MediaPlayer2 mediaPlayer = player;
        if (mediaPlayer != null) {
            MediaPlayer2.MediaPlayerDefaults.pauseDefault(mediaPlayer, null, 1, null);
        }
        getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_play);
    }

    @Override
    public void onDataReady() {
        // Called from onMessageEvent when casting becomes available.
        MediaPlayer2 mediaPlayer = player;
        boolean isLocal = mediaPlayer instanceof ExoMediaPlayer;
        // Type and position are read before release. The cast player is then built 200 ms later in
        // resumeLocalPlayback, starting from that position. A null player resumes at 0.
        long pos = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0L;
        MediaPlayer2 current = player;
        if (current != null) {
            current.release();
        }
        getHandler().postDelayed(() -> resumeLocalPlayback(isLocal, pos), 200L);
    }

    /**
     * Starts the current item on the TV through a new CastMediaPlayer. The stored duration and the
     * given position are both set before play is sent.
     */
    public final void resumeLocalPlayback(boolean isLocal, long pos) {
        IModel it = currentModel;
        if (it != null) {
            // For video, the still preview replaces the surface whichever player came before.
            if (it.getModelType() == IModel.ModelType.VIDEO) {
                ImageLoader.load$default(ImageLoader.instance, getPreviewWhenCast(it, "castAvailable"),
                        getBinding().ivPreviewVideo, 0, null, 12, null);
                getBinding().ivPreviewVideo.setVisibility(View.VISIBLE);
                getBinding().surfaceView.setVisibility(View.INVISIBLE);
            }

            player = new CastMediaPlayer(getContext(), it.getModelType(), this);
            player.setDuration(it.getDurationInMs());
            MediaPlayer2 mediaPlayer = player;
            if (mediaPlayer != null) {
                mediaPlayer.setPosition(pos);
            }
            MediaPlayer2 current = player;
            if (current != null) {
                MediaPlayer2.MediaPlayerDefaults.playDefault(current, createMediaInfo(it.getPath()), pos, null, 4, null);
            }
            // The loading layout is hidden once play has been sent.
            setControlsVisible(false);
        }
    }

    public final void applySurfaceZOrder(boolean onTop) {
        getBinding().surfaceView.setZOrderOnTop(onTop);
    }

    /**
     * Delays the change by 100 ms when bringing the surface on top and by 220 ms when sending it
     * back.
     */
    public final void scheduleZOrder(boolean onTop) {
        getHandler().postDelayed(() -> applySurfaceZOrder(onTop), onTop ? 100L : 220L);
    }

    public final void clearErrorShown() {
        errorShown = false;
    }

    public final void setCastPanelVisible(boolean visible) {
        getBinding().llLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes an externally reported position to the player's setPosition; nothing on screen
     * changes until updateProgress next runs.
     */
    @Override
    public void updatePosition(long position) {
        MediaPlayer2 mediaPlayer = player;
        if (mediaPlayer != null) {
            mediaPlayer.setPosition(position);
        }
    }

    /**
     * Dispatches by view id. Most controls first ask CastPolicy and, when blocked, open the
     * purchase screen on MainActivity with a source tag and do nothing else.
     */
    @Override
    public void onClick(@Nullable View p0) {
        Integer id = p0 != null ? p0.getId() : null;
        if (id != null && id == R.id.iv_playlist) {
            if (playlist.isEmpty()) return;
            MediaPlayer2 mediaPlayer = player;
            // The sheet's pick callback plays the chosen index only when the playing list is not
            // blocked and, for local items, only when the file exists. It clears errorShown so a
            // new error can be reported.
            playlistDialog = PlayListSheet.companion.newInstance(currentIndex.get(),
                    mediaPlayer != null && mediaPlayer.isPlaying(), playlist, (index, playItem) -> {
                        if (CastPolicy.INSTANCE.isPlayingListBlocked(getContext())) {
                            FragmentActivity activity = getActivity();
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).showIapScreen("playing_list_video_audio");
                            }
                            return Unit.INSTANCE;
                        }
                        if (!playItem.isPlayOnline() && !ViewUtilsKt.checkFileExists(playItem.getPath(), getContext())) {
                            return Unit.INSTANCE;
                        }

                        errorShown = false;
                        currentIndex.set(index);
                        playTrack(currentIndex.get() >= 0 ? currentIndex.get() : 0);
                        return Unit.INSTANCE;
                    });
            PlayListSheet sheet = playlistDialog;
            if (sheet != null) {
                addFragmentBottomInActivity(sheet, R.id.full_screen, true, null, true);
            }
        } else if (id != null && id == R.id.iv_volume_mute) {
            if (CastPolicy.INSTANCE.isMuteBlocked(getContext())) {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showIapScreen("btn_mute_unmute");
                }
                return;
            }
            MediaPlayer2 mediaPlayer = player;
            // Requests the opposite of the current mute state, and false when there is no player.
            // A failed request on a cast player shows not supported.
            boolean mute = mediaPlayer != null && !mediaPlayer.isMuted();
            MediaPlayer2 current = player;
            if (current != null && MediaPlayer2.MediaPlayerDefaults.muteVolumeDefault(current, mute, null, 2, null)) {
                updateMuteIcon();
            } else if (player instanceof CastMediaPlayer) {
                Context context = getContext();
                if (context != null) {
                    ViewUtilsKt.showToast(context, R.string.not_supported);
                }
            }
        } else if (id != null && id == R.id.iv_volume_up) {
            if (CastPolicy.INSTANCE.isVolumeUpBlocked(getContext())) {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showIapScreen("cast_volume_up");
                }
                return;
            }
            MediaPlayer2 mediaPlayer = player;
            // Volume steps report success; only on success is the mute icon refreshed, and a
            // failure on a cast player shows not supported.
            if (mediaPlayer != null && MediaPlayer2.MediaPlayerDefaults.volumeUpDefault(mediaPlayer, null, 1, null)) {
                updateMuteIcon();
            } else if (player instanceof CastMediaPlayer) {
                Context context = getContext();
                if (context != null) {
                    ViewUtilsKt.showToast(context, R.string.not_supported);
                }
            }
        } else if (id != null && id == R.id.iv_volume_down) {
            if (CastPolicy.INSTANCE.isVolumeDownBlocked(getContext())) {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showIapScreen("cast_volume_down");
                }
                return;
            }
            MediaPlayer2 mediaPlayer = player;
            if (mediaPlayer != null && MediaPlayer2.MediaPlayerDefaults.volumeDownDefault(mediaPlayer, null, 1, null)) {
                updateMuteIcon();
            } else if (player instanceof CastMediaPlayer) {
                Context context = getContext();
                if (context != null) {
                    ViewUtilsKt.showToast(context, R.string.not_supported);
                }
            }
        } else if (id != null && id == R.id.iv_toogle_play) {
            // Toggles by the player's own playing state, not by the icon.
            MediaPlayer2 mediaPlayer = player;
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                    getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_play);
                } else {
                    MediaPlayer2.MediaPlayerDefaults.playListenerDefault(mediaPlayer, null, 1, null);
                    getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_pause);
                }
            }
        } else if (id != null && id == R.id.iv_backward_jump) {
            if (CastPolicy.INSTANCE.isBackwardBlocked(getContext())) {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showIapScreen("backward_jump");
                }
                return;
            }
            MediaPlayer2 mediaPlayer = player;
            if (mediaPlayer != null) {
                // Backward clamps at 0, so 4000 ms becomes 0. updateProgress(true) returns at
                // once, so the bar waits for the next tick.
                mediaPlayer.seekTo(Math.max(mediaPlayer.getCurrentPosition() - SEEK_TIME, 0L), this);
                updateProgress(true);
            }
        } else if (id != null && id == R.id.iv_forward_jump) {
            if (CastPolicy.INSTANCE.isForwardBlocked(getContext())) {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showIapScreen("forward_jump");
                }
                return;
            }
            MediaPlayer2 mediaPlayer = player;
            if (mediaPlayer != null) {
                // Forward clamps at the duration, so 115000 + 10000 on a 120000 ms item seeks to
                // 120000.
                long pos = mediaPlayer.getCurrentPosition() + SEEK_TIME;
                long duration = mediaPlayer.getDuration();
                mediaPlayer.seekTo(pos > duration ? duration : pos, this);
                updateProgress(true);
            }
        } else if (id != null && id == R.id.iv_next_track) {
            if (CastPolicy.INSTANCE.isNextBlocked(getContext())) {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showIapScreen("next_video_audio");
                }
                return;
            }
            // The index is advanced before playTrack, which wraps a past-the-end value to 0.
            playTrack(currentIndex.incrementAndGet());
        } else if (id != null && id == R.id.iv_previous_track) {
            if (CastPolicy.INSTANCE.isPreviousBlocked(getContext())) {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showIapScreen("prev_video_audio");
                }
                return;
            }
            // Going back from index 0 yields -1, which is passed on as 0.
            int previousIndex = currentIndex.decrementAndGet();
            playTrack(previousIndex >= 0 ? previousIndex : 0);
        }
    }

    /**
     * Cast loss, a dropped web socket and TV disconnection all end up in onReady.
     */
    @Override
    public void onPrepared() {
        onReady();
    }

    /**
     * The TV went away: playback moves back to the phone, as when casting becomes unavailable.
     */
    public final void onTvDisconnected() {
        onPrepared();
    }

    /**
     * Position reports are ignored; progress comes from polling in updateProgress.
     */
    @Override
    public void onPositionChanged(@Nullable Long currentPos) {
    }

    /**
     * Cast play-state reports set the toggle icon and the sheet row and hide the loading layout;
     * any other state leaves the UI as it is.
     */
    @Override
    public void onPlayStateChange(@Nullable MediaControl.PlayStateStatus playStateStatus) {
        if (playStateStatus == null) return;
        switch (playStateStatus) {
            case Playing:
                Logger.log("zzzzzz playing");
                getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_pause);
                setControlsVisible(false);

                if (playlistDialog != null) {
                    playlistDialog.refreshItem(currentIndex.get(), true);
                }
                break;
            case Paused:
                Logger.log("zzzzzz Paused");
                getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_play);
                setControlsVisible(false);
                if (playlistDialog != null) {
                    playlistDialog.refreshItem(currentIndex.get(), false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rotation changes the frame size, so the one-shot square-surface listener is added again.
     */
    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        addSurfaceLayoutListener();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in setupData.
        DurationSingleton.Companion.getInstance().removeListener(this);
        MediaPlayer2 mediaPlayer = player;
        // Both kinds are released; a cast player only ends its play-state subscription, the TV keeps playing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Stops the progress loop and pauses a local player; a cast player is left alone.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveAndPause();
        getHandler().removeCallbacks(progressUpdater);
    }

    /**
     * Buffering shows the loading panel for a local player. Ready seeks a just-restored local
     * player to lastPosition and hides the panel, and ended may auto-advance.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                Logger.INSTANCE.logMessage("tttt", "state idle");
                break;
            case Player.STATE_BUFFERING:
                Logger.INSTANCE.logMessage("zzzzzzz", "state buffering");
                if (player instanceof ExoMediaPlayer) setCastPanelVisible(true);
                break;
            case Player.STATE_READY: {
                pendingStart.compareAndSet(true, false);
                Logger.INSTANCE.logMessage("zzzzzzz", "state ready " + lastPosition + "  " + player);
                if (lastPosition != -1L) {
                    MediaPlayer2 mediaPlayer = player;
                    if (mediaPlayer instanceof ExoMediaPlayer) {
                        mediaPlayer.seekTo(lastPosition, this);
                        lastPosition = -1L;
                    }
                }
                Logger.INSTANCE.logMessage("zzzzzzz", "state ready");
                setCastPanelVisible(false);
                updatePlayIcon();
                break;
            }
            // Ended advances only when auto-play-next is on, the TV is not a DLNA one, something
            // has already started (pendingStart is false) and this is not the last item. Every
            // other path just refreshes the icon. Cast command 101 also lands here.
            case Player.STATE_ENDED:
                Logger.INSTANCE.logMessage("zzzzzzzzz", "state ended");
                if (!MyApplication.Companion.isAutoPlayNext()) {
                    updatePlayIcon();
                } else {
                    if (isDlnaCasting()) {
                        updatePlayIcon();
                        return;
                    }

                    if (pendingStart.get()) {
                        updatePlayIcon();
                        return;
                    }

                    boolean isLastItem = (currentIndex.get() + 1) == playlist.size();
                    if (isLastItem) {
                        updatePlayIcon();
                    } else {
                        MediaPlayer2 mediaPlayer = player;
                        if (mediaPlayer != null) {
                            mediaPlayer.setPosition(-1L);
                        }
                        if (isAdded()) getBinding().ivNextTrack.performClick();
                    }
                }
                break;
            default:
                Logger.INSTANCE.logMessage("zzzzzzz", "state unknown");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the progress loop stopped in onPause.
        getHandler().post(progressUpdater);

        if (resumePending.compareAndSet(true, false)) {
            refreshPlaybackUi();
        }
        // A local player paused by onPause is resumed only if it was playing at that time.
        if (wasPlaying && player instanceof ExoMediaPlayer && getIsResumed().get()) {
            MediaPlayer2 mediaPlayer = player;
            if (mediaPlayer != null) {
                MediaPlayer2.MediaPlayerDefaults.playListenerDefault(mediaPlayer, null, 1, null);
            }
            getBinding().ivToggePlay.setImageResource(R.drawable.ic_media_pause);
        }

        // If a cast player remains but the TV is no longer connected, playback falls back to the
        // phone, but only while this fragment is the activity's main fragment.
        if (player instanceof CastMediaPlayer && !TVConnectSingleton.Companion.getInstance().isTvConnected()) {
            FragmentActivity activity = getActivity();
            MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
            if ((mainActivity != null ? mainActivity.getMainFragment() : null) instanceof PlayerFragment) {
                onReady();
            }
        }

        IModel item = currentModel;
        if ((item != null ? item.getModelType() : null) == IModel.ModelType.AUDIO) {
            getBinding().toolbarBinding.tvTitle.setText(getString(R.string.main_audio));
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        // Saves the item and the current index under the same keys the arguments use.
        super.onSaveInstanceState(outState);

        IModel item = currentModel;
        if (item != null) {
            outState.putParcelable(ITEM_KEY, item);
        }
        outState.putInt(POS_KEY, currentIndex.get());
    }

    @Override
    public void updateConnectionState() {
        super.updateConnectionState();

        // Skipped when detached; otherwise the title reads audio or video by the current item's
        // type.
        if (getContext() == null) {
            return;
        }

        IModel item = currentModel;
        if ((item != null ? item.getModelType() : null) == IModel.ModelType.AUDIO) {
            getBinding().toolbarBinding.tvTitle.setText(getString(R.string.main_audio));
        } else {
            getBinding().toolbarBinding.tvTitle.setText(getString(R.string.main_video));
        }
    }

    /**
     * Stored durations below 1000 ms are treated as unknown and fetched asynchronously, after
     * which DurationCallback updates the model, the player and the label. Otherwise the stored
     * value is used directly.
     */
    public final void fetchDuration(IModel item) {
        if (item.getDurationInMs() < 1000L) {
            CastMediaPlayer.Companion.requestDuration(item.getPath(), new DurationCallback(item, this));
        } else {
            MediaPlayer2 mediaPlayer = player;
            if (mediaPlayer != null) {
                mediaPlayer.setDuration(item.getDurationInMs());
            }
            getBinding().tvTimeRemained.setText(StringUtils.formatTimeAuto(item.getDurationInMs()));
        }
    }

}
