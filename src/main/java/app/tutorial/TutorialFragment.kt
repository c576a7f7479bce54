/*
 * Shows a three-page first-run tutorial and then leaves it for the main remote screen, sometimes
 * by way of a purchase screen. setupData installs the pager adapter and a page callback that, for
 * positions 0 to 2, shows or hides the navigation buttons and rewrites the headline and body text.
 * initViews wires those buttons, which are the only way to change pages because swiping is turned
 * off. Both Get Start and Skip end in finishTutorial, which runs the dismissDialog routing before
 * recording that the tutorial is done. A native ad is loaded below the pages unless a remote flag
 * or ad suppression turns it off.
 */
package app.tutorial

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.viewpager2.widget.ViewPager2
import app.adapter.TabPagerAdapter
import app.ads.AnalyticsHelper
import app.ads.RemoteConfig
import app.ads3.hide
import app.ads3.makeInvisible
import app.ads3.setOnSafeClickListener
import app.ads3.show
import app.ads3.RemoteConfigKt.shouldShowNativeAdsIntro
import app.binding.FirstOpenTutorialBinding
import app.browser.BaseFragment
import app.cast.MainRemoteFragment
import app.iap.IAPUnlockFeaturesFragment
import app.util2.AppPrefs
import com.alroren.tools.universal.tv.remote.control.R
import com.lorrorix.screenmirroring.remotetv.MyApplication
import com.lorrorix.screenmirroring.remotetv.base.BaseActivity
import ui.nativead.NativeAdPlacer

class TutorialFragment : BaseFragment<FirstOpenTutorialBinding>(FirstOpenTutorialBinding::inflate) {
    override fun initViews() {
        binding.indicator.attachTo(binding.viewPager)
        binding.btnGetStart.setOnSafeClickListener {
            finishTutorial()
        }
        // Skip records a separate skip flag before taking the shared finish path, so it leaves one
        // more preference behind than Get Start.
        binding.btnSkip.setOnSafeClickListener {
            AppPrefs.INSTANCE.markSkipOpenTutorial()
            finishTutorial()
        }

        // Next and Previous move one page by changing currentItem; onPageSelected hides Next on
        // the last page and Previous on the first.
        binding.btnNext.setOnSafeClickListener {
            binding.viewPager.currentItem += 1
        }

        binding.btnPrevious.setOnSafeClickListener {
            binding.viewPager.currentItem -= 1
        }
    }


    override fun dismissDialog(shouldDismiss: Boolean) {
        super.dismissDialog(shouldDismiss)
        // The main screen is shown directly when ads are suppressed, on first open, or when the
        // current millisecond count is odd; otherwise the purchase screen comes first. Outside
        // first open and suppression, clock parity splits the two routes: a time ending in 7 goes
        // straight to main, one ending in 8 goes to the paywall.
        if (MyApplication.isAdSuppressed || AppPrefs.INSTANCE.isFirstOpen() || System.currentTimeMillis() % 2 != 0L) {
            replaceFragmentInActivity(
                MainRemoteFragment(),
                R.id.main_container, MainRemoteFragment.TAG, false
            )
        } else {
            // The paywall closes after this screen has left the activity, so its callback goes
            // through the activity held now.
            val host = activity as? BaseActivity<*>
            replaceFragmentInActivity(
                IAPUnlockFeaturesFragment.newInstance(autoClose = true) {
                    // host is null if the fragment was not attached to a BaseActivity, and in that
                    // case closing the paywall does not open the main screen.
                    host?.replaceFragment(
                        MainRemoteFragment(),
                        R.id.main_container, MainRemoteFragment.TAG
                    )
                },
                R.id.main_container, MainRemoteFragment.TAG, false
            )
        }
    }

