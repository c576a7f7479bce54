/*
 * An image view for a remote-control button that gives itself one fixed rectangular background
 * drawable from the app resources. Its three constructors only forward to the superclass.
 */
package com.lorrorix.screenmirroring.remotetv.custom.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.alroren.tools.universal.tv.remote.control.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ButtonRoku extends androidx.appcompat.widget.AppCompatImageView {
    public ButtonRoku(@NotNull Context context) {
        super(context);
    }
    public ButtonRoku(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public ButtonRoku(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet,defStyle);
    }
    public final void setup(){
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // This runs after super.onMeasure on every measure pass, so any background set from layout
      // attributes or from code is replaced by this drawable at the next layout.
      setBackgroundResource(R.drawable.bg_rectangle_remote_view);
    }
}
