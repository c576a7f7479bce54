package player.viewimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.provider.MediaStore;

import app.cast.CastFragment;
import app.cast2.CastMediaPlayer;

import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import media.MediaFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import standin.CastScreens;
import standin.MediaStoreRows;
import standin.MediaTv;

/** J23: a video plays on the TV from the local server and pausing reaches the TV (seek and volume: WebCastTest). */
@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private MediaTv tv;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        tv = new MediaTv();
    }

    @After
    public void tearDown() {
        tv.close();
    }

    @Test
    public void aVideoPlaysOnTheTvAndPauseReachesIt() throws Exception {
        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        File file = new File(folder.getRoot(), "clip.mp4");
        Files.write(file.toPath(), clip);
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("date_modified", 100L);
        row.put("duration", 60000L);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        MainActivity activity = CastScreens.start();
        CastScreens.connect(tv);

        CastFragment castPage = (CastFragment) CastScreens.open(activity, new CastFragment());
        castPage.openModel(castPage, IModel.ModelType.VIDEO);
        CastScreens.idle();
        MediaFragment list = (MediaFragment) activity.getMainFragment();
        CastScreens.waitFor(() -> list.getBinding().rcvAllItem.getChildCount() > 0);
        list.getBinding().rcvAllItem.getChildAt(0).performClick();
        CastScreens.idle();
        PlayerFragment player = (PlayerFragment) activity.getMainFragment();
        assertTrue(player.player instanceof CastMediaPlayer);

        assertTrue(CastScreens.waitFor(() -> !tv.fetches.isEmpty()));
        MediaTv.Fetch fetch = tv.fetches.take();
        assertTrue(fetch.url, fetch.url.endsWith(file.getAbsolutePath()));
        assertEquals(200, fetch.status);
        assertArrayEquals(clip, fetch.body);

        // Roku's remote has one Play key for play and pause.
        player.getBinding().ivToggePlay.performClick();
        assertTrue(CastScreens.waitFor(() -> tv.requests.contains("POST /keypress/Play")));
    }
}
