/*
 * A remote controller that takes every command and does nothing with it. Its constructor clears
 * connectedFlag so the controller reports itself as not connected. Every overridden command, text
 * input and scroll has an empty body.
 */
package app.remote;

import android.content.Context;
import android.graphics.PointF;

public class NoOpRemoteController extends AbstractRemote {
    public NoOpRemoteController(Context context, RemoteCallback callback) {
        super(context, callback);
        // This is cleared after super() returns, so the instance reads as disconnected whatever
        // the base constructor set.
        connectedFlag.set(false);
    }

    /**
     * onOpen is empty too, so no opening work ever runs.
     */
    @Override
    public void onOpen() {}

    @Override
    public void sendText(final String text) {}

    @Override
    public void back() {}

    @Override
    public void down() {}

    @Override
    public void menu() {}

    @Override
    public void rewind() {}

    @Override
    public void search() {}

    @Override
    public void up() {}

    @Override
    public void enter() {}

    @Override
    public void mute() {}

    @Override
    public void scroll(final PointF from, final PointF to) {}

    @Override
    public void volumeDown() {}

    @Override
    public void right() {}

    @Override
    public void left() {
    }

    @Override
    public void dash() {

    }

    @Override
    public void fastForward() {}

    @Override
    public void ok() {}

    @Override
    public void home() {}
}
