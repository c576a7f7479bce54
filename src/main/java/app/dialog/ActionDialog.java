/*
 * Shows a two-button confirmation dialog that back press and outside touches cannot close. The
 * cancel button only closes it, and the OK button first runs the onClick callback passed to the
 * constructor, then closes it. The base fragment gets the layout through createBinding and calls
 * initViews to wire the buttons.
 */
package app.dialog;

import android.view.View;

import app.binding.PairingAlertDialogBinding;
import app.browser.ViewBindingDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ActionDialog extends ViewBindingDialogFragment<PairingAlertDialogBinding> {

    @NotNull
    public final Function0<Unit> onClick;

    public ActionDialog(@NotNull Function0<Unit> onClick) {
        super();
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.onClick = onClick;
    }

    @Override
    public void initViews() {
        this.getBinding().btnCancel.setOnClickListener(view -> onCancelClick(this, view));
        this.getBinding().btnOk.setOnClickListener(view -> onConfirmClick(this, view));
        this.setCancelable(false);
    }

    @Override
    public void bindListeners() {
    }

    public static final void onCancelClick(ActionDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }

    /**
     * The callback runs before dismissal, so it executes while the fragment is still attached; if
     * it throws, dismiss is never reached.
     */
    public static final void onConfirmClick(ActionDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onClick.invoke();
        this$0.dismiss();
    }

    @Override
    public void initData() {
    }

    @Override
    @NotNull
    public PairingAlertDialogBinding createBinding() {
        PairingAlertDialogBinding inflated = PairingAlertDialogBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        return inflated;
    }
}
