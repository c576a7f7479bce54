/*
 * Holds event and offer identifier strings for the analytics calls in AnalyticsEventsKt, with
 * getters on the INSTANCE singleton that return the same constants.
 */
package app.ads3;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsEvents {
    @NotNull
    public static final String offerLifetime = "offer_lifetime";
    @NotNull
    public static final String offer1MId = "offer_1M";
    @NotNull
    public static final String offer1YId = "offer_1Y";
    @NotNull
    public static final String tvConnectedEvent = "on_tv_connected";
    @NotNull
    public static final String tvConnectingEvent = "on_tv_connecting";
    @NotNull
    public static final String tvPairingRequiredEvent = "on_tv_PairingRequired";
    @NotNull
    public static final String tvDisconnectedEvent = "on_tv_disconnected";
    @NotNull
    public static final String tvConnectFailedEvent = "on_tv_connect_failed";
    /**
     * This is the same string as tvConnectFailedEvent. So logTvConnectFailedWithName and
     * logTvConnectFailed report under one event name, even though the first sends no tv_type key.
     */
    @NotNull
    public static final String tvConnectFailedAliasEvent = "on_tv_connect_failed";
    @NotNull
    public static final AnalyticsEvents INSTANCE = new AnalyticsEvents();

    /**
     * Only four constants have getters; the rest are read as static fields.
     */
    @NotNull
    public final String getOfferLifetime() {
        return offerLifetime;
    }

    @NotNull
    public final String getOffer1MId() {
        return offer1MId;
    }

    @NotNull
    public final String getOffer1YId() {
        return offer1YId;
    }

    @NotNull
    public final String getTvConnectedEvent() {
        return tvConnectedEvent;
    }
}
