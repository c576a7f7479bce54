/*
 * Shows a full-screen loading dialog that ignores the back key and cycles its title through three
 * caption strings every 500 ms. After 1500 ms it stops the cycle and calls onDismiss, or dismisses
 * itself if onDismiss is unset. initData starts both timers on the shared main-thread handler: the
 * delayed finish and the first animator run. The animator reads loadingStep, sets the caption,
 * advances the step and posts itself again. onDestroyView clears that handler, so no pending
 * runnable touches the binding after the view is gone. Factory.create is where the callback is
 * attached.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alroren.tools.universal.tv.remote.control.R;

import java.util.Objects;

import app.ads.AnalyticsHelper;
import app.binding.LoadingDialogBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoadingAdsDialog extends BaseDialogFragment<LoadingDialogBinding> {
    @NotNull
    public static final Factory factory = new Factory(null);
    @Nullable
    public Function0<Unit> onDismiss;
    @NotNull
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Selects which caption the next animator run shows; the wrap-around below keeps it within
     * 1..3 after each run.
     */
    public int loadingStep = 1;
    @NotNull
    public Runnable animator = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            LoadingAdsDialog loadingAdsDialog = LoadingAdsDialog.this;
            Objects.requireNonNull(loadingAdsDialog);
            int i = loadingAdsDialog.loadingStep;
            String str = null;
            // A step outside 1..3 sets no text but still advances; for example, 7 becomes 8, which
            // the check below resets to 1.
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        TextView textView = ((LoadingDialogBinding) LoadingAdsDialog.this.getBinding()).tvTitle;
                        Context context = LoadingAdsDialog.this.getContext();
                        // With no attached context the string stays null, so setText clears the
                        // title rather than failing.
                        if (context != null) {
                            str = context.getString(R.string.loading_ads_3);
                        }
                        textView.setText(str);
                    }
                } else {
                    TextView textView = ((LoadingDialogBinding) LoadingAdsDialog.this.getBinding()).tvTitle;
                    Context context2 = LoadingAdsDialog.this.getContext();
                    if (context2 != null) {
                        str = context2.getString(R.string.loading_ads_2);
                    }
                    textView.setText(str);
                }
            } else {
                TextView textView = ((LoadingDialogBinding) LoadingAdsDialog.this.getBinding()).tvTitle;
                Context context3 = LoadingAdsDialog.this.getContext();
                if (context3 != null) {
                    str = context3.getString(R.string.loading_ads);
                }
                textView.setText(str);
            }
            LoadingAdsDialog loadingAdsDialog2 = LoadingAdsDialog.this;
            Objects.requireNonNull(loadingAdsDialog2);
            loadingAdsDialog2.loadingStep++;
            LoadingAdsDialog loadingAdsDialog3 = LoadingAdsDialog.this;
            Objects.requireNonNull(loadingAdsDialog3);
            // Wraps 3 back to 1, so the captions repeat as 1, 2, 3, 1.
            if (loadingAdsDialog3.loadingStep > 3) {
                LoadingAdsDialog loadingAdsDialog4 = LoadingAdsDialog.this;
                Objects.requireNonNull(loadingAdsDialog4);
                loadingAdsDialog4.loadingStep = 1;
            }
            // Keeps reposting until onDelayFinished or onDestroyView removes it.
            LoadingAdsDialog.this.handler.postDelayed(this, 500L);
        }
    };

    public static final Handler getHandler(LoadingAdsDialog loadingAdsDialog) {
        return loadingAdsDialog.handler;
    }

    public static final void onDelayFinished(LoadingAdsDialog loadingAdsDialog) {
        Intrinsics.checkNotNullParameter(loadingAdsDialog, "this$0");
        // Stops the caption loop before the callback. Closing is left to onDismiss; a dialog that
        // the system re-created has none and closes itself.
        loadingAdsDialog.handler.removeCallbacks(loadingAdsDialog.animator);
        Function0<Unit> function0 = loadingAdsDialog.onDismiss;
        if (function0 != null) {
            function0.invoke();
        } else {
            loadingAdsDialog.dismissAllowingStateLoss();
        }
    }

    // KEYCODE_BACK is consumed so the dialog cannot be closed with the back button.
    public static final boolean isBackKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Every other key returns false and is handled normally.
        return i == KeyEvent.KEYCODE_BACK;
    }

    @Override // app.dialog.BaseDialogFragment
    public void initData() {
        // The first run happens at once, so the first caption shows without a 500 ms wait; the
        // next two follow at about 500 and 1000 ms, before the finish at 1500 ms.
        this.handler.postDelayed(() -> onDelayFinished(this), 1500L);
        this.animator.run();
    }

    @Override // app.dialog.BaseDialogFragment
    public void initView() {
        Window window;
        Dialog dialog = getDialog();
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            // A ColorDrawable with color 0 is fully transparent, so only the inflated layout is
            // drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        Dialog dialog2 = getDialog();
        Window window2 = dialog2 != null ? dialog2.getWindow() : null;
        if (window2 != null) {
            // Matching the parent in both directions makes the dialog cover the whole screen.
            window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        Dialog dialog3 = getDialog();
        if (dialog3 != null) {
            dialog3.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override // android.content.DialogInterface.OnKeyListener
                public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    return isBackKey(dialogInterface, i, keyEvent);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // A null token removes every callback and message, including the pending finish, so
        // onDismiss is not called for a view torn down within 1500 ms.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override // app.dialog.BaseDialogFragment
    public void initListeners() {
        // Logged each time the base class runs this setup step.
        AnalyticsHelper.logger.logEvent("dialog_loading_ads");
    }

    @Nullable
    public final Function0<Unit> getOnDismiss() {
        return this.onDismiss;
    }

    public final int getLoadingStep() {
        return this.loadingStep;
    }

    @NotNull
    public final Runnable getAnimator() {
        return this.animator;
    }

    @Override // app.dialog.BaseDialogFragment
    @NotNull
    public LoadingDialogBinding inflateBinding(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated through the fragment's own inflater with no parent; the inflater argument is
        // only null-checked.
        LoadingDialogBinding inflate = LoadingDialogBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        return inflate;
    }

    public final void setOnDismiss(@Nullable Function0<Unit> function0) {
        this.onDismiss = function0;
    }

    public final void setLoadingStep(int loadingStep) {
        this.loadingStep = loadingStep;
    }

    public final void setAnimator(@NotNull Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "<set-?>");
        this.animator = runnable;
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
        }

        @NotNull
        public final LoadingAdsDialog create(@NotNull Function0<Unit> function0) {
            // Throws if the callback is null, so dialogs built here always have onDismiss set.
            Intrinsics.checkNotNullParameter(function0, "cb");
            LoadingAdsDialog loadingAdsDialog = new LoadingAdsDialog();
            loadingAdsDialog.onDismiss = function0;
            return loadingAdsDialog;
        }
    }
}
