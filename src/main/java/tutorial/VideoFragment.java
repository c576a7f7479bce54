/*
 * Plays a bundled raw video in a VideoView with media controls, looping it. The binding is built
 * in code as a black FrameLayout holding the VideoView, and initViews takes that first child back
 * out. The guide string from the arguments only changes the analytics event name. setupListeners
 * starts playback, and onPause pauses it.
 */
package tutorial;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.viewbinding.ViewBinding;

import app.ads.AnalyticsHelper;
import app.browser.BaseFragment;

import com.alroren.tools.universal.tv.remote.control.R;

import org.jetbrains.annotations.NotNull;

/**
 * Video guide opened from the guide menu. The guide videos are not shipped, so every guide plays
 * the app's raw video as a placeholder; the guide name stays in the arguments.
 */
public final class VideoFragment extends BaseFragment<ViewBinding> {
    @NotNull
    public static final Companion companion = new Companion();
    public static final String KEY_GUIDE = "video-guide";
    public static final String MIRRORING_GUIDE = "mirroring";
    public static final String REMOTE_GUIDE = "remote";

    public VideoView videoView;

    public static final class Companion {
        @NotNull
        public final VideoFragment newInstance(@NotNull String guide) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_GUIDE, guide);
            VideoFragment fragment = new VideoFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public VideoFragment() {
        // There is no layout for this screen: the binding is a frame holding one VideoView.
        super((inflater, parent, attach) -> {
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.setBackgroundColor(0xFF000000);
            VideoView video = new VideoView(inflater.getContext());
            root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // ViewBinding's only method is getRoot, so a lambda returning the frame serves as the
            // binding.
            return (ViewBinding) () -> root;
        });
    }

    public static String getMirroringGuide() {
        return MIRRORING_GUIDE;
    }

    public static String getRemoteGuide() {
        return REMOTE_GUIDE;
    }

    @NotNull
    public final String getGuide() {
        Bundle arguments = getArguments();
        String guide = arguments != null ? arguments.getString(KEY_GUIDE) : null;
        return guide != null ? guide : MIRRORING_GUIDE;
    }

    @Override
    public void initViews() {
        // Child 0 is the VideoView added in the constructor, so the frame built there and this
        // lookup must change together.
        videoView = (VideoView) ((FrameLayout) getBinding().getRoot()).getChildAt(0);
        videoView.setMediaController(new MediaController(requireContext()));
        // Looping is set on the player once it is prepared, so the video restarts when it ends.
        videoView.setOnPreparedListener(player -> player.setLooping(true));
    }

    @Override
    public void setupData() {
    }

    @Override
    public void setupListeners() {
        AnalyticsHelper.logger.logEvent("video_guide_" + getGuide());
        // The URI names the raw resource by its id, and each guide plays the same video.
        videoView.setVideoURI(Uri.parse("android.resource://" + requireContext().getPackageName() + "/" + R.raw.vip_intro));
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that comes before initViews has assigned the view.
        if (videoView != null) {
            videoView.pause();
        }
    }
}
