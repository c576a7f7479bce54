/*
 * Compares and merges device records: it finds devices in a list by CDS id or route id, reads and
 * writes single capability values under a device's extended info, and copies changed fields from a
 * remote Device onto a local one. updateDevice drives the merge, calling updateExtendedInfo, which
 * calls updateCapabilities; each returns whether anything changed and results are OR-ed with
 * non-short-circuit |= so every step runs. updateRoute and updateRouteInfo merge a single route
 * the same way. It also checks whether two hex strings differ by exactly one bit.
 */
package app.util;

import app.discovery2.Capabilities;
import app.discovery2.Device;
import app.discovery2.ExtendedInfo;
import app.discovery2.Route;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for looking up devices and for comparing and updating devices, their routes and their
 * extended info.
 */
public class WPDeviceUtil {

    public static final String TAG = "WPDeviceUtil";
    /**
     * Capability key read by requiresTokenExchange.
     */
    public static final String REQUIRE_TOKEN_EXCHANGE_KEY = "requireTokenExchange";

    /**
     * Checks two hex strings for a difference in exactly one character, where that character
     * differs in exactly one bit.
     *
     * @return true if the strings differ by a single bit, else false
     */
    public static boolean differsByOneBitHex(String data1, String data2) {
        int diffs = 0;
        int diffIndex = 0;
        // Strings that are null, empty or of different lengths are never reported as differing by
        // one bit.
        if (!StringUtils.isEmpty(data1) && !StringUtils.isEmpty(data2) && data1.length() == data2.length()) {

            for (int i = 0; i < data1.length(); i++) {
                char c1 = data1.charAt(i);
                char c2 = data2.charAt(i);
                if (c1 != c2) {
                    // Stops at the second differing character, since a single-bit change can touch
                    // only one hex digit.
                    if (++diffs > 1) {
                        return false;
                    }
                    diffIndex = i;
                }
            }

            if (diffs == 1) {
                // The differing characters are parsed as single hex digits; a non-hex character
                // makes Byte.parseByte throw NumberFormatException. For example a3 against a2
                // gives 3 and 2, whose XOR 1 has one set bit, so true; a3 against a4 gives XOR 7
                // and false. A and a differ as characters but both parse to 10, so the result is
                // false.
                byte b1 = Byte.parseByte(String.valueOf(data1.charAt(diffIndex)), 16);
                byte b2 = Byte.parseByte(String.valueOf(data2.charAt(diffIndex)), 16);
                return differByOneBit(b1, b2);
            }
        }
        return false;
    }

    public static boolean differByOneBit(byte b1, byte b2) {
        if (b1 == b2) {
            return false;
        }

        // Counts set bits of the XOR across all eight positions; e.g. 5 and 4 XOR to 1, one bit,
        // so true.
        byte b = (byte) (b1 ^ b2);
        int diffs = 0;
        for (int i = 0; i < 8; i++) {
            if ((b & (1 << i)) != 0) {
                diffs++;
            }
        }
        return diffs == 1;
    }

    /**
     * Same as {@link #differsByOneBitHex(String, String)}.
     */

    public static boolean isOneBitDifference(String data1, String data2) {
        return differsByOneBitHex(data1, data2);
    }

