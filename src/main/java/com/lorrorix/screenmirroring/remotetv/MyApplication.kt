/*
 * Sets up the application process: it supplies ad unit ids, starts Adjust, loads and shows
 * app-open ads, measures the screen, prepares the mirror HTML page, creates the media HTTP server,
 * starts device discovery and tracks network availability. onCreate runs these steps in order. It
 * gets the window manager before computing density, and it reads the premium flag before the first
 * ad load. The default-network callback writes the networkAvailable flag that isNetworkAvailable
 * reads. Activity callbacks record the current activity, which the process ON_START observer hands
 * to AppOpenAdManager; that manager holds one ad, checks the shared isAdSuppressed flag and
 * reloads after each show.
 */
package com.lorrorix.screenmirroring.remotetv

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.alroren.core.AdManager
import com.alroren.core.BTBApp
import com.alroren.tools.universal.tv.remote.control.R
import com.connectsdk.discovery.DiscoveryManager
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.unity3d.services.ads.adunit.AdUnitActivity
import app.ads.AdRevenueTracker
import mirror.MirrorEvent
import app.server.HttpServerControl
import app.server.MediaHttpServer
import app.common.UrlBuilder
import app.util2.AppPrefs
import time.Clock
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.Optional
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * The class is its own ActivityLifecycleCallbacks and process lifecycle observer, and onCreate
 * registers it as both, so the callbacks below run only after that.
 */
