/*
 * Wraps a Toast and remembers the most recently shown wrapper in a static weak reference, so that
 * a new toast can cancel the one before it. The make* factories build wrappers without showing
 * them. show and the static show* helpers display them, cancelling the current wrapper first and
 * then recording the new one.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.annotation.Nullable;

import androidx.annotation.LayoutRes;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class ToastWrapper {

    /**
     * Weak, so the record does not keep a wrapper alive. getCurrent returns null once the wrapper
     * is collected, or before any toast was shown. Volatile makes a new value visible across
     * threads.
     */
    @Nullable
    public static volatile WeakReference<ToastWrapper> currentToast;
    public Toast toast;

    public ToastWrapper(Toast toast) {
        // A null toast is rejected with a NullPointerException at construction rather than on
        // first use.
        Objects.requireNonNull(toast, "Boast.Boast(Toast) requires a non-null parameter.");
        this.toast = toast;
    }

    public final void cancelToast() {
        this.toast.cancel();
    }

    public static void cancel() {
        cancelCurrent();
    }

    public static void cancelCurrent() {
        ToastWrapper current = getCurrent();
        if (current != null) {
            current.cancelToast();
        }
    }

    @Nullable
    public static ToastWrapper getCurrent() {
        if (currentToast == null) {
            return null;
        }
        return currentToast.get();
    }

    public static void setCurrent(@Nullable ToastWrapper toastWrapper) {
        // Even null is wrapped, so after setCurrent(null), getCurrent returns null.
        currentToast = new WeakReference<>(toastWrapper);
    }

    public static void showCustomViewRes(Context context, @LayoutRes int layoutRes) throws Resources.NotFoundException {
        makeCustomView(context, layoutRes).show();
    }

    public static void showShort(Context context, int textRes) {
        cancelCurrent();
        showTextRes(context, textRes);
    }

    public static void showShortText(Context context, String text) {
        cancelCurrent();
        showText(context, text);
    }

    public static void showText(Context context, CharSequence text) {
        // Goes through show, so the previous toast is cancelled before this one appears.
        makeTextWithDuration(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showTextRes(Context context, int textRes) throws Resources.NotFoundException {
        // Duration 0 is the value of Toast.LENGTH_SHORT.
        makeTextResourceWithDuration(context, textRes, 0).show();
    }

    public static void showTextResWithDuration(Context context, int textRes, int duration) throws Resources.NotFoundException {
        makeTextResourceWithDuration(context, textRes, duration).show();
    }

    public static void showTextWithDuration(Context context, CharSequence text, int duration) {
        makeTextWithDuration(context, text, duration).show();
    }

    @SuppressLint({"ShowToast"})
    public static ToastWrapper makeCustomView(Context context, @LayoutRes int layoutRes) throws Resources.NotFoundException {
        Toast toast = new Toast(context);
        // Centred vertically with no offset. The view is inflated without a parent, so the root
        // layout params from its XML are not applied.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(LayoutInflater.from(context).inflate(layoutRes, null));
        return new ToastWrapper(toast);
    }

    @SuppressLint({"ShowToast"})
    public static ToastWrapper makeTextResource(Context context, int textRes) throws Resources.NotFoundException {
        return new ToastWrapper(Toast.makeText(context, textRes, Toast.LENGTH_SHORT));
    }

    @SuppressLint({"ShowToast"})
    public static ToastWrapper makeTextResourceWithDuration(Context context, int textRes, int duration) throws Resources.NotFoundException {
        return new ToastWrapper(Toast.makeText(context, textRes, duration));
    }

    @SuppressLint({"ShowToast"})
    public static ToastWrapper makeText(Context context, CharSequence text) {
        return new ToastWrapper(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    @SuppressLint({"ShowToast"})
    public static ToastWrapper makeTextWithDuration(Context context, CharSequence text, int duration) {
        return new ToastWrapper(Toast.makeText(context, text, duration));
    }

    public void show() {
        showInternal(true);
    }

    public void showInternal(boolean cancelPrevious) {
        // With cancelPrevious false, the earlier toast is left alone, but this wrapper still
        // becomes the current one.
        if (cancelPrevious) {
            cancelCurrent();
        }
        // Recording happens before toast.show, so getCurrent returns this wrapper from then on.
        setCurrent(this);
        this.toast.show();
    }
}
