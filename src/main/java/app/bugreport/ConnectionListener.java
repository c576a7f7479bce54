/*
 * Checks a complete packet's length and version byte, then dispatches on the type byte at index 1
 * to one InputListener call, reading the payload after the header with a DataInputStream.
 * Malformed input is reported to the listener, not thrown.
 */
package app.bugreport;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Decodes the legacy (v1) packets a TV sends (see MessageFactory) and calls the listener for each.
 */
public class ConnectionListener {
    private final InputListener listener;

    public ConnectionListener(InputListener listener) {
        this.listener = listener;
    }

    public void onDataReceived(byte[] packet) {
        if (packet.length < MessageFactory.HEADER_SIZE) {
            listener.onBadPacket("short packet");
            return;
        }
        // Byte 0 must equal MessageFactory.VERSION; any other version is reported with the byte
        // received.
        if (packet[0] != MessageFactory.VERSION) {
            listener.onBadPacketVersion(packet[0]);
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet, MessageFactory.HEADER_SIZE,
                packet.length - MessageFactory.HEADER_SIZE));
        try {
            switch (packet[1]) {
                case MessageFactory.TYPE_CONFIGURE_RESULT:
                    // The payload is a 4-byte big-endian code followed by a modified UTF-8 string
                    // with a 2-byte length prefix; extras are always passed as null.
                    listener.onConfigureResult(in.readInt(), in.readUTF(), null);
                    break;
                case MessageFactory.TYPE_PING:
                    listener.onPing();
                    break;
                case MessageFactory.TYPE_VOICE_BEGIN:
                    listener.onVoiceBegin();
                    break;
                case MessageFactory.TYPE_VOICE_END:
                    listener.onVoiceEnd();
                    break;
                default:
                    listener.onBadPacket("unknown type " + packet[1]);
            }
        } catch (IOException e) {
            // Reached when the payload ends before readInt or readUTF finish.
            listener.onBadPacket("truncated packet type " + packet[1]);
        }
    }
}
