/*
 * Static helpers that sit between callers and the device and service registry layer. They decide
 * whether a device is the local one and how far to trust it, map short protocol ids to Thrift
 * protocols, and test access-level and security-level bit flags on service descriptions. They also
 * build and parse callback ids and publisher keys, and assemble service containers from processor
 * arrays. The class keeps no mutable state of its own; it reads the ServiceManager and
 * TransportManager singletons. Every registrar helper opens a short-lived connection, makes one
 * call and closes the connection in a finally block, so callers never hold a connection.
 */
package util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TJSONProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TSimpleJSONProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

import activity.rpc.ActivityKey;
import app.core.ServiceManager;
import discovery.ProcessorBuilder;
import tvremote.Writer;
import app.discovery2.AccessLevel;
import app.discovery2.CallbackInfo;
import app.discovery2.Capabilities;
import rpc.ConnectionFlags;
import app.discovery2.DescriptionRequest;
import app.discovery2.Device;
import app.discovery2.DeviceService2;
import app.discovery2.DiscoveryService;
import app.discovery2.ExtendedInfo;
import app.discovery2.Route;
import app.discovery2.SecurityLevel;
import app.discovery2.ServiceDescription2;
import server.ServiceContainer;
import server.ServiceFeature;
import transport.ConnectionHeaderProtocol;
import transport.ResponseHeaderProtocol;
import transport.TransportFactory;
import app.transport.TransportFactoryBase;
import app.transport.TransportManager;
import app.transport.WhisperLinkTransport;

/**
 * Stateless utility class; every member is static, and the constants are shared keys and ids that
 * other code in the program compares against.
 */
public class DeviceUtils {
    public static final String CHANNEL_KEY = "channel";
    public static final String DEVICE_KEY = "device";
    public static final String NAME_KEY = "name";
    public static final String UUID_KEY = "uuid";

    public static final String ACTIVITY_KEY = "activityKey";
    public static final String CONTROL_ACTION = "com.amazon.whisperlink.intent.action.CONTROL";

    /**
     * Same id that protocolName returns for a binary protocol and that createProtocol accepts.
     */
    public static final String BINARY_PROTOCOL_ID = "bp";
    public static final String HQP_PROTOCOL_ID = "hqp";
    public static final String HRP_PROTOCOL_ID = "hrp";

    /**
     * The extra key is derived from the action string by appending ".extra", so the two always
     * stay paired.
     */
    public static final String CALBEDOR_INTENT_ACTION = "com.amazon.calbedor.intent.mobile";
    public static final String CALBEDOR_INTENT_EXTRA = CALBEDOR_INTENT_ACTION + ".extra";

    /**
     * These four values describe the state provider and are copied into the description built by
     * createStateProviderDescription.
     */
    public static final String STATE_PROVIDER_ID = "amzn.state";
    public static final String STATE_PROVIDER_NAME = "StateProvider";
    public static final short STATE_PROTOCOL_VERSION = 1;
    public static final short STATE_SERVICE_VERSION = 1;

    public static final String TAG = "WhisperLinkUtil";
    /**
     * Priority given to server configs by the builders that take no explicit priority.
     */
    public static final int DEFAULT_PRIORITY = 10;
    /**
     * Character limit enforced by truncateAppData; longer app data is cut to this many characters.
     */
    public static final int MAX_APP_DATA_LENGTH = 1024;

    /**
     * Joins a publisher id to an activity id in buildPublisherKey and is searched for again by
     * parseActivityKey.
     */
    public static final String ACTIVITY_SEPARATOR = "##amzn_wplay##";

    public static final String SEPARATOR = "_";
    /**
     * The two prefixes resolve to "wlink_cb_" and "cb_", and isCallbackId accepts either. The
     * longer one does not begin with the shorter, so the two never overlap.
     */
    public static final String CALLBACK_PREFIX_WLINK = "wlink_cb" + SEPARATOR;
    public static final String CALLBACK_PREFIX = "cb" + SEPARATOR;

    /**
     * Attribute key read from a device's capabilities by getDeviceSerial.
     */
    public static final String DEVICE_SERIAL_KEY = "tcommDeviceSerial";
    public static final String CORE_PACKAGE = "com.amazon.whisperlink.core.android";
    public static final String CORE_SERVICE_CLASS = CORE_PACKAGE
            + ".WhisperLinkCoreService";

    public static final String SENDER_KEY = "WP_SENDER";
    public static final String SID_KEY = "sid";
    /**
     * SID_KEY and AA_KEY become the field names in the annotation produced by buildSidAnnotation.
     */
    public static final String AA_KEY = "aa";
    public static final String SS_KEY = "ss";
    public static final String REQUEST_PREFIX = "req-";

    public static final String CAN_SLEEP_PROPERTY = "wp.property.can_sleep";

