/*
 * Binds a remote-control layout whose root is a LinearLayout. It exposes thirteen ImageFilterView
 * children, three row containers, a LockableScrollView and a ViewPager2 as final fields. inflate
 * produces the layout and passes its root to bind. bind checks for all eighteen children in field
 * order, stops at the first absent one and throws with that child's resource name. The object only
 * holds references and adds no behaviour of its own.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.LockableScrollView;

public final class RemoteViewSamsungTvBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  /**
   * The thirteen iv_ fields are all ImageFilterView, and bind requires every one. A child with a
   * matching id but a class outside that type throws ClassCastException when bind assigns it.
   */
  @NonNull
  public final ImageFilterView ivChDown;

  @NonNull
  public final ImageFilterView ivChUp;

  @NonNull
  public final ImageFilterView ivFastBackward;

  @NonNull
  public final ImageFilterView ivFastForward;

  @NonNull
  public final ImageFilterView ivHome;

  @NonNull
  public final ImageFilterView ivMute;

  @NonNull
  public final ImageFilterView ivPower;

  @NonNull
  public final ImageFilterView ivRemotePause;

  @NonNull
  public final ImageFilterView ivRemotePlay;

  @NonNull
  public final ImageFilterView ivRemoteSearch;

  @NonNull
  public final ImageFilterView ivRemoteSetting;

  @NonNull
  public final ImageFilterView ivVolumeDown;

  @NonNull
  public final ImageFilterView ivVolumeUp;

  /**
   * llCh and llVolume are LinearLayoutCompat while llRemoteMedia is a plain LinearLayout. Each
   * field type has to match the class used for that id in the layout.
   */
  @NonNull
  public final LinearLayoutCompat llCh;

  @NonNull
  public final LinearLayout llRemoteMedia;

  @NonNull
  public final LinearLayoutCompat llVolume;

  /**
   * This field is kept as LockableScrollView rather than a plain ScrollView, so code using this
   * binding gets that type without a cast.
   */
  @NonNull
  public final LockableScrollView scrollView;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Takes the root followed by the eighteen children in field order. Many neighbouring parameters
   * share the ImageFilterView type, so swapping two of them would still compile but wire the wrong
   * views; bind's argument list must change with this signature.
   */
  public RemoteViewSamsungTvBinding(@NonNull LinearLayout rootView,
      @NonNull ImageFilterView ivChDown, @NonNull ImageFilterView ivChUp,
      @NonNull ImageFilterView ivFastBackward, @NonNull ImageFilterView ivFastForward,
      @NonNull ImageFilterView ivHome, @NonNull ImageFilterView ivMute,
      @NonNull ImageFilterView ivPower, @NonNull ImageFilterView ivRemotePause,
      @NonNull ImageFilterView ivRemotePlay, @NonNull ImageFilterView ivRemoteSearch,
      @NonNull ImageFilterView ivRemoteSetting, @NonNull ImageFilterView ivVolumeDown,
      @NonNull ImageFilterView ivVolumeUp, @NonNull LinearLayoutCompat llCh,
      @NonNull LinearLayout llRemoteMedia, @NonNull LinearLayoutCompat llVolume,
      @NonNull LockableScrollView scrollView, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.ivChDown = ivChDown;
    this.ivChUp = ivChUp;
    this.ivFastBackward = ivFastBackward;
    this.ivFastForward = ivFastForward;
    this.ivHome = ivHome;
    this.ivMute = ivMute;
    this.ivPower = ivPower;
    this.ivRemotePause = ivRemotePause;
    this.ivRemotePlay = ivRemotePlay;
    this.ivRemoteSearch = ivRemoteSearch;
    this.ivRemoteSetting = ivRemoteSetting;
    this.ivVolumeDown = ivVolumeDown;
    this.ivVolumeUp = ivVolumeUp;
    this.llCh = llCh;
    this.llRemoteMedia = llRemoteMedia;
    this.llVolume = llVolume;
    this.scrollView = scrollView;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static RemoteViewSamsungTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteViewSamsungTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the remote layout root itself reaches bind. The parent, if given,
    // supplies layout params, and addView runs on it only when attachToParent is true, which then
    // requires it to be non-null.
    View root = inflater.inflate(R.layout.remote_view_samsung_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteViewSamsungTvBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing child can be reported by name.
    int id;
    // Lookups run in field order, and the first null leaves the block with id set to that child's
    // id. None of the later children is searched, so a failure reports exactly one missing view.
    missingId: {
      id = R.id.iv_ch_down;
      ImageFilterView ivChDown = ViewBindings.findChildViewById(rootView, id);
      if (ivChDown == null) {
        break missingId;
      }

      id = R.id.iv_ch_up;
      ImageFilterView ivChUp = ViewBindings.findChildViewById(rootView, id);
      if (ivChUp == null) {
        break missingId;
      }

      id = R.id.iv_fast_backward;
      ImageFilterView ivFastBackward = ViewBindings.findChildViewById(rootView, id);
      if (ivFastBackward == null) {
        break missingId;
      }

      id = R.id.iv_fast_forward;
      ImageFilterView ivFastForward = ViewBindings.findChildViewById(rootView, id);
      if (ivFastForward == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageFilterView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      // Example: with both iv_mute and iv_power absent, the break happens here and the message
      // names iv_mute, since iv_power is checked only afterwards.
      id = R.id.iv_mute;
      ImageFilterView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_power;
      ImageFilterView ivPower = ViewBindings.findChildViewById(rootView, id);
      if (ivPower == null) {
        break missingId;
      }

      id = R.id.iv_remote_pause;
      ImageFilterView ivRemotePause = ViewBindings.findChildViewById(rootView, id);
      if (ivRemotePause == null) {
        break missingId;
      }

      id = R.id.iv_remote_play;
      ImageFilterView ivRemotePlay = ViewBindings.findChildViewById(rootView, id);
      if (ivRemotePlay == null) {
        break missingId;
      }

      id = R.id.iv_remote_search;
      ImageFilterView ivRemoteSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteSearch == null) {
        break missingId;
      }

      id = R.id.iv_remote_setting;
      ImageFilterView ivRemoteSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteSetting == null) {
        break missingId;
      }

      id = R.id.iv_volume_down;
      ImageFilterView ivVolumeDown = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeDown == null) {
        break missingId;
      }

      id = R.id.iv_volume_up;
      ImageFilterView ivVolumeUp = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeUp == null) {
        break missingId;
      }

      // The three containers are searched after all thirteen image views, so a missing container
      // is reported only when every iv_ child exists.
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

      // The root is cast to LinearLayout only here, after all eighteen lookups succeed. A root of
      // another class throws ClassCastException rather than the missing-view error.
      return new RemoteViewSamsungTvBinding((LinearLayout) rootView, ivChDown, ivChUp,
          ivFastBackward, ivFastForward, ivHome, ivMute, ivPower, ivRemotePause, ivRemotePlay,
          ivRemoteSearch, ivRemoteSetting, ivVolumeDown, ivVolumeUp, llCh, llRemoteMedia, llVolume,
          scrollView, viewpager);
    }
    // getResourceName expands the failed numeric id into its package:id/entry name, so the
    // exception identifies the view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
