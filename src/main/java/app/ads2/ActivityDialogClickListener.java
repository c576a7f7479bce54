package app.ads2;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * ActivityDialogClickListener
 * <p>
 * Dialog button listener that passes the activity and an action code to ActivityLauncher.
 */
public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int actionCode;

    /**
     * @param activity  The activity passed to ActivityLauncher.
     * @param actionCode  The action code passed to ActivityLauncher.
     */
    public ActivityDialogClickListener(Activity activity, int actionCode) {
        this.activity = activity;
        this.actionCode = actionCode;
    }

    /**
     * Ignores which button was pressed. Every click launches with the same action code, so attach
     * it only to the intended button.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityLauncher.launch(activity, actionCode);
    }
}
