/*
 * Inflates or wraps the dot_layout view tree and keeps typed references to its FrameLayout root
 * and its single ImageView. Both inflate overloads lead to bind, which looks up the child and
 * either builds the holder or throws a NullPointerException naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;

public final class DotLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView dot;

  public DotLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView dot) {
    this.rootView = rootView;
    this.dot = dot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DotLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DotLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the parent only supplies layout params. The explicit addView below
    // does the attaching, and it runs before bind, so the root stays added even if bind throws.
    View root = inflater.inflate(R.layout.dot_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DotLayoutBinding bind(@NonNull View rootView) {
    ImageView dot = ViewBindings.findChildViewById(rootView, R.id.dot);
    // A null lookup means the tree has no view with the dot id, and the message ends with that
    // id's full resource name.
    if (dot == null) {
      String missingId = rootView.getResources().getResourceName(R.id.dot);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DotLayoutBinding((FrameLayout) rootView, dot);
  }
}
