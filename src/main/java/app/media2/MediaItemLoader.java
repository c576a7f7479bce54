/*
 * Loads lists of local videos, images or audio tracks from the platform MediaStore on a background
 * thread, through the androidx AsyncTaskLoader. loadInBackground returns the MediaCache list for
 * its item type while that list is non-empty and unexpired. Otherwise it picks one of the nested
 * scanner's query methods. Each query reads its MediaStore collection newest-first, copies common
 * columns with fillModel, drops rows whose path ends in an excluded extension via acceptsPath, and
 * appends the rest. The three static extension arrays are mutable exclusion lists shared by every
 * loader and scanner. Fresh results go back into MediaCache, keyed by item type.
 */
package app.media2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import app.util2.CursorUtils;
import app.util2.FileUtils;
import app.util2.Logger;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.logic.model.AudioModel;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;
import com.lorrorix.screenmirroring.remotetv.logic.model.ImageModel;
import com.lorrorix.screenmirroring.remotetv.logic.model.VideoModel;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every start of loading forces a fresh background run, and stopping cancels it. Reuse of earlier
 * results comes only from MediaCache, not from the loader itself.
 */
public final class MediaItemLoader extends AsyncTaskLoader<MediaList> {
    @NotNull
    public static final MediaScanner Companion = new MediaScanner();
    @NotNull
    public static final String TAG = "VideoItemLoader";
    @NotNull
    public final IModel.ModelType itemType;
    /**
     * Extensions excluded from video results, matched by acceptsPath as suffixes that include the
     * dot. Only the path is lowercased, so an entry with an uppercase letter would never match.
     */
    @NotNull
    public static String[] videoExtensions = new String[]{".mts", ".ts", ".asf", ".wmv", ".mpeg", ".avi", ".flv"};
    @NotNull
    public static String[] imageExtensions = new String[]{".tif", ".tiff", ".psd", ".svg", ".heic"};
    @NotNull
    public static String[] audioExtensions = new String[]{".amr", ".wma", ".mp2", ".rm"};

    /**
     * Despite the annotation, a null context throws NullPointerException here.
     */
    public MediaItemLoader(@Nullable Context context, @NotNull IModel.ModelType itemType) {
        super(Objects.requireNonNull(context));
        this.itemType = itemType;
    }

    @Override
    @NotNull
    public MediaList loadInBackground() {
        MediaList cachedList = MediaCache.Companion.get().getList(this.itemType);
        boolean expired = MediaCache.Companion.get().isExpired(this.itemType);
        // An empty cached list never counts as a hit, so a device with no media of this type is
        // queried again on every load.
        if (!cachedList.isEmpty() && !expired) {
            return cachedList;
        } else {
            // The query methods append into this same object and return it, so if a query throws
            // midway, the rows added before the failure stay in result and are cached and
            // returned.
            MediaList result = new MediaList(this.itemType);
            try {
                IModel.ModelType type = this.itemType;
                switch (type) {
                    case VIDEO:
                        result = Companion.queryVideos(getContext(), result);
                        break;
                    case IMAGE:
                        result = Companion.queryImages(getContext(), result);
                        break;
                    case AUDIO:
                        result = Companion.queryAudio(getContext(), result);
                        break;
                    // Any other model type gets an empty list, which is still cached.
                    default:
                        break;
                }
            } catch (Exception exception) {
                // Failures are logged and not rethrown, including the NullPointerException raised
                // when the resolver returns no cursor.
                Log.e("zzzzzzz", "Failed to fetch media data", exception);
            }

            // The cache is written even after a failure or an empty scan; because empty lists are
            // ignored on read, that case is queried again next time.
            MediaCache.Companion.get().putList(this.itemType, result);
            return result;
        }
    }

    @Override
    public void onStartLoading() {
        // Runs a new load on each start, even if a result was already delivered.
        this.forceLoad();
    }

    @Override
    public void onStopLoading() {
        this.cancelLoad();
    }

    public static final String[] getVideoExtensions() {
        return videoExtensions;
    }

