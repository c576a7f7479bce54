/*
 * A text view that sets its typeface to a medium Roboto file from the app assets, after the
 * superclass has applied XML attributes. It is not final: ThumbTextView extends it and so inherits
 * this font through these constructors.
 */
package com.lorrorix.screenmirroring.remotetv.custom.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextViewMedium extends androidx.appcompat.widget.AppCompatTextView {
    public TextViewMedium(@NotNull Context context) {
        super(context);
        applyMediumFont();
    }
    public TextViewMedium(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        applyMediumFont();
    }
    public TextViewMedium (@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet,defStyle);
        applyMediumFont();
    }
    public final void applyMediumFont(){
        // This reads the asset into a new Typeface on every call. If the path is not found in
        // assets, createFromAsset throws during construction, and so does any subclass built
        // through these constructors.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/roboto_medium.ttf");
        setTypeface(typeface);
    }
}
