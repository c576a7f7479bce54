/*
 * Shows the tutorial menu: a list of three guide entries backed by menuItems, an adapter built
 * lazily on first use, and a native ad below the list. BaseFragment gets TutorialInflater to build
 * the binding. setupData wires the list, toolbar title, hidden video button and ad. Row taps go
 * through ItemClick, which reads the same menuItems to choose the next screen. The video links are
 * mutable static fields shared with other guide screens through the Companion, so a setter call
 * changes the link that every screen opens afterwards.
 */
package tutorial;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.TutorialMenuAdapter;
import app.ads.AnalyticsHelper;
import app.ads3.ViewUtilsKt;
import app.binding.TutorialFragmentBinding;
import app.binding.NativeAdsShimmerBinding2;
import app.browser.BaseFragment;
import app.util2.AppHelper;

import com.alroren.tools.universal.tv.remote.control.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import ui.nativead.NativeAdPlacer;

@SourceDebugExtension({"SMAP\nTutorialFragment.kt\nKotlin\n*S Kotlin\n*F\n+ 1 TutorialFragment.kt\ncom/tvcast/screenmirroring/remotetv/ui/fragment/tutorial/TutorialFragment\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,103:1\n1#2:104\n*E\n"})
public final class TutorialFragment extends BaseFragment<TutorialFragmentBinding> {

   // Static and non-final, so every instance and every guide screen reads the current value
   // through the accessors below.
   @NotNull
   public static String video5Url = "https://www.youtube.com/watch?v=SPEtVXXmb6s&list=PLHAKlppP3Vo9-3820AJCr4MxiQOsSkm16&index=5";
   @NotNull
   public static String video1Url = "https://www.youtube.com/watch?v=7YluR-wf4Ns&list=PLHAKlppP3Vo9-3820AJCr4MxiQOsSkm16&index=1";
   @NotNull
   public static String video2Url = "https://www.youtube.com/watch?v=9LZuMj9CNYo&list=PLHAKlppP3Vo9-3820AJCr4MxiQOsSkm16&index=2";
   @NotNull
   public static String video4Url = "https://www.youtube.com/watch?v=Qadv1yH7PRc&list=PLHAKlppP3Vo9-3820AJCr4MxiQOsSkm16&index=4";
   @NotNull
   public static String video3Url = "https://www.youtube.com/watch?v=uE0_QX_RPsw&list=PLHAKlppP3Vo9-3820AJCr4MxiQOsSkm16&index=3";
   @NotNull
   public static String playlistUrl = "https://www.youtube.com/playlist?list=PLHAKlppP3Vo9-3820AJCr4MxiQOsSkm16";
   // Holds string resource ids, not text. The adapter and ItemClick both receive this same list
   // object, so its order defines row positions for both.
   @NotNull
   public final ArrayList<Integer> menuItems;
   // Deferred because requireContext throws until the fragment is attached. The adapter is built
   // on the first getAdapter call.
   @NotNull
   public final Lazy adapter$delegate;
   @NotNull
   public static final TutorialFragment.Companion Companion = new TutorialFragment.Companion(null);

   public TutorialFragment() {
      super(TutorialInflater.INSTANCE);
      // Rows 0, 1 and 2 are guide title, remote and Android TV setting, in that order.
      this.menuItems = CollectionsKt.arrayListOf(new Integer[]{R.string.guide_title, R.string.remote, R.string.setting_android_tv});
      this.adapter$delegate = LazyKt.lazy(new Function0<TutorialMenuAdapter>() {
         @NotNull
         @Override
         public final TutorialMenuAdapter invoke() {
            Context context = TutorialFragment.this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            return new TutorialMenuAdapter(context, TutorialFragment.access$getMenuItems$p(TutorialFragment.this), new ItemClick(TutorialFragment.this));
         }
      });
   }

   @NotNull
   public final TutorialMenuAdapter getAdapter() {
      // The first call runs the lambda above and caches the adapter; later calls return that same
      // instance. Call it only while the fragment is attached.
      return (TutorialMenuAdapter)this.adapter$delegate.getValue();
   }

   @Override
   public void setupData() {
      this.getBinding().rvTutorial.setAdapter(this.getAdapter());
      this.getBinding().rvTutorial.setLayoutManager(new LinearLayoutManager(this.getContext()));
      this.getBinding().ivVideoGuide.setOnClickListener(view -> access$openPlaylist(this, view));
      this.getBinding().toolbar.tvTitle.setText(this.getString(R.string.tutorial));
      // The video guide image is hidden on this screen, though its playlist listener stays
      // attached.
      AppCompatImageView videoGuide = this.getBinding().ivVideoGuide;
      Intrinsics.checkNotNullExpressionValue(videoGuide, "binding.ivVideoGuide");
      ViewUtilsKt.hide(videoGuide);
      // getActivity may be null when the fragment is detached; it is passed on as is.
      FragmentActivity activity = this.getActivity();
      ShimmerFrameLayout shimmerLayout = this.getBinding().nativeAds.shimmerLayout;
      NativeAdsShimmerBinding2 nativeAds = this.getBinding().nativeAds;
      Objects.requireNonNull(nativeAds);
      // The ad goes into the container of the nativeAds include, with its shimmer layout as the
      // placeholder. The last argument is the native_guide resource string.
      NativeAdPlacer.loadInflatedWithShimmer(activity, R.layout.native_ads_scale_height, shimmerLayout, nativeAds.container, true, null, this.getString(R.string.native_guide));
   }

