/*
 * Groups small app-level helpers on a Companion object: building the app-details settings intent
 * for this package, reading the display size, opening web pages, starting WFService and labelling
 * the brand of a connected TV. The outer getScreenSize is a static entry point that forwards to
 * the Companion. The launch helpers catch exceptions from startActivity, so a missing handler does
 * not crash the caller.
 */
package app.util2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.connectsdk.device.ConnectableDevice;
import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.srv.WFService;

import app.common.TvTypeDetector;

import kotlin.Pair;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.ads2.ActivityLauncher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppHelper {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @JvmStatic
    @NotNull
    public static final Pair<Integer, Integer> getScreenSize(@NotNull Context context) {
        return Companion.getScreenSize(context);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Bit 2 of mask means url was omitted, and it becomes the empty string.
         */
        public static void openUrl$default(Companion companion, Context context, String url, int mask, Object marker) {
            if ((mask & 2) != 0) {
                url = "";
            }
            companion.openUrl(context, url);
        }

        @NotNull
        public final Intent getAppSettingsIntent() {
            try {
                Intent action = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", MyApplication.Companion.getInstance().getPackageName(), null));
                return action;
            } catch (Exception e) {
                e.printStackTrace();
                return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            }
        }

        @JvmStatic
        @NotNull
        public final Pair<Integer, Integer> getScreenSize(@NotNull Context context) {
            // Width comes first and height second, both in pixels from the context's current
            // display metrics.
            return new Pair<>(Integer.valueOf(context.getResources().getDisplayMetrics().widthPixels), Integer.valueOf(context.getResources().getDisplayMetrics().heightPixels));
        }

        /**
         * Does nothing when activity is null. Exceptions, such as no activity able to handle the
         * view intent, are printed and not rethrown.
         */
        public final void openPrivacyPolicy(@Nullable Activity activity) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
                if (activity != null) {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Any failure, whether from parsing or from no activity handling the intent, is caught and
         * ignored.
         */
        public final void openUrl(@NotNull Context context, @NotNull String url) {
            try {
                Uri parse = Uri.parse(url);
                context.startActivity(new Intent(Intent.ACTION_VIEW, parse));
            } catch (Exception e) {
            }
        }

        public final void startWifiService(@NotNull Context context) {
            // The service starts only when ActivityLauncher.hasPermission reports the notification
            // permission as granted; otherwise nothing happens.
            if (ActivityLauncher.hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)) {
                context.startService(new Intent(context, WFService.class));
            }
        }

        @NotNull
        public final String getDeviceBrand(@Nullable ConnectableDevice mSelectedDevice) {
            // Detectors are tried in a fixed order and the first match decides the label, so a
            // device matching several detectors gets the earliest one. A device matching none
            // yields "none". Every detector is called with false as its second argument.
            return TvTypeDetector.isSamsungTv(mSelectedDevice, false) ? "SamSung" : TvTypeDetector.isFireTv(mSelectedDevice, false) ? "FireTV" : TvTypeDetector.isLgTv(mSelectedDevice, false) ? "LG_TV" : TvTypeDetector.isRokuTv(mSelectedDevice, false) ? "RokuTV" : TvTypeDetector.isAndroidTv(mSelectedDevice, false) ? "AndroidTV" : TvTypeDetector.isSonyTv(mSelectedDevice, false) ? "Sony" : "none";
        }
    }
}
