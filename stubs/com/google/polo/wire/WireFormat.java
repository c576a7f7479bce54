// Replacement for the Polo pairing library (not served): the two wire formats of pairing messages,
// length-prefixed JSON objects and length-delimited protocol buffers.
package com.google.polo.wire;

import com.google.polo.encoding.HexadecimalEncoder;
import com.google.polo.pairing.PairingContext;
import com.google.polo.pairing.message.PoloMessage;
import com.google.protobuf.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Picks one of two codecs over the context's socket streams: protobuf messages with a varint
 * length prefix, or UTF-8 JSON objects after a four-byte big-endian length, keyed by
 * PoloMessage.NAMES.
 */
public enum WireFormat {
    JSON, PROTOCOL_BUFFERS;

    public PoloWireInterface getWireInterface(PairingContext context) {
        try {
            InputStream in = context.getPeerInputStream();
            OutputStream out = context.getPeerOutputStream();
            return this == JSON ? new JsonWire(in, out) : new ProtobufWire(in, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class ProtobufWire implements PoloWireInterface {
        private final InputStream in;
        private final OutputStream out;

        ProtobufWire(InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
        }

        @Override
        public void sendMessage(PoloMessage message) throws IOException {
            message.writeDelimitedTo(out);
        }

        @Override
        public PoloMessage getNextMessage() throws IOException {
            PoloMessage message = PoloMessage.readDelimited(in);
            if (message == null) {
                throw new IOException("Pairing peer closed the connection");
            }
            return message;
        }
    }

    static final class JsonWire implements PoloWireInterface {
        private final DataInputStream in;
        private final DataOutputStream out;

        JsonWire(InputStream in, OutputStream out) {
            this.in = new DataInputStream(in);
            this.out = new DataOutputStream(out);
        }

        @Override
        public void sendMessage(PoloMessage message) throws IOException {
            try {
                JSONObject json = new JSONObject();
                for (int field = 1; field < PoloMessage.NAMES.length; field++) {
                    if (!message.contains(field)) {
                        continue;
                    }
                    // The secret travels as hexadecimal text, fields 10 to 12 as strings and every
                    // other field as an int.
                    if (field == PoloMessage.SECRET_BYTES) {
                        json.put(PoloMessage.NAMES[field], HexadecimalEncoder.encode(message.getBytesField(field)));
                    } else if (field >= PoloMessage.SERVICE_NAME && field <= PoloMessage.SERVER_NAME) {
                        json.put(PoloMessage.NAMES[field], message.getStringField(field));
                    } else {
                        json.put(PoloMessage.NAMES[field], message.getIntField(field));
                    }
                }
                byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
                out.writeInt(body.length);
                out.write(body);
                out.flush();
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }

        @Override
        public PoloMessage getNextMessage() throws IOException {
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            try {
                JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                PoloMessage message = new PoloMessage();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    int field = java.util.Arrays.asList(PoloMessage.NAMES).indexOf(key);
                    // Keys not found in NAMES give -1 and are skipped, and JSON numbers are stored
                    // as long.
                    if (field <= 0) {
                        continue;
                    }
                    Object value = json.get(key);
                    if (field == PoloMessage.SECRET_BYTES) {
                        message.set(field, ByteString.copyFrom(HexadecimalEncoder.decode(json.getString(key))));
                    } else {
                        message.set(field, value instanceof Number ? (Object) ((Number) value).longValue() : value.toString());
                    }
                }
                return message;
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
    }
}
