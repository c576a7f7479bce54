/*
 * Each createDataSource call builds a new CacheDataSource over a shared SimpleCache, with an
 * upstream source built from the supplied factory. Cache misses go upstream and are written back
 * through a CacheDataSink, while cached data is read through a FileDataSource.
 */
package app.player2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

/**
 * A {@link DataSource.Factory} that produces {@link CacheDataSource} instances that read and write
 * to a {@link SimpleCache} and are configured to ignore cache IO errors.
 */
public final class CacheDataSourceFactory implements DataSource.Factory {
    /**
     * Passed to every CacheDataSource; after a cache error, reads bypass the cache and go to
     * upstream instead.
     */
    public static final int flags = CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR;

    public final Context context;
    public final SimpleCache cache;
    public final DataSource.Factory upstreamFactory;
    public final TransferListener transferListener;

    public CacheDataSourceFactory(Context context, TransferListener listener, SimpleCache cache, DataSource.Factory upstreamFactory) {
        this.context = context;
        this.transferListener = listener;
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    @NonNull
    @Override
    public DataSource createDataSource() {
        // The listener is attached here, on the upstream source; this factory gives the cache read
        // source no listener of its own.
        DataSource upstreamDataSource = new DefaultDataSource.Factory(context, upstreamFactory)
                .setTransferListener(transferListener)
                .createDataSource();

        FileDataSource downstreamDataSource = new FileDataSource();

        // Cached data is split into files of at most PlayerUtils.getCacheChunkSize(), which is
        // 5,242,880 bytes.
        CacheDataSink cacheDataSink = new CacheDataSink(cache, PlayerUtils.getCacheChunkSize());

        // The final null means no CacheDataSource event listener.
        return new CacheDataSource(
                cache,
                upstreamDataSource,
                downstreamDataSource,
                cacheDataSink,
                flags, null);
    }
}
