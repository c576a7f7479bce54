/*
 * Binds the image viewer fragment layout. It covers the zoomable photo, a thumbnail list, previous
 * and next previews, playback controls with a seek bar, two Group views, a loading overlay, a
 * banner ad slot and an included media toolbar. inflate creates the tree and delegates to bind.
 * bind looks up sixteen children in alphabetical order of their id names, turns the toolbar into
 * its own ToolbarMediaBinding, and throws a NullPointerException naming the first id it cannot
 * find. All fields are final and set once by the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class ViewImageFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adBannerContainer;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references. Changing
   * autoNextGroup or handNextGroup therefore shows or hides several controls together.
   */
  @NonNull
  public final Group autoNextGroup;

  @NonNull
  public final Group handNextGroup;

  @NonNull
  public final PhotoView image;

  @NonNull
  public final AppCompatImageView ivNextPreview;

  @NonNull
  public final ImageFilterView ivNextTrack;

  @NonNull
  public final AppCompatImageView ivPreviousPreview;

  @NonNull
  public final ImageFilterView ivPreviousTrack;

  @NonNull
  public final ImageFilterView ivTooglePlay;

  @NonNull
  public final FrameLayout llLoading;

  @NonNull
  public final ConstraintLayout mediaControl;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final RecyclerView rvPhotos;

  @NonNull
  public final AppCompatSeekBar seekBar;

  /**
   * Holds the nested binding of the included toolbar, not the View found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarMediaBinding toolbar;

  @NonNull
  public final TextViewSemibold tvTitle;

  /**
   * mediaControl is the last parameter, though its field is assigned after llLoading; bind passes
   * it last to match. Several parameters share types (three ImageFilterView, two
   * AppCompatImageView, two FrameLayout, two Group), so a misordered call still compiles.
   */
  public ViewImageFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adBannerContainer, @NonNull Group autoNextGroup,
      @NonNull Group handNextGroup, @NonNull PhotoView image,
      @NonNull AppCompatImageView ivNextPreview, @NonNull ImageFilterView ivNextTrack,
      @NonNull AppCompatImageView ivPreviousPreview, @NonNull ImageFilterView ivPreviousTrack,
      @NonNull ImageFilterView ivTooglePlay, @NonNull FrameLayout llLoading,
      @NonNull RelativeLayout rlPreview, @NonNull RecyclerView rvPhotos,
      @NonNull AppCompatSeekBar seekBar, @NonNull ToolbarMediaBinding toolbar,
      @NonNull TextViewSemibold tvTitle, @NonNull ConstraintLayout mediaControl) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.autoNextGroup = autoNextGroup;
    this.handNextGroup = handNextGroup;
    this.image = image;
    this.ivNextPreview = ivNextPreview;
    this.ivNextTrack = ivNextTrack;
    this.ivPreviousPreview = ivPreviousPreview;
    this.ivPreviousTrack = ivPreviousTrack;
    this.ivTooglePlay = ivTooglePlay;
    this.llLoading = llLoading;
    this.mediaControl = mediaControl;
    this.rlPreview = rlPreview;
    this.rvPhotos = rvPhotos;
    this.seekBar = seekBar;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. When attachToParent is true, addView
    // attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_view_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.fl_ad_banner;
      FrameLayout adBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.group_auto_next;
      Group autoNextGroup = ViewBindings.findChildViewById(rootView, id);
      if (autoNextGroup == null) {
        break missingId;
      }

      id = R.id.group_hand_next;
      Group handNextGroup = ViewBindings.findChildViewById(rootView, id);
      if (handNextGroup == null) {
        break missingId;
      }

      id = R.id.image_view;
      // The field is named image, but the id is image_view, so a failure here names image_view.
      PhotoView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_next_preview;
      AppCompatImageView ivNextPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivNextPreview == null) {
        break missingId;
      }

      id = R.id.iv_next_track;
      ImageFilterView ivNextTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivNextTrack == null) {
        break missingId;
      }

      id = R.id.iv_previous_preview;
      AppCompatImageView ivPreviousPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviousPreview == null) {
        break missingId;
      }

      id = R.id.iv_previous_track;
      ImageFilterView ivPreviousTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviousTrack == null) {
        break missingId;
      }

      id = R.id.iv_toogle_play;
      ImageFilterView ivTooglePlay = ViewBindings.findChildViewById(rootView, id);
      if (ivTooglePlay == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      FrameLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.rl_preview;
      RelativeLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPreview == null) {
        break missingId;
      }

      id = R.id.rv_photos;
      RecyclerView rvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotos == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is the root of an included layout.
      // ToolbarMediaBinding.bind then resolves its children. Any exception from that call
      // propagates before tv_title and view_media_control are checked.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarMediaBinding binding_toolbar = ToolbarMediaBinding.bind(toolbar);

      id = R.id.tv_title;
      TextViewSemibold tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_media_control;
      ConstraintLayout mediaControl = ViewBindings.findChildViewById(rootView, id);
      if (mediaControl == null) {
        break missingId;
      }

      // The cast runs last, so a root that is not a ConstraintLayout passes every lookup and then
      // fails with ClassCastException.
      return new ViewImageFragmentBinding((ConstraintLayout) rootView, adBannerContainer,
          autoNextGroup, handNextGroup, image, ivNextPreview, ivNextTrack, ivPreviousPreview,
          ivPreviousTrack, ivTooglePlay, llLoading, rlPreview, rvPhotos, seekBar, binding_toolbar,
          tvTitle, mediaControl);
    }
    // Example: a layout lacking seek_bar passes the first twelve lookups and leaves the block with
    // id set to R.id.seek_bar. The message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
