package app.remote;

import com.connectsdk.core.TextInputStatusInfo;
import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.command.ServiceCommandError;

import org.jetbrains.annotations.Nullable;

/**
 * Listener subscribed by backspace before each Delete. Every callback is empty, so status changes
 * and errors are discarded.
 */
public final class BackspaceStatusListener implements TextInputControl.TextInputStatusListener {
    public void onStatusChanged(@Nullable TextInputStatusInfo statusInfo) {
    }

    @Override
    public void onError(@Nullable ServiceCommandError error) {
    }

    @Override
    public void onSuccess(TextInputStatusInfo statusInfo) {
    }
}
