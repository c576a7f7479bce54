/*
 * A text view that sets its typeface from the app assets after the superclass has handled
 * attributes. It loads the same medium font file that TextViewMedium uses, so both classes render
 * text in the same weight.
 */
package com.lorrorix.screenmirroring.remotetv.custom.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextViewSemibold extends androidx.appcompat.widget.AppCompatTextView {
    public TextViewSemibold(@NotNull Context context) {
        super(context);
        applySemiboldFont();
    }
    public TextViewSemibold(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        applySemiboldFont();
    }
    public TextViewSemibold (@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet,defStyle);
        applySemiboldFont();
    }
    public final void applySemiboldFont(){
        // This creates a new Typeface from the asset on each call. If the path is not found in
        // assets, createFromAsset throws at construction.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/roboto_medium.ttf");
        setTypeface(typeface);
    }
}
