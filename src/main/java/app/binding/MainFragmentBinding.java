/*
 * Binds the main_fragment layout: a ConstraintLayout root holding a bottom navigation bar, a
 * FrameLayout, a ViewPager2, and an included toolbar exposed through its own AppToolbarBinding.
 * inflate builds the tree and hands it to bind, which resolves the four ids in order, wraps the
 * toolbar, and only then constructs the binding. The first id not found is reported in a
 * NullPointerException.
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
import androidx.viewpager2.widget.ViewPager2;

import com.alroren.tools.universal.tv.remote.control.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout progressBarRmt;

  /**
   * Nested binding that wraps the view found under R.id.toolbar, not the view itself.
   */
  @NonNull
  public final AppToolbarBinding toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  public MainFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout progressBarRmt,
      @NonNull AppToolbarBinding toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.progressBarRmt = progressBarRmt;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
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
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the inflated layout; parent, when given, only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.main_fragment, parent, false);
    // Manual attach; parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.progress_bar_rmt;
      FrameLayout progressBarRmt = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRmt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because the included layout is handled by AppToolbarBinding, which
      // receives it next.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wrapped before view_pager is checked, so the toolbar's child binding is built even when
      // the later lookup then fails.
      AppToolbarBinding binding_toolbar = AppToolbarBinding.bind(toolbar);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all four
      // lookups succeed.
      return new MainFragmentBinding((ConstraintLayout) rootView, bottomNavigation, progressBarRmt,
          binding_toolbar, viewPager);
    }
    // Example: with every view present except view_pager, id equals R.id.view_pager here and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
