package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import app.adapter.BaseMediaAdapter;
import app.cast.CastFragment;
import app.dialog.ListMediaBottomSheet;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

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

/** J21: the cast page lists the phone's media, by kind and by folder. */
@RunWith(RobolectricTestRunner.class)
public class MediaFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO);
    }

    private File addMedia(Uri collection, String dir, String name, long modified, long durationMs) throws IOException {
        File file = new File(folder.newFolder(dir + modified), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("_size", 3L);
        row.put("date_modified", modified);
        row.put("duration", durationMs);
        app.getContentResolver().insert(collection, row);
        return file;
    }

    private MediaFragment openList(MainActivity activity, IModel.ModelType type) {
        CastFragment castPage = (CastFragment) CastScreens.open(activity, new CastFragment());
        castPage.openModel(castPage, type);
        CastScreens.idle();
        MediaFragment list = (MediaFragment) activity.getMainFragment();
        CastScreens.waitFor(() -> list.getAdapter() != null && !list.getAdapter().getData().isEmpty());
        return list;
    }

    @Test
    public void theVideoPageListsTheVideosNewestFirstAndItsSheetFiltersByFolder() throws IOException {
        File older = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Camera", "a.mp4", 100, 5000);
        File newer = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "b.mp4", 200, 5000);
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "short.mp4", 300, 500);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "c.jpg", 400, 0);
        MainActivity activity = CastScreens.start();

        MediaFragment list = openList(activity, IModel.ModelType.VIDEO);
        BaseMediaAdapter adapter = list.getAdapter();
        // Clips under a second are left out; the image is on the image page only.
        assertEquals(2, adapter.getData().size());
        assertEquals(newer.getAbsolutePath(), adapter.getData().get(0).getPath());
        assertEquals(older.getAbsolutePath(), adapter.getData().get(1).getPath());

        list.getBinding().toolbar.llTitle.performClick();
        CastScreens.idle();
        ListMediaBottomSheet sheet = (ListMediaBottomSheet) activity.getSupportFragmentManager().findFragmentById(R.id.full_screen);
        assertTrue(CastScreens.waitFor(() -> sheet.getAdapter() != null && sheet.getBinding().itemList.getChildCount() > 1));
        // "All" first, then each folder, newest first; picking the Movies folder shows only its video.
        assertEquals(3, sheet.getAdapter().getItemCount());
        sheet.getBinding().itemList.getChildAt(1).performClick();
        assertTrue(CastScreens.waitFor(() -> adapter.getData().size() == 1));
        assertEquals(newer.getAbsolutePath(), adapter.getData().get(0).getPath());
        assertEquals(newer.getParentFile().getName(), list.getBinding().toolbar.tvTitle.getText().toString());
    }

    @Test
    public void theImagePageListsOnlyImages() throws IOException {
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "b.mp4", 200, 5000);
        File image = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "c.jpg", 400, 0);
        MainActivity activity = CastScreens.start();

        MediaFragment list = openList(activity, IModel.ModelType.IMAGE);
        assertEquals(1, list.getAdapter().getData().size());
        assertEquals(image.getAbsolutePath(), list.getAdapter().getData().get(0).getPath());
        assertTrue(list.getAdapter().getData().get(0).getModelType() == IModel.ModelType.IMAGE);
    }
}
