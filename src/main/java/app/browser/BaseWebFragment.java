/*
 * Shows a WebView page with home, back, forward, refresh and detect buttons, taking its layout
 * from BaseWebFragBinding and its start URL and player hooks from subclasses. setupData prepares
 * the headers and settings, loads the start URL, then calls onPageSetup; later loads reuse the
 * same loadUrl path. Back presses walk the WebView history and, once it is empty, open a confirm
 * dialog that pops this fragment.
 */
package app.browser;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import app.ads.RemoteConfig;
import app.ads3.RemoteConfigKt;
import app.binding.BaseWebFragBinding;
import app.dialog.ConfirmDialogFragment;
import app.util2.ClickThrottle;
import app.youtube.YoutubeFragment;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseWebFragment extends BaseFragment<BaseWebFragBinding> {

    @NotNull
    public final String crawlDataKey = "CRAWL_DATA";

    @NotNull
    public AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Kept so showExitDialog can dismiss the previous dialog before opening another.
     */
    @Nullable
    public ConfirmDialogFragment dialog2;

    /**
     * Filled by setClientHints; put replaces by key, so repeated setup adds no duplicate entries.
     */
    @NotNull
    public final HashMap<String, String> headers = new HashMap<>();

    public BaseWebFragment(){
        super(BindingInflater.INSTANCE);
    }

    @NotNull
    public final String getCrawlDataKey() {
        return crawlDataKey;
    }

    @NotNull
    public final AtomicBoolean getLoading() {
        return loading;
    }

    public final void setLoading(@NotNull AtomicBoolean loading) {
        this.loading = loading;
    }

    @Nullable
    public final ConfirmDialogFragment getDialog2() {
        return dialog2;
    }

    public final void setDialog2(@Nullable ConfirmDialogFragment dialog2) {
        this.dialog2 = dialog2;
    }

    @NotNull
    public abstract String getStartUrl();

    public final void setClientHints() {
        headers.put("Sec-Ch-Ua", "\"Chromium\";v=\"118\", \"Google Chrome\";v=\"118\", \"Not=A?Brand\";v=\"99\"");
        headers.put("Sec-Ch-Ua-Mobile", "?1");
        headers.put("Sec-Ch-Ua-Model", "\"Nexus 5\"");
        headers.put("Sec-Ch-Ua-Platform", "\"Android\"");
    }

    public abstract void onPageSetup();

    public abstract void releaseResources();

    public abstract void pausePlayer();

    public abstract void stopPlayback();

    /**
     * Null arguments are ignored. The headers map is sent only when isNativeAdsOff is true for
     * RemoteConfig.instance; otherwise the WebView's default headers are used.
     */
    public final void loadUrl(@Nullable WebView webView, @Nullable String url) {
        if (webView != null && url != null) {
            if (RemoteConfigKt.isNativeAdsOff(RemoteConfig.instance)) {
                webView.loadUrl(url, headers);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    public final void loadPage(@Nullable String url) {
        loadUrl(getBinding().wvYtb, url);
    }

    /**
     * Pausing and then resuming in sequence leaves the WebView resumed whatever its previous state
     * was.
     */
    public final void resumeWebView() {
        getBinding().wvYtb.onPause();
        getBinding().wvYtb.onResume();
    }

    /**
     * canGoBackOrForward(1) tests for one step forward. Only the images change, so the listeners
     * in initViews check the history again before moving.
     */
    public final void updateNavButtons() {
        if (getBinding().wvYtb.canGoBack()) {
            getBinding().btnYtbBack.setImageResource(R.drawable.ic_previous_page_ytb);
        } else {
            getBinding().btnYtbBack.setImageResource(R.drawable.ic_previous_page_ytb_disable);
        }
        if (getBinding().wvYtb.canGoBackOrForward(1)) {
            getBinding().btnNext.setImageResource(R.drawable.ic_next_page_ytb);
        } else {
            getBinding().btnNext.setImageResource(R.drawable.ic_next_page_ytb_disable);
        }
    }

    public abstract void navigateHome();

    public final void showExitDialog() {
        // Returns when detached, since getParentFragmentManager would throw then.
        if (!isAdded()) {
            return;
        }
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        // The confirm action may run after this fragment is removed, so it rechecks isAdded.
        // Errors from popping or from MainActivity's offer are swallowed, and the offer is skipped
        // for any other host activity.
        dialog2 = ConfirmDialogFragment.COMPANION.newInstance(ConfirmDialogFragment.keyExitWeb(), () -> {
            if (!BaseWebFragment.this.isAdded()) {
                return Unit.INSTANCE;
            }
            try {
                getParentFragmentManager().popBackStackImmediate();
                FragmentActivity activity = getActivity();
                MainActivity mainActivity = null;
                if (activity instanceof MainActivity) {
                    mainActivity = (MainActivity) activity;
                }
                if (mainActivity != null) {
                    mainActivity.showBackHomeOffer();
                }
            } catch (Exception ignored) {
            }
            return Unit.INSTANCE;
        });

        if (dialog2 != null) {
            dialog2.show(getParentFragmentManager(), ConfirmDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void initViews() {
        getBinding().btnHome.setOnClickListener(v -> {
            stopPlayback();
            loading.set(true);
            loadPage(getStartUrl());
        });
        getBinding().btnYtbBack.setOnClickListener(v -> {
            stopPlayback();
            if (getBinding().wvYtb.canGoBack()) {
                getBinding().wvYtb.goBack();
            }
        });
        getBinding().btnNext.setOnClickListener(v -> {
            stopPlayback();
            if (getBinding().wvYtb.canGoBackOrForward(1)) {
                getBinding().wvYtb.goBackOrForward(1);
            }
        });

        getBinding().btnDetect.setOnClickListener(v -> {
            // Clicks that ClickThrottle reports as throttled for the 1000L window never reach
            // navigateHome.
            if (ClickThrottle.INSTANCE.isThrottled(1000L)) {
                return;
            }
            navigateHome();
        });
        getBinding().btnRefresh.setOnClickListener(v -> {
            // Only YoutubeFragment shows the llLoading overlay before reloading.
            if (this instanceof YoutubeFragment) {
                getBinding().llLoading.setVisibility(View.VISIBLE);
            }
            stopPlayback();
            getBinding().wvYtb.reload();
        });
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void setupData() {
        // Headers are filled and JavaScript and DOM storage are enabled before the first load so
        // that load uses them; onPageSetup runs after loadPage returns.
        setClientHints();
        getBinding().wvYtb.getSettings().setJavaScriptEnabled(true);
        getBinding().wvYtb.getSettings().setDomStorageEnabled(true);
        loadPage(getStartUrl());
        onPageSetup();
    }

    @Override
    public void popBackStack() {
        if (getBinding().wvYtb.canGoBack()) {
            getBinding().wvYtb.goBack();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared static inProgress flag so it does not outlive this fragment, then lets
        // the subclass release resources before the base teardown.
        ClickThrottle.inProgress.set(false);
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        try {
            // clearCache(false) clears only the in-memory cache. Failures are ignored so
            // super.onDestroyView is always reached.
            getBinding().wvYtb.removeAllViews();
            getBinding().wvYtb.clearCache(false);
        } catch (Exception ignored) {
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        pausePlayer();
        super.onPause();
    }

    @Override
    public void updateConnectionState() {
        super.updateConnectionState();
        // Assigned after the super call, so this listener replaces any listener the base call sets
        // on the toolbar back arrow.
        getBinding().toolbar.ivBack.setOnClickListener(v -> showExitDialog());

    }
}
