/*
 * Shows the mobile YouTube site in a WebView and turns each visited URL into a list of detectable
 * videos. The LoadWebView client sends URLs to MediaUtils.loadYoutube and stores each non-empty
 * result in videosByUrl. showVideos copies a result into videos and, while the fragment is
 * resumed, calls navigateHome to open a ResolutionSheet over that list. Choosing an item there
 * either opens the purchase screen or hands the video to MainActivity. onPageSetup must run first,
 * because it installs the client that drives all of this.
 */
package app.youtube;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import app.ads.AnalyticsHelper;
import app.ads.RemoteConfig;
import app.ads3.RemoteConfigKt;
import app.ads3.ViewUtilsKt;
import app.browser.BaseWebFragment;
import app.dialog.ResolutionSheet;
import app.loading.TVConnectFragment;
import app.util2.CastPolicy;
import app.util2.ClickThrottle;
import app.util2.KeyboardUtils;
import app.util2.MediaUtils;
import app.util3.NewPipeInitializer;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

@SourceDebugExtension("SMAP\nYoutubeFragment.kt\nKotlin\n*S Kotlin\n*F\n+ 1 YoutubeFragment.kt\ncom/tvcast/screenmirroring/remotetv/ui/fragment/web/YoutubeFragment\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,178:1\n1#2:179\n*E\n")
public final class YoutubeFragment extends BaseWebFragment {
    /**
     * Holds the list the sheet is built from. showVideos replaces it, releaseResources clears it,
     * and an empty parse of the current URL also clears it.
     */
    @NotNull
    public final ArrayList<IModel> videos = new ArrayList<>();
    /**
     * Caches results by the URL that the loadYoutube callback reports. A URL that has a key here
     * is not parsed again until stopPlayback or releaseResources clears the map.
     */
    @NotNull
    public final HashMap<String, ArrayList<IModel>> videosByUrl = new HashMap<>();
    /**
     * Holds the most recently built sheet. It is dismissed before a new one is built and whenever
     * pausePlayer runs.
     */
    @Nullable
    public ResolutionSheet resolutionSheet;

    public final class LoadWebView extends WebViewClient {
        /**
         * A null URL, or one ending in "#searching", is ignored. An uncached URL starts a new
         * parse. A cached URL replays its stored list unless ClickThrottle reports a throttled
         * click.
         */
        public final void handleUrl(String url) {
            if (url != null && !StringsKt.endsWith(url, "#searching", false)) {
                // Tests only whether the key is present, so a cached URL never triggers a second
                // parse.
                if (!YoutubeFragment.this.videosByUrl.keySet().contains(url)) {
                    // The result arrives through this callback, which reports the URL it actually
                    // parsed. That URL may differ from url, so both are compared below.
                    MediaUtils.INSTANCE.loadYoutube(MyApplication.Companion.getInstance().getApplicationContext(), url, new Function2() {
                        @Override
                        public Object invoke(Object p1, Object p2) {
                            invoke((ArrayList<IModel>) p1, (String) p2);
                            return Unit.INSTANCE;
                        }

                        public final void invoke(@NotNull ArrayList<IModel> videos, @NotNull String urlParsing) {
                            Intrinsics.checkNotNullParameter(videos, "videoList");
                            Intrinsics.checkNotNullParameter(urlParsing, "urlParsing");
                            if (!videos.isEmpty()) {
                                // The first non-empty list stored for a URL is kept, and later
                                // results for that URL do not overwrite it.
                                if (!YoutubeFragment.this.videosByUrl.keySet().contains(urlParsing)) {
                                    YoutubeFragment.this.videosByUrl.put(urlParsing, videos);
                                }
                                // Any non-empty result is shown, even one whose urlParsing differs
                                // from the URL that started the request.
                                YoutubeFragment.this.showVideos(videos);
                            }
                            // khong co video yt tuong ung
                            if (Intrinsics.areEqual(url, urlParsing)) {
                                // The list is wiped only when the empty reply belongs to this
                                // request. An empty reply for a different URL leaves the current
                                // list alone.
                                if (videos.isEmpty()) {
                                    YoutubeFragment.this.videos.clear();
                                    YoutubeFragment.this.getBinding().btnDetect.setImageResource(R.drawable.ic_nondetect_video_ytb);
                                }
                            }
                        }
                    });

                    // Runs straight after the parse starts, before the callback, and tests the
                    // list from the previous page. The icon resets only if that list is already
                    // empty.
                    if (videos.isEmpty()) {
                        getBinding().btnDetect.setImageResource(R.drawable.ic_nondetect_video_ytb);
                    }

                    updateNavButtons();
                } else if (!ClickThrottle.isThrottled$default(ClickThrottle.INSTANCE, 0L, 1, null)) {
                    // Re-reads the map after the 200 ms delay, because stopPlayback can clear it
                    // in that window and get would then return null.
                    YoutubeFragment.this.handler.postDelayed(() -> {
                        if (YoutubeFragment.this.videosByUrl.get(url) != null) {
                            YoutubeFragment.this.showVideos(YoutubeFragment.this.videosByUrl.get(url));
                        }
                    }, 200L);
                }
            }

        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);

