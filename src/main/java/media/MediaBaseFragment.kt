package media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.browser.BaseFragment
import com.alroren.tools.universal.tv.remote.control.R
import com.lorrorix.screenmirroring.remotetv.MyApplication
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel.ModelType

/**
 * Base of the media list screens: one media type, kept in the arguments, and the order in which a
 * screen sets itself up (screen view, views, adapter, native ad, events). Back shows an
 * interstitial first, except for VIP users.
 */
abstract class MediaBaseFragment<VB : ViewBinding>(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BaseFragment<VB>(inflate) {

    val modelType: ModelType
        get() = ModelType.fromNumberValue(arguments?.getInt(KEY_MODEL_TYPE, -1) ?: -1)

    fun setModelType(type: ModelType) {
        arguments = (arguments ?: Bundle()).apply { putInt(KEY_MODEL_TYPE, type.value) }
    }

    abstract fun addEvent()
    abstract fun setupAdapter()
    abstract fun loadNativeAd()
    abstract fun loadInterstitialAd()
    abstract fun logScreenView()

    open fun initView() {}

    open fun onBackFromAd() {
        popBackStack()
    }

    /** Opens the connect screen of the given type. */
    open fun showErrorMessage(messageRes: Int) {
        goToConnectFragment(messageRes)
    }

    override fun setupData() {
        logScreenView()
    }

    override fun initViews() {
        initView()
        setupAdapter()
        loadNativeAd()
    }

    override fun setupListeners() {
        addEvent()
        binding.root.findViewById<View>(R.id.iv_back)?.setOnClickListener {
            if (MyApplication.isAdSuppressed) onBackFromAd() else loadInterstitialAd()
        }
    }

    companion object {
        const val KEY_MODEL_TYPE = "media-model-type"
    }
}
