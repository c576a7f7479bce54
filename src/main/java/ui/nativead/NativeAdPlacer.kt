/*
 * Places AdMob native ads into views in one of two ways: by filling a NativeAdView the caller
 * already has, or by inflating a layout into a FrameLayout. An instance does its work at
 * construction. It takes a cached ad from NativeAdCache or requests one through AdLoader, binds it
 * with bindAd, swaps the view into the container and reports through NativeAdCallback. The
 * companion entry points first check MyApplication.isAdSuppressed and hide the target when it is
 * set; otherwise they fetch from NativeAdCache and hand the result to bindAd. bindAd either fills
 * the asset views or falls back to an advertisement label or a hidden view. Most failure paths
 * report error code -1, while the AdLoader path forwards the AdMob error code.
 */
package ui.nativead

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ads.AdRevenueTracker
import app.ads.AnalyticsHelper
import app.ads3.AnalyticsEventsKt.logNativeAdFailed
import app.ads3.AnalyticsEventsKt.logNativeAdImpression
import app.ads3.hide
import ads.NativeAdCache
import com.alroren.tools.universal.tv.remote.control.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lorrorix.screenmirroring.remotetv.MyApplication
import com.lorrorix.screenmirroring.remotetv.base.BaseActivity

/**
 * Construction starts loading at once from init, so there is no separate load call. The callback
 * may fire synchronously during the constructor or later from the ad loader.
 */
