/*
 * The sheet gets all its state from newInstance, which copies the found streams into its own list
 * and keeps the three callbacks. The empty-or-not state is then read once in initView to choose
 * between the list and the reload prompt, and initData puts that same list into the adapter. When
 * built with the no-argument constructor alone, the list is empty and every callback is null, so
 * only the empty state shows and each button just closes the sheet.
 */
package app.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.VideoListAdapter
import app.binding.YtbConnectDialogBinding
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel

/**
 * Lists the streams found on a web video page, one row per resolution or format. Picking one closes
 * the sheet and hands it on; with none found, the sheet offers to reload the page.
 */
class ResolutionSheet : BaseDialogFragment<YtbConnectDialogBinding>() {
    /**
     * Filled by newInstance before the sheet is shown. The adapter is given this same list.
     */
    private val videos = ArrayList<IModel>()
    private var onReload: (() -> Unit)? = null
    /**
     * Receives the row position, the chosen stream and the whole list the adapter holds.
     */
    private var onPick: ((Int, IModel, List<IModel>) -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): YtbConnectDialogBinding =
        YtbConnectDialogBinding.inflate(inflater, container, false)

    override fun initView() {
        // Checked once per view. With nothing found, the list is hidden and the no-file picture,
        // hint and refresh row are shown instead.
        val found = videos.isNotEmpty()
        binding.rcvVideo.visibility = if (found) View.VISIBLE else View.GONE
        binding.ivNoFile.visibility = if (found) View.GONE else View.VISIBLE
        binding.tvCanTry.visibility = if (found) View.GONE else View.VISIBLE
        binding.llRefresh.visibility = if (found) View.GONE else View.VISIBLE
    }

    override fun initData() {
        binding.rcvVideo.layoutManager = LinearLayoutManager(context)
        // The sheet is dismissed before onPick runs.
        binding.rcvVideo.adapter = VideoListAdapter(requireContext(), videos) { position, item, list ->
            dismissAllowingStateLoss()
            onPick?.invoke(position, item, list)
        }
    }

    override fun initListeners() {
        binding.ivBack.setOnClickListener { dismissAllowingStateLoss() }
        // onReload runs before the sheet closes.
        binding.llRefresh.setOnClickListener {
            onReload?.invoke()
            dismissAllowingStateLoss()
        }
    }

    /**
     * onClose runs on every dismissal, whether by back, pick or reload, after the fragment's own
     * handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke()
    }

    companion object {
        fun newInstance(
            videos: List<IModel>,
            onReload: () -> Unit,
            onPick: (Int, IModel, List<IModel>) -> Unit,
            onClose: () -> Unit
        ): ResolutionSheet = ResolutionSheet().apply {
            this.videos.addAll(videos)
            this.onReload = onReload
            this.onPick = onPick
            this.onClose = onClose
        }
    }
}
