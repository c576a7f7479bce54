/*
 * Builds ExoPlayer factories for progressive streams. Each call to getProgressiveFactory creates a
 * new HTTP data source factory, wraps it in a DefaultDataSource factory, and hands that to a
 * ProgressiveMediaSource factory, so the result can read both network and local URIs.
 */
package app.player2;

import android.content.Context;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

/**
 * Sources for streams found on web video pages, read over HTTP with the given bandwidth meter.
 */
public final class YoutubeSourceFactory {
    public final Context context;
    public final DefaultBandwidthMeter bandwidthMeter;

    public YoutubeSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter) {
        this.context = context;
        this.bandwidthMeter = bandwidthMeter;
    }

    public ProgressiveMediaSource.Factory getProgressiveFactory() {
        // Redirects between http and https are followed here; ExoPlayer's HTTP source refuses them
        // by default.
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setTransferListener(bandwidthMeter);
        // DefaultDataSource sends http and https URIs to the wrapped factory and opens local
        // schemes such as file or content through the context.
        return new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(context, http).setTransferListener(bandwidthMeter));
    }
}
