/*
 * Gives typed access to a voice-record dialog layout, so its stop image, ripple background and tap
 * text become final fields of one object. Both inflate overloads build the layout and pass the new
 * root to bind, and bind can also wrap a view inflated elsewhere. bind finds the three children,
 * casts the root to ConstraintLayout and builds the binding, or throws a NullPointerException
 * naming the first missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alroren.tools.universal.tv.remote.control.R;
import com.skyfishjy.library.RippleBackground;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogVoiceRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView stopImage;

  @NonNull
  public final RippleBackground rippleBackground;

  @NonNull
  public final TextView tapText;

  /**
   * Stores the views as given without checking them; bind is the path that guarantees each one was
   * found.
   */
  public DialogVoiceRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView stopImage, @NonNull RippleBackground rippleBackground,
      @NonNull TextView tapText) {
    this.rootView = rootView;
    this.stopImage = stopImage;
    this.rippleBackground = rippleBackground;
    this.tapText = tapText;
  }

  /**
   * Same object as getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params while the
    // inflater still returns the new root. A true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.dialog_voice_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.iv_stop;
      AppCompatImageView stopImage = ViewBindings.findChildViewById(rootView, id);
      if (stopImage == null) {
        break missingId;
      }

      id = R.id.ripple_background;
      RippleBackground rippleBackground = ViewBindings.findChildViewById(rootView, id);
      if (rippleBackground == null) {
        break missingId;
      }

      id = R.id.tv_tap;
      TextView tapText = ViewBindings.findChildViewById(rootView, id);
      if (tapText == null) {
        break missingId;
      }

      return new DialogVoiceRecordBinding((ConstraintLayout) rootView, stopImage, rippleBackground,
          tapText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
