package app.bugreport;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one legacy (v1) packet (see MessageFactory) into a buffer.
 */
public class DeviceResolver {
    /** Returned when the TV closed the connection. */
    public static final int CLOSED = -5;

    /** The packet's whole length in buffer, or CLOSED at the end of the stream. */
    public static int readPacket(InputStream input, byte[] buffer) throws IOException {
        DataInputStream in = new DataInputStream(input);
        try {
            in.readFully(buffer, 0, MessageFactory.HEADER_SIZE);
        } catch (EOFException e) {
            return CLOSED;
        }
        int length = ((buffer[2] & 0xff) << 24) | ((buffer[3] & 0xff) << 16) | ((buffer[4] & 0xff) << 8)
                | (buffer[5] & 0xff);
        if (length < 0 || length > buffer.length - MessageFactory.HEADER_SIZE) {
            throw new IOException("Packet too large: " + length);
        }
        try {
            in.readFully(buffer, MessageFactory.HEADER_SIZE, length);
        } catch (EOFException e) {
            return CLOSED;
        }
        return MessageFactory.HEADER_SIZE + length;
    }
}
