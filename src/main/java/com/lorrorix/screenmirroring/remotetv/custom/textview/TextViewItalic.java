/*
 * A text view that sets its typeface to a condensed italic Roboto file from the app assets. All
 * three constructors call the superclass first and then set the font, so this font replaces any
 * typeface or style chosen by XML attributes on the view.
 */
package com.lorrorix.screenmirroring.remotetv.custom.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextViewItalic extends androidx.appcompat.widget.AppCompatTextView {
    public TextViewItalic(@NotNull Context context) {
        super(context);
        applyItalicFont();
    }
    public TextViewItalic(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        applyItalicFont();
    }
    public TextViewItalic (@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet,defStyle);
        applyItalicFont();
    }
    public final void applyItalicFont(){
        // The asset is loaded again on each call and for each instance. If the path is not found
        // in assets, createFromAsset throws and construction of the view fails.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/roboto_condensed_italic.ttf");
        setTypeface(typeface);
    }
}
