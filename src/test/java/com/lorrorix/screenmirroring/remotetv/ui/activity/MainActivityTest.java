package com.lorrorix.screenmirroring.remotetv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cast.MainRemoteFragment;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.srv.WFService;
import com.soltara.core.cast.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.cast.TVConnectSingleton;
import standin.CastScreens;
import standin.RokuTv;
import tutorial.TutorialFragment;

/**
 * The start (J01), the main hub (J02: opened by MainActivity, and from the toolbar once a TV is
 * connected) and the foreground service with its permission (J34).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheGuideMenu() {
        MainActivity activity = CastScreens.start();
        assertTrue(activity.getMainFragment() instanceof TutorialFragment);
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals(activity.getString(R.string.tutorial), title.getText().toString());
    }

    @Test
    public void openMainMenuShowsTheHubAboveTheGuideMenu() {
        MainActivity activity = CastScreens.start();
        activity.openMainMenu(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getMainFragment() instanceof MainRemoteFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(activity.getMainFragment() instanceof TutorialFragment);
    }

    @Test
    public void withATvConnectedTheToolbarOpensTheHub() throws Exception {
        try (RokuTv tv = new RokuTv(0)) {
            MainActivity activity = CastScreens.start();
            CastScreens.connect(tv);
            activity.openMainMenu(null);
            CastScreens.idle();
            MainRemoteFragment hub = (MainRemoteFragment) activity.getMainFragment();
            hub.getBinding().toolbar.llTitle.performClick();
            CastScreens.idle();
            Fragment top = activity.getMainFragment();
            assertTrue(top instanceof MainRemoteFragment);
            assertNotSame(hub, top);
            assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        } finally {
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
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        EventBus.getDefault().post(new MessageEvent("KEY_CAST_AVAILABLE"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WFService.class.getName(), service.getComponent().getClassName());

        EventBus.getDefault().post(new MessageEvent("KEY_CAST_UNAVAILABLE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WFService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
