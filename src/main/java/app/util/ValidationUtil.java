package app.util;

import app.discovery2.CallbackInfo;
import app.discovery2.Device;
import app.discovery2.ServiceDescription2;
import app.property.rpc.EndpointInfo;
import app.property.rpc.HostInfo;

import java.util.List;

/**
 * This class contains conditional methods used for defensive coding.
 */

public class ValidationUtil {

    /**
     * A null or empty list counts as invalid, not as vacuously valid. One bad host fails the whole
     * list.
     */
    public static boolean areAllHostsValid(List<HostInfo> hosts) {
        if (hosts == null || hosts.size() == 0) {
            return false;
        }

        for (HostInfo host : hosts) {
            if (!isValidHost(host)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Same rules as areAllHostsValid, applied to endpoint addresses.
     */
    public static boolean areAllEndpointsValid(List<EndpointInfo> endpoints) {


        if (endpoints == null || endpoints.size() == 0) {
            return false;
        }

        for (EndpointInfo endPoint : endpoints) {
            if (!isValidEndpoint(endPoint)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A valid callback must adhere to given validation rules:
     * - Must not be null
     * - Must have a device with a valid uuid
     * - Must have a callback
     * - Must be the local device, or have routes on its device or on the known device with the
     * same uuid
     *
     * @param webPointHub Callback object
     * @return True if webPointHub object is valid else false
     */
    public static boolean isRouteValid(CallbackInfo webPointHub) {
        boolean valid = false;
        String deviceId = ((webPointHub != null) && (webPointHub.device != null)) ? webPointHub.device.uuid : null;
        if (!StringUtils.isEmpty(deviceId)) {
            // The known device is looked up on every call but consulted only when the callback's
            // own device is remote and has no routes.
            Device tmp = WhisperLinkUtil.getDeviceByUuid(deviceId);
            // webPointHub is non-null here because deviceId came from it.
            boolean hasCallback = webPointHub.callback != null;
            if (hasCallback) {
                boolean isLocalDevice = WhisperLinkUtil.isLocalDevice(webPointHub.device);
                if (isLocalDevice) {
                    valid = true;
                } else {
                    valid = (webPointHub.device.routes != null) && !webPointHub.device.routes.isEmpty();
                    if (!valid) {
                        if (tmp != null) {
                            valid = (tmp.routes != null) && !tmp.routes.isEmpty();
                        }
                    }
                }
            }
        }
        return valid;
    }

    /**
     * A valid device must adhere to given validation rules:
     * - Must not be null
     * - Must have a valid device id
     *
     * @param device Device object
     * @return true if device object is valid else false
     */
    public static boolean hasValidDeviceId(Device device) {
        return (device != null) && !StringUtils.isEmpty(device.getDeviceId());
    }


    public static boolean isValidHost(HostInfo host) {
        // An empty address is treated the same as a null one.
        return host != null && !StringUtils.isEmpty(host.address);
    }

    public static boolean isValidEndpoint(EndpointInfo endPoint) {
        return endPoint != null && !StringUtils.isEmpty(endPoint.getAddress());
    }

    /**
     * A valid service description must adhere to the given validation rules:
     * - Must not be null
     * - Must have valid service id
     *
     * @param serviceDescription Service description object
     * @return true if service description object is valid else false
     */
    public static boolean hasValidServiceId(ServiceDescription2 serviceDescription) {
        return serviceDescription != null && !StringUtils.isEmpty(serviceDescription.getId());
    }
}
