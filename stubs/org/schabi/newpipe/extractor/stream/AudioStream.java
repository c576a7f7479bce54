// Stand-in for the NewPipe extractor's AudioStream (not served): one audio stream URL with its bitrate and format.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public final class AudioStream {
    private final String url;
    private final MediaFormat format;
    private final int averageBitrate;

    public AudioStream(String url, MediaFormat format, int averageBitrate) {
        this.url = url;
        this.format = format;
        this.averageBitrate = averageBitrate;
    }

    public String getUrl() {
        return url;
    }

    public MediaFormat getFormat() {
        return format;
    }

    /** The bitrate, e.g. "128kbps". */
    public String getQuality() {
        return averageBitrate + "kbps";
    }
}
