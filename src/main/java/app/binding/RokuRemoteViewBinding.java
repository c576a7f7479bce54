/*
 * Gives typed access to the remote_view_roku_tv layout. Its LinearLayout root holds fourteen
 * ImageFilterView controls, a LockableScrollView, a bold OK text view and a ViewPager2. inflate
 * creates the tree, optionally attaches it, and hands it to bind. bind resolves all seventeen
 * children in a fixed order and constructs the holder only if every lookup succeeds. Because every
 * field is final, a holder always points at the views it was bound with, and any changing state
 * lives in those views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.LockableScrollView;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewBold;

public final class RokuRemoteViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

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
  public final ImageFilterView ivRemoteBack;

  @NonNull
  public final ImageFilterView ivRemoteExit;

  @NonNull
  public final ImageFilterView ivRemoteHeadphone;

  @NonNull
  public final ImageFilterView ivRemoteKeyboard;

  @NonNull
  public final ImageFilterView ivRemoteMic;

  @NonNull
  public final ImageFilterView ivRemotePlay;

  @NonNull
  public final ImageFilterView ivRemoteReload;

  @NonNull
  public final ImageFilterView ivVolumeDown;

  @NonNull
  public final ImageFilterView ivVolumeUp;

  @NonNull
  public final LockableScrollView scrollView;

  @NonNull
  public final TextViewBold tvOk;

  /**
   * Bound from the id viewpager, whose spelling differs from the field name. The last lookup in
   * bind uses that id.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameter order must match the argument order in bind's final return. Fourteen neighbouring
   * parameters share the ImageFilterView type, so a swapped pair still compiles and silently wires
   * the wrong view to a field.
   */
  public RokuRemoteViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageFilterView ivFastBackward, @NonNull ImageFilterView ivFastForward,
      @NonNull ImageFilterView ivHome, @NonNull ImageFilterView ivMute,
      @NonNull ImageFilterView ivPower, @NonNull ImageFilterView ivRemoteBack,
      @NonNull ImageFilterView ivRemoteExit, @NonNull ImageFilterView ivRemoteHeadphone,
      @NonNull ImageFilterView ivRemoteKeyboard, @NonNull ImageFilterView ivRemoteMic,
      @NonNull ImageFilterView ivRemotePlay, @NonNull ImageFilterView ivRemoteReload,
      @NonNull ImageFilterView ivVolumeDown, @NonNull ImageFilterView ivVolumeUp,
      @NonNull LockableScrollView scrollView, @NonNull TextViewBold tvOk,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivFastBackward = ivFastBackward;
    this.ivFastForward = ivFastForward;
    this.ivHome = ivHome;
    this.ivMute = ivMute;
    this.ivPower = ivPower;
    this.ivRemoteBack = ivRemoteBack;
    this.ivRemoteExit = ivRemoteExit;
    this.ivRemoteHeadphone = ivRemoteHeadphone;
    this.ivRemoteKeyboard = ivRemoteKeyboard;
    this.ivRemoteMic = ivRemoteMic;
    this.ivRemotePlay = ivRemotePlay;
    this.ivRemoteReload = ivRemoteReload;
    this.ivVolumeDown = ivVolumeDown;
    this.ivVolumeUp = ivVolumeUp;
    this.scrollView = scrollView;
    this.tvOk = tvOk;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached.
   */
  @NonNull
  public static RokuRemoteViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RokuRemoteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout params. The explicit addView then
    // attaches the root before bind, and if bind throws, the root remains inside parent.
    View root = inflater.inflate(R.layout.remote_view_roku_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RokuRemoteViewBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the exception names the first missing view. For
    // example, if iv_fast_backward through iv_volume_down are all found but iv_volume_up is
    // absent, the break leaves id at iv_volume_up and the message ends in that resource name.
    int id;
    missingId: {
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

      id = R.id.iv_remote_back;
      ImageFilterView ivRemoteBack = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteBack == null) {
        break missingId;
      }

      id = R.id.iv_remote_exit;
      ImageFilterView ivRemoteExit = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteExit == null) {
        break missingId;
      }

      id = R.id.iv_remote_headphone;
      ImageFilterView ivRemoteHeadphone = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteHeadphone == null) {
        break missingId;
      }

      id = R.id.iv_remote_keyboard;
      ImageFilterView ivRemoteKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteKeyboard == null) {
        break missingId;
      }

      id = R.id.iv_remote_mic;
      ImageFilterView ivRemoteMic = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteMic == null) {
        break missingId;
      }

      id = R.id.iv_remote_play;
      ImageFilterView ivRemotePlay = ViewBindings.findChildViewById(rootView, id);
      if (ivRemotePlay == null) {
        break missingId;
      }

      id = R.id.iv_remote_reload;
      ImageFilterView ivRemoteReload = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteReload == null) {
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

      // The result type comes from the assignment target. If a view with this id exists but is not
      // a LockableScrollView, bind fails with a ClassCastException rather than the missing-view
      // exception. The same holds for every lookup in this method.
      id = R.id.scroll_view;
      LockableScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextViewBold tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null. The cast requires the root to
      // be a LinearLayout.
      return new RokuRemoteViewBinding((LinearLayout) rootView, ivFastBackward, ivFastForward,
          ivHome, ivMute, ivPower, ivRemoteBack, ivRemoteExit, ivRemoteHeadphone, ivRemoteKeyboard,
          ivRemoteMic, ivRemotePlay, ivRemoteReload, ivVolumeDown, ivVolumeUp, scrollView, tvOk,
          viewPager);
    }
    // The id is turned into its resource name only on failure, so a successful bind never touches
    // Resources for this.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
