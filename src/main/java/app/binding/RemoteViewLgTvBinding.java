/*
 * Binds a remote-control layout under a LinearLayout root: channel, volume, mute, media, home,
 * power, keyboard and mic image buttons, three container layouts, a LockableScrollView and a
 * ViewPager2. The inflate overloads build the layout and pass its root to bind. bind resolves
 * seventeen children in a fixed order and builds the binding only when every one exists. Otherwise
 * it throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewpager2.widget.ViewPager2;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.LockableScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RemoteViewLgTvBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageFilterView channelDown;

  @NonNull
  public final ImageFilterView channelUp;

  @NonNull
  public final ImageFilterView fastBackward;

  @NonNull
  public final ImageFilterView fastForward;

  @NonNull
  public final ImageFilterView home;

  @NonNull
  public final ImageFilterView mute;

  @NonNull
  public final ImageFilterView power;

  @NonNull
  public final ImageFilterView remoteKeyboard;

  @NonNull
  public final ImageFilterView remoteMic;

  @NonNull
  public final ImageFilterView remotePlay;

  @NonNull
  public final ImageFilterView volumeDown;

  @NonNull
  public final ImageFilterView volumeUp;

  /**
   * Typed as LinearLayoutCompat, as is llVolume, while llRemoteMedia is a plain LinearLayout. Each
   * type must match the view in the layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat llCh;

  @NonNull
  public final LinearLayout llRemoteMedia;

  @NonNull
  public final LinearLayoutCompat llVolume;

  @NonNull
  public final LockableScrollView scrollView;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Takes already resolved views and stores them without checks; bind is the path that guarantees
   * none is null.
   */
  public RemoteViewLgTvBinding(@NonNull LinearLayout rootView,
      @NonNull ImageFilterView channelDown, @NonNull ImageFilterView channelUp,
      @NonNull ImageFilterView fastBackward, @NonNull ImageFilterView fastForward,
      @NonNull ImageFilterView home, @NonNull ImageFilterView mute,
      @NonNull ImageFilterView power, @NonNull ImageFilterView remoteKeyboard,
      @NonNull ImageFilterView remoteMic, @NonNull ImageFilterView remotePlay,
      @NonNull ImageFilterView volumeDown, @NonNull ImageFilterView volumeUp,
      @NonNull LinearLayoutCompat llCh, @NonNull LinearLayout llRemoteMedia,
      @NonNull LinearLayoutCompat llVolume, @NonNull LockableScrollView scrollView,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.channelDown = channelDown;
    this.channelUp = channelUp;
    this.fastBackward = fastBackward;
    this.fastForward = fastForward;
    this.home = home;
    this.mute = mute;
    this.power = power;
    this.remoteKeyboard = remoteKeyboard;
    this.remoteMic = remoteMic;
    this.remotePlay = remotePlay;
    this.volumeDown = volumeDown;
    this.volumeUp = volumeUp;
    this.llCh = llCh;
    this.llRemoteMedia = llRemoteMedia;
    this.llVolume = llVolume;
    this.scrollView = scrollView;
    this.viewpager = viewpager;
  }

  /**
   * Same object as getRoot, typed as LinearLayout to spare callers a cast.
   */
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
  public static RemoteViewLgTvBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteViewLgTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the new root, not the parent. When attachToParent is
    // true the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.remote_view_lg_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteViewLgTvBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Lookups follow alphabetical order of id name, which decides what is reported when several
      // views are missing. For example, with iv_mute and iv_volume_up both absent, the error names
      // iv_mute.
      id = R.id.iv_ch_down;
      ImageFilterView channelDown = ViewBindings.findChildViewById(rootView, id);
      if (channelDown == null) {
        break missingId;
      }

      id = R.id.iv_ch_up;
      ImageFilterView channelUp = ViewBindings.findChildViewById(rootView, id);
      if (channelUp == null) {
        break missingId;
      }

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

      id = R.id.iv_mute;
      ImageFilterView mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.iv_power;
      ImageFilterView power = ViewBindings.findChildViewById(rootView, id);
      if (power == null) {
        break missingId;
      }

      id = R.id.iv_remote_keyboard;
      ImageFilterView remoteKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (remoteKeyboard == null) {
        break missingId;
      }

      id = R.id.iv_remote_mic;
      ImageFilterView remoteMic = ViewBindings.findChildViewById(rootView, id);
      if (remoteMic == null) {
        break missingId;
      }

      id = R.id.iv_remote_play;
      ImageFilterView remotePlay = ViewBindings.findChildViewById(rootView, id);
      if (remotePlay == null) {
        break missingId;
      }

      id = R.id.iv_volume_down;
      ImageFilterView volumeDown = ViewBindings.findChildViewById(rootView, id);
      if (volumeDown == null) {
        break missingId;
      }

      id = R.id.iv_volume_up;
      ImageFilterView volumeUp = ViewBindings.findChildViewById(rootView, id);
      if (volumeUp == null) {
        break missingId;
      }

      // Container ids sort after every iv_ button, so a missing button is reported before a
      // missing container.
      id = R.id.ll_ch;
      LinearLayoutCompat llCh = ViewBindings.findChildViewById(rootView, id);
      if (llCh == null) {
        break missingId;
      }

      id = R.id.ll_remote_media;
      LinearLayout llRemoteMedia = ViewBindings.findChildViewById(rootView, id);
      if (llRemoteMedia == null) {
        break missingId;
      }

      id = R.id.ll_volume;
      LinearLayoutCompat llVolume = ViewBindings.findChildViewById(rootView, id);
      if (llVolume == null) {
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

      // The root must be a LinearLayout; any other root type throws ClassCastException here after
      // all seventeen children were found.
      return new RemoteViewLgTvBinding((LinearLayout) rootView, channelDown, channelUp,
          fastBackward, fastForward, home, mute, power, remoteKeyboard, remoteMic, remotePlay,
          volumeDown, volumeUp, llCh, llRemoteMedia, llVolume, scrollView, viewpager);
    }
    // Reached only through a break, so id still holds the failing lookup. getResourceName turns it
    // into its full resource name, such as the one for ll_volume when that row is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
