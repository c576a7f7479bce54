/*
 * Binds the number pad layout: a ConstraintLayout root with twelve required TextViewSemibold
 * children, one for each digit 0 to 9 plus back and exit. inflate creates the tree and passes it
 * to bind. bind looks each child up by ID in declaration order and builds the binding only when
 * all twelve are found; otherwise it throws, naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

/**
 * Holds final references only; the binding attaches no click handling, so callers wire each key
 * after creating it.
 */
public final class KeyboardTvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Although both are named with an iv prefix, the back and exit fields are TextViewSemibold, the
   * same type as the digit keys.
   */
  @NonNull
  public final TextViewSemibold ivRemoteBack;

  @NonNull
  public final TextViewSemibold ivRemoteExit;

  /**
   * The digits are separate fields rather than an array, so code mapping a digit to its view must
   * pick the field by hand; for example, digit 7 goes to tvNumber7.
   */
  @NonNull
  public final TextViewSemibold tvNumber0;

  @NonNull
  public final TextViewSemibold tvNumber1;

  @NonNull
  public final TextViewSemibold tvNumber2;

  @NonNull
  public final TextViewSemibold tvNumber3;

  @NonNull
  public final TextViewSemibold tvNumber4;

  @NonNull
  public final TextViewSemibold tvNumber5;

  @NonNull
  public final TextViewSemibold tvNumber6;

  @NonNull
  public final TextViewSemibold tvNumber7;

  @NonNull
  public final TextViewSemibold tvNumber8;

  @NonNull
  public final TextViewSemibold tvNumber9;

  /**
   * Argument order matches field order. All twelve views share one type, so passing two digit
   * views swapped would still compile and the keys would silently map wrong.
   */
  public KeyboardTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextViewSemibold ivRemoteBack, @NonNull TextViewSemibold ivRemoteExit,
      @NonNull TextViewSemibold tvNumber0, @NonNull TextViewSemibold tvNumber1,
      @NonNull TextViewSemibold tvNumber2, @NonNull TextViewSemibold tvNumber3,
      @NonNull TextViewSemibold tvNumber4, @NonNull TextViewSemibold tvNumber5,
      @NonNull TextViewSemibold tvNumber6, @NonNull TextViewSemibold tvNumber7,
      @NonNull TextViewSemibold tvNumber8, @NonNull TextViewSemibold tvNumber9) {
    this.rootView = rootView;
    this.ivRemoteBack = ivRemoteBack;
    this.ivRemoteExit = ivRemoteExit;
    this.tvNumber0 = tvNumber0;
    this.tvNumber1 = tvNumber1;
    this.tvNumber2 = tvNumber2;
    this.tvNumber3 = tvNumber3;
    this.tvNumber4 = tvNumber4;
    this.tvNumber5 = tvNumber5;
    this.tvNumber6 = tvNumber6;
    this.tvNumber7 = tvNumber7;
    this.tvNumber8 = tvNumber8;
    this.tvNumber9 = tvNumber9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, the parent only provides layout params here; attaching happens below and then
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.keyboard_android_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardTvBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Every lookup assigns id before searching, so a break leaves id on the failed ID. For
    // example, if tv_number_5 is absent, the lookups for back, exit and digits 0 to 4 succeed and
    // the message names tv_number_5.
    missingId: {
      id = R.id.iv_remote_back;
      TextViewSemibold ivRemoteBack = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteBack == null) {
        break missingId;
      }

      id = R.id.iv_remote_exit;
      TextViewSemibold ivRemoteExit = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteExit == null) {
        break missingId;
      }

      id = R.id.tv_number_0;
      TextViewSemibold tvNumber0 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber0 == null) {
        break missingId;
      }

      id = R.id.tv_number_1;
      TextViewSemibold tvNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber1 == null) {
        break missingId;
      }

      id = R.id.tv_number_2;
      TextViewSemibold tvNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber2 == null) {
        break missingId;
      }

      id = R.id.tv_number_3;
      TextViewSemibold tvNumber3 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber3 == null) {
        break missingId;
      }

      id = R.id.tv_number_4;
      TextViewSemibold tvNumber4 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber4 == null) {
        break missingId;
      }

      id = R.id.tv_number_5;
      TextViewSemibold tvNumber5 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber5 == null) {
        break missingId;
      }

      id = R.id.tv_number_6;
      TextViewSemibold tvNumber6 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber6 == null) {
        break missingId;
      }

      id = R.id.tv_number_7;
      TextViewSemibold tvNumber7 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber7 == null) {
        break missingId;
      }

      id = R.id.tv_number_8;
      TextViewSemibold tvNumber8 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber8 == null) {
        break missingId;
      }

      id = R.id.tv_number_9;
      TextViewSemibold tvNumber9 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber9 == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after all lookups, so a missing child is
      // reported before a wrong root type would raise ClassCastException.
      return new KeyboardTvBinding((ConstraintLayout) rootView, ivRemoteBack, ivRemoteExit,
          tvNumber0, tvNumber1, tvNumber2, tvNumber3, tvNumber4, tvNumber5, tvNumber6, tvNumber7,
          tvNumber8, tvNumber9);
    }
    // Runs only after a break; the resource name replaces the bare integer so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
