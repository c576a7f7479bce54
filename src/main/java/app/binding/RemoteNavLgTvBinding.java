/*
 * Binds the layout_remote_nav_lg_tv layout to typed fields: four directional image views, an
 * ImageFilterView, several bold text views and an inner navigation ConstraintLayout. inflate
 * builds the tree and passes its root to bind. bind resolves twelve children by id in declaration
 * order and constructs the instance only if all of them exist. Several field names drop their id's
 * prefix; for example, the view found under iv_nav_bot is stored in navBot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewBold;

public final class RemoteNavLgTvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView navBot;

  @NonNull
  public final ImageView navLeft;

  @NonNull
  public final ImageView navRight;

  @NonNull
  public final ImageView navTop;

  @NonNull
  public final ImageFilterView remoteColor;

  /**
   * Although it is looked up under iv_remote_info, this is a TextViewBold; the generic lookup
   * casts to the declared local type, so an image view under that id would throw
   * ClassCastException on assignment.
   */
  @NonNull
  public final TextViewBold remoteInfo;

  /**
   * Also a TextViewBold, despite the iv_search id used to find it.
   */
  @NonNull
  public final TextViewBold search;

  /**
   * A child ConstraintLayout separate from rootView, found by id like the other children.
   */
  @NonNull
  public final ConstraintLayout layoutNav;

  @NonNull
  public final TextViewBold dash;

  @NonNull
  public final TextViewBold navBack;

  @NonNull
  public final TextViewBold navExit;

  @NonNull
  public final TextViewBold ok;

  public RemoteNavLgTvBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView navBot,
      @NonNull ImageView navLeft, @NonNull ImageView navRight, @NonNull ImageView navTop,
      @NonNull ImageFilterView remoteColor, @NonNull TextViewBold remoteInfo,
      @NonNull TextViewBold search, @NonNull ConstraintLayout layoutNav,
      @NonNull TextViewBold dash, @NonNull TextViewBold navBack, @NonNull TextViewBold navExit,
      @NonNull TextViewBold ok) {
    this.rootView = rootView;
    this.navBot = navBot;
    this.navLeft = navLeft;
    this.navRight = navRight;
    this.navTop = navTop;
    this.remoteColor = remoteColor;
    this.remoteInfo = remoteInfo;
    this.search = search;
    this.layoutNav = layoutNav;
    this.dash = dash;
    this.navBack = navBack;
    this.navExit = navExit;
    this.ok = ok;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteNavLgTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteNavLgTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the tree is attached by hand below, and only when
    // requested.
    View root = inflater.inflate(R.layout.layout_remote_nav_lg_tv, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteNavLgTvBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_nav_bot;
      ImageView navBot = ViewBindings.findChildViewById(rootView, id);
      if (navBot == null) {
        break missingId;
      }

      id = R.id.iv_nav_left;
      ImageView navLeft = ViewBindings.findChildViewById(rootView, id);
      if (navLeft == null) {
        break missingId;
      }

      id = R.id.iv_nav_right;
      ImageView navRight = ViewBindings.findChildViewById(rootView, id);
      if (navRight == null) {
        break missingId;
      }

      id = R.id.iv_nav_top;
      ImageView navTop = ViewBindings.findChildViewById(rootView, id);
      if (navTop == null) {
        break missingId;
      }

      id = R.id.iv_remote_color;
      ImageFilterView remoteColor = ViewBindings.findChildViewById(rootView, id);
      if (remoteColor == null) {
        break missingId;
      }

      id = R.id.iv_remote_info;
      // The declared type here must match the view class in the layout, since the result is cast
      // on assignment.
      TextViewBold remoteInfo = ViewBindings.findChildViewById(rootView, id);
      if (remoteInfo == null) {
        break missingId;
      }

      id = R.id.iv_search;
      TextViewBold search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.layout_nav;
      ConstraintLayout layoutNav = ViewBindings.findChildViewById(rootView, id);
      if (layoutNav == null) {
        break missingId;
      }

      id = R.id.tv_dash;
      TextViewBold dash = ViewBindings.findChildViewById(rootView, id);
      if (dash == null) {
        break missingId;
      }

      id = R.id.tv_nav_back;
      TextViewBold navBack = ViewBindings.findChildViewById(rootView, id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.tv_nav_exit;
      TextViewBold navExit = ViewBindings.findChildViewById(rootView, id);
      if (navExit == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextViewBold ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; otherwise this cast throws after all twelve
      // lookups have succeeded.
      return new RemoteNavLgTvBinding((ConstraintLayout) rootView, navBot, navLeft, navRight, navTop,
          remoteColor, remoteInfo, search, layoutNav, dash, navBack, navExit, ok);
    }
    // id holds the constant set just before the failing lookup; for example, a layout lacking
    // tv_nav_exit gives a message ending in id/tv_nav_exit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
