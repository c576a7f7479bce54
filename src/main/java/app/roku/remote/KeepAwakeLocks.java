/*
 * Keeps one Wi-Fi lock and one partial wake lock alive while at least one user needs them, shared
 * process-wide through static fields. acquire counts users and creates and takes both locks only
 * for the first one. release counts down and calls reset once the count falls to zero or below.
 * reset zeroes the count and releases and clears both locks whatever the count was, so callers
 * should pair each acquire with one release.
 */
package app.roku.remote;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import java.util.concurrent.atomic.AtomicInteger;

public final class KeepAwakeLocks {
    public static final AtomicInteger refCount = new AtomicInteger();
    public static PowerManager.WakeLock wakeLock = null;
    public static WifiManager.WifiLock wifiLock = null;

    public static final void acquire(Context mContext) {
        DebugLog.debug(new StringBuilder("acquireLocks refs:").append(refCount.get()).toString(), new Object[0]);
        // getAndIncrement returns the old value, so only the call that moves the count from 0 to 1
        // creates locks. For example, a second acquire sees 1, bumps the count to 2 and does
        // nothing else.
        if (refCount.getAndIncrement() == 0) {
            wifiLock = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "roku:romote");
            if (!wifiLock.isHeld()) {
                wifiLock.acquire();
                DebugLog.debug("WiFi Lock acquired!", new Object[0]);
            }
            wakeLock = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "roku:romote");
            // Returning here skips only the wake-lock acquire and its log line; the Wi-Fi lock has
            // already been handled above.
            if (wakeLock.isHeld()) {
                return;
            }
            wakeLock.acquire();
            DebugLog.debug("screen Lock acquired!", new Object[0]);
        }
    }

    public static final void release() {
        DebugLog.debug(new StringBuilder("releaseLocks refs:").append(refCount.get()).toString(), new Object[0]);
        // "<= 0" also covers a release with no matching acquire. The count goes from 0 to -1, and
        // reset then sets it back to 0.
        if (refCount.decrementAndGet() <= 0) {
            reset();
        }
    }

    public static final void reset() {
        DebugLog.debug(new StringBuilder("reset refs:").append(refCount.get()).toString(), new Object[0]);
        // Zeroing the count first means the next acquire sees 0 and builds fresh locks.
        refCount.set(0);
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
                DebugLog.debug("screen Lock released!", new Object[0]);
            }
            wakeLock = null;
        }
        if (wifiLock != null) {
            if (wifiLock.isHeld()) {
                wifiLock.release();
                DebugLog.debug("WiFi Lock released!", new Object[0]);
            }
            wifiLock = null;
        }
    }
}
