/*
 * Constants for retry counts and delays, a network timeout, a tracking id, a fixed user-agent
 * string, feature flags and a splash delay, all read directly as static fields. A Kotlin-style
 * Companion instance is also exposed, and its isEnabled method answers without looking at any of
 * these flags.
 */
package app.config4;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class AppConfig {
    @NotNull
    public static final String privacyPolicyUrl = "https://policy.example/privacy/";
    public static final int maxRetries = 8;
    public static final long retryDelayMs = 200;
    public static final long networkTimeoutMs = 10_000;

    @NotNull
    public static final String trackingId = "1231254";

    @NotNull
    public static final String userAgent = "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Mobile Safari/537.36";

    public static final boolean telemetryEnabled = false;
    public static final boolean adsEnabled = false;
    public static final boolean featureEnabled = true;
    public static final long splashDelayMs = 1500;

    @NotNull
    public static final Companion Companion = new Companion(null);

    // Companion object
    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored; the static Companion field is built through this
         * overload with null.
         */
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Returns true unconditionally; featureEnabled, adsEnabled and telemetryEnabled are not
         * consulted.
         */
        public final boolean isEnabled() {
            return true;
        }
    }
}
