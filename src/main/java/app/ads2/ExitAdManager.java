package app.ads2;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import annotations.LayoutResource;

import util.AppUtils;

/**
 * ExitAdManager
 * ------------------------------------------------------------
 * Coordinates the exit native-ad dialog and the AdGate dialog.
 * <p>
 * Responsibilities:
 *  - Loads native ad via NativeAdDialog builder
 *  - Provides showExitDialog() API for activities
 *  - Stores the "never show exit" preference
 */
public class ExitAdManager {
    /**
     * Values passed to setMaxAdContentRating. ExitAdOptions defaults to RATING_T.
     */
    public static final String RATING_G = "G";
    public static final String RATING_PG = "PG";
    public static final String RATING_T = "T";
    public static final String RATING_MA = "MA";

    public static final String DIALOG_EXIT_TAG = "BottomDialogExit";

    public final AppCompatActivity activity;
    public final AdExitCallback exitCallback;
    public NativeAdDialog exitDialog;
    public boolean skipDialog;
    public final boolean premium;

    public static class ExitAdOptions {
        public final AppCompatActivity activity;
        public AdExitCallback exitCallback;
        public String adUnitId;
        public int layoutResId;
        public boolean useBottomSheet;
        public boolean skipDialog = false;
        public boolean showCheckbox = true;
        /**
         * Zero keeps AdGate's current dialog layout. This value is ignored when premium is set.
         */
        public int defaultLayoutResId = 0;
        public boolean premium = false;
        public String maxRating = RATING_T;

        /**
         * Only this constructor defaults layoutResId. The other two leave it 0, which
         * NativeAdDialog maps to native_exit_dialog.
         */
        public ExitAdOptions(AppCompatActivity activity) {
            this.activity = activity;
            layoutResId = AdsResources.AdsLayouts.native_exit_dialog;
        }

        public ExitAdOptions(AppCompatActivity activity, String adUnitID, AdExitCallback exitCallback) {
            this.activity = activity;
            adUnitId = adUnitID;
            this.exitCallback = exitCallback;
        }

        public ExitAdOptions(AppCompatActivity activity, AdExitCallback exitCallback) {
            this.activity = activity;
            this.exitCallback = exitCallback;
        }

        public ExitAdOptions setUseBottomSheet(boolean useBottomSheet) {
            this.useBottomSheet = useBottomSheet;
            return this;
        }

        public ExitAdOptions setShowCheckbox(boolean showCheckbox) {
            this.showCheckbox = showCheckbox;
            return this;
        }

        public ExitAdOptions setSkipDialog(boolean skipDialog) {
            this.skipDialog = skipDialog;
            return this;
        }

        public ExitAdOptions setPremium(boolean premium) {
            this.premium = premium;
            return this;
        }

        public ExitAdOptions setLayoutResId(@LayoutResource int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public ExitAdOptions setDefaultLayoutResId(@LayoutResource int defaultLayoutResId) {
            this.defaultLayoutResId = defaultLayoutResId;
            return this;
        }

        public ExitAdOptions setMaxRating(String maxRating) {
            this.maxRating = maxRating;
            return this;
        }

        public ExitAdOptions setExitCallback(AdExitCallback exitCallback) {
            this.exitCallback = exitCallback;
            return this;
        }

        public ExitAdManager build4() {
            return new ExitAdManager(this);
        }
    }

    public ExitAdManager(ExitAdOptions exitAdOptions) {
        this.activity = exitAdOptions.activity;
        this.exitCallback = exitAdOptions.exitCallback;
        this.skipDialog = exitAdOptions.skipDialog;
        premium = exitAdOptions.premium;
        // Ad-free users always skip. No NativeAdDialog is built, so no exit ad is requested.
        if(!skipDialog && (AppUtils.isAdFree(activity))) {
            skipDialog = true;
        }
        // This configuration is process-wide through MobileAds, so it applies to every later ad
        // request, not just this manager's.
        RequestConfiguration configuration = MobileAds.getRequestConfiguration().toBuilder()
                .setMaxAdContentRating(exitAdOptions.maxRating)
                .build();
        MobileAds.setRequestConfiguration(configuration);

        AdPrefs.setAdUnitId(exitAdOptions.activity, exitAdOptions.adUnitId);
        AdSdkHelper.initialize(activity);

        // Each construction resets the shared AdGate: no install delay, one launch, a 90-day
        // interval and force-show off. Earlier setter calls on the singleton are overwritten.
        final AdGate adGate = AdGate.getInstance(activity)
                .setInstallDelayDays(0)
                .setMinLaunches(1)
                .setIntervalDays(90)
                .setForceShow(false);
        int layoutResId;
        // Premium always uses gate_dialog_premium, whatever defaultLayoutResId holds.
        if(premium) {
            layoutResId = AdsResources.AdsLayouts.gate_dialog_premium;
        } else {
            layoutResId = exitAdOptions.defaultLayoutResId;
        }
        if(layoutResId != 0) {
            adGate.setDialogLayoutResId(layoutResId);
        }
        adGate.setExitCallback(exitCallback);
        // Every construction counts as a launch. Building several managers in one session raises
        // the count more than once.
        adGate.recordLaunch();

        // Building the dialog starts preloading its ad immediately, unless the never-show
        // preference is already set.
        if(!skipDialog) {
            NativeAdDialog.DialogBuilder builder = new NativeAdDialog.DialogBuilder(activity);
            builder.setAdUnitId(exitAdOptions.adUnitId)
                    .setShowCheckbox(exitAdOptions.showCheckbox)
                    .setLayoutResId(exitAdOptions.layoutResId)
                    .setUseBottomSheet(exitAdOptions.useBottomSheet)
                    .setListener(this::notifyExit);
            exitDialog = builder.build2();
        }
    }