    /**
     * Stores the given array as is, without copying it, so later changes to the caller's array
     * change what later scans exclude.
     */
    public static final void setVideoExtensions(String[] extensions) {
        videoExtensions = extensions;
    }

    public static final String[] getImageExtensions() {
        return imageExtensions;
    }

    public static final void setImageExtensions(String[] extensions) {
        imageExtensions = extensions;
    }

    public static final String[] getAudioExtensions() {
        return audioExtensions;
    }

    public static final void setAudioExtensions(String[] extensions) {
        audioExtensions = extensions;
    }

    public static final class MediaScanner {

        /**
         * Appends accepted video rows to items in cursor order. Duration is checked before
         * fillModel runs, so short clips are skipped without reading their other columns.
         */
        public final MediaList queryVideos(Context context, MediaList items) {
            String emptyName = context.getString(R.string.txt_unspecified);
            String[] projection = new String[]{"_data", "_id", "_display_name", "title", "duration", "_size", "bucket_display_name", "resolution", "date_modified"};
            ContentResolver resolver = context.getContentResolver();
            Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String selection = null;
            String[] selectionArgs = null;
            // Newest first; appending in cursor order keeps the returned list sorted by
            // modification time, descending.
            String sortOrder = "date_modified DESC";
            Cursor cursor = resolver.query(collection, projection, selection, selectionArgs, sortOrder);
            // A null cursor throws here, before the try block, so there is no cursor to close.
            Objects.requireNonNull(cursor);
            int columnIndexData = CursorUtils.getColumnIndexSafe(cursor, "_data");
            int columnIndexModified = CursorUtils.getColumnIndexSafe(cursor, "date_modified");
            int columnIndexId = CursorUtils.getColumnIndexSafe(cursor, "_id");
            int columnIndexDisplayName = CursorUtils.getColumnIndexSafe(cursor, "_display_name");
            int columnIndexTitle = CursorUtils.getColumnIndexSafe(cursor, "title");
            int columnIndexSize = CursorUtils.getColumnIndexSafe(cursor, "_size");
            int columnIndexDuration = CursorUtils.getColumnIndexSafe(cursor, "duration");
            int columnIndexResolution = cursor.getColumnIndex("resolution");

            // The finally block closes the cursor even when a row throws partway through the scan.
            try {
            while (cursor.moveToNext()) {
                IModel model = new VideoModel();
                long duration = CursorUtils.getLongSafe(cursor, columnIndexDuration);
                // Skip clips shorter than one second
                if (duration < 1000L) {
                    continue;
                }

                String resolution = CursorUtils.getStringSafe(cursor, columnIndexResolution);
                model.setDurationInMs(duration);
                model.setResolution(resolution);
                this.fillModel(emptyName, model, cursor, columnIndexId, columnIndexData, columnIndexModified, columnIndexDisplayName, columnIndexTitle, columnIndexSize);
                String path = model.getPath();
                if (this.acceptsPath(path, IModel.ModelType.VIDEO)) {
                    File file = new File(model.getPath());
                    String path2 = model.getPath();
                    String name = file.getName();
                    // The title comes from the file name without its extension, not from a
                    // MediaStore column.
                    model.setTitle(FileUtils.instance.getFileNameWithoutExtension(path2, name));
                    // A path with no parent directory throws here, which aborts the whole scan;
                    // loadInBackground then caches the rows gathered so far.
                    File parentFile = Objects.requireNonNull(file.getParentFile());
                    model.setFolderPath(parentFile.getAbsolutePath());
                    items.add(model);
                }
            }

            } finally {
                cursor.close();
            }
            return items;
        }

