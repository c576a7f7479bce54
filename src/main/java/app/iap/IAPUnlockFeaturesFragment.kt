/*
 * Shows a paywall that plays a looping intro video, auto-scrolls a carousel of features and lets
 * the user pick a yearly, monthly or lifetime plan, which is then bought through IAPController.
 * setupData registers this fragment as a purchase callback, builds the carousel and the player,
 * fills in the prices and schedules the close button, while initViews wires the clicks. Closing
 * through the close icon or back navigation is gated by closeReady, which several timers and
 * conditions set. A granted purchase pops the fragment directly. Instances come from newInstance
 * so that callback and autoClose are set, and onDestroy unregisters the callback and releases the
 * player.
 */
package app.iap

import android.annotation.SuppressLint
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.adapter.VipFeatureAdapter
import app.adapter.VipFeatureItem
import app.ads.AnalyticsHelper
import app.ads.RemoteConfig
import app.ads3.RemoteConfigKt.getTimeShowCloseIap
import app.ads3.makeInvisible
import app.ads3.setOnSafeClickListener
import app.ads3.show
import app.ads3.RemoteConfigKt.shouldShowIapOnDiscount
import app.binding.FragIapUnlockFeaturesBinding
import app.browser.BaseFragment
import app.surface.SurfaceCallback
import com.bekawestberg.loopinglayout.library.LoopingLayoutManager
import com.alroren.tools.universal.tv.remote.control.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.lorrorix.screenmirroring.remotetv.MyApplication
import iap.IAPController
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Receives purchase results as an IAPController.PurchaseCallback, registered in setupData and
 * removed in onDestroy.
 */
class IAPUnlockFeaturesFragment : BaseFragment<FragIapUnlockFeaturesBinding>(FragIapUnlockFeaturesBinding::inflate), IAPController.PurchaseCallback{
    /**
     * Set only through newInstance; whether it fires on close or on a granted purchase depends on
     * autoClose.
     */
    private var callback: (() -> Unit)? = null
    private var player: ExoPlayer? = null
    /**
     * Records that onPause paused the video, so that onResume restarts playback only after a real
     * pause.
     */
    private val pausedFlag = AtomicBoolean(false)
    private var adapter: VipFeatureAdapter? = null
    /**
     * Loop condition for autoScrollFeaturesList; a touch clears it and the next idle scroll state
     * sets it again.
     */
    private var autoScrolling = true
    /**
     * closeFragment does nothing until this is true; it never goes back to false in this class.
     */
    val closeReady = AtomicBoolean(false)
    /**
     * With a 5 px step every 25 ms, the carousel moves about 200 px per second in the positive
     * horizontal direction.
     */
    private val scrollDelayMs = 25L
    private val scrollStepPx = 5
    private val scrollDirection = 1
    /**
     * YEAR is the starting plan, so a first tap on the yearly row returns early in selectPlan.
     */
    private var selectedPlan: PlanType = PlanType.YEAR
    private var dismissRequested = false
    /**
     * With autoClose the callback fires on every close and on a granted purchase; without it, it
     * fires only on a close through the discount path.
     */
    private var autoClose :Boolean = false
    override fun initViews() {
        with(binding){
            btnMute.setOnClickListener { onVolumeClicked(it) }
            llIapYearly.setOnSafeClickListener {
                selectPlan(PlanType.YEAR)
            }

            llIapLifetime.setOnSafeClickListener {
                selectPlan(PlanType.LIFETIME)
            }

            llIapMonthly.setOnSafeClickListener {
                selectPlan(PlanType.MONTH)
            }

            ivClose.setOnSafeClickListener {
                closeFragment()
            }

            // Launches the flow for the selected plan and logs an event with the enum name, for
            // example "click_buy_iap_video_YEAR"; nothing happens while the fragment has no
            // activity.
            btnStart.setOnSafeClickListener {
                activity?.let {
                    when (selectedPlan) {
                        PlanType.YEAR -> IAPController.getInstance().launchYearlyPlan(it)
                        PlanType.MONTH -> IAPController.getInstance().launchMonthlyPlan(it)
                        PlanType.LIFETIME -> IAPController.getInstance().launchLifetimePurchase(it)
                    }
                    AnalyticsHelper.logEvent("click_buy_iap_video_${selectedPlan}")
                }
            }
        }
        scrollToBuyButton()
    }

