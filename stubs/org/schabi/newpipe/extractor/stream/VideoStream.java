// Stand-in for the NewPipe extractor's VideoStream (not served): one video stream URL with its resolution and format.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public final class VideoStream {
    private final String url;
    private final MediaFormat format;
    private final String resolution;
    private final boolean videoOnly;

    public VideoStream(String url, MediaFormat format, String resolution, boolean videoOnly) {
        this.url = url;
        this.format = format;
        this.resolution = resolution;
        this.videoOnly = videoOnly;
    }

    public String getUrl() {
        return url;
    }

    public MediaFormat getFormat() {
        return format;
    }

    /** The picture height in lines, e.g. "720". */
    public String getQuality() {
        return resolution;
    }

    public boolean isVideoOnly() {
        return videoOnly;
    }
}
