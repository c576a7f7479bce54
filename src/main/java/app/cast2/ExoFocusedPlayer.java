/*
 * Binds an AudioFocusHandler to the app instance and an ExoPlayer, and passes every focus change
 * to the base handler unchanged.
 */
package app.cast2;

import com.google.android.exoplayer2.ExoPlayer;
import com.lorrorix.screenmirroring.remotetv.MyApplication;

public final class ExoFocusedPlayer extends AudioFocusHandler {

    public ExoFocusedPlayer(MyApplication context, ExoPlayer exoPlayer) {
        super(context, exoPlayer);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        super.onAudioFocusChange(focusChange);
    }
}
