package standin;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.config.ServiceDescription;
import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import app.cast.MainRemoteFragment;
import app.util2.AppPrefs;
import core.cast.TVConnectSingleton;
import tvremote.RemoteFragment;

/**
 * The remote tests' shared steps: the program started with a TV connected as the connect screen
 * leaves it, premium set (test code only, after billing has answered unpaid at the start), and the
 * hub reached from the start's tutorial, on its remote page for that TV.
 */
public final class Hub {
    private Hub() {
    }

    /** The Roku stand-in's service, as discovery describes it. */
    public static DeviceService roku() {
        return DeviceService.create(new ServiceDescription(DeviceService.ROKU, "127.0.0.1", RokuTv.PORT,
                "http://127.0.0.1:" + RokuTv.PORT + "/", "Stand-in Roku", "Roku", "Roku"));
    }

    /** Opens the hub with the given TV connected; returns once its remote page for that TV shows. */
    public static MainRemoteFragment open(DeviceService tv) {
        // The notification permission was granted before: a pending request would take the
        // result of the next activity the hub's pages start for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        MainActivity activity = CastScreens.start();
        AppPrefs.INSTANCE.setPremium(RuntimeEnvironment.getApplication(), true);
        MyApplication.Companion.setAdSuppressed(true);
        CastScreens.connect(tv);
        MainRemoteFragment hub = CastScreens.toHub(activity);
        if (!CastScreens.waitFor(() -> TVConnectSingleton.getInstance().session != null
                && !"Auto".equals(hub.tvType) && find(remotePage(hub), com.alroren.tools.universal.tv.remote.control
                .R.id.tv_ok) != null)) {
            throw new AssertionError("the hub's remote page did not show");
        }
        return hub;
    }

    public static RemoteFragment remotePage(MainRemoteFragment hub) {
        return (RemoteFragment) hub.getPagerAdapter().fragments.get(0);
    }

    /** The view with the id on the page (its inner pages included); null while it is not laid out. */
    public static View find(Fragment page, int id) {
        return page.getView() == null ? null : page.getView().findViewById(id);
    }

    /** Clicks the page's view with the id once it is laid out. */
    public static void click(Fragment page, int id) {
        if (!CastScreens.waitFor(() -> find(page, id) != null)) {
            throw new AssertionError("no view " + page.getResources().getResourceEntryName(id));
        }
        find(page, id).performClick();
        CastScreens.idle();
    }
}
