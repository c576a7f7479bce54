/*
 * Media helpers: starting a YouTube stream lookup whose result comes back through a callback,
 * building a MIME-like type string from a media item's format, and formatting a duration in
 * seconds as clock text.
 */
package app.util2;

import android.content.Context;

import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import java.util.ArrayList;
import java.util.Locale;

import app.util3.NewPipeInitializer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import media.MediaItem2;

import org.jetbrains.annotations.NotNull;

public final class MediaUtils {

    @NotNull
    public static final MediaUtils INSTANCE = new MediaUtils();

    /**
     * Wraps the caller's callback in YoutubeCallback, which fills in an empty list for a missing
     * result, and passes it to fetchStreams; the result arrives through that callback, not a
     * return value.
     */
    public final void loadYoutube(@NotNull Context context,
                                  @NotNull String youtubeURL,
                                  @NotNull Function2<? super ArrayList<IModel>, ? super String, Unit> onYoutubeCb) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(youtubeURL, "youtubeURL");
        Intrinsics.checkNotNullParameter(onYoutubeCb, "onYoutubeCb");

        NewPipeInitializer.Companion.fetchStreams(context, youtubeURL, new YoutubeCallback(onYoutubeCb));
    }

    /**
     * A height of -1 marks an item with no video frame size; e.g. height 720 with container "mp4"
     * gives "video/mp4", height -1 gives "audio/mp4".
     */
    public final String getMediaType(MediaItem2 item) {
        int height = item.getFormat().getHeight();
        String container = item.getFormat().getContainer();
        return height != -1 ? "video/" + container : "audio/" + container;
    }

    /**
     * Under an hour prints MM:SS, e.g. 125 gives "02:05"; from 3600 up it adds hours, e.g. 3725
     * gives "01:02:05". Locale.US keeps the digits ASCII.
     */
    @NotNull
    public final String formatDuration(int durationInSecond) {
        if (durationInSecond < 3600) {
            int i = durationInSecond / 60;
            int seconds = durationInSecond % 60;
            String formatted = String.format(Locale.US, "%02d:%02d", i, seconds);
            Intrinsics.checkNotNullExpressionValue(formatted, "format(locale, format, *args)");
            return formatted;
        } else {
            int hours = durationInSecond / 3600;
            int minutes = durationInSecond % 3600 / 60;
            int seconds = durationInSecond % 60;
            String formatted = String.format(Locale.US, "%02d:%02d:%02d",
                    hours, minutes, seconds);
            Intrinsics.checkNotNullExpressionValue(formatted, "format(locale, format, *args)");
            return formatted;
        }
    }
}
