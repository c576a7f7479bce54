/*
 * Shows a list of images one at a time in a zoomable viewer and sends each one to the connected
 * TV, with a horizontal thumbnail strip and a timed slideshow. newInstance fills the image list
 * and puts the start position and model into the arguments, and setupData then reads them, builds
 * the strip and wires the buttons. Next, previous, a thumbnail tap and the end of the countdown
 * all go through showImageAt. That method updates selection, arrows, title, timer and scroll, then
 * hands off to displayImageDebounced, which shows the image locally and calls playItem to cast it.
 * The position counter, the slideshow flag and the pending display job are shared by all these
 * paths, and navigation does nothing until setupData has created the viewer.
 */
package player.viewimage

import app.adapter.MediaSelectAdapter
import app.ads.AnalyticsHelper
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browser.BaseFragment
import com.soltara.core.cast.event.MessageEvent
import app.binding.ViewImageFragmentBinding
import com.alroren.tools.universal.tv.remote.control.R
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.lorrorix.screenmirroring.remotetv.MyApplication
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity
import app.loading.TVConnectFragment
import core.cast.TVConnectSingleton
import app.dialog.ConfirmDialogFragment
import app.ads3.checkFileExists
import app.ads3.hide
import app.ads3.setOnSafeClickListener
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media3.PlayerControl
import app.media3.CastHelper.castImageWithListener
import app.media3.CastHelper.showImage as showImageWithListener
import app.util2.AppPrefs
import app.util2.CastPolicy
import app.util2.CountdownTimer
import app.cast2.ExoMediaPlayer
import app.cast2.MediaPlayer2

