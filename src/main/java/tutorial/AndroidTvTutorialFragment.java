/*
 * Shows a paged, numbered walkthrough for setting up an Android TV. A ViewPager2 backed by a
 * lazily created FeaturePagerAdapter is tied to a dots indicator and to previous/next arrows whose
 * visibility follows the selected page. setupData also builds six numbered step texts by splicing
 * a colored HTML label into each string resource's placeholder, hides the video row and starts a
 * native ad load. initViews wires the arrow and video click handlers, and setupListeners only logs
 * an analytics event.
 */
package tutorial;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.FeaturePagerAdapter;
import ui.nativead.NativeAdPlacer;
import app.ads.AnalyticsHelper;
import app.browser.BaseFragment;
import app.binding.TutorialAndroidTvBinding;
import app.ads3.ViewUtilsKt;
import app.util2.AppHelper;

import com.alroren.tools.universal.tv.remote.control.R;
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator;


import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import androidx.core.text.HtmlCompat;

public final class AndroidTvTutorialFragment extends BaseFragment<TutorialAndroidTvBinding> {
    @NotNull
    public final Lazy adapterLazy = LazyKt.lazy(() -> new FeaturePagerAdapter(this));

    public AndroidTvTutorialFragment() {
        super(FragmentTutorialAndroidTvInflater.INSTANCE);
    }

