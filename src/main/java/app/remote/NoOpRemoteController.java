package app.remote;

import android.content.Context;
import android.graphics.PointF;

/**
 * Every action is silently ignored, so callers can use this in place of a real remote without null
 * checks.
 */
public class NoOpRemoteController extends AbstractRemote {
    public NoOpRemoteController(Context context, RemoteCallback callback) {
        super(context, callback);
        // Runs after the base constructor, so this instance is always reported as not connected,
        // whatever the base set.
        connectedFlag.set(false);
    }

    @Override
    public void onOpen() {}

    @Override
    public void sendText(final String text) {}

    @Override
    public void seekTo() {}

    @Override
    public void pageDown() {}

    @Override
    public void skipForward() {}

    @Override
    public void hideKeyboard() {}

    @Override
    public void setMuted() {}

    @Override
    public void scrollUp() {}

    @Override
    public void scrollDown() {}

    @Override
    public void hideMenu() {}

    @Override
    public void moveCursor(final PointF from, final PointF to) {}

    @Override
    public void confirm() {}

    @Override
    public void refresh() {}

    @Override
    public void play() {
    }

    @Override
    public void nextTrack() {

    }

    @Override
    public void rewind() {}

    @Override
    public void showHelp() {}

    @Override
    public void stop() {}
}
