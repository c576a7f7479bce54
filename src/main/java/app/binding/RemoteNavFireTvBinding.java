/*
 * Binds the navigation pad layout used for the Fire TV remote: four direction images, an inner
 * navigation container and an OK text. Both inflate overloads hand the inflated root to bind. bind
 * resolves the six ids in order and throws on the first absent one, so any binding it returns has
 * every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewBold;

public final class RemoteNavFireTvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNavBot;

  @NonNull
  public final ImageView ivNavLeft;

  @NonNull
  public final ImageView ivNavRight;

  @NonNull
  public final ImageView ivNavTop;

  /**
   * Found as a descendant, so it is a different view from rootView even though both are
   * ConstraintLayouts. Code that changes layout constraints must pick the right one.
   */
  @NonNull
  public final ConstraintLayout layoutNav;

  @NonNull
  public final TextViewBold tvOk;

  /**
   * Assigns the views without validation. Only bind checks that each one exists, so bind is the
   * path that guarantees non-null fields.
   */
  public RemoteNavFireTvBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivNavBot,
      @NonNull ImageView ivNavLeft, @NonNull ImageView ivNavRight, @NonNull ImageView ivNavTop,
      @NonNull ConstraintLayout layoutNav, @NonNull TextViewBold tvOk) {
    this.rootView = rootView;
    this.ivNavBot = ivNavBot;
    this.ivNavLeft = ivNavLeft;
    this.ivNavRight = ivNavRight;
    this.ivNavTop = ivNavTop;
    this.layoutNav = layoutNav;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteNavFireTvBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form leaves the root without container layout params; callers that add it
    // somewhere later must provide them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteNavFireTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be generated. attachToRoot stays false so the
    // inflater returns the layout's own root, which bind expects, rather than the parent.
    View root = inflater.inflate(R.layout.layout_remote_nav_firetv, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteNavFireTvBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below names the first missing view.
    int id;
    missingId: {
      // Lookups run bottom, left, right, top, then container, then OK. When several views are
      // missing, this order decides which id the exception reports.
      id = R.id.iv_nav_bot;
      ImageView ivNavBot = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBot == null) {
        break missingId;
      }

      id = R.id.iv_nav_left;
      ImageView ivNavLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivNavLeft == null) {
        break missingId;
      }

      id = R.id.iv_nav_right;
      ImageView ivNavRight = ViewBindings.findChildViewById(rootView, id);
      if (ivNavRight == null) {
        break missingId;
      }

      id = R.id.iv_nav_top;
      ImageView ivNavTop = ViewBindings.findChildViewById(rootView, id);
      if (ivNavTop == null) {
        break missingId;
      }

      id = R.id.layout_nav;
      ConstraintLayout layoutNav = ViewBindings.findChildViewById(rootView, id);
      if (layoutNav == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextViewBold tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a layout with another root type throws
      // ClassCastException here, after all six lookups pass.
      return new RemoteNavFireTvBinding((ConstraintLayout) rootView, ivNavBot, ivNavLeft,
          ivNavRight, ivNavTop, layoutNav, tvOk);
    }
    // id is the one lookup that returned null. For example, if iv_nav_bot and iv_nav_left resolve
    // but iv_nav_right does not, the message names iv_nav_right, and the top image, container and
    // OK text are left unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
