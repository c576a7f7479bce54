/*
 * Checks the rate flow through AppPrefs and RatePrompt: showRateIfNeeded calls its lambda only
 * when the stored remind state and show time allow it, and RateDialog stores the state the user
 * picks. Both tests share the prompts counter and the prefs initialised in setUp. The counter is
 * checked after every ask, so each assert shows whether that call prompted.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.util2.AppPrefs;
import app.util2.RatePrompt;

import com.alroren.tools.universal.tv.remote.control.R;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testing.ScreenHost;

/** The rate prompt and its dialog store the user's choice, and "rate" opens the store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RatePromptTest {
    private AppCompatActivity activity;
    /**
     * Counts lambda calls, starting at zero in each test because JUnit creates a new test object
     * for every test.
     */
    private final AtomicInteger prompts = new AtomicInteger();

    @Before
    public void setUp() {
        AppPrefs.INSTANCE.initPrefs(RuntimeEnvironment.getApplication());
        activity = ScreenHost.open(AppCompatActivity.class);
    }

    private void askPrompt() {
        RatePrompt.showRateIfNeeded(() -> {
            prompts.incrementAndGet();
            return Unit.INSTANCE;
        });
    }

    private RateDialog showDialog() {
        RateDialog dialog = RateDialog.create();
        dialog.show(activity.getSupportFragmentManager(), "rate");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void rateOpensTheStoreAndHidesThePromptForGood() {
        // The first ask does not prompt and the second does.
        askPrompt();
        assertEquals(0, prompts.get());
        askPrompt();
        assertEquals(1, prompts.get());

        RateDialog dialog = showDialog();
        // The first Yes turns the dialog into its rate step, with the star shown and the button
        // relabelled; the second Yes opens the store.
        dialog.getBinding().tvYes.performClick();
        assertEquals(View.VISIBLE, dialog.getBinding().ivStar.getVisibility());
        assertEquals(activity.getString(R.string.rate), dialog.getBinding().tvYes.getText().toString());
        dialog.getBinding().tvYes.performClick();

        Intent store = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(activity.getPackageName()));
        // The hide state is stored after rating, so the later ask does not prompt again.
        assertEquals(RatePrompt.companion.getHideRateState(), AppPrefs.INSTANCE.getTypeRemindRate());
        askPrompt();
        assertEquals(1, prompts.get());
    }

    @Test
    public void remindLaterWaitsThreeDaysOrOneDayAfterAgreeing() {
        AppPrefs.INSTANCE.setFirstOpen(false);
        RateDialog dialog = showDialog();
        dialog.getBinding().tvNo.performClick();
        assertEquals(RatePrompt.companion.getRemindThreeDayState(), AppPrefs.INSTANCE.getTypeRemindRate());
        askPrompt();
        assertEquals(0, prompts.get());
        // 259200000 ms is 3 × 86400000, exactly three days back, so the stored show time is old
        // enough and this ask prompts.
        AppPrefs.INSTANCE.setTimeShowRate(System.currentTimeMillis() - 259200000L);
        askPrompt();
        assertEquals(1, prompts.get());

        dialog = showDialog();
        // Yes then No: after agreeing, No stores the one-day state and dismisses the dialog.
        dialog.getBinding().tvYes.performClick();
        dialog.getBinding().tvNo.performClick();
        assertEquals(RatePrompt.companion.getRemindOneDayState(), AppPrefs.INSTANCE.getTypeRemindRate());
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
        askPrompt();
        assertEquals(1, prompts.get());
        // 86400000 ms is one day: the ask just before, at the fresh show time, did not prompt, and
        // this one does.
        AppPrefs.INSTANCE.setTimeShowRate(System.currentTimeMillis() - 86400000L);
        askPrompt();
        assertEquals(2, prompts.get());
    }
}