    /**
     * These static handlers take the fragment explicitly; the lambdas registered in initViews
     * forward to them.
     */
    public static final void onNextClick(AndroidTvTutorialFragment androidTvTutorialFragment, View view) {
        Intrinsics.checkNotNullParameter(androidTvTutorialFragment, "this$0");
        ViewPager2 viewPager2 = androidTvTutorialFragment.getBinding().viewPager;
        // The page callback hides this arrow on the last page, so in normal use a tap never asks
        // for an index past the end.
        viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1);
    }

    public static final void onPreviousClick(AndroidTvTutorialFragment androidTvTutorialFragment, View view) {
        Intrinsics.checkNotNullParameter(androidTvTutorialFragment, "this$0");
        ViewPager2 viewPager2 = androidTvTutorialFragment.getBinding().viewPager;
        // The previous arrow is hidden on page 0 by the page callback, so this normally never asks
        // for index -1.
        viewPager2.setCurrentItem(viewPager2.getCurrentItem() - 1);
    }

    /**
     * The analytics event is logged before the context check. A detached fragment with no context
     * therefore still logs the tap but opens nothing.
     */
    public static final void openYoutubeTutorial(AndroidTvTutorialFragment androidTvTutorialFragment, View view) {
        Intrinsics.checkNotNullParameter(androidTvTutorialFragment, "this$0");
        AnalyticsHelper.logger.logEvent("how_to_setting_android_on_ytb");
        Context context = androidTvTutorialFragment.getContext();
        if (context != null) {
            AppHelper.Companion.openUrl(context, TutorialFragment.Companion.getVideo5Url());
        }
    }

    @NotNull
    public final FeaturePagerAdapter getAdapter() {
        return (FeaturePagerAdapter) this.adapterLazy.getValue();
    }

    @Override
    public void initViews() {
        // Listeners read the binding at click time through the fragment, not a captured view, so
        // they follow whatever binding is current.
        getBinding().ivPrevious.setOnClickListener(view -> onPreviousClick(this, view));
        getBinding().ivNext.setOnClickListener(view -> onNextClick(this, view));
        getBinding().llVideo.setOnClickListener(view -> openYoutubeTutorial(this, view));
    }

    @Override
    public void setupData() {
        // The adapter is set before the indicator is attached so that the indicator sees the pages
        // it must draw dots for.
        getBinding().viewPager.setAdapter(getAdapter());
        BaseDotsIndicator baseDotsIndicator = getBinding().indicator;
        ViewPager2 viewPager2 = getBinding().viewPager;
        Intrinsics.checkNotNullExpressionValue(viewPager2, "binding.viewPager");
        baseDotsIndicator.attachTo(viewPager2);
        // Arrow visibility is toggled on each page selection. With four pages, page 0 hides
        // previous and shows next, page 3 shows previous and hides next, and pages 1 and 2 show
        // both. With a single page both arrows are hidden.
        getBinding().viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    AppCompatImageView appCompatImageView = AndroidTvTutorialFragment.this.getBinding().ivPrevious;
                    Intrinsics.checkNotNullExpressionValue(appCompatImageView, "binding.ivPrevious");
                    ViewUtilsKt.hide(appCompatImageView);
                } else {
                    AppCompatImageView appCompatImageView2 = AndroidTvTutorialFragment.this.getBinding().ivPrevious;
                    Intrinsics.checkNotNullExpressionValue(appCompatImageView2, "binding.ivPrevious");
                    ViewUtilsKt.show(appCompatImageView2);
                }
                if (i == AndroidTvTutorialFragment.this.getAdapter().getItemCount() - 1) {
                    AppCompatImageView appCompatImageView3 = AndroidTvTutorialFragment.this.getBinding().ivNext;
                    Intrinsics.checkNotNullExpressionValue(appCompatImageView3, "binding.ivNext");
                    ViewUtilsKt.hide(appCompatImageView3);
                } else {
                    AppCompatImageView appCompatImageView4 = AndroidTvTutorialFragment.this.getBinding().ivNext;
                    Intrinsics.checkNotNullExpressionValue(appCompatImageView4, "binding.ivNext");
                    ViewUtilsKt.show(appCompatImageView4);
                }
            }
        });
        // The color int is turned into a hex string for an HTML font tag. For example, opaque
        // 0xFF7B3FE4 formats as "FF7B3FE4", and the substring below keeps "7B3FE4".
        int color = getResources().getColor(R.color.purple_start, null);
        String format = String.format("%X", color);
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        // Drop the alpha channel so only the RGB hex digits remain
        String substring = format.substring(2);
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
        // Each step text holds a placeholder ("000", "111") that is replaced by a highlighted label
        getBinding().guide1.tvCount.setText("1");
        TextView textView = getBinding().guide1.tvContent;
        String string = getString(R.string.android_tv_step_1);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.android_tv_step_1)");
        // The label text from resources is wrapped in a font tag colored with the RGB digits, then
        // replaces "000" in the step text.
        String format2 = String.format("<font color=\"#%s\">" + getString(R.string.setting) + "</font>", substring);
        Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
        // HtmlCompat.fromHtml with flag 0 parses the font tag into a colored span, so the TextView
        // shows the label highlighted rather than the raw markup.
        textView.setText(HtmlCompat.fromHtml(StringsKt.replace(string, "000", format2, false), 0));
        getBinding().guide2.tvCount.setText("2");
        TextView textView2 = getBinding().guide2.tvContent;
        String string2 = getString(R.string.android_tv_step_2);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.android_tv_step_2)");
        // Unlike steps 1 and 4 to 6, steps 2 and 3 also put literal double quotes around the
        // colored label.
        String format3 = String.format("\"<font color=\"#%s\">" + getString(R.string.device_pref) + "</font>\"", substring);
        Intrinsics.checkNotNullExpressionValue(format3, "format(format, *args)");
        textView2.setText(HtmlCompat.fromHtml(StringsKt.replace(string2, "000", format3, false), 0));
        getBinding().guide3.tvCount.setText("3");
        TextView textView3 = getBinding().guide3.tvContent;
        String string3 = getString(R.string.android_tv_step_3);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.android_tv_step_3)");
        String format4 = String.format("\"<font color=\"#%s\">" + getString(R.string.about) + "</font>\"", substring);
        Intrinsics.checkNotNullExpressionValue(format4, "format(format, *args)");
        textView3.setText(HtmlCompat.fromHtml(StringsKt.replace(string3, "000", format4, false), 0));
        getBinding().guide4.tvCount.setText("4");
        TextView textView4 = getBinding().guide4.tvContent;
        String string4 = getString(R.string.android_tv_step_4);
        Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.android_tv_step_4)");
        String format5 = String.format("<font color=\"#%s\">" + getString(R.string.build) + "</font>", substring);
        Intrinsics.checkNotNullExpressionValue(format5, "format(format, *args)");
        // Step 4 has two placeholders. "000" is replaced first, and the intermediate string then
        // has "111" replaced before HTML parsing.
        String l22 = StringsKt.replace(string4, "000", format5, false);
        String format6 = String.format("<font color=\"#%s\">" + getString(R.string.ur_are_a_dev) + "</font>", substring);
        Intrinsics.checkNotNullExpressionValue(format6, "format(format, *args)");
        textView4.setText(HtmlCompat.fromHtml(StringsKt.replace(l22, "111", format6, false), 0));
        getBinding().guide5.tvCount.setText("5");
        TextView textView5 = getBinding().guide5.tvContent;
        String string5 = getString(R.string.android_tv_step_5);
        Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.android_tv_step_5)");
        String format7 = String.format("<font color=\"#%s\">" + getString(R.string.dev_option) + "</font>", substring);
        Intrinsics.checkNotNullExpressionValue(format7, "format(format, *args)");
        textView5.setText(HtmlCompat.fromHtml(StringsKt.replace(string5, "000", format7, false), 0));
        getBinding().guide6.tvCount.setText("6");
        TextView textView6 = getBinding().guide6.tvContent;
        String string6 = getString(R.string.android_tv_step_6);
        Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.android_tv_step_6)");
        String format8 = String.format("<font color=\"#%s\">" + getString(R.string.usb_debug) + "</font>", substring);
        Intrinsics.checkNotNullExpressionValue(format8, "format(format, *args)");
        textView6.setText(HtmlCompat.fromHtml(StringsKt.replace(string6, "000", format8, false), 0));
        // The toolbar title is set from resources, so this screen is the only one shown here that
        // sets the shared toolbar text.
        getBinding().toolbar.tvTitle.setText(getString(R.string.setting_android_tv));
        LinearLayout linearLayout = getBinding().llVideo;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.llVideo");
        ViewUtilsKt.hide(linearLayout);
        // getActivity() may be null if the fragment is detached.
        NativeAdPlacer.loadInflatedWithShimmer(getActivity(), R.layout.native_ads_bottom, getBinding().nativeAds.shimmerLayout, getBinding().nativeAds.layoutNativeAd, false, null, getString(R.string.native_guide));
    }

    @Override
    public void setupListeners() {
        // Logs the screen's analytics event only; the click listeners themselves are attached in
        // initViews.
        AnalyticsHelper.logger.logEvent("how_to_setting_android");
    }
}
