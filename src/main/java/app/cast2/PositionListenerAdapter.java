/*
 * Turns a Connect SDK position reply into a call to a Kotlin function of Long: a non-null position
 * is passed on, while a null reply or an error is dropped and the function is not called.
 */
package app.cast2;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

public final class PositionListenerAdapter implements MediaControl.PositionListener {
    public final Function1<Long, Unit> callback;

    public PositionListenerAdapter(Function1<? super Long, Unit> callback) {
        this.callback = (Function1<Long, Unit>) callback;
    }

    @Override
    public void onSuccess(@Nullable Long value) {
        if (value == null) {
            return;
        }
        callback.invoke(value);
    }

    @Override
    public void onError(@Nullable ServiceCommandError error) {
    }
}
