/*
 * Shows or hides the soft keyboard for a view and records the last requested state in the static
 * keyboardVisible flag. The flag reflects only what these two methods asked for, not whether the
 * keyboard actually appeared or was closed some other way.
 */
package app.util2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public static boolean keyboardVisible = false;

    public static void hideKeyboard(Context context, View view) {
        if (view == null)
            return;
        try {
            if (view.isFocused()) {
                view.clearFocus();
            }
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Reached only when hideSoftInputFromWindow returns without throwing; a failure leaves
            // the flag unchanged.
            keyboardVisible = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showKeyboard(Context context, View view) {
        try {
            // The flag is cleared first, so a null view or a failed call leaves it false.
            keyboardVisible = false;
            if (view == null)
                return;
            // Focus is requested first because showSoftInput acts on the focused view. The flag
            // value 1 passed below is InputMethodManager.SHOW_IMPLICIT.
            if (!view.isFocused()) {
                view.requestFocus();
            }
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 1);
            keyboardVisible = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
