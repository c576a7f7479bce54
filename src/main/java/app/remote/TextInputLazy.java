/*
 * Returns the text-input capability of the device TVConnectSingleton holds when LgRemote's
 * textInputLazy is first read, or null when no device or capability is present. Enter, sendText
 * and backspace rely on that cached result.
 */
package app.remote;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.TextInputControl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

import core.cast.TVConnectSingleton;

public final class TextInputLazy extends Lambda<TextInputControl> implements Function0<TextInputControl> {
    /**
     * Shared stateless provider; the wrapping lazy keeps its first result.
     */
    public static final TextInputLazy INSTANCE = new TextInputLazy();

    public TextInputLazy() {
        super(0);
    }

    @Override
    @Nullable
    public final TextInputControl invoke() {
        ConnectableDevice device = TVConnectSingleton.Companion.getInstance().device;

        TextInputControl control;
        if (device != null) {
            control = device.getCapability(TextInputControl.class);
        } else {
            control = null;
        }

        return control;
    }
}
