/*
 * Runnable that captures a service object and a millisecond timestamp at construction and, when
 * run, hands both to the static zzly.zzb call.
 */
package app.measurement.tasks;

import com.google.android.gms.measurement.internal.zzly;

public final class TimeTask implements Runnable {
    public final zzly service;

    public final long timestampMillis;

    public   TimeTask(zzly service, long timestampMillis) {
        this.service = service;
        this.timestampMillis = timestampMillis;

    }

    @Override
    public final void run() {
        zzly.zzb(service, timestampMillis);
    }
}
