package app.ads;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Application updater that uses the Google Play in-app updates API.
 *
 * Responsibilities:
 * - Query Play Store for available updates and start a FLEXIBLE update
 *   when allowed.
 * - Complete the update once the install state reports it as downloaded.
 *
 * Notes for callers:
 * - Only call [checkForUpdate] with an Activity that will live long
 *   enough to receive the callback.
 * - Remember to call [stopListening] in your Activity/Application onDestroy
 *   to avoid leaking the install listener.
 */
public final class AppUpdater {

    @NotNull
    public static final AppUpdater instance = new AppUpdater();

    // Nullable state
    @Nullable
    public static AppUpdateManager updateManager = null;

    @Nullable
    public static AppUpdateInfo updateInfo = null;

    // Request code used when starting the update flow.
    public static int UPDATE_REQUEST_CODE = 32415;

    // Install listener: completes update when install moves to DOWNLOADED
    @NotNull
    public static final InstallStateUpdatedListener installListener = (state) -> onInstallStateUpdated(state);

    private static void onInstallStateUpdated(@NotNull InstallState state) {
        // compareAndSet lets completeUpdate run at most once per started flow, even if DOWNLOADED
        // is reported repeatedly. A DOWNLOADED state with the flag clear does nothing.
        if (state.installStatus() == InstallStatus.DOWNLOADED && updateInProgress.compareAndSet(true, false)) {
            AppUpdateManager manager = updateManager;
            if (manager != null) {
                // For a flexible update, completeUpdate installs the downloaded update and
                // restarts the app.
                manager.completeUpdate();
            }
        }
    }

    // Set while an update flow has been started; cleared when the download completes or the flow fails to start.
    @NotNull
    public static final AtomicBoolean updateInProgress = new AtomicBoolean(false);

    /**
     * Check for an available update and start the update flow if permitted.
     *
     * The provided Activity is used to create the update manager and to
     * launch the system update UI. Call [stopListening] in your activity
     * onDestroy to avoid leaks.
     */
    @JvmStatic
    public static void checkForUpdate(@NotNull Activity activity) {
        try {
            AnalyticsHelper.logEvent("start_in_app_update");
            AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
            // Each call creates a new manager and registers the listener on it. The listener is
            // first unregistered from the previously stored manager, so only one holds it.
            AppUpdateManager previous = updateManager;
            if (previous != null) {
                previous.unregisterListener(installListener);
            }
            manager.registerListener(installListener);
            // This is stored before the info task completes, so launchUpdateFlow and the install
            // listener both use this manager.
            updateManager = manager;

            // Query update availability and act on success
            Task<AppUpdateInfo> info = manager.getAppUpdateInfo();
            if (info != null) {

                // A Function1 wrapper lets the success listener forward the result. invoke casts
                // it to AppUpdateInfo and returns Unit.
                class UpdateInfoCallback extends Lambda implements Function1 {
                    UpdateInfoCallback() {
                        super(1);
                    }

                    public final void handleInfo(@NotNull AppUpdateInfo infoArg) {
                        if (infoArg.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                                infoArg.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

                            // The result is compared with the last launched info, so the flow is
                            // not launched again for the same update. updateInfo is never reset.
                            if (!Objects.equals(infoArg, updateInfo)) {
                                // New update found - launch flow and mark that an update was started
                                updateInfo = infoArg;
                                // The flag is set before launchUpdateFlow, which clears it if
                                // starting the flow fails.
                                updateInProgress.set(true);
                                instance.launchUpdateFlow(infoArg, activity);
                                if (updateInProgress.get()) {
                                    AnalyticsHelper.logEvent("start_in_app_update_now");
                                }
                            } else {
                                // Same update info already handled
                                updateInProgress.set(false);
                            }

                        } else {
                            // No update available
                            updateInProgress.set(false);
                        }
                    }

                    @Override
                    @NotNull
                    public Object invoke(@NotNull Object p1) {
                        handleInfo((AppUpdateInfo) p1);
                        return Unit.INSTANCE;
                    }
                }
                Function1 updateInfoCallback = new UpdateInfoCallback();
                // Apply the callback when the info task succeeds: if an update is
                // available and flexible updates are allowed, initiate the system flow.
                info.addOnSuccessListener(result -> invokeOnSuccess(updateInfoCallback, result));
            }
        } catch (Exception ignored) {
            // Defensive: don't let update API failures crash the app.
        }
    }

    // Forwards the update info result to the callback.
    private static void invokeOnSuccess(Function1 callback, Object result) {
        callback.invoke(result);
    }

    /**
     * Unregisters the install listener. Must be called from the owner's
     * lifecycle (Activity.onDestroy or Application.onTerminate) to avoid
     * leaking the activity/context held via the update manager callbacks.
     */
    @JvmStatic
    public static void stopListening() {
        AppUpdateManager manager = updateManager;
        if (manager != null) {
            manager.unregisterListener(installListener);
        }
    }

    /**
     * Start the platform's update UI for the given update info.
     */
    public final void launchUpdateFlow(@Nullable AppUpdateInfo infoArg, Activity activity) {
        try {
            AppUpdateInfo info = infoArg;
            if (info != null) {
                AppUpdateManager manager = updateManager;
                if (manager != null) {
                    // The update type must match the FLEXIBLE type checked with
                    // isUpdateTypeAllowed.
                    AppUpdateOptions options = AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build();
                    manager.startUpdateFlowForResult(info, activity, options, UPDATE_REQUEST_CODE);
                }
            }
        } catch (Exception ignored) {
            // The flow did not start, so no update is in progress.
            updateInProgress.set(false);
        }
    }
}