class MyApplication : BTBApp(), Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Ad units are given as string resource ids, not strings; the Unity game id and the two flags
     * below are literal values.
     */
    override fun getAppOpenId(): Int { return R.string.open_ad_app_id }
    override fun getRewardedId(): Int { return R.string.admob_rewarded_ad }
    override fun getBannerId(): Int { return R.string.admob_collapsible_banner_id }
    override fun getNativeId(): Int { return R.string.admob_native_ad }
    override fun getUnityGameId(): String { return "1231254" }
    override fun isUnityTestMode(): Boolean { return false }
    override fun getInterstitialId(): Int { return R.string.admob_full_id }
    override fun isDebug(): Boolean { return false }

    /**
     * Reads an asset as UTF-8 line by line and joins the lines with no separator, so "a\nb" comes
     * back as "ab". An IOException, such as a missing asset, ends the reading and returns what was
     * read so far, which is empty if open itself fails.
     */
    fun readAssetText(context: Context, str: String): String {
        val sb = StringBuilder()
        try {
            val bufferedReader =
                BufferedReader(InputStreamReader(context.assets.open(str), StandardCharsets.UTF_8))
            while (true) {
                val readLine = bufferedReader.readLine() ?: break
                sb.append(readLine.toCharArray())
            }
            bufferedReader.close()
        } catch (unused: IOException) {
        }
        val sb2 = sb.toString()
        sb.setLength(0)
        return sb2
    }

    /**
     * Default-network callback that keeps the application's networkAvailable flag current; ab is
     * shared and starts true in registerNetworkCallback.
     */
    class NetworkStateCallback(
        private val ab: AtomicBoolean,
        private val application: MyApplication
    ) : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // compareAndSet lets only the first onAvailable after registration mark the network
            // available; later calls leave the flag to onCapabilitiesChanged and onLost.
            if (this.ab.compareAndSet(true, false)) {
                this.application.setNetworkAvailable(true)
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Any loss clears the flag, whatever earlier callbacks set.
            this.application.setNetworkAvailable(false)
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            // Starts from the stored flag, so without the internet capability the value is written
            // back unchanged.
            var isNetworkAvailable = this.application.isNetworkAvailable(application.applicationContext)
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                // With the internet capability present, the validated capability alone decides the new value.
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && !isNetworkAvailable) {
                    isNetworkAvailable = true
                } else if (!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && isNetworkAvailable) {
                    isNetworkAvailable = false
                }
            }
            this.application.setNetworkAvailable(isNetworkAvailable)
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
        }
    }

    private val useNewAds = true

    /**
     * Lock-free thread-safe collections, so different threads can add and take events and frames
     * without synchronising; frameQueue is a deque, so both ends can be used.
     */
    val eventQueue: ConcurrentLinkedQueue<MirrorEvent> = ConcurrentLinkedQueue<MirrorEvent>()
    val frameQueue = ConcurrentLinkedDeque<ByteArray>()

    /**
     * Read by showOnForeground, which skips the foreground ad while it is true; it starts false.
     */
    private val loadingFlag = AtomicBoolean(false)
    /**
     * Written from the connectivity callbacks and read through isNetworkAvailable, so it is held
     * in an atomic.
     */
    private val networkAvailable = AtomicBoolean(false)

    var adService: HttpServerControl? = null
    var densityDpi = 0
    var screenHeight = 0
    var screenWidth = 0
    private var windowManager: WindowManager? = null
    /**
     * Filled by loadMirrorPage during onCreate and null until then.
     */
    var mirrorPageHtml: String? = null
        private set


    private var appOpenAdManager: AppOpenAdManager? = null
    /**
     * The last activity that started while no app-open ad was showing; onMoveToForeground shows
     * the ad over it.
     */
    private var currentActivity: Activity? = null

    val dpi: Int
        get() = densityDpi

    /**
     * Uses the production environment with INFO logging; onActivityResumed and onActivityPaused
     * then report session state through Adjust.onResume and Adjust.onPause.
     */
    private fun initAdjust() {
        var appToken: String = getString(R.string.adjust_app_token)
        var environment: String = AdjustConfig.ENVIRONMENT_PRODUCTION
        val config: AdjustConfig = AdjustConfig(this@MyApplication, appToken, environment)
        config.setLogLevel(LogLevel.INFO)
        Adjust.initSdk(config)
    }



    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }
    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityStarted(activity: Activity) {
        // While an app-open ad is showing, its own full-screen activity starts; skipping the
        // update then keeps currentActivity on the app's screen.
        if (this.appOpenAdManager == null || !this.appOpenAdManager!!.isShowing) {
            this.currentActivity = activity
        }
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onCreate() {
        super.onCreate()
        initAdjust()
        // Read before appOpenAdManager is created, so for a premium user loadAd returns at once
        // and no ad is requested.
        isAdSuppressed = AppPrefs.INSTANCE.isPremium(
            applicationContext
        )
        this.registerActivityLifecycleCallbacks(this)
        instance = this
        // The observer is added before appOpenAdManager is assigned; onMoveToForeground checks the
        // manager for null, so a start event seen before the next line does nothing.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        appOpenAdManager = AppOpenAdManager(false)
        appOpenAdManager?.loadAd(this)
        // Address resolution is wrapped so that a failure is only printed and the rest of start-up
        // (screen metrics, server, discovery, network callback) still runs.
        try {
            UrlBuilder.greetingMessage = getString(R.string.greeting_msg)
            UrlBuilder.address = UrlBuilder.resolveAddress(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val realMetrics = Point()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // getRealSize gives the full display size without subtracting system decorations, in the
        // orientation current at start-up.
        windowManager?.defaultDisplay?.getRealSize(realMetrics)
        screenWidth = realMetrics.x
        screenHeight = realMetrics.y
        // Depends on windowManager from the lines above and reads the same default display.
        densityDpi = computeDensityDpi()
        loadMirrorPage(this.applicationContext)
        this.adService = MediaHttpServer.createDefault()
        // init must come before getInstance; the pairing level is set before start so that
        // discovery runs with it.
        DiscoveryManager.init(applicationContext)
        DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON
        DiscoveryManager.getInstance().start()
        // Registered last; until the first callback arrives, networkAvailable stays false.
        registerNetworkCallback()
    }
    /**
     * Replaces the MSG_NO_MJPEG_SUPPORT placeholder with the localised message, then removes every
     * "id=mjk" and "id=pmjk", so "<img id=mjk src=x>" becomes "<img  src=x>". An unreadable asset
     * yields an empty page.
     */
    fun loadMirrorPage(context: Context) {
        var o: String = readAssetText(context, "mirror/index_mirror.html")
        o = o.replace(Regex("MSG_NO_MJPEG_SUPPORT"), context.getString(R.string.html_no_mjpeg_support))
        this.mirrorPageHtml = o
        this.mirrorPageHtml = this.mirrorPageHtml?.replace(Regex("id=mjk"), "")
        this.mirrorPageHtml = this.mirrorPageHtml?.replace(Regex("id=pmjk"), "")
    }

    /**
     * Ignores context and reports the callback-maintained flag, so it is false until the default
     * network callback reports a network.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        return networkAvailable.get()
    }

    /**
     * Queries the mobile and then the Wi-Fi NetworkInfo directly, independent of networkAvailable;
     * other transports such as Ethernet give false, and any exception is printed and gives false.
     */
    fun isConnected(context: Context): Boolean {
        return try {
            val connectivityManager = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (networkInfo != null && networkInfo.state == NetworkInfo.State.CONNECTED) {
                true
            } else {
                val networkInfo2 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                if (networkInfo2 == null || networkInfo2.state != NetworkInfo.State.CONNECTED) false else true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun shouldHideAds(): Boolean {
        return isAdSuppressed
    }

    fun setNetworkAvailable(available: Boolean) {
        networkAvailable.set(available)
    }

    /**
     * When the manager is null nothing happens and the listener is not called.
     */
    fun showAppOpenAd(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        if (appOpenAdManager != null) appOpenAdManager!!.showAd(
            activity,
            onShowAdCompleteListener
        )
    }

    /**
     * Called once the app-open flow ends: after dismissal, after a failed show, or at once when no
     * ad is ready.
     */
    interface OnShowAdCompleteListener {
        fun onAdComplete()

    }

    /**
     * Used when nothing has to wait for the ad, as in showOnForeground.
     */
    class EmptyAdCompleteListener : OnShowAdCompleteListener {
        override fun onAdComplete() {
        }
    }

    /**
     * Holds at most one loaded app-open ad and its load time; loadAd fills it, and showAd uses it,
     * sets it back to null and starts the next load. skipAds blocks showing only, not loading.
     */
    inner class AppOpenAdManager(private val skipAds: Boolean = false) {
        private var isLoading = false
        private var appOpenAd: AppOpenAd? = null
        private var loadTime: Long = 0
        /**
         * Read by onActivityStarted; set just before show and cleared in the dismiss and failure
         * callbacks.
         */
        var isShowing: Boolean = false

        fun isAdAvailable(): Boolean {
            if (isAdSuppressed) return false
            // An ad loaded four or more hours ago counts as unavailable, and loadAd then replaces
            // it.
            return appOpenAd != null && this.isLoadedWithin(4L)
        }

        fun isLoadedWithin(hours: Long): Boolean {
            val current: Long = Clock.currentTimeMillis()
            val diff = current - loadTime
            // Example: for 4 hours the limit is 4 * 3600 * 1000 = 14,400,000 ms, so an ad loaded
            // 14,000,000 ms ago is still fresh and one loaded 14,500,000 ms ago is not.
            return diff < hours * 3600 * 1000
        }

        /**
         * The guards keep to one request at a time and make none while ads are suppressed or a
         * fresh ad is held.
         */
        fun loadAd(context: Context) {
            if (isAdSuppressed) return
            if (this.isLoading) return
            if (this.isAdAvailable()) return
            val adUnitId: String = getString(R.string.open_ad_app_id)
            // Set before the asynchronous load so that a second call before the callback returns
            // early; both callbacks clear it.
            this.isLoading = true
            val request: AdRequest = AdRequest.Builder().build()
            AppOpenAd.load(
                context, adUnitId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        this@AppOpenAdManager.appOpenAd = ad
                        this@AppOpenAdManager.isLoading = false
                        this@AppOpenAdManager.loadTime = Clock.currentTimeMillis()
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // On failure appOpenAd keeps its old value and no retry is made here; the
                        // next showAd or loadAd call tries again.
                        this@AppOpenAdManager.isLoading = false
                    }
                })
        }

        /**
         * Foreground entry point: passes a listener that does nothing and returns while
         * loadingFlag is set.
         */
        fun showOnForeground(activity: Activity) {
            if (loadingFlag.get()) return
            this.showAd(activity, EmptyAdCompleteListener())
        }

        fun showAd(activity: Activity, listener: OnShowAdCompleteListener) {
            if (this.skipAds) return
            if (this.isShowing) return
            // With no fresh ad the listener is told at once, so the caller continues without
            // waiting, and a load starts for next time.
            if (!this.isAdAvailable()) {
                listener.onAdComplete()
                this.loadAd(activity)
                return
            }

            // Revenue from each paid event of this ad goes to AdRevenueTracker.
            appOpenAd?.setOnPaidEventListener { adValue: AdValue -> AdRevenueTracker.trackAppOpenAdRevenue(appOpenAd, adValue) }

            appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // A shown ad is used once, so it is dropped and a new load starts, both here
                    // and on a failed show.
                    appOpenAd = null
                    isShowing = false
                    AdManager.onAppOpenAdDismissed()
                    listener.onAdComplete()
                    loadAd(activity)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    appOpenAd = null
                    isShowing = false
                    listener.onAdComplete()
                    loadAd(activity)
                }

                override fun onAdShowedFullScreenContent() {
                }
            }
            // Set before show so that onActivityStarted, fired for the ad's activity, does not
            // record that activity, and repeated showAd calls return early.
            this.isShowing = true
            appOpenAd?.show(activity)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() { // Show the ad (if available) when the app moves to foreground.
        try {
            // foregroundState starts at 0, so this returns until it holds STATE_FOREGROUND (8).
            if (foregroundState.get() != STATE_FOREGROUND) return
            val currentActivity = currentActivity
            // The ad libraries' own activities are skipped so that an app-open ad is not stacked
            // on another ad.
            if (currentActivity is AdActivity) return
            if (currentActivity is AdUnitActivity) return
            if (currentActivity == null) return
            if (appOpenAdManager == null) return
            appOpenAdManager!!.showOnForeground(currentActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * windowManager must be set first; otherwise getMetrics is not called and the densityDpi of an
     * unfilled DisplayMetrics is returned.
     */
    private fun computeDensityDpi(): Int {
        val realMetrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(realMetrics)
        return realMetrics.densityDpi
    }

    @SuppressLint("MissingPermission")
    private fun registerNetworkCallback() {
        // The callback is registered only when the connectivity service exists; the fresh
        // AtomicBoolean(true) lets the first onAvailable mark the network available.
        Optional.ofNullable(getSystemService(ConnectivityManager::class.java))
            .ifPresent(
                DefaultNetworkRegistrar(AtomicBoolean(true), this@MyApplication)
            )
    }


    /**
     * Function object that Optional.ifPresent calls with the connectivity manager; it registers a
     * NetworkStateCallback for the system default network.
     */
    class DefaultNetworkRegistrar(
        private val ab: AtomicBoolean,
        private val application: MyApplication
    ) : (ConnectivityManager) -> Unit {
        override fun invoke(cm: ConnectivityManager) {

            cm.registerDefaultNetworkCallback(NetworkStateCallback(ab, application))
        }
    }



    companion object {
        val initialCounter = 0
        private val initialFlag = false
        /**
         * Backs isAdSuppressed; it is atomic so every thread sees the latest premium state.
         */
        private val adShownFlag = AtomicBoolean(initialFlag)

        const val APP_TAG: String = "REMOTE_TV"

        /**
         * Its initial value 0 matches none of the STATE constants below.
         */
        @JvmStatic
        val foregroundState = AtomicInteger(initialCounter)

        @JvmStatic
        val STATE_LAUNCH = 1
        @JvmStatic
        val STATE_BACKGROUND = 2
        @JvmStatic
        val STATE_FOREGROUND = 8

        /**
         * The exit confirmation offers its "do not show again" row, whose choice
         * AppPrefs.shouldShowDialogExit reads back.
         */
        @JvmStatic
        val isDoNotShowOptionEnabled: Boolean = true

        /**
         * The player goes on to the next item of its queue when one ends, as the queue sheet's
         * autoPlay default does.
         */
        @JvmStatic
        val isAutoPlayNext: Boolean = true

        /* Whether the app is in debug mode */
        @JvmStatic
        val isDebugEnabled: Boolean = false

        /* If true (premium), app will not show ads */
        @JvmStatic
        var isAdSuppressed: Boolean
            get() = adShownFlag.get()
            set(isAdSuppressed) {
                adShownFlag.set(isAdSuppressed)
            }

        /**
         * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: MyApplication
            private set

        /** Whether the paywalls may close at once; nothing turns it on, so their countdown runs. */
        @JvmStatic
        fun skipIapCountdown(): Boolean = false

        /** App settings the paywalls read; none is set, so each keeps its default. */
        @JvmStatic
        val appConfig = AppConfig()
    }

    class AppConfig {
        /** Whether a paywall is ready to close without its opening animation; it is not. */
        fun isIapReadyImmediately(): Boolean = false
    }
}