    public static final String DIAL_SERVER_ENABLED_PROPERTY = "wp.property.dial.server_enabled";
    public static final String DIAL_SERVER_PROPERTY = "wp.property.dial.server";
    public static final String ENABLED_VALUE = "enabled";

    public static final String INTERNAL_CHANNELS_PROPERTY =
            "wp.property.channels.internal";
    public static final String EXTERNAL_CHANNELS_PROPERTY =
            "wp.property.channels.external";
    public static final String CONFIG_KEY = "config";
    public static final String CORE_SERVICES_PROPERTY = "wp.property.core.services";
    public static final String CORE_EXPLORERS_PROPERTY = "wp.property.core.explorers";

    public static final String EXPLORER_KEY = "explorer";
    public static final String SERVICE_KEY = "service";

    /**
     * Uses peekInstance rather than getInstance and answers false when it yields no
     * ServiceManager, so the result is false whenever no instance is available.
     */
    public static boolean isLocalDevice(Device remoteDevice) {
        ServiceManager sm = ServiceManager.peekInstance();
        if (sm != null) {
            return sm.isLocalDevice(remoteDevice);
        } else {
            return false;
        }
    }

    /**
     * A null or empty uuid is never local. Otherwise it is compared with the ServiceManager's
     * local uuid, and equals(null) gives false if that uuid is missing.
     */
    public static boolean isLocalUuid(String uuid) {
        if (StringUtils.isEmpty(uuid)) {
            return false;
        }
        return uuid.equals(getLocalDeviceUuid());
    }

    /**
     * Returns null only when getInstance yields no ServiceManager; the useCache flag is passed
     * through unchanged.
     */
    public static Device getLocalDevice(boolean useCache) {
        ServiceManager sm = ServiceManager.getInstance();
        if (sm != null) {
            return sm.getLocalDevice(useCache);
        } else {
            return null;
        }
    }

    public static String getLocalDeviceUuid() {
        ServiceManager sm = ServiceManager.getInstance();
        if (sm != null) {
            return sm.getLocalUuid();
        } else {
            return null;
        }
    }

    /**
     * Sanitizes the "inet" route in place before printing, so the map passed in is modified;
     * describeDeviceWithRoutes passes a deep copy for this reason.
     */
    public static String describeRoutes(Map<String, Route> routeInfo) {
        if (routeInfo == null) {
            return "";
        }
        if (!routeInfo.containsKey("inet")) {
            return routeInfo.toString();
        }
        routeInfo.get("inet").sanitize();
        return routeInfo.toString();
    }

    /**
     * Compact log form, for example "[device: local=false, uuid=abc]"; a null device gives a fixed
     * placeholder instead.
     */
    public static String describeDevice(Device rc) {
        if (rc == null) {
            return "[device=null]";
        }
        return "[device: local=" + isLocalDevice(rc) + ", uuid=" + rc.getUuid() + "]";
    }

    /**
     * Reuses describeDevice's output and splices the routes in before its closing bracket, giving
     * "[device: local=..., uuid=..., routes={...}]".
     */
    public static String describeDeviceWithRoutes(Device rc) {
        if (rc == null) {
            return "[device=null]";
        }
        StringBuffer sb = new StringBuffer(describeDevice(rc));
        // drop the closing bracket so the routes can be appended
        sb.deleteCharAt(sb.length() - 1);
        // deepCopy keeps the sanitize call inside describeRoutes from altering rc's own route
        // objects.
        return sb.append(", routes=").append(describeRoutes(rc.deepCopy().getRoutes())).append("]").toString();
    }

    /**
     * Maps the access-level bits to a rank, checking LOW first, then MEDIUM, then HIGH. A value
     * with both LOW and HIGH set therefore ranks 100, not 1337, and a value with none of the three
     * ranks 0.
     */
    public static Integer getServiceRank(ServiceDescription2 serviceDescription) {
        int accessLevel = serviceDescription.getAccessLevel();

        return EnumBits.containsFlag(accessLevel, AccessLevel.LOW) ? 100 :
                EnumBits.containsFlag(accessLevel, AccessLevel.MEDIUM) ? 1000 :
                        EnumBits.containsFlag(accessLevel, AccessLevel.HIGH) ? 1337 : 0;
    }

    /**
     * Trust level of a remote device against the cached local device; see computeTrustLevel for
     * the scale.
     */
    public static int getConnectionLevel(Device remoteRc) {
        Device localDev = getLocalDevice(true);
        return computeTrustLevel(remoteRc, localDev);

    }

