package standin;

import app.remote.RemoteController;
import app.remote.RemoteManager;

import com.connectsdk.service.command.ServiceCommandError;

import java.util.concurrent.atomic.AtomicReference;

/** The screen's side of RemoteManager in the remote tests: keeps the controller that connected. */
public class ReadyListener extends AtomicReference<RemoteController> implements RemoteManager.RemoteListener {
    @Override
    public void onConnected(RemoteController remote) {
        set(remote);
    }

    @Override
    public void onDisconnected(RemoteController remote) {
    }

    @Override
    public void onConnectError(RemoteController remote, ServiceCommandError serviceCommandError) {
    }

    @Override
    public void onShowProgress() {
    }

    @Override
    public void onRefresh() {
    }
}
