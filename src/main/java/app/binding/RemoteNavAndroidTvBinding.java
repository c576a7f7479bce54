/*
 * Wraps the views of the layout_remote_nav_androidtv layout: four ImageViews, a nested navigation
 * ConstraintLayout, an OK text and four more text labels. inflate creates the layout and then
 * defers to bind, and bind can also be called on a root inflated elsewhere. bind resolves ten
 * children one after another and constructs the binding only once all are present, so a binding
 * object built this way never holds a null field. If any lookup fails, control jumps to a single
 * error path that turns the current id into its resource name for the exception message.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewBold;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RemoteNavAndroidTvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivNavBot;

  @NonNull
  public final ImageView ivNavLeft;

  @NonNull
  public final ImageView ivNavRight;

  @NonNull
  public final ImageView ivNavTop;

  @NonNull
  public final ConstraintLayout layoutNav;

  @NonNull
  public final TextViewSemibold tvGuide;

  @NonNull
  public final TextViewSemibold tvNavBack;

  @NonNull
  public final TextViewSemibold tvNavExit;

  @NonNull
  public final TextViewBold tvOk;

  @NonNull
  public final TextViewSemibold tvSource;

  /**
   * All fields are final and set only here, so a binding's references never change after
   * construction.
   */
  public RemoteNavAndroidTvBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivNavBot, @NonNull ImageView ivNavLeft, @NonNull ImageView ivNavRight,
      @NonNull ImageView ivNavTop, @NonNull ConstraintLayout layoutNav,
      @NonNull TextViewSemibold tvGuide, @NonNull TextViewSemibold tvNavBack,
      @NonNull TextViewSemibold tvNavExit, @NonNull TextViewBold tvOk,
      @NonNull TextViewSemibold tvSource) {
    this.rootLayout = rootLayout;
    this.ivNavBot = ivNavBot;
    this.ivNavLeft = ivNavLeft;
    this.ivNavRight = ivNavRight;
    this.ivNavTop = ivNavTop;
    this.layoutNav = layoutNav;
    this.tvGuide = tvGuide;
    this.tvNavBack = tvNavBack;
    this.tvNavExit = tvNavExit;
    this.tvOk = tvOk;
    this.tvSource = tvSource;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RemoteNavAndroidTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteNavAndroidTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the call returns the inflated root and not the parent. The parent,
    // when given, still decides the layout parameters.
    View root = inflater.inflate(R.layout.layout_remote_nav_androidtv, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteNavAndroidTvBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    // For example, if iv_nav_bot is found but iv_nav_left is absent, the second break fires with
    // id equal to R.id.iv_nav_left, and the message names that id.
    missingId: {
      id = R.id.iv_nav_bot;
      ImageView ivNavBot = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNavBot == null) {
        break missingId;
      }

      id = R.id.iv_nav_left;
      ImageView ivNavLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNavLeft == null) {
        break missingId;
      }

      id = R.id.iv_nav_right;
      ImageView ivNavRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNavRight == null) {
        break missingId;
      }

      id = R.id.iv_nav_top;
      ImageView ivNavTop = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNavTop == null) {
        break missingId;
      }

      id = R.id.layout_nav;
      // Each cast relies on the view under this id having the expected class; a mismatch throws a
      // ClassCastException instead of the missing-view exception.
      ConstraintLayout layoutNav = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutNav == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      TextViewSemibold tvGuide = (TextViewSemibold) ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tv_nav_back;
      TextViewSemibold tvNavBack = (TextViewSemibold) ViewBindings.findChildViewById(rootView, id);
      if (tvNavBack == null) {
        break missingId;
      }

      id = R.id.tv_nav_exit;
      TextViewSemibold tvNavExit = (TextViewSemibold) ViewBindings.findChildViewById(rootView, id);
      if (tvNavExit == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextViewBold tvOk = (TextViewBold) ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextViewSemibold tvSource = (TextViewSemibold) ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null. The root must itself be a
      // ConstraintLayout for this cast to succeed.
      return new RemoteNavAndroidTvBinding((ConstraintLayout) rootView, ivNavBot, ivNavLeft,
          ivNavRight, ivNavTop, layoutNav, tvGuide, tvNavBack, tvNavExit, tvOk, tvSource);
    }
    // getResourceName gives the full package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