        /**
         * Same flow as queryVideos but with no duration filter; the elapsed scan time is logged at
         * the end.
         */
        public final MediaList queryImages(Context context, MediaList items) {
            long start = System.currentTimeMillis();
            String emptyName = context.getString(R.string.txt_unspecified);
            String[] projection = new String[]{"_data", "_id", "_size", "bucket_display_name", "date_modified"};
            ContentResolver resolver = context.getContentResolver();
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = "date_modified DESC";
            Cursor cursor = resolver.query(collection, projection, selection, selectionArgs, sortOrder);
            Objects.requireNonNull(cursor);
            int columnIndexData = CursorUtils.getColumnIndexSafe(cursor, "_data");
            int columnIndexModified = CursorUtils.getColumnIndexSafe(cursor, "date_modified");
            int columnIndexId = CursorUtils.getColumnIndexSafe(cursor, "_id");
            // The bucket (folder) display name column is read here, and its index is also passed
            // as the title index in fillModel.
            int columnIndexDisplayName = CursorUtils.getColumnIndexSafe(cursor, "bucket_display_name");
            int columnIndexSize = CursorUtils.getColumnIndexSafe(cursor, "_size");
            Logger.log("columnIndexData " + columnIndexData);
            Logger.log("columnIndexModified " + columnIndexModified);
            Logger.log("columnIndexId " + columnIndexId);
            Logger.log("columnIndexDisplayName " + columnIndexDisplayName);
            Logger.log("columnIndexSize " + columnIndexSize);

            try {
            while (cursor.moveToNext()) {
                // The File is built from the raw column value. It names the same file as
                // model.getPath(), because fillModel sets the path from this same column.
                String path = CursorUtils.getStringSafe(cursor, columnIndexData);
                File file = new File(path);
                IModel model = new ImageModel();
                this.fillModel(emptyName, model, cursor, columnIndexId, columnIndexData, columnIndexModified, columnIndexDisplayName, columnIndexDisplayName, columnIndexSize);
                String modelPath = model.getPath();
                if (this.acceptsPath(modelPath, IModel.ModelType.IMAGE)) {
                    String path2 = model.getPath();
                    String name = file.getName();
                    model.setTitle(FileUtils.instance.getFileNameWithoutExtension(path2, name));
                    File parentFile = Objects.requireNonNull(file.getParentFile());
                    model.setFolderPath(parentFile.getAbsolutePath());
                    items.add(model);
                }
            }

            } finally {
                cursor.close();
            }
            Log.d("tttt", "load image time: " + (System.currentTimeMillis() - start));
            return items;
        }

        /**
         * Unlike the video scan, fillModel runs before the duration check. Rows under one second
         * are filled and then discarded.
         */
        public final MediaList queryAudio(Context context, MediaList items) {
            String emptyName = context.getString(R.string.txt_unspecified);
            String[] projection = new String[]{"_data", "_id", "_display_name", "title", "_size", "duration", "album", "album_id", "artist", "date_modified"};
            ContentResolver resolver = context.getContentResolver();
            Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = "date_modified DESC";
            Cursor cursor = resolver.query(collection, projection, selection, selectionArgs, sortOrder);
            Objects.requireNonNull(cursor);
            int columnIndexData = CursorUtils.getColumnIndexSafe(cursor, "_data");
            int columnIndexModified = CursorUtils.getColumnIndexSafe(cursor, "date_modified");
            int columnIndexId = CursorUtils.getColumnIndexSafe(cursor, "_id");
            int columnIndexDisplayName = CursorUtils.getColumnIndexSafe(cursor, "_display_name");
            int columnIndexTitle = CursorUtils.getColumnIndexSafe(cursor, "title");
            int columnIndexSize = CursorUtils.getColumnIndexSafe(cursor, "_size");
            int columnIndexDuration = CursorUtils.getColumnIndexSafe(cursor, "duration");
            int columnIndexAlbum = CursorUtils.getColumnIndexSafe(cursor, "album");
            int columnIndexAlbumId = CursorUtils.getColumnIndexSafe(cursor, "album_id");
            int columnIndexArtist = CursorUtils.getColumnIndexSafe(cursor, "artist");

            try {
            while (cursor.moveToNext()) {
                AudioModel model = new AudioModel();
                this.fillModel(emptyName, model, cursor, columnIndexId, columnIndexData, columnIndexModified, columnIndexDisplayName, columnIndexTitle, columnIndexSize);
                long duration = CursorUtils.getLongSafe(cursor, columnIndexDuration);
                // Skip tracks shorter than one second
                if (duration >= 1000L) {
                    model.setDurationInMs(duration);
                    String album = CursorUtils.getStringSafe(cursor, columnIndexAlbum);
                    String artist = CursorUtils.getStringSafe(cursor, columnIndexArtist);
                    // An empty or missing artist or album falls back to the localized placeholder
                    // string, so the model never holds an empty name.
                    if (TextUtils.isEmpty(artist)) {
                        artist = emptyName;
                    }

                    if (TextUtils.isEmpty(album)) {
                        album = emptyName;
                    }

                    model.setArtistName(artist);
                    model.setAlbumName(album);
                    // Album art is resolved from the album id rather than read from a file path.
                    model.setArtUri(FileUtils.getAlbumArtUri(CursorUtils.getLongSafe(cursor, columnIndexAlbumId)));
                    String path = model.getPath();
                    if (this.acceptsPath(path, IModel.ModelType.AUDIO)) {
                        File file = new File(model.getPath());
                        String path2 = model.getPath();
                        String name = file.getName();
                        model.setTitle(FileUtils.instance.getFileNameWithoutExtension(path2, name));
                        File parentFile = Objects.requireNonNull(file.getParentFile());
                        model.setFolderPath(parentFile.getAbsolutePath());
                        items.add(model);
                    }
                }
            }

            } finally {
                cursor.close();
            }
            return items;
        }

