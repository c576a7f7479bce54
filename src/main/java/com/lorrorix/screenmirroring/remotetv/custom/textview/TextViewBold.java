/*
 * A text view that sets its typeface to a bold Roboto file bundled in the app assets. Every
 * constructor first lets the superclass apply XML attributes and then sets this font, so the font
 * wins over any typeface or text style declared in layout.
 */
package com.lorrorix.screenmirroring.remotetv.custom.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextViewBold extends androidx.appcompat.widget.AppCompatTextView {
    public TextViewBold(@NotNull Context context) {
        super(context);
        applyBoldFont();
    }
    public TextViewBold(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        applyBoldFont();
    }
    public TextViewBold (@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet,defStyle);
        applyBoldFont();
    }
    public final void applyBoldFont(){
        // This creates a fresh Typeface on each call rather than caching one. If the asset path is
        // not found, createFromAsset throws while the view is being constructed.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/roboto_bold.ttf");
        setTypeface(typeface);
    }
}
