/*
 * Relays typing from a text field to a callback, one key at a time: each change forwards the
 * field's last character as a one-character string, deletions send ACTION_DELETE, and a trailing
 * newline sends ACTION_ENTER and closes the dialog. The acceptInput flag gates only the character
 * path. A deletion clears it for 100 ms, so the shortened text's last character is not sent again
 * as if it were typed. For "ab" followed by backspace, beforeTextChanged sends DELETE and blocks
 * input, and afterTextChanged then sees "a" but skips it. Factory.create must supply the callback,
 * or initViews closes the dialog.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads3.ViewUtilsKt;
import app.binding.DialogPairingCodeBinding;
import app.browser.ViewBindingDialogFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.text.StringsKt;

public final class PinCodeDialog extends ViewBindingDialogFragment<DialogPairingCodeBinding> {
    /**
     * These control strings are sent in place of a character; a typed key is always a
     * single-character string, so it never equals either of them.
     */
    @NotNull
    public static final String ACTION_DELETE = "com.bsoft.mobilecast.KEY_DELETE";
    @NotNull
    public static final String ACTION_ENTER = "com.bsoft.mobilecast.KEY_ENTER";
    @NotNull
    public static final Factory factory = new Factory(null);
    /**
     * Receives every forwarded key or control string; set only through Factory.create or the
     * setter.
     */
    @Nullable
    public Function1<? super String, Unit> onKeyInput;
    /**
     * Starts true; only afterTextChanged reads it, so DELETE and ENTER are sent even while it is
     * false.
     */
    @NotNull
    public AtomicBoolean acceptInput = new AtomicBoolean(true);
    /**
     * Main-looper handler that times the input block.
     */
    @NotNull
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance lets removeCallbacks cancel a pending re-enable when a new block starts.
     */
    @NotNull
    public final Runnable enableInputRunnable = () -> enableInput(this);

    public static final void triggerInputBlock(PinCodeDialog pinCodeDialog) {
        pinCodeDialog.blockInputBriefly();
    }

    public static final void onCancelClick(PinCodeDialog pinCodeDialog, View view) {
        Intrinsics.checkNotNullParameter(pinCodeDialog, "this$0");
        pinCodeDialog.dismiss();
    }

    /**
     * Returns false so the field still handles the key and removes the character, which triggers
     * the watcher.
     */
    public static final boolean onDeleteKey(PinCodeDialog pinCodeDialog, View view, int i, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(pinCodeDialog, "this$0");
        if (i == KeyEvent.KEYCODE_DEL) {
            CharSequence text = pinCodeDialog.getBinding().edtPinCodeInput.getText();
            // With empty or null text nothing is deleted, so no block is set.
            if (text != null ? text.length() > 0 : false) {
                // DELETE itself is sent by the text watcher when the field drops the character;
                // the key only sets the block, on both key down and key up.
                pinCodeDialog.blockInputBriefly();
            }
        }
        return false;
    }

    public static final void enableInput(PinCodeDialog pinCodeDialog) {
        Intrinsics.checkNotNullParameter(pinCodeDialog, "this$0");
        pinCodeDialog.acceptInput.set(true);
    }

    @Override // app.browser.ViewBindingDialogFragment
    public void bindListeners() {
    }

    @Override // app.browser.ViewBindingDialogFragment
    public void initViews() {
        // A dialog that the system re-creates has lost its callback: it closes, and the remote's
        // keyboard button opens a new one.
        if (onKeyInput == null) {
            dismissAllowingStateLoss();
            return;
        }
        getBinding().tvTitle.setText(getString(R.string.keyboard_input));
        TextViewSemibold textViewSemibold = getBinding().tvPinCodeCancel;
        Intrinsics.checkNotNullExpressionValue(textViewSemibold, "binding.tvPinCodeCancel");
        // Only the OK button stays visible, and it closes the dialog through onCancelClick.
        ViewUtilsKt.hide(textViewSemibold);
        getBinding().tvPinCodeOk.setOnClickListener(view -> onCancelClick(this, view));
        getBinding().edtPinCodeInput.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void afterTextChanged(@NotNull Editable editable) {
                Intrinsics.checkNotNullParameter(editable, "s");
                // Takes the last character of the whole text, not the inserted one; typing x after
                // the a in "abc" gives "axbc" and sends "c".
                Character character = StringsKt.lastOrNull(editable.toString());
                if (character != null) {
                    char charValue = character.charValue();
                    Objects.requireNonNull(PinCodeDialog.this);
                    if (PinCodeDialog.this.acceptInput.get()) {
                        Function1<String, Unit> onKeyInput = PinCodeDialog.this.getOnKeyInput();
                        if (onKeyInput != null) {
                            onKeyInput.invoke(String.valueOf(charValue));
                        }
                    }
                }
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(@NotNull CharSequence charSequence, int i, int i2, int i3) {
                Intrinsics.checkNotNullParameter(charSequence, "s");
                // The third argument counts replaced characters and the fourth counts their
                // replacement, so a fourth smaller than the third means text shrank; backspace
                // gives 1 and 0.
                if (i3 < i2) {
                    Objects.requireNonNull(PinCodeDialog.this);
                    Function1<String, Unit> onKeyInput = PinCodeDialog.this.getOnKeyInput();
                    if (onKeyInput != null) {
                        onKeyInput.invoke(PinCodeDialog.ACTION_DELETE);
                    }
                    PinCodeDialog.this.blockInputBriefly();
                }
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(@NotNull CharSequence charSequence, int i, int i2, int i3) {
                Intrinsics.checkNotNullParameter(charSequence, "s");
                // Only the last character is passed to StringsKt.equals with "\n". On a true result ENTER
                // is sent and the dialog closes, so nothing typed after it reaches the callback.
                if (charSequence.length() > 0 && StringsKt.equals(charSequence.subSequence(charSequence.length() - 1, charSequence.length()).toString(), "\n", true)) {
                    Objects.requireNonNull(PinCodeDialog.this);
                    Function1<String, Unit> onKeyInput = PinCodeDialog.this.getOnKeyInput();
                    if (onKeyInput != null) {
                        onKeyInput.invoke(PinCodeDialog.ACTION_ENTER);
                    }
                    PinCodeDialog.this.dismiss();
                }
            }
        });
        // The key listener only sets the block; the text watcher sends the deletions.
        getBinding().edtPinCodeInput.setOnKeyListener((view, i, keyEvent) -> onDeleteKey(this, view, i, keyEvent));
    }

    @Override // app.browser.ViewBindingDialogFragment
    public void initData() {
    }

    @Nullable
    public final Function1<String, Unit> getOnKeyInput() {
        return (Function1<String, Unit>) this.onKeyInput;
    }

    @NotNull
    public final Handler getHandler() {
        return this.handler;
    }

    @Override // app.browser.ViewBindingDialogFragment
    @NotNull
    public DialogPairingCodeBinding createBinding() {
        DialogPairingCodeBinding inflate = DialogPairingCodeBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        return inflate;
    }

    @NotNull
    public final AtomicBoolean getAcceptInput() {
        return this.acceptInput;
    }

    // Ignores typed characters for a short moment, re-enabled by enableInputRunnable.
    public final void blockInputBriefly() {
        this.acceptInput.set(false);
        // Removing before posting restarts the window, so deletes at 0 and 60 ms keep input
        // blocked until about 160 ms.
        this.handler.removeCallbacks(this.enableInputRunnable);
        this.handler.postDelayed(this.enableInputRunnable, 100L);
    }

    public final void setOnKeyInput(@Nullable Function1<? super String, Unit> function1) {
        this.onKeyInput = function1;
    }

    public final void setAcceptInput(@NotNull AtomicBoolean atomicBoolean) {
        Intrinsics.checkNotNullParameter(atomicBoolean, "<set-?>");
        this.acceptInput = atomicBoolean;
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
        }

        @NotNull
        public final PinCodeDialog create(@NotNull Function1<? super String, Unit> function1) {
            // Throws on a null callback, which ensures initViews finds onKeyInput set for dialogs
            // built here.
            Intrinsics.checkNotNullParameter(function1, "callback");
            PinCodeDialog pinCodeDialog = new PinCodeDialog();
            pinCodeDialog.onKeyInput = function1;
            return pinCodeDialog;
        }
    }
}