        // Returns false when the path ends with one of the extensions excluded for the given type
        public final boolean acceptsPath(@NotNull String path, @NotNull IModel.ModelType type) {
            String[] extensionsListToCheck;
            if (type == IModel.ModelType.VIDEO) {
                extensionsListToCheck = MediaItemLoader.getVideoExtensions();
            } else if (type == IModel.ModelType.IMAGE) {
                extensionsListToCheck = MediaItemLoader.getImageExtensions();
            } else if (type == IModel.ModelType.AUDIO) {
                extensionsListToCheck = MediaItemLoader.getAudioExtensions();
            } else {
                extensionsListToCheck = null;
            }

            if (extensionsListToCheck == null) {
                return true;
            } else {
                for (String item : extensionsListToCheck) {
                    Locale locale = Locale.getDefault();
                    String lowerPath = path.toLowerCase(locale);
                    if (lowerPath.endsWith(item)) {
                        return false;
                    }
                }

                return true;
            }
        }

        /**
         * Copies the columns shared by all three media types (path, id, size and modification
         * time) from the cursor's current row. The caller must have moved the cursor onto a row
         * first.
         */
        public final void fillModel(@Nullable String emptyName, @NotNull IModel model, @Nullable Cursor cursor, int columnIndexId, int columnIndexData, int columnIndexModified, int columnIndexDisplayName, int columnIndexTitle, int columnIndexSize) {
            Objects.requireNonNull(cursor);
            String path = CursorUtils.getStringSafe(cursor, columnIndexData);
            long modified = CursorUtils.getLongSafe(cursor, columnIndexModified);
            long size = CursorUtils.getLongSafe(cursor, columnIndexSize);
            model.setPath(path);
            model.setId(CursorUtils.getLongSafe(cursor, columnIndexId));
            model.setSize(size);
            model.setDate(modified);
        }

        /**
         * These instance accessors delegate to the static fields, so code that goes through
         * Companion reads and replaces the same shared arrays as the static methods.
         */
        @NotNull
        public final String[] getAudioExtensions() {
            return MediaItemLoader.getAudioExtensions();
        }

        @NotNull
        public final String[] getImageExtensions() {
            return MediaItemLoader.getImageExtensions();
        }

        @NotNull
        public final String[] getVideoExtensions() {
            return MediaItemLoader.getVideoExtensions();
        }

        public final void setAudioExtensions(@NotNull String[] extensions) {
            MediaItemLoader.setAudioExtensions(extensions);
        }

        public final void setImageExtensions(@NotNull String[] extensions) {
            MediaItemLoader.setImageExtensions(extensions);
        }

        public final void setVideoExtensions(@NotNull String[] extensions) {
            MediaItemLoader.setVideoExtensions(extensions);
        }
    }
}
