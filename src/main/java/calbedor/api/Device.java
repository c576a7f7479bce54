/*
 * Describes a remote device: its id and name, string properties looked up by key, connection
 * status, a short protocol version, and typed exchanges through get, put, send and getWithParams.
 * Both typed reads may throw ProtocolException. withConfig returns a Device bound to an
 * EndpointConfig, and several members are deprecated.
 */
package calbedor.api;

import java.util.Map;

import endpoint.EndpointConfig;
import protocol.ProtocolException;

public interface Device {
   @Deprecated
   String DEVICE_CALLBACK = "DeviceCallback";
   @Deprecated
   String SERVICE_ENDPOINT = "ServiceEndpoint";

   Device withConfig(EndpointConfig config);

   String getId();

   String getName();

   DeviceProperties getProperties();

   @Deprecated
   String getSerial();

   <T> T get(Class<T> type) throws ProtocolException;

   <T> void put(T value, Map<String, String> params);

   @Deprecated
   void setDeviceName(String name);

   boolean isConnected();

   <T> void send(T value);

   short getVersion();

   <T> T getWithParams(Class<T> type, Map<String, String> params) throws ProtocolException;

   /**
    * Values are read by key strings, with the KEY_ constants naming the expected keys.
    */
   public interface DeviceProperties {
      String KEY_AMAZON_TYPE = "deviceAmazonType";
      String KEY_APP_DATA = "appData";
      String KEY_FRIENDLY_NAME = "deviceFriendlyName";
      String KEY_IPV4_ADDRESS = "IPv4Address";
      String KEY_SERIAL = "tcommDeviceSerial";

      String getValue(String key);
   }
}
