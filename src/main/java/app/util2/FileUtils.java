/*
 * Collects file helpers: guessing a MIME type from a URL, reading and writing text files in the
 * app's private storage, building album-art and FileProvider URIs, trimming a file name's
 * extension, and sending a file to a share chooser. The methods keep no shared state. Among them,
 * only shareFile calls another member, getShareUri.
 */
package app.util2;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.alroren.tools.universal.tv.remote.control.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

@SourceDebugExtension("SMAP\nFileUtils.kt\nKotlin\n*S Kotlin\n*F\n+ 1 FileUtils.kt\ncom/tvcast/screenmirroring/remotetv/utils/FileUtils\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,129:1\n1#2:130\n*E\n")
public final class FileUtils {
    /**
     * These wildcard types are what getMimeType returns when a URL suffix matches, and also the
     * only type arguments its switch accepts.
     */
    @NotNull
    public static final String VIDEO_MIME_TYPE = "video/*";
    @NotNull
    public static final String IMAGE_MIME_TYPE = "image/*";
    @NotNull
    public static final String AUDIO_MIME_TYPE = "audio/*";
    /**
     * getFileNameWithoutExtension, getShareUri and shareFile are instance methods reached through
     * this singleton; the rest are static.
     */
    @NotNull
    public static final FileUtils instance = new FileUtils();

