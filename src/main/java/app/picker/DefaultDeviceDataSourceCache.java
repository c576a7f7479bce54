/*
 * Shares one DefaultDeviceDataSource per service-id list among callers by reference counting.
 * getDataSource turns an empty list into null, creates the holder on first request and raises its
 * count; removeDataSource finds the holder by the source's copied id list, lowers the count and,
 * at zero, removes the entry and stops the search on a worker thread. All map access is
 * synchronised on the map itself, and each getDataSource is balanced by one removeDataSource.
 */
package app.picker;

import app.annotation.AnnotationHolder;
import app.util.Logger;
import app.util.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultDeviceDataSourceCache {
    public static final String TAG = "DefaultDeviceDataSourceCache";

    /**
     * Keyed by list equality, so two equal id lists share one source; null is the key for no
     * filtering.
     */
    @AnnotationHolder.NamedValue("dataSourceMap")
    public static Map<List<String>, DataSourceHolder> dataSourceMap =
            new HashMap<List<String>, DataSourceHolder>();

    public static DefaultDeviceDataSource getDataSource(List<String> serviceIds) {
        Logger.d(TAG, "getDataSource: dataSourceMap instance:" + dataSourceMap);
        // Use a compatible null key for a map.
        if (serviceIds != null && serviceIds.isEmpty()) {
            // An empty list and null both mean no filtering, so both go to the null key and share
            // a source.
            serviceIds = null;
        }

        synchronized (dataSourceMap) {
            DataSourceHolder dsHolder = dataSourceMap.get(serviceIds);

            if (dsHolder == null) {
                Logger.i(TAG, "getDataSource: creating new data source:" + serviceIds, null);

                dsHolder = new DataSourceHolder(serviceIds);
                dataSourceMap.put(serviceIds, dsHolder);
            }

            dsHolder.incrementRefCount();

            return dsHolder.dataSource;
        }
    }

    public static void removeDataSource(DefaultDeviceDataSource dataSource) {
        if (dataSource == null) {
            return;
        }

        // getServiceIds returns null for the unfiltered source, matching the null key used when it
        // was created.
        List<String> serviceIds = dataSource.getServiceIds();

        synchronized (dataSourceMap) {
            DataSourceHolder dsHolder = dataSourceMap.get(serviceIds);

            // A source not in the map, such as one already released to zero, is ignored.
            if (dsHolder == null) {
                return;
            }

            dsHolder.decrementRefCount();

            // The entry is removed before stopping, so a later getDataSource builds a new source
            // instead of reusing the one being torn down.
            if (!dsHolder.hasReferences()) {
                dataSourceMap.remove(serviceIds);

                dsHolder.scheduleTearDown();
            }
            Logger.d(TAG, "removeDataSource: after remove dataSourceMap instance:" + dataSourceMap);

        }
    }

    public static class DataSourceHolder {
        public DefaultDeviceDataSource dataSource = null;
        /**
         * Counts outstanding getDataSource calls; changed under the holder's own lock while the
         * map lock is also held.
         */
        public int refCount = 0;

        public DataSourceHolder(List<String> serviceIds) {
            dataSource = new DefaultDeviceDataSource(serviceIds);
        }

        public final synchronized void decrementRefCount() {
            refCount--;

            Logger.d(TAG, "decrementRefCount: sid " + dataSource.getServiceIds() + " new refCount " + refCount);
        }

        public final synchronized void incrementRefCount() {
            refCount++;

            Logger.d(TAG, "incrementRefCount: sid " + dataSource.getServiceIds() + " new refCount " + refCount);
        }

        public final synchronized boolean hasReferences() {
            return refCount > 0;
        }

        public final void scheduleTearDown() {

            // Posted to a worker thread, so removeDataSource returns without waiting for the stop.
            ThreadUtils.executeOnWorkerPoolTagged("DefaultDeviceDataSourceCache_tearDn", new Runnable() {

                @Override
                public void run() {
                    dataSource.stopSearch();
                }
            });

        }
    }
}
