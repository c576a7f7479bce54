package standin;

import static org.robolectric.Shadows.shadowOf;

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

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.common.UrlBuilder;
import app.media2.MediaCache;
import core.cast.TVConnectSingleton;

/**
 * The cast tests' shared steps: start the program, connect the stand-in TV, run the main looper
 * while background work (servers, loaders, the TV) answers.
 */
public final class CastScreens {
    private CastScreens() {
    }

    public static MainActivity start() {
        // The media server's URL names this machine's loopback address, where the stand-in TV is.
        UrlBuilder.localIp = "127.0.0.1";
        TVConnectSingleton.getInstance().reset(RuntimeEnvironment.getApplication());
        // The media lists are cached for the whole process; each test reads its own MediaStore rows.
        for (IModel.ModelType type : IModel.ModelType.values()) {
            MediaCache.Companion.get().invalidate(type);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; false when 10 s pass first. */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** Runs the main looper and background work for the given time. */
    public static void settle(long millis) {
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(millis);
        waitFor(() -> System.nanoTime() > deadline);
    }

    /** Connects the program to the stand-in TV as the connect screen does once a TV is picked. */
    public static ConnectableDevice connect(MediaTv tv) {
        String base = "http://127.0.0.1:" + tv.getPort() + "/";
        ConnectableDevice device = new ConnectableDevice(new RokuService(new ServiceDescription(DeviceService.ROKU,
                "127.0.0.1", tv.getPort(), base, "Stand-in TV", "Roku", "Roku")));
        device.connect();
        waitFor(device::isConnected);
        TVConnectSingleton.getInstance().setDevice(device);
        return device;
    }

    /** Opens a screen in the activity's main container, as the cast page opens its screens. */
    public static Fragment open(MainActivity activity, Fragment screen) {
        activity.addFragment(screen, R.id.main_container, false, true, null);
        idle();
        return activity.getMainFragment();
    }
}
