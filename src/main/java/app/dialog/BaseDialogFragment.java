/*
 * Base for dialog fragments built on a view binding: onCreateView asks the subclass for a binding,
 * stores it and returns its root view, and onViewCreated then makes the dialog window transparent
 * and full width before calling the subclass's initView, initData and initListeners in that order.
 * showDialog opens the dialog on a FragmentActivity's support fragment manager.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseDialogFragment<VB extends ViewBinding> extends DialogFragment {

    /**
     * Set only in onCreateView; reading it through getBinding before then throws instead of
     * returning null.
     */
    public VB binding;

    @NotNull
    public abstract VB inflateBinding(@NotNull LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void initView();

    public abstract void initData();

    public abstract void initListeners();

    @NotNull
    public final VB getBinding() {
        VB vb = this.binding;
        if (vb != null) {
            return vb;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final void setBinding(@NotNull VB vb) {
        Intrinsics.checkNotNullParameter(vb, "<set-?>");
        this.binding = vb;
    }

    public final void showDialog(@Nullable Activity activity) {
        try {
            FragmentActivity fragmentActivity = activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
            // Does nothing for a null or non-FragmentActivity host, and for a dialog already
            // added, so repeated calls do not add it a second time.
            if (fragmentActivity == null || isAdded()) {
                return;
            }
            // The host class's simple name is the fragment tag; an exception from show, for
            // example once the host has saved its state, is printed instead of propagated.
            show(fragmentActivity.getSupportFragmentManager(), fragmentActivity.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        setBinding(inflateBinding(inflater, container));
        return getBinding().getRoot();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Colour 0 is fully transparent, so only the bound layout's own background shows;
                // the window then spans the full width and wraps its content height.
                window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
            }
        }

        Dialog layoutDialog = getDialog();
        if (layoutDialog != null) {
            Window layoutWindow = layoutDialog.getWindow();
            if (layoutWindow != null) {
                layoutWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        // These run after onCreateView has stored the binding, so each of them may call
        // getBinding.
        initView();
        initData();
        initListeners();
    }
}
