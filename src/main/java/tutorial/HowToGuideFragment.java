/*
 * Shows a paged step-by-step guide of one of two kinds, chosen by a string argument.
 * Factory.newInstance puts the type in the arguments, and getType reads it back. initViews wires
 * the previous and next arrows. setupData builds the pager, its dot indicator, the title and a
 * native ad, and setupListeners logs which guide was opened.
 */
package tutorial;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.adapter.ScreenTabAdapter;
import app.ads.AnalyticsHelper;
import app.binding.HowToRemoteBinding;
import app.browser.BaseFragment;

import com.alroren.tools.universal.tv.remote.control.R;

import org.jetbrains.annotations.NotNull;

import ui.nativead.NativeAdPlacer;

/**
 * The how-to-cast and how-to-remote guides opened from the settings screen: the step pages of
 * ScreenTabAdapter for the given guide type, paged with the arrows and the dots.
 */
public final class HowToGuideFragment extends BaseFragment<HowToRemoteBinding> {
    @NotNull
    public static final Factory factory = new Factory();
    public static final String CAST_GUIDE_TYPE = "TYPE_CAST";
    public static final String REMOTE_GUIDE_TYPE = "TYPE_REMOTE";
    public static final String KEY_TYPE = "guide-type";

    public static final class Factory {
        @NotNull
        public final HowToGuideFragment newInstance(@NotNull String type) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TYPE, type);
            HowToGuideFragment fragment = new HowToGuideFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public HowToGuideFragment() {
        super(Inflater.INSTANCE);
    }

    public static String castGuideType() {
        return CAST_GUIDE_TYPE;
    }

    public static String remoteGuideType() {
        return REMOTE_GUIDE_TYPE;
    }

    @NotNull
    public final String getType() {
        Bundle arguments = getArguments();
        String type = arguments != null ? arguments.getString(KEY_TYPE) : null;
        // Missing arguments or a missing key fall back to the cast guide, so an instance made with
        // the no-argument constructor shows it.
        return type != null ? type : CAST_GUIDE_TYPE;
    }

    @Override
    public void initViews() {
        // Each arrow moves one page from the current one; the page callback below hides the arrow
        // that has nowhere to go.
        getBinding().ivPrevious.setOnClickListener(view -> getBinding().viewPager.setCurrentItem(getBinding().viewPager.getCurrentItem() - 1));
        getBinding().ivNext.setOnClickListener(view -> getBinding().viewPager.setCurrentItem(getBinding().viewPager.getCurrentItem() + 1));
    }

    @Override
    public void setupData() {
        ScreenTabAdapter adapter = new ScreenTabAdapter(this, getType());
        getBinding().viewPager.setAdapter(adapter);
        getBinding().indicator.attachTo(getBinding().viewPager);
        getBinding().viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The first page shows only next and the last only previous, so with 4 pages,
                // position 3 hides next. A single-page guide hides both.
                getBinding().ivPrevious.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                getBinding().ivNext.setVisibility(position == adapter.getItemCount() - 1 ? View.GONE : View.VISIBLE);
            }
        });
        boolean remote = REMOTE_GUIDE_TYPE.equals(getType());
        // The remote type gets the remote title; every other value, unknown strings included, gets
        // the guide title.
        getBinding().toolbar.tvTitle.setText(getString(remote ? R.string.remote : R.string.guide_title));
        // The video block of the shared layout is always hidden on this screen.
        getBinding().llVideo.setVisibility(View.GONE);
        NativeAdPlacer.loadInflatedWithShimmer(getActivity(), R.layout.native_ads_scale_height, getBinding().nativeAds.shimmerLayout, getBinding().nativeAds.container, false, null, getString(R.string.native_guide));
    }

    @Override
    public void setupListeners() {
        // Any type other than the remote one is logged as how_to_cast, matching the title choice.
        AnalyticsHelper.logger.logEvent(REMOTE_GUIDE_TYPE.equals(getType()) ? "how_to_remote" : "how_to_cast");
    }
}
