/*
 * Connect listener bound to one fragment and one controller. Each event is moved to the UI thread
 * and becomes onConnected or onDisconnectedWithCode for that controller. Failures and codes are
 * dropped while the fragment's skipPin is set, and PIN requests do nothing.
 */
package app.cast;

import android.app.Activity;

import app.remote.AbstractRemote;
import app.remote.RemoteController;

public final class RemoteConnectListener implements AbstractRemote.ConnectListener {
    public final MainRemoteFragment fragment;
    public final RemoteController rmtController;

    public RemoteConnectListener(MainRemoteFragment fragment, RemoteController rmtController) {
        this.fragment = fragment;
        this.rmtController = rmtController;
    }

    public static final void notifyConnected(MainRemoteFragment fragment, RemoteController rmtController) {
        fragment.onConnected(rmtController);
    }

    public static final void notifyConnectionFailed(MainRemoteFragment fragment, RemoteController rmtController) {
        // A failure with no code is reported as -1, which the fragment handles as not supported.
        fragment.onDisconnectedWithCode(rmtController, -1);
    }

    /**
     * The remote's code is forwarded as is, so -2000 and 403 get their own toasts in the fragment.
     */
    public static final void notifyConnectCode(MainRemoteFragment fragment, RemoteController rmtController, int code) {
        fragment.onDisconnectedWithCode(rmtController, code);
    }

    @Override
    public void onPinRequired() {
    }

    @Override
    public void onConnectCode(int code) {
        if (!this.fragment.skipPin) {
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> notifyConnectCode(this.fragment, this.rmtController, code));
            }
        }
    }

    @Override
    public void onConnected() {
        // Success is reported even when skipPin is set, unlike the failure paths.
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> notifyConnected(this.fragment, this.rmtController));
        }
    }

    @Override
    public void onConnectionFailed() {
        if (!this.fragment.skipPin) {
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> notifyConnectionFailed(this.fragment, this.rmtController));
            }
        }
    }
}