open class ViewImageFragment :
    BaseFragment<ViewImageFragmentBinding>(ViewImageFragmentBinding::inflate), View.OnClickListener,
    MediaPlayer.LaunchListener {

    /**
     * Thumbnail strip adapter; its selectedPosition is read as the previously selected index
     * before each change.
     */
    private var photoAdapter: MediaSelectAdapter? = null
    /**
     * Image most recently chosen for display; onDataReady casts it again when a cast device
     * becomes available.
     */
    private var currentModel: IModel? = null
    /**
     * Null until setupData creates it, and playNext and playPrevious do nothing while it is null.
     */
    private var zoomController: MediaPlayer2? = null
    var confirmDialog: ConfirmDialogFragment? = null
    /**
     * Filled in newInstance rather than from the arguments, so only the start position and start
     * model travel in the Bundle.
     */
    private var models: ArrayList<IModel> = arrayListOf()
    /**
     * Index into models of the image being shown; showImageAt is the only place that settles its
     * final value after next or previous moves it.
     */
    private var position: AtomicInteger = AtomicInteger(0)

    private val durationSeconds = 10L
    private val tickIntervalMs = 1L

    /**
     * Created on first use with a total of durationSeconds * 1000 = 10000 and an interval of
     * tickIntervalMs * 1 = 1, ticking into onTickViewImg and ending in onFinishViewImg.
     */
    private val progressTimer by lazy {
        CountdownTimer(
            ::onTickViewImg,
            ::onFinishViewImg,
            durationSeconds * 1000,
            tickIntervalMs * 1
        )
    }

    // Posted and removed whenever the slideshow changes state; it has no work of its own.
    private val noOpRunnable = Runnable { }
    // True while the slideshow runs: the toggle button starts and stops it.
    private var slideshowOn = false

    override fun initViews() {}

    /**
     * Returns the offset that puts an item in the middle of the strip, using the first visible
     * child's width for every item. With a 1080 px strip, a 200 px child and 16 px start padding
     * it gives 540 - 100 - 16 = 424. With no child laid out the half width is 0, and any exception
     * gives 0.
     */
    private fun calculateCenterOffset(recyclerView: RecyclerView): Int = try {
        val centerX = recyclerView.width / 2
        val firstChild = recyclerView.getChildAt(0)
        val halfWidth = firstChild?.width?.div(2) ?: 0
        centerX - halfWidth - recyclerView.paddingStart
    } catch (_: Exception) {
        0
    }

    override fun setupToolbar() {
        super.setupToolbar()
        binding.toolbar.ivBack.setOnSafeClickListener {
            popBackStack()
        }
        binding.toolbar.tvTitle.isSelected = true
    }

    /**
     * When the next image is locked, the purchase screen is shown and the position is left
     * unchanged.
     */
    private fun playNext() {
        if (CastPolicy.isNextImageLocked(context)) {
            (activity as? MainActivity)?.showIapScreen("next_image")
            return
        }
        if (zoomController != null) {
            // The increment can run past the end. With 5 images at position 4 it gives 5, which is
            // clamped to 4, and showImageAt then sets the position back to 4.
            val nextPosition = position.incrementAndGet()
            showImageAt(if (nextPosition >= models.size) {
                models.size - 1
            } else {
                nextPosition
            })
        }
    }

    /**
     * At the last image the slideshow stops instead of advancing, so it never wraps to the first
     * image.
     */
    private fun onFinishViewImg() {
        if (position.get() + 1 == models.size) {
            pauseSlideshow()
        } else {
            playNext()
        }
    }

    /**
     * The position is stored before the early return below, so clamped moves from playNext and
     * playPrevious are still corrected even when the image is already selected.
     */
    private fun showImageAt(idx: Int) {
        position.set(idx)
        // prevIndex is null only when there is no adapter. When the adapter already has idx
        // selected, the method returns, so nothing is redrawn, shown or cast again.
        val prevIndex = photoAdapter?.let { adapter ->
            if (adapter.selectedPosition == idx) return
            adapter.selectedPosition
        }
        photoAdapter?.selectedPosition = idx
        // The previous arrows are dimmed only at index 0 and restored only when leaving index 0.
        // The next arrows work the same way at the last index; for example, with 5 images, going
        // from 4 to 3 restores them.
        if (idx != 0 && prevIndex == 0) {
            binding.ivPreviousTrack.alpha = 1.0f
            binding.ivPreviousPreview.alpha = 1.0f
        }
        if (idx == 0) {
            binding.ivPreviousTrack.alpha = 0.2f
            binding.ivPreviousPreview.alpha = 0.2f
        }
        if (idx + 1 == models.size) {
            binding.ivNextTrack.alpha = 0.2f
            binding.ivNextPreview.alpha = 0.2f
        }
        if (idx + 1 != models.size && (prevIndex ?: 0) + 1 == models.size) {
            binding.ivNextTrack.alpha = 1.0f
            binding.ivNextPreview.alpha = 1.0f
        }
        // The selection payload lets the adapter redraw just the highlight of the old and new
        // items.
        prevIndex?.let { photoAdapter?.notifyItemChanged(it, "PAYLOAD_CHANGE_SELECTED") }
        photoAdapter?.let { it.notifyItemChanged(it.selectedPosition, "PAYLOAD_CHANGE_SELECTED") }
        val model = models[idx]
        currentModel = model
        val title = binding.tvTitle
        title.text = if (model.isPlayOnline) {
            model.title
        } else {
            File(model.path).name
        }
        displayImageDebounced(model)
        // The countdown starts again for each image while the slideshow runs.
        progressTimer.cancel()
        handler.removeCallbacks(noOpRunnable)
        if (slideshowOn) resumeSlideshow()
        val layoutManager: LinearLayoutManager? = binding.rvPhotos.layoutManager as? LinearLayoutManager
        layoutManager?.also { manager ->
            val imageList = binding.rvPhotos
            // Centers the new item; without a LinearLayoutManager it only scrolls the item into
            // view.
            manager.scrollToPositionWithOffset(idx, calculateCenterOffset(imageList))
        } ?: binding.rvPhotos.scrollToPosition(idx)
    }

    override fun onSuccess(mediaLaunchObject: MediaPlayer.MediaLaunchObject?) {
        showLoading(false)
    }

    private fun onTickViewImg(millisUntilFinished: Long) {
        val progress = binding.seekBar
        val durationMs = durationSeconds * 1000
        // With millisUntilFinished = 4000, progress is (10000 - 4000) / 10 = 600. That is out of the seek bar's max
        // of 1000 set in setupData, so the whole 10,000 ms countdown maps onto 0..1000.
        val progressValue = (durationMs - millisUntilFinished) * 1.0f / durationSeconds
        progress.progress = progressValue.toInt()
    }

    /**
     * Does nothing unless the connection reports a media player. onSuccess and onError on this
     * listener hide the loading view again.
     */
    private fun playItem(model: IModel) {
        val l = TVConnectSingleton.getInstance()
        if (l.hasMediaPlayer()) {
            showLoading()
            context?.let { ctx ->
                if (model.isPlayOnline) {
                    if (l.isWsType()) {
                        var width = "1920"
                        var height = "1080"
                        // Resolution is read as "WxH". A value like "1280" sets the width and then
                        // fails on the missing height, leaving 1280 x 1080.
                        model.resolution?.let { res ->
                            try {
                                width = res.split("x")[0]
                                height = res.split("x")[1]
                            } catch (_: Exception) {
                                // keep the default resolution
                            }
                        }
                        PlayerControl.showImage(model.path, width, height, "0")
                        // This path passes no listener, so the loading view is hidden straight
                        // away.
                        showLoading(false)
                    } else {
                        castImageWithListener(ctx, model.path, model.title, model.title, this)
                    }
                } else {
                    // Local files are sent only when the application has an ad service instance;
                    // otherwise nothing is cast.
                    MyApplication.instance.adService?.let {
                        showImageWithListener(ctx, it, model.path, l.isWsType(), this)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // The countdown would otherwise go on ticking into this view after the screen is left.
        pauseSlideshow()
        super.onDestroyView()
    }

    /**
     * Clearing slideshowOn stops showImageAt from restarting the countdown.
     */
    private fun pauseSlideshow() {
        slideshowOn = false
        progressTimer.cancel()
        handler.removeCallbacks(noOpRunnable)
        binding.ivTooglePlay.setImageResource(R.drawable.ic_media_play)
    }

    private fun resumeSlideshow() {
        slideshowOn = true
        handler.post(noOpRunnable)
        progressTimer.start()
        binding.ivTooglePlay.setImageResource(R.drawable.ic_media_pause)
    }

    private fun playPrevious() {
        if (CastPolicy.isPrevImageLocked(context)) {
            (activity as? MainActivity)?.showIapScreen("prev_image")
            return
        }
        if (zoomController != null) {
            // Moving back from 0 gives -1, which is clamped to 0.
            showImageAt(position.decrementAndGet().let { if (it < 0) 0 else it })
        }
    }

    private var debounceJob: Job? = null
    /**
     * Each call cancels the pending one, so tapping through several images within 300 ms shows and
     * casts only the last one. After the delay it switches to the main thread, and local files are
     * shown only if they still exist.
     */
    private fun displayImageDebounced(model: IModel, delayMs: Long = 300) {
        debounceJob?.cancel()
        debounceJob = CoroutineScope(Dispatchers.IO).launch {
            delay(delayMs)
            withContext(Dispatchers.Main) {
                if (model.isPlayOnline || model.path.checkFileExists(context)) {
                    zoomController?.showImage(model.path)
                    playItem(model)
                }
            }
        }
    }

    override fun goToConnectFragment(type: Int) {
        // The requested type is ignored, and the connect screen always opens in local mode.
        super.goToConnectFragment(TVConnectFragment.TYPE_LOCAL_MODE)
    }

    /**
     * Shows or hides the loading indicator; it is only shown for TV-type connections.
     */
    private fun showLoading(visible: Boolean = true) {
        binding.llLoading.visibility = if (visible && TVConnectSingleton.getInstance().isTvType()) View.VISIBLE else View.GONE
    }

    override fun setupData() {
        currentModel = arguments?.getParcelable(ITEM_EXTRA_KEY)
        // The max of 1000 matches the scaling in onTickViewImg.
        binding.seekBar.max = 1000
        binding.toolbar.ivArrowDown.hide()
        arguments?.also { itArguments ->
            val position = itArguments.getInt(PlayerFragment.POS_KEY, 0)
            this.position.set(position)
            if (position == 0) {
                binding.ivPreviousTrack.alpha = 0.2f
                binding.ivPreviousPreview.alpha = 0.2f
            }
            if (position + 1 == models.size) {
                binding.ivNextTrack.alpha = 0.2f
                binding.ivNextPreview.alpha = 0.2f
            }
        }
        val position = this.position.get()
        // A thumbnail tap is refused with the purchase screen when the playing list is locked.
        photoAdapter = MediaSelectAdapter(position, MyApplication.instance.applicationContext, models) { index ->
            if (CastPolicy.isPlayingListImageLocked(context)) {
                (activity as? MainActivity)?.showIapScreen("playing_list_image")
                return@MediaSelectAdapter
            }
            showImageAt(index)
        }
        val adapter = photoAdapter
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rvPhotos.apply {
            this.adapter = adapter
            this.layoutManager = layoutManager
            // Posted so the strip has been laid out and calculateCenterOffset sees real widths.
            post {
                layoutManager.scrollToPositionWithOffset(position, calculateCenterOffset(this))
            }
        }
        binding.ivNextPreview.setOnClickListener(this)
        binding.ivPreviousPreview.setOnClickListener(this)
        binding.ivNextTrack.setOnClickListener(this)
        binding.ivPreviousTrack.setOnClickListener(this)
        binding.ivTooglePlay.setOnClickListener(this)
        zoomController = ExoMediaPlayer(binding.image)
        // The first image is displayed directly rather than through showImageAt, so the slideshow
        // does not start until the toggle is pressed.
        currentModel?.let { itModel ->
            displayImageDebounced(itModel)
            binding.tvTitle.isSelected = true
            binding.tvTitle.text = if (itModel.isPlayOnline) {
                itModel.title
            } else {
                File(itModel.path).name
            }
        }
    }

    override fun popBackStack() {
        // The viewer is released only on the confirm path; the direct path leaves it as is.
        if (AppPrefs.INSTANCE.shouldShowDialogExit()) {
            confirmDialog = ConfirmDialogFragment.COMPANION.newInstance(ConfirmDialogFragment.keyExit()) {
                zoomController?.release()
                popBackStackWithAd()
            }
            confirmDialog?.show(parentFragmentManager, ConfirmDialogFragment::class.java.simpleName)
        } else {
            popBackStackWithAd()
        }
    }

    override fun setupListeners() {
        AnalyticsHelper.logEvent("frag_view_image")
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent.message) {
            // A newly available cast device gets the current image again; an unavailable one only
            // clears the loading view.
            MessageEvent.KEY_CAST_AVAILABLE -> onDataReady()
            MessageEvent.KEY_CAST_UNAVAILABLE -> onPrepared()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_next_track, R.id.iv_next_preview -> {
                playNext()
            }

            R.id.iv_previous_track, R.id.iv_previous_preview -> {
                playPrevious()
            }

            R.id.iv_toogle_play -> {
                // The toggle button's icon is set by pauseSlideshow and resumeSlideshow
                // themselves.
                if (slideshowOn) pauseSlideshow() else resumeSlideshow()
            }
        }
    }

    companion object {
        val ITEM_EXTRA_KEY = "item-extra"
        fun newInstance(pos: Int, model: IModel, items: List<IModel>?): Fragment {
            return ViewImageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ITEM_EXTRA_KEY, model)
                    putInt(PlayerFragment.POS_KEY, pos)
                }
                // The list is copied into the new instance, so later changes to the caller's list
                // do not affect it.
                items?.let { models.addAll(it) }
            }
        }
    }

    override fun onError(e: ServiceCommandError?) {
        showLoading(false)
    }

    override fun onPrepared() {
        showLoading(false)
    }

    override fun onDataReady() {
        currentModel?.let {
            playItem(it)
        }
    }
}