    /**
     * Pops the back stack directly, bypassing the closeReady gate and the ad shown by
     * popBackStackWithAd.
     */
    override fun onPremiumGranted() {
        activity?.supportFragmentManager?.popBackStack()
        if (autoClose){
            callback?.invoke()
        }
    }
    /**
     * Returns eight items, the same four features twice; setUpVipFeature calls it twice, so the
     * carousel holds sixteen.
     */
    private fun buildFeatureItems(): ArrayList<VipFeatureItem> {
        val items = arrayListOf<VipFeatureItem>()

        items.add(
            VipFeatureItem(
                R.drawable.ic_hd_iap_features,
                getString(R.string.highest_casting_quality)
            )
        )
        items.add(
            VipFeatureItem(
                R.drawable.ic_tv_iap_features,
                getString(R.string.unlimited_channel)
            )
        )
        items.add(
            VipFeatureItem(
                R.drawable.ic_unlock_iap_features,
                getString(R.string.unlock_premium_feature)
            )
        )
        items.add(VipFeatureItem(R.drawable.ic_remove_ads_iap_features, getString(R.string.ads_free)))

        items.add(VipFeatureItem(R.drawable.ic_hd_iap_features, getString(R.string.highest_casting_quality)))
        items.add(VipFeatureItem(R.drawable.ic_tv_iap_features, getString(R.string.unlimited_channel)))
        items.add(VipFeatureItem(R.drawable.ic_unlock_iap_features, getString(R.string.unlock_premium_feature)))
        items.add(VipFeatureItem(R.drawable.ic_remove_ads_iap_features, getString(R.string.ads_free)))
        return items
    }

    /**
     * Lifetime shows the one-time-purchase text and hides tvDontNeedPay; subscriptions show the
     * free-trial label only when IAPController reports isPurchaseReady.
     */
    private fun updatePlanTexts() {
        if (selectedPlan == PlanType.LIFETIME) {
            binding.tvRenew.text = context?.getString(R.string.one_time_purchase)
            binding.tvStart.text = context?.getString(R.string.tv_continue)
            binding.tvDontNeedPay.makeInvisible()
        } else {
            binding.tvRenew.text = context?.getString(R.string.subscription_is_optional)
            if (IAPController.getInstance().isPurchaseReady) {
                binding.tvDontNeedPay.show()
                binding.tvStart.text = context?.getString(R.string.start_3day_free)
            } else {
                binding.tvDontNeedPay.makeInvisible()
                binding.tvStart.text = context?.getString(R.string.tv_continue)
            }
        }
    }

    private fun closeFragment() {
        // Closing is ignored until closeReady is set. The countdown, showCloseButton,
        // skipIapCountdown or a plan change while ads are suppressed can each set it.
        if (closeReady.get()) {
            dismissRequested = true
            // When the discount config is on, the fragment pops at once with no ad; otherwise
            // popBackStackWithAd handles leaving.
            if (shouldShowIapOnDiscount(RemoteConfig.instance)) {
                activity?.supportFragmentManager?.popBackStack()
                if (!autoClose){
                    callback?.invoke()
                }
            } else {
                popBackStackWithAd()
            }
            // Runs after either branch, so with autoClose the callback fires once whichever way
            // the fragment closed.
            if (autoClose){
                callback?.invoke()
            }
        }
    }

