// Stand-in for the Google Cast framework (not served here): a cast device service that is never there.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

/** The values set are not kept: nothing here reads them. */
public final class CastOptions {
    private CastOptions() {
    }

    public static final class Builder {
        public Builder setLaunchOptions(LaunchOptions value) {
            return this;
        }

        public Builder setReceiverApplicationId(String value) {
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions value) {
            return this;
        }

        public CastOptions build() {
            return new CastOptions();
        }
    }
}
