/*
 * Turns a pager's scroll position into two neighbouring page indices and the fraction between
 * them, which subclasses animate in onScrolled, and reports pages left behind through
 * onDeselected. Subclasses supply the page count and both callbacks. lastLeft and lastRight hold
 * the pair from the last accepted scroll and start at -1, so the first call deselects nothing.
 */
package dotsindicator;

import java.util.Iterator;

import kotlin.jvm.internal.SourceDebugExtension;

import kotlin.collections.IntIterator;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

@SourceDebugExtension("SMAP\nOnPageChangeListenerHelper.kt\nKotlin\n*S Kotlin\n*F\n+ 1 OnPageChangeListenerHelper.kt\ncom/tbuonomo/viewpagerdotsindicator/OnPageChangeListenerHelper\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,50:1\n1855#2,2:51\n1855#2,2:53\n*S KotlinDebug\n*F\n+ 1 OnPageChangeListenerHelper.kt\ncom/tbuonomo/viewpagerdotsindicator/OnPageChangeListenerHelper\n*L\n26#1:51,2\n33#1:53,2\n*E\n")
public abstract class OnPageChangeListenerHelper {
    public int lastLeft = -1;
    public int lastRight = -1;
    
    public OnPageChangeListenerHelper() {
        super();
    }
    
    public abstract void onScrolled(int left, int right, float offset);
    
    public abstract void onDeselected(int position);
    
    public abstract int getCount();
    
    public final void onPageScrolled(int position, float positionOffset) {
        float offset = position + positionOffset;
        float lastIndex = getCount() - 1;
        // Keep the right page inside the range when scrolled to the last page
        if (offset == lastIndex) {
            offset = lastIndex - 0.0001F;
        }
        // The integer part is the left page: position 2 with offset 0.25 gives 2.25, so left is 2,
        // right is 3 and the fraction passed on is 0.25.
        int left = (int) offset;
        int right = left + 1;
        // With fewer than two pages, right always exceeds lastIndex, so nothing is reported and
        // the stored pair stays unchanged.
        if (!(right > lastIndex) && left >= 0) {
            onScrolled(left, right, offset % 1);
            int lastLeft = this.lastLeft;
            if (lastLeft != -1) {
                // Deselect pages that were skipped since the previous scroll
                if (left > lastLeft) {
                    // until excludes its end, so lastLeft 0 and left 2 deselect pages 0 and 1.
                    Iterator iterator = RangesKt.until(lastLeft, left).iterator();
                    while (iterator.hasNext()) {
                        onDeselected(((IntIterator) iterator).nextInt());
                    }
                }
                int lastRight = this.lastRight;
                // When scrolling back, for example from lastRight 4 to right 2, pages 3 and 4 are
                // deselected.
                if (right < lastRight) {
                    onDeselected(lastRight);
                    Iterator iterator = new IntRange(right + 1, this.lastRight).iterator();
                    while (iterator.hasNext()) {
                        onDeselected(((IntIterator) iterator).nextInt());
                    }
                }
            }
            this.lastLeft = left;
            this.lastRight = right;
        }
    }
}
