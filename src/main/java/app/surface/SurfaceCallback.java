package app.surface;

import android.content.Context;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * Hands a SurfaceView's surface to a player while the surface exists.
 */
public class SurfaceCallback implements SurfaceHolder.Callback {
    public final Context context;
    public ExoPlayer player;

    public SurfaceCallback(Context context, ExoPlayer player) {
        this.context = context;
        this.player = player;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurfaceHolder(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.clearVideoSurfaceHolder(holder);
        }
    }

    /**
     * Forgets the player, so a late callback no longer reaches it.
     */
    public void release() {
        player = null;
    }
}
