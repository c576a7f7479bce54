/*
 * Listener for launch results from launchApp. It only writes the outcome to the log: the session
 * on success, or the error's message on failure, or null when no error object is given.
 */
package app.cast;

import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

import app.util2.Logger;

import org.jetbrains.annotations.Nullable;

public final class AppLaunchCallback implements Launcher.AppLaunchListener {
    @Override
    public void onSuccess(@Nullable LaunchSession launchSession) {
        Logger.log("tttt AppLaunchListener success " + launchSession);
    }

    @Override
    public void onError(@Nullable ServiceCommandError error) {
        Logger.log("tttt AppLaunchListener error " + (error != null ? error.getMessage() : null));
    }
}
