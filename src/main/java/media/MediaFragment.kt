/*
 * Shows the local media of one type (video, image or audio) in a grid or list and lets the user
 * filter by folder and open an item in a player or image viewer. setupAdapter starts a
 * MediaItemLoader through LoaderManager and builds the adapter and layout manager. onLoadFinished
 * hands each result to handleLoadResult, which keeps it only when no data is held, the held data
 * reports needsReload, or forceReload is set, and it shows the items after a 600 ms delay.
 * requestLoad sets forceReload, invalidates this type's cache entry and restarts the loader.
 * loadMedia calls requestLoad after the settings screen returns or permissions are requested, and
 * the add button appears only on API 34 and up when full read access is missing.
 */
package media

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AnalyticsHelper
import app.ads2.ActivityLauncher
import app.ads3.checkFileExists
import app.ads3.setOnSafeClickListener
import app.ads3.show
import app.adapter.AudioAdapter
import app.adapter.BaseMediaAdapter
import app.adapter.ImageListAdapter
import app.binding.MediaFragmentBinding
import app.cast.CastFragment
import app.dialog.ListMediaBottomSheet
import app.dialog.PermissionDialog
import app.grid.GridSpanHelper
import app.loading.TVConnectFragment
import app.media2.MediaCache
import app.media2.MediaItemLoader
import app.media2.MediaList
import app.navigation.addFragment
import app.navigation.addFragmentBottom
import app.permission.PermissionRequester
import app.util2.MediaPermissions
import com.alroren.core.AdManager
import com.alroren.tools.universal.tv.remote.control.R
import com.alroren.tools.universal.tv.remote.control.R.id as ViewIds
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.lorrorix.screenmirroring.remotetv.MyApplication
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel.ModelType
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity
import core.cast.TVConnectSingleton
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import player.viewimage.PlayerFragment
import player.viewimage.ViewImageFragment
import ui.nativead.NativeAdPlacer