            // Each visited-history update, reloads included, goes through handleUrl, so detection
            // follows every URL the WebView records.
            handleUrl(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Any finished page hides the loading overlay.
            if (getBinding().llLoading.getVisibility() == View.VISIBLE) {
                getBinding().llLoading.setVisibility(View.GONE);
            }

            // compareAndSet lets this block run once each time loading becomes true, not on every
            // later page finish.
            if (loading.compareAndSet(true, false)) {
                // Clears back history and cache, disk files included, after that load.
                // updateNavButtons then refreshes the navigation buttons to match.
                if (view != null) view.clearHistory();
                if (view != null) view.clearCache(true);

                updateNavButtons();
            }
        }
    }

    /**
     * Drops both the shown list and the per-URL cache.
     */
    @Override
    public void releaseResources() {
        videos.clear();
        videosByUrl.clear();
    }

    /**
     * Clears only the cache, so every URL is parsed again while the current list stays in place.
     */
    @Override
    public void stopPlayback() {
        videosByUrl.clear();
    }

    /**
     * Dismisses with state loss allowed, so this still works after the fragment's state has been
     * saved.
     */
    @Override
    public void pausePlayer() {
        if (resolutionSheet != null) {
            resolutionSheet.dismissAllowingStateLoss();
        }
    }


    @Override
    @NotNull
    public String getStartUrl() {
        return "https://m.youtube.com/";
    }

    @Override
    public void onPageSetup() {
        // The user agent is replaced only when native ads are off; otherwise the WebView keeps its
        // default.
        if (RemoteConfigKt.isNativeAdsOff(RemoteConfig.instance)) {
            getBinding().wvYtb.getSettings()
                    .setUserAgentString("Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Mobile Safari/537.36");
        }

        // Without this client, handleUrl and the overlay handling never run.
        getBinding().wvYtb.setWebViewClient(new LoadWebView());
    }

