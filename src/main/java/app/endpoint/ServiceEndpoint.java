/*
 * Describes one discovered service as a mostly immutable value: identity and capability fields
 * come from a ServiceEndpointBuilder or, through withConfig, from an existing endpoint combined
 * with an EndpointConfig. Equality and hashing use the same seven fields and ignore options,
 * callbackType and clients. The endpoint also creates clients through ClientHandler and keeps each
 * client mapped to its handler in clients. Callers hand clients back to send for removal and
 * closing, and to put for option updates. Static helpers convert between comma-joined strings and
 * lists, treating null and empty alike.
 */
package app.endpoint;

import android.text.TextUtils;

import api.Device;

import config.EndpointConfig;

import app.discovery2.AccessLevel;
import discovery.DeviceDescription;
import app.discovery2.ServiceDescription2;

import protocol.ProtocolException;

import util.DeviceUtil;
import app.util.EnumBits;
import util.Logger;

import java.io.Closeable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ServiceEndpoint implements Device {
    public static final int DEFAULT_TIMEOUT_MS = 15000;
    public static final int CLOUD_TIMEOUT_MS = 20000;

    public static final String LOG_TAG = "ServiceEndpointImpl";
    public static final String LIST_SEPARATOR = ",";

    public final String serviceId;
    public final String serviceName;
    public final String uuid;
    public final DeviceProperties options;
    public final int accessLevel;
    public final int security;
    public final short version;
    public final int flags;

    /**
     * The only mutable identity field: starts as "ServiceEndpoint", is copied by withConfig,
     * changed by setDeviceName and returned by getSerial.
     */
    public String callbackType;
    /**
     * Keyed by the client object returned from getWithParams and valued by the handler that
     * created it; entries leave only through send.
     */
    public Map<Object, ClientHandler> clients = new HashMap<Object, ClientHandler>();

    @Override
    public String getName() {
        return uuid;
    }

    @Override
    public String getId() {
        return serviceId;
    }

    @Override
    public DeviceProperties getProperties() {
        return options;
    }

    @Override
    public String getSerial() {
        return callbackType;
    }

    @Override
    public String toString() {
        // StringBuffers.concat starts the buffer with the class-label prefix and the first field
        // name.
        StringBuffer sb = StringBuffers.concat("ServiceEndpointImpl(", "serviceId:");
        sb.append(serviceId).append(", ")
                .append("serviceName:").append(serviceName).append(", ")
                .append("accessLevel:").append(accessLevel).append(", ")
                .append("flags:").append(flags).append(", ")
                .append("security:").append(security).append(", ")
                .append("version:").append(version).append(", ")
                .append("uuid:").append(uuid)
                .append(")");
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Options, callbackType and clients play no part in equality, so two endpoints with
        // different options can still be equal.
        if (obj instanceof ServiceEndpoint == false) return false;

        ServiceEndpoint rhs = (ServiceEndpoint) obj;

        return getAccessLevel() == rhs.getAccessLevel() &&
                getFlags() == rhs.getFlags() &&
                getSecurity() == rhs.getSecurity() &&
                stringsEqual(getId(), rhs.getId()) &&
                stringsEqual(getServiceName(), rhs.getServiceName()) &&
                stringsEqual(getName(), rhs.getName()) &&
                getVersion() == rhs.getVersion();
    }

    public static boolean stringsEqual(String s1, String s2) {
        // Two nulls count as equal; one null and one non-null do not.
        if (s1 == null && s2 == null) return true;
        if (s1 == null || s2 == null) return false;

        return s1.equals(s2);
    }

    public static boolean listsEqual(List<String> l1, List<String> l2) {
        if (l1 == null && l2 == null) return true;
        // A null list matches an empty one in either position: listsEqual(null, []) is true while
        // listsEqual(null, ["a"]) is false.
        if (l1 == null && l2.isEmpty()) return true;
        if (l2 == null && l1.isEmpty()) return true;
        if (l1 == null) return false;

        return l1.equals(l2);
    }

    public static List<String> splitToList(String str) {
        if (str == null) {
            // Null maps to an empty list instead of null; otherwise the result is a fixed-size
            // list backed by the split array, e.g. "a,b" gives [a, b].
            return Collections.emptyList();
        }
        return Arrays.asList(TextUtils.split(str, LIST_SEPARATOR));
    }

    public static String joinWithComma(List<String> list) {
        // Null and empty lists both yield null, the counterpart of splitToList returning an empty
        // list for null.
        if (list != null && !list.isEmpty()) {
            return TextUtils.join(LIST_SEPARATOR, list);
        }
        return null;
    }

    public ServiceEndpoint(ServiceEndpointBuilder builder) {
        this.serviceId = builder.serviceId;
        this.serviceName = builder.serviceName;
        this.uuid = builder.uuid;
        EndpointProperties impl = new EndpointProperties();
        // Options go into a fresh EndpointProperties instead of sharing the builder's map.
        impl.putAll(builder.options);
        this.options = impl;
        this.accessLevel = builder.accessLevel;
        this.security = builder.security;
        this.flags = builder.flags;
        this.version = builder.version;
        this.callbackType = "ServiceEndpoint";
    }

    public ServiceEndpoint(ServiceEndpoint endpoint, EndpointConfig config) {
        // serviceId, version and security come from the config; uuid, options, accessLevel, flags
        // and callbackType come from the source endpoint.
        this.serviceId = config.getServiceId();
        this.version = config.getVersion();
        EndpointConfig.SecurityInfo securityInfo = config.getSecurityInfo();
        // A config without security info throws NullPointerException here, before the remaining
        // fields are set.
        Objects.requireNonNull(securityInfo);
        this.security = securityInfo.level;
        // serviceName is cleared, so under equals the result differs from any source that had a
        // non-null serviceName.
        this.serviceName = null;
        this.uuid = endpoint.getName();
        // The cast requires the source's properties to be an EndpointProperties.
        this.options = ((EndpointProperties) endpoint.getProperties()).copy();
        this.accessLevel = endpoint.getAccessLevel();
        this.flags = endpoint.getFlags();
        this.callbackType = endpoint.getSerial();
    }

    @Override
    public void setDeviceName(String name) {
        // Only the exact string "DeviceCallback" is kept; any other name, including null, resets
        // callbackType to "ServiceEndpoint".
        if ("DeviceCallback".equals(name)) {
            callbackType = name;
        } else {
            callbackType = "ServiceEndpoint";
        }
    }

    @Override
    public short getVersion() {
        return version;
    }

    @Override
    public boolean isConnected() {
        // Reports true unless EnumBits.containsAny finds either PROTOCOL_BINARY or RESTRICTED in
        // accessLevel.
        return !EnumBits.containsAny(accessLevel,
                new AccessLevel[]{AccessLevel.PROTOCOL_BINARY,
                        AccessLevel.RESTRICTED});
    }

    @Override
    public int hashCode() {
        // Mixes the same seven fields that equals compares, with null strings contributing 0, so
        // equal endpoints hash alike.
        int hash = 37;
        hash = 19 * hash + this.accessLevel;
        hash = 19 * hash + this.flags;
        hash = 19 * hash + this.security;
        hash = 19 * hash + (this.serviceId != null ? this.serviceId.hashCode() : 0);
        hash = 19 * hash + (this.serviceName != null ? this.serviceName.hashCode() : 0);
        hash = 19 * hash + (this.uuid != null ? this.uuid.hashCode() : 0);
        hash = 19 * hash + (int) this.version;

        return hash;
    }

    public final int timeoutFor(String name) {
        // Any name other than "cloud", including null, gets the 15000 ms default.
        return "cloud".equals(name) ? CLOUD_TIMEOUT_MS : DEFAULT_TIMEOUT_MS;
    }

    @Override
    public <T> T get(Class<T> clientApi) throws ProtocolException {
        // Same as getWithParams with no properties.
        return getWithParams(clientApi, null);
    }

    @Override
    public <T> T getWithParams(Class<T> clientApi, Map<String, String> properties) throws ProtocolException {
        // Each call creates a new handler and client. The client is the map key, so send and put
        // must be given that exact client object.
        ClientHandler<T> handler = new ClientHandler<T>(this, clientApi);
        T client = handler.createClient(properties);
        clients.put(client, handler);
        return client;
    }

    @Override
    public <T> void send(T client) {
        try {
            // The client is removed before closing, so a failing close still leaves it untracked;
            // any exception is logged and not rethrown.
            clients.remove(client);
            if (client instanceof Closeable) {
                Closeable closable = (Closeable) client;
                closable.close();
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG, "Exception closing a client: ", e);
        }
    }

    @Override
    public <T> void put(T client, Map<String, String> properties) {
        // Unknown clients, including ones already passed to send, are logged and ignored.
        if (!clients.containsKey(client)) {
            Logger.d(LOG_TAG, "updateClientOption(): connectionMap doesn't contain client:" + client);
            return;
        }
        ClientHandler<T> handler = clients.get(client);
        handler.updateOptions(properties);
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public int getFlags() {
        return flags;
    }

    public int getSecurity() {
        return security;
    }

    public String getServiceName() {
        return serviceName;
    }

    @Override
    public ServiceEndpoint withConfig(EndpointConfig config) {
        return new ServiceEndpoint(this, config);
    }

    /**
     * Mutable, unvalidated staging for the constructor; unset fields keep these defaults of null
     * or 0.
     */
    public static class ServiceEndpointBuilder {
        public String serviceId = null;
        public String serviceName = null;
        public String uuid = null;
        public final Map<String, String> options = new HashMap<String, String>();
        public int accessLevel = 0;
        public int security = 0;
        public int flags = 0;
        public short version = 0;
        public List<String> extraValues = null;

        public ServiceEndpointBuilder setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public ServiceEndpointBuilder setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public ServiceEndpointBuilder setAccessLevel(int accessLevel) {
            this.accessLevel = accessLevel;
            return this;
        }

        public ServiceEndpointBuilder setSecurity(int security) {
            this.security = security;
            return this;
        }

        public ServiceEndpointBuilder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public ServiceEndpointBuilder putOption(String key, String value) {
            this.options.put(key, value);
            return this;
        }

        public ServiceEndpointBuilder putListOption(String key, List<String> value) {
            // A null or empty list stores a null option value through joinWithComma.
            this.options.put(key, joinWithComma(value));
            return this;
        }

        public ServiceEndpointBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public ServiceEndpointBuilder setVersion(short version) {
            this.version = version;
            return this;
        }

        public ServiceEndpointBuilder fromDeviceConfig(ServiceDescription2 config) {
            this.setServiceId(config.getServiceId());
            this.setServiceName(config.getServiceName());
            this.setAccessLevel(config.getAccessLevel());
            this.setSecurity(config.getSecurity());
            this.setFlags(config.getFlags());
            this.setVersion(config.getVersion());
            // Stored under "appData", the key that AppDataAdapter reads and writes.
            this.options.put("appData", config.getAppData());
            return this;
        }

        public ServiceEndpointBuilder fromDeviceDetails(DeviceDescription device) {
            this.setUuid(device.getUuid());
            this.options.put("deviceFriendlyName",
                    device.getFriendlyName());
            this.options.put("deviceAmazonType",
                    DeviceUtil.getDeviceType(device));
            String serial = DeviceUtil.getDeviceSerial(device);
            // The serial option is set only when non-null, whereas the friendly name and type are
            // stored even when null.
            if (serial != null) {
                this.options.put("tcommDeviceSerial", serial);
            }

            String accountInfo = null;
            // Only connection levels 0, 100, 1000 and 1337 map to a label; any other level leaves
            // ACCOUNT_INFO unset.
            switch (DeviceUtil.getConnectionLevel(device)) {
                case 0:
                    accountInfo = "OTHER";
                    break;
                case 100:
                    accountInfo = "GUEST";
                    break;
                case 1000:
                    accountInfo = "HOUSEHOLD";
                    break;
                case 1337:
                    accountInfo = "ACCOUNT";
                    break;
            }

            if (accountInfo != null) {
                this.options.put("ACCOUNT_INFO", accountInfo);
            }
            return this;
        }

        public Device build() {
            // Each call builds a new endpoint from the builder's current state, so one builder can
            // produce several endpoints.
            return new ServiceEndpoint(this);
        }
    }
}