class MediaFragment : MediaBaseFragment<MediaFragmentBinding>(MediaFragmentBinding::inflate),
    LoaderManager.LoaderCallbacks<MediaList> {
    companion object {
        /**
         * setModelType runs before the fragment is attached, so onCreate and setupAdapter already
         * see the right type.
         */
        fun newInstance(typeMedia: ModelType): MediaFragment {
            return MediaFragment().apply {
                setModelType(typeMedia)
            }
        }
    }
    /**
     * Set in setupAdapter, so earlier calls through adapter?. do nothing.
     */
    var adapter: BaseMediaAdapter? = null
    /**
     * Last result accepted by handleLoadResult; its folderPaths gets the all-items key at index 0.
     */
    private var loadedData: MediaList? = null
    /**
     * The literal "com.mobile.cast.all" marks the all-items entry, not a real folder, and is
     * compared case-insensitively.
     */
    private var selectedPath: String = "com.mobile.cast.all"
    /**
     * When true, the next onResume clears it and calls requestLoad once.
     */
    private val reloadOnResume = AtomicBoolean(false)
    /**
     * Set by requestLoad and cleared in handleLoadResult, so one incoming result replaces data
     * already held.
     */
    private val forceReload = AtomicBoolean(false)

    private var permissionLauncher: ActivityResultLauncher<Intent>

    init {
        // Registered in init because activity-result launchers must be registered before the
        // fragment is created; the result itself is ignored and media reloads on return.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            loadMedia()
        }
    }

    @SuppressLint("CheckResult")
    override fun addEvent() {
        binding.toolbar.llTitle.setOnSafeClickListener {
            // Nothing opens before the first load result is stored.
            val data = loadedData ?: return@setOnSafeClickListener
            addFragmentBottom(
                (ListMediaBottomSheet.Companion as ListMediaBottomSheet.Companion).newInstance(data, selectedPath) { path ->
                selectedPath = path
                // The all-items key restores the type title and full list; any other path shows
                // its folder name and the itemsByFolder entry, and a path with no entry leaves the
                // list unchanged.
                if (selectedPath.equals("com.mobile.cast.all", ignoreCase = true)) {
                updateTitleText()
                loadedData?.items?.let { displayItemsDelayed(it) }
                }
                else {
                binding.toolbar.tvTitle.text = File(selectedPath).name
                loadedData?.itemsByFolder
                ?.get(selectedPath)
                ?.let { displayItemsDelayed(it) }
                }
                },
                ViewIds.full_screen
            )
        }
        binding.btnAddVideo.setOnSafeClickListener {
            val media = if (modelType == ModelType.VIDEO) CastFragment.MediaSource2.SELECT_VIDEO
            else CastFragment.MediaSource2.SELECT_IMAGE
            // The first callback opens app settings, the second does nothing, and the third
            // requests this type's permissions.
            val dialog = (PermissionDialog.Companion as PermissionDialog.Companion).create(
                media,
                {
                    // Marks the app as backgrounded while settings is open; onResume switches it
                    // back only from this state.
                    MyApplication.foregroundState.set(MyApplication.STATE_BACKGROUND)
                    ActivityLauncher.openAppSettings(context, permissionLauncher)
                },
                {},
                {
                    // Each emission from the request reloads media through loadMedia.
                    PermissionRequester(this).requestEach(*if (modelType == ModelType.VIDEO) MediaPermissions.getVideoPermissions()
                    else MediaPermissions.getImagePermissions())
                        .subscribe { loadMedia() }
                }
            )
            dialog.show(parentFragmentManager, PermissionDialog::class.simpleName)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAdapter() {
        context?.let {
            // Replays the layout animation on every refresh, then notifyDataSetChanged redraws all
            // rows because the whole list was replaced.
            val controller = AnimationUtils.loadLayoutAnimation(it, R.anim.layout_animation)
            binding.rcvAllItem.layoutAnimation = controller
            binding.rcvAllItem.scheduleLayoutAnimation()
        }
        adapter?.notifyDataSetChanged()
    }

    private fun loadMedia() {
        val context = context
        // If either media read permission is held, both cached lists are cleared and media access
        // is requested; requestLoad runs in any case.
        if (context != null &&
            (ActivityLauncher.hasPermission(context, Manifest.permission.READ_MEDIA_VIDEO) ||
                    ActivityLauncher.hasPermission(context, Manifest.permission.READ_MEDIA_IMAGES))) {
            MediaCache.holder.cache.invalidate(ModelType.VIDEO)
            MediaCache.holder.cache.invalidate(ModelType.IMAGE)
            MediaPermissions.requestMediaAccess(this)
        }
        updateAddButton(true)
        requestLoad()
    }

    private fun updateAddButton(visible: Boolean) {
        // Only on API 34 and up can the button show, and only when visible is true and the type's
        // permission is missing; for example, video with READ_MEDIA_VIDEO denied and visible true
        // gives VISIBLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val perm = if (modelType == ModelType.VIDEO)
                Manifest.permission.READ_MEDIA_VIDEO
            else
                Manifest.permission.READ_MEDIA_IMAGES
            // context!! throws if this runs while the fragment is detached.
            val hasFullAccess = ActivityLauncher.hasPermission(context!!, perm)
            binding.btnAddVideo.visibility =
                if (!hasFullAccess && visible) View.VISIBLE else View.GONE
        } else {
            binding.btnAddVideo.visibility = View.GONE
        }
    }

    private fun openItemDetail(position: Int, model: IModel, list: List<IModel>) {
        // Without a media player on the TV connection an error shows and nothing opens; a missing
        // file returns silently.
        if (!TVConnectSingleton.getInstance().hasMediaPlayer()) {
            showErrorMessage(TVConnectFragment.TYPE_LOCAL_MODE)
            return
        }
        if(!model.path.checkFileExists(context)){
            return
        }
        // Video and audio open in PlayerFragment and images in ViewImageFragment, each given the
        // position and the whole list; other types are ignored.
        when (model.modelType) {
            ModelType.VIDEO, ModelType.AUDIO -> {
                addFragment((PlayerFragment.Companion as PlayerFragment.Companion).newInstance(position, model, list),
                    ViewIds.main_container)
            }
            ModelType.IMAGE -> {
                addFragment(ViewImageFragment.newInstance(position, model, list),
                    ViewIds.main_container)
            }
            else -> Unit
        }
    }

    override fun onLoadFinished(loader: Loader<MediaList>, data: MediaList?) {
        handleLoadResult(data)
    }

    private fun requestLoad() {
        // Forces the coming result to be applied. restartLoader replaces any existing loader with
        // this id, and its fresh result would otherwise be ignored once data is held.
        forceReload.set(true)
        // Clears this type's cache entry before the loader restarts under id modelType.value.
        MediaCache.holder.cache.invalidate(modelType)
        LoaderManager.getInstance(this).restartLoader(modelType.value, null, this)
    }

    private fun displayItemsDelayed(items: List<IModel>) {
        // The progress bar shows at once and the items are applied on the main thread 600 ms
        // later.
        binding.pgLoading.show()
        Handler(Looper.getMainLooper()).postDelayed({
            applyItemsToAdapter(items)
        }, 600)
    }

    private fun applyItemsToAdapter(items: List<IModel>) {
        if (items.isEmpty())
            binding.layoutEmpty.root.visibility = View.VISIBLE
        else
            binding.layoutEmpty.root.visibility = View.GONE
        binding.pgLoading.visibility = View.GONE
        // Refills the adapter's own list in place instead of giving it a new one, then scrolls
        // back to the top.
        adapter?.getData()?.clear()
        adapter?.getData()?.addAll(items)
        refreshAdapter()
        binding.rcvAllItem.smoothScrollToPosition(0)
    }

    private fun updateTitleText() {
        // Any type other than VIDEO or IMAGE gets the audio title, and a null context gives a null
        // title.
        val title = when (modelType) {
            ModelType.VIDEO -> context?.getString(R.string.all_video)
            ModelType.IMAGE -> context?.getString(R.string.all_image)
            else -> context?.getString(R.string.all_audio)
        }
        binding.toolbar.tvTitle.text = title
    }

    private fun handleLoadResult(data: MediaList?) {
        // Later results are dropped unless one of these holds; for example, after requestLoad the
        // flag is true, so a result is taken even with loadedData set, and the flag is cleared.
        if(loadedData == null || loadedData?.needsReload() == true || forceReload.get()) {
            forceReload.compareAndSet(true, false)
            updateTitleText()
            // Resets the filter to all items because the new folder list may no longer hold the
            // old path.
            selectedPath = "com.mobile.cast.all"
            // A null result clears the held data, and no items are displayed.
            loadedData = data
            val exists = data?.folderPaths?.contains("com.mobile.cast.all") ?: false
            // The contains check keeps the all-items key from being inserted twice, and index 0
            // puts it first in the folder sheet.
            if(!exists) {
                loadedData?.folderPaths?.add(0, "com.mobile.cast.all")
            }
            data?.items?.let {
                displayItemsDelayed(it)
            }
        }
    }
    override fun showErrorMessage(messageRes: Int) {
        // The given resource is ignored; the base class always receives TYPE_LOCAL_MODE.
        super.showErrorMessage(TVConnectFragment.TYPE_LOCAL_MODE)
    }

    override fun initView() {
        super.initView()
    }

    override fun setupAdapter() {
        updateTitleText()
        // Loading starts before the adapter exists; the 600 ms delay and adapter?. cover a result
        // that arrives early.
        LoaderManager.getInstance(this).restartLoader(modelType.value, null, this)
        adapter = when (modelType) {
            ModelType.AUDIO -> {
                AudioAdapter(MyApplication.instance, arrayListOf(), { position, model, list ->
                    openItemDetail(position, model, list)
                })
            }
            else -> {
                ImageListAdapter(MyApplication.instance, arrayListOf(), { position, model, list ->
                    openItemDetail(position, model, list)
                })
            }
        }
        binding.rcvAllItem.adapter = adapter
        // Images and videos use a grid with GridSpanHelper.spanCount and 13sdp side margins; audio
        // uses a vertical list and never shows the add button.
        if(modelType == ModelType.IMAGE || modelType == ModelType.VIDEO){
            binding.rcvAllItem.layoutManager = GridLayoutManager(MyApplication.instance, GridSpanHelper.spanCount)
            val layoutParams = binding.rcvAllItem.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = resources.getDimension(R.dimen._13sdp).toInt()
            layoutParams.marginEnd = resources.getDimension(R.dimen._13sdp).toInt()
            binding.rcvAllItem.layoutParams = layoutParams
            updateAddButton(true)
        }
        else{
            binding.rcvAllItem.layoutManager = LinearLayoutManager(MyApplication.instance)
            updateAddButton(false)
        }
    }

    override fun loadNativeAd() {
        NativeAdPlacer.loadInflatedWithShimmer(
            activity = activity,
            layoutId = R.layout.native_ads_scale_height,
            adContainerView = binding.nativeAds.container,
            shimmerContainerView = binding.nativeAds.shimmerLayout,
            withMedia = true,
            adUnit = getString(R.string.native_media),
        )
    }

    override fun loadInterstitialAd() {
        // Closing the interstitial and failing to load it both pop the back stack and show the
        // home offer, so leaving proceeds either way.
        AdManager.impl.showInterstitial(activity, "frag_media",
            object : AdListener() {
                override fun onAdClosed() {
                    activity?.supportFragmentManager?.popBackStack()
                    (activity as? MainActivity)?.showBackHomeOffer()
                }
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    activity?.supportFragmentManager?.popBackStack()
                    (activity as? MainActivity)?.showBackHomeOffer()
                }
            },
            MyApplication.isAdSuppressed)
    }

    override fun onBackFromAd(){
        super.onBackFromAd()
        (activity as? MainActivity)?.showBackHomeOffer()
    }

    override fun logScreenView() {
        // The event name carries the type, for example frag_media_VIDEO.
        AnalyticsHelper.logEvent("frag_media_${modelType.name}")
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<MediaList> {
        // Both restartLoader calls use id modelType.value, so each restart replaces this loader.
        return MediaItemLoader(context, modelType)
    }

    /**
     * Nothing is cleared here, so loadedData stays after the loader resets.
     */
    override fun onLoaderReset(loader: Loader<MediaList>) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // modelType must already be set, as newInstance does, because this type's cache starts
        // loading here with the application context.
        MediaCache.holder.cache.getOrCreate(modelType).load(MyApplication.instance)
    }

    override fun onResume() {
        super.onResume()
        // compareAndSet reads and clears the flag in one step, so one set flag gives exactly one
        // reload.
        if (reloadOnResume.compareAndSet(true, false)) {
            requestLoad()
        }
        // Changes the state only when it is background, leaving any other value unchanged.
        MyApplication.foregroundState.compareAndSet(MyApplication.STATE_BACKGROUND,
            MyApplication.STATE_FOREGROUND)
    }
}
