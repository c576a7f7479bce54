package app.util2;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

import com.lorrorix.screenmirroring.remotetv.MyApplication;

import java.io.File;

/**
 * Builds the ExoPlayer sources of the local player: files, content URIs, web URLs and streams.
 */
public final class MediaSourceUtil {

    private MediaSourceUtil() {
    }

    public static ExoTrackSelection.Factory getTrackSelectionFactory() {
        return new AdaptiveTrackSelection.Factory();
    }

    public static MediaSource fileSource(String path) {
        return new ProgressiveMediaSource.Factory(new FileDataSource.Factory())
                .createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(path))));
    }

    public static MediaSource uriSource(Uri uri) {
        return new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(MyApplication.Companion.getInstance()))
                .createMediaSource(MediaItem.fromUri(uri));
    }

    /**
     * A web stream, following redirects between http and https.
     */
    public static MediaSource streamSource(String url) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        return new ProgressiveMediaSource.Factory(http).createMediaSource(MediaItem.fromUri(url));
    }

    public static final class UrlSource {
        private UrlSource() {
        }

        public static MediaSource create(String url) {
            return new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(MyApplication.Companion.getInstance()))
                    .createMediaSource(MediaItem.fromUri(url));
        }
    }
}
