/*
 * A medium-font label that follows a SeekBar thumb by moving its own left margin. onMeasure
 * records this view's width once, and updateThumbPosition then uses that width as the track span.
 * It turns the bar's progress fraction into a left margin that centres the text on the thumb,
 * clamped to stay between the paddings.
 */
package com.lorrorix.screenmirroring.remotetv.custom.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.LinearLayoutCompat;

public class ThumbTextView extends TextViewMedium {

    /**
     * This stays 0 until the first measure pass. After that it keeps its first value, even if the
     * view is later measured at a different width.
     */
    public int viewWidth = 0;

    /**
     * One params object is reused for every update. Only its left margin changes, and width and
     * height stay wrap-content.
     */
    public final LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);

    public ThumbTextView( Context context) {
        super(context);
    }

    public ThumbTextView( Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateThumbPosition(SeekBar seekBar) {
        String seekBarValue = getText().toString();
        if (!TextUtils.isEmpty(seekBarValue) && seekBar != null) {
            float textSize = getPaint().measureText(seekBarValue);
            int seekBarWidth = viewWidth - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
            int max = seekBar.getMax();
            int xEndView = (int) (viewWidth - textSize - seekBar.getPaddingRight());
            int xStartView = seekBar.getPaddingLeft();
            // The text is centred on the thumb by subtracting half its measured width. For
            // example, viewWidth 500, paddings 20 and 20, progress 50 of 100 and text width 30
            // give 20 + (int)(460 × 0.5 − 15) = 235. The right limit is (int)(500 − 30 − 20) =
            // 450, so the margin is 235.
            int xView = xStartView +
                    (int) ((float) seekBarWidth * (float) (seekBar.getProgress() * 1.0 / max) - textSize / 2.0);
            int margin;
            // Before the first measure, viewWidth is 0 and seekBarWidth is negative. xView then
            // lands at or below the left padding, so the margin clamps to that padding.
            if (xView <= xStartView) margin = xStartView;
            else margin = Math.min(xView, xEndView);
            layoutParams.setMargins(margin, 0, 0, 0);
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewWidth == 0) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
    }
}