    /**
     * Returns 1337 for the local device itself or a matching device id, 1000 for a matching serial
     * number, and 0 otherwise. The id is checked first, so a device matching both gets 1337.
     * localDev is dereferenced directly and must be non-null.
     */
    public static int computeTrustLevel(Device remoteRc, Device localDev) {
        if (isLocalDevice(remoteRc)) {
            return 1337; // We trust localdevice the most
        } else {
            /*
             * otherDevice is trusted 1337 if it shares the device id and 1000
             * if it shares the serial number with localdevice.
             */
            String localUuid = localDev.getDeviceId();
            String localSerial = localDev.getSerialNumber();
            if (localUuid != null && localUuid.equals(remoteRc.getDeviceId())) {
                return 1337;
            } else if (localSerial != null && localSerial.equals(remoteRc.getSerialNumber())) {
                return 1000;
            } else {
                return 0;
            }
        }
    }

    /**
     * Prefers the internal transport factory keyed by the local device id. Without one it falls
     * back to the first internal factory, and it throws only when there are none at all.
     */
    public static TransportFactoryBase getDefaultTransport() throws TTransportException {
        String preferredLocalUUID = ServiceManager.getInstance().getLocalDeviceId();
        TransportFactory factory = TransportManager.InstanceHolder.getInstance().getInternalFactory(preferredLocalUUID);
        if (factory == null) {
            TransportFactory[] factories = TransportManager.InstanceHolder.getInstance().getInternalFactories();
            if (factories != null && factories.length > 0) {
                return factories[0];
            } else {
                throw new TTransportException("No transport found");
            }
        } else {
            return factory;
        }
    }

    /**
     * Inverse of createProtocol for the three usable protocols. "sjp" is returned with an error
     * log, but createProtocol will not build it, and any other protocol type yields null.
     */
    public static String protocolName(TProtocol protocol) {
        if (protocol instanceof TBinaryProtocol) {
            return "bp";
        }
        if (protocol instanceof TCompactProtocol) {
            return "cp";
        }
        if (protocol instanceof TJSONProtocol) {
            return "jp";
        }
        if (protocol instanceof TSimpleJSONProtocol) {
            Logger.error(TAG, "Error, this version of Thrift does not " +
                    "support reading TSimpleJSONProtocol correctly");
            return "sjp";
        }
        return null;
    }

    /**
     * Returns null for an empty or unsupported name, including "sjp", which isSupportedProtocol
     * rejects. For example, "cp" wraps ttrans in a TCompactProtocol and "xx" returns null.
     */
    public static TProtocol createProtocol(String protoName, TTransport ttrans) {
        if (!StringUtils.isEmpty(protoName) && isSupportedProtocol(protoName)) {
            if ("bp".equals(protoName)) {
                return new TBinaryProtocol(ttrans);
            }
            if ("cp".equals(protoName)) {
                return new TCompactProtocol(ttrans);
            }
            if ("jp".equals(protoName)) {
                return new TJSONProtocol(ttrans);
            }
        }
        return null;
    }

    public static TProtocol createBinaryProtocol(TTransport tstream) {
        return new TBinaryProtocol(tstream);
    }

    /**
     * Headers must be read and written on the raw transport, so a transport of the wrapping type
     * is refused with a TException.
     */
    public static TProtocol createConnectionHeaderProtocol(TTransport base) throws TException {
        if (base instanceof WhisperLinkTransport) {
            throw new TException("Must use base layer transport for reading " +
                    "and writing connection headers");
        } else {
            return new ConnectionHeaderProtocol(base);
        }
    }

    /**
     * Same rule as createConnectionHeaderProtocol, applied to response headers.
     */
    public static TProtocol createResponseHeaderProtocol(TTransport base) throws TException {
        if (base instanceof WhisperLinkTransport) {
            throw new TException("Must use base layer transport for reading and writing response headers");
        } else {
            return new ResponseHeaderProtocol(base);
        }
    }

