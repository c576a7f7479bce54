/*
 * A text view that sets its typeface to a regular-weight Roboto file from the app assets. Each
 * constructor applies the font after the superclass has processed attributes, so the font
 * overrides any typeface or text style from layout XML.
 */
package com.lorrorix.screenmirroring.remotetv.custom.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextViewRegular extends androidx.appcompat.widget.AppCompatTextView {
    public TextViewRegular(@NotNull Context context) {
        super(context);
        applyRegularFont();
    }
    public TextViewRegular(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        applyRegularFont();
    }
    public TextViewRegular (@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet,defStyle);
        applyRegularFont();
    }
    public final void applyRegularFont(){
        // A new Typeface is built from the asset file on each call. If the path is not found in
        // assets, createFromAsset throws, and the view cannot be constructed.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/roboto_regular.ttf");
        setTypeface(typeface);
    }
}
