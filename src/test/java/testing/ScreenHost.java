package testing;

import android.app.Activity;

import com.alroren.tools.universal.tv.remote.control.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts a plain activity under the app theme for the tests of dialogs and helpers that need one. */
public final class ScreenHost {
    private ScreenHost() {
    }

    /** Starts an activity of the given class under the app theme (it is not in the manifest). */
    public static <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }
}
