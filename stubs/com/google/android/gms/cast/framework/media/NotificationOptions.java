// Stand-in for the Google Cast framework (not served here): a cast device service that is never there.
package com.google.android.gms.cast.framework.media;

import java.util.List;

/** The values set are not kept: nothing here reads them. */
public final class NotificationOptions {
    private NotificationOptions() {
    }

    public static final class Builder {
        public Builder setActions(List<String> actions, int[] compactIndices) {
            return this;
        }

        public Builder setTargetActivityClassName(String value) {
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions();
        }
    }
}
