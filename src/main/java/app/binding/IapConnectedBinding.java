/*
 * Holds typed references to the views of a layout that shows a success message, an access button
 * with text, a shimmer container, and close, check and TV icons. inflate creates the layout from
 * frag_iap_connected and passes its root to bind. bind resolves nine child ids in sequence and
 * throws as soon as one is not found. The constructor only stores references, so the instance is a
 * fixed snapshot of the views that existed when bind ran.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewBold;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;

public final class IapConnectedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Held as a RelativeLayout, so click handling and child access go through ViewGroup methods, not
   * a Button API.
   */
  @NonNull
  public final RelativeLayout btnAccess;

  @NonNull
  public final AppCompatImageView ivChecked;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivTv;

  /**
   * Shimmer container from the com.facebook.shimmer library; it is stored like any other child and
   * is not started or configured here.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextViewBold tvAccess;

  @NonNull
  public final TextViewRegular tvDescription;

  @NonNull
  public final TextViewRegular tvSuccess;

  @NonNull
  public final TextViewBold tvSuccessFull;

  /**
   * Takes the root plus nine children in the order bind finds them; three parameters share the
   * AppCompatImageView type and two share each text view type, so a reordering would compile yet
   * misassign views.
   */
  public IapConnectedBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout btnAccess,
      @NonNull AppCompatImageView ivChecked, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivTv, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull TextViewBold tvAccess, @NonNull TextViewRegular tvDescription,
      @NonNull TextViewRegular tvSuccess, @NonNull TextViewBold tvSuccessFull) {
    this.rootView = rootView;
    this.btnAccess = btnAccess;
    this.ivChecked = ivChecked;
    this.ivClose = ivClose;
    this.ivTv = ivTv;
    this.shimmerLayout = shimmerLayout;
    this.tvAccess = tvAccess;
    this.tvDescription = tvDescription;
    this.tvSuccess = tvSuccess;
    this.tvSuccessFull = tvSuccessFull;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, leaving the caller to place the root.
   */
  @NonNull
  public static IapConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    return IapConnectedBinding.inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView throws. The
   * parent is still given to inflate so the root's layout params match it, while attachToRoot
   * stays false and addView attaches it.
   */
  @NonNull
  public static IapConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_iap_connected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return IapConnectedBinding.bind(root);
  }

  @NonNull
  public static IapConnectedBinding bind(@NonNull View rootView) {
    // id tracks the last id tried. A break leaves it on the first absent view, and that id is the
    // one reported.
    int id;
    missingId: {
      id = R.id.btn_access;
      RelativeLayout btnAccess = ViewBindings.findChildViewById(rootView, id);
      if (btnAccess == null) {
        break missingId;
      }

      id = R.id.iv_checked;
      AppCompatImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_tv;
      AppCompatImageView ivTv = ViewBindings.findChildViewById(rootView, id);
      if (ivTv == null) {
        break missingId;
      }

      // The shimmer view is required like the plain views; a layout without shimmer_layout makes
      // bind fail at this step.
      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.tv_access;
      TextViewBold tvAccess = ViewBindings.findChildViewById(rootView, id);
      if (tvAccess == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextViewRegular tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextViewRegular tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      id = R.id.tv_success_full;
      TextViewBold tvSuccessFull = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessFull == null) {
        break missingId;
      }

      // Reached only after all nine lookups return non-null views. The cast then requires the root
      // itself to be a ConstraintLayout.
      return new IapConnectedBinding((ConstraintLayout) rootView, btnAccess, ivChecked, ivClose,
          ivTv, shimmerLayout, tvAccess, tvDescription, tvSuccess, tvSuccessFull);
    }
    // getResourceName gives the id's full package:type/entry name. The thrown message therefore
    // names the resource, for example the tv_success entry if that view was the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