    override fun setupData() {
        binding.viewPager.adapter = TabPagerAdapter(this)
        // Keeps up to two pages on each side alive, so with three pages all of them stay created
        // while moving between them.
        binding.viewPager.offscreenPageLimit = 2
        // With swiping off, page changes come only from the buttons and from the resume jump at
        // the end of setupData.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The cases below cover positions 0 to 2 only; any other position would update the
            // buttons and keep the previous text.
            override fun onPageSelected(position: Int) {
                // Show button Get Start / Hide
                if (position == 2) {
                    binding.btnGetStart.show()
                } else {
                    binding.btnGetStart.hide()
                }

                // Show button Previous / Hide
                if (position == 0) {
                    binding.btnPrevious.hide()
                } else {
                    binding.btnPrevious.show()
                }

                // Show button Next / Hide
                if (position == 2) {
                    binding.btnNext.hide()
                } else {
                    binding.btnNext.show()
                }

                when (position) {
                    0 -> {
                        binding.tvContent.hide()
                        // Page 0 builds its emphasis from HTML bold tags, so only the marked parts
                        // are bold, while pages 1 and 2 make the whole headline bold through
                        // setTypeface.
                        binding.tvBold.text = HtmlCompat.fromHtml(
                            String.format(
                                "<b>${getString(R.string.remote_control)}</b><br/>${getString(R.string.text_for)} <b>${getString(R.string.all_tv)}</b>"
                            ),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                        // Reassigning layoutParams, rather than only changing them in place, makes
                        // the view request a new layout so the margin takes effect. Page 0, where
                        // the body text is hidden, gets the larger 24sdp gap; pages 1 and 2 use
                        // 4sdp.
                        binding.tvBold.layoutParams = (binding.tvBold.layoutParams as ConstraintLayout.LayoutParams).apply {
                            bottomMargin = resources.getDimensionPixelSize(R.dimen._24sdp)
                        }
                    }
                    1 -> {
                        binding.tvContent.show()
                        binding.tvContent.text = getString(R.string.support_almost_tv_devices)
                        binding.tvBold.text = getString(R.string.connect_all_tv)
                        binding.tvBold.setTypeface(binding.tvBold.typeface, Typeface.BOLD)

                        binding.tvBold.layoutParams = (binding.tvBold.layoutParams as ConstraintLayout.LayoutParams).apply {
                            bottomMargin = resources.getDimensionPixelSize(R.dimen._4sdp)
                        }
                    }
                    2 -> {
                        binding.tvContent.show()
                        binding.tvContent.text = getString(R.string.one_tap_to_connect)
                        binding.tvBold.text = getString(R.string.cast_app_and_files)
                        binding.tvBold.setTypeface(binding.tvBold.typeface, Typeface.BOLD)

                        binding.tvBold.layoutParams = (binding.tvBold.layoutParams as ConstraintLayout.LayoutParams).apply {
                            bottomMargin = resources.getDimensionPixelSize(R.dimen._4sdp)
                        }
                    }
                }
            }
        })

        // Sets the page 0 headline straight away with the same markup as case 0, so the text is in
        // place before any onPageSelected call.
        binding.tvBold.text = HtmlCompat.fromHtml(
            String.format(
                "<b>${getString(R.string.remote_control)}</b><br/>${getString(R.string.text_for)} <b>${getString(R.string.all_tv)}</b>"
            ),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // The ad slot is made invisible when the remote config turns intro ads off or ads are
        // suppressed. Otherwise a native ad with media is loaded into the container, with the
        // shimmer layout passed alongside it.
        if (!shouldShowNativeAdsIntro(RemoteConfig.instance) || MyApplication.isAdSuppressed) {
            binding.nativeAds.root.makeInvisible()
        } else {
            NativeAdPlacer.loadInflatedWithShimmer(
                activity,
                R.layout.native_ads_scale_height,
                binding.nativeAds.shimmerLayout,
                binding.nativeAds.container,
                withMedia = true,
                adUnit = getString(R.string.intro_native_id)
            )
        }

        // A user whose tutorial is already marked done starts on the third tab without animation;
        // the jump fires onPageSelected for that page, which sets its buttons and text.
        if (AppPrefs.INSTANCE.isIntroTutorialDone()) {
            binding.viewPager.setCurrentItem(TabPagerAdapter.THIRD_TAB, false)
        }
    }

    override fun setupListeners() {
        AnalyticsHelper.logger.logEvent("frag_first_open_tutorial")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to container and stores the result in binding, which
        // initViews, setupData and the page callback all read.
        binding = FirstOpenTutorialBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun finishTutorial() {
        // dismissDialog runs its routing checks before markIntroTutorialDone writes its flag.
        dismissDialog(false)
        AppPrefs.INSTANCE.markIntroTutorialDone()
    }
}
