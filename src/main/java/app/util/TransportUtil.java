/*
 * Converts between transport-level service names and discovery names, and reads and writes bytes,
 * big-endian ints and longs, and length-prefixed UTF-8 strings on a Thrift TTransport. Strings are
 * framed as a 4-byte length from encodeInt followed by the UTF-8 bytes; readStringWithBuffer
 * undoes writeStringWithBuffer by decoding that length with readIntWithBuffer and then pulling the
 * body in chunks through readBytes. The optional buffer arguments are scratch arrays a caller can
 * reuse across calls, and they are overwritten on each call.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Transport Utility class which captures helper methods to read/write data from transport layer.
 */
public class TransportUtil {
    public static final String TAG = "TransportUtil";

    /**
     * Upper bound on the scratch array readBytes allocates, so a large declared length does not
     * allocate a chunk of that size up front.
     */
    private static final int READ_CHUNK_SIZE = 4096;

    /**
     * Maps a service name to its discovery name; unknown or empty names give null.
     */
    public static String toDiscoveryName(String service) {
        if (StringUtils.isEmpty(service)) return null;

        if ("inet".equals(service)) {
            return "mdns";
        } else if ("cloud".equals(service)) {
            return "tcomm";
        } else if ("bt".equals(service)) {
            return "bt";
        } else if ("dial".equals(service)) {
            return "dial";
        } else if ("ssdp".equals(service)) {
            return "ssdp";
        }

        return null;
    }

    /**
     * Converts each name in order, keeping a null entry for each unknown name so positions line up
     * with the input; a null or empty input gives an immutable empty list.
     */
    public static List<String> toDiscoveryNames(List<String> services) {
        if (services == null || services.isEmpty()) return Collections.emptyList();

        List<String> discoveryNames = new ArrayList<>(services.size());

        for (String name : services) {
            discoveryNames.add(toDiscoveryName(name));
        }
        return discoveryNames;
    }

    /**
     * Reverse of toDiscoveryName, except that both mdns and tclocal map to inet, so a round trip
     * starting from tclocal comes back as mdns.
     */
    public static String toServiceName(String discoveryName) {
        if (StringUtils.isEmpty(discoveryName)) return null;

        if ("mdns".equals(discoveryName)) {
            return "inet";
        } else if ("tcomm".equals(discoveryName)) {
            return "cloud";
        } else if ("bt".equals(discoveryName)) {
            return "bt";
        } else if ("dial".equals(discoveryName)) {
            return "dial";
        } else if ("tclocal".equals(discoveryName)) {
            return "inet";
        } else if ("ssdp".equals(discoveryName)) {
            return "ssdp";
        }

        return null;
    }

    /**
     * Reads/writes data of type byte/integer/string from communication layer
     */

    public static byte readByte(TTransport transport, byte[] bytes)
            throws TTransportException {
        return readByteWithBuffer(transport, bytes);
    }

    public static int readInt(TTransport transport) throws TTransportException {
        byte[] buffer = new byte[4];
        return readIntWithBuffer(transport, buffer);
    }

    public static String readString(TTransport transport) throws TTransportException {
        return readStringWithBuffer(transport, null);
    }

    /**
     * The buffer must hold exactly four bytes, since readIntWithBuffer fills the whole array
     * before decoding; null gets a fresh four-byte array.
     */
    public static String readStringWithBuffer(TTransport transport, byte[] buffer)
            throws TTransportException {
        if (buffer == null) {
            buffer = new byte[4];
        }
        int length = readIntWithBuffer(transport, buffer);
        // Length 0 is how writeStringWithBuffer encodes a null string, so it decodes back to null.
        if (length == 0) {
            return null;
        }
        if (length < 0) {
            throw new TTransportException("Invalid string length: " + length);
        }
        return WhisperLinkUtil.bytesToUtf8(readBytes(transport, length));
    }

