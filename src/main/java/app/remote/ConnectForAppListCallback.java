package app.remote;

import android.util.Log;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;

public class ConnectForAppListCallback implements AndroidTvRemote.ConnectCallback {
    public final AndroidTvRemote callback2;
    public final String command;
    public final Launcher.AppListListener listener;

    public ConnectForAppListCallback(AndroidTvRemote callback2, String command, Launcher.AppListListener listener) {
        this.callback2 = callback2;
        this.command = command;
        this.listener = listener;
    }

    @Override
    public void onError(ServiceCommandError error) {
        Util.postError(this.listener, new ServiceCommandError(AndroidTvRemote.errorCode, this.callback2.debugModeMessage));
    }

    @Override
    public void onConnected() {
        Log.d("dwww", "onConnected ");
        this.callback2.fetchAppList(this.command, this.listener);
        Log.d("dwww", "onConnected 222");
    }
}
