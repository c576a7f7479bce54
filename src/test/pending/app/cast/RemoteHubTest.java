package app.cast;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MainFragmentBinding;
import app.util2.AppPrefs;

import com.alroren.tools.universal.tv.remote.control.R;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.config.ServiceDescription;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.cast.TVConnectSingleton;
import standin.RokuTv;
import standin.Wait;
import tvremote.ChannelsFragment;
import tvremote.RemoteFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J02 with J10 and J19 through the screens: with a Roku connected, the hub opens on the remote page,
 * a d-pad press reaches the TV, and the channels page lists the TV's apps and launches one.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteHubTest {
    private RokuTv tv;
    private MainActivity activity;

    @Before
    public void openHub() throws Exception {
        tv = new RokuTv();
        Application app = RuntimeEnvironment.getApplication();
        // the remote's premium keys are unlocked as after a purchase (test code only)
        AppPrefs.INSTANCE.setPremium(app, true);
        ConnectableDevice device = new ConnectableDevice(DeviceService.create(new ServiceDescription(
                DeviceService.ROKU, "127.0.0.1", RokuTv.PORT, "http://127.0.0.1:8060/", "Stand-in Roku", "Roku",
                "Roku")));
        device.connect();
        assertTrue(Wait.until(device::isConnected));
        TVConnectSingleton.getInstance().setDevice(device);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openMainMenu(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() throws Exception {
        TVConnectSingleton.getInstance().setDevice(null);
        tv.close();
    }

    private MainRemoteFragment hub() {
        return (MainRemoteFragment) activity.getMainFragment();
    }

    @Test
    public void remotePageSendsKeysAndChannelsPageListsAndLaunches() throws Exception {
        assertTrue(Wait.until(() -> TVConnectSingleton.getInstance().session != null));
        MainFragmentBinding binding = hub().getBinding();
        assertEquals(0, binding.viewPager.getCurrentItem());
        assertTrue(Wait.until(() -> hub().getPagerAdapter().fragments.get(0).getView() != null));
        RemoteFragment remote = (RemoteFragment) hub().getPagerAdapter().fragments.get(0);
        assertTrue(Wait.until(() -> remote.getView().findViewById(R.id.iv_nav_top) != null));
        View up = remote.getView().findViewById(R.id.iv_nav_top);
        up.performClick();
        assertTrue(tv.await("POST /keypress/Up"));

        binding.bottomNavigation.setSelectedItemId(R.id.action_channels);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, binding.viewPager.getCurrentItem());
        ChannelsFragment channels = (ChannelsFragment) hub().getPagerAdapter().fragments.get(1);
        assertTrue(Wait.until(() -> channels.getChannels().size() == 2));
        RecyclerView list = channels.getBinding().rcvListApp;
        assertTrue(Wait.until(() -> list.getChildCount() == 2));
        list.getChildAt(1).performClick();
        assertTrue(tv.await("POST /launch/837"));
    }
}
