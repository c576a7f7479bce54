/*
 * Turns one extraction result into a flat list of playable models and hands it, with the URL it
 * was built for, to the function given at construction. onStreamInfo adds streams that carry both
 * picture and sound first, then video-only streams, then audio-only streams. Each is converted by
 * StreamModelMapper with the result's first thumbnail, its duration and its title. A null result
 * or missing stream info still invokes the callback, with an empty list, while onFailure invokes
 * nothing.
 */
package app.stream;

import app.captcha.CaptchaHandler;

import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamType;
import org.schabi.newpipe.extractor.stream.VideoStream;

public final class StreamListCallback implements CaptchaHandler.LoadCallback<DeviceResolver.ExtractResult> {

    @NotNull
    public final Function2<String, ArrayList<IModel>, Unit> callback;

    @NotNull
    public final String sourceUrl;

    public StreamListCallback(@NotNull String url, @NotNull Function2<? super String, ? super ArrayList<IModel>, Unit> callback) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.sourceUrl = url;
        this.callback = (Function2<String, ArrayList<IModel>, Unit>) callback;
    }

    @Override
    public void onFailure(@Nullable Exception exc) {
    }

    @Override
    public void onStreamInfo(@Nullable DeviceResolver.ExtractResult extractResult) {
        // Starts empty and is always handed to the callback, even when nothing was added.
        ArrayList<IModel> newArrayList = new ArrayList<>();

        // Skips all three passes when the result or its stream info is null.
        if (!(extractResult == null || extractResult.streamInfo == null)) {

            Iterable<VideoStream> videoStreams = extractResult.streamInfo.getVideoStreams();
            if (videoStreams != null) {
                for (VideoStream stream : videoStreams) {
                    Intrinsics.checkNotNullExpressionValue(stream, "it");
                    String url = null;

                    // Thumbnail, duration and name are the same for every stream of one result but
                    // are re-read per stream. Only the first thumbnail is used; a null or empty
                    // list leaves the preview null.
                    List<Image> urls = extractResult.streamInfo != null ? extractResult.streamInfo.getThumbnails() : null;
                    {
                        if (urls != null) {

                            Intrinsics.checkNotNullExpressionValue(urls, "thumbnails");
                            Image image = CollectionsKt.firstOrNull(urls);
                            if (image != null) {
                                url = image.getUrl();
                            }
                        }
                        String thumbnailUrl = url;
                        // Passed as the mapper's durationSeconds, which it multiplies by 1000: 215
                        // becomes 215000 in setDurationInMs.
                        Long duration = extractResult.streamInfo != null ? Long.valueOf(extractResult.streamInfo.getDuration()) : null;
                        String name = extractResult.streamInfo.getName();
                        // A null title throws here and aborts the whole list, so the callback is
                        // not reached.
                        Intrinsics.checkNotNullExpressionValue(name, "result.streamInfo.name");
                        // The live flag comes from the result's stream type, so every video entry
                        // of a live result is marked live.
                        newArrayList.add(StreamModelMapper.toVideoModel(stream, thumbnailUrl, duration, name, extractResult.streamInfo.getStreamType() == StreamType.LIVE_STREAM));
                    }
                }
            }

            // 2) VIDEO ONLY (no audio)
            Iterable<VideoStream> videoOnlyStreams = extractResult.streamInfo.getVideoOnlyStreams();
            if (videoOnlyStreams != null) {
                // The mapper sets sound from !isVideoOnly, so each stream's own flag, not the pass
                // that added it, decides the sound field.
                for (VideoStream stream : videoOnlyStreams) {
                    Intrinsics.checkNotNullExpressionValue(stream, "it");
                    String url = null;

                    List<Image> urls = extractResult.streamInfo != null ? extractResult.streamInfo.getThumbnails() : null;
                    {
                        if (urls != null) {

                            Intrinsics.checkNotNullExpressionValue(urls, "thumbnails");
                            Image image = CollectionsKt.firstOrNull(urls);
                            if (image != null) {
                                url = image.getUrl();
                            }
                        }
                        String thumbnailUrl = url;
                        Long duration = extractResult.streamInfo != null ? Long.valueOf(extractResult.streamInfo.getDuration()) : null;
                        String name = extractResult.streamInfo.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "result.streamInfo.name");
                        newArrayList.add(StreamModelMapper.toVideoModel(stream, thumbnailUrl, duration, name, extractResult.streamInfo.getStreamType() == StreamType.LIVE_STREAM));
                    }
                }
            }
            // 3) AUDIO ONLY
            Iterable<AudioStream> audioStreams = extractResult.streamInfo.getAudioStreams();
            if (audioStreams != null) {
                // Audio entries get no live flag; toAudioModel always marks them as not live.
                for (AudioStream stream : audioStreams) {
                    Intrinsics.checkNotNullExpressionValue(stream, "it");
                    String url = null;

                    List<Image> urls = extractResult.streamInfo != null ? extractResult.streamInfo.getThumbnails() : null;
                    {
                        if (urls != null) {

                            Intrinsics.checkNotNullExpressionValue(urls, "thumbnails");
                            Image image = CollectionsKt.firstOrNull(urls);
                            if (image != null) {
                                url = image.getUrl();
                            }
                        }
                        String thumbnailUrl = url;
                        Long duration = extractResult.streamInfo != null ? Long.valueOf(extractResult.streamInfo.getDuration()) : null;
                        String name = extractResult.streamInfo.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "result.streamInfo.name");
                        newArrayList.add(StreamModelMapper.toAudioModel(stream, thumbnailUrl, duration, name));
                    }
                }
            }
        }

        // Runs on the thread that called onStreamInfo, with entries ordered video, then
        // video-only, then audio.
        callback.invoke(sourceUrl, newArrayList);
    }
}
