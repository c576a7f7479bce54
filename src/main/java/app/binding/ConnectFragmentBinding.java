/*
 * Binds the connect screen layout, R.layout.fragment_connect, to typed fields. These cover a
 * RecyclerView, an animation view, a constraint Group, several LinearLayout rows, text views and
 * two included layouts. Either inflate overload creates the tree and calls bind. bind looks up
 * each of the seventeen required views in a fixed order, wraps the native ad and toolbar includes
 * in their own bindings, and only then builds the instance. The first view it cannot find stops
 * the lookups and raises a NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class ConnectFragmentBinding implements ViewBinding {

  /**
   * Top of the layout. bind casts the given root to ConstraintLayout, so a view of any other type
   * never reaches the constructor.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies visibility to all the views it references, so changing this
   * one field shows or hides several views together.
   */
  @NonNull
  public final Group groupTvNote;

  @NonNull
  public final AppCompatImageView ivReloadSearch;

  @NonNull
  public final LinearLayout llRescan;

  @NonNull
  public final LinearLayout llTvType;

  @NonNull
  public final LinearLayout llWifi;

  @NonNull
  public final LottieAnimationView ltvCast;

  /**
   * Nested binding for the included ad layout. bind builds it with NativeAdsShimmerBinding2.bind
   * from the view found under R.id.native_ads.
   */
  @NonNull
  public final NativeAdsShimmerBinding2 nativeAds;

  @NonNull
  public final RecyclerView rcvDevices;

  /**
   * Nested binding built by ToolbarCloseBinding.bind from the view found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarCloseBinding toolbar;

  @NonNull
  public final TextViewSemibold tvCastBrowser;

  @NonNull
  public final TextViewRegular tvNameWifi;

  @NonNull
  public final TextViewRegular tvNote1Des;

  @NonNull
  public final TextViewRegular tvNote2Des;

  @NonNull
  public final TextViewRegular tvNote3Des;

  @NonNull
  public final TextViewRegular tvSearching;

  @NonNull
  public final TextViewSemibold tvTvType;

  @NonNull
  public final View viewLine;

  /**
   * Stores the views exactly as they are passed in and checks nothing itself. A direct caller must
   * supply matching views; bind does this after its lookups.
   */
  public ConnectFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupTvNote,
      @NonNull AppCompatImageView ivReloadSearch, @NonNull LinearLayout llRescan,
      @NonNull LinearLayout llTvType, @NonNull LinearLayout llWifi,
      @NonNull LottieAnimationView ltvCast, @NonNull NativeAdsShimmerBinding2 nativeAds,
      @NonNull RecyclerView rcvDevices, @NonNull ToolbarCloseBinding toolbar,
      @NonNull TextViewSemibold tvCastBrowser, @NonNull TextViewRegular tvNameWifi,
      @NonNull TextViewRegular tvNote1Des, @NonNull TextViewRegular tvNote2Des,
      @NonNull TextViewRegular tvNote3Des, @NonNull TextViewRegular tvSearching,
      @NonNull TextViewSemibold tvTvType, @NonNull View viewLine) {
    this.rootView = rootView;
    this.groupTvNote = groupTvNote;
    this.ivReloadSearch = ivReloadSearch;
    this.llRescan = llRescan;
    this.llTvType = llTvType;
    this.llWifi = llWifi;
    this.ltvCast = ltvCast;
    this.nativeAds = nativeAds;
    this.rcvDevices = rcvDevices;
    this.toolbar = toolbar;
    this.tvCastBrowser = tvCastBrowser;
    this.tvNameWifi = tvNameWifi;
    this.tvNote1Des = tvNote1Des;
    this.tvNote2Des = tvNote2Des;
    this.tvNote3Des = tvNote3Des;
    this.tvSearching = tvSearching;
    this.tvTvType = tvTvType;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and stays unattached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false resolves layout parameters while still returning
    // the inflated root. Attaching happens separately, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the ID of the failed lookup after a
    // break.
    int id;
    // Example of the ordering: if the first six views exist but native_ads does not, the break
    // happens with id equal to R.id.native_ads, and rcv_devices and everything after it are never
    // searched.
    missingId: {
      id = R.id.group_tv_note;
      Group groupTvNote = ViewBindings.findChildViewById(rootView, id);
      if (groupTvNote == null) {
        break missingId;
      }

      id = R.id.iv_reload_search;
      AppCompatImageView ivReloadSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivReloadSearch == null) {
        break missingId;
      }

      id = R.id.ll_rescan;
      LinearLayout llRescan = ViewBindings.findChildViewById(rootView, id);
      if (llRescan == null) {
        break missingId;
      }

      id = R.id.ll_tv_type;
      LinearLayout llTvType = ViewBindings.findChildViewById(rootView, id);
      if (llTvType == null) {
        break missingId;
      }

      id = R.id.ll_wifi;
      LinearLayout llWifi = ViewBindings.findChildViewById(rootView, id);
      if (llWifi == null) {
        break missingId;
      }

      id = R.id.ltv_cast;
      LottieAnimationView ltvCast = ViewBindings.findChildViewById(rootView, id);
      if (ltvCast == null) {
        break missingId;
      }

      id = R.id.native_ads;
      // The include is first looked up as a plain View so the null check can run before
      // NativeAdsShimmerBinding2.bind is given it.
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      NativeAdsShimmerBinding2 binding_nativeAds = NativeAdsShimmerBinding2.bind(nativeAds);

      id = R.id.rcv_devices;
      RecyclerView rcvDevices = ViewBindings.findChildViewById(rootView, id);
      if (rcvDevices == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarCloseBinding binding_toolbar = ToolbarCloseBinding.bind(toolbar);

      id = R.id.tv_cast_browser;
      TextViewSemibold tvCastBrowser = ViewBindings.findChildViewById(rootView, id);
      if (tvCastBrowser == null) {
        break missingId;
      }

      id = R.id.tv_name_wifi;
      TextViewRegular tvNameWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvNameWifi == null) {
        break missingId;
      }

      id = R.id.tv_note_1_des;
      TextViewRegular tvNote1Des = ViewBindings.findChildViewById(rootView, id);
      if (tvNote1Des == null) {
        break missingId;
      }

      id = R.id.tv_note_2_des;
      TextViewRegular tvNote2Des = ViewBindings.findChildViewById(rootView, id);
      if (tvNote2Des == null) {
        break missingId;
      }

      id = R.id.tv_note_3_des;
      TextViewRegular tvNote3Des = ViewBindings.findChildViewById(rootView, id);
      if (tvNote3Des == null) {
        break missingId;
      }

      id = R.id.tv_searching;
      TextViewRegular tvSearching = ViewBindings.findChildViewById(rootView, id);
      if (tvSearching == null) {
        break missingId;
      }

      id = R.id.tv_tv_type;
      TextViewSemibold tvTvType = ViewBindings.findChildViewById(rootView, id);
      if (tvTvType == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups have succeeded. The two include bindings are
      // passed in place of their raw root views.
      return new ConnectFragmentBinding((ConstraintLayout) rootView, groupTvNote, ivReloadSearch,
          llRescan, llTvType, llWifi, ltvCast, binding_nativeAds, rcvDevices, binding_toolbar,
          tvCastBrowser, tvNameWifi, tvNote1Des, tvNote2Des, tvNote3Des, tvSearching, tvTvType,
          viewLine);
    }
    // The message uses the full resource name of the ID that broke out of the block, not its
    // integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
