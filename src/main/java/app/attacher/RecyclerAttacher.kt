/*
 * Connects a dots page indicator to a RecyclerView whose pages are settled by a SnapHelper.
 * buildPager wraps the list in PagerHelper, which reads count and emptiness from the adapter and
 * takes the current page from whichever item view the snap helper reports as snapped. Scroll
 * progress reaches the indicator through ScrollListener, and adapter changes reach the supplied
 * onChanged callback through DataObserver. The pager and its scroll listener both read the
 * attacher's snapHelper.
 */
package app.attacher

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator
import dotsindicator.OnPageChangeListenerHelper

class RecyclerAttacher(val snapHelper: SnapHelper) : Attacher<RecyclerView, RecyclerView.Adapter<*>>() {

    override fun buildPager(
        attachable: RecyclerView,
        adapter: RecyclerView.Adapter<*>
    ): BaseDotsIndicator.Pager = PagerHelper(adapter, this, attachable)

    override fun getAdapter(attachable: RecyclerView) = attachable.adapter

    override fun registerAdapterObserver(
        attachable: RecyclerView,
        adapter: RecyclerView.Adapter<*>,
        onChanged: () -> Unit
    ) {
        // A new DataObserver is registered on each call and no reference to it is kept here, so it
        // stays registered on that adapter.
        adapter.registerAdapterDataObserver(DataObserver(onChanged))
    }

    class PagerHelper(
        private val adapter: RecyclerView.Adapter<*>,
        private val attacher: RecyclerAttacher,
        private val view: RecyclerView
    ) : BaseDotsIndicator.Pager {

        /**
         * Holds the listener from the latest addOnPageChangeListener call so
         * removeOnPageChangeListener can detach it; it stays null until the first add.
         */
        var scrollListener: RecyclerView.OnScrollListener? = null

        override val isEmpty: Boolean
            get() = adapter.itemCount == 0

        override val count: Int
            get() = adapter.itemCount

        /**
         * Position of the snapped item view, or 0 when nothing is snapped, as with an empty list.
         * The layout manager must be a LinearLayoutManager, otherwise the cast throws.
         */
        override val currentItem: Int
            get() = attacher.snapHelper.findSnapView(view.layoutManager)
                ?.let { (view.layoutManager as LinearLayoutManager).getPosition(it) }
                ?: 0

        override val isNotEmpty: Boolean
            get() = adapter.itemCount > 0

        /**
         * The item is passed straight to the RecyclerView with no range check here; smoothScroll
         * chooses an animated scroll over an immediate jump.
         */
        override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
            if (smoothScroll) {
                view.smoothScrollToPosition(item)
            } else {
                view.scrollToPosition(item)
            }
        }

        override fun addOnPageChangeListener(onPageChangeListenerHelper: OnPageChangeListenerHelper) {
            val listener = ScrollListener(attacher, onPageChangeListenerHelper)
            scrollListener = listener
            view.addOnScrollListener(listener)
        }

        override fun removeOnPageChangeListener() {
            scrollListener?.let { view.removeOnScrollListener(it) }
        }

        class ScrollListener(
            private val attacher: RecyclerAttacher,
            private val helper: OnPageChangeListenerHelper
        ) : RecyclerView.OnScrollListener() {
            override fun onScrolled(attachable: RecyclerView, dx: Int, dy: Int) {
                // Reports the page being left and the horizontal offset towards the next page as
                // a 0..1 fraction of the snapped item's width. Nothing is reported while no view
                // is snapped.
                val layoutManager = attachable.layoutManager ?: return
                // findSnapView returns null while no child can be snapped, for example when there
                // are no items; the early return means no offset is reported then.
                val snapView = attacher.snapHelper.findSnapView(layoutManager) ?: return
                val position = layoutManager.getPosition(snapView)
                val width = snapView.width
                // Index 0 of the returned pair is the horizontal distance still to scroll before
                // the snap view lines up; a null result is treated as already aligned.
                val distance = attacher.snapHelper
                    .calculateDistanceToFinalSnap(layoutManager, snapView)?.get(0) ?: 0
                when {
                    width == 0 || distance == 0 -> helper.onPageScrolled(position, 0f)
                    // Positive distance means the snap view has not reached its slot yet, so the
                    // page being left is the one before it. With width 1000 and distance 300 this
                    // reports position - 1 and 0.7. At position 0 there is no earlier page, so the
                    // else branch reports 0.
                    distance > 0 && position > 0 ->
                        helper.onPageScrolled(position - 1, 1f - distance.toFloat() / width)
                    // Negative distance means the snap view has moved past its slot toward the
                    // next page. With width 1000 and distance -250 this reports position and 0.25.
                    distance < 0 -> helper.onPageScrolled(position, -distance.toFloat() / width)
                    else -> helper.onPageScrolled(position, 0f)
                }
            }
        }
    }

    /**
     * Forwards every kind of adapter change to one callback without range details, so the receiver
     * must read counts afresh from the adapter. Each override calls super first to keep the base
     * behaviour.
     */
    class DataObserver(private val callback: () -> Unit) :
        RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            callback.invoke()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            callback.invoke()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
            callback.invoke()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            callback.invoke()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            callback.invoke()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            callback.invoke()
        }
    }
}
