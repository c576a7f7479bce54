/*
 * Checks the cast page's media list against a MediaStore filled per test. addMedia writes a
 * three-byte file under a fresh temporary folder and registers it with a modification time and a
 * duration. The video test expects the playable videos in order, and a folder sheet whose Movies
 * row narrows the list. The image test expects only the image on the image page.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.provider.MediaStore;

import app.adapter.BaseMediaAdapter;
import app.dialog.ListMediaBottomSheet;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import standin.CastScreens;

/** The cast page lists the phone's media, by kind and by folder. */
@RunWith(RobolectricTestRunner.class)
public class MediaFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        CastScreens.mediaStore();
    }

    private File addMedia(Uri collection, String dir, String name, long modified, long durationMs) throws IOException {
        // newFolder gets dir plus modified, so each file gets its own folder, for example
        // Camera100, Movies200 and Movies300. TemporaryFolder.newFolder throws if the name already
        // exists, so two files with the same dir and time cannot be added.
        return CastScreens.addMedia(collection, new File(folder.newFolder(dir + modified), name), new byte[]{1, 2, 3}, modified, durationMs);
    }

    @Test
    public void theVideoPageListsTheVideosNewestFirstAndItsSheetFiltersByFolder() throws IOException {
        File older = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Camera", "a.mp4", 100, 5000);
        File newer = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "b.mp4", 200, 5000);
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "short.mp4", 300, 500);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "c.jpg", 400, 0);
        MainActivity activity = CastScreens.start();

        MediaFragment list = CastScreens.openList(activity, IModel.ModelType.VIDEO);
        BaseMediaAdapter adapter = list.getAdapter();
        // Clips under a second are left out; the image is on the image page only.
        assertEquals(2, adapter.getData().size());
        // b.mp4, modified at 200, comes before a.mp4, modified at 100.
        assertEquals(newer.getAbsolutePath(), adapter.getData().get(0).getPath());
        assertEquals(older.getAbsolutePath(), adapter.getData().get(1).getPath());

        list.getBinding().toolbar.llTitle.performClick();
        CastScreens.idle();
        ListMediaBottomSheet sheet = (ListMediaBottomSheet) activity.getSupportFragmentManager().findFragmentById(R.id.full_screen);
        assertTrue(CastScreens.waitFor(() -> sheet.getAdapter() != null && sheet.getBinding().itemList.getChildCount() > 1));
        // "All" first, then each folder, newest first; picking the Movies folder shows only its video.
        assertEquals(3, sheet.getAdapter().getItemCount());
        // Child 1 is the first folder after All, the Movies200 folder holding b.mp4.
        sheet.getBinding().itemList.getChildAt(1).performClick();
        assertTrue(CastScreens.waitFor(() -> adapter.getData().size() == 1));
        assertEquals(newer.getAbsolutePath(), adapter.getData().get(0).getPath());
        // The toolbar title shows the picked folder's directory name, here Movies200.
        assertEquals(newer.getParentFile().getName(), list.getBinding().toolbar.tvTitle.getText().toString());
    }

    @Test
    public void theImagePageListsOnlyImages() throws IOException {
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "b.mp4", 200, 5000);
        File image = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "c.jpg", 400, 0);
        MainActivity activity = CastScreens.start();

        MediaFragment list = CastScreens.openList(activity, IModel.ModelType.IMAGE);
        assertEquals(1, list.getAdapter().getData().size());
        assertEquals(image.getAbsolutePath(), list.getAdapter().getData().get(0).getPath());
        // Besides the path, the single entry must carry the IMAGE model type.
        assertTrue(list.getAdapter().getData().get(0).getModelType() == IModel.ModelType.IMAGE);
    }
}
