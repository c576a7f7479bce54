// Stand-in for the Google Cast framework (not served here): a cast device service that is never there.
package com.google.android.gms.cast;

public final class LaunchOptions {
    private final boolean androidReceiverCompatible;

    LaunchOptions(boolean androidReceiverCompatible) {
        this.androidReceiverCompatible = androidReceiverCompatible;
    }

    public static final class Builder {
        private boolean androidReceiverCompatible;

        public Builder setAndroidReceiverCompatible(boolean androidReceiverCompatible) {
            this.androidReceiverCompatible = androidReceiverCompatible;
            return this;
        }

        public LaunchOptions build() {
            return new LaunchOptions(androidReceiverCompatible);
        }
    }
}
