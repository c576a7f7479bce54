/*
 * Binds the banner layout: a ConstraintLayout root holding an icon, a nested ConstraintLayout and
 * a text view, all required. inflate builds the tree and hands it to bind, which checks the three
 * children in order and throws, naming the first one not found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;

/**
 * Binds layout_banner_mira.
 */
public final class LayoutBannerMiraBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * A separate ConstraintLayout found inside the root, not the root itself; bind locates it by its
   * own ID.
   */
  @NonNull
  public final ConstraintLayout miraCast;

  @NonNull
  public final TextView tvScreen;

  public LayoutBannerMiraBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull ConstraintLayout miraCast,
      @NonNull TextView tvScreen) {
    this.rootView = rootView;
    this.icon = icon;
    this.miraCast = miraCast;
    this.tvScreen = tvScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBannerMiraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBannerMiraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fully qualified R here is the same class as the imported R, so the two forms are
    // interchangeable.
    View root = inflater.inflate(
        com.alroren.tools.universal.tv.remote.control.R.layout.layout_banner_mira, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBannerMiraBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // If mira_cast is absent, icon was already found but is dropped, and id holds R.id.mira_cast
    // when the error message is built.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.alroren.tools.universal.tv.remote.control.R.id.mira_cast;
      ConstraintLayout miraCast = ViewBindings.findChildViewById(rootView, id);
      if (miraCast == null) {
        break missingId;
      }

      id = com.alroren.tools.universal.tv.remote.control.R.id.tv_screen;
      TextView tvScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvScreen == null) {
        break missingId;
      }

      // Only this return leaves the block normally; the cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new LayoutBannerMiraBinding((ConstraintLayout) rootView, icon, miraCast, tvScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
