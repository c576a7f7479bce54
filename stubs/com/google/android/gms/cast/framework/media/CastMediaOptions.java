// Stand-in for the Google Cast framework (not served here): a cast device service that is never there.
package com.google.android.gms.cast.framework.media;

/** The values set are not kept: nothing here reads them. */
public final class CastMediaOptions {
    private CastMediaOptions() {
    }

    public static final class Builder {
        public Builder setImagePicker(ImagePicker value) {
            return this;
        }

        public Builder setNotificationOptions(NotificationOptions value) {
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String value) {
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions();
        }
    }
}
