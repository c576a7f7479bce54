// Replacement for AdbLib (not served): ADB's message frame, a 24-byte little-endian header (command,
// two arguments, payload length, payload byte sum, command inverted) then the payload.
package com.cgutman.adblib;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AdbProtocol {
    public static final int CMD_CNXN = 0x4e584e43;
    public static final int CMD_AUTH = 0x48545541;
    public static final int CMD_OPEN = 0x4e45504f;
    public static final int CMD_OKAY = 0x59414b4f;
    public static final int CMD_CLSE = 0x45534c43;
    public static final int CMD_WRTE = 0x45545257;
    public static final int AUTH_TOKEN = 1;
    public static final int AUTH_SIGNATURE = 2;
    public static final int AUTH_RSAPUBLICKEY = 3;
    public static final int CONNECT_VERSION = 0x01000000;
    public static final int MAX_PAYLOAD = 4096;

    private AdbProtocol() {
    }

    public static final class Message {
        public final int command;
        public final int arg0;
        public final int arg1;
        public final byte[] payload;

        public Message(int command, int arg0, int arg1, byte[] payload) {
            this.command = command;
            this.arg0 = arg0;
            this.arg1 = arg1;
            this.payload = payload == null ? new byte[0] : payload;
        }
    }

    public static synchronized void write(OutputStream out, Message message) throws IOException {
        int sum = 0;
        for (byte b : message.payload) {
            sum += b & 0xff;
        }
        ByteBuffer header = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(message.command).putInt(message.arg0).putInt(message.arg1)
                .putInt(message.payload.length).putInt(sum).putInt(~message.command);
        out.write(header.array());
        out.write(message.payload);
        out.flush();
    }

    public static Message read(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] raw = new byte[24];
        data.readFully(raw);
        ByteBuffer header = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
        int command = header.getInt();
        int arg0 = header.getInt();
        int arg1 = header.getInt();
        int length = header.getInt();
        // The payload checksum is read and dropped here. AdbLib's own check also rejects a message
        // with a payload whose checksum does not equal that payload's byte sum.
        header.getInt();
        if (header.getInt() != ~command) {
            throw new IOException("Bad ADB message header");
        }
        byte[] payload = new byte[length];
        data.readFully(payload);
        return new Message(command, arg0, arg1, payload);
    }
}
