/*
 * Shows the shorter, two-step web casting guide with a video button. setupData fills in the
 * numbered titles and wires btnVideoGuide to open the third shared video link held by
 * TutorialFragment; setupListeners logs a screen event. Unlike WebCastGuideFrag, it has no ad and
 * no copy action.
 */
package tutorial;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.ads.AnalyticsHelper;
import app.ads3.ViewUtilsKt;
import app.binding.BrowserCastGuideBinding;
import app.browser.BaseFragment;
import app.util2.AppHelper;
import app.util2.StringUtils;

import com.alroren.tools.universal.tv.remote.control.R;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension({"SMAP\nWebCastSimpleGuideFrag.kt\nKotlin\n*S Kotlin\n*F\n+ 1 WebCastSimpleGuideFrag.kt\ncom/tvcast/screenmirroring/remotetv/ui/fragment/tutorial/WebCastSimpleGuideFrag\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,38:1\n1#2:39\n*E\n"})
public final class WebCastSimpleGuideFrag extends BaseFragment<BrowserCastGuideBinding> {

   public WebCastSimpleGuideFrag() {
      // Uses the shared inflater for the short guide layout, which holds no state.
      super(SimpleGuideInflater.INSTANCE);
   }

   // The step numbers 1 and 2 follow the title order. btnVideoGuide, not ivVideoGuide, carries
   // the video listener, and ivVideoGuide is hidden.
   @Override
   public void setupData() {
      this.getBinding().tvTitle1.setText(StringUtils.getColoredHtml(this.getContext(), 1, R.string.open_connect_screen));
      this.getBinding().tvTitle2.setText(StringUtils.getColoredHtml(this.getContext(), 2, R.string.open_the_web));
      this.getBinding().btnVideoGuide.setOnClickListener(view -> access$openVideo(this, view));
      AppCompatImageView videoGuide = this.getBinding().ivVideoGuide;
      Intrinsics.checkNotNullExpressionValue(videoGuide, "binding.ivVideoGuide");
      ViewUtilsKt.hide(videoGuide);
   }

   @Override
   public void initViews() {
   }

   @Override
   public void setupListeners() {
      // Logs a screen event each time setupListeners runs.
      AnalyticsHelper.logger.logEvent("frag_how_to_cast_web");
   }

   public static final void access$openVideo(WebCastSimpleGuideFrag fragment, View view) {
      // Logs before checking the context, so a tap while detached is still counted but opens
      // nothing. Otherwise it opens the third shared link as stored at tap time, so an earlier
      // setter call on the Companion takes effect here.
      AnalyticsHelper.logger.logEvent("how_to_cast_web_on_ytb");
      Context context = fragment.getContext();
      if (context != null) {
         AppHelper.Companion appHelper = AppHelper.Companion;
         TutorialFragment.Companion companion = TutorialFragment.Companion;
         Objects.requireNonNull(companion);
         appHelper.openUrl(context, TutorialFragment.access$getVideo3Url$cp());
      }

   }
}
