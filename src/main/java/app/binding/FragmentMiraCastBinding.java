/*
 * Binds the Miracast screen layout: a start button, a scroll view and two included layouts, a
 * close toolbar and a native-ad section, each exposed as its own nested binding. inflate builds
 * the tree and hands it to bind. bind finds the four children in order and throws for the first
 * one that is absent, naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;

public final class FragmentMiraCastBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final NativeAdsShimmerBinding2 nativeAds;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ToolbarCloseBinding toolbar;

  public FragmentMiraCastBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnStart,
      @NonNull NativeAdsShimmerBinding2 nativeAds, @NonNull NestedScrollView scrollView,
      @NonNull ToolbarCloseBinding toolbar) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.nativeAds = nativeAds;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiraCastBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiraCastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so the returned view is the layout root that bind
    // casts. A true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_mira_cast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiraCastBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_start;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.native_ads;
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      // Both included views are wrapped right after their own null check. The toolbar gets the
      // same treatment at its step, so a failure inside either nested bind happens before the
      // later ids are checked.
      NativeAdsShimmerBinding2 binding_nativeAds = NativeAdsShimmerBinding2.bind(nativeAds);

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarCloseBinding binding_toolbar = ToolbarCloseBinding.bind(toolbar);

      // The root cast to ConstraintLayout throws ClassCastException if the layout's root is
      // another type.
      return new FragmentMiraCastBinding((ConstraintLayout) rootView, btnStart, binding_nativeAds,
          scrollView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
