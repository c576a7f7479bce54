/*
 * Gives typed access to the fifteen required children of one screen layout: thirteen control
 * views, a scroll container and a paging view. inflate creates the layout and hands its root to
 * bind. bind resolves the children one by one and stops at the first gap, reporting that gap by
 * resource name. The resulting object only holds references and adds no behaviour of its own.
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
import com.lorrorix.screenmirroring.remotetv.custom.imageview.ButtonRoku;

public final class RemoteViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ButtonRoku ivFastBackward;

  @NonNull
  public final ButtonRoku ivFastForward;

  @NonNull
  public final ButtonRoku ivHome;

  @NonNull
  public final ButtonRoku ivMute;

  /**
   * ivPower is the only control typed as ImageFilterView, so it does not share the ButtonRoku type
   * of the other twelve controls.
   */
  @NonNull
  public final ImageFilterView ivPower;

  @NonNull
  public final ButtonRoku ivRemoteBack;

  @NonNull
  public final ButtonRoku ivRemoteKeyboard;

  @NonNull
  public final ButtonRoku ivRemoteMic;

  @NonNull
  public final ButtonRoku ivRemoteNext;

  @NonNull
  public final ButtonRoku ivRemotePlay;

  @NonNull
  public final ButtonRoku ivRemoteReload;

  @NonNull
  public final ButtonRoku ivVolumeDown;

  @NonNull
  public final ButtonRoku ivVolumeUp;

  @NonNull
  public final LockableScrollView scrollView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores each argument with no checks. Twelve parameters share the ButtonRoku type, so a swapped
   * argument in a call would still compile. The order must therefore match the order in which bind
   * passes them.
   */
  public RemoteViewBinding(@NonNull LinearLayout rootView, @NonNull ButtonRoku ivFastBackward,
      @NonNull ButtonRoku ivFastForward, @NonNull ButtonRoku ivHome, @NonNull ButtonRoku ivMute,
      @NonNull ImageFilterView ivPower, @NonNull ButtonRoku ivRemoteBack,
      @NonNull ButtonRoku ivRemoteKeyboard, @NonNull ButtonRoku ivRemoteMic,
      @NonNull ButtonRoku ivRemoteNext, @NonNull ButtonRoku ivRemotePlay,
      @NonNull ButtonRoku ivRemoteReload, @NonNull ButtonRoku ivVolumeDown,
      @NonNull ButtonRoku ivVolumeUp, @NonNull LockableScrollView scrollView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivFastBackward = ivFastBackward;
    this.ivFastForward = ivFastForward;
    this.ivHome = ivHome;
    this.ivMute = ivMute;
    this.ivPower = ivPower;
    this.ivRemoteBack = ivRemoteBack;
    this.ivRemoteKeyboard = ivRemoteKeyboard;
    this.ivRemoteMic = ivRemoteMic;
    this.ivRemoteNext = ivRemoteNext;
    this.ivRemotePlay = ivRemotePlay;
    this.ivRemoteReload = ivRemoteReload;
    this.ivVolumeDown = ivVolumeDown;
    this.ivVolumeUp = ivVolumeUp;
    this.scrollView = scrollView;
    this.viewPager = viewPager;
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
  public static RemoteViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-generated layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true, because adding the view is done
    // below. The parent must be non-null in that case.
    View root = inflater.inflate(R.layout.remote_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in declaration order, and id is reassigned before each one. If iv_volume_up is
    // missing, the twelve earlier lookups have already succeeded, id holds R.id.iv_volume_up when
    // the break runs, and scroll_view and viewpager are never searched.
    missingId: {
      id = R.id.iv_fast_backward;
      ButtonRoku ivFastBackward = ViewBindings.findChildViewById(rootView, id);
      if (ivFastBackward == null) {
        break missingId;
      }

      id = R.id.iv_fast_forward;
      ButtonRoku ivFastForward = ViewBindings.findChildViewById(rootView, id);
      if (ivFastForward == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ButtonRoku ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      // The same id is an ImageView in the media item layout. Lookups are scoped to this root's
      // descendants, so the two layouts do not interfere, and here the view must be a ButtonRoku
      // or the assignment fails with ClassCastException.
      id = R.id.iv_mute;
      ButtonRoku ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_power;
      ImageFilterView ivPower = ViewBindings.findChildViewById(rootView, id);
      if (ivPower == null) {
        break missingId;
      }

      id = R.id.iv_remote_back;
      ButtonRoku ivRemoteBack = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteBack == null) {
        break missingId;
      }

      id = R.id.iv_remote_keyboard;
      ButtonRoku ivRemoteKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteKeyboard == null) {
        break missingId;
      }

      id = R.id.iv_remote_mic;
      ButtonRoku ivRemoteMic = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteMic == null) {
        break missingId;
      }

      id = R.id.iv_remote_next;
      ButtonRoku ivRemoteNext = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteNext == null) {
        break missingId;
      }

      id = R.id.iv_remote_play;
      ButtonRoku ivRemotePlay = ViewBindings.findChildViewById(rootView, id);
      if (ivRemotePlay == null) {
        break missingId;
      }

      id = R.id.iv_remote_reload;
      ButtonRoku ivRemoteReload = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteReload == null) {
        break missingId;
      }

      id = R.id.iv_volume_down;
      ButtonRoku ivVolumeDown = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeDown == null) {
        break missingId;
      }

      id = R.id.iv_volume_up;
      ButtonRoku ivVolumeUp = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeUp == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      LockableScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The resource id is viewpager while the field is viewPager, so searches for the id must use
      // the lowercase form.
      id = R.id.viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all fifteen lookups succeed. A root of another
      // class therefore fails here with ClassCastException, not with the missing-view message.
      return new RemoteViewBinding((LinearLayout) rootView, ivFastBackward, ivFastForward, ivHome,
          ivMute, ivPower, ivRemoteBack, ivRemoteKeyboard, ivRemoteMic, ivRemoteNext, ivRemotePlay,
          ivRemoteReload, ivVolumeDown, ivVolumeUp, scrollView, viewPager);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // layout child instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
