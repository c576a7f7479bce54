// Stand-in for the NewPipe extractor's StreamType (not served).
package org.schabi.newpipe.extractor.stream;

public enum StreamType {
    VIDEO_STREAM,
    LIVE_STREAM
}
