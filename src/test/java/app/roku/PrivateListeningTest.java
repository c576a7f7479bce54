package app.roku;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.srv.MyRemoteRokuAudio;
import com.soltara.core.cast.helper.roku.prvlistening.audio.remoteaudio.RemoteRokuAudio;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import core.cast.TVConnectSingleton;
import tvremote.RemoteFragment;
import standin.Hub;
import standin.RokuTv;
import standin.Wait;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The remote page's headphone button starts private listening on a Roku that reports it (the
 * TV's audio goes to this phone), and a second press sends the audio back to the TV.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateListeningTest {
    @After
    public void close() {
        TVConnectSingleton.getInstance().setDevice(null);
    }

    @Test
    public void theHeadphoneButtonStartsAndStopsItOnTheRoku() throws Exception {
        try (RokuTv tv = new RokuTv()) {
            Application app = RuntimeEnvironment.getApplication();
            // the system's side of binding: the remote page is handed the service's binder
            ServiceController<MyRemoteRokuAudio> service = Robolectric.buildService(MyRemoteRokuAudio.class).create();
            Intent intent = new Intent(app, MyRemoteRokuAudio.class);
            // Without this mapping the shadow application would have no binder to hand the page
            // when it binds MyRemoteRokuAudio.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, MyRemoteRokuAudio.class), service.get().onBind(intent));

            RemoteFragment remote = Hub.remotePage(Hub.open(Hub.roku()));

            Hub.click(remote, R.id.iv_remote_headphone);
            assertTrue("the Roku was asked whether it supports it", tv.await("GET /query/device-info"));
            assertTrue(Wait.until(() -> tv.requests.stream().anyMatch(r -> r.startsWith("set-audio-output datagram"))));
            String output = tv.requests.stream().filter(r -> r.startsWith("set-audio-output")).findFirst().orElse("");
            assertTrue(output, output.matches("set-audio-output datagram:[0-9.]+:5150"));

            Hub.click(remote, R.id.iv_remote_headphone);
            assertFalse(RemoteRokuAudio.enabled);
            assertTrue(tv.await("set-audio-output device"));
            // Destroys the service that buildService created, so it does not outlive this test.
            service.destroy();
        }
    }
}
