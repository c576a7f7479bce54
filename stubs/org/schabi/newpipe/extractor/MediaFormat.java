// Stand-in for the NewPipe extractor's MediaFormat (not served): the container formats the stand-in streams use.
package org.schabi.newpipe.extractor;

public enum MediaFormat {
    MPEG_4("mp4", "video/mp4"),
    WEBM("webm", "video/webm"),
    M4A("m4a", "audio/mp4");

    public final String suffix;
    public final String mimeType;

    MediaFormat(String suffix, String mimeType) {
        this.suffix = suffix;
        this.mimeType = mimeType;
    }
}
