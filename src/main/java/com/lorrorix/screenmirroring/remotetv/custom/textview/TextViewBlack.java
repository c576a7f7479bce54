/*
 * A text view that sets its typeface to a black-weight Roboto file bundled in the app assets. Each
 * constructor runs the superclass setup first and then applies the font, so this font overrides
 * any typeface or text style that the XML attributes set.
 */
package com.lorrorix.screenmirroring.remotetv.custom.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextViewBlack extends androidx.appcompat.widget.AppCompatTextView {
    public TextViewBlack(@NotNull Context context) {
        super(context);
        applyBlackFont();
    }
    public TextViewBlack(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        applyBlackFont();
    }
    public TextViewBlack (@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet,defStyle);
        applyBlackFont();
    }
    public final void applyBlackFont(){
        // Each call builds a new Typeface from the asset, so every instance reads the file again.
        // If the path is not found in assets, createFromAsset throws, and the view fails during
        // construction.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(),"fonts/roboto_black.ttf");
        setTypeface(typeface);
    }
}