    @JvmStatic
    @Nullable
    public static final String getMimeType(@NotNull String url, @Nullable String type) {
        Intrinsics.checkNotNullParameter(url, "url");
        String mimeType = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // This placeholder is returned whenever the extension lookup fails and type is null or not
        // one of the three wildcard constants.
        String str = "<unknow_mime_type>";
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType != null && !Intrinsics.areEqual(mimeType, "null")) {
                return mimeType;
            }
        } else {
            // Reached only when no extension is found. A matching type whose URL suffix does not
            // match then still ends with this placeholder through the fallback assignment.
            mimeType = "<unknow_mime_type>";
        }

        if (type != null) {
            // Matching on hashCode and then checking equals is how a string switch runs. A
            // different string with a colliding hash returns the placeholder.
            switch (type.hashCode()) {
                case -661257167:
                    if (!type.equals(AUDIO_MIME_TYPE)) {
                        return str;
                    }

                    // The suffix tests run on a lower-cased copy of the whole URL, so "SONG.MP3"
                    // matches. Each branch lowers the URL again with the same result.
                    String path = url.toLowerCase(Locale.getDefault());
                    Intrinsics.checkNotNullExpressionValue(path, "this as java.lang.String).toLowerCase(locale)");
                    if (StringsKt.endsWith(path, ".mp3", false)) {
                        return AUDIO_MIME_TYPE;
                    } else {
                        String path2 = url.toLowerCase(Locale.getDefault());
                        Intrinsics.checkNotNullExpressionValue(path2, "this as java.lang.String).toLowerCase(locale)");
                        if (StringsKt.endsWith(path2, ".flac", false)) {
                            return AUDIO_MIME_TYPE;
                        } else {
                            String path3 = url.toLowerCase(Locale.getDefault());
                            Intrinsics.checkNotNullExpressionValue(path3, "this as java.lang.String).toLowerCase(locale)");
                            if (StringsKt.endsWith(path3, ".wav", false)) {
                                return AUDIO_MIME_TYPE;
                            } else {
                                String path4 = url.toLowerCase(Locale.getDefault());
                                Intrinsics.checkNotNullExpressionValue(path4, "this as java.lang.String).toLowerCase(locale)");
                                if (StringsKt.endsWith(path4, ".aac", false)) {
                                    return AUDIO_MIME_TYPE;
                                } else {
                                    String path5 = url.toLowerCase(Locale.getDefault());
                                    Intrinsics.checkNotNullExpressionValue(path5, "this as java.lang.String).toLowerCase(locale)");
                                    if (StringsKt.endsWith(path5, ".m4a", false)) {
                                        return AUDIO_MIME_TYPE;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 452781974:
                    if (!type.equals(VIDEO_MIME_TYPE)) {
                        return str;
                    }
                    // Only .mp4 counts for video, and only .jpg, .png and .jpeg for images. Any
                    // other ending leaves the switch and falls back to the lookup result.
                    String path6 = url.toLowerCase(Locale.getDefault());
                    Intrinsics.checkNotNullExpressionValue(path6, "this as java.lang.String).toLowerCase(locale)");
                    if (StringsKt.endsWith(path6, ".mp4", false)) {
                        return VIDEO_MIME_TYPE;
                    }
                    break;
                case 1911932022:
                    if (!type.equals(IMAGE_MIME_TYPE)) {
                        return str;
                    }
                    String path7 = url.toLowerCase(Locale.getDefault());
                    Intrinsics.checkNotNullExpressionValue(path7, "this as java.lang.String).toLowerCase(locale)");
                    if (StringsKt.endsWith(path7, ".jpg", false)) {
                        return IMAGE_MIME_TYPE;
                    } else {
                        String path8 = url.toLowerCase(Locale.getDefault());
                        Intrinsics.checkNotNullExpressionValue(path8, "this as java.lang.String).toLowerCase(locale)");
                        if (StringsKt.endsWith(path8, ".png", false)) {
                            return IMAGE_MIME_TYPE;
                        } else {
                            String path9 = url.toLowerCase(Locale.getDefault());
                            Intrinsics.checkNotNullExpressionValue(path9, "this as java.lang.String).toLowerCase(locale)");
                            if (StringsKt.endsWith(path9, ".jpeg", false)) {
                                return IMAGE_MIME_TYPE;
                            }
                        }
                    }
                    break;
                default:
                    return str;
            }
            // the type matched but the extension did not: fall back to the extension lookup result
            str = mimeType;
        }
        return str;
    }

    @JvmStatic
    @Nullable
    public static final String readFileText(@NotNull Context context, @Nullable String fileName) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        // openFileInput reads from the app's private files directory and throws
        // FileNotFoundException when the file is missing. That case reaches the caller as an
        // IOException, not through the empty-string branch.
        InputStream inputStream = context.openFileInput(fileName);
        if (inputStream != null) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    // Every line, the last included, gets a CRLF ending. A file holding "a\nb"
                    // therefore comes back as "a\r\nb\r\n", and the original line endings are not
                    // kept.
                    stringBuilder.append(readLine).append("\r\n");
                } else {
                    inputStream.close();
                    String result = stringBuilder.toString();
                    Intrinsics.checkNotNullExpressionValue(result, "stringBuilder.toString()");
                    return result;

                }
            }
        } else {
            return "";
        }
    }

    @JvmStatic
    public static final boolean writeFileText(@NotNull Context context, @Nullable String data, @Nullable String fileName) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        // Null or empty data writes nothing and returns false, leaving any existing file
        // untouched.
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        // Mode 0 is Context.MODE_PRIVATE, so an existing file is replaced rather than appended to.
        // The writer encodes with the platform default charset.
        OutputStreamWriter outputStream = new OutputStreamWriter(context.openFileOutput(fileName, 0));
        // close runs even when write or flush throws. Those exceptions propagate, so a true result
        // means the text was flushed.
        try {
            outputStream.write(data);
            outputStream.flush();
        } finally {
            outputStream.close();
        }
        return true;
    }

    @JvmStatic
    @Nullable
    public static final Uri getAlbumArtUri(long albumId) {
        Uri uri = Uri.parse("content://media/external/audio/albumart");
        // The id becomes the last path segment; for example, albumId 5 appends "/5" to the
        // album-art URI.
        return ContentUris.withAppendedId(uri, albumId);
    }

    @NotNull
    public final String getFileNameWithoutExtension(@NotNull String path, @Nullable String defaultName) {
        Intrinsics.checkNotNullParameter(path, "path");

        // Splitting keeps empty pieces, so the last element is the text after the final separator,
        // or the whole path when there is none.
        List s = StringsKt.split(path, new String[]{File.separator}, false, 0);
        if (s.isEmpty()) {
            return defaultName == null ? "Unknown" : defaultName;
        }

        try {
            // The name is cut at its last dot: "song.mp3" gives "song" and "archive.tar.gz" gives
            // "archive.tar". With no dot, lastIndexOf returns -1 and substring throws, so the
            // catch returns the whole segment, e.g. "README". A path ending in a separator yields
            // "".
            String substring = ((String) s.get(s.size() - 1)).substring(0, StringsKt.lastIndexOf((CharSequence) s.get(s.size() - 1), ".", StringsKt.getLastIndex((CharSequence) s.get(s.size() - 1)), false));
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            return substring;
        } catch (Exception e) {
            return (String) s.get(s.size() - 1);
        }

    }

    public final Uri getShareUri(File file, Context context) {
        // FileProvider only accepts an authority that matches a provider declared in the manifest.
        // getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        return FileProvider.getUriForFile(context, "com.alroren.tools.universal.tv.remote.control.provider", file);
    }

    public final void shareFile(@NotNull File file, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(context, "context");
        Uri shareUri = getShareUri(file, context);
        if (shareUri != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // FLAG_ACTIVITY_NEW_TASK on both the send intent and the chooser lets startActivity
            // work from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The wildcard type lets any app that accepts a stream be offered, whatever the file
            // holds.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, shareUri);
            Intent flags = Intent.createChooser(intent, context.getString(R.string.share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intrinsics.checkNotNullExpressionValue(flags, "createChooser(intent, co\u2026t.FLAG_ACTIVITY_NEW_TASK)");
            context.startActivity(flags);
        }
    }
}
