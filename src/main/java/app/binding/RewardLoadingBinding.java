/*
 * Binds a loading layout whose child views are not referenced, so the binding holds only its
 * LinearLayout root. inflate builds the layout and passes the root to bind, which does no lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alroren.tools.universal.tv.remote.control.R;

import androidx.viewbinding.ViewBinding;

public final class RewardLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  public RewardLoadingBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static RewardLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_frag_loading_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardLoadingBinding bind(@NonNull View rootView) {
    // The only check bind makes; it raises a NullPointerException labelled rootView before the
    // cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    return new RewardLoadingBinding((LinearLayout) rootView);
  }
}
