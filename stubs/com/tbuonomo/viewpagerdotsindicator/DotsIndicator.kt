// Replacement for the dotsindicator view library (not served): the plain dots row of
// BaseDotsIndicator, the current page's dot drawn in the selected colour.
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import dotsindicator.DotDrawable

/**
 * refreshDots keeps one 8 dp oval dot per page, and clicking a dot scrolls to its page. The
 * current page's dot is painted selectedDotColor and the others dotsColor.
 */
class DotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseDotsIndicator(context, attrs) {

    var dotsColor: Int = Color.LTGRAY
    var selectedDotColor: Int = Color.WHITE

    override fun refreshDots() {
        val pager = pager ?: return
        val size = (8 * resources.displayMetrics.density).toInt()
        while (childCount < pager.count) {
            val dot = View(context)
            dot.background = DotDrawable().apply { shape = android.graphics.drawable.GradientDrawable.OVAL }
            val params = LayoutParams(size, size)
            params.setMargins(size / 2, 0, size / 2, 0)
            addView(dot, params)
        }
        while (childCount > pager.count) {
            removeViewAt(childCount - 1)
        }
        for (i in 0 until childCount) {
            val dot = getChildAt(i)
            val index = i
            dot.setOnClickListener { pager.setCurrentItem(index, true) }
            (dot.background as DotDrawable).setColor(if (i == pager.currentItem) selectedDotColor else dotsColor)
        }
    }
}
