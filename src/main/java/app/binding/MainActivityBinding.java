/*
 * Binds the main_activity layout and gives typed access to its two FrameLayout containers under a
 * ConstraintLayout root. inflate builds the view tree and bind looks up both ids, throwing an
 * exception that names the first one missing. The constructor only stores the results.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Resolved first in bind, so if both containers are missing the error names full_screen.
   */
  @NonNull
  public final FrameLayout fullScreen;

  @NonNull
  public final FrameLayout mainContainer;

  public MainActivityBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fullScreen,
      @NonNull FrameLayout mainContainer) {
    this.rootView = rootView;
    this.fullScreen = fullScreen;
    this.mainContainer = mainContainer;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned rather than parent; parent only
    // shapes layout parameters.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.full_screen;
      FrameLayout fullScreen = ViewBindings.findChildViewById(rootView, id);
      if (fullScreen == null) {
        break missingId;
      }

      id = R.id.main_container;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here,
      // after both ids were found.
      return new MainActivityBinding((ConstraintLayout) rootView, fullScreen, mainContainer);
    }
    // id still holds the lookup that broke out, so the message carries that view's qualified
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