    /**
     * Passed to NativeAdDialog as its exit listener. Does nothing when no callback was given.
     */
    private void notifyExit() {
        if(exitCallback != null) exitCallback.onExit();
    }

    /**
     * Stores false in the persisted show-allowed flag.
     *
     * @param context The application context.
     */
    public static void disableExitAds(Context context) {
        // AdGate.isEligible requires this flag, so storing false keeps the AdGate dialog from
        // showing.
        AdPrefs.setShowAllowed(context, false);
    }

    /**
     * Resets the stored preferences through AdPrefs.
     *
     * @param context application context
     */
    public static void resetExitAds(Context context) {
        AdPrefs.reset(context);
    }

    /**
     * Stores the 'never show exit dialog' preference if an activity is set.
     *
     * @param neverShow True to suppress future exit dialogs.
     */
    public void setNeverShowExit(boolean neverShow) {
        if(activity != null) {
            AdPrefs.setNeverShowExit(activity, neverShow);
        }
    }

    /**
     * Top Level method that uses showExitDialogWithListener and passes null for listener.
     * @return As method: showExitDialogWithListener()
     */
    public boolean showExitDialog() {
        return showExitDialogWithListener(null);
    }

    /**
     * Tries the AdGate dialog when premium or rating is enabled, otherwise the exit ad dialog.
     * Returns:
     *  - true → you should NOT finish yet (a dialog is shown)
     *  - false → allow normal exit
     *
     * @param listener Optional action called instead of the AdGate dialog when eligible.
     * @return true if a dialog was shown, false otherwise.
     */
    public boolean showExitDialogWithListener(ExitDismissListener listener) {
        // If AdGate is eligible, returns true, or false for premium even though the gate dialog or
        // listener already ran. Otherwise falls through to the exit ad.
        if(premium || AdPrefs.isRatingEnabled(activity)) {
            if(AdGate.showAdIfEligible(activity, listener)) {
                return !premium;
            }
            return showExitAdOrCallback();
        }
        return showExitAdOrCallback();
    }

    /**
     * Like showExitDialogWithListener, but uses the fallback instead of the exit ad dialog when given.
     *
     * @param listener Optional action called instead of the AdGate dialog when eligible.
     * @param fallback Optional check whose result is returned instead of showing the exit ad dialog.
     * @return true if a dialog was shown or the fallback returned true, false otherwise.
     */
    public boolean showExitDialogWithFallback(ExitDismissListener listener, FallbackCheck fallback) {
        if(premium || AdPrefs.isRatingEnabled(activity)) {
            if(AdGate.showAdIfEligible(activity, listener)) return !premium;
            // A given fallback fully replaces the exit ad path, so exitCallback is not called
            // here.
            if(fallback != null) return fallback.shouldFallback();
            return showExitAdOrCallback();
        }
        if(fallback != null) return fallback.shouldFallback();
        return showExitAdOrCallback();
    }

    public final boolean showExitAdOrCallback() {
        // The exit ad dialog is used only when it was built and not skipped. Otherwise the
        // callback runs immediately and false is returned.
        if(exitDialog != null && !skipDialog) return exitDialog.showExitDialog();
        if(exitCallback != null) exitCallback.onExit();
        return false;
    }

    /**
     * Top Level method that uses showRatedExitWithListener.
     * @return boolean Value of showRatedExitWithListener.
     */
    public boolean showRatedExit() {
        return showRatedExitWithListener(null);
    }

    /**
     * Tries the AdGate dialog if rating is enabled.
     *
     * @param listener Optional action called instead of the AdGate dialog when eligible.
     * @return true if it was eligible.
     */
    public boolean showRatedExitWithListener(ExitDismissListener listener) {
        // Never falls back to the exit ad. Returns false when rating is off or AdGate is not
        // eligible.
        if(AdPrefs.isRatingEnabled(activity)) {
            return AdGate.showAdIfEligible(activity, listener);
        }
        return false;
    }

    /**
     * Listener for exit dialog events.
     */
    public interface ExitDismissListener {
        /**
         * Called instead of showing the AdGate dialog when it is eligible.
         */
        void onExit();
    }

    /**
     * Interface for exit logic requiring external checks.
     */
    public interface FallbackCheck {
        /**
         * @return the value to return instead of showing the exit ad dialog.
         */
        boolean shouldFallback();
    }
}
