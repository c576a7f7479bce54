/*
 * A GradientDrawable that records each color passed to setColor(int), so getColorInt can return it
 * later.
 */
package dotsindicator;

import android.graphics.drawable.GradientDrawable;

public final class DotDrawable extends GradientDrawable {

    public int color;

    public DotDrawable() {
        super();

    }

    public final int getColorInt() {
        return this.color;
    }

    @Override
    public void setColor(int colorInt) {
        super.setColor(colorInt);
        this.color = colorInt;
    }
}
