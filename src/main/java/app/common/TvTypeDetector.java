/*
 * Classifies a ConnectableDevice into a TV family by testing, in a fixed order, its stored TV
 * type, its supported-TV list, its lowercased connected service names or manufacturer, and finally
 * its friendly name against brand keywords. Each isXxxTv check follows that order and returns on
 * the first hit, and the detectOnly flag skips the supported-TV list. detectAndSetTvType writes
 * the winning constant back with ConnectableDevice.setTVType, so later checks on that device
 * succeed at their first, stored-type step. The Quick wrappers and detectTvType run the checks
 * with detectOnly false, and the group helpers apply the per-device tests across lists.
 */
package app.common;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.config.ServiceDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TvTypeDetector {

    public static final String TYPE_AUTO = "Auto";

    public static final String TYPE_SAMSUNG_TV = "Samsung TV";
    public static final String TYPE_ROKU_TV = "Roku TV";
    public static final String TYPE_LG_TV = "LG TV";
    public static final String TYPE_SONY_TV = "Sony TV";

    /**
     * TYPE_ANDROID_TV and TYPE_ANDROID_TV2 also serve as the service names looked up in
     * getAndroidTvPort.
     */
    public static final String TYPE_FIRE_TV = "FireTV";
    public static final String TYPE_ANDROID_TV = "AndroidTV";
    public static final String TYPE_ANDROID_TV2 = "AndroidTV2";

    /**
     * Brands are tried in this order with detectOnly true, and the first match wins, so a device
     * whose manufacturer is "Samsung Electronics" becomes "Samsung TV" before the Fire TV test
     * runs. An Android TV match leaves the stored type untouched.
     */
    public static void detectAndSetTvType(@Nullable ConnectableDevice device) {
        if (device == null) {
            return;
        }

        if (TvTypeDetector.isSamsungTv(device, true)) {
            ConnectableDevice.setTVType(device, TvTypeDetector.TYPE_SAMSUNG_TV);
        } else if (TvTypeDetector.isFireTv(device, true)) {
            ConnectableDevice.setTVType(device, TvTypeDetector.TYPE_FIRE_TV);
        } else if (TvTypeDetector.isLgTv(device, true)) {
            ConnectableDevice.setTVType(device, TvTypeDetector.TYPE_LG_TV);
        } else if (TvTypeDetector.isRokuTv(device, true)) {
            ConnectableDevice.setTVType(device, TvTypeDetector.TYPE_ROKU_TV);
        } else if (TvTypeDetector.isAndroidTv(device, true)) {
            // Android TV devices keep their current type
        } else if (TvTypeDetector.isSonyTv(device, true)) {
            ConnectableDevice.setTVType(device, TvTypeDetector.TYPE_SONY_TV);
        } else {
            // Clearing the type to an empty string is what lets isNotAnyKnownTv pass its final
            // isEmpty check for this device.
            ConnectableDevice.setTVType(device, "");
        }
    }

    /**
     * Uses the same brand order as detectAndSetTvType and appends at most one label, splitting
     * Android TV into the AndroidTV2 and AndroidTV labels via isAndroidTv2. A device that matches
     * no brand adds nothing.
     */
    public static void addDetectedTvTypes(List<String> labelsList, @Nullable ConnectableDevice device) {
        if (device == null) {
            return;
        }

        if (TvTypeDetector.isSamsungTv(device, true)) {
            labelsList.add(TvTypeDetector.TYPE_SAMSUNG_TV);
        } else if (TvTypeDetector.isFireTv(device, true)) {
            labelsList.add(TvTypeDetector.TYPE_FIRE_TV);
        } else if (TvTypeDetector.isLgTv(device, true)) {
            labelsList.add(TvTypeDetector.TYPE_LG_TV);
        } else if (TvTypeDetector.isRokuTv(device, true)) {
            labelsList.add(TvTypeDetector.TYPE_ROKU_TV);
        } else if (TvTypeDetector.isAndroidTv(device, true)) {
            if (TvTypeDetector.isAndroidTv2(device)) {
                labelsList.add(TvTypeDetector.TYPE_ANDROID_TV2);
            } else {
                labelsList.add(TvTypeDetector.TYPE_ANDROID_TV);
            }
        } else if (TvTypeDetector.isSonyTv(device, true)) {
            labelsList.add(TvTypeDetector.TYPE_SONY_TV);
        }
    }

    /**
     * Falls back to 6466 when no service with the matching name exists or when any step throws.
     * For example, a null device makes isAndroidTv2 return false and getServiceByName throw, and
     * the catch then keeps the default.
     */
    public static int getAndroidTvPort(ConnectableDevice connectableDevice) {
        int androidTvPort = 6466;
        try {
            if (!TvTypeDetector.isAndroidTv2(connectableDevice)) {
                DeviceService androidTvService = connectableDevice.getServiceByName(TvTypeDetector.TYPE_ANDROID_TV);
                if (androidTvService != null) {
                    androidTvPort = androidTvService.getServiceDescription().getPort();
                }
            } else {
                DeviceService androidTvService = connectableDevice.getServiceByName(TvTypeDetector.TYPE_ANDROID_TV2);
                if (androidTvService != null) {
                    androidTvPort = androidTvService.getServiceDescription().getPort();
                }
            }
        } catch (Exception ignored) {
        }

        return androidTvPort;
    }

    /**
     * Uses a different priority from detectAndSetTvType, with Fire TV first and LG after Android
     * TV. It also passes detectOnly false, so a type in the supported-TV list counts. It never
     * returns AndroidTV2, and it returns "<UnknownTV>" when nothing matches.
     */
    public static String detectTvType(ConnectableDevice connectableDevice) {
        if (TvTypeDetector.isFireTv(connectableDevice, false)) {
            return TvTypeDetector.TYPE_FIRE_TV;
        }

        if (TvTypeDetector.isSamsungTv(connectableDevice, false)) {
            return TvTypeDetector.TYPE_SAMSUNG_TV;
        }

        if (TvTypeDetector.isRokuTv(connectableDevice, false)) {
            return TvTypeDetector.TYPE_ROKU_TV;
        }

        if (TvTypeDetector.isAndroidTv(connectableDevice, false)) {
            return "AndroidTV";
        }

        if (TvTypeDetector.isLgTv(connectableDevice, false)) {
            return TvTypeDetector.TYPE_LG_TV;
        }

        if (TvTypeDetector.isSonyTv(connectableDevice, false)) {
            return TvTypeDetector.TYPE_SONY_TV;
        }

        return "<UnknownTV>";
    }

    public static boolean isAndroidTvQuick(ConnectableDevice connectableDevice) {
        return TvTypeDetector.isAndroidTv(connectableDevice, false);
    }

    /**
     * When detectOnly is false, a supported-TV entry of "AndroidTV" or "AndroidTV2" also counts as
     * a match.
     */
    public static boolean isAndroidTv(ConnectableDevice cd, boolean detectOnly) {
        // Passes when the stored type contains "AndroidTV", so a stored "AndroidTV2"
        // also matches here.
        if (!TextUtils.isEmpty(cd.getTVType()) && cd.getTVType().contains("AndroidTV")) {
            return true;
        }

        if (!detectOnly && (cd.getSupportedTV().contains("AndroidTV") || cd.getSupportedTV().contains("AndroidTV2"))) {
            return true;
        }

        String serviceNames = cd.getConnectedServiceNames() != null ? cd.getConnectedServiceNames().toLowerCase(Locale.getDefault()) : "";

        // A known manufacturer replaces the service names in the check below
        ServiceDescription serviceDescription = cd.getServiceDescription();
        // Because of this override, a device that reports any manufacturer is never matched
        // through its service names, only through the manufacturer text or the friendly name.
        if (serviceDescription != null) {
            String manufacturer = serviceDescription.getManufacturer();
            if (manufacturer != null) {
                serviceNames = manufacturer.toLowerCase(Locale.getDefault());
            }
        }

        if (serviceNames.contains("androidtv")) {
            return true;
        }

        // Only the unspaced form "androidtv" is matched, so a friendly name such as "Android TV"
        // fails this test.
        String tvName = cd.getFriendlyName() != null ? cd.getFriendlyName().toLowerCase(Locale.getDefault()) : "";
        return tvName.contains("androidtv");
    }

    public static boolean isFireTvQuick(ConnectableDevice connectableDevice) {
        return TvTypeDetector.isFireTv(connectableDevice, false);
    }

    /**
     * Unlike the other brand checks, no manufacturer lookup is done here. Both the spaced and the
     * unspaced spellings are accepted in the service names and in the friendly name.
     */
    public static boolean isFireTv(ConnectableDevice cd, boolean detectOnly) {
        if (TvTypeDetector.TYPE_FIRE_TV.equalsIgnoreCase(cd.getTVType())) {
            return true;
        }

        if (!detectOnly && cd.getSupportedTV().contains("FireTV")) {
            return true;
        }

        String serviceNames = cd.getConnectedServiceNames() != null ? cd.getConnectedServiceNames().toLowerCase(Locale.getDefault()) : "";

        if (serviceNames.contains("firetv") || serviceNames.contains("fire tv")) {
            return true;
        }

        String tvName = cd.getFriendlyName() != null ? cd.getFriendlyName().toLowerCase(Locale.getDefault()) : "";
        return tvName.contains("fire tv") || tvName.contains("firetv");
    }

    public static boolean isLgTvQuick(ConnectableDevice connectableDevice) {
        return TvTypeDetector.isLgTv(connectableDevice, false);
    }

    public static boolean isLgTv(ConnectableDevice cd, boolean detectOnly) {
        if (TvTypeDetector.TYPE_LG_TV.equalsIgnoreCase(cd.getTVType())) {
            return true;
        }

        if (!detectOnly && cd.getSupportedTV().contains(TvTypeDetector.TYPE_LG_TV)) {
            return true;
        }

        String serviceNames = cd.getConnectedServiceNames() != null ? cd.getConnectedServiceNames().toLowerCase(Locale.getDefault()) : "";
        // "webos" is checked on the service names before the manufacturer can replace them, so a
        // webOS service matches even when a manufacturer is present.
        if (serviceNames.contains("webos")) {
            return true;
        }

        ServiceDescription serviceDescription = cd.getServiceDescription();
        if (serviceDescription != null) {
            String manufacturer = serviceDescription.getManufacturer();
            if (manufacturer != null) {
                serviceNames = manufacturer.toLowerCase(Locale.getDefault());
            }
        }

        // This is a plain substring test for "lg", so any manufacturer text (or, if there is none,
        // any service-name text) containing those two letters matches.
        if (serviceNames.contains("lg")) {
            return true;
        }

        String tvName = cd.getFriendlyName() != null ? cd.getFriendlyName().toLowerCase(Locale.getDefault()) : "";
        return tvName.contains("web os") || tvName.contains("lg") || tvName.contains("webos");
    }

    /**
     * Returns false for a null device and also whenever the connected service names are null, even
     * if the stored type is "AndroidTV2". Both comparisons are case-insensitive, so a stored
     * "androidtv2" or a service list "AndroidTV2, DIAL" returns true.
     */
    public static boolean isAndroidTv2(ConnectableDevice connectableDevice) {
        if (connectableDevice != null) {
            String serviceStr = connectableDevice.getConnectedServiceNames();
            if (serviceStr != null) {
                if (connectableDevice.getTVType().toLowerCase().contains(TvTypeDetector.TYPE_ANDROID_TV2.toLowerCase())) {
                    return true;
                }
                if (serviceStr.toLowerCase().contains("androidtv2")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isRokuTvQuick(ConnectableDevice connectableDevice) {
        return TvTypeDetector.isRokuTv(connectableDevice, false);
    }

    /**
     * Same order of steps as isSamsungTv: the manufacturer, when present, replaces the service
     * names before the "roku" test, and the friendly name is checked last.
     */
    public static boolean isRokuTv(ConnectableDevice cd, boolean detectOnly) {
        if (TvTypeDetector.TYPE_ROKU_TV.equalsIgnoreCase(cd.getTVType())) {
            return true;
        }

        if (!detectOnly && cd.getSupportedTV().contains(TvTypeDetector.TYPE_ROKU_TV)) {
            return true;
        }

        String serviceNames = cd.getConnectedServiceNames() != null ? cd.getConnectedServiceNames().toLowerCase(Locale.getDefault()) : "";

        ServiceDescription serviceDescription = cd.getServiceDescription();
        if (serviceDescription != null) {
            String manufacturer = serviceDescription.getManufacturer();
            if (manufacturer != null) {
                serviceNames = manufacturer.toLowerCase(Locale.getDefault());
            }
        }

        if (serviceNames.contains("roku")) {
            return true;
        }

        String tvName = cd.getFriendlyName() != null ? cd.getFriendlyName().toLowerCase(Locale.getDefault()) : "";
        return tvName.contains("roku");
    }

    public static boolean isSamsungTvQuick(ConnectableDevice connectableDevice) {
        return TvTypeDetector.isSamsungTv(connectableDevice, false);
    }

    /**
     * Example: a device with no stored type and manufacturer "SAMSUNG" lowercases that value to
     * "samsung" and returns true before its friendly name is read.
     */
    public static boolean isSamsungTv(ConnectableDevice cd, boolean detectOnly) {
        if (TvTypeDetector.TYPE_SAMSUNG_TV.equalsIgnoreCase(cd.getTVType())) {
            return true;
        }

        if (!detectOnly && cd.getSupportedTV().contains(TvTypeDetector.TYPE_SAMSUNG_TV)) {
            return true;
        }

        String serviceNames = cd.getConnectedServiceNames() != null ? cd.getConnectedServiceNames().toLowerCase(Locale.getDefault()) : "";

        ServiceDescription serviceDescription = cd.getServiceDescription();
        if (serviceDescription != null) {
            String manufacturer = serviceDescription.getManufacturer();
            if (manufacturer != null) {
                serviceNames = manufacturer.toLowerCase(Locale.getDefault());
            }
        }

        if (serviceNames.contains("samsung")) {
            return true;
        }

        String tvName = cd.getFriendlyName() != null ? cd.getFriendlyName().toLowerCase(Locale.getDefault()) : "";
        return tvName.contains("samsung");
    }

    public static boolean isSonyTvQuick(ConnectableDevice connectableDevice) {
        return TvTypeDetector.isSonyTv(connectableDevice, false);
    }

    /**
     * Either keyword, "sony" or "bravia", matches both in the manufacturer (or service names) and
     * in the friendly name.
     */
    public static boolean isSonyTv(ConnectableDevice cd, boolean detectOnly) {
        if (TvTypeDetector.TYPE_SONY_TV.equalsIgnoreCase(cd.getTVType())) {
            return true;
        }

        if (!detectOnly && cd.getSupportedTV().contains(TvTypeDetector.TYPE_SONY_TV)) {
            return true;
        }

        String serviceNames = cd.getConnectedServiceNames() != null ? cd.getConnectedServiceNames().toLowerCase(Locale.getDefault()) : "";

        ServiceDescription serviceDescription = cd.getServiceDescription();
        if (serviceDescription != null) {
            String manufacturer = serviceDescription.getManufacturer();
            if (manufacturer != null) {
                serviceNames = manufacturer.toLowerCase(Locale.getDefault());
            }
        }

        if (serviceNames.contains("sony")
                || serviceNames.contains("bravia")) {
            return true;
        }

        String tvName = cd.getFriendlyName() != null ? cd.getFriendlyName().toLowerCase(Locale.getDefault()) : "";
        return tvName.contains("bravia")
                || tvName.contains("sony");
    }

    /**
     * A null device counts as unknown. Otherwise every brand check runs with detectOnly true, so
     * the supported-TV list is ignored. A Chromecast is treated as unknown only when
     * includeChromecast is true. Any non-empty stored type, including "AndroidTV2", makes the
     * result false.
     */
    public static boolean isNotAnyKnownTv(ConnectableDevice cd, boolean includeChromecast) {
        if (cd == null) {
            return true;
        } else {
            return !TvTypeDetector.isSonyTv(cd, true)
                    && !TvTypeDetector.isSamsungTv(cd, true)
                    && !TvTypeDetector.isFireTv(cd, true)
                    && !TvTypeDetector.isRokuTv(cd, true)
                    && !TvTypeDetector.isLgTv(cd, true)
                    && !TvTypeDetector.isAndroidTv(cd, true)
                    && (includeChromecast || !TvTypeDetector.isChromecast(cd))
                    && TextUtils.isEmpty(cd.getTVType());
        }
    }

    /**
     * Returns true for an empty list and stops at the first device that is a known TV.
     */
    public static boolean allNotAnyKnownTv(ArrayList<ConnectableDevice> list, boolean includeChromecast) {
        for (ConnectableDevice cd : list) {
            if (!TvTypeDetector.isNotAnyKnownTv(cd, includeChromecast)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first group member that passes isAndroidTv with detectOnly true. If none does,
     * cd itself is returned unchanged, without cd being tested.
     */
    public static ConnectableDevice findAndroidTvInGroup(ConnectableDevice cd) {
        for (ConnectableDevice tv : cd.getGroupTV()) {
            if (TvTypeDetector.isAndroidTv(tv, true)) {
                return tv;
            }
        }

        return cd;
    }

    /**
     * Null-safe on both the device and its service names, and matches the substring "chromecast"
     * case-insensitively.
     */
    public static boolean isChromecast(ConnectableDevice cd) {
        if (cd == null || cd.getConnectedServiceNames() == null) {
            return false;
        } else {
            return cd.getConnectedServiceNames().toLowerCase().contains("chromecast");
        }
    }
}
