/*
 * Binds a remote-control layout with media, navigation and power image buttons, a
 * LockableScrollView and a ViewPager2, all under a LinearLayout root. Callers either inflate
 * through one of the two overloads or pass an already inflated view to bind, and both paths end in
 * bind. bind resolves all eleven children and fails fast on the first one missing. The fields are
 * final and each is required, so removing or renaming any of these ids in the layout makes every
 * bind call throw.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewpager2.widget.ViewPager2;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.LockableScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FireTvRemoteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageFilterView fastBackward;

  @NonNull
  public final ImageFilterView fastForward;

  @NonNull
  public final ImageFilterView home;

  @NonNull
  public final ImageFilterView power;

  @NonNull
  public final ImageFilterView remoteBack;

  @NonNull
  public final ImageFilterView remoteList;

  @NonNull
  public final ImageFilterView remotePlay;

  /**
   * Typed as a plain ImageView, unlike the other buttons, so ImageFilterView-specific calls need a
   * cast on this one.
   */
  @NonNull
  public final ImageView remoteSearch;

  @NonNull
  public final ImageFilterView remoteYtb;

  @NonNull
  public final LockableScrollView scrollView;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Stores the views without checks; only bind ensures none of them is null.
   */
  public FireTvRemoteBinding(@NonNull LinearLayout rootView, @NonNull ImageFilterView fastBackward,
      @NonNull ImageFilterView fastForward, @NonNull ImageFilterView home,
      @NonNull ImageFilterView power, @NonNull ImageFilterView remoteBack,
      @NonNull ImageFilterView remoteList, @NonNull ImageFilterView remotePlay,
      @NonNull ImageView remoteSearch, @NonNull ImageFilterView remoteYtb,
      @NonNull LockableScrollView scrollView, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.fastBackward = fastBackward;
    this.fastForward = fastForward;
    this.home = home;
    this.power = power;
    this.remoteBack = remoteBack;
    this.remoteList = remoteList;
    this.remotePlay = remotePlay;
    this.remoteSearch = remoteSearch;
    this.remoteYtb = remoteYtb;
    this.scrollView = scrollView;
    this.viewpager = viewpager;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FireTvRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout attributes have no parent to turn them into
    // layout params, and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FireTvRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root rather than the parent because attach is false. The view
    // is added by hand only on request, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.remote_view_fire_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FireTvRemoteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name, which decides what is reported when several
      // views are missing. For example, with iv_home and iv_power both absent, the error names
      // iv_home.
      id = R.id.iv_fast_backward;
      ImageFilterView fastBackward = ViewBindings.findChildViewById(rootView, id);
      if (fastBackward == null) {
        break missingId;
      }

      id = R.id.iv_fast_forward;
      ImageFilterView fastForward = ViewBindings.findChildViewById(rootView, id);
      if (fastForward == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageFilterView home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.iv_power;
      ImageFilterView power = ViewBindings.findChildViewById(rootView, id);
      if (power == null) {
        break missingId;
      }

      id = R.id.iv_remote_back;
      ImageFilterView remoteBack = ViewBindings.findChildViewById(rootView, id);
      if (remoteBack == null) {
        break missingId;
      }

      id = R.id.iv_remote_list;
      ImageFilterView remoteList = ViewBindings.findChildViewById(rootView, id);
      if (remoteList == null) {
        break missingId;
      }

      id = R.id.iv_remote_play;
      ImageFilterView remotePlay = ViewBindings.findChildViewById(rootView, id);
      if (remotePlay == null) {
        break missingId;
      }

      id = R.id.iv_remote_search;
      ImageView remoteSearch = ViewBindings.findChildViewById(rootView, id);
      if (remoteSearch == null) {
        break missingId;
      }

      id = R.id.iv_remote_ytb;
      ImageFilterView remoteYtb = ViewBindings.findChildViewById(rootView, id);
      if (remoteYtb == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      LockableScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException here after
      // every child was found.
      return new FireTvRemoteBinding((LinearLayout) rootView, fastBackward, fastForward, home,
          power, remoteBack, remoteList, remotePlay, remoteSearch, remoteYtb, scrollView, viewpager);
    }
    // getResourceName gives the full package:type/entry form of the failing id, so a missing
    // viewpager is reported under the entry name viewpager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