    /**
     * Returns the first device whose CDS id equals cdsId ignoring case; list must be non-null,
     * since its size is read whenever cdsId is non-empty.
     */
    public static Device findDeviceByCdsId(List<Device> list, String cdsId) {
        if (!StringUtils.isEmpty(cdsId) && list.size() != 0) {
            for (Device device : list) {
                String deviceCdsId = device.getCdsId();
                if (!StringUtils.isEmpty(deviceCdsId)) {
                    if (cdsId.equalsIgnoreCase(deviceCdsId)) {
                        Logger.debug(TAG, "Found CdsId in list:" + WhisperLinkUtil.describeDevice(device));
                        return device;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first device having any route whose routeId matches ignoring case; as with
     * findDeviceByCdsId, list must be non-null when routeId is non-empty.
     */
    public static Device findDeviceByRouteId(List<Device> list, String routeId) {
        if (!StringUtils.isEmpty(routeId) && list.size() != 0) {
            for (Device device : list) {
                Map<String, Route> routes = device.routes;
                if (routes != null && !routes.isEmpty()) {
                    for (Route route : device.routes.values()) {
                        if (route != null && routeId.equalsIgnoreCase(route.routeId)) {
                            return device;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null when extended info, its capabilities or their value map is absent, or when the
     * key is not present; device must be non-null.
     */
    public static String getExtendedInfoValue(Device device, String key) {
        String value = null;

        if (key == null) {
            throw new IllegalArgumentException("key is null");
        }

        ExtendedInfo extendedInfo = device.getExtendedInfo();
        if (extendedInfo != null) {
            Capabilities capabilities = extendedInfo.getCapabilities();
            if (capabilities != null) {
                Map<String, String> capabilityValues = capabilities.getValues();
                if (capabilityValues != null) {
                    value = capabilityValues.get(key);
                }
            }
        }

        return value;
    }

    /**
     * Returns the previous value for the key, or null if there was none.
     */
    public static String setExtendedInfoValue(Device device, String key, String value) {

        if (key == null) {
            throw new IllegalArgumentException("key is null");
        }

        // A non-null value builds any missing extended info, capabilities and value map before
        // storing, so the put always has a map to land in.
        if (value != null) {
            ExtendedInfo extendedInfo = device.getExtendedInfo();
            if (extendedInfo == null) {
                extendedInfo = new ExtendedInfo();
                device.setExtendedInfo(extendedInfo);
            }
            Capabilities capabilities = extendedInfo.getCapabilities();
            if (capabilities == null) {
                capabilities = new Capabilities();
                extendedInfo.setCapabilities(capabilities);
            }
            Map<String, String> capabilityValues = capabilities.getValues();
            if (capabilityValues == null) {
                capabilityValues = new HashMap<String, String>();
                capabilities.setValues(capabilityValues);
            }

            return capabilityValues.put(key, value);
        } else {
            // A null value removes the key instead, without creating any missing structure.
            ExtendedInfo extendedInfo = device.getExtendedInfo();
            if (extendedInfo != null) {
                Capabilities capabilities = extendedInfo.getCapabilities();
                if (capabilities != null) {
                    Map<String, String> capabilityValues = capabilities.getValues();
                    if (capabilityValues != null) {
                        return capabilityValues.remove(key);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Defaults to true: offline devices, devices without capability values and an empty value all
     * count as requiring the exchange.
     */
    public static boolean requiresTokenExchange(Device deviceIn) {
        if (deviceIn == null) {
            throw new IllegalArgumentException("Device object cannot be null.");
        }

        if (deviceIn.isOnline() && deviceIn.getExtendedInfo().hasCapabilities() && deviceIn.getExtendedInfo().getCapabilities().getValues() != null) {
            String requireToken = deviceIn.getExtendedInfo().getCapabilities().getValues().get(REQUIRE_TOKEN_EXCHANGE_KEY);
            if (StringUtils.isEmpty(requireToken)) {
                Logger.debug(TAG, "requireTokenExchange: empty value for require token exchange capabilities, returning true for :" + WhisperLinkUtil.describeDevice(deviceIn));
                return true;
            } else {
                // Boolean.valueOf gives true only for "true" in any letter case, so a value such
                // as yes or 1 yields false.
                Boolean requires = Boolean.valueOf(requireToken);
                Logger.debug(TAG, "requireTokenExchange returning:" + WhisperLinkUtil.describeDevice(deviceIn) + ":" + requireToken);

                return requires;
            }
        }

        Logger.debug(TAG, "requireTokenExchange: no device capabilities, returning true for :" + WhisperLinkUtil.describeDevice(deviceIn));
        return true;
    }

    /**
     * Merges remote capability values into local ones and returns whether local changed; a null or
     * empty remote map changes nothing. Both extended infos must be non-null.
     */
    public static boolean updateCapabilities(
            app.discovery2.ExtendedInfo localExtendedInfo,
            app.discovery2.ExtendedInfo remoteExtendedInfo) {

        app.discovery2.Capabilities remoteExtendedInfoCapabilities = remoteExtendedInfo
                .getCapabilities();

        Map<String, String> remoteExtendedInfoValues = (remoteExtendedInfoCapabilities != null) ? remoteExtendedInfoCapabilities
                .getValues() : null;
        if (remoteExtendedInfoValues == null || remoteExtendedInfoValues.isEmpty()) {

            Logger.debug(TAG,
                    "updateDeviceExtendedInfoCapabilities: new dictionary is empty, keeping old.");
        } else {

            app.discovery2.Capabilities localExtendedInfoCapabilities = localExtendedInfo
                    .getCapabilities();

            Map<String, String> localExtendedInfoValues = (localExtendedInfoCapabilities != null) ? localExtendedInfoCapabilities
                    .getValues() : null;
            if (localExtendedInfoValues == null || localExtendedInfoValues.isEmpty()) {

                Logger.debug(TAG,
                        "updateDeviceExtendedInfoCapabilities: old dictionary is empty, replacing with new.");
                // When local has no values, the remote Capabilities object itself is installed, so
                // both extended infos then share it.
                localExtendedInfo.setCapabilities(remoteExtendedInfoCapabilities);

                return true;
            } else {

                boolean updated = false;
                // Only remote keys are visited, so local-only keys survive. E.g. local {a=1, b=2}
                // and remote {a=1, b=3, c=4} update b and add c, leaving {a=1, b=3, c=4} and
                // returning true.
                for (String remoteExtendedInfoKey : remoteExtendedInfoValues.keySet()) {
                    String remoteExtendedInfoValue = remoteExtendedInfoValues
                            .get(remoteExtendedInfoKey);
                    String localExtendedInfoValue = localExtendedInfoValues
                            .get(remoteExtendedInfoKey);
                    if (!StringUtils.areEqual(localExtendedInfoValue, remoteExtendedInfoValue)) {

                        localExtendedInfoCapabilities.putValue(remoteExtendedInfoKey, remoteExtendedInfoValue);
                        Logger.debug(
                                TAG,
                                "updateDeviceExtendedInfoCapabilities: updating value for key=" +
                                        remoteExtendedInfoKey + " from=" + localExtendedInfoValue + " to=" +
                                        remoteExtendedInfoValue);
                        updated = true;
                    }
                }

                return updated;
            }
        }

        return false;
    }

    /**
     * Returns true if the local device's extended info changed; both devices must be non-null. A
     * null remote extended info leaves local as it is.
     */
    public static boolean updateExtendedInfo(Device localDevice, Device remoteDevice) {
        boolean updated = false;

        app.discovery2.ExtendedInfo remoteExtendedInfo = remoteDevice.getExtendedInfo();
        if (remoteExtendedInfo == null) {
            Logger.debug(TAG, "updateDeviceExtendedInfo: new ExInfo is null, keeping old.");
        } else {
            app.discovery2.ExtendedInfo localExtendedInfo = localDevice.getExtendedInfo();
            if (localExtendedInfo == null) {
                Logger.debug(TAG, "updateDeviceExtendedInfo: old ExInfo is null, replacing with new.");
                // A local device without extended info takes the remote object itself, shared
                // rather than copied, and the field comparison is skipped.
                localDevice.setExtendedInfo(remoteDevice.getExtendedInfo());
                return true;
            }
            localExtendedInfo = localDevice.getExtendedInfo();

            String value;

            // For each of the six fields, whenever StringUtils.areEqual reports a difference the
            // remote value is copied as is, null included.
            value = remoteExtendedInfo.getManufacturer();
            if (!StringUtils.areEqual(localExtendedInfo.getManufacturer(), value)) {
                localExtendedInfo.setManufacturer(value);
                updated = true;
            }

            value = remoteExtendedInfo.getModel();
            if (!StringUtils.areEqual(localExtendedInfo.getModel(), value)) {
                localExtendedInfo.setModel(value);
                updated = true;
            }

            value = remoteExtendedInfo.getFirmware();
            if (!StringUtils.areEqual(localExtendedInfo.getFirmware(), value)) {
                localExtendedInfo.setFirmware(value);
                updated = true;
            }

            value = remoteExtendedInfo.getVersion();
            if (!StringUtils.areEqual(localExtendedInfo.getVersion(), value)) {
                localExtendedInfo.setVersion(value);
                updated = true;
            }

            value = remoteExtendedInfo.getLocale();
            if (!StringUtils.areEqual(localExtendedInfo.getLocale(), value)) {
                localExtendedInfo.setLocale(value);
                updated = true;
            }

            value = remoteExtendedInfo.getTimezone();
            if (!StringUtils.areEqual(localExtendedInfo.getTimezone(), value)) {
                localExtendedInfo.setTimezone(value);
                updated = true;
            }

            // Capabilities are merged last and their result OR-ed in.
            updated |= updateCapabilities(localExtendedInfo, remoteExtendedInfo);
        }

        return updated;
    }

    /**
     * Copies serial, description, label and flags from remote to local when they differ, then
     * merges extended info; returns false without changes if either device is null.
     */
    public static boolean updateDevice(Device localDevice, Device remoteDevice) {
        boolean updated = false;

        if ((localDevice != null) && (remoteDevice != null)) {
            String value;

            value = remoteDevice.getDeviceSerial();
            if (!StringUtils.areEqual(localDevice.getDeviceSerial(), value)) {
                localDevice.setDeviceSerial(value);
                updated = true;
            }

            value = remoteDevice.getDescription();
            if (!StringUtils.areEqual(localDevice.getDescription(), value)) {
                localDevice.setDescription(value);
                updated = true;
            }

            value = remoteDevice.getLabel();
            if (!StringUtils.areEqual(localDevice.getLabel(), value)) {
                localDevice.setLabel(value);
                updated = true;
            }

            int i;

            i = remoteDevice.getFlags();
            if (localDevice.getFlags() != i) {
                localDevice.setFlags(i);
                updated = true;
            }
            // |= does not short-circuit, so extended info is merged even when a top-level field
            // already changed.
            updated |= updateExtendedInfo(localDevice, remoteDevice);
        }

        return updated;
    }


    /**
     * deviceId is used as the key into both devices' route maps. With notifySource, an existing
     * local route is merged from the remote one and a missing one is added from the remote route's
     * address; without it, an existing local route is removed and a missing one is left alone.
     */
    public static boolean updateRoute(Device localDevice, Device firstRemoteDevice, String deviceId, boolean notifySource) {
        boolean updated = false;

        if (localDevice.getRoutes() != null && localDevice.getRoutes().containsKey(deviceId)) {
            if (notifySource) {
                Route localRoute = localDevice.routes.get(deviceId);
                // firstRemoteDevice.routes must be non-null whenever notifySource is true, as it
                // is read without a check.
                Route remoteRoute = firstRemoteDevice.routes.get(deviceId);
                updated = updateRouteInfo(localRoute, remoteRoute);
            } else {
                localDevice.routes.remove(deviceId);
                updated = true;
            }

        } else {
            if (notifySource) {
                Route route = firstRemoteDevice.routes.get(deviceId);

                if (route != null) {
                    // Only the key and the remote route's address are passed to putRoute when
                    // adding.
                    localDevice.putRoute(deviceId, route.getAddress());
                    updated = true;
                }
            }
        }

        return updated;
    }

    /**
     * Copies changed route fields from remote onto local and returns whether any changed; returns
     * false when either route is null.
     */
    public static boolean updateRouteInfo(Route localRoute, Route remoteRoute) {

        boolean updated = false;

        if (remoteRoute == null || localRoute == null) {
            Logger.debug(TAG, "Routes are not complete.");
            return false;
        }

        // Address, protocol and routeId are copied only when the remote one is non-null, so a
        // missing remote value never clears a local one.
        if (remoteRoute.address != null) {
            if (!remoteRoute.address.equals(localRoute.address)) {
                localRoute.address = remoteRoute.address;
                updated = true;
            }
        }

        if (remoteRoute.protocol != null) {
            if (!remoteRoute.protocol.equals(localRoute.protocol)) {
                localRoute.protocol = remoteRoute.protocol;
                updated = true;
            }
        }

        if (remoteRoute.routeId != null) {
            if (!remoteRoute.routeId.equals(localRoute.routeId)) {
                localRoute.routeId = remoteRoute.routeId;
                updated = true;
            }
        }

        // Priority and port are copied whenever they differ by !=, with no missing-value case.
        if (remoteRoute.getPriority() != localRoute.getPriority()) {
            localRoute.setPriority(remoteRoute.getPriority());
            updated = true;
        }

        if (remoteRoute.getPort() != localRoute.getPort()) {
            localRoute.setPort(remoteRoute.getPort());
            updated = true;
        }

        // The path is copied only when the remote path is non-empty and differs from the local
        // one.
        if (!StringUtils.isEmpty(remoteRoute.getPath()) && !remoteRoute.getPath().equals(localRoute.getPath())) {
            localRoute.setPath(remoteRoute.getPath());
            updated = true;
        }

        return updated;
    }
}
