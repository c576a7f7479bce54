package config.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.result.ConfigClient;
import app.result.Payload;
import app.result.PayloadListener;
import app.util.ConnectionState;
import app.util.Logger;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * This class obtains the latest configuration from the remote settings service. It is configured with
 * the minimum and maximum polling intervals, and each next sync is scheduled at a random interval
 * between them; after a failed or throttled sync the interval is divided by the configured divisor.
 * When syncOnStart is set, a sync is started or scheduled on creation. A sync is also started when the
 * connection is back while no configuration is cached.
 */
public class RemoteConfigSyncer {
    public static final String TAG = "a";

    public static final String NEXT_EXPECTED_SYNC_MILLIS_KEY = "nextExpectedSyncMillis";
    public static final String MIN_INTERVAL_KEY = "configSyncMinIntervalMillis";
    public static final String MAX_INTERVAL_KEY = "configSyncMaxIntervalMillis";
    public static final String FAILED_INTERVAL_DIVISOR_KEY = "configSyncFailedIntervalDivisor";
    public static final int DEFAULT_FAILED_INTERVAL_DIVISOR = 3;

    /**
     * The defaults are 12 h = 43,200,000 ms and 36 h = 129,600,000 ms.
     */
    public static final long MIN_SYNC_INTERVAL_MILLIS = TimeUnit.MILLISECONDS.convert(12L, TimeUnit.HOURS);
    public static final long MAX_SYNC_INTERVAL_MILLIS = TimeUnit.MILLISECONDS.convert(36L, TimeUnit.HOURS);

    public ConfigClient configManager;
    public Context context;

    public boolean syncIdle;
    public boolean syncOnStart;
    public boolean hasCachedConfig;

    public long minIntervalMillis;
    public long maxIntervalMillis;
    public int failedIntervalDivisor;

    public Timer syncTimer;
    public TimerTask scheduledSyncTask;

    public RemoteConfigManager.Listener listener;

    /**
     * Creates the syncer and, if syncOnStart is set, starts a sync or schedules it at the stored time.
     */
    public RemoteConfigSyncer(ConfigClient configManager, Context context, boolean syncOnStart) {
        this.configManager = configManager;
        this.context = context;
        this.syncOnStart = syncOnStart;
        this.syncIdle = true;
        this.hasCachedConfig = false;

        // Interval settings come from the cached configuration when it has them; otherwise the
        // constants above apply.
        JSONObject oldConfig = configManager.getConfiguration().asJsonObject();
        this.minIntervalMillis = oldConfig.optLong(MIN_INTERVAL_KEY, MIN_SYNC_INTERVAL_MILLIS);
        this.maxIntervalMillis = oldConfig.optLong(MAX_INTERVAL_KEY, MAX_SYNC_INTERVAL_MILLIS);
        this.failedIntervalDivisor = oldConfig.optInt(FAILED_INTERVAL_DIVISOR_KEY, DEFAULT_FAILED_INTERVAL_DIVISOR);

        if (this.syncOnStart) {
            // With nothing cached, the sync starts at once and the stored time is ignored.
            if (!hasConfig()) {
                startSync();
            } else {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
                long nextExpectedSyncMillis = sharedPref.getLong(NEXT_EXPECTED_SYNC_MILLIS_KEY, 0L);
                // A stored time in the future waits out the rest of it. The default 0, or a past
                // time, syncs now.
                if (nextExpectedSyncMillis > System.currentTimeMillis()) {
                    scheduleNextSync(nextExpectedSyncMillis - System.currentTimeMillis());
                } else {
                    startSync();
                }
            }
        }
    }

    public final boolean hasConfig() {
        // Once a non-empty configuration is seen, the flag stays true and the configuration is not
        // read again.
        if (!hasCachedConfig) {
            JSONObject configJson = configManager.getConfiguration().asJsonObject();
            if (configJson != null && configJson.length() > 0) {
                hasCachedConfig = true;
            }
        }
        return hasCachedConfig;
    }

    /**
     * Starts a sync when the connection is back and no configuration is cached yet.
     *
     * @param connectionState the new connection state
     */
    public synchronized void onConnectionChanged(ConnectionState connectionState) {
        // This acts only while nothing is cached. A pending timer task is cancelled before the
        // immediate sync.
        if (!hasConfig() && connectionState.isConnected()) {
            if (scheduledSyncTask != null) {
                scheduledSyncTask.cancel();
            }
            startSync();
        }
    }

