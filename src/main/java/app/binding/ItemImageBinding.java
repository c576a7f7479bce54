/*
 * Wraps the item_image layout, exposing its ConstraintLayout root, one ImageFilterView and two
 * TextViews as public final fields. inflate builds the tree and delegates to bind. bind resolves
 * iv_item_img, tv_count and tv_duration in that order and builds the holder only when all three
 * exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;

public final class ItemImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView ivItemImg;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDuration;

  public ItemImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageFilterView ivItemImg,
      @NonNull TextView tvCount, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.ivItemImg = ivItemImg;
    this.tvCount = tvCount;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only shapes layout params. The addView below attaches the
    // root before bind runs, so a bind failure leaves it added.
    View root = inflater.inflate(R.layout.item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageBinding bind(@NonNull View rootView) {
    // The labeled block exits on the first null lookup with id still set to that view's id. A
    // layout lacking only tv_duration therefore yields a message ending in that id's resource
    // name.
    int id;
    missingId: {
      id = R.id.iv_item_img;
      ImageFilterView ivItemImg = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImg == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; another root type throws
      // ClassCastException here.
      return new ItemImageBinding((ConstraintLayout) rootView, ivItemImg, tvCount, tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
