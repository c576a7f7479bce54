// Stand-in for Firebase Remote Config (not served here): no server; values are the defaults the app set.
package com.google.firebase.remoteconfig;

/** The values set are not kept: nothing here reads them. */
public final class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static final class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long value) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
