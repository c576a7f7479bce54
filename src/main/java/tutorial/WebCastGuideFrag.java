/*
 * Shows the browser casting guide: three numbered steps, a link the user can copy, a hidden video
 * button and a native ad. setupData builds all of this and attaches the copy and video listeners,
 * which run through the static helpers below. The video helper reads the first shared link from
 * TutorialFragment, so changing that link through the Companion changes what this screen opens.
 */
package tutorial;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import app.ads.AnalyticsHelper;
import app.ads3.ViewUtilsKt;
import app.binding.WebBrowserCastBinding;
import app.binding.NativeAdsShimmerBinding2;
import app.browser.BaseFragment;
import app.util2.AppHelper;
import app.util2.ClipboardHelper;
import app.util2.StringUtils;

import com.alroren.tools.universal.tv.remote.control.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import ui.nativead.NativeAdPlacer;

@SourceDebugExtension({"SMAP\nWebCastGuideFrag.kt\nKotlin\n*S Kotlin\n*F\n+ 1 WebCastGuideFrag.kt\ncom/tvcast/screenmirroring/remotetv/ui/fragment/tutorial/WebCastGuideFrag\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,59:1\n1#2:60\n*E\n"})
public final class WebCastGuideFrag extends BaseFragment<WebBrowserCastBinding> {

   public WebCastGuideFrag() {
      // Uses the shared inflater, which holds no state.
      super(WebCastGuideInflater.INSTANCE);
   }

   @Override
   public void setupData() {
      // The second argument is the step number shown with each title, so the numbers 1 to 3 must
      // follow the order of the titles.
      this.getBinding().tvTitle1.setText(StringUtils.getColoredHtml(this.getContext(), 1, R.string.open_the_browser));
      this.getBinding().tvTitle2.setText(StringUtils.getColoredHtml(this.getContext(), 2, R.string.tap_to_search));
      this.getBinding().tvTitle3.setText(StringUtils.getColoredHtml(this.getContext(), 3, R.string.switching_the_setting));
      this.getBinding().tvCopy.setOnClickListener(view -> access$copyText(this, view));
      AppCompatImageView videoGuide = this.getBinding().ivVideoGuide;
      Intrinsics.checkNotNullExpressionValue(videoGuide, "binding.ivVideoGuide");
      // The image is hidden here, though its click listener is set on the next line.
      ViewUtilsKt.hide(videoGuide);
      this.getBinding().ivVideoGuide.setOnClickListener(view -> access$openVideo(this, view));
      FragmentActivity activity = this.getActivity();
      ShimmerFrameLayout shimmerLayout = this.getBinding().nativeAds.shimmerLayout;
      NativeAdsShimmerBinding2 nativeAds = this.getBinding().nativeAds;
      Objects.requireNonNull(nativeAds);
      // The ad loads into the nativeAds container, with the shimmer layout as the placeholder, the
      // same way as on the tutorial menu.
      NativeAdPlacer.loadInflatedWithShimmer(activity, R.layout.native_ads_scale_height, shimmerLayout, nativeAds.container, true, null, this.getString(R.string.native_guide));
   }

   @Override
   public void initViews() {
   }

   @Override
   public void setupListeners() {
      // Logs a screen event each time setupListeners runs.
      AnalyticsHelper.logger.logEvent("frag_setting_web");
   }

   public static final void access$copyText(WebCastGuideFrag fragment, View view) {
      // Copies the text currently shown in tvLink, so whatever the layout displays is what reaches
      // the clipboard. The toast appears only when a context exists.
      ClipboardHelper.instance.copyText(fragment.getContext(), ((WebBrowserCastBinding)fragment.getBinding()).tvLink.getText().toString());
      Context context = fragment.getContext();
      if (context != null) {
         ViewUtilsKt.showToast(context, R.string.copied);
      }

   }

   public static final void access$openVideo(WebCastGuideFrag fragment, View view) {
      // Logs before checking the context, so a tap while detached is still counted but opens
      // nothing. Otherwise it opens the first shared video link as stored at tap time.
      AnalyticsHelper.logger.logEvent("frag_web_on_ytb");
      Context context = fragment.getContext();
      if (context != null) {
         AppHelper.Companion appHelper = AppHelper.Companion;
         TutorialFragment.Companion companion = TutorialFragment.Companion;
         Objects.requireNonNull(companion);
         appHelper.openUrl(context, TutorialFragment.access$getVideo1Url$cp());
      }

   }
}
