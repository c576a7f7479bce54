/*
 * Collects typed references to the views of one dialog layout: an inner ConstraintLayout, the root
 * again under a second field, an image view, a thumbnail and four text views. inflate creates the
 * layout and passes its root to bind. bind finds each child in order, reuses the root for
 * rootContainer, and throws with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewMedium;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class StoragePermissionDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  /**
   * The same object as rootView, not a separate child. bind passes the root for both fields.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final AppCompatImageView ivCancel;

  @NonNull
  public final TextViewSemibold ivClose;

  @NonNull
  public final ImageFilterView ivThumb;

  @NonNull
  public final TextViewSemibold tvAllow;

  @NonNull
  public final TextViewRegular tvSub;

  @NonNull
  public final TextViewMedium tvTitle;

  /**
   * rootView and rootContainer are separate parameters, but bind passes the same view for both.
   * Code that swaps one of them should keep them consistent.
   */
  public StoragePermissionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout4, @NonNull ConstraintLayout rootContainer,
      @NonNull AppCompatImageView ivCancel, @NonNull TextViewSemibold ivClose,
      @NonNull ImageFilterView ivThumb, @NonNull TextViewSemibold tvAllow,
      @NonNull TextViewRegular tvSub, @NonNull TextViewMedium tvTitle) {
    this.rootView = rootView;
    this.constraintLayout4 = constraintLayout4;
    this.rootContainer = rootContainer;
    this.ivCancel = ivCancel;
    this.ivClose = ivClose;
    this.ivThumb = ivThumb;
    this.tvAllow = tvAllow;
    this.tvSub = tvSub;
    this.tvTitle = tvTitle;
  }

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
  public static StoragePermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoragePermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without being attached to. It must be non-null when
    // attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_storage_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoragePermissionDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The order is constraintLayout4, the root cast, then iv_cancel through tv_title. If tv_sub is
    // missing, id holds R.id.tv_sub at the break, and only tv_title remains unsearched.
    missingId: {
      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      // rootContainer is taken from the root by cast, because findChildViewById only searches
      // children and cannot return the root itself. A root that is not a ConstraintLayout fails
      // here with ClassCastException after only the first lookup, before iv_cancel is searched.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.iv_cancel;
      AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_close;
      TextViewSemibold ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      ImageFilterView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tv_allow;
      TextViewSemibold tvAllow = ViewBindings.findChildViewById(rootView, id);
      if (tvAllow == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      TextViewRegular tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewMedium tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // By this point the root has already passed the same cast, so this cast cannot fail.
      return new StoragePermissionDialogBinding((ConstraintLayout) rootView, constraintLayout4,
          rootContainer, ivCancel, ivClose, ivThumb, tvAllow, tvSub, tvTitle);
    }
    // Reached only through a break, so id always names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
