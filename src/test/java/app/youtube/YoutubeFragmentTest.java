package app.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebViewClient;

import app.cast2.CastMediaPlayer;
import app.dialog.ResolutionSheet;
import app.util2.AppPrefs;

import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import player.viewimage.PlayerFragment;
import standin.CastScreens;
import standin.RokuTv;

/** A video page in the YouTube screen, through the extractor and the resolution sheet, to the TV. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeFragmentTest {
    private Application app;
    private RokuTv tv;
    private RokuTv videoSite;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        tv = new RokuTv(0);
        videoSite = new RokuTv(0);
        // Points the extractor at the local video site, and tearDown clears the property so no
        // later test inherits it.
        System.setProperty(StreamInfo.STREAM_HOST_PROPERTY, "http://127.0.0.1:" + videoSite.getPort());
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty(StreamInfo.STREAM_HOST_PROPERTY);
        tv.close();
        videoSite.close();
    }

    @Test
    public void aVideoPageLeadsThroughTheResolutionSheetToThePlayerCastingThatStream() throws Exception {
        MainActivity activity = CastScreens.start();
        // Premium is set in test code only, after billing has answered unpaid at the start.
        AppPrefs.INSTANCE.setPremium(app, true);
        MyApplication.Companion.setAdSuppressed(true);
        CastScreens.connect(tv);
        YoutubeFragment youtube = (YoutubeFragment) CastScreens.openEntry(activity, 3);

        WebViewClient client = shadowOf(youtube.getBinding().wvYtb).getWebViewClient();
        // The test calls the client's history callback directly with a watch URL rather than
        // loading a page, and the fragment reacts to that callback.
        client.doUpdateVisitedHistory(youtube.getBinding().wvYtb, "https://m.youtube.com/watch?v=abc123", false);
        assertTrue(CastScreens.waitFor(() -> youtube.resolutionSheet != null && youtube.resolutionSheet.isAdded()));
        ResolutionSheet sheet = youtube.resolutionSheet;
        // Two streams with sound, one without, one audio stream.
        assertEquals(4, youtube.videos.size());
        // Waits until all four rows are laid out, so the click below has a view at position 1 to
        // hit.
        CastScreens.waitFor(() -> sheet.getBinding().rcvVideo.getChildCount() == 4);
        // Clicks the second row, and the final assertion expects its stream to be the local site's
        // itag=22 entry for this video.
        sheet.getBinding().rcvVideo.getChildAt(1).performClick();

        assertTrue(CastScreens.waitFor(() -> activity.getMainFragment() instanceof PlayerFragment));
        PlayerFragment player = (PlayerFragment) activity.getMainFragment();
        assertTrue(player.player instanceof CastMediaPlayer);
        assertEquals("http://127.0.0.1:" + videoSite.getPort() + "/videoplayback?v=abc123&itag=22", tv.awaitFetch().url);
    }

    @Test
    public void aPageWithoutAVideoOffersNothing() {
        MainActivity activity = CastScreens.start();
        // Premium is set in test code only, after billing has answered unpaid at the start.
        AppPrefs.INSTANCE.setPremium(app, true);
        MyApplication.Companion.setAdSuppressed(true);
        YoutubeFragment youtube = (YoutubeFragment) CastScreens.openEntry(activity, 3);
        WebViewClient client = shadowOf(youtube.getBinding().wvYtb).getWebViewClient();
        client.doUpdateVisitedHistory(youtube.getBinding().wvYtb, "https://m.youtube.com/results?search_query=cats", false);
        // There is nothing to wait for here, so the test lets a fixed second pass before checking
        // that nothing was produced.
        CastScreens.settle(1000);
        assertTrue(youtube.videos.isEmpty());
        assertTrue(youtube.resolutionSheet == null);
    }
}
