/*
 * Returns the mouse capability of the device TVConnectSingleton holds when LgRemote's mouseLazy is
 * first read, or null without a device or that capability; drag, scroll and tap use the result.
 */
package app.remote;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MouseControl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

import core.cast.TVConnectSingleton;

public final class MouseLazy extends Lambda<MouseControl> implements Function0<MouseControl> {
    /**
     * Shared stateless provider; the wrapping lazy caches its first result.
     */
    public static final MouseLazy INSTANCE = new MouseLazy();

    public MouseLazy() {
        super(0);
    }

    @Override
    @Nullable
    public final MouseControl invoke() {
        ConnectableDevice device = TVConnectSingleton.Companion.getInstance().device;

        MouseControl control;
        if (device != null) {
            control = device.getCapability(MouseControl.class);
        } else {
            control = null;
        }

        return control;
    }
}
