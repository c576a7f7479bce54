package app.ads2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import annotations.LayoutResource;

import java.util.Date;

/**
 * Singleton that decides whether the dialog built by AdDialogs may be shown, based on:
 * - the persisted show-allowed flag
 * - number of launches
 * - days elapsed since install
 * - days elapsed since the reminder date
 * The force-show flag bypasses these checks.
 * The Application Context is kept to avoid leaking an activity.
 */
public final class AdGate {

    /**
     * Only the application context is kept, so this static reference does not hold an activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static AdGate instance;

    public final Context appContext;

    // Configuration defaults (can be overridden by setters)
    public int installDelayDays = 0;
    public int minLaunches = 1;
    /**
     * Default interval between dialogs is 99 days. ExitAdManager overrides it to 90.
     */
    public int intervalDays = 99;
    public boolean forceShow = false;
    public int dialogLayoutResId;
    public AdExitCallback exitCallback;

    public AdGate(Context context) {
        appContext = context.getApplicationContext();
        dialogLayoutResId = AdsResources.AdsLayouts.gate_dialog;
    }

    /**
     * Returns true if at least given days have elapsed since the timestamp.
     */
    public static boolean isDaysElapsed(long timestamp, int days) {
        long now = new Date().getTime();
        long diff = now - timestamp;
        // For example, days = 3 gives 3 × 86,400,000 = 259,200,000 ms. The long factors keep large
        // day counts from overflowing int. With days = 0, any timestamp at or before now passes.
        return diff >= days * 24L * 60L * 60L * 1000L;
    }

    /**
     * Requires the singleton to exist already, otherwise instance is null and this throws.
     */
    public static boolean canShowAdNow() {
        return instance.forceShow ||instance.isEligible();
    }

    /**
     * Creates the singleton if needed and checks eligibility.
     */
    public static boolean canShowAdFor(Context context) {
        // Created lazily under the class lock. The context is used only by the first caller.
        if(instance == null) {
            synchronized (AdGate.class) {
                if(instance == null) {
                    instance = new AdGate(context);
                }
            }
        }
        return instance.forceShow ||instance.isEligible();
    }

    /**
     * If eligible, calls the listener when one is given, otherwise shows the dialog.
     *
     * @return whether it was eligible.
     */
    public static boolean showAdIfEligible(Activity activity, ExitAdManager.ExitDismissListener listener) {
        // Requires an existing instance. A non-null listener replaces the dialog rather than
        // running alongside it.
        boolean canShow = instance.forceShow || instance.isEligible();
        if(canShow) {
            if(listener != null) {
                listener.onExit();
            } else {
                instance.showDialog(activity);
            }
        }
        return canShow;
    }

    /**
     * Returns singleton instance. context must be non-null (app context will be used)
     * or instance must already be created.
     */
    public static AdGate getInstance(Context context) {
        if(instance == null) {
            synchronized (AdGate.class) {
                if(instance == null) {
                    instance = new AdGate(context);
                }
            }
        }
        return instance;
    }

    /** Stores false in the persisted show-allowed flag. */
    public AdGate disableAds() {
        // Writes false, same as setAdsDisabled(true).
        AdPrefs.setShowAllowed(appContext, false);
        return this;
    }

    /** Stores false in the persisted show-allowed flag and clears the stored preferences. */
    public AdGate disableAdsAndReset() {
        AdPrefs.setShowAllowed(appContext, false);
        AdPrefs.clear(appContext);
        return this;
    }

    /** Returns the force-show flag. */
    public boolean isForceShow() { return forceShow; }

    /** Returns true if install delay has passed (days since install). */
    public final boolean isInstallDelayPassed() {
        long installDate = AdPrefs.getInstallDate(appContext);
        return isDaysElapsed(installDate, installDelayDays);
    }

    /** Returns true if launches >= required count. */
    public final boolean isLaunchCountReached() {
        int launchCount = AdPrefs.getLaunchCount(appContext);
        return launchCount >= minLaunches;
    }

    /**
     * Returns true if the configured interval has elapsed since the stored reminder date.
     */
    public final boolean isIntervalPassed() {
        long lastShown = AdPrefs.getReminderDate(appContext);
        return isDaysElapsed(lastShown, intervalDays);
    }

    /** Counts one launch. */
    public void recordLaunch() {
        // On first launch, store the install date.
        if(AdPrefs.isFirstLaunch(appContext)) {
            // Written only on the first launch, so later launches keep the original install date.
            AdPrefs.setInstallDate(appContext);
        }
        // Increment the launch counter.
        AdPrefs.setLaunchCount(appContext, AdPrefs.getLaunchCount(appContext) + 1);
    }

    /** Stores the inverse of the given value in the persisted show-allowed flag. */
    public AdGate setAdsDisabled(boolean adsDisabled) {
        AdPrefs.setShowAllowed(appContext, !adsDisabled);
        return this;
    }

    /** Set whether to force-show. */
    public AdGate setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
        return this;
    }

    /** Set days to wait after install before the dialog can be shown. */
    public AdGate setInstallDelayDays(int days) {
        this.installDelayDays = days;
        return this;
    }

    /** Minimum number of launches required. */
    public AdGate setMinLaunches(int minLaunches) {
        this.minLaunches = minLaunches;
        return this;
    }

    /** Set custom dialog layout; 0 keeps the current one. */
    public AdGate setDialogLayoutResId(@LayoutResource int layoutResId) {
        // Zero is ignored and keeps the current layout, which starts as gate_dialog.
        if((layoutResId != 0)) this.dialogLayoutResId = layoutResId;
        return this;
    }

    /** Set the callback passed to the dialog. */
    public AdGate setExitCallback(AdExitCallback callback) {
        this.exitCallback = callback;
        return this;
    }

    /** Set interval in days. */
    public AdGate setIntervalDays(int intervalDays) {
        this.intervalDays = intervalDays;
        return this;
    }

    /**
     * Single evaluated check combining the show-allowed flag, launches, install delay and interval.
     */
    public boolean isEligible() {
        // All four checks must pass. The stored flag is tested first, and the check stops at the
        // first false.
        return AdPrefs.isShowAllowed(appContext) && isLaunchCountReached() && isInstallDelayPassed() && isIntervalPassed();
    }

    /** Shows the dialog from AdDialogs unless the activity is finishing. */
    public void showDialog(Activity activity) {
        // Skipped while the activity is finishing, since a dialog cannot be attached to a window
        // that is going away.
        if(!activity.isFinishing()) {
            AdDialogs.createDialog(activity, dialogLayoutResId, exitCallback).show();
        }
    }
}
