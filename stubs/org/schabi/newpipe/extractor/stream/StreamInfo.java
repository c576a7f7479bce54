// Stand-in for the NewPipe extractor's StreamInfo (not served; the real one reads the video site): the streams of a video page, computed from the page URL alone, with no network.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The video id is read from the page URL (watch?v=ID, youtu.be/ID, /shorts/ID, /live/ID,
 * /embed/ID). The streams are URLs on the host named by the system property
 * "newpipe.stream.host", else on the page's own host: {host}/videoplayback?v={id}&itag={n}.
 */
public final class StreamInfo {
    public static final String STREAM_HOST_PROPERTY = "newpipe.stream.host";

    private final String name;
    private final StreamType streamType;
    private final List<VideoStream> videoStreams = new ArrayList<>();
    private final List<VideoStream> videoOnlyStreams = new ArrayList<>();
    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<Image> thumbnails = new ArrayList<>();

    private StreamInfo(String name, StreamType streamType) {
        this.name = name;
        this.streamType = streamType;
    }

    public static StreamInfo getInfo(String url) throws ExtractionException {
        URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            throw new ExtractionException("Not a page URL: " + url);
        }
        String id = videoId(uri);
        if (id == null || id.isEmpty()) {
            throw new ExtractionException("No video on " + url);
        }
        String host = System.getProperty(STREAM_HOST_PROPERTY, uri.getScheme() + "://" + uri.getHost());
        String path = uri.getPath() != null ? uri.getPath() : "";
        // The name is set to the video id, so getName returns the id in this stub, unlike the
        // NewPipe extractor, which gives the video's title read from the site.
        StreamInfo info = new StreamInfo(id, path.startsWith("/live/") ? StreamType.LIVE_STREAM : StreamType.VIDEO_STREAM);
        String stream = host + "/videoplayback?v=" + id + "&itag=";
        // Every video gets the same fixed streams and one thumbnail here, unlike the NewPipe
        // extractor, which lists the streams the site actually offers for that video.
        info.videoStreams.add(new VideoStream(stream + 18, MediaFormat.MPEG_4, "360", false));
        info.videoStreams.add(new VideoStream(stream + 22, MediaFormat.MPEG_4, "720", false));
        info.videoOnlyStreams.add(new VideoStream(stream + 137, MediaFormat.MPEG_4, "1080", true));
        info.audioStreams.add(new AudioStream(stream + 140, MediaFormat.M4A, 128));
        info.thumbnails.add(new Image(host + "/vi/" + id + "/hqdefault.jpg"));
        return info;
    }

    static String videoId(URI uri) {
        String query = uri.getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("v=")) return pair.substring(2);
            }
        }
        String host = uri.getHost() != null ? uri.getHost() : "";
        String[] parts = (uri.getPath() != null ? uri.getPath() : "").split("/");
        if (host.endsWith("youtu.be") && parts.length > 1) return parts[1];
        if (parts.length > 2 && (parts[1].equals("shorts") || parts[1].equals("live") || parts[1].equals("embed"))) {
            return parts[2];
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /** Unknown without the site: 0 seconds. */
    public long getDuration() {
        return 0;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public List<VideoStream> getVideoStreams() {
        return Collections.unmodifiableList(videoStreams);
    }

    public List<VideoStream> getVideoOnlyStreams() {
        return Collections.unmodifiableList(videoOnlyStreams);
    }

    public List<AudioStream> getAudioStreams() {
        return Collections.unmodifiableList(audioStreams);
    }

    public List<Image> getThumbnails() {
        return Collections.unmodifiableList(thumbnails);
    }
}
