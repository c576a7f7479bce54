/*
 * Converts extractor stream descriptions into the app's VideoModel and AudioModel. It copies the
 * URL, quality, title and preview, sets the duration in milliseconds and adds a MIME-like type
 * guessed from the text of the stream format's mimeType. Both builders mark items to play online
 * and share extensionToMime.
 */
package app.stream;

import com.lorrorix.screenmirroring.remotetv.logic.model.AudioModel;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;
import com.lorrorix.screenmirroring.remotetv.logic.model.VideoModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

import kotlin.text.StringsKt;

public final class StreamModelMapper {
    @NotNull
    public static final String extensionToMime(@NotNull String extension) {
        String extension2 = extension;
        Intrinsics.checkNotNullParameter(extension2, "<this>");
        if (! StringsKt.contains(extension2, "jpg", true)) {
            if (!StringsKt.contains(extension2, "png", true)) {
                if (!StringsKt.contains(extension2, "webp", true)) {
                    if (!StringsKt.contains(extension2, "flv", true)) {
                        if (!StringsKt.contains(extension2, "mkv", true)) {
                            if (!StringsKt.contains(extension2, "flac", true)) {
                                if (!StringsKt.contains(extension2, "webm", true)) {
                                    if (!StringsKt.contains(extension2, "gif", true)) {
                                        if (!StringsKt.contains(extension2, "m4a", true)) {
                                            if (!StringsKt.contains(extension2, "mp3", true)) {
                                                return "video/mp4";
                                            }
                                            return "audio/mp3";
                                        }
                                        return "audio/m4a";
                                    }
                                    return "image/gif";
                                }
                                return "video/webm";
                            }
                            return "audio/flac";
                        }
                        return "video/mkv";
                    }
                    return "video/flv";
                }
                return "image/webp";
            }
            return "image/png";
        }
        return "image/jpg";
    }

    @NotNull
    public static final IModel toVideoModel(@NotNull VideoStream videoStream, @Nullable String thumbnailUrl, @Nullable Long durationSeconds, @NotNull String name, boolean liveStream) {
        Intrinsics.checkNotNullParameter(videoStream, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        VideoModel model = new VideoModel();
        model.setPath(videoStream.getUrl());
        model.setTitle(name);
        model.setPreview(thumbnailUrl);
        model.setResolution(videoStream.getQuality());
        MediaFormat format = videoStream.getFormat();
        // A missing format or mimeType leaves the extension null rather than taking the video/mp4
        // fallback.
        model.setExtension(format != null && format.mimeType != null ? extensionToMime(format.mimeType) : null);
        // A null duration becomes 0; otherwise seconds are scaled, so 90 gives 90000.
        model.setDurationInMs((durationSeconds != null ? durationSeconds.longValue() : 0) * 1000);
        // Streams with sound report true; video-only streams get false.
        model.setSound(!videoStream.isVideoOnly());
        model.setLiveStreamVideo(liveStream);
        model.setPlayOnline(true);
        return model;
    }

    @NotNull
    public static final IModel toAudioModel(@NotNull AudioStream audioStream, @Nullable String thumbnailUrl, @Nullable Long durationSeconds, @NotNull String name) {
        Intrinsics.checkNotNullParameter(audioStream, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        AudioModel model = new AudioModel();
        model.setPath(audioStream.getUrl());
        model.setTitle(name);
        model.setPreview(thumbnailUrl);
        model.setResolution(audioStream.getQuality());
        MediaFormat format = audioStream.getFormat();
        String mime = format != null && format.mimeType != null ? extensionToMime(format.mimeType) : null;
        String s = mime;
        // Only the video/mp4 fallback is rewritten. For example, "audio/mp4" comes back as
        // video/mp4 and is stored as audio/m4a, while video/webm from "audio/webm" is kept as is.
        model.setExtension(Intrinsics.areEqual(s, "video/mp4") ? "audio/m4a" : s);
        model.setDurationInMs((durationSeconds != null ? durationSeconds.longValue() : 0) * 1000);
        // Sound is always true and live always false for audio entries, regardless of the stream.
        model.setSound(true);
        model.setLiveStreamVideo(false);
        model.setPlayOnline(true);
        return model;
    }
}