    /**
     * Hex of the SHA-256 digest of the UTF-8 bytes. Signum 1 keeps the BigInteger non-negative,
     * and %064x left-pads with zeros, so a digest starting with a zero byte still yields exactly
     * 64 characters. Any failure, including a null input, is logged and returns "".
     */
    public static String sha256Hex(String str) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = str.getBytes("UTF-8");
            byte[] digestBytes = sha.digest(hashBytes);
            BigInteger bint = new BigInteger(1, digestBytes);
            return String.format("%064x", bint);
        } catch (Exception e) {
            Logger.errorWithCause(TAG, "hash", e);
            return "";
        }
    }


    /**
     * True for non-empty names starting with either callback prefix, for example "wlink_cb_x" or
     * "cb_x"; "cbx" lacks the separator and is false.
     */
    public static boolean isCallbackId(String name) {
        return !StringUtils.isEmpty(name) &&
                (name.startsWith(CALLBACK_PREFIX_WLINK) || name.startsWith(CALLBACK_PREFIX));
    }

    public static boolean isCallbackService(ServiceDescription2 descr) {
        return descr != null && isCallbackId(descr.getServiceId());
    }

    public static String getDeviceManagerServiceId() {
        return "amzn.dmgr";
    }

    /**
     * Compares against the id in a freshly built device manager description, which is
     * getDeviceManagerServiceId's value; a null id gives false.
     */
    public static boolean isDeviceManagerId(String id) {
        ServiceDescription2 dmgrDesc = createDeviceManagerDescription();
        return dmgrDesc.getServiceId().equals(id);

    }

    public static boolean isDeviceManagerService(ServiceDescription2 descr) {
        return descr != null && isDeviceManagerId(descr.serviceId);
    }

    /**
     * Does nothing for an empty appId. Connection and call failures are logged rather than thrown,
     * and the connection is closed in every case once opened.
     */
    public static void initConsumer(String appId) {
        if (StringUtils.isEmpty(appId)) return;

        ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> wrapper = null;
        try {
            // Prefetch connects eagerly, so a connection failure throws here, inside the try, and
            // is logged.
            wrapper = openRegistrarClient(true);
            wrapper.getClient2().whisperlinkConsumerInit(appId);
        } catch (TException e) {
            Logger.errorWithCause(TAG, "Exception when initializing whisperlink consumer :" + appId, e);
        } finally {
            if (wrapper != null) {
                wrapper.close();
            }
        }
    }

    /**
     * Pushes the device list to the registrar; failures are only logged, and callers get no signal
     * that the update did not happen.
     */
    public static void updateRegistrarDevices(List<Device> devices) {
        ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> wrapper = null;
        try {
            wrapper = openRegistrarClient(true);
            wrapper.getConnectedClient().updateDevices(devices);
        } catch (TException e) {
            Logger.errorWithCause(TAG, "Could not connect to Registrar", e);
        } finally {
            if (wrapper != null) {
                wrapper.close();
            }
        }
    }

    /**
     * Non-callback ids come back unchanged and "cb_" ids give null. For a "wlink_cb_" id the text
     * after the last underscore is returned: "wlink_cb_abc" gives "abc" and "wlink_cb_a_b" gives
     * "b".
     */
    public static String extractCallbackSuffix(String cbId) {
        if (!isCallbackId(cbId)) {
            return cbId;
        } else if (!StringUtils.isEmpty(cbId) && cbId.startsWith(CALLBACK_PREFIX)) {
            // ids with the short callback prefix carry no suffix
            return null;
        }
        // index > 0 always holds for the long prefix, whose own underscore sits at position 8, so
        // the null branch below is not reached through it.
        int index = cbId.lastIndexOf(SEPARATOR);
        if (index > 0) {
            int keyIndex = index + SEPARATOR.length();
            return cbId.substring(keyIndex);
        } else {
            return null;
        }
    }

    /**
     * Requires a non-empty service id that is not a callback id, so null descriptions and empty
     * ids are both excluded.
     */
    public static boolean isNonCallbackService(ServiceDescription2 svc) {
        return svc != null && !StringUtils.isEmpty(svc.getServiceId())
                && !isCallbackId(svc.getServiceId());
    }

    /**
     * True only when neither PROTOCOL_BINARY nor PROTOCOL_COMPACT is set in flags.
     */
    public static boolean isNotDataOnlyFlag(int flags) {
        return !EnumBits.containsAny(flags, new AccessLevel[]{AccessLevel.PROTOCOL_BINARY, AccessLevel.PROTOCOL_COMPACT});
    }

    public static boolean isNotDataOnly(ServiceDescription2 svc) {
        return svc != null && isNotDataOnlyFlag(svc.getAccessLevel());
    }

    /**
     * True when any of MEDIUM, HIGH or LOW is set, the same three bits getServiceRank ranks.
     */
    public static boolean isRemoteFlag(int flags) {
        return EnumBits.containsAny(flags, new AccessLevel[]{AccessLevel.MEDIUM, AccessLevel.HIGH, AccessLevel.LOW});
    }

    /**
     * Unlike the other description checks, svc is not null-checked here or in hasLocalFlag and
     * isRelayService.
     */
    public static boolean isDataProviderService(ServiceDescription2 svc) {
        int accessLevel = svc.getAccessLevel();
        return EnumBits.containsFlag(accessLevel, AccessLevel.DATA_PROVIDER);
    }

    public static boolean hasLocalFlag(ServiceDescription2 svc) {
        return EnumBits.containsFlag(svc.getSecurityLevel(), SecurityLevel.LOCAL);
    }

    public static boolean isRelayService(ServiceDescription2 svc) {
        return EnumBits.containsFlag(svc.getSecurityLevel(), SecurityLevel.RELAY);
    }

    public static boolean hasServerFlag(int flags) {
        return EnumBits.containsFlag(flags, SecurityLevel.SERVER);
    }

    public static ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> openDefaultRegistrarClient()
            throws TException {
        return openRegistrarClient(true);
    }

    /**
     * With prefetch true the connection is made before returning, so connection errors surface
     * from this call; with false, connecting waits until the client is first requested.
     */
    public static ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> openRegistrarClient(boolean prefetch)
            throws TException {
        ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> client = new ServiceConnection2<>(
                createRegistrarServiceDescription(), new DiscoveryService.Client.ClientFactory());
        if (prefetch) {
            client.getConnectedClient();
        }
        return client;
    }

    /**
     * Fresh description for the registrar's "amzn.reg" id; the access level and priority are raw
     * numbers rather than enum values.
     */
    public static ServiceDescription2 createRegistrarServiceDescription() {
        ServiceDescription2 registrarDesc = new ServiceDescription2();
        registrarDesc.serviceId = "amzn.reg";
        registrarDesc.accessLevel = 3;
        registrarDesc.priority = 1;
        return registrarDesc;
    }

    /**
     * Restricts the connection to the single "inet" channel and does not connect; the caller owns
     * the returned connection and must close it.
     */
    public static ServiceConnection2<DeviceService2.DeviceServiceIface,
            DeviceService2.DeviceServiceClient> openInetDeviceClient(Device device) {
        List<String> protocols = new ArrayList<>();
        protocols.add("inet");
        ServiceDescription2 desc = createDeviceManagerDescription();
        ServiceConnection2<DeviceService2.DeviceServiceIface, DeviceService2.DeviceServiceClient> client
                = new ServiceConnection2<>(device, desc, new DeviceService2.DeviceServiceClient.ClientFactory(), protocols);
        return client;
    }

    /**
     * Comma-joined list matching exactly the ids isSupportedProtocol accepts.
     */
    public static String getSupportedProtocols() {
        return "bp,cp,jp";
    }

    /**
     * Only the name and uuid are filled in from the transport; every other Device field stays at
     * its default. Any other transport type, or null, gives null.
     */
    static public Device deviceFromTransport(TTransport tTransport) {
        if (tTransport != null && (tTransport instanceof WhisperLinkTransport)) {
            Device remoteRc = new Device();
            WhisperLinkTransport tt = (WhisperLinkTransport) tTransport;
            remoteRc.name = tt.getDeviceName();
            remoteRc.uuid = tt.getDeviceUuid();
            return remoteRc;
        } else {
            return null;
        }
    }

    /**
     * Returns null for an empty uuid, for a registrar failure (logged as a warning) or when the
     * registrar itself returns null.
     */
    public static Device getDeviceByUuid(String uuid) {
        if (StringUtils.isEmpty(uuid)) {
            return null;
        }
        ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> discovery = null;
        Device remoteRc = null;
        try {
            discovery = DeviceUtils.openRegistrarClient(true);
            DiscoveryService.Iface iDiscovery = discovery.getClient2();

            remoteRc = iDiscovery.getDevice(uuid);

        } catch (TException e) {
            Logger.warning(TAG, "Cannot obtain device object from Registrar, uuid=" + uuid);
        } finally {
            if (discovery != null) {
                discovery.close();
            }
        }
        return remoteRc;
    }

    /**
     * Replaces cbInfo's device with the registrar's current copy when one exists; otherwise cbInfo
     * is left as is. cbInfo.device must be non-null.
     */
    public static void refreshDevice(CallbackInfo cbInfo) {
        final Device device = getDeviceByUuid(cbInfo.device.getUuid());
        if (device == null) {
            Logger.debug(TAG, "Cannot refresh device " + describeDevice(cbInfo.device)
                    + " as it is not present in Registrar.");
        } else {
            cbInfo.updateDevice(device);
        }
    }

    /**
     * Same as subscribeCallbackWithHandler with no handler.
     */
    public static void subscribeCallback(CallbackInfo cbInfo) throws TException {
        subscribeCallbackWithHandler(cbInfo, null);
    }

    /**
     * The connection is opened before the try, so an open failure propagates with nothing to
     * close. After a successful open the listener is added first and the handler is then called on
     * the same connection, which is closed afterwards whether or not either step throws.
     */
    public static void subscribeCallbackWithHandler(
            CallbackInfo cbInfo, ServiceConnection2.ConnectionCallback<DiscoveryService.Iface> handler) throws TException {
        ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> wrapper =
                openDefaultRegistrarClient();
        try {
            DiscoveryService.Iface registrar = wrapper.getClient2();
            registrar.addRegistrarListener(cbInfo);
            if (handler != null) {
                handler.onConnected(wrapper.getClient2());
            }
        } finally {
            wrapper.close();
        }
    }

    /**
     * Connects inside the try rather than at construction, so the wrapper is closed even when the
     * connection attempt fails; the exception still reaches the caller.
     */
    public static void removeRegistrarCallback(CallbackInfo cbInfo) throws TException {
        Logger.debug(TAG, "removing registrar callback");
        ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> wrapper =
                new ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client>(
                        createRegistrarServiceDescription(), new DiscoveryService.Client.ClientFactory());
        try {
            DiscoveryService.Iface registrar = wrapper.getConnectedClient();
            Logger.verbose(TAG, "connected to registrar", null);
            registrar.removeRegistrarListener(cbInfo);
        } finally {
            wrapper.close();
        }
    }

    public static ServiceDescription2 createStateProviderDescription() {
        ServiceDescription2 stateDesc = new ServiceDescription2();
        stateDesc.serviceId = STATE_PROVIDER_ID;
        stateDesc.serviceName = STATE_PROVIDER_NAME;
        stateDesc.accessLevel = AccessLevel.PROTOCOL_BINARY.getValue();
        stateDesc.setProtocolVersion(STATE_PROTOCOL_VERSION);
        stateDesc.setServiceVersion(STATE_SERVICE_VERSION);
        return stateDesc;
    }

    /**
     * Built fresh on every call, so callers may change the returned description without affecting
     * other callers; protocol and service versions are both 2.
     */
    public static ServiceDescription2 createDeviceManagerDescription() {
        ServiceDescription2 d = new ServiceDescription2();
        d.serviceId = getDeviceManagerServiceId();
        d.accessLevel = AccessLevel.DEVICE_MANAGER.getValue();
        d.setProtocolVersion((short) 2);
        d.setServiceVersion((short) 2);
        return d;
    }

    /**
     * Substring match on each id, not equality: searching for "dmgr" finds "amzn.dmgr". The search
     * stops at the first match, and a null list gives false.
     */
    public static boolean containsServiceId(
            List<ServiceDescription2> serviceDescriptions, String serviceId) {
        if (serviceDescriptions == null) {
            return false;
        }
        for (ServiceDescription2 sd : serviceDescriptions) {
            if (sd.serviceId.contains(serviceId)) {
                Logger.debug(TAG, "service id=" + sd.serviceId);
                return true;
            }
        }
        return false;

    }

    /**
     * Walks device, extended info, capabilities and then attributes, returning null at the first
     * missing level.
     */
    public static String getDeviceSerial(Device device) {
        if (device != null && device.hasExtendedInfo()) {
            final ExtendedInfo info = device.getExtendedInfo();
            if (!info.hasCapabilities()) return null;

            final Map<String, String> attributes = info.getCapabilities().getAttributes();
            if (attributes == null) return null;

            return attributes.get(DEVICE_SERIAL_KEY);
        }
        return null;
    }

    public static String getPublisherKey(String publisherId) {
        return buildPublisherKey(publisherId, null);
    }

    /**
     * With a null publisher id the result is null; with a null activity id it is the publisher id
     * alone. For example, ("pub", "act") gives "pub" + ACTIVITY_SEPARATOR + "act".
     */
    public static String buildPublisherKey(String publisherId, String activityId) {
        if (publisherId == null)
            return null;
        if (activityId == null)
            return publisherId;
        return (publisherId + DeviceUtils.ACTIVITY_SEPARATOR + activityId);
    }

    /**
     * Reverses buildPublisherKey at the first separator. "pub" + ACTIVITY_SEPARATOR + "act" gives
     * publisher "pub" and activity "act", a key ending in the separator gives a null activity, and
     * a null or empty key gives null.
     */
    public static ActivityKey parseActivityKey(String publisherKey) {
        String activityId = null;
        if (publisherKey != null && publisherKey.length() != 0) {
            int index = publisherKey.indexOf(ACTIVITY_SEPARATOR);
            if (index != -1) {
                String publisherId = publisherKey.substring(0, index);
                String rest = publisherKey.substring(index + ACTIVITY_SEPARATOR.length());
                if (rest != null && rest.length() != 0) {
                    activityId = rest;
                }
                publisherKey = publisherId;
            }
            Logger.info(TAG, "Publisher Id :" + publisherKey + ": Activity Id :" + activityId);
            ActivityKey key = new ActivityKey(publisherKey);
            key.activityId = activityId;
            return key;
        }
        return null;
    }

    /**
     * Despite the name, only the ENCRYPTED security bit is tested.
     */
    public static boolean hasConnectionFlag(int connectionFlags) {
        return EnumBits.containsFlag(connectionFlags, SecurityLevel.ENCRYPTED);
    }

    public static boolean hasRequestFlag(int connectionRequest) {
        return EnumBits.containsFlag(connectionRequest, ConnectionFlags.REQUEST);
    }

    public static boolean hasRegistrarFlag(int flags) {
        return EnumBits.containsFlag(flags, ConnectionFlags.REGISTRAR);
    }

    /**
     * Uses the "UTF8" charset name; the checked exception is wrapped so callers need no try block.
     */
    public static String bytesToUtf8(byte[] bytes) {
        try {
            return new String(bytes, "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);  // UTF8 can't go wrong
        }
    }

    /**
     * Builds a basic configuration for publishing a service.
     *
     * @param processors the services to publish.
     */
    public static ServiceContainer.Config buildProcessorServer(String name, ServiceFeature[] processors) {
        // Shorthand for buildServerConfig with the default priority and no sid writer.
        return buildServerConfig(name, processors, DEFAULT_PRIORITY, null);
    }

    /**
     * Collects the non-null processors in order. When a ProcessorBuilder service is registered, it
     * also appends that builder's discoverable processor, which is built from the original array
     * (nulls included) together with sidWriter.
     */
    public static ServiceContainer.Config buildServerConfig(
            String name, ServiceFeature[] processors, int priority, Writer sidWriter) {
        List<ServiceFeature> apps = new ArrayList<>();
        for (ServiceFeature processor : processors) {

            if (processor != null) {
                apps.add(processor);
                Logger.info(TAG, "Adding processor to WPServer :" + processor + ": is data provider :" + processor.isDataProvider());
            }
        }
        if (ServiceManager.getInstance().hasService(ProcessorBuilder.class)) {
            ProcessorBuilder builder = ServiceManager.getInstance().getService(ProcessorBuilder.class);
            ServiceFeature discoverableProccessor = builder.build(processors, sidWriter);
            if (discoverableProccessor != null) {
                apps.add(discoverableProccessor);
            }

        }

        ServiceContainer.Config config = new ServiceContainer.Config(apps);
        config.priority = priority;
        // A null name keeps whatever name the Config constructor assigned.
        if (name != null) {
            config.name = name;
        }
        return config;
    }

    /**
     * Create a server with the default priority, and discovery of the provided
     * processors.
     */
    public static ServiceContainer createServer(String name, ServiceFeature[] processors) {
        return createServerWithConfig(name, processors, DEFAULT_PRIORITY, null);
    }

    public static ServiceContainer createServerWithPriority(
            String name, ServiceFeature[] processors, int priority) {
        return createServerWithConfig(name, processors, priority, null);
    }

    /**
     * Every createServer variant ends here; the container is built but this method does not start
     * it.
     */
    public static ServiceContainer createServerWithConfig(
            String name, ServiceFeature[] processors, int priority, Writer sidWriter) {
        ServiceContainer.Config config = buildServerConfig(name, processors, priority, sidWriter);
        return new ServiceContainer(config);
    }

    public static ServiceContainer createDefaultServer(ServiceFeature[] processors) {
        return createServerWithConfig(null, processors, DEFAULT_PRIORITY, null);
    }

    public static ServiceContainer createServerWithDefaults(ServiceFeature[] processors, int priority) {
        return createServerWithConfig(null, processors, priority, null);
    }

    public static byte[] toUtf8Bytes(String str) {
        try {
            return str.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);  // UTF8 can't go wrong
        }
    }

    /**
     * Unlike getDeviceSerial, dev must be non-null; an empty type attribute is reported as null,
     * the same as a missing one.
     */
    public static String getDeviceType(Device dev) {
        ExtendedInfo info = dev.getExtendedInfo();
        if (info == null) return null;

        Capabilities cap = info.getCapabilities();
        if (cap == null) return null;

        Map<String, String> attributes = cap.getAttributes();
        if (attributes == null) return null;

        String devType = attributes.get("dev.amazon.device.type");
        if (StringUtils.isEmpty(devType)) return null;

        return devType;
    }

    /**
     * Only data providers get an annotation, and everything else gets null. A data provider with
     * id "a,b" yields "sid:a?b,aa:y", because commas separate the fields.
     */
    public static String buildSidAnnotation(ServiceDescription2 manifest) {
        return isDataProviderService(manifest) ?
                "" + SID_KEY + ":" + escapeComma(manifest.getServiceId()) + ',' + AA_KEY + ":y"
                : null;
    }

    public static String escapeComma(String serviceId) {
        return serviceId.replace(',', '?');
    }

    /**
     * Strings over MAX_APP_DATA_LENGTH are cut to their first 1024 characters, and a warning is
     * logged under the caller's tag; shorter, null or empty input is returned unchanged.
     */
    public static String truncateAppData(String appData, String tag) {
        if (!StringUtils.isEmpty(appData) && appData.length() > MAX_APP_DATA_LENGTH) {
            Logger.warning(tag, String.format("AppData too long, truncating to supported length %d",
                    Integer.valueOf(MAX_APP_DATA_LENGTH)));
            appData = appData.substring(0, MAX_APP_DATA_LENGTH);
        }
        return appData;
    }

    /**
     * Sends a command to ping DeviceManager of the remote device.
     *
     * @return true if the DeviceManager is reachable.
     */
    public static boolean pingDeviceManager(Device remoteRc, String protocolId, int timeout) {
        ServiceDescription2 smd = DeviceUtils.createDeviceManagerDescription();
        ServiceConnection2<DeviceService2.DeviceServiceIface,
                DeviceService2.DeviceServiceClient> deviceManager =
                new ServiceConnection2<DeviceService2.DeviceServiceIface, DeviceService2.DeviceServiceClient>(
                        remoteRc, smd, new DeviceService2.DeviceServiceClient.ClientFactory(), false);
        try {
            // A non-null client counts as reachable; a TException is logged and reported as false,
            // and the connection is closed on both paths.
            DeviceService2.DeviceServiceIface remoteDM = deviceManager.getChannelClientWithProtocol(protocolId, null, timeout);
            return remoteDM != null;
        } catch (TException e) {
            Logger.warning(TAG, "cannot connect to DeviceManager of device: " +
                    describeDevice(remoteRc));
            return false;
        } finally {
            deviceManager.close();
        }
    }

    /**
     * Priority 0 accepts only ranks 0 and 100; any other priority accepts ranks up to it. For
     * example, priority 1000 accepts 0, 100 and 1000 but rejects 1337.
     */
    public static boolean meetsPriority(ServiceDescription2 descr, int priority) {
        int rank = getServiceRank(descr);
        if (priority == 0) {
            return rank == 0 || rank == 100;
        } else {
            return rank <= priority;
        }
    }

    public static Device getDevice2(String deviceID, DiscoveryService.Iface regentry) throws TException {
        return regentry.getDevice(deviceID);
    }

    /**
     * "sjp" is recognised only so that it can be logged before being rejected; any other unknown
     * id is rejected silently.
     */
    public static boolean isSupportedProtocol(String protocolID) {
        if ("bp".equals(protocolID)) {
            return true;
        } else if ("cp".equals(protocolID)) {
            return true;
        } else if ("jp".equals(protocolID)) {
            return true;
        } else if ("sjp".equals(protocolID)) {
            Logger.error(TAG, "Error, this version of Thrift does not " +
                    "support reading TSimpleJSONProtocol correctly");
            return false;
        }
        return false;
    }

    /**
     * Requires a device in the request. It returns a description only when the registrar answers
     * with exactly one; zero, several or a failed lookup all give null.
     */
    public static ServiceDescription2 lookupSingleDescription(DescriptionRequest descrReq) {
        if (descrReq.getDevice() == null) {
            throw new IllegalArgumentException("Filter must specify device" +
                    " for description lookup");
        }
        ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> wrapper = null;
        List<ServiceDescription2> descrList = null;
        try {
            wrapper = openRegistrarClient(true);
            descrList = wrapper.getClient2().getFilteredServices(descrReq);
        } catch (TException e) {
            Logger.errorWithCause(TAG, "Failed to get Registrar Connection in description lookup", e);
        } finally {
            if (wrapper != null) {
                wrapper.close();
            }
        }
        if (descrList == null || descrList.size() != 1) {
            return null;
        }
        return descrList.get(0);
    }

    /**
     * Log form combining describeDevice's output with the callback, channel and connection info,
     * each printed via its own toString.
     */
    public static String describeDeviceCb(CallbackInfo cbinfo) {
        if (cbinfo == null) {
            return "[devicecb=null]";
        }
        StringBuffer sb = new StringBuffer("[devicecb: ");
        sb.append("device=").append(DeviceUtils.describeDevice(cbinfo.getDevice()));
        sb.append(", cb=").append(cbinfo.getCallback());
        sb.append(", channel=").append(cbinfo.getChannel());
        sb.append(", connInfo=").append(cbinfo.getConnectionInfo());
        sb.append("]");
        return sb.toString();
    }

    /**
     * @deprecated Use {@link #describeDeviceCb(CallbackInfo)} instead.
     */
    @Deprecated
    public static String describeDeviceCbLegacy(CallbackInfo cbinfo) {
        return describeDeviceCb(cbinfo);
    }

    /**
     * @deprecated Use {@link #describeDevice(Device)} instead.
     */
    @Deprecated
    public static String describeDeviceLegacy(Device rc) {
        return DeviceUtils.describeDevice(rc);
    }

    /**
     * @deprecated Use {@link #describeDeviceWithRoutes(Device)} instead.
     */
    @Deprecated
    public static String describeDeviceWithRoutesLegacy(Device rc) {
        return DeviceUtils.describeDeviceWithRoutes(rc);
    }
}
