package mira;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.ads.AnalyticsHelper;
import app.binding.FragmentMiraCastBinding;
import app.browser.BaseFragment;

/**
 * Miracast screen: explains screen casting over Wi-Fi Direct and opens the system's cast settings,
 * where the phone's own Miracast runs.
 */
public final class MiraFragment extends BaseFragment<FragmentMiraCastBinding> {
    public static final String ACTION_CAST_SETTINGS = Settings.ACTION_CAST_SETTINGS;
    public static final String ACTION_WIFI_DISPLAY_SETTINGS = "android.settings.WIFI_DISPLAY_SETTINGS";

    public MiraFragment() {
        super(FragmentMiraCastBinding::inflate);
    }

    @Override
    public void initViews() {
        getBinding().nativeAds.getRoot().setVisibility(View.GONE);
        getBinding().toolbar.icTutorial.setVisibility(View.GONE);
    }

    @Override
    public void setupData() {
        AnalyticsHelper.logEvent("frag_mira_cast");
    }

    @Override
    public void setupListeners() {
        getBinding().toolbar.ivBack.setOnClickListener(v -> popBackStack());
        getBinding().btnStart.setOnClickListener(v -> openCastSettings());
    }

    /**
     * The cast settings, else the older Wi-Fi display settings, else the wireless settings.
     */
    public final void openCastSettings() {
        for (String action : new String[]{ACTION_CAST_SETTINGS, ACTION_WIFI_DISPLAY_SETTINGS, Settings.ACTION_WIRELESS_SETTINGS}) {
            try {
                startActivity(new Intent(action));
                return;
            } catch (ActivityNotFoundException e) {
                // try the next one
            }
        }
    }
}
