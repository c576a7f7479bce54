/*
 * Binds the toolbar_media layout: three image views, a LinearLayoutCompat and a semibold title
 * under a ConstraintLayout root. inflate builds the tree and calls bind, which resolves the five
 * ids in a fixed order and either builds the binding or throws an exception naming the first one
 * missing. ToolbarCloseBinding uses the same iv_back and tv_title ids, which works because each
 * binding searches only the tree it is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class ToolbarMediaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrowDown;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivStateConnectToolbar;

  /**
   * Typed as LinearLayoutCompat; whatever view carries ll_title is assigned to it, so the layout
   * must declare that class or a subclass.
   */
  @NonNull
  public final LinearLayoutCompat llTitle;

  @NonNull
  public final TextViewSemibold tvTitle;

  public ToolbarMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivArrowDown, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivStateConnectToolbar, @NonNull LinearLayoutCompat llTitle,
      @NonNull TextViewSemibold tvTitle) {
    this.rootView = rootView;
    this.ivArrowDown = ivArrowDown;
    this.ivBack = ivBack;
    this.ivStateConnectToolbar = ivStateConnectToolbar;
    this.llTitle = llTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the toolbar root itself; parent only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.toolbar_media, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarMediaBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null lookup breaks out with id still set to that lookup, and finishing the
    // block means all five views exist.
    missingId: {
      id = R.id.iv_arrow_down;
      AppCompatImageView ivArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_state_connect_toolbar;
      // findChildViewById searches only beneath rootView, so a view with this id elsewhere in the
      // window is not found.
      AppCompatImageView ivStateConnectToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ivStateConnectToolbar == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayoutCompat llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewSemibold tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every id
      // was found.
      return new ToolbarMediaBinding((ConstraintLayout) rootView, ivArrowDown, ivBack,
          ivStateConnectToolbar, llTitle, tvTitle);
    }
    // Example: if iv_state_connect_toolbar is absent, iv_arrow_down and iv_back have already
    // passed, and the message names iv_state_connect_toolbar; later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
