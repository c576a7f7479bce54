// Small replacement for the Connect SDK fork (not served here), written from its callers: a media item sent to the TV.
package com.connectsdk.core;

public class MediaInfo {
    private final String url;
    private final String mimeType;
    private final String title;

    MediaInfo(Builder builder) {
        url = builder.url;
        mimeType = builder.mimeType;
        title = builder.title;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        final String url;
        final String mimeType;
        String title;

        public Builder(String url, String mimeType) {
            this.url = url;
            this.mimeType = mimeType;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** No service here sends a description to the TV: it is not kept. */
        public Builder setDescription(String description) {
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
