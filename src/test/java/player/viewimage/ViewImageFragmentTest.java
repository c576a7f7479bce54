package player.viewimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;

import app.media3.CastHelper;
import app.util2.AppPrefs;
import app.util2.CastPolicy;

import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import standin.CastScreens;
import standin.RokuTv;

/** A photo reaches the TV through the local media server; the slideshow; Range requests. */
@RunWith(RobolectricTestRunner.class)
public class ViewImageFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private RokuTv tv;

    @Before
    public void setUp() throws IOException {
        CastScreens.mediaStore();
        tv = new RokuTv(0);
    }

    @After
    public void tearDown() throws IOException {
        tv.close();
    }

    /**
     * Inserts the image with duration 0; the slideshow test expects one.jpg (date 200) first and
     * two.jpg (date 100) second.
     */
    private File addImage(String name, long modified, byte[] bytes) throws IOException {
        return CastScreens.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(folder.getRoot(), name), bytes, modified, 0);
    }

    @Test
    public void aPhotoReachesTheTvAsAUrlOfTheLocalServerWithItsBytes() throws Exception {
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        // A file name with a space checks that the server still finds the file behind the URL.
        addImage("holiday photo.jpg", 100, photo);
        MainActivity activity = CastScreens.start();
        CastScreens.connect(tv);

        CastScreens.openFirst(activity, IModel.ModelType.IMAGE);
        RokuTv.Fetch fetch = tv.awaitFetch();
        // The host is the loopback that CastScreens.start sets for the servers' URLs, and the port
        // is the one getAdService reports, so the photo comes from the app's own server.
        assertTrue(fetch.url, fetch.url.startsWith("http://127.0.0.1:" + MyApplication.Companion.getInstance().getAdService().getPort() + "/"));
        assertEquals(200, fetch.status);
        assertEquals("image/jpeg", fetch.contentType);
        assertArrayEquals(photo, fetch.body);
    }

    @Test
    public void theSlideshowCastsTheNextPhotoStopsAtTheLastAndEndsWithTheViewer() throws Exception {
        addImage("one.jpg", 200, new byte[]{1});
        addImage("two.jpg", 100, new byte[]{2});
        MainActivity activity = CastScreens.start();
        // Premium is set in test code only, after billing has answered unpaid at the start.
        AppPrefs.INSTANCE.setPremium(RuntimeEnvironment.getApplication(), true);
        CastScreens.connect(tv);

        ViewImageFragment viewer = (ViewImageFragment) CastScreens.openFirst(activity, IModel.ModelType.IMAGE);
        // Opening the viewer casts the first photo once, before the slideshow starts.
        assertTrue(CastScreens.waitFor(() -> tv.fetches.size() == 1));
        viewer.getBinding().ivTooglePlay.performClick();
        // Eleven seconds of looper clock let the slideshow's countdown run out; settle then gives
        // the background cast to the TV a real second to arrive.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        CastScreens.settle(1000);
        assertTrue(CastScreens.waitFor(() -> tv.fetches.size() == 2));
        // The first fetch is the photo opened at the start; the second must be two.jpg.
        tv.fetches.take();
        assertArrayEquals(new byte[]{2}, tv.fetches.take().body);
        // On the last photo the countdown ends without casting again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        CastScreens.idle();
        // The real-time sleep gives any late cast a chance to reach the queue before the queue is
        // checked empty.
        Thread.sleep(300);
        assertTrue(tv.fetches.isEmpty());

        // the TV is there again: the photo on the screen is cast once more (the viewers of earlier
        // tests, still listening in this process, ask for photos that are gone)
        MainActivity.postCastAvailable();
        RokuTv.Fetch again;
        do {
            again = tv.awaitFetch();
        } while (again.status != 200);
        assertArrayEquals(new byte[]{2}, again.body);

        // the slideshow's countdown ends with the viewer
        viewer.getBinding().ivTooglePlay.performClick();
        viewer.getBinding().toolbar.ivBack.performClick();
        CastScreens.settle(500);
        // Going back shows a confirm dialog, and its disconnect button closes the viewer.
        viewer.getConfirmDialog().getBinding().tvDisconnect.performClick();
        assertTrue(CastScreens.waitFor(() -> viewer.getView() == null));
        // The seek bar holds the countdown's progress; five more seconds of clock must leave it
        // unchanged.
        int progress = viewer.getBinding().seekBar.getProgress();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(progress, viewer.getBinding().seekBar.getProgress());
    }

    @Test
    public void aRangeRequestGetsPartialContentWithThoseBytes() throws Exception {
        File video = new File(folder.getRoot(), "clip.mp4");
        // The file is written straight to disk, not added to the MediaStore, and buildMediaUrl
        // turns its path into the server's URL.
        Files.write(video.toPath(), new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        CastScreens.start();
        String url = CastHelper.buildMediaUrl(MyApplication.Companion.getInstance().getAdService(), video.getAbsolutePath());

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Range", "bytes=2-5");
        // bytes=2-5 is inclusive: offsets 2 through 5 of 10, four bytes, answered with 206.
        assertEquals(206, connection.getResponseCode());
        assertEquals("bytes 2-5/10", connection.getHeaderField("Content-Range"));
        try (InputStream in = connection.getInputStream()) {
            assertArrayEquals(new byte[]{2, 3, 4, 5}, in.readAllBytes());
        }

        // a suffix range asks for the last bytes
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Range", "bytes=-3");
        // A suffix range of 3 on a 10-byte file starts at 10 - 3 = 7 and ends at 9.
        assertEquals("bytes 7-9/10", connection.getHeaderField("Content-Range"));
        try (InputStream in = connection.getInputStream()) {
            assertArrayEquals(new byte[]{7, 8, 9}, in.readAllBytes());
        }

        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Range", "bytes=20-30");
        // A range starting at 20, beyond the 10 bytes of the file, is answered with 416 and still
        // carries an Etag.
        assertEquals(416, connection.getResponseCode());
        assertNotNull(connection.getHeaderField("Etag"));

        // only the file being cast is served, not another one beside it
        Files.write(new File(folder.getRoot(), "other.mp4").toPath(), new byte[]{1});
        connection = (HttpURLConnection) new URL(url.replace("clip.mp4", "other.mp4")).openConnection();
        assertEquals(404, connection.getResponseCode());
    }
}
