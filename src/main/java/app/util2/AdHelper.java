/*
 * Wraps interstitial ad display and delayed fragment work behind a loading dialog. runAfterDelay
 * and showInterstitialAd each create a LoadingDialog and show it in the activity. The delayed path
 * closes it on the main looper through dismissAndRunIfAdded, and the ad path closes it when
 * AdManager reports a load result. showAd and showAdWithFailure go through the $default bridge
 * with a fixed bitmask that nulls the callbacks they do not expose. Each optional callback is
 * checked for null before it is invoked.
 */
package app.util2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import ads.AdResult;

import com.alroren.core.AdManager;
import com.alroren.tools.universal.tv.remote.control.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdHelper {
    /**
     * Acts only while the fragment is still attached, so work queued before the fragment was
     * removed does not touch a detached fragment. Any exception from the dismiss or the runnable
     * is caught here and does not reach the Handler that posted it.
     */
    public static final void dismissAndRunIfAdded(Fragment fragment, LoadingDialog loading, Runnable runnable) {
        try {
            if (fragment.isAdded()) {
                loading.dismissAllowingStateLoss();
                runnable.run();
            }
        } catch (Exception e) {
        }
    }

    public static void dismissAndRun(Fragment fragment, LoadingDialog loading, Runnable runnable) {
        dismissAndRunIfAdded(fragment, loading, runnable);
    }

    /**
     * Default-argument bridge: bit 4 of mask means the caller omitted delayMillis, which then
     * becomes 1000 ms; marker is ignored.
     */
    public static void runAfterDelay$default(Activity activity, Fragment fragment, long delayMillis, Runnable runnable, int mask, Object marker) {
        if ((mask & 4) != 0) {
            delayMillis = 1000;
        }
        runAfterDelay(activity, fragment, delayMillis, runnable);
    }

    /**
     * Bit 2 of mask means onDismissed was omitted, so it becomes null.
     */
    public static void showAd$default(Activity activity, Function1 onDismissed, int mask, Object marker) {
        if ((mask & 2) != 0) {
            onDismissed = null;
        }
        showAd(activity, onDismissed);
    }

    /**
     * Bit 2 omits onDismissed and bit 4 omits onFailed; each omitted callback becomes null before
     * delegating.
     */
    public static void showAdWithFailure$default(Activity activity, Function1 onDismissed, Function1 onFailed, int mask, Object marker) {
        if ((mask & 2) != 0) {
            onDismissed = null;
        }
        if ((mask & 4) != 0) {
            onFailed = null;
        }
        showAdWithFailure(activity, onDismissed, onFailed);
    }

    /**
     * Each mask bit from 2 to 64 stands for one omitted callback in parameter order, from 2 for
     * onClicked to 64 for onLoaded, and nulls it before delegating.
     */
    public static void showInterstitialAd$default(Activity activity, Function0 onClicked, Function1 onDismissed, Function1 onFailed, Function0 onImpression, Function0 onShowed, Function1 onLoaded, int mask, Object marker) {
        if ((mask & 2) != 0) {
            onClicked = null;
        }
        if ((mask & 4) != 0) {
            onDismissed = null;
        }
        if ((mask & 8) != 0) {
            onFailed = null;
        }
        if ((mask & 16) != 0) {
            onImpression = null;
        }
        if ((mask & 32) != 0) {
            onShowed = null;
        }
        if ((mask & 64) != 0) {
            onLoaded = null;
        }
        showInterstitialAd(activity, onClicked, onDismissed, onFailed, onImpression, onShowed, onLoaded);
    }

    /**
     * Shows the loading dialog at once, then posts to the main looper so the runnable executes on
     * the UI thread after delayMillis. At that point the dialog is closed and the runnable run
     * only if frag is still added.
     */
    public static final void runAfterDelay(@Nullable Activity activity, @NotNull final Fragment frag, long delayMillis, @NotNull final Runnable runnable) {
        final LoadingDialog loading = new LoadingDialog();
        loading.showIn(activity);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                AdHelper.dismissAndRunIfAdded(frag, loading, runnable);
            }
        }, delayMillis);
    }

    public static final void showAd(@Nullable Activity activity, @Nullable final Function1<? super AdResult, Unit> onDismissed) {
        // Mask 122 is 2+8+16+32+64, so every callback except onDismissed is passed as null.
        showInterstitialAd$default(activity, null, onDismissed, null, null, null, null, 122, null);
    }

    public static final void showAdWithFailure(@Nullable Activity activity, @Nullable final Function1<? super AdResult, Unit> onDismissed, @Nullable final Function1<? super AdError, Unit> onFailed) {
        // Mask 114 is 2+16+32+64, which keeps onDismissed and onFailed and nulls onClicked,
        // onImpression, onShowed and onLoaded.
        showInterstitialAd$default(activity, null, onDismissed, onFailed, null, null, null, 114, null);
    }

    public static final void showInterstitialAd(@Nullable final Activity activity, @Nullable final Function0<Unit> onClicked, @Nullable final Function1<? super AdResult, Unit> onDismissed, @Nullable final Function1<? super AdError, Unit> onFailed, @Nullable final Function0<Unit> onImpression, @Nullable final Function0<Unit> onShowed, @Nullable final Function1<? super AdResult, Unit> onLoaded) {
        // The dialog stays visible until the load-result function below runs, which is the only
        // place in this method that dismisses it.
        final LoadingDialog loading = new LoadingDialog();
        loading.showIn(activity);
        // Holds the load result so the dismiss callback can receive it
        final Ref.ObjectRef<AdResult> adResult = new Ref.ObjectRef<>();
        // AdManager.impl receives two callbacks: the FullScreenContentCallback relays each display
        // event to the matching optional caller callback, and the Function1 receives the load
        // result.
        AdManager.impl.showInterstitial(activity, new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                Function0<Unit> callback = onClicked;
                if (callback != null) {
                    callback.invoke();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Function1<? super AdResult, Unit> callback = onDismissed;
                if (callback != null) {
                    // Passes whatever the load-result function last stored, or null if it has not
                    // stored anything yet.
                    callback.invoke(adResult.element);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NotNull AdError p0) {
                // A short toast tells the user the ad is not ready before onFailed is told.
                // Without an activity the toast is skipped, but onFailed still runs.
                Activity currentActivity = activity;
                if (currentActivity != null) {
                    ToastWrapper.showShortText(currentActivity, currentActivity.getString(R.string.ads_not_ready_yet));
                }
                Function1<? super AdError, Unit> callback = onFailed;
                if (callback != null) {
                    callback.invoke(p0);
                }
            }

            @Override
            public void onAdImpression() {
                Function0<Unit> callback = onImpression;
                if (callback != null) {
                    callback.invoke();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Function0<Unit> callback = onShowed;
                if (callback != null) {
                    callback.invoke();
                }
            }
        }, new Function1<AdResult, Unit>() {
            @Override
            public Unit invoke(AdResult result) {
                onAdResult(result);
                return Unit.INSTANCE;
            }

            public final void onAdResult(@Nullable AdResult result) {
                // Stores the result first so a later dismiss callback can pass it on, then closes
                // the dialog and gives onLoaded the same value.
                adResult.element = result;
                loading.dismissAllowingStateLoss();
                Function1<? super AdResult, Unit> callback = onLoaded;
                if (callback != null) {
                    callback.invoke(result);
                }
            }
        });
    }
}
