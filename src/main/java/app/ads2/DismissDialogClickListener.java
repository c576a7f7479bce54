/*
 * Closes the dialog it was built with whenever the view it is attached to is clicked; the clicked
 * view is ignored.
 */
package app.ads2;

import android.app.Dialog;
import android.view.View;

/**
 * DismissDialogClickListener
 * Click listener that dismisses the given dialog.
 */
public final class DismissDialogClickListener implements View.OnClickListener{
    public final Dialog dialog;
    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
