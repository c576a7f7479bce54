// Stand-in for the Google Cast framework (not served here): a cast device service that is never there.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

public final class CastOptions {
    private final LaunchOptions launchOptions;
    private final String receiverApplicationId;
    private final CastMediaOptions castMediaOptions;

    CastOptions(Builder builder) {
        this.launchOptions = builder.launchOptions;
        this.receiverApplicationId = builder.receiverApplicationId;
        this.castMediaOptions = builder.castMediaOptions;
    }

    public static final class Builder {
        private LaunchOptions launchOptions;
        private String receiverApplicationId;
        private CastMediaOptions castMediaOptions;

        public Builder setLaunchOptions(LaunchOptions launchOptions) {
            this.launchOptions = launchOptions;
            return this;
        }

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            this.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            this.castMediaOptions = castMediaOptions;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(this);
        }
    }
}
