// Stand-in for the NewPipe extractor's Image (not served): a thumbnail URL.
package org.schabi.newpipe.extractor;

public final class Image {
    private final String url;

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
