/*
 * Wraps the inflated cast-list item layout so callers reach its root container, icon view and
 * title text without repeated lookups. Either inflate builds the layout and hands the result to
 * bind. bind looks up both children in order and fails with a NullPointerException naming the
 * first id it cannot find. The fields are final and set once, so a binding always points at the
 * views that were present when it was built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewMedium;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CastItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextViewMedium title;

  public CastItemBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView icon,
      @NonNull TextViewMedium title) {
    this.root = root;
    this.icon = icon;
    this.title = title;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static CastItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CastItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root gets its layout parameters; attaching happens
    // separately below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_item_main_cast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CastItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Any break out of this block lands on the error path with id still holding the lookup that
    // failed; e.g. if iv_icon is found but tv_title is not, the message names tv_title.
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewMedium title = (TextViewMedium) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new CastItemBinding((ConstraintLayout) rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
