package player.viewimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;

import app.cast2.CastMediaPlayer;
import app.dialog.PlayListSheet;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import iap.IAPController;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import standin.CastScreens;
import standin.RokuTv;

/** A video plays on the TV from the local server; pausing and the queue sheet reach it (seek and volume: WebCastTest). */
@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private RokuTv tv;

    @Before
    public void setUp() throws IOException {
        // The MediaStore provider and its read permissions must exist before addMedia inserts rows
        // and before the activity starts listing them.
        CastScreens.mediaStore();
        tv = new RokuTv(0);
    }

    @After
    public void tearDown() throws IOException {
        tv.close();
    }

    @Test
    public void aVideoPlaysOnTheTvAndPauseReachesIt() throws Exception {
        // These bytes are compared whole with what the TV downloads, so the served body must equal
        // the file exactly.
        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        File file = CastScreens.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(folder.getRoot(), "clip.mp4"), clip, 100, 60000);
        MainActivity activity = CastScreens.start();
        CastScreens.connect(tv);

        PlayerFragment player = (PlayerFragment) CastScreens.openFirst(activity, IModel.ModelType.VIDEO);
        assertTrue(player.player instanceof CastMediaPlayer);
        RokuTv.Fetch fetch = tv.awaitFetch();
        // The URL must end with the file's absolute path, which is how the server names the file
        // it serves; the URL itself is the failure message.
        assertTrue(fetch.url, fetch.url.endsWith(file.getAbsolutePath()));
        assertEquals(200, fetch.status);
        assertArrayEquals(clip, fetch.body);

        // The button pauses what the player reports as playing; Roku's remote has one Play key for both.
        assertTrue(CastScreens.waitFor(() -> player.player.isPlaying()));
        player.getBinding().ivToggePlay.performClick();
        // isPlaying turns false as soon as the click is handled, while the keypress reaches the TV
        // only later, hence the wait below.
        assertFalse(player.player.isPlaying());
        assertTrue(CastScreens.waitFor(() -> tv.requests.contains("POST /keypress/Play")));
    }

    @Test
    public void theQueueSheetPlaysTheItemPicked() throws Exception {
        // first.mp4 gets date 200 and second.mp4 date 100; the assertions below expect first.mp4
        // at row 0 of both lists and second.mp4 at row 1.
        CastScreens.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(folder.getRoot(), "first.mp4"), new byte[]{1}, 200, 60000);
        CastScreens.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(folder.getRoot(), "second.mp4"), new byte[]{2}, 100, 60000);
        MainActivity activity = CastScreens.start();
        // Premium is granted in test code only, after billing has answered unpaid at the start (no paywall after the cast).
        IAPController.Companion.getInstance().grantPremium();
        CastScreens.connect(tv);

        PlayerFragment player = (PlayerFragment) CastScreens.openFirst(activity, IModel.ModelType.VIDEO);
        assertArrayEquals(new byte[]{1}, tv.awaitFetch().body);
        player.getBinding().ivPlaylist.performClick();
        CastScreens.idle();
        // The sheet is looked up in the full_screen container only after idle has run the pending
        // fragment transaction.
        PlayListSheet sheet = (PlayListSheet) activity.getSupportFragmentManager().findFragmentById(R.id.full_screen);
        assertTrue(CastScreens.waitFor(() -> sheet.getBinding().itemList.getChildCount() == 2));
        // Tapping the second row must cast second.mp4 and move the player's currentIndex from 0 to
        // 1.
        sheet.getBinding().itemList.getChildAt(1).performClick();
        RokuTv.Fetch fetch = tv.awaitFetch();
        assertTrue(fetch.url, fetch.url.endsWith("second.mp4"));
        assertArrayEquals(new byte[]{2}, fetch.body);
        assertEquals(1, player.currentIndex.get());
    }
}
