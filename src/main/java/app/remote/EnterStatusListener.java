package app.remote;

import com.connectsdk.core.TextInputStatusInfo;
import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.command.ServiceCommandError;

import org.jetbrains.annotations.Nullable;

/**
 * Listener subscribed by enter before each Enter. Every callback is empty, so status changes
 * and errors are discarded.
 */
public final class EnterStatusListener implements TextInputControl.TextInputStatusListener {
    public void onStatusChanged(@Nullable TextInputStatusInfo statusInfo) {

    }

    @Override
    public void onError(@Nullable ServiceCommandError error) {

    }

    @Override
    public void onSuccess(TextInputStatusInfo statusInfo) {
    }
}
