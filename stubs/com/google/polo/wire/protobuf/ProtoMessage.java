// Replacement for the generated protobuf classes of the TV remote and pairing messages (not served):
// a message as numbered fields, written and read in the protobuf wire format by protobuf-javalite.
package com.google.polo.wire.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

/**
 * Keeps a message as a sorted map from field number to values, so writeTo emits fields in
 * ascending number order and repeated values in the order they were added. mergeFrom appends
 * decoded values without types: varints as long and length-delimited data as ByteString, which
 * asMessage parses into a nested message only when it is asked for.
 */
public abstract class ProtoMessage {
    /** Field number to its values in order: Number (varint), String, ByteString or ProtoMessage. */
    final TreeMap<Integer, List<Object>> fields = new TreeMap<>();

    protected final void put(int number, Object value) {
        List<Object> values = new ArrayList<>();
        values.add(value);
        fields.put(number, values);
    }

    protected final void add(int number, Object value) {
        fields.computeIfAbsent(number, n -> new ArrayList<>()).add(value);
    }

    protected final boolean has(int number) {
        return fields.containsKey(number);
    }

    private Object first(int number) {
        List<Object> values = fields.get(number);
        // Returns the last value stored, so a field seen twice reads as its later occurrence.
        return values == null ? null : values.get(values.size() - 1);
    }

    protected final int getInt(int number) {
        Object value = first(number);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    protected final String getString(int number) {
        Object value = first(number);
        if (value instanceof ByteString) {
            return ((ByteString) value).toStringUtf8();
        }
        return value == null ? "" : value.toString();
    }

    protected final ByteString getBytes(int number) {
        Object value = first(number);
        if (value instanceof String) {
            return ByteString.copyFromUtf8((String) value);
        }
        return value == null ? ByteString.EMPTY : (ByteString) value;
    }

    protected final <T extends ProtoMessage> T getMessage(int number, Supplier<T> empty) {
        return asMessage(first(number), empty);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ProtoMessage> T asMessage(Object value, Supplier<T> empty) {
        if (value instanceof ProtoMessage) {
            return (T) value;
        }
        T message = empty.get();
        if (value instanceof ByteString) {
            try {
                message.mergeFrom(((ByteString) value).toByteArray());
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return message;
    }

    /** The lowest field number set, 0 when empty: the case of a message holding one of several. */
    protected final int firstFieldNumber() {
        return fields.isEmpty() ? 0 : fields.firstKey();
    }

    public final byte[] toByteArray() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CodedOutputStream stream = CodedOutputStream.newInstance(out);
            writeTo(stream);
            stream.flush();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void writeTo(CodedOutputStream out) throws IOException {
        for (Map.Entry<Integer, List<Object>> field : fields.entrySet()) {
            int number = field.getKey();
            for (Object value : field.getValue()) {
                if (value instanceof Boolean) {
                    out.writeBool(number, (Boolean) value);
                } else if (value instanceof Number) {
                    out.writeInt64(number, ((Number) value).longValue());
                } else if (value instanceof String) {
                    out.writeString(number, (String) value);
                } else if (value instanceof ByteString) {
                    out.writeBytes(number, (ByteString) value);
                } else {
                    out.writeByteArray(number, ((ProtoMessage) value).toByteArray());
                }
            }
        }
    }

    public final void writeDelimitedTo(OutputStream output) throws IOException {
        byte[] body = toByteArray();
        CodedOutputStream stream = CodedOutputStream.newInstance(output);
        stream.writeUInt32NoTag(body.length);
        stream.writeRawBytes(body);
        stream.flush();
        output.flush();
    }

    public final void mergeFrom(byte[] data) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(data);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int number = WireFormat.getTagFieldNumber(tag);
            switch (WireFormat.getTagWireType(tag)) {
                case WireFormat.WIRETYPE_VARINT:
                    add(number, in.readInt64());
                    break;
                case WireFormat.WIRETYPE_LENGTH_DELIMITED:
                    add(number, in.readBytes());
                    break;
                case WireFormat.WIRETYPE_FIXED32:
                    add(number, in.readFixed32());
                    break;
                case WireFormat.WIRETYPE_FIXED64:
                    add(number, in.readFixed64());
                    break;
                default:
                    in.skipField(tag);
            }
        }
    }

    /** Reads one length-prefixed message into empty; null at the end of the stream. */
    protected static <T extends ProtoMessage> T parseDelimited(InputStream input, T empty) throws IOException {
        // The first byte is read here so that the end of the stream gives null rather than an
        // exception, and readRawVarint32 then finishes the length varint from the stream.
        int firstByte = input.read();
        if (firstByte == -1) {
            return null;
        }
        int length = CodedInputStream.readRawVarint32(firstByte, input);
        byte[] body = new byte[length];
        int read = 0;
        while (read < length) {
            int n = input.read(body, read, length - read);
            if (n < 0) {
                throw new IOException("Truncated message");
            }
            read += n;
        }
        empty.mergeFrom(body);
        return empty;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + fields;
    }
}
