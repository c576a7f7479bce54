/*
 * Runnable that asks a remote interface obtained from the service for the user properties matching
 * an origin and name, converts the result into a Bundle, and passes that Bundle to a callback. A
 * missing remote or a RemoteException is logged.
 */
package app.measurement.tasks;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzcv;
import com.google.android.gms.measurement.internal.zzfh;
import com.google.android.gms.measurement.internal.zzkq;
import com.google.android.gms.measurement.internal.zzne;
import com.google.android.gms.measurement.internal.zzo;

public final class UserPropertiesTask implements Runnable {
    public final zzkq service;

    public final String origin;

    public final String name;

    public final zzo appMetadata;

    public final boolean includeInternal;

    public final zzcv callback;

    public UserPropertiesTask(
            zzkq service,
            String origin,
            String name,
            zzo appMetadata, boolean includeInternal,
            com.google.android.gms.internal.measurement.zzcv callback) {
        this.service = service;
        this.origin = origin;
        this.name = name;
        this.appMetadata = appMetadata;
        this.includeInternal = includeInternal;
        this.callback = callback;

    }

    @Override
    public final void run() {
        Bundle bundle;

        // Starts empty so the finally block has a bundle to deliver even when no remote call
        // succeeds.
        bundle = new Bundle();
        try {
            zzfh remote = zzkq.zza(service);
            // A null remote means no connection. Returning here still runs finally, so the
            // callback gets the empty bundle.
            if (remote == null) {
                service.zzj().zzg().zza("Failed to get user properties; not connected to service", origin, name);
                return;
            }
            // A null appMetadata throws here. That is not a RemoteException, so it propagates
            // after finally has delivered the empty bundle.
            Preconditions.checkNotNull(appMetadata);
            bundle = zzne.zza(remote.zza(origin, name, includeInternal, appMetadata));
            zzkq.zze(service);
        } catch (RemoteException exception) {
            service.zzj().zzg().zza("Failed to get user properties; remote exception", origin, exception);
            return;
        } finally {
            // The callback always receives a bundle, empty if the call failed
            service.zzq().zza(callback, bundle);
        }
    }
}
