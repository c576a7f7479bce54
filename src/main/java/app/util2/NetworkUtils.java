/*
 * Reports whether the device has a usable network. While a static AtomicBoolean is set the answer
 * is yes; otherwise it comes from a ConnectivityManager query. The flag starts true, so the system
 * is asked only after a caller clears the shared flag or swaps in a false one through
 * setConnectedFlag.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NetworkUtils {

    @NotNull
    public static final NetworkUtils instance = new NetworkUtils();
    /**
     * setConnectedFlag replaces this object itself. Code still holding the old one from
     * getConnectedFlag then no longer affects isNetworkAvailable.
     */
    @NotNull

    public static AtomicBoolean connectedFlag = new AtomicBoolean(true);

    @NotNull
    public final AtomicBoolean getConnectedFlag() {
        return connectedFlag;
    }

    public final boolean isNetworkAvailable(@Nullable Context context) {
        // while the flag is set, the connection is reported as available without asking the system
        if (connectedFlag.get()) {
            return true;
        }
        Object systemService = context != null ? context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
        if (connectivityManager != null) {
            // With no default network, for example in airplane mode, the result is false.
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (capabilities == null) {
                    return false;
                }
                // Only Wi-Fi, cellular or Ethernet transports count, so a network carried only by
                // another transport, such as Bluetooth, reports false. Validation is not checked,
                // so a Wi-Fi link without internet access still reports true.
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
            }
        }
        return false;
    }

    public final void setConnectedFlag(@NotNull AtomicBoolean atomicBoolean) {
        Intrinsics.checkNotNullParameter(atomicBoolean, "<set-?>");
        connectedFlag = atomicBoolean;
    }

}
