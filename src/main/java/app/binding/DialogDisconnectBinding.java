/*
 * Binds the disconnect dialog layout: a title, an image, cancel and disconnect buttons, a "don't
 * show" row with a checkbox and label, an ad frame and an included ad section. inflate builds the
 * tree from the dialog layout and passes it to bind. bind looks up ten child ids in a fixed order
 * and wraps the included ad view in its own binding. It then builds the instance. The first absent
 * id ends the lookups with an exception that names it, and the root must be a ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewMedium;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class DialogDisconnectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnDoNotShow;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final FrameLayout frameAds;

  /**
   * A nested binding for the included ad layout; the views inside it are read through this object,
   * not through fields of this class.
   */
  @NonNull
  public final NativeAdsShimmerBinding2 inclAds;

  @NonNull
  public final ImageView ivDisconnectCasting;

  @NonNull
  public final TextViewSemibold tvCancel;

  @NonNull
  public final TextViewSemibold tvDisconnect;

  @NonNull
  public final TextViewMedium tvDontShow;

  @NonNull
  public final TextViewSemibold tvTitle;

  public DialogDisconnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnDoNotShow, @NonNull CheckBox checkbox,
      @NonNull ConstraintLayout constraintLayout4, @NonNull FrameLayout frameAds,
      @NonNull NativeAdsShimmerBinding2 inclAds, @NonNull ImageView ivDisconnectCasting,
      @NonNull TextViewSemibold tvCancel, @NonNull TextViewSemibold tvDisconnect,
      @NonNull TextViewMedium tvDontShow, @NonNull TextViewSemibold tvTitle) {
    this.rootView = rootView;
    this.btnDoNotShow = btnDoNotShow;
    this.checkbox = checkbox;
    this.constraintLayout4 = constraintLayout4;
    this.frameAds = frameAds;
    this.inclAds = inclAds;
    this.ivDisconnectCasting = ivDisconnectCasting;
    this.tvCancel = tvCancel;
    this.tvDisconnect = tvDisconnect;
    this.tvDontShow = tvDontShow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDisconnectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller decides where to add the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDisconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because the inflater would otherwise return parent instead of the
    // inflated layout, and bind expects the layout's own root. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_disconnect, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDisconnectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step writes id before its lookup, so at a break id still holds the id that failed. For
    // example, if btn_do_not_show and checkbox are found but constraintLayout4 is not, the
    // exception names constraintLayout4 and the later ids are never checked.
    missingId: {
      id = R.id.btn_do_not_show;
      LinearLayout btnDoNotShow = ViewBindings.findChildViewById(rootView, id);
      if (btnDoNotShow == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.frame_ads;
      FrameLayout frameAds = ViewBindings.findChildViewById(rootView, id);
      if (frameAds == null) {
        break missingId;
      }

      id = R.id.incl_ads;
      View inclAds = ViewBindings.findChildViewById(rootView, id);
      if (inclAds == null) {
        break missingId;
      }
      // The included view is wrapped only after its null check passes; the views inside it are
      // resolved by NativeAdsShimmerBinding2.bind.
      NativeAdsShimmerBinding2 binding_inclAds = NativeAdsShimmerBinding2.bind(inclAds);

      id = R.id.iv_disconnect_casting;
      ImageView ivDisconnectCasting = ViewBindings.findChildViewById(rootView, id);
      if (ivDisconnectCasting == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextViewSemibold tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_disconnect;
      TextViewSemibold tvDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnect == null) {
        break missingId;
      }

      id = R.id.tv_dont_show;
      TextViewMedium tvDontShow = ViewBindings.findChildViewById(rootView, id);
      if (tvDontShow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewSemibold tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout means a layout whose root is another type fails here with
      // ClassCastException, even though all ten children exist.
      return new DialogDisconnectBinding((ConstraintLayout) rootView, btnDoNotShow, checkbox,
          constraintLayout4, frameAds, binding_inclAds, ivDisconnectCasting, tvCancel, tvDisconnect,
          tvDontShow, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
