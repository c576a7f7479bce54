/*
 * Forwards a click to AdDialogs.onRatingClick together with the two star views, dialog, context
 * and exit callback fixed at construction. One instance can therefore be set on several views,
 * since the clicked view travels with the call.
 */
package app.ads2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * RatingDialogClickListener
 * ------------------------------------------------------------
 * Click listener that passes its two star views, dialog, context and callback
 * to AdDialogs.onRatingClick.
 */
public final class RatingDialogClickListener implements View.OnClickListener {
    public final AdExitCallback exitCallback;
    public final ImageView starOne;
    public final ImageView starTwo;
    public final Dialog dialog;
    public final Context context;

    public RatingDialogClickListener(ImageView starOne, ImageView starTwo, Dialog dialog,
                                     Context context, AdExitCallback exitCallback) {
        this.starOne = starOne;
        this.starTwo = starTwo;
        this.dialog = dialog;
        this.context = context;
        this.exitCallback = exitCallback;
    }
    @Override
    public final void onClick(View view) {
        // The clicked view is passed through unchanged as the last argument.
        AdDialogs.onRatingClick(starOne, starTwo, dialog, context, exitCallback, view);
    }
}