class NativeAdPlacer(
    private val context: Context,
    private val adContainer: FrameLayout?,
    private val layoutId: Int,
    private val callback: NativeAdCallback? = null,
    private val isPremium: Boolean = false,
) {
    /**
     * onNativeAdLoaded also fires in premium mode, where no ad is shown. It therefore means the
     * placement has finished, not that an ad is visible.
     */
    interface NativeAdCallback {
        fun onNativeAdLoaded()
        fun onAdFailedToLoad(errorCode: Int)
        fun onRemoveAds()
    }

    init {
        // In premium mode the container is hidden and success is reported, so callers such as
        // createAndLoad still stop their shimmer.
        if (isPremium) {
            adContainer?.visibility = View.GONE
            callback?.onNativeAdLoaded()
        } else {
            val view = LayoutInflater.from(context).inflate(layoutId, null)
            // The cast throws if the layout's root is not a NativeAdView. Because the layout is
            // inflated with a null parent, the root's layout_ attributes are ignored.
            val adView = view as NativeAdView

            // Proceed with loading the native ad
            adContainer?.let {
                // With a null container nothing is loaded and no callback ever fires.
                loadNativeAd(it, adView)
            }
        }
    }

    private fun loadNativeAd(adContainer: ViewGroup, adView: NativeAdView) {
        // A cached ad is shown without a network request; only a cache miss goes to AdLoader.
        val cachedNativeAd = NativeAdCache.getAd(context)

        if (cachedNativeAd != null) {
            // Use the cached native ad.
            adContainer.let {
                // bindAd gets a null callback so onNativeAdLoaded is not reported twice. The
                // instance callback is invoked below, after the view is attached.
                bindAd(context, cachedNativeAd, adView, callback = null)

                // Errors from swapping views are swallowed, such as adView already having a
                // parent. The loaded callback still fires afterwards.
                try {
                    adContainer.removeAllViews()
                    adContainer.addView(adView)
                } catch (_: Exception) {
                }

                this.callback?.onNativeAdLoaded()
            }
        } else {
            // No cached ad available.

            val builder = AdLoader.Builder(context, context.getString(R.string.admob_native_ad))

            // The successful ad arrives here rather than in onAdLoaded below.
            builder.forNativeAd { nativeAd ->
                populateNativeAd(adContainer, adView, nativeAd)
            }

            // Only failures are forwarded to the callback, with the AdMob error code instead of
            // -1.
            builder.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    this@NativeAdPlacer.callback?.onAdFailedToLoad(adError.code)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                }
            })

            val adLoader = builder.build()

            val adRequest = AdRequest.Builder()
                .build()

            // No timeout is set, so if the request never completes the callback is never invoked.
            adLoader.loadAd(adRequest)
        }
    }

    private fun populateNativeAd(
        adContainer: ViewGroup?,
        adView: NativeAdView,
        nativeAd: NativeAd
    ) {
        // Revenue tracking is attached only to freshly loaded ads; the cached path in loadNativeAd
        // sets no paid-event listener here.
        nativeAd.setOnPaidEventListener { adValue ->
            onPaidEvent(nativeAd, adValue)
        }

        // A null container leaves the ad unbound and unreported, though the paid listener is
        // already set.
        adContainer?.let {
            bindAd(context, nativeAd, adView, callback = null)

            try {
                it.removeAllViews()
                it.addView(adView)
            } catch (_: Exception) {
            }

            callback?.onNativeAdLoaded()
        }
    }

    companion object {
        private fun onPaidEvent(nativeAd: NativeAd, adValue: AdValue) {
            AdRevenueTracker.trackNativeAdRevenue(nativeAd, adValue)
        }

        /**
         * Shows the no-ad state on a view and always reports failure with code -1.
         */
        fun showFallback(
            nativeAdView: NativeAdView,
            showText: Boolean = false,
            callback: NativeAdCallback? = null
        ) {
            // With showText, the ad group becomes INVISIBLE so it keeps its space, and the
            // advertisement label is shown. This happens only if group_ads exists; otherwise the
            // view is left as it is. Without showText the whole view is removed from layout.
            if (showText) {
                // The advertisement label is only shown when the ad group view exists
                nativeAdView.findViewById<View>(R.id.group_ads)?.let {
                    it.visibility = View.INVISIBLE
                    nativeAdView.findViewById<View>(R.id.tv_advertisement)?.visibility =
                        View.VISIBLE
                }
            } else {
                nativeAdView.visibility = View.GONE
            }

            callback?.onAdFailedToLoad(-1)
        }


        /**
         * Shows a shimmer placeholder, then builds a NativeAdPlacer that hides the shimmer once
         * loading finishes.
         */
        @JvmStatic
        fun showWithShimmer(
            fragment: Fragment?,
            context: Context,
            adContainerView: FrameLayout,
            layoutId: Int,
            shimmer: ShimmerFrameLayout,
            fallbackToConstraintLayout: Boolean = true
        ) {
            if (MyApplication.isAdSuppressed) {
                adContainerView.hide()
            } else {
                shimmer.visibility = View.VISIBLE
                shimmer.showShimmer(true)
                // The load is posted 200 ms later on the main thread. The fragment and views stay
                // referenced until it runs. Suppression is read again inside createAndLoad as
                // isPremium.
                Handler(Looper.getMainLooper()).postDelayed({
                    createAndLoad(
                        context,
                        adContainerView,
                        layoutId,
                        fragment,
                        shimmer,
                        fallbackToConstraintLayout
                    )
                }, 200)
            }
        }

        @JvmStatic
        fun loadForActivity(
            activity: Activity?,
            adContainerView: NativeAdView,
            showMedia: Boolean = true,
            callback: NativeAdCallback? = null,
            showText: Boolean = false
        ) {
            // Suppression takes priority over everything else, including a null activity.
            if (MyApplication.isAdSuppressed) {
                adContainerView.hide()
            } else {
                if (activity == null) {
                    showFallback(adContainerView, showText, callback)
                } else {
                    // This may return null, in which case bindAd applies the showText fallback and
                    // reports -1.
                    val nativeAd = NativeAdCache.getAdInActivity(activity)

                    bindAd(activity, nativeAd, adContainerView, showMedia, callback, showText)
                }
            }
        }

        @JvmStatic
        fun loadForContext(
            context: Context?,
            adContainerView: NativeAdView,
            withMedia: Boolean = true,
            showText: Boolean = false,
            callback: NativeAdCallback? = null
        ) {

            if (MyApplication.isAdSuppressed) {
                adContainerView.hide()
            } else {
                if (context == null) {
                    showFallback(adContainerView, showText, callback)
                } else {
                    // Unlike loadForActivity, this looks up the cache by context.
                    val nativeAd = NativeAdCache.getAd(context)

                    bindAd(context, nativeAd, adContainerView, withMedia, callback, showText)
                }
            }


        }

        /**
         * Loads a fresh ad through NativeAdCache. adUnit falls back to the default native unit
         * string when null.
         */
        @JvmStatic
        fun loadWithUnitId(
            activity: Activity?,
            adContainerView: NativeAdView,
            withMedia: Boolean = false,
            showText: Boolean = true,
            callback: NativeAdCallback? = null,
            adUnit: String? = null
        ) {
            if (MyApplication.isAdSuppressed) {
                adContainerView.hide()
            } else {
                try {
                    // With a null activity nothing happens and no callback fires. Any exception
                    // from starting the load is swallowed.
                    if (activity != null) {
                        NativeAdCache.loadAd(
                            activity, adUnit ?: activity.getString(R.string.admob_native_ad),
                            {
                                bindAd(
                                    activity,
                                    it,
                                    adContainerView,
                                    withMedia,
                                    callback,
                                    showText
                                )
                            },
                            {
                                // This mirrors bindAd's null-ad branch. Unlike showFallback, the
                                // label is shown even when group_ads is missing.
                                if (showText) {
                                    adContainerView.findViewById<View>(R.id.group_ads)?.visibility =
                                        View.INVISIBLE
                                    adContainerView.findViewById<TextView>(R.id.tv_advertisement)?.visibility =
                                        View.VISIBLE
                                } else {
                                    adContainerView.visibility = View.GONE
                                }

                                callback?.onAdFailedToLoad(-1)
                            }, true)
                    }
                } catch (_: Exception) {
                }
            }
        }

        /**
         * The layout is inflated only after a successful load, so a failed load never creates a
         * view. bindAd runs without showText here.
         */
        @JvmStatic
        fun loadInflatedWithShimmer(
            activity: Activity?,
            layoutId: Int,
            shimmerContainerView: ShimmerFrameLayout?,
            adContainerView: FrameLayout?,
            withMedia: Boolean = false,
            callback: NativeAdCallback? = null,
            adUnit: String? = null
        ) {
            try {
                if (MyApplication.isAdSuppressed) {
                    shimmerContainerView?.hideShimmer()
                    adContainerView?.hide()
                } else {
                    shimmerContainerView?.visibility = View.VISIBLE
                    shimmerContainerView?.showShimmer(true)

                    if (activity != null) {
                        NativeAdCache.loadAd(
                            activity, adUnit ?: activity.getString(R.string.admob_native_ad),
                            { nativeAd ->

                                val nativeAdView = LayoutInflater.from(activity)
                                    .inflate(layoutId, null) as NativeAdView

                                // The shimmer is stopped and hidden before binding, so it never
                                // overlaps the ad.
                                shimmerContainerView?.stopShimmer()
                                shimmerContainerView?.visibility = View.GONE
                                bindAd(activity, nativeAd, nativeAdView, withMedia, callback)

                                try {
                                    adContainerView?.removeAllViews()
                                    adContainerView?.addView(nativeAdView)
                                } catch (_: Exception) {
                                }
                            },
                            {
                                shimmerContainerView?.stopShimmer()
                                shimmerContainerView?.visibility = View.GONE
                                // On failure the container is not hidden here; only the shimmer
                                // goes away and -1 is reported.
                                callback?.onAdFailedToLoad(-1)
                            }, true
                        )
                    }
                }
            } catch (_: Exception) {
            }
        }


        /**
         * Wires a NativeAdPlacer to the shimmer and container. The callbacks touch views only
         * while the fragment is absent or still added.
         */
        private fun createAndLoad(
            context: Context,
            adContainer: FrameLayout,
            layoutId: Int,
            fragment: Fragment?,
            shimmerContainer: ShimmerFrameLayout,
            fallbackToConstraintLayout: Boolean
        ) {
            NativeAdPlacer(
                context,
                adContainer,
                layoutId,
                object : NativeAdCallback {
                    override fun onRemoveAds() {
                        (fragment?.activity as? BaseActivity<*>)?.showIapScreen("on_remove_ads")
                    }

                    // A failure is logged only when ads are not suppressed. The container is
                    // hidden only when fallbackToConstraintLayout is set; otherwise the empty
                    // container keeps its space.
                    override fun onAdFailedToLoad(errorCode: Int) {
                        if (!MyApplication.isAdSuppressed) {
                            logNativeAdFailed(AnalyticsHelper.logger)
                        }

                        if (fragment == null || fragment.isAdded) {
                            shimmerContainer.visibility = View.GONE
                            shimmerContainer.stopShimmer()
                            if (fallbackToConstraintLayout) {
                                adContainer.visibility = View.GONE
                            }
                        }
                    }

                    // In premium mode init calls this, so the shimmer hides but no impression is
                    // logged.
                    override fun onNativeAdLoaded() {
                        if (fragment == null || fragment.isAdded) {
                            shimmerContainer.visibility = View.GONE
                            shimmerContainer.stopShimmer()

                            if (!MyApplication.isAdSuppressed) {
                                logNativeAdImpression(AnalyticsHelper.logger)
                            }
                        }
                    }
                },
                isPremium = MyApplication.isAdSuppressed
            )
        }


        /**
         * Fills a NativeAdView from an ad, or applies the no-ad state when the ad is null. Every
         * asset view is optional and looked up by id.
         */
        @JvmStatic
        fun bindAd(
            context: Context,
            nativeAd: NativeAd? = null,
            adView: NativeAdView,
            showMedia: Boolean = true,
            callback: NativeAdCallback? = null,
            showText: Boolean = false
        ) {
            // With a null ad, showText keeps the ad group's space and shows the label; otherwise
            // the view is GONE. Either way -1 is reported.
            if (nativeAd == null) {
                if (showText) {
                    adView.findViewById<View>(R.id.group_ads)?.visibility =
                        View.INVISIBLE
                    adView.findViewById<View>(R.id.tv_advertisement)?.visibility =
                        View.VISIBLE
                } else {
                    adView.visibility = View.GONE
                }

                callback?.onAdFailedToLoad(-1)
                return
            }

            // Visibility is reset first, because an earlier null bind on the same view may have
            // hidden it or shown the label.
            adView.visibility = View.VISIBLE
            adView.findViewById<View>(R.id.group_ads)?.visibility = View.VISIBLE
            adView.findViewById<View>(R.id.tv_advertisement)?.visibility = View.GONE

            // The media view is registered only when showMedia is set and the layout contains
            // ad_media; otherwise no media asset is registered.
            if (showMedia) {
                val adMedia = adView.findViewById<MediaView>(R.id.ad_media)
                if (adMedia != null) {
                    adView.mediaView = adMedia
                    adMedia.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                }
            }

            // Each text asset is set and registered only if its view exists in the layout. Missing
            // views are skipped silently.
            val heading = adView.findViewById<TextView>(R.id.ad_headline)
            if (heading != null) {
                heading.text = nativeAd.headline
                adView.headlineView = heading
            }

            val body = adView.findViewById<TextView>(R.id.ad_body)
            if (body != null) {
                body.text = nativeAd.body
                adView.bodyView = body
            }

            val callToAction = adView.findViewById<TextView>(R.id.ad_call_to_action)
            if (callToAction != null) {
                callToAction.text = nativeAd.callToAction
                adView.callToActionView = callToAction
            }

            val icon = adView.findViewById<ImageView>(R.id.ad_icon)
            if (icon != null) {
                val adIcon = nativeAd.icon
                // An ad without an icon hides the icon view, but the view is still registered.
                if (adIcon == null) {
                    icon.visibility = View.GONE
                } else {
                    icon.setImageDrawable(adIcon.drawable)
                    icon.visibility = View.VISIBLE
                }
                adView.iconView = icon
            }

            // The ad is attached after all asset views are registered, so the NativeAdView uses
            // those views for clicks and impressions. Success is reported only on this path.
            adView.nativeAd = nativeAd
            callback?.onNativeAdLoaded()
        }
    }
}
