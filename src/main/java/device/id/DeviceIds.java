/*
 * Static helpers that build device identity strings. buildDeviceDescription joins the model, a
 * short serial tail and a caller suffix. generateUuid and generateUuidWithPackage hash a fresh
 * random UUID through md5Hex, so each call returns a different uppercase hex id, and a caller
 * wanting a stable id must store the first one. getP2pMacId formats the hardware address of the
 * p2p0 interface and falls back to an empty string. hasPermission checks a single permission for
 * the caller or the app itself.
 */
package device.id;

import android.content.Context;
import android.os.Build;

import app.util.Logger;
import encoding.MacFormatter;
import hex.HexEncoder;
import text.Strings;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class DeviceIds {
   public static final String TAG = "DeviceIds";
   public static final String P2P_INTERFACE = "p2p0";
   public static final String WLAN_PATTERN = ".*(?i)(wlan).*";
   /**
    * Equals the literal 4 that buildDeviceDescription uses for the serial tail.
    */
   public static final int SERIAL_SUFFIX_LENGTH = 4;

   /**
    * For example, model X1, serial ABC12345 and suffix tv give "X1_2345 (tv)". A null serial gives
    * "X1 (tv)", and a null suffix leaves the empty parentheses "X1_2345 ()".
    */
   public static String buildDeviceDescription(String suffix) {
      StringBuffer buffer = new StringBuffer();
      buffer.append(Build.MODEL);
      String serial = Build.SERIAL;
      if (serial != null) {
         buffer.append("_");
         // Serials of four or fewer characters are kept whole, which keeps substring from getting
         // a negative start.
         if (serial.length() <= 4) {
            buffer.append(serial);
         } else {
            buffer.append(serial.substring(serial.length() - 4));
         }
      }

      buffer.append(" (");
      if (suffix != null) {
         buffer.append(suffix);
      }

      buffer.append(")");
      return buffer.toString();
   }

   public static String generateUuid() {
      String deviceId = md5Hex(UUID.randomUUID().toString());
      StringBuilder message = new StringBuilder();
      message.append("-------------DeviceID Generated------------:");
      message.append(deviceId);
      Logger.debug("DeviceIds", message.toString());
      message = new StringBuilder();
      message.append("DeviceUUID to return :");
      message.append(deviceId);
      Logger.info("DeviceIds", message.toString(), null);
      return deviceId;
   }

   public static String generateUuidWithPackage(Context context) {
      StringBuilder message = new StringBuilder();
      message.append(UUID.randomUUID().toString());
      // Adds the package name to the random UUID before hashing, so the input also depends on the
      // app.
      message.append(context.getPackageName());
      String deviceId = md5Hex(message.toString());
      message = new StringBuilder();
      message.append("-------------DeviceID Generated------------:");
      message.append(deviceId);
      Logger.debug("DeviceIds", message.toString());
      message = new StringBuilder();
      message.append("DeviceUUID to return :");
      message.append(deviceId);
      Logger.info("DeviceIds", message.toString(), null);
      return deviceId;
   }

   public static String getP2pMacId() {
      try {
         NetworkInterface p2pInterface = NetworkInterface.getByName("p2p0");
         // Returns the empty string when no p2p0 interface exists or when the lookup throws
         // SocketException.
         if (p2pInterface != null) {
            return MacFormatter.format(p2pInterface.getHardwareAddress());
         }
      } catch (SocketException e) {
         Logger.error("DeviceIds", "Exception:", e);
      }

      return "";
   }

   public static boolean hasPermission(Context context, String permission) {
      boolean granted;
      // A result of 0 is Android's PERMISSION_GRANTED, and any other value counts as denied.
      if (context.checkCallingOrSelfPermission(permission) == 0) {
         granted = true;
      } else {
         granted = false;
      }

      return granted;
   }

   public static String md5Hex(String input) {
      StringBuilder message = new StringBuilder();
      message.append("m_szLongID ");
      message.append(input);
      // The unhashed input is logged at debug level before hashing.
      Logger.debug("DeviceIds", message.toString());

      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
         Logger.error("DeviceIds", "MessageDigst not found", e);
         digest = null;
      }

      // getBytes uses the platform default charset, so non-ASCII input hashes by that encoding.
      byte[] bytes = input.getBytes();
      int length = bytes.length;
      digest.update(bytes, 0, length);
      bytes = digest.digest();
      String hex = new String();

      // two hex digits per byte, zero-padded
      for (int index = 0; index < bytes.length; ++index) {
         // Masking turns the signed byte into 0 to 255, so a byte of -1 is handled as 255.
         int value = bytes[index] & 255;
         if (value <= 15) {
            hex = Strings.concat(hex, "0");
         }

         hex = HexEncoder.appendHex(value, new StringBuilder(hex));
      }

      // The 16-byte MD5 digest gives 32 characters, and Locale.US keeps the uppercasing
      // independent of the device locale.
      return hex.toUpperCase(Locale.US);
   }
}
