/*
 * Binds a small layout with a ConstraintLayout root, an ImageFilterView and a plain View, exposing
 * all three as final fields. inflate creates the layout and passes its root to bind. bind looks up
 * each child in turn and throws with the resource name of the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;

public final class ItemImagePlayerBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView ivItemImg;

  /**
   * This field is typed only as View, so any view class placed under view_current_item is
   * accepted.
   */
  @NonNull
  public final View viewCurrentItem;

  public ItemImagePlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView ivItemImg, @NonNull View viewCurrentItem) {
    this.rootView = rootView;
    this.ivItemImg = ivItemImg;
    this.viewCurrentItem = viewCurrentItem;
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

  @NonNull
  public static ItemImagePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImagePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind gets this layout's root, not the parent. A non-null parent still
    // supplies layout params, and attachToParent true needs that parent to be non-null.
    View root = inflater.inflate(R.layout.item_image_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImagePlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing child can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_item_img;
      ImageFilterView ivItemImg = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImg == null) {
        break missingId;
      }

      id = R.id.view_current_item;
      View viewCurrentItem = ViewBindings.findChildViewById(rootView, id);
      if (viewCurrentItem == null) {
        break missingId;
      }

      // This line is reached only when both lookups returned non-null. The root must be a
      // ConstraintLayout or this cast throws ClassCastException.
      return new ItemImagePlayerBinding((ConstraintLayout) rootView, ivItemImg, viewCurrentItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
