/*
 * Status listener that LgRemote's sendText subscribes before each text send. All three callbacks
 * are empty, so status changes, results and errors are discarded.
 */
package app.remote;

import com.connectsdk.core.TextInputStatusInfo;
import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.command.ServiceCommandError;

import org.jetbrains.annotations.Nullable;

public final class SendTextStatusListener implements TextInputControl.TextInputStatusListener {
    public void onStatusChanged(@Nullable TextInputStatusInfo info) {
    }

    @Override
    public void onError(@Nullable ServiceCommandError error) {

    }

    @Override
    public void onSuccess(TextInputStatusInfo info) {
    }
}
