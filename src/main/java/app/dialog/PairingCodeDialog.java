package app.dialog;

import android.text.Editable;

import app.binding.DialogPairingCodeBinding;
import app.browser.ViewBindingDialogFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The pairing dialog: the user types the code the TV shows. OK hands the typed code to the
 * listener (an empty code included), Cancel tells the listener the pairing is given up. Either
 * closes the dialog.
 */
public final class PairingCodeDialog extends ViewBindingDialogFragment<DialogPairingCodeBinding> {
    public interface PinCodeListener {
        void onCodeEntered(@NotNull String code);

        void onCancel();
    }

    @Nullable
    public PinCodeListener listener;

    public PairingCodeDialog() {
    }

    public PairingCodeDialog(@Nullable PinCodeListener listener) {
        this.listener = listener;
    }

    @Override
    @NotNull
    public DialogPairingCodeBinding createBinding() {
        return DialogPairingCodeBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initViews() {
        setCancelable(false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        getBinding().tvPinCodeOk.setOnClickListener(view -> {
            Editable text = getBinding().edtPinCodeInput.getText();
            String code = text != null ? text.toString().trim() : "";
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onCodeEntered(code);
            }
        });
        getBinding().tvPinCodeCancel.setOnClickListener(view -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }
}