    /**
     * Reads exactly length bytes using a chunk of at most READ_CHUNK_SIZE; e.g. length 10000 is
     * read as 4096, 4096 and 1808 bytes. readAll is relied on to fill each chunk completely before
     * it is copied out.
     */
    private static byte[] readBytes(TTransport transport, int length) throws TTransportException {
        byte[] chunk = new byte[Math.min(length, READ_CHUNK_SIZE)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int count = Math.min(remaining, chunk.length);
            transport.readAll(chunk, 0, count);
            out.write(chunk, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    public static final byte readByteWithBuffer(TTransport transport, byte[] buffer)
            throws TTransportException {
        transport.read(buffer, 0, 1);
        return buffer[0];
    }

    public static final byte[] encodeByte(byte[] buffer, byte byteInt) {
        buffer[0] = byteInt;
        return buffer;
    }


    /**
     * Writes the int big-endian into the first four bytes; e.g. 258 becomes 0, 0, 1, 2.
     */
    public static final byte[] encodeInt(byte[] buffer, int byteInt) {
        buffer[0] = (byte) (byteInt >>> 24);
        buffer[1] = (byte) (byteInt >>> 16);
        buffer[2] = (byte) (byteInt >>> 8);
        buffer[3] = (byte) byteInt;
        return buffer;
    }

    /**
     * Same big-endian layout as encodeInt over eight bytes, so the buffer needs at least eight.
     */
    public static byte[] encodeLong(byte[] buffer, long v) {
        buffer[0] = (byte) (v >>> 56);
        buffer[1] = (byte) (v >>> 48);
        buffer[2] = (byte) (v >>> 40);
        buffer[3] = (byte) (v >>> 32);
        buffer[4] = (byte) (v >>> 24);
        buffer[5] = (byte) (v >>> 16);
        buffer[6] = (byte) (v >>> 8);
        buffer[7] = (byte) (v >>> 0);
        return buffer;
    }

    /**
     * Consumes buffer.length bytes, so only a four-byte buffer keeps the stream aligned with
     * decodeInt.
     */
    public static final int readIntWithBuffer(TTransport transport, byte[] buffer)
            throws TTransportException {
        transport.readAll(buffer, 0, buffer.length);
        return decodeInt(buffer);
    }

    /**
     * The top byte is left signed so the sign carries through: bytes FF FF FF FE decode to -2.
     */
    public static final int decodeInt(byte[] buffer) {
        return (buffer[0] << 24) + ((buffer[1] & 0xff) << 16) + ((buffer[2] & 0xff) << 8) + ((buffer[3] & 0xff) << 0);
    }

    public static final long readLongWithBuffer(TTransport transport, byte[] buffer) throws TTransportException {
        transport.readAll(buffer, 0, 8);
        return decodeLong(buffer);
    }

    /**
     * Inverse of encodeLong; only the top byte stays signed, and the lower bytes are masked to
     * 0..255 before shifting.
     */
    public static final long decodeLong(byte[] buffer) {
        return ((long) buffer[0] << 56) + ((long) (buffer[1] & 0xff) << 48) + ((long) (buffer[2] & 0xff) << 40)
                + ((long) (buffer[3] & 0xff) << 32) + ((long) (buffer[4] & 0xff) << 24)
                + ((buffer[5] & 0xff) << 16) + ((buffer[6] & 0xff) << 8) + ((buffer[7] & 0xff) << 0);
    }

    /**
     * Writes one byte through the first slot of the caller's buffer.
     */
    public static void writeByteWithBuffer(byte byteValue, TTransport transport, byte[] buffer)
            throws TTransportException {
        buffer[0] = byteValue;
        transport.write(buffer, 0, 1);
    }

    public static void writeInt(int intValue, TTransport transport) throws TTransportException {
        byte[] buffer = new byte[4];
        buffer = TransportUtil.encodeInt(buffer, intValue);
        transport.write(buffer);
    }

    public static void writeString(String stringValue, TTransport transport)
            throws TTransportException {
        writeStringWithBuffer(stringValue, transport, null);
    }

    public static void writeStringWithBuffer(String stringValue, TTransport transport,
                                             byte[] buffer) throws TTransportException {
        if (buffer == null) {
            buffer = new byte[4];
        }
        // A null string is sent as length 0 with no body.
        byte[] utf8Bytes = (stringValue == null) ? null : WhisperLinkUtil.toUtf8Bytes(stringValue);
        buffer = encodeInt(buffer, (utf8Bytes == null) ? 0 : utf8Bytes.length);
        transport.write(buffer);
        if (utf8Bytes != null) {
            transport.write(utf8Bytes);
        }
    }
}