    /**
     * Opens the sheet only if the fragment is added, the activity's main fragment is a
     * YoutubeFragment, full screen is not visible and dialog2 is not showing.
     */
    @Override
    public void navigateHome() {
        if (isAdded()) {
            FragmentActivity fragmentActivity = getActivity();
            MainActivity mainActivity = null;
            MainActivity mainActivity1 = fragmentActivity instanceof MainActivity ? (MainActivity) fragmentActivity : null;

            if ((mainActivity1 != null ? mainActivity1.getMainFragment() : null) instanceof YoutubeFragment) {
                FragmentActivity fragmentActivity1 = getActivity();
                if (fragmentActivity1 instanceof MainActivity) {
                    mainActivity = (MainActivity) fragmentActivity1;
                }

                if ((mainActivity == null || !mainActivity.isFullScreenVisible()) && !(dialog2 != null && dialog2.isVisible())) {
                    Context context = getContext();
                    if (context != null) {
                        KeyboardUtils.hideKeyboard(context, getBinding().wvYtb);
                    }

                    // Dismisses any earlier sheet so that only one sheet is shown at a time.
                    if (resolutionSheet != null) {
                        resolutionSheet.dismissAllowingStateLoss();
                    }

                    // Marks a click in progress. Only the sheet's third callback clears this flag.
                    ClickThrottle.inProgress.set(true);

                    // A one-element holder lets the callback compare against its own sheet, which
                    // exists only after newInstance returns and is stored by sheet[0] =
                    // resolutionSheet.
                    final ResolutionSheet[] sheet = new ResolutionSheet[1];
                    resolutionSheet = ResolutionSheet.Companion.newInstance(videos, new Function0() {
                        public final void reloadWebView() {
                            getBinding().wvYtb.reload();
                        }

                        @Override
                        public Object invoke() {
                            reloadWebView();
                            return Unit.INSTANCE;
                        }
                    }, new Function3() {
                        // Resumes the WebView first, then acts only on a position inside the list.
                        // For example, position 3 in a list of size 3 does nothing.
                        public final void onItemSelected(int position, IModel selectedVideo, List videoList) {
                            Intrinsics.checkNotNullParameter(selectedVideo, "item");
                            Intrinsics.checkNotNullParameter(videoList, "list");
                            resumeWebView();

                            if (position >= 0 && position < videoList.size()) {
                                // If premium is required, the purchase screen opens with the
                                // source "cast_item_web". Otherwise MainActivity opens the chosen
                                // video with its position and list.
                                if (CastPolicy.INSTANCE.isPremiumRequired(getContext())) {
                                    FragmentActivity fragmentActivity2 = getActivity();
                                    MainActivity mainActivity2 = fragmentActivity2 instanceof MainActivity ? (MainActivity) fragmentActivity2 : null;
                                    if (mainActivity2 != null) {
                                        mainActivity2.showIapScreen("cast_item_web");
                                    }
                                } else {
                                    FragmentActivity fragmentActivity3 = getActivity();
                                    MainActivity mainActivity3 = fragmentActivity3 instanceof MainActivity ? (MainActivity) fragmentActivity3 : null;
                                    if (mainActivity3 != null) {
                                        mainActivity3.openModel(selectedVideo, position, videoList);
                                    }
                                }
                            }
                        }

                        @Override
                        public Object invoke(Object p1, Object p2, Object p3) {
                            onItemSelected(((Number) p1).intValue(), (IModel) p2, (List) p3);
                            return Unit.INSTANCE;
                        }
                    }, new Function0() {
                        public final void resetLoading() {
                            // If a newer sheet has replaced this one, the older sheet's callback
                            // leaves the flag set for the newer sheet.
                            if (resolutionSheet == sheet[0]) {
                                ClickThrottle.inProgress.set(false);
                            }
                        }

                        @Override
                        public Object invoke() {
                            resetLoading();
                            return Unit.INSTANCE;
                        }
                    });

                    sheet[0] = resolutionSheet;
                    if (resolutionSheet != null) {
                        resolutionSheet.show(getParentFragmentManager(), ResolutionSheet.class.getSimpleName());
                    }

                    // Resumes the WebView 350 ms after the sheet is shown.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> resumeWebView(), 350L);
                }
            }
        }
    }

    /**
     * Ignores countConnect and always passes the local-mode type. pausePlayer then dismisses any
     * open sheet.
     */
    @Override
    public void goToConnectFragment(int countConnect) {
        super.goToConnectFragment(TVConnectFragment.Companion.getTYPE_LOCAL_MODE());
        pausePlayer();
    }

    @Override
    public void setupData() {
        // Initialises NewPipe with the application context before super.setupData runs. This step
        // is skipped when there is no activity.
        Context context = getActivity();
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                NewPipeInitializer.Companion.initialize(appContext);
            }
        }
        super.setupData();

        getBinding().toolbar.tvTitle.setText(getString(R.string.main_youtube));
        // Sets the YouTube title and hides the toolbar's down arrow.
        ViewUtilsKt.hide(getBinding().toolbar.ivArrowDown);
    }

    /**
     * Only logs an analytics event; no listeners are attached here.
     */
    @Override
    public void setupListeners() {
        AnalyticsHelper.logger.logEvent("frag_youtube");
    }

    /**
     * Clears and refills videos in place, so the field keeps the same list object.
     */
    public final void showVideos(@NotNull ArrayList<IModel> videoList) {
        Intrinsics.checkNotNullParameter(videoList, "videoList");
        videos.clear();
        videos.addAll(videoList);
        // When the fragment is not added or not resumed, the list is still updated but the icon
        // and the sheet are left untouched.
        if (isAdded() && isResumed.get()) {
            getBinding().btnDetect.setImageResource(R.drawable.ic_detect_video_ytb);
            navigateHome();
        }
    }
}
