package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alroren.tools.universal.tv.remote.control.R;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.config.ServiceDescription;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cast.CastFragment;
import app.cast.MainRemoteFragment;
import app.cast.SettingFragment;
import app.iap.IAPUnlockFeaturesFragment;
import app.tutorial.TutorialFragment;
import app.common.UrlBuilder;
import app.loading.TVConnectFragment;
import app.media2.MediaCache;
import core.cast.TVConnectSingleton;
import media.MediaFragment;

/**
 * The cast tests' shared steps: start the program, connect the stand-in TV, run the main looper
 * while background work (servers, loaders, the TV) answers.
 */
public final class CastScreens {
    private CastScreens() {
    }

    public static MainActivity start() {
        // The phone's address, in the media and web servers' URLs, is this machine's loopback, where the stand-in TV is.
        System.setProperty(UrlBuilder.LOCAL_HOST_PROPERTY, "127.0.0.1");
        TVConnectSingleton.getInstance().reset(RuntimeEnvironment.getApplication());
        // The media lists are cached for the whole process; each test reads its own MediaStore rows.
        for (IModel.ModelType type : IModel.ModelType.values()) {
            MediaCache.Companion.get().invalidate(type);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Taps from the start to the hub as a user does (the hub itself where it shows): "Skip" on the first-open tutorial, then the
     * close button of the paywall the tutorial may open on the way, once its countdown lets it close.
     */
    public static MainRemoteFragment toHub(MainActivity activity) {
        if (activity.getMainFragment() instanceof TutorialFragment) {
            ((TutorialFragment) activity.getMainFragment()).getBinding().btnSkip.performClick();
            idle();
        }
        return pastPaywall(activity);
    }

    /** Closes the paywall the tutorial opens on its way to the hub, if it did; returns the hub. */
    public static MainRemoteFragment pastPaywall(MainActivity activity) {
        if (activity.getMainFragment() instanceof IAPUnlockFeaturesFragment) {
            IAPUnlockFeaturesFragment paywall = (IAPUnlockFeaturesFragment) activity.getMainFragment();
            waitFor(() -> paywall.getCloseReady().get());
            paywall.getBinding().ivClose.performClick();
            idle();
        }
        return (MainRemoteFragment) activity.getMainFragment();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds; false when
     * 10 s pass first. A faster clock would have the player poll the TV faster than it answers.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        try {
            return Wait.until(condition);
        } catch (InterruptedException e) {
            return false;
        }
    }

    /** Runs the main looper and background work for the given time. */
    public static void settle(long millis) {
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(millis);
        waitFor(() -> System.nanoTime() > deadline);
    }

    /** Connects the program to the stand-in TV as the connect screen does once a TV is picked. */
    public static ConnectableDevice connect(RokuTv tv) {
        String base = "http://127.0.0.1:" + tv.getPort() + "/";
        return connect(new RokuService(new ServiceDescription(DeviceService.ROKU,
                "127.0.0.1", tv.getPort(), base, "Stand-in TV", "Roku", "Roku")));
    }

    /** Connects the program to the TV of the given service as the connect screen does once it is picked. */
    public static ConnectableDevice connect(DeviceService tv) {
        ConnectableDevice device = new ConnectableDevice(tv);
        device.connect();
        if (!waitFor(device::isConnected)) {
            throw new AssertionError("the TV did not connect");
        }
        TVConnectSingleton.getInstance().setDevice(device);
        return device;
    }

    /** The phone's MediaStore, with the app allowed to read it, for the media a test adds. */
    public static void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO);
    }

    /** Puts a file with the given bytes in a MediaStore collection, as the phone lists it. */
    public static File addMedia(Uri collection, File file, byte[] bytes, long modified, long durationMs) throws IOException {
        Files.write(file.toPath(), bytes);
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        row.put("_size", (long) bytes.length);
        row.put("date_modified", modified);
        row.put("duration", durationMs);
        RuntimeEnvironment.getApplication().getContentResolver().insert(collection, row);
        return file;
    }

    /** Opens the cast page's list of one kind and taps its first row; returns the screen it opens. */
    public static Fragment openFirst(MainActivity activity, IModel.ModelType type) {
        MediaFragment list = openList(activity, type);
        waitFor(() -> list.getBinding().rcvAllItem.getChildCount() > 0);
        list.getBinding().rcvAllItem.getChildAt(0).performClick();
        idle();
        // From here frames do not move the looper clock on their own: the paywall the program may show after a
        // cast scrolls endlessly, and would race the clock and with it the player's position polls of the TV.
        ShadowChoreographer.setPaused(true);
        return activity.getMainFragment();
    }

    /** Opens the cast page's list of one kind; returns it once it holds the media it lists. */
    public static MediaFragment openList(MainActivity activity, IModel.ModelType type) {
        MediaFragment list = (MediaFragment) openEntry(activity,
                type == IModel.ModelType.VIDEO ? 0 : type == IModel.ModelType.IMAGE ? 1 : 2);
        waitFor(() -> list.getAdapter() != null && !list.getAdapter().getData().isEmpty());
        return list;
    }

    /** Taps from the start to the hub's cast page, then its grid's entry in the row (videos, photos, audio, YouTube); returns the screen it opens. */
    public static Fragment openEntry(MainActivity activity, int row) {
        CastFragment page = castPage(activity);
        page.getBinding().rcvItem.getChildAt(row).performClick();
        idle();
        return activity.getMainFragment();
    }

    /** Taps from the start to the hub, then its bottom navigation's cast item; returns the cast page once it shows its grid. */
    public static CastFragment castPage(MainActivity activity) {
        MainRemoteFragment hub = toHub(activity);
        hub.getBinding().bottomNavigation.findViewById(R.id.action_cast).performClick();
        idle();
        CastFragment page = (CastFragment) hub.getPagerAdapter().fragments.get(2);
        if (!waitFor(() -> hub.getBinding().viewPager.getCurrentItem() == 2 && page.getView() != null
                && page.getBinding().rcvItem.getChildCount() == 4)) {
            throw new AssertionError("the cast page did not show");
        }
        return page;
    }

    /** Taps from the start to the hub, then its toolbar's "more" icon; returns the settings screen. */
    public static SettingFragment settings(MainActivity activity) {
        toHub(activity).getBinding().toolbar.ivMore.performClick();
        idle();
        return (SettingFragment) activity.getMainFragment();
    }

    /** Taps from the start to the hub, then its toolbar's connect icon (no TV connected); returns the connect screen. */
    public static TVConnectFragment connectScreen(MainActivity activity) {
        toHub(activity).getBinding().toolbar.ivStateConnect.performClick();
        idle();
        return (TVConnectFragment) activity.getMainFragment();
    }
}
