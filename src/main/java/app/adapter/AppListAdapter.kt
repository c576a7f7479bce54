/*
 * Backs a RecyclerView with a list of AppInfo items, showing each AdsAppInfo entry as a small
 * native ad row and every other entry as an app row. getItemViewType picks the row type for each
 * position, onCreateViewHolder inflates the matching binding, and bind casts the binding back
 * after running the same AdsAppInfo check, so those steps must stay in agreement. App rows get a
 * background color computed from the item name and a text color chosen to contrast with it. Clicks
 * on app rows go to onItemClick, and clicks on ad rows are ignored.
 */
package app.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ads3.setOnSafeClickListener
import app.binding.AppListItemBinding
import app.binding.NativeAdsSmallListBinding
import app.util2.ColorUtils
import com.connectsdk.core.AppInfo
import com.lorrorix.screenmirroring.remotetv.logic.model.AdsAppInfo
import ui.nativead.NativeAdPlacer

class AppListAdapter(
    private val activity: Activity?,
    data: List<AppInfo>,
    private val onItemClick: (AppInfo) -> Unit
) : BaseSelectableAdapter<AppListAdapter.ViewHolder>() {

    /**
     * Every position lookup indexes this list, so its order and size set what the adapter shows.
     */
    private val apps = data

    inner class ViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnSafeClickListener {
                // The item is looked up at the holder's current absoluteAdapterPosition when the
                // click happens, not at the position it was bound with.
                val app = apps[absoluteAdapterPosition]
                if (app is AdsAppInfo) {
                    return@setOnSafeClickListener
                }
                onItemClick(app)
            }
        }

        fun bind(position: Int) {
            // The casts below hold only because onCreateViewHolder chose the binding through
            // getItemViewType's matching AdsAppInfo check.
            if (apps[position] is AdsAppInfo) {
                (binding as NativeAdsSmallListBinding).apply {
                    NativeAdPlacer.loadForActivity(activity, binding.nativeAdView)
                }
            } else {
                (binding as AppListItemBinding).apply {
                    binding.tvTitle.text = apps[position].name
                    // The hex string made from the name sets the background, and the text color is
                    // derived from that same hex; Color.parseColor throws if either string is not
                    // a color it can parse.
                    val hex = ColorUtils.INSTANCE.md5ColorHex(apps[position].name)
                    binding.tvTitle.setTextColor(Color.parseColor(ColorUtils.INSTANCE.contrastTextColor(hex)))
                    binding.container.setBackgroundColor(Color.parseColor(hex))
                }
            }
        }
    }

    companion object {
        /**
         * getItemViewType returns these two values, and onCreateViewHolder treats any value other
         * than VIEW_TYPE_AD as an app row.
         */
        const val VIEW_TYPE_AD = 0
        const val VIEW_TYPE_APP = 1
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (apps[position] is AdsAppInfo) VIEW_TYPE_AD else VIEW_TYPE_APP
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The attachToParent flag is false because RecyclerView adds the row view to the parent
        // itself.
        return if (viewType == VIEW_TYPE_AD) {
            ViewHolder(
                NativeAdsSmallListBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        } else {
            ViewHolder(
                AppListItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }
}
