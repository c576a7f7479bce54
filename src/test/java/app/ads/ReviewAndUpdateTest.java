package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testing.ScreenHost;

/**
 * The in-app review and the update check on a phone without a Play Store. The review is
 * asked for once and its failure is taken; the update check finds nothing to install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReviewAndUpdateTest {

    private Activity activity() {
        return ScreenHost.open(AppCompatActivity.class);
    }

    @Test
    public void reviewIsAskedOnceAndItsFailureIsTaken() {
        Activity activity = activity();
        AppPreferences.prefs = null;
        AppPreferences.INSTANCE.init(activity);
        AppPreferences.INSTANCE.setInAppRatingShown(false);

        ReviewHelper.maybeRequestReview(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(AppPreferences.isInAppRatingShown());

        // A second start does not ask again
        ReviewHelper.maybeRequestReview(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(AppPreferences.isInAppRatingShown());
    }

    @Test
    public void updateCheckWithoutStoreStartsNoUpdate() {
        Activity activity = activity();
        AppUpdater.checkForUpdate(activity);
        ShadowLooper.idleMainLooper();
        assertNotNull(AppUpdater.updateManager);
        assertFalse(AppUpdater.updateInProgress.get());
    }
}
