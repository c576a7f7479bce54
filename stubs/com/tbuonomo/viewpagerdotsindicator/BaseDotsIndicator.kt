// Replacement for the dotsindicator view library (not served): a row of dots that follows a pager;
// the page tracking is the repo's own dotsindicator.OnPageChangeListenerHelper and DotDrawable.
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import dotsindicator.OnPageChangeListenerHelper

/**
 * attachTo unregisters the old pager's callback and wraps the ViewPager2 as a Pager. It redraws
 * all dots through refreshDots whenever the helper reports a scroll or a deselected page. Only
 * onPageScrolled is forwarded to the helper.
 */
abstract class BaseDotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface Pager {
        val isNotEmpty: Boolean
        val currentItem: Int
        val isEmpty: Boolean
        val count: Int
        fun setCurrentItem(item: Int, smoothScroll: Boolean)
        fun removeOnPageChangeListener()
        fun addOnPageChangeListener(onPageChangeListenerHelper: OnPageChangeListenerHelper)
    }

    var pager: Pager? = null

    /** Builds one dot per page and selects the pager's current one. */
    abstract fun refreshDots()

    fun attachTo(viewPager2: ViewPager2) {
        pager?.removeOnPageChangeListener()
        val newPager = ViewPager2Pager(viewPager2)
        pager = newPager
        newPager.addOnPageChangeListener(object : OnPageChangeListenerHelper() {
            override fun onScrolled(left: Int, right: Int, offset: Float) = refreshDots()
            override fun onDeselected(position: Int) = refreshDots()
            override fun getCount(): Int = newPager.count
        })
        refreshDots()
    }

    private class ViewPager2Pager(private val viewPager2: ViewPager2) : Pager {
        private var callback: ViewPager2.OnPageChangeCallback? = null
        override val isNotEmpty: Boolean get() = count > 0
        override val currentItem: Int get() = viewPager2.currentItem
        override val isEmpty: Boolean get() = count == 0
        override val count: Int get() = viewPager2.adapter?.itemCount ?: 0
        override fun setCurrentItem(item: Int, smoothScroll: Boolean) = viewPager2.setCurrentItem(item, smoothScroll)
        override fun removeOnPageChangeListener() {
            callback?.let { viewPager2.unregisterOnPageChangeCallback(it) }
        }

        override fun addOnPageChangeListener(onPageChangeListenerHelper: OnPageChangeListenerHelper) {
            val pageCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    onPageChangeListenerHelper.onPageScrolled(position, positionOffset)
                }
            }
            callback = pageCallback
            viewPager2.registerOnPageChangeCallback(pageCallback)
        }
    }
}
