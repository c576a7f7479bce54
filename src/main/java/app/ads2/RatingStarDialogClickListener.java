/*
 * Forwards a click to AdDialogs.onRatingStarClick with the three star views, dialog, context and
 * exit callback fixed at construction. One instance can be attached to several views, because the
 * clicked view is passed along as well.
 */
package app.ads2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * RatingStarDialogClickListener
 * ------------------------------------------------------------
 * Click listener that passes its three star views, dialog, context and callback
 * to AdDialogs.onRatingStarClick.
 */
public final class RatingStarDialogClickListener implements View.OnClickListener {
    public final AdExitCallback exitCallback;
    public final ImageView starOne;
    public final ImageView starTwo;
    public final ImageView starThree;
    public final Dialog dialog;
    public final Context context;

    public RatingStarDialogClickListener(ImageView starOne, ImageView starTwo, ImageView starThree,
                                         Dialog dialog, Context context, AdExitCallback exitCallback) {
        this.starOne = starOne;
        this.starTwo = starTwo;
        this.starThree = starThree;
        this.dialog = dialog;
        this.context = context;
        this.exitCallback = exitCallback;
    }
    @Override
    public final void onClick(View view) {
        // The argument order matches onRatingStarClick: three stars, dialog, context, callback,
        // then the clicked view.
        AdDialogs.onRatingStarClick(starOne, starTwo, starThree, dialog, context, exitCallback, view);
    }
}