   @Override
   public void initViews() {
   }

   @Override
   public void setupListeners() {
      // Logs a screen event each time setupListeners runs.
      AnalyticsHelper.logger.logEvent("frag_tutorial");
   }

   @Override
   public void popBackStackWithAd() {
      // Back navigation here only pops the back stack; nothing else runs.
      this.popBackStack();
   }

   // These static accessors give the Companion, and through it the other guide screens, read and
   // write access to the link fields.
   public static final String access$getPlaylistUrl$cp() {
      return playlistUrl;
   }

   public static final String access$getVideo5Url$cp() {
      return video5Url;
   }

   public static final String access$getVideo1Url$cp() {
      return video1Url;
   }

   public static final String access$getVideo2Url$cp() {
      return video2Url;
   }

   public static final String access$getVideo4Url$cp() {
      return video4Url;
   }

   public static final String access$getVideo3Url$cp() {
      return video3Url;
   }

   // Hands out the list itself, not a copy, so ItemClick and the adapter see the same entries.
   public static final ArrayList access$getMenuItems$p(TutorialFragment fragment) {
      return fragment.menuItems;
   }

   public static final void access$setVideo5Url$cp(String url) {
      video5Url = url;
   }

   public static final void access$setVideo1Url$cp(String url) {
      video1Url = url;
   }

   public static final void access$setVideo2Url$cp(String url) {
      video2Url = url;
   }

   public static final void access$setVideo4Url$cp(String url) {
      video4Url = url;
   }

   public static final void access$setVideo3Url$cp(String url) {
      video3Url = url;
   }

   public static final void access$setPlaylistUrl$cp(String url) {
      playlistUrl = url;
   }

   // Logs the tap before checking the context, so the event is recorded even when the fragment is
   // detached and nothing opens. Otherwise it opens the playlist link as stored at tap time.
   public static final void access$openPlaylist(TutorialFragment fragment, View view) {
      AnalyticsHelper.logger.logEvent("tutorial_list_ytb");
      Context context = fragment.getContext();
      if (context != null) {
         AppHelper.Companion.openUrl(context, playlistUrl);
      }

   }

   // Property-style access to the shared links. Each setter rejects null before writing, and the
   // new value is seen by every screen that reads it afterwards.
   public static final class Companion {
      public Companion() {
      }

      @NotNull
      public final String getVideo5Url() {
         return TutorialFragment.access$getVideo5Url$cp();
      }

      public final void setVideo5Url(@NotNull String url) {
         Intrinsics.checkNotNullParameter(url, "<set-?>");
         TutorialFragment.access$setVideo5Url$cp(url);
      }

      @NotNull
      public final String getVideo1Url() {
         return TutorialFragment.access$getVideo1Url$cp();
      }

      public final void setVideo1Url(@NotNull String url) {
         Intrinsics.checkNotNullParameter(url, "<set-?>");
         TutorialFragment.access$setVideo1Url$cp(url);
      }

      @NotNull
      public final String getVideo2Url() {
         return TutorialFragment.access$getVideo2Url$cp();
      }

      public final void setVideo2Url(@NotNull String url) {
         Intrinsics.checkNotNullParameter(url, "<set-?>");
         TutorialFragment.access$setVideo2Url$cp(url);
      }

      @NotNull
      public final String getVideo4Url() {
         return TutorialFragment.access$getVideo4Url$cp();
      }

      public final void setVideo4Url(@NotNull String url) {
         Intrinsics.checkNotNullParameter(url, "<set-?>");
         TutorialFragment.access$setVideo4Url$cp(url);
      }

      @NotNull
      public final String getVideo3Url() {
         return TutorialFragment.access$getVideo3Url$cp();
      }

      public final void setVideo3Url(@NotNull String url) {
         Intrinsics.checkNotNullParameter(url, "<set-?>");
         TutorialFragment.access$setVideo3Url$cp(url);
      }

      @NotNull
      public final String getPlaylistUrl() {
         return TutorialFragment.access$getPlaylistUrl$cp();
      }

      public final void setPlaylistUrl(@NotNull String url) {
         Intrinsics.checkNotNullParameter(url, "<set-?>");
         TutorialFragment.access$setPlaylistUrl$cp(url);
      }

      /**
       * Used by the static Companion field initializer; the marker argument is ignored.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
