package com.lorrorix.screenmirroring.remotetv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import app.binding.FirstOpenTutorialBinding;
import app.cast.MainRemoteFragment;
import app.iap.IAPUnlockFeaturesFragment;
import app.util2.AppPrefs;

import com.lorrorix.screenmirroring.remotetv.srv.WFService;
import com.soltara.core.cast.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import core.cast.TVConnectSingleton;
import standin.CastScreens;
import standin.RokuTv;
import media.MediaFragment;
import app.tutorial.TutorialFragment;

/**
 * The start (the first-open tutorial, then the hub, through the paywall on a later start), the
 * main hub (brought back by the toolbar once a TV is connected) and the foreground service
 * with its permission.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheTutorialWhosePagesLeadToTheHub() {
        MainActivity activity = CastScreens.start();
        FirstOpenTutorialBinding tutorial = ((TutorialFragment) activity.getMainFragment()).getBinding();
        // On the first page the get-started button is hidden, and the assertions below expect it
        // to appear once the pager reaches index 2.
        assertEquals(View.GONE, tutorial.btnGetStart.getVisibility());
        tutorial.btnNext.performClick();
        assertEquals(1, tutorial.viewPager.getCurrentItem());
        tutorial.btnPrevious.performClick();
        assertEquals(0, tutorial.viewPager.getCurrentItem());
        tutorial.btnNext.performClick();
        tutorial.btnNext.performClick();
        // Two next clicks from page 0 land on index 2, and idle lets the pager settle before its
        // position is read.
        CastScreens.idle();
        assertEquals(2, tutorial.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, tutorial.btnGetStart.getVisibility());
        tutorial.btnGetStart.performClick();
        CastScreens.idle();
        assertNotNull(CastScreens.pastPaywall(activity));
        // Reaching the hub must leave no back stack entries, so the tutorial is not kept
        // underneath it.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    @Config(instrumentedPackages = "app.tutorial") // its clock reads become the looper clock's, which the test sets even
    public void onALaterStartThePaywallOnTheWayClosesOntoTheHub() {
        MainActivity activity = CastScreens.start();
        // As the first start left it.
        AppPrefs.INSTANCE.setFirstOpen(false);
        // An odd uptime is moved forward to an even one, and the Config above routes the
        // tutorial's clock reads to this clock, so the skip path always sees an even time.
        if (SystemClock.uptimeMillis() % 2 != 0) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
        ((TutorialFragment) activity.getMainFragment()).getBinding().btnSkip.performClick();
        CastScreens.idle();
        assertTrue(activity.getMainFragment() instanceof IAPUnlockFeaturesFragment);
        assertNotNull(CastScreens.pastPaywall(activity));
    }

    @Test
    public void withATvConnectedTheToolbarBringsTheHubBack() throws Exception {
        try (RokuTv tv = new RokuTv(0)) {
            CastScreens.mediaStore();
            MainActivity activity = CastScreens.start();
            CastScreens.connect(tv);
            MediaFragment list = (MediaFragment) CastScreens.openEntry(activity, 0);
            MainRemoteFragment hub = (MainRemoteFragment) activity.getSupportFragmentManager().findFragmentByTag(MainRemoteFragment.TAG);
            // The connected state shows on the list toolbar's icon, and clicking it must bring
            // back the hub found by tag above, not a new instance.
            list.getBinding().toolbar.ivStateConnectToolbar.performClick();
            CastScreens.idle();
            assertSame(hub, activity.getMainFragment());
            assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        } finally {
            // reset runs in finally so that a failed assertion still leaves no connected device
            // behind for later tests.
            TVConnectSingleton.getInstance().reset(null);
        }
    }

    @Test
    public void anAvailableSessionStartsTheServiceOnceNotificationsAreAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = CastScreens.start();
        shadowOf(app).clearStartedServices();
        EventBus.getDefault().post(new MessageEvent("KEY_CAST_AVAILABLE"));
        shadowOf(Looper.getMainLooper()).idle();
        // Without the notification permission no service starts, and the activity requests
        // POST_NOTIFICATIONS instead.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // After the grant, the same event posted again is what starts WFService.
        EventBus.getDefault().post(new MessageEvent("KEY_CAST_AVAILABLE"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WFService.class.getName(), service.getComponent().getClassName());

        // The unavailable event must stop the service that the previous step started.
        EventBus.getDefault().post(new MessageEvent("KEY_CAST_UNAVAILABLE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WFService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