    /**
     * If the buy button lies within 150 px of the screen bottom after layout, it scrolls so the
     * button ends 150 px above it; with a height of 2000 and the button at y 1900, 1900 > 1850, so
     * the view scrolls to y 50 over 1500 ms after a 500 ms wait.
     */
    private fun scrollToBuyButton() {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val heightScreen = displayMetrics.heightPixels

        binding.btnStart.getViewTreeObserver()?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val location = IntArray(2)
                binding.btnStart.getLocationOnScreen(location)

                // Removing the listener on the first layout pass makes the measurement and scroll
                // run only once.
                binding.btnStart.getViewTreeObserver()?.removeGlobalOnLayoutListener(this)
                try {
                    if (location[1] > heightScreen - 150) {
                        binding.scrollView.post(Runnable {
                            // Both isAdded checks guard against touching the binding after the
                            // fragment is detached during the post and the delay.
                            if (isAdded) {
                                Handler(Looper.getMainLooper()).postDelayed({
                                    if (isAdded) {
                                        binding.scrollView.smoothScrollTo(
                                            0, location[1] - heightScreen + 150,
                                            1500
                                        )
                                    }
                                }, 500)
                            }
                        })
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * With skipIapCountdown the close icon becomes usable at once; otherwise the countdown starts
     * after tvTimer is laid out.
     */
    fun checkVipStatus() {
        if (MyApplication.skipIapCountdown()) {
            closeReady.set(true)
            if (isAdded) {
                binding.ivClose.visibility = View.VISIBLE
                binding.tvTimer.visibility = View.GONE
            }
            return
        }
        binding.tvTimer.post { startCountdown() }
    }

    private fun startCountdown() {
        binding.tvTimer.text = String.format(Locale.ENGLISH, "%d", 3)
        // The first tick comes at about 3100 ms left and shows 3, then about 2110 shows 2, 1120
        // shows 1 and 130 shows 0, because of integer division; onFinish then enables closing.
        object : CountDownTimer(3100, 990) {
            override fun onTick(millisUntilFinished: Long) {
                if (isAdded) {
                    binding.tvTimer.text = String.format(Locale.ENGLISH, "%d", millisUntilFinished / 1000)
                }
            }

            override fun onFinish() {
                // Set before the isAdded check, so closing is allowed even if the views cannot be
                // updated.
                closeReady.set(true)
                if (isAdded) {
                    binding.tvTimer.visibility = View.GONE
                    binding.ivClose.visibility = View.VISIBLE
                }
            }
        }.start()
    }

    @SuppressLint("SetTextI18n")
    override fun setupData() {
        // Registering first means a purchase result can reach onPremiumGranted while the rest of
        // the screen is still being set up.
        IAPController.getInstance().addCallback(this)
        setUpVipFeature()
        setUpPlayer()
        // Sale-eligible users see the active prices; the others see the regular ones.
        if (IAPController.getInstance().isSaleEligible) {
            binding.tvPriceYearly.text = IAPController.getInstance().activeSubsYearlyPriceByCode
            binding.tvPriceMonthly.text = IAPController.getInstance().activeSubsMonthlyPriceByCode
            binding.tvLifetimeCost.text = IAPController.getInstance().activeLifetimePriceByCode
        } else {
            binding.tvPriceYearly.text = IAPController.getInstance().subsYearlyPriceByCode
            binding.tvPriceMonthly.text = IAPController.getInstance().subsMonthlyPriceByCode
            binding.tvLifetimeCost.text = IAPController.getInstance().lifetimePriceByCode
        }

        binding.tvYearlyPerWeek.text = IAPController.getInstance().subsYearlyPricePerWeek + "/" + context?.getString(R.string.week)
        binding.tvMonthlyPerWeek.text = IAPController.getInstance().subsWeeklyPrice + "/" + context?.getString(R.string.week)
        updatePlanTexts()

        binding.btnStart.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_zoom))

        // The delay comes from remote config and runs apart from the countdown, so whichever
        // finishes first enables closing.
        handler.postDelayed({ showCloseButton() }, getTimeShowCloseIap(RemoteConfig.instance))
    }

    private fun showCloseButton() {
        // Once detached, the method returns without setting closeReady.
        if (!isAdded) {
            return
        }
        closeReady.set(true)
        binding.ivClose.show()
    }

    private fun setUpPlayer() {
        // The player uses the application instance as its context; onDestroy releases it.
        player = ExoPlayer.Builder((MyApplication.instance)).build()
        val videoUri = Uri.parse("android.resource://${MyApplication.instance.packageName}/${R.raw.vip_intro}")
        // SurfaceCallback handles a surface created later, while the check below attaches one that
        // is already valid.
        binding.surfaceView.holder?.addCallback(SurfaceCallback(MyApplication.instance,player))
        binding.surfaceView.holder?.surface?.let {
            if (it.isValid) {
                player?.setVideoSurface(it)
            }
        }
        val mediaItem = MediaItem.fromUri(videoUri)
        player?.setMediaItem(mediaItem)
        player?.prepare()
        player?.playWhenReady = true
        // REPEAT_MODE_ONE replays the intro video without end.
        player?.repeatMode = Player.REPEAT_MODE_ONE
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setUpVipFeature() {
        adapter = VipFeatureAdapter()
        val data: MutableList<VipFeatureItem> = arrayListOf()
        data.addAll(buildFeatureItems())
        data.addAll(buildFeatureItems())
        binding.rvVipFeature.apply {
            // The looping layout manager lets the list wrap around instead of stopping at the last
            // item.
            layoutManager = LoopingLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@IAPUnlockFeaturesFragment.adapter
        }
        adapter?.submitList(data)

        binding.rvVipFeature.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Starts a new scroll loop only after a touch stopped the previous one; setting
                // autoScrolling first keeps a second idle event from starting another loop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !autoScrolling) {
                    autoScrolling = true
                    lifecycleScope.launch { autoScrollFeaturesList() }
                }
            }
        })

        // A touch stops the auto scroll and consumes the down event
        binding.rvVipFeature.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                autoScrolling = false
                true
            } else {
                false
            }
        })

        // The loop runs in lifecycleScope, so it is cancelled along with the fragment's lifecycle.
        lifecycleScope.launch { autoScrollFeaturesList() }
    }

    /**
     * Every 25 ms, moves 5 px forward when the list can scroll that way, and exits once
     * autoScrolling is false.
     */
    private suspend fun autoScrollFeaturesList() {
        while (autoScrolling) {
            if (binding.rvVipFeature.canScrollHorizontally(scrollDirection)) {
                binding.rvVipFeature.smoothScrollBy(scrollStepPx, 0)
            }
            delay(scrollDelayMs)
        }
    }

    /**
     * Reselecting the current plan returns early; otherwise it clears the old row's highlight
     * before marking the new one, then refreshes the texts.
     */
    private fun selectPlan(plan: PlanType) {
        if (selectedPlan == plan) {
            return
        }

        when (selectedPlan) {
            PlanType.YEAR -> {
                binding.llIapYearly.setBackgroundResource(R.drawable.bg_iap_unlock_features_not_selected)
                binding.ivCheckYear.setImageResource(R.drawable.ic_unlock_features_not_checked)
            }

            PlanType.LIFETIME -> {
                binding.ivCheckLifetime.setImageResource(R.drawable.ic_unlock_features_not_checked)
                binding.llIapLifetime.setBackgroundResource(R.drawable.bg_iap_unlock_features_not_selected)
            }

            PlanType.MONTH -> {
                binding.llIapMonthly.setBackgroundResource(R.drawable.bg_iap_unlock_features_not_selected)
                binding.ivCheckMonth.setImageResource(R.drawable.ic_unlock_features_not_checked)
            }
        }

        when (plan) {
            PlanType.YEAR -> {
                binding.ivCheckYear.setImageResource(R.drawable.ic_unlock_features_checked)
                binding.llIapYearly.setBackgroundResource(R.drawable.bg_iap_unlock_features)
            }

            PlanType.LIFETIME -> {
                binding.ivCheckLifetime.setImageResource(R.drawable.ic_unlock_features_checked)
                binding.llIapLifetime.setBackgroundResource(R.drawable.bg_iap_unlock_features)
            }

            PlanType.MONTH -> {
                binding.ivCheckMonth.setImageResource(R.drawable.ic_unlock_features_checked)
                binding.llIapMonthly.setBackgroundResource(R.drawable.bg_iap_unlock_features)
            }
        }

        selectedPlan = plan
        updatePlanTexts()
        // When ads are suppressed, choosing another plan also makes the screen closable.
        if (MyApplication.isAdSuppressed) {
            closeReady.set(true)
        }
    }

    /**
     * Any volume other than exactly 1 counts as muted, so the tap sets it to full volume with the
     * unmuted icon.
     */
    private fun onVolumeClicked(view: View) {
        if (player?.volume == 1f) {
            binding.btnMute.setImageResource(R.drawable.ic_volume_mute_feature)
            player?.volume = 0f
        } else {
            binding.btnMute.setImageResource(R.drawable.ic_volume_feature)
            player?.volume = 1f
        }
    }

    /**
     * Back navigation goes through closeFragment, so the same closeReady gate and close path
     * apply.
     */
    override fun popBackStack() {
        closeFragment()
    }

    override fun setupListeners() {
        AnalyticsHelper.logEvent("frag_iap_unlock_features")
    }


    /**
     * Each cleanup step has its own try, so a failure in one shimmer does not skip unregistering
     * the callback or releasing the player.
     */
    override fun onDestroy() {
        try {
            binding.shimmerSave.stopShimmer()
            binding.shimmerSave.hideShimmer()
            binding.shimmerSave.clearAnimation()
        } catch (_: Exception) {
        }
        try {
            binding.shimmerStart.stopShimmer()
            binding.shimmerStart.hideShimmer()
            binding.shimmerStart.clearAnimation()
        } catch (_: Exception) {
        }
        try {
            IAPController.getInstance().removeCallback(this)
            player?.stop()
            player?.release()
            // Clearing the reference makes later player calls through the safe calls do nothing.
            player = null
        } catch (_: Exception) {
        }
        super.onDestroy()
    }

    override fun onPause() {
        player?.pause()
        pausedFlag.set(true)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // compareAndSet clears the flag as it reads it, so playback resumes only once per pause.
        if (pausedFlag.compareAndSet(true, false)) {
            player?.play()
        }
    }

    enum class PlanType { YEAR, MONTH, LIFETIME }

    override fun onPremiumRevoked() {
    }

    companion object {
        /**
         * Sets callback and autoClose on the new instance and returns it.
         */
        fun newInstance(autoClose: Boolean = false, callback: () -> Unit): IAPUnlockFeaturesFragment {
            val fragment = IAPUnlockFeaturesFragment()
            fragment.callback = callback
            fragment.autoClose = autoClose
            return fragment
        }
    }
}
