package app.cast2;

import android.content.Context;
import android.media.AudioManager;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * Holds audio focus for one local player: loss pauses it, a short loss ducks its volume and
 * regaining focus restores the volume.
 */
public class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    public static final float DUCK_VOLUME = 0.2f;

    public final AudioManager audioManager;
    public final ExoPlayer player;

    public AudioFocusHandler(Context context, ExoPlayer player) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.player = player;
    }

    /**
     * Returns true when focus was granted.
     */
    public boolean requestFocus() {
        return audioManager != null && audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (player == null) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                player.setVolume(1f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                player.setVolume(DUCK_VOLUME);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                player.pause();
                break;
            default:
                break;
        }
    }
}
