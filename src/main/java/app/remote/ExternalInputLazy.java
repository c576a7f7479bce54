/*
 * Returns the external-input capability of the device TVConnectSingleton holds at the moment
 * LgRemote's inputLazy is first read. It returns null when no device is connected or the device
 * lacks that capability.
 */
package app.remote;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.ExternalInputControl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

import core.cast.TVConnectSingleton;

public final class ExternalInputLazy extends Lambda<ExternalInputControl> implements Function0<ExternalInputControl> {
    /**
     * One shared stateless provider; each lazy built from it caches its own result.
     */
    public static final ExternalInputLazy INSTANCE = new ExternalInputLazy();

    public ExternalInputLazy() {
        super(0);
    }

    @Override
    @Nullable
    public final ExternalInputControl invoke() {
        ConnectableDevice device = TVConnectSingleton.Companion.getInstance().device;

        ExternalInputControl control;
        if (device != null) {
            control = device.getCapability(ExternalInputControl.class);
        } else {
            control = null;
        }

        return control;
    }
}
