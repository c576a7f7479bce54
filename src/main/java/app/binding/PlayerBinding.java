/*
 * Wraps an inflated fragment_player tree in typed references: a ConstraintLayout root, twenty-four
 * child views and one nested toolbar binding. inflate builds the tree and passes its root to bind,
 * which runs twenty-five lookups by id in a fixed order. It stops at the first missing one and
 * throws with its resource name. The toolbar is the one child that is wrapped rather than stored
 * as is. bind checks that the toolbar view exists, passes it to ToolbarMediaBinding.bind and keeps
 * the result in toolbarBinding. Once built, the binding is an immutable holder, so reading its
 * fields does no further lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.ThumbTextSeekBar;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewMedium;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewRegular;
import com.lorrorix.screenmirroring.remotetv.logic.player.surface.ExpandableSurfaceView;

public final class PlayerBinding implements ViewBinding {
    /**
     * The inflated root, set by bind through a cast. getRoot and getRootView both return it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Looked up under the id fl_ad_banner, so the field name and the layout id differ.
     */
    @NonNull
    public final FrameLayout adBanner;

    @NonNull
    public final FrameLayout frameVideo;

    @NonNull
    public final ImageFilterView ivBackwardJump;

    @NonNull
    public final ImageFilterView ivForwardJump;

    @NonNull
    public final ImageFilterView ivMedia;

    @NonNull
    public final ImageFilterView ivNextTrack;

    @NonNull
    public final ImageFilterView ivPlaylist;

    @NonNull
    public final ImageView ivPreviewVideo;

    @NonNull
    public final ImageFilterView ivPreviousTrack;

    /**
     * Looked up under the id iv_toogle_play. The spelling differs from the field name, so search
     * by that id when tracing this view in the layout.
     */
    @NonNull
    public final AppCompatImageView ivToggePlay;

    @NonNull
    public final ImageFilterView ivVolumeDown;

    @NonNull
    public final ImageFilterView ivVolumeMute;

    @NonNull
    public final ImageFilterView ivVolumeUp;

    @NonNull
    public final LinearLayoutCompat llControl;

    @NonNull
    public final FrameLayout llLoading;

    @NonNull
    public final LinearLayoutCompat llTitle;

    @NonNull
    public final ThumbTextSeekBar seekBar;

    @NonNull
    public final ExpandableSurfaceView surfaceView;

    /**
     * A nested binding, not a view. bind builds it by passing the toolbar child to
     * ToolbarMediaBinding.bind, so this object holds no direct reference to the toolbar view.
     */
    @NonNull
    public final ToolbarMediaBinding toolbarBinding;

    @NonNull
    public final TextViewRegular tvArtist;

    @NonNull
    public final TextViewMedium tvName;

    @NonNull
    public final TextViewRegular tvTimeElapsed;

    @NonNull
    public final TextViewRegular tvTimeRemained;

    @NonNull
    public final ConstraintLayout viewMediaControl;

    @NonNull
    public final LinearLayoutCompat viewVolumeControl;

    public PlayerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout adBanner,
            @NonNull FrameLayout frameVideo,
            @NonNull ImageFilterView ivBackwardJump,
            @NonNull ImageFilterView ivForwardJump,
            @NonNull ImageFilterView ivMedia,
            @NonNull ImageFilterView ivNextTrack,
            @NonNull ImageFilterView ivPlaylist,
            @NonNull ImageView ivPreviewVideo,
            @NonNull ImageFilterView ivPreviousTrack,
            @NonNull AppCompatImageView ivToggePlay,
            @NonNull ImageFilterView ivVolumeDown,
            @NonNull ImageFilterView ivVolumeMute,
            @NonNull ImageFilterView ivVolumeUp,
            @NonNull LinearLayoutCompat llControl,
            @NonNull FrameLayout llLoading,
            @NonNull LinearLayoutCompat llTitle,
            @NonNull ThumbTextSeekBar seekBar,
            @NonNull ExpandableSurfaceView surfaceView,
            @NonNull ToolbarMediaBinding toolbarBinding,
            @NonNull TextViewRegular tvArtist,
            @NonNull TextViewMedium tvName,
            @NonNull TextViewRegular tvTimeElapsed,
            @NonNull TextViewRegular tvTimeRemained,
            @NonNull ConstraintLayout viewMediaControl,
            @NonNull LinearLayoutCompat viewVolumeControl) {
        this.rootView = rootView;
        this.adBanner = adBanner;
        this.frameVideo = frameVideo;
        this.ivBackwardJump = ivBackwardJump;
        this.ivForwardJump = ivForwardJump;
        this.ivMedia = ivMedia;
        this.ivNextTrack = ivNextTrack;
        this.ivPlaylist = ivPlaylist;
        this.ivPreviewVideo = ivPreviewVideo;
        this.ivPreviousTrack = ivPreviousTrack;
        this.ivToggePlay = ivToggePlay;
        this.ivVolumeDown = ivVolumeDown;
        this.ivVolumeMute = ivVolumeMute;
        this.ivVolumeUp = ivVolumeUp;
        this.llControl = llControl;
        this.llLoading = llLoading;
        this.llTitle = llTitle;
        this.seekBar = seekBar;
        this.surfaceView = surfaceView;
        this.toolbarBinding = toolbarBinding;
        this.tvArtist = tvArtist;
        this.tvName = tvName;
        this.tvTimeElapsed = tvTimeElapsed;
        this.tvTimeRemained = tvTimeRemained;
        this.viewMediaControl = viewMediaControl;
        this.viewVolumeControl = viewVolumeControl;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the root as a plain View for the ViewBinding interface. getRootView returns the
        // same object typed as a ConstraintLayout.
        return rootView;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container and stays detached until
        // a caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for its type. Attach
        // is false here so the returned view is the layout's root, which bind needs. Adding it to
        // the parent is handled separately.
        View root = inflater.inflate(R.layout.fragment_player, parent, false);
        if (attachToParent) {
            // attachToParent set to true needs a non-null parent, otherwise this line throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        missingId: {
            // The order of these blocks decides which id is reported. For example, with both
            // seek_bar and tv_artist absent, the error names seek_bar because it is checked first.
            // findChildViewById searches below the root only.
            id = R.id.fl_ad_banner;
            FrameLayout adBanner = ViewBindings.findChildViewById(rootView, id);
            if (adBanner == null) {
                break missingId;
            }

            id = R.id.frame_video;
            FrameLayout frameVideo = ViewBindings.findChildViewById(rootView, id);
            if (frameVideo == null) {
                break missingId;
            }

            id = R.id.iv_backward_jump;
            ImageFilterView ivBackwardJump = ViewBindings.findChildViewById(rootView, id);
            if (ivBackwardJump == null) {
                break missingId;
            }

            id = R.id.iv_forward_jump;
            ImageFilterView ivForwardJump = ViewBindings.findChildViewById(rootView, id);
            if (ivForwardJump == null) {
                break missingId;
            }

            id = R.id.iv_media;
            ImageFilterView ivMedia = ViewBindings.findChildViewById(rootView, id);
            if (ivMedia == null) {
                break missingId;
            }

            id = R.id.iv_next_track;
            ImageFilterView ivNextTrack = ViewBindings.findChildViewById(rootView, id);
            if (ivNextTrack == null) {
                break missingId;
            }

            id = R.id.iv_playlist;
            ImageFilterView ivPlaylist = ViewBindings.findChildViewById(rootView, id);
            if (ivPlaylist == null) {
                break missingId;
            }

            id = R.id.iv_preview_video;
            ImageView ivPreviewVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivPreviewVideo == null) {
                break missingId;
            }

            id = R.id.iv_previous_track;
            ImageFilterView ivPreviousTrack = ViewBindings.findChildViewById(rootView, id);
            if (ivPreviousTrack == null) {
                break missingId;
            }

            // The id spelling differs from the field name ivToggePlay.
            id = R.id.iv_toogle_play;
            AppCompatImageView ivToggePlay = ViewBindings.findChildViewById(rootView, id);
            if (ivToggePlay == null) {
                break missingId;
            }

            id = R.id.iv_volume_down;
            ImageFilterView ivVolumeDown = ViewBindings.findChildViewById(rootView, id);
            if (ivVolumeDown == null) {
                break missingId;
            }

            id = R.id.iv_volume_mute;
            ImageFilterView ivVolumeMute = ViewBindings.findChildViewById(rootView, id);
            if (ivVolumeMute == null) {
                break missingId;
            }

            id = R.id.iv_volume_up;
            ImageFilterView ivVolumeUp = ViewBindings.findChildViewById(rootView, id);
            if (ivVolumeUp == null) {
                break missingId;
            }

            id = R.id.ll_control;
            LinearLayoutCompat llControl = ViewBindings.findChildViewById(rootView, id);
            if (llControl == null) {
                break missingId;
            }

            id = R.id.ll_loading;
            FrameLayout llLoading = ViewBindings.findChildViewById(rootView, id);
            if (llLoading == null) {
                break missingId;
            }

            id = R.id.ll_title;
            LinearLayoutCompat llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            ThumbTextSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.surface_view;
            ExpandableSurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The toolbar is fetched as a plain View, since only its presence is checked here. Its
            // inner views are left to the nested binding.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Runs only after the toolbar view is known to exist. Any exception from
            // ToolbarMediaBinding.bind leaves this method directly instead of going through the
            // missing-id report below. If a later lookup such as tv_artist fails, the nested
            // binding built here is simply dropped.
            ToolbarMediaBinding toolbarBinding = ToolbarMediaBinding.bind(toolbar);

            id = R.id.tv_artist;
            TextViewRegular tvArtist = ViewBindings.findChildViewById(rootView, id);
            if (tvArtist == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextViewMedium tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // This lookup and the next one find the two time labels separately. This class only
            // holds the references and formats neither label.
            id = R.id.tv_time_elapsed;
            TextViewRegular tvTimeElapsed = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeElapsed == null) {
                break missingId;
            }

            id = R.id.tv_time_remained;
            TextViewRegular tvTimeRemained = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeRemained == null) {
                break missingId;
            }

            id = R.id.view_media_control;
            ConstraintLayout viewMediaControl = ViewBindings.findChildViewById(rootView, id);
            if (viewMediaControl == null) {
                break missingId;
            }

            id = R.id.view_volume_control;
            LinearLayoutCompat viewVolumeControl = ViewBindings.findChildViewById(rootView, id);
            if (viewVolumeControl == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout. This runs only
            // after all twenty-five lookups, and the nested binding, have succeeded.
            return new PlayerBinding((ConstraintLayout) rootView, adBanner, frameVideo, ivBackwardJump,
                    ivForwardJump, ivMedia, ivNextTrack, ivPlaylist, ivPreviewVideo, ivPreviousTrack, ivToggePlay,
                    ivVolumeDown, ivVolumeMute, ivVolumeUp, llControl, llLoading, llTitle, seekBar, surfaceView,
                    toolbarBinding, tvArtist, tvName, tvTimeElapsed, tvTimeRemained, viewMediaControl,
                    viewVolumeControl);
        }
        // Reached only through a break, with id holding the lookup that failed. If
        // view_volume_control is missing, the message ends with the package-qualified name
        // id/view_volume_control.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
