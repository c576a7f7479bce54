// Stand-in for the Google Cast framework (not served here): a cast device service that is never there.
package com.google.android.gms.cast;

/** The values set are not kept: nothing here reads them. */
public final class LaunchOptions {
    private LaunchOptions() {
    }

    public static final class Builder {
        public Builder setAndroidReceiverCompatible(boolean value) {
            return this;
        }

        public LaunchOptions build() {
            return new LaunchOptions();
        }
    }
}
