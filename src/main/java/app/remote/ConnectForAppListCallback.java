/*
 * Finishes an app list request that found the ADB shell closed: when pairWithAdb connects, it runs
 * fetchAppList again, and when the connection fails it posts the standard not-enabled error to the
 * listener.
 */
package app.remote;

import android.util.Log;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;

public class ConnectForAppListCallback implements AndroidTvRemote.ConnectCallback {
    public final AndroidTvRemote remote;
    public final String command;
    public final Launcher.AppListListener listener;

    public ConnectForAppListCallback(AndroidTvRemote remote, String command, Launcher.AppListListener listener) {
        this.remote = remote;
        this.command = command;
        this.listener = listener;
    }

    @Override
    public void onError(ServiceCommandError error) {
        // The error passed in is ignored; the listener always gets the remote's errorCode and
        // debugModeMessage.
        Util.postError(this.listener, new ServiceCommandError(AndroidTvRemote.errorCode, this.remote.debugModeMessage));
    }

    @Override
    public void onConnected() {
        Log.d("dwww", "onConnected ");
        // The shell is open by now, so this call queues the list command instead of reconnecting
        // again.
        this.remote.fetchAppList(this.command, this.listener);
        Log.d("dwww", "onConnected 222");
    }
}