    public final void onSyncComplete(boolean success) {
        // Cleared first, so a later startSync, from the timer or the listener, is not rejected as
        // overlapping.
        syncIdle = true;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        long currentMillis = System.currentTimeMillis();
        // The interval is uniform between min and max. For example, 12 h and 36 h with a draw of
        // 0.5 give 86,400,000 ms (24 h); a failure with divisor 3 gives 28,800,000 ms (8 h), using
        // integer division.
        long intervalMillis = minIntervalMillis + (long) (new Random().nextDouble() * (maxIntervalMillis - minIntervalMillis));
        if (!success) {
            intervalMillis = intervalMillis / this.failedIntervalDivisor;
        }
        long nextSyncTime = currentMillis + intervalMillis;

        // commit writes synchronously, so a constructor run after a restart can resume from this
        // time.
        editor.putLong(NEXT_EXPECTED_SYNC_MILLIS_KEY, nextSyncTime);
        editor.commit();
        // Without syncOnStart, a success schedules nothing; only a failure or throttling arranges
        // a retry.
        if (syncOnStart || !success) {
            scheduleNextSync(intervalMillis);
        }

        // The listener gets the cached configuration as JSON, not the payload of this sync.
        if (listener != null) {
            // Fetch the latest configuration from the cache
            listener.onConfigChanged(configManager.getConfiguration().asJsonString());
        }
    }

    /**
     * Schedules the next sync after the given interval.
     */
    public final void scheduleNextSync(long waitInterval) {
        Logger.debug(TAG, "scheduleNextSync() time interval: " + waitInterval);

        // One Timer is created lazily and reused for every scheduled sync.
        if (syncTimer == null) {
            syncTimer = new Timer();
        }

        // Cancelling first keeps at most one pending task. The task runs startSync on the Timer's
        // thread.
        cancelScheduledSync();
        scheduledSyncTask = new TimerTask() {
            @Override
            public void run() {
                startSync();
            }
        };
        syncTimer.schedule(scheduledSyncTask, waitInterval);
    }

    /**
     * Connects to remote platform service and updates the local configuration
     * upon the successful response from it.
     */
    public final synchronized void startSync() {
        // Overlapping requests are dropped, not queued; the caller gets no signal besides the log.
        if (!syncIdle) {
            Logger.info(TAG, "Last sync operation is not finished yet.");
            return;
        }

        // A pending timer task is cancelled because a sync is now running.
        cancelScheduledSync();
        syncIdle = false;
        Logger.info(TAG, "Start sync");

        configManager.sync(new PayloadListener() {
            @Override
            public void onSuccess(Payload payload) {
                Logger.info(TAG, "Sync successful. Received an unmodified configuration");
                onSyncComplete(true);
            }

            // This callback counts as throttling and is treated like a failure, so the next
            // interval is divided.
            @Override
            public void onProgress(long progress) {
                Logger.warning(TAG, "Sync was throttled. Request ignored after exceeding frequency limit");
                onSyncComplete(false);
            }

            @Override
            public void onCached(Payload payload) {
                Logger.info(TAG, "Sync successful. Received a modified configuration");
                Logger.verbose(TAG, "New configuration:\n" + payload.getKey(), null);
                // onSyncComplete runs before the manager's listeners are notified, so both the
                // syncer's listener and those listeners see the change.
                onSyncComplete(true);

                // Notify listeners about configuration changes.
                RemoteConfigManager.getInstance().notifyListeners(payload.getKey());
            }

            @Override
            public void onFailure(Exception e) {
                Logger.warningWithCause(TAG, "Synchronization failed", e);
                onSyncComplete(false);
            }
        });
    }

    /**
     * Setting a listener also triggers a sync, which is skipped if one is still running.
     */
    public synchronized void setListener(RemoteConfigManager.Listener listener) {
        this.listener = listener;
        startSync();
    }

    public final void cancelScheduledSync() {
        // The field keeps pointing at the cancelled task; cancelling it again has no effect.
        if (scheduledSyncTask != null) {
            scheduledSyncTask.cancel();
        }
    }
}
