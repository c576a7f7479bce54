/*
 * Holds typed references to a bottom list panel: a close icon and close view, a bottom row, a
 * loading bar, a RecyclerView and a nested native-ad layout. inflate creates the layout and passes
 * its root to bind. bind casts the root first, then resolves the children in order, throwing on
 * the first absent id. The nested ad layout is turned into its own binding object instead of being
 * kept as a plain View.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;

/**
 * Binding for list_media_bottom.
 */
public final class MediaBottomListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind stores the cast root in both fields, so changes through
   * either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * A nested binding built from the view found under native_ads, giving typed access to that
   * included layout's children.
   */
  @NonNull
  public final NativeAdsBottomShimmerBinding nativeAds;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final View closeView;

  public MediaBottomListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView closeIcon,
      @NonNull LinearLayout bottomLayout, @NonNull ProgressBar loadingBar,
      @NonNull NativeAdsBottomShimmerBinding nativeAds, @NonNull RecyclerView itemList,
      @NonNull View closeView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.closeIcon = closeIcon;
    this.bottomLayout = bottomLayout;
    this.loadingBar = loadingBar;
    this.nativeAds = nativeAds;
    this.itemList = itemList;
    this.closeView = closeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static MediaBottomListBinding inflate(@NonNull LayoutInflater inflater) {
    return MediaBottomListBinding.inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is called on it. The parent
   * is passed to inflate with attachToRoot false so the root gets matching layout params while
   * attaching stays in this method.
   */
  @NonNull
  public static MediaBottomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(
        com.alroren.tools.universal.tv.remote.control.R.layout.list_media_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return MediaBottomListBinding.bind(root);
  }

  @NonNull
  public static MediaBottomListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing id can be reported.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.iv_close;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = com.alroren.tools.universal.tv.remote.control.R.id.ll_bottom;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = com.alroren.tools.universal.tv.remote.control.R.id.loading;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // Only existence is checked here; the found view is then handed to
      // NativeAdsBottomShimmerBinding.bind. Any exception thrown by that call propagates out of
      // this method.
      id = com.alroren.tools.universal.tv.remote.control.R.id.native_ads;
      View nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }
      NativeAdsBottomShimmerBinding binding_nativeAds = NativeAdsBottomShimmerBinding.bind(nativeAds);

      id = com.alroren.tools.universal.tv.remote.control.R.id.rv_item_play;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = com.alroren.tools.universal.tv.remote.control.R.id.view_close;
      View closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      // The cast root is passed twice, once as rootView and once as contentLayout, so both fields
      // refer to the same view.
      return new MediaBottomListBinding((ConstraintLayout) rootView, contentLayout, closeIcon,
          bottomLayout, loadingBar, binding_nativeAds, itemList, closeView);
    }
    // id still holds the id of the first child that was not found, because each lookup sets it
    // before searching; getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
