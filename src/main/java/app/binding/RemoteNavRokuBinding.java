/*
 * Binds the layout_remote_nav_roku layout: four directional image views, an inner navigation
 * ConstraintLayout and a bold OK text view. It uses the same id constants as RemoteNavLgTvBinding
 * for these views. R.id constants are shared across the module, so each id names the matching view
 * in both layouts. bind stops at the first absent child and throws.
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

public final class RemoteNavRokuBinding implements ViewBinding {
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
  public final ConstraintLayout layoutNav;

  @NonNull
  public final TextViewBold ok;

  public RemoteNavRokuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView navBot,
      @NonNull ImageView navLeft, @NonNull ImageView navRight, @NonNull ImageView navTop,
      @NonNull ConstraintLayout layoutNav, @NonNull TextViewBold ok) {
    this.rootView = rootView;
    this.navBot = navBot;
    this.navLeft = navLeft;
    this.navRight = navRight;
    this.navTop = navTop;
    this.layoutNav = layoutNav;
    this.ok = ok;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteNavRokuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteNavRokuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens by hand in the next step, if
    // requested.
    View root = inflater.inflate(R.layout.layout_remote_nav_roku, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteNavRokuBinding bind(@NonNull View rootView) {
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

      // A ConstraintLayout nested inside the root, not the root itself, which is why it needs a
      // lookup.
      id = R.id.layout_nav;
      ConstraintLayout layoutNav = ViewBindings.findChildViewById(rootView, id);
      if (layoutNav == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextViewBold ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here.
      return new RemoteNavRokuBinding((ConstraintLayout) rootView, navBot, navLeft, navRight, navTop,
          layoutNav, ok);
    }
    // id still equals the constant from the failed lookup; for example, a missing tv_ok gives a
    // message ending in id/tv_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
