/*
 * Builds and runs a settings screen whose view binding comes from SettingBindingInflater.INSTANCE,
 * handed to the base fragment's constructor. The base class is expected to call setupData,
 * initViews and setupListeners. setupData fills a fixed set of rows with icons and titles and
 * hides dividers, and it shows the restore row only when remote config allows it. It then sets the
 * version label and starts a native ad load. initViews wires each row's root view to a static
 * handler that takes the fragment as its first argument, and most of those handlers open a
 * tutorial fragment through navigateTo. Leaving the screen pops the back stack and then asks a
 * BaseActivity host to show its back-home offer, with or without an interstitial first.
 */
package app.cast;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ads.AnalyticsHelper;
import app.ads.RemoteConfig;
import app.ads2.ActivityLauncher;
import app.ads3.RemoteConfigKt;
import app.ads3.ViewUtilsKt;
import app.binding.SettingFragmentBinding;
import app.browser.BaseFragment;
import app.util2.AppHelper;
import com.alroren.core.AdManager;
import com.alroren.tools.universal.tv.remote.control.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.base.BaseActivity;
import iap.IAPController;
import tutorial.AndroidTvTutorialFragment;
import tutorial.HowToGuideFragment;
import tutorial.WebCastGuideFrag;
import tutorial.WebCastSimpleGuideFrag;
import ui.nativead.NativeAdPlacer;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class SettingFragment extends BaseFragment<SettingFragmentBinding> {
    /**
     * Shared factory; newInstance is the only member and builds the fragment with an empty
     * argument Bundle.
     */
    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final SettingFragment newInstance() {
            Bundle bundle = new Bundle();
            SettingFragment settingFragment = new SettingFragment();
            settingFragment.setArguments(bundle);
            return settingFragment;
        }
    }

    public SettingFragment() {
        super(SettingBindingInflater.INSTANCE);
    }

    /**
     * Despite its name, this only replays the Lottie animation in the premium banner; initViews
     * posts it with a 500 ms delay.
     */
    public static final void reloadAdView(SettingFragment fragment) {
        fragment.getBinding().layoutPremium.lottieAnimationView.playAnimation();
    }

    /**
     * Both the opener and the analytics event get the activity or nothing, and the event is logged
     * even when getActivity() returns null.
     */
    public static final void openPrivacyPolicy(SettingFragment fragment, View view) {
        AppHelper.Companion.openPrivacyPolicy(fragment.getActivity());
        AnalyticsHelper.logEvent("privacy_clicked_fromsetting");
    }

    public static final void openAndroidTvSetup(SettingFragment fragment, View view) {
        fragment.navigateTo(new AndroidTvTutorialFragment());
    }

    /**
     * A fragment that is not attached has a null context, so the purchase check is skipped and no
     * event is logged.
     */
    public static final void openRestorePurchase(SettingFragment fragment, View view) {
        Context context = fragment.getContext();
        if (context != null) {
            IAPController.getInstance().connectForPurchaseCheck(context);
        }
    }

    /**
     * Both guide handlers open the same HowToGuideFragment type and differ only in the guide type
     * passed to its factory.
     */
    public static final void openHowToCast(SettingFragment fragment, View view) {
        HowToGuideFragment.Factory factory = HowToGuideFragment.factory;
        fragment.navigateTo(factory.newInstance(HowToGuideFragment.castGuideType()));
    }

    public static final void openHowToRemote(SettingFragment fragment, View view) {
        HowToGuideFragment.Factory factory = HowToGuideFragment.factory;
        fragment.navigateTo(factory.newInstance(HowToGuideFragment.remoteGuideType()));
    }

    public static final void openBrowserSettings(SettingFragment fragment, View view) {
        fragment.navigateTo(new WebCastGuideFrag());
    }

    public static final void openWebBrowserCast(SettingFragment fragment, View view) {
        fragment.navigateTo(new WebCastSimpleGuideFrag());
    }

    /**
     * Any exception from opening the store is swallowed, so a failed launch looks the same as a
     * successful one. The rate event is logged either way, even with no context.
     */
    public static final void rateApp(SettingFragment fragment, View view) {
        Context context = fragment.getContext();
        if (context != null) {
            try {
                ActivityLauncher.openPlayStore(context);
            } catch (Exception exception) {
            }
        }
        AnalyticsHelper.logEvent("rate_clicked_fromsetting");
    }

    /**
     * Works like rateApp: it uses the app_name string as the share text argument, swallows launch
     * failures and always logs the share event.
     */
    public static final void shareApp(SettingFragment fragment, View view) {
        Context context = fragment.getContext();
        if (context != null) {
            try {
                ActivityLauncher.shareApp(context, fragment.getString(R.string.app_name));
            } catch (Exception exception) {
            }
        }
        AnalyticsHelper.logEvent("share_clicked_fromsetting");
    }

    public static final void openVip(SettingFragment fragment, View view) {
        FragmentActivity activity = fragment.getActivity();
        BaseActivity<?> mainActivity = activity instanceof BaseActivity ? (BaseActivity<?>) activity : null;
        if (mainActivity != null) {
            // The same string serves as the IAP screen's source and as the analytics event. The
            // event is logged even when the host is not a BaseActivity.
            mainActivity.showIapScreen("vip_clicked_fromsetting");
        }
        AnalyticsHelper.logEvent("vip_clicked_fromsetting");
    }

    /**
     * Each row's root view gets one listener, so a tap anywhere in the row triggers it. The
     * upgrade button in the premium layout is wired separately in setupData.
     */
    @Override
    public void initViews() {
        // The delay lets the premium banner lay out before its animation plays; the runnable holds
        // this fragment until it runs.
        handler.postDelayed(() -> reloadAdView(this), 500L);
        getBinding().layoutCast.getRoot().setOnClickListener(view -> openHowToCast(this, view));
        getBinding().layoutRemote.getRoot().setOnClickListener(view -> openHowToRemote(this, view));
        getBinding().layoutWeb.getRoot().setOnClickListener(view -> openBrowserSettings(this, view));
        getBinding().layoutBrowser.getRoot().setOnClickListener(view -> openWebBrowserCast(this, view));
        getBinding().layoutRate.getRoot().setOnClickListener(view -> rateApp(this, view));
        getBinding().layoutShare.getRoot().setOnClickListener(view -> shareApp(this, view));
        getBinding().layoutPrivacy.getRoot().setOnClickListener(view -> openPrivacyPolicy(this, view));
        getBinding().layoutAndroid.getRoot().setOnClickListener(view -> openAndroidTvSetup(this, view));
        getBinding().layoutRestore.getRoot().setOnClickListener(view -> openRestorePurchase(this, view));
    }

    /**
     * Every row that opens a screen goes through here, so all tutorial screens are added into
     * main_container with the same flags.
     */
    public final void navigateTo(BaseFragment<?> fragment) {
        addFragmentBottomInActivity(fragment, R.id.main_container, true, null, false);
    }

    /**
     * Hides the upgrade call-to-action only after the base class has done its own ad hiding, and
     * only while ads are suppressed app-wide.
     */
    @Override
    public void hideAds() {
        super.hideAds();
        if (MyApplication.Companion.isAdSuppressed()) {
            // 8 is View.GONE, so the button also stops taking layout space.
            getBinding().layoutPremium.tvUpgrade.setVisibility(8);
        }
    }

    /**
     * Runs icon, title and visibility setup for the nine included row layouts, then the version
     * label, the upgrade listener, ad hiding and the native ad load.
     */
    @Override
    public void setupData() {
        // Marking the view as selected lets a marquee-style TextView scroll its text.
        getBinding().layoutPremium.upgradePlan.setSelected(true);
        getBinding().layoutCast.ivPreview.setImageResource(R.drawable.ic_how_to_cast);
        getBinding().layoutRemote.ivPreview.setImageResource(R.drawable.ic_how_to_remote);
        getBinding().layoutWeb.ivPreview.setImageResource(R.drawable.ic_web_browser_cast);
        getBinding().layoutBrowser.ivPreview.setImageResource(R.drawable.ic_browser_setting);
        getBinding().layoutRate.ivPreview.setImageResource(R.drawable.ic_setting_rate);
        getBinding().layoutShare.ivPreview.setImageResource(R.drawable.ic_setting_share);
        getBinding().layoutPrivacy.ivPreview.setImageResource(R.drawable.ic_setting_privacy_policy);
        getBinding().layoutAndroid.ivPreview.setImageResource(R.drawable.ic_setting_android);
        getBinding().layoutRestore.ivPreview.setImageResource(R.drawable.ic_setting_restore);
        // The restore row stays hidden unless this remote config flag is set; the divider logic
        // below reads the resulting visibility, so this check must run first.
        if (RemoteConfigKt.hasRestore(RemoteConfig.instance)) {
            ConstraintLayout root = getBinding().layoutRestore.getRootLayout();
            ViewUtilsKt.show(root);
        }
        // The Android TV row's divider is hidden in every case.
        View line = getBinding().layoutAndroid.line;
        ViewUtilsKt.hide(line);
        // The divider under whichever row ends up last is hidden: Privacy when
        // Restore is gone, else Restore.
        if (getBinding().layoutRestore.getRoot().getVisibility() == View.GONE) {
            View line2 = getBinding().layoutPrivacy.line;
            ViewUtilsKt.hide(line2);
        } else {
            View line3 = getBinding().layoutRestore.line;
            ViewUtilsKt.hide(line3);
        }
        // getContext() is read again before each title, and a null context sets a null title
        // instead of throwing.
        Context context = getContext();
        getBinding().layoutCast.tvTitle.setText(context != null ? context.getString(R.string.guide_title) : null);
        context = getContext();
        getBinding().layoutRemote.tvTitle.setText(context != null ? context.getString(R.string.remote) : null);
        context = getContext();
        getBinding().layoutWeb.tvTitle.setText(context != null ? context.getString(R.string.browser_setting) : null);
        context = getContext();
        getBinding().layoutBrowser.tvTitle.setText(context != null ? context.getString(R.string.web_browser_cast) : null);
        context = getContext();
        getBinding().layoutRate.tvTitle.setText(context != null ? context.getString(R.string.setting_rate) : null);
        context = getContext();
        getBinding().layoutShare.tvTitle.setText(context != null ? context.getString(R.string.setting_share) : null);
        context = getContext();
        getBinding().layoutPrivacy.tvTitle.setText(context != null ? context.getString(R.string.setting_privacy) : null);
        context = getContext();
        getBinding().layoutAndroid.tvTitle.setText(context != null ? context.getString(R.string.setting_android_tv) : null);
        context = getContext();
        getBinding().layoutRestore.tvTitle.setText(context != null ? context.getString(R.string.restore_purchase) : null);
        TextView textView = getBinding().tvVersion;
        String string = getString(R.string.setting_version);
        // The format string is the localized label plus " %s". With Locale.ENGLISH and the
        // hard-coded "1.7.8", the label reads as the setting_version text, a space, then 1.7.8.
        String format = String.format(Locale.ENGLISH, string + " %s", "1.7.8");
        textView.setText(format);
        getBinding().layoutPremium.tvUpgrade.setOnClickListener(view -> openVip(this, view));
        // Called here, after the premium views are bound, so the upgrade button can be hidden
        // before the ad load starts.
        hideAds();
        // Loads the native ad into the shimmer placeholder and container, with the native_setting
        // string as the placement key.
        NativeAdPlacer.loadInflatedWithShimmer(getActivity(), R.layout.native_ads_scale_height, getBinding().nativeAds.shimmerLayout, getBinding().nativeAds.container, true, null, getString(R.string.native_setting));
    }

    /**
     * Used for back navigation when an interstitial should show first under the back_setting
     * placement. Both callbacks then do the same work, so the screen closes whether the ad was
     * shown or failed to load.
     */
    @Override
    public void popBackStackWithAd() {
        AdManager.showInterstitial(getActivity(), "back_setting", new AdListener() {
            @Override
            public void onAdClosed() {
                // The activity is re-read inside the callback because the fragment may have been
                // detached while the ad was on screen; the pop is skipped in that case.
                FragmentActivity activity = SettingFragment.this.getActivity();
                if (activity != null) {
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    if (supportFragmentManager != null) {
                        supportFragmentManager.popBackStack();
                    }
                }
                // The offer follows the pop, matching popBackStack, so it appears over the screen
                // left behind.
                FragmentActivity activity1 = SettingFragment.this.getActivity();
                BaseActivity<?> mainActivity = activity1 instanceof BaseActivity ? (BaseActivity<?>) activity1 : null;
                if (mainActivity != null) {
                    mainActivity.showBackHomeOffer();
                }
            }

            @Override
            public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
                // Same steps as onAdClosed, so a load failure still closes the settings screen and
                // triggers the offer.
                FragmentActivity activity = SettingFragment.this.getActivity();
                if (activity != null) {
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    if (supportFragmentManager != null) {
                        supportFragmentManager.popBackStack();
                    }
                }
                FragmentActivity activity1 = SettingFragment.this.getActivity();
                BaseActivity<?> mainActivity = activity1 instanceof BaseActivity ? (BaseActivity<?>) activity1 : null;
                if (mainActivity != null) {
                    mainActivity.showBackHomeOffer();
                }
            }
        }, true);
    }

    @Override
    public void popBackStack() {
        // The offer is shown only after the base class has popped, and only when the host is a
        // BaseActivity.
        super.popBackStack();
        FragmentActivity activity = getActivity();
        BaseActivity<?> mainActivity = activity instanceof BaseActivity ? (BaseActivity<?>) activity : null;
        if (mainActivity != null) {
            mainActivity.showBackHomeOffer();
        }
    }

    /**
     * Only logs the screen-view event; every click listener is attached in initViews and
     * setupData.
     */
    @Override
    public void setupListeners() {
        AnalyticsHelper.logEvent("frag_setting");
    }
}
