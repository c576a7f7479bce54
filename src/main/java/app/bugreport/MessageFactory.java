package app.bugreport;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds the packets of the legacy (v1) Android TV remote protocol: a version byte, a type byte, the
 * payload length (4 bytes, big-endian) and the payload.
 */
public class MessageFactory {
    public static final byte VERSION = 1;
    public static final int HEADER_SIZE = 6;

    public static final byte TYPE_CONFIGURE = 0;
    public static final byte TYPE_CONFIGURE_RESULT = 1;
    public static final byte TYPE_KEY_EVENT = 2;
    public static final byte TYPE_TEXT = 3;
    public static final byte TYPE_PING = 4;
    public static final byte TYPE_PING_RESPONSE = 5;
    public static final byte TYPE_VOICE_BEGIN = 6;
    public static final byte TYPE_VOICE_PAYLOAD = 7;
    public static final byte TYPE_VOICE_END = 8;
    public static final byte TYPE_VOICE_CONFIG = 9;

    public static final byte[] PING_RESPONSE = packet(TYPE_PING_RESPONSE, new byte[0]);

    public static byte[] packet(byte type, byte[] payload) {
        byte[] packet = new byte[HEADER_SIZE + payload.length];
        packet[0] = VERSION;
        packet[1] = type;
        int length = payload.length;
        for (int i = 0; i < 4; i++) {
            packet[2 + i] = (byte) (length >> (24 - 8 * i));
        }
        System.arraycopy(payload, 0, packet, HEADER_SIZE, length);
        return packet;
    }

    private interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    private static byte[] packet(byte type, Body body) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            body.write(new DataOutputStream(bytes));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return packet(type, bytes.toByteArray());
    }

    public byte[] buildConfigure(int keyboardType, int version, byte maxPacket, byte mode, String identifier) {
        return packet(TYPE_CONFIGURE, out -> {
            out.writeInt(keyboardType);
            out.writeInt(version);
            out.writeByte(maxPacket);
            out.writeByte(mode);
            out.writeUTF(identifier);
        });
    }

    public byte[] buildKeyEvent(int action, int keyCode) {
        return packet(TYPE_KEY_EVENT, out -> {
            out.writeInt(action);
            out.writeInt(keyCode);
        });
    }

    public byte[] buildText(String text, int cursor) {
        return packet(TYPE_TEXT, out -> {
            out.writeUTF(text);
            out.writeInt(cursor);
        });
    }

    public byte[] buildVoiceBegin() {
        return packet(TYPE_VOICE_BEGIN, new byte[0]);
    }

    public byte[] buildVoiceEnd() {
        return packet(TYPE_VOICE_END, new byte[0]);
    }

    public byte[] buildVoicePayload(byte[] payload) {
        return packet(TYPE_VOICE_PAYLOAD, payload);
    }

    public byte[] buildVoiceConfig(int sampleRate, int channelConfig, int audioFormat) {
        return packet(TYPE_VOICE_CONFIG, out -> {
            out.writeInt(sampleRate);
            out.writeInt(channelConfig);
            out.writeInt(audioFormat);
        });
    }
}
