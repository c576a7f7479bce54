/*
 * Builds analytics events for the home screen, native ads, YouTube URL checks, TV connection
 * changes and casting, and sends them through an AnalyticsHelper.EventLogger. Most methods are
 * extension functions on the logger they receive, while logYoutubeUrlOk, logYoutubeUrlFailed and
 * logDeviceEvent use the shared AnalyticsHelper.logger. The TV state helpers funnel into
 * logTvEvent, which fills a Bundle with tv_type, tv_name and service_id. Methods that take a
 * device use its friendly name, then its model name, then the literal "none", so each of their
 * bundles carries a tv_name.
 */
package app.ads3;

import android.os.Bundle;

import com.connectsdk.device.ConnectableDevice;

import app.ads.AnalyticsHelper;

import app.util2.AppHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnalyticsEventsKt {
    /**
     * Parameters named $this$... are the receiver of a Kotlin extension, so callers write
     * logger.logScreenHome(). The null check throws for a null logger.
     */
    public static final void logScreenHome(@NotNull AnalyticsHelper.EventLogger $this$logScreenHome) {
        Intrinsics.checkNotNullParameter($this$logScreenHome, "<this>");
        $this$logScreenHome.logEvent("screen_home");
    }

    public static final void logNativeAdImpression(@NotNull AnalyticsHelper.EventLogger $this$logNativeAdImpression) {
        Intrinsics.checkNotNullParameter($this$logNativeAdImpression, "<this>");
        $this$logNativeAdImpression.logEvent("native_ad_impr");
    }

    public static final void logNativeAdClicked(@NotNull AnalyticsHelper.EventLogger $this$logNativeAdClicked) {
        Intrinsics.checkNotNullParameter($this$logNativeAdClicked, "<this>");
        $this$logNativeAdClicked.logEvent("native_ad_clicked");
    }

    public static final void logNativeAdFailed(@NotNull AnalyticsHelper.EventLogger $this$logNativeAdFailed) {
        Intrinsics.checkNotNullParameter($this$logNativeAdFailed, "<this>");
        $this$logNativeAdFailed.logEvent("native_ad_failed");
    }

    /**
     * Every bundle value is a string: size 3 is sent as "3", and isLive becomes "true" or "false",
     * so consumers must parse these back.
     */
    public static final void logYoutubeUrlOk(@NotNull String youtubeURL, boolean isLive, int size) {
        Intrinsics.checkNotNullParameter(youtubeURL, "youtubeURL");
        Bundle bundle = new Bundle();
        bundle.putString("url", youtubeURL);
        bundle.putString("size", String.valueOf(size));
        if (isLive) {
            bundle.putString("is_live", "true");
        } else {
            bundle.putString("is_live", "false");
        }
        AnalyticsHelper.logger.logEventWithBundle("youtube_url_ok", bundle);
    }

    public static final void logYoutubeUrlFailed(@NotNull String youtubeURL) {
        Intrinsics.checkNotNullParameter(youtubeURL, "youtubeURL");
        Bundle bundle = new Bundle();
        bundle.putString("url", youtubeURL);
        AnalyticsHelper.logger.logEventWithBundle("youtube_url_failed", bundle);
    }

    /**
     * tvName and serviceId may be null; each is replaced by "none" so both keys are always
     * present, while tvModelType is required and sent as given. For example, tvName null and
     * serviceId "x" give tv_name="none" and service_id="x".
     */
    public static final void logTvEvent(@NotNull AnalyticsHelper.EventLogger $this$logTvEvent, @NotNull String eventName, @NotNull String tvModelType, @Nullable String tvName, @Nullable String serviceId) {
        Intrinsics.checkNotNullParameter($this$logTvEvent, "<this>");
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(tvModelType, "tvModelType");
        Bundle bundle = new Bundle();
        bundle.putString("tv_type", tvModelType);
        if (tvName != null) {
            bundle.putString("tv_name", tvName);
        } else {
            bundle.putString("tv_name", "none");
        }
        if (serviceId != null) {
            bundle.putString("service_id", serviceId);
        } else {
            bundle.putString("service_id", "none");
        }
        $this$logTvEvent.logEventWithBundle(eventName, bundle);
    }

    public static final void logTvConnected(@NotNull AnalyticsHelper.EventLogger $this$logTvConnected, @NotNull String tvModelType, @Nullable String tvName, @Nullable String serviceId) {
        Intrinsics.checkNotNullParameter($this$logTvConnected, "<this>");
        Intrinsics.checkNotNullParameter(tvModelType, "tvModelType");
        // The event name comes from an AnalyticsEvents constant, so the four TV state wrappers
        // differ only in the name they pass.
        logTvEvent($this$logTvConnected, AnalyticsEvents.tvConnectedEvent, tvModelType, tvName, serviceId);
    }

    public static final void logTvConnecting(@NotNull AnalyticsHelper.EventLogger $this$logTvConnecting, @NotNull String tvModelType, @Nullable String tvName, @Nullable String serviceId) {
        Intrinsics.checkNotNullParameter($this$logTvConnecting, "<this>");
        Intrinsics.checkNotNullParameter(tvModelType, "tvModelType");
        String str = AnalyticsEvents.tvConnectingEvent;
        logTvEvent($this$logTvConnecting, str, tvModelType, tvName, serviceId);
    }

    public static final void logTvConnectFailed(@NotNull AnalyticsHelper.EventLogger $this$logTvConnectFailed, @NotNull String tvModelType, @Nullable String tvName, @Nullable String serviceId) {
        Intrinsics.checkNotNullParameter($this$logTvConnectFailed, "<this>");
        Intrinsics.checkNotNullParameter(tvModelType, "tvModelType");
        String str = AnalyticsEvents.tvConnectFailedEvent;
        logTvEvent($this$logTvConnectFailed, str, tvModelType, tvName, serviceId);
    }

    /**
     * Unlike logTvConnectFailed, this sends no tv_type key. tvName must be non-null, so only
     * service_id gets the "none" fallback.
     */
    public static final void logTvConnectFailedWithName(@NotNull AnalyticsHelper.EventLogger $this$logTvConnectFailedWithName, @NotNull String tvName, @Nullable String serviceId) {
        Intrinsics.checkNotNullParameter($this$logTvConnectFailedWithName, "<this>");
        Intrinsics.checkNotNullParameter(tvName, "tvName");
        Bundle bundle = new Bundle();
        bundle.putString("tv_name", tvName);
        if (serviceId != null) {
            bundle.putString("service_id", serviceId);
        } else {
            bundle.putString("service_id", "none");
        }
        $this$logTvConnectFailedWithName.logEventWithBundle(AnalyticsEvents.tvConnectFailedAliasEvent, bundle);
    }

    public static final void logTvDisconnected(@NotNull AnalyticsHelper.EventLogger $this$logTvDisconnected, @NotNull String tvModelType, @Nullable String tvName, @Nullable String serviceId) {
        Intrinsics.checkNotNullParameter($this$logTvDisconnected, "<this>");
        Intrinsics.checkNotNullParameter(tvModelType, "tvModelType");
        String str = AnalyticsEvents.tvDisconnectedEvent;
        logTvEvent($this$logTvDisconnected, str, tvModelType, tvName, serviceId);
    }

    /**
     * The brand comes from AppHelper.getDeviceBrand even when device is null, so that helper
     * decides what a null device maps to. A null device gives a null name and service id, which
     * logTvEvent turns into "none". The event goes to the shared logger, not to a receiver.
     */
    public static final void logDeviceEvent(@NotNull String eventName, @Nullable ConnectableDevice device) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        String tvModelType = AppHelper.Companion.getDeviceBrand(device);
        String tvName = device != null ? device.getFriendlyName() : null;
        // The friendly name wins. The model name is used only when the friendly name is null, not
        // when it is empty.
        if (tvName == null) {
            tvName = device != null ? device.getModelName() : null;
        }
        logTvEvent(AnalyticsHelper.logger, eventName, tvModelType, tvName, device != null ? device.getServiceId() : null);
    }

    /**
     * The device name resolves to the friendly name, then the model name, then "none"; the event
     * carries no other keys.
     */
    public static final void logCastDone(@NotNull AnalyticsHelper.EventLogger $this$logCastDone, @Nullable ConnectableDevice device) {
        Intrinsics.checkNotNullParameter($this$logCastDone, "<this>");
        Bundle bundle = new Bundle();
        String tvName = device != null ? device.getFriendlyName() : null;
        String friendlyName = tvName;
        if (friendlyName == null) {
            String friendlyName2 = device != null ? device.getModelName() : null;
            friendlyName = friendlyName2;
        }
        String tvName2 = friendlyName;
        if (tvName2 != null) {
            bundle.putString("tv_name", tvName2);
        } else {
            bundle.putString("tv_name", "none");
        }
        $this$logCastDone.logEventWithBundle("cast_done", bundle);
    }

    public static final void logCastError(@NotNull AnalyticsHelper.EventLogger $this$logCastError, @Nullable ConnectableDevice device, @Nullable String errorMsg) {
        Intrinsics.checkNotNullParameter($this$logCastError, "<this>");
        Bundle bundle = new Bundle();
        String tvName = device != null ? device.getFriendlyName() : null;
        String friendlyName = tvName;
        if (friendlyName == null) {
            String friendlyName2 = device != null ? device.getModelName() : null;
            friendlyName = friendlyName2;
        }
        String tvName2 = friendlyName;
        // error_msg is added only when a message is given, so that key may be absent. tv_name, by
        // contrast, always falls back to "none".
        if (errorMsg != null) {
            bundle.putString("error_msg", errorMsg);
        }
        if (tvName2 != null) {
            bundle.putString("tv_name", tvName2);
        } else {
            bundle.putString("tv_name", "none");
        }
        $this$logCastError.logEventWithBundle("cast_error", bundle);
    }
}
