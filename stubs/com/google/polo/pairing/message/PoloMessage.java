// Replacement for the Polo pairing library (not served): one pairing message, its type, status and
// the fields the steps of a pairing carry.
package com.google.polo.pairing.message;

import com.google.polo.wire.protobuf.ProtoMessage;
import com.google.protobuf.ByteString;

/**
 * Builds pairing messages on ProtoMessage's numbered fields. The type and status constructor sets
 * protocol version 2, the status and the type, and the getters read the same field numbers that
 * NAMES maps to JSON keys.
 */
public class PoloMessage extends ProtoMessage {
    public static final int STATUS_OK = 200;
    public static final int STATUS_ERROR = 400;
    public static final int STATUS_BAD_SECRET = 402;

    public static final int PAIRING_REQUEST = 10;
    public static final int PAIRING_REQUEST_ACK = 11;
    public static final int OPTIONS = 20;
    public static final int CONFIGURATION = 30;
    public static final int CONFIGURATION_ACK = 31;
    public static final int SECRET = 40;
    public static final int SECRET_ACK = 41;

    /** Field numbers, also the JSON keys' order. */
    public static final int VERSION = 1, STATUS = 2, TYPE = 3, SERVICE_NAME = 10, CLIENT_NAME = 11,
            SERVER_NAME = 12, ENCODING = 13, SYMBOL_LENGTH = 14, ROLE = 15, SECRET_BYTES = 16;
    public static final String[] NAMES = {"", "protocol_version", "status", "type", "", "", "", "", "", "",
            "service_name", "client_name", "server_name", "encoding", "symbol_length", "role", "secret"};

    public PoloMessage() {
    }

    public PoloMessage(int type, int status) {
        set(VERSION, 2);
        set(STATUS, status);
        set(TYPE, type);
    }

    public PoloMessage set(int field, Object value) {
        put(field, value);
        return this;
    }

    public boolean contains(int field) {
        return has(field);
    }

    public int getIntField(int field) {
        return getInt(field);
    }

    public String getStringField(int field) {
        return getString(field);
    }

    public byte[] getBytesField(int field) {
        return getBytes(field).toByteArray();
    }

    public int getType() {
        return getInt(TYPE);
    }

    public int getStatus() {
        return getInt(STATUS);
    }

    public static PoloMessage readDelimited(java.io.InputStream input) throws java.io.IOException {
        return parseDelimited(input, new PoloMessage());
    }

    public static PoloMessage secret(int type, byte[] secret) {
        return new PoloMessage(type, STATUS_OK).set(SECRET_BYTES, ByteString.copyFrom(secret));
    }
}
