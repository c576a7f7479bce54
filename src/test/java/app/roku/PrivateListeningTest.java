package app.roku;

import android.content.Intent;
import android.os.IBinder;

import com.lorrorix.screenmirroring.remotetv.srv.MyRemoteRokuAudio;
import com.soltara.core.cast.helper.roku.prvlistening.audio.remoteaudio.RemoteRokuAudio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import app.device3.PrivateListeningChecker;
import app.roku.remote.RemoteAudioInterface;
import kotlin.Unit;
import standin.RokuTv;
import standin.Wait;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J20: the Roku reports private listening, the service sends the TV's audio to this phone, and
 * stopping sends it back to the TV.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrivateListeningTest {
    private static final String ROKU = "http://127.0.0.1:8060";

    @Test
    public void startsAndStopsAgainstTheRoku() throws Exception {
        try (RokuTv tv = new RokuTv()) {
            AtomicReference<Boolean> supported = new AtomicReference<>();
            PrivateListeningChecker.INSTANCE.isPrivateListeningSupported(ROKU, (isSupported, error) -> {
                supported.set(isSupported);
                return Unit.INSTANCE;
            });
            assertTrue(Wait.until(() -> supported.get() != null));
            assertTrue(supported.get());

            ServiceController<MyRemoteRokuAudio> service = Robolectric.buildService(MyRemoteRokuAudio.class).create();
            IBinder binder = service.get().onBind(new Intent(RuntimeEnvironment.getApplication(), MyRemoteRokuAudio.class));
            RemoteAudioInterface audio = RemoteAudioInterface.RemoteAudioStub.asInterface(binder);
            audio.selectDevice(ROKU);
            audio.stopAudio();
            assertTrue(Wait.until(() -> RemoteRokuAudio.enabled));
            String output = tv.requests.stream().filter(r -> r.startsWith("set-audio-output")).findFirst().orElse("");
            assertTrue(output, output.matches("set-audio-output datagram:[0-9.]+:5150"));

            RemoteRokuAudio.stopPrivateListening();
            assertFalse(audio.isEnabled());
            assertTrue(tv.await("set-audio-output device"));
            service.destroy();
        }
    }
}
