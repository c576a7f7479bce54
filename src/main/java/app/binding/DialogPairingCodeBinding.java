/*
 * Gives typed access to the views of the pairing-code dialog layout: a PIN edit field, cancel and
 * OK texts, and a title. Both inflate overloads end in bind, which looks up each required id under
 * the root in a fixed order. If every view is found, bind builds the binding. Otherwise it throws,
 * naming the first id that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class DialogPairingCodeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText edtPinCodeInput;

  @NonNull
  public final TextViewSemibold tvPinCodeCancel;

  @NonNull
  public final TextViewSemibold tvPinCodeOk;

  @NonNull
  public final TextViewSemibold tvTitle;

  public DialogPairingCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatEditText edtPinCodeInput, @NonNull TextViewSemibold tvPinCodeCancel,
      @NonNull TextViewSemibold tvPinCodeOk, @NonNull TextViewSemibold tvTitle) {
    this.rootView = rootView;
    this.edtPinCodeInput = edtPinCodeInput;
    this.tvPinCodeCancel = tvPinCodeCancel;
    this.tvPinCodeOk = tvPinCodeOk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPairingCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater cannot generate layout params for the root from a
    // container, so whoever later adds this root to a window or view supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPairingCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by the explicit addView below, so the root handed to bind is always the inflated layout
    // itself and never the parent.
    View root = inflater.inflate(R.layout.dialog_pairing_code, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPairingCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below names the first missing view.
    int id;
    missingId: {
      id = R.id.edt_pinCodeInput;
      AppCompatEditText edtPinCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (edtPinCodeInput == null) {
        break missingId;
      }

      id = R.id.tv_pinCodeCancel;
      TextViewSemibold tvPinCodeCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvPinCodeCancel == null) {
        break missingId;
      }

      id = R.id.tv_pinCodeOk;
      TextViewSemibold tvPinCodeOk = ViewBindings.findChildViewById(rootView, id);
      if (tvPinCodeOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewSemibold tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. Any other root type throws
      // ClassCastException, and only after all four lookups have succeeded.
      return new DialogPairingCodeBinding((RelativeLayout) rootView, edtPinCodeInput,
          tvPinCodeCancel, tvPinCodeOk, tvTitle);
    }
    // Reached only through a break, so id holds the lookup that failed. For example, if
    // edt_pinCodeInput is found but tv_pinCodeCancel is not, the message names tv_pinCodeCancel,
    // and tv_pinCodeOk and tv_title are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
