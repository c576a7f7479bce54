/*
 * Returns the launcher capability of the device TVConnectSingleton holds when LgRemote's
 * launcherLazy is first read. It returns null when there is no device or the device has no
 * launcher.
 */
package app.remote;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.Launcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

import core.cast.TVConnectSingleton;

public final class LauncherLazy extends Lambda<Launcher> implements Function0<Launcher> {
    /**
     * Shared stateless provider; the lazy that wraps it keeps the first result.
     */
    public static final LauncherLazy INSTANCE = new LauncherLazy();

    public LauncherLazy() {
        super(0);
    }

    @Override
    @Nullable
    public final Launcher invoke() {
        ConnectableDevice device = TVConnectSingleton.Companion.getInstance().device;

        Launcher launcher;
        if (device != null) {
            launcher = device.getCapability(Launcher.class);
        } else {
            launcher = null;
        }

        return launcher;
    }
}
