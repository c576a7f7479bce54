package com.lorrorix.screenmirroring.remotetv.logic.player.surface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A SurfaceView that fits a video's aspect ratio inside a box: the size given by setSize, or else
 * the space its parent offers. Resize mode 0 fits the whole picture inside the box.
 */
public class ExpandableSurfaceView extends SurfaceView {
    public static final int RESIZE_MODE_FIT = 0;
    private int resizeMode = RESIZE_MODE_FIT;
    private float aspectRatio = 0f;
    private int boxWidth = 0;
    private int boxHeight = 0;

    public ExpandableSurfaceView(Context context) {
        super(context);
    }

    public ExpandableSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResizeMode(int mode) {
        resizeMode = mode;
        requestLayout();
    }

    public void setAspectRatio(float ratio) {
        if (ratio > 0 && ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    public void setSize(int width, int height) {
        boxWidth = width;
        boxHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = boxWidth > 0 ? boxWidth : getMeasuredWidth();
        int height = boxHeight > 0 ? boxHeight : getMeasuredHeight();
        if (resizeMode == RESIZE_MODE_FIT && aspectRatio > 0 && width > 0 && height > 0) {
            if (width / (float) height > aspectRatio) {
                width = (int) (height * aspectRatio);
            } else {
                height = (int) (width / aspectRatio);
            }
        }
        setMeasuredDimension(width, height);
    }
}
