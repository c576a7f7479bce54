/*
 * Shows an exit prompt with a native ad. tvYes pops back to the MainRemoteFragment.TAG entry and
 * then requests an interstitial. tvNo finishes the activity together with the activities below it
 * that share its affinity. An analytics event is logged when the base class calls setupListeners.
 */
package app.cast;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ui.nativead.NativeAdPlacer;

import app.browser.BaseFragment;

import com.alroren.core.AdManager;
import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.MyApplication;

import app.binding.ExitAppBinding;

import app.ads.AnalyticsHelper;

public final class ExitFragment extends BaseFragment<ExitAppBinding> {

    public ExitFragment() {
        super(ExitBindingInflater.INSTANCE);
    }

    @Override
    public void initViews() {
        getBinding().tvYes.setOnClickListener(view -> onExitClick(this, view));
        getBinding().tvNo.setOnClickListener(view -> onFinishAffinityClick(this, view));
    }

    public static final void onExitClick(ExitFragment this$0, View it) {
        this$0.popBackStack();
    }

    public static final void onFinishAffinityClick(ExitFragment this$0, View it) {
        FragmentActivity activity = this$0.getActivity();
        if (activity != null) {
            activity.finishAffinity();
        }
    }

    @Override
    public void setupData() {
        NativeAdPlacer.loadInflatedWithShimmer(getActivity(), R.layout.native_ads_scale_height, getBinding().nativeAds.shimmerLayout, getBinding().nativeAds.container, true, null, getString(R.string.native_exit));
    }

    @Override
    public void popBackStack() {
        FragmentActivity activity = getActivity();
        // Without an activity there is no fragment manager and nothing is popped, but the
        // interstitial request below still runs.
        FragmentManager fragmentManager = activity != null ? activity.getSupportFragmentManager() : null;
        if (fragmentManager != null) {
            // Flag 0 pops the entries above the named one and leaves that entry on top.
            fragmentManager.popBackStack(MainRemoteFragment.TAG, 0);
        }
        AdManager.showInterstitial(getActivity(), "frag_exit", null, MyApplication.Companion.isAdSuppressed());
    }

    @Override
    public void setupListeners() {
        AnalyticsHelper.logger.logEvent("frag_exit");
    }
}
