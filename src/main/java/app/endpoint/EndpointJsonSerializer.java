/*
 * Converts ServiceEndpoint objects to and from a flat JSON object through a table of field
 * adapters, each owning one JSON key. fromJson reads keys in any order, looks each one up in
 * ADAPTERS and lets that adapter push its value into a ServiceEndpointBuilder, then builds the
 * endpoint. toJson walks every adapter and has it write its key and value from the endpoint. Both
 * directions share the one static adapter table, so a new field needs an adapter added there.
 */
package app.endpoint;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import api.Device;

import codec.EndpointCodec;

import app.endpoint.ServiceEndpoint.ServiceEndpointBuilder;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EndpointJsonSerializer implements EndpointCodec {
    /**
     * One adapter per JSON key; toJson writes every entry, and fromJson can only read keys found
     * here. Fields outside this set, such as serviceName and options other than appData, are not
     * written.
     */
    public static final Map<String, FieldAdapter> ADAPTERS =
            buildAdapterMap(new UuidAdapter(),
                    new SidAdapter(),
                    new AccessLevelAdapter(),
                    new SecurityAdapter(),
                    new FlagsAdapter(),
                    new VersionAdapter(),
                    new AppDataAdapter());

    /**
     * Keys each adapter by getName(); if two adapters share a name the later one replaces the
     * earlier. The result is read-only, and because it wraps a HashMap, its iteration order (and
     * so the key order in toJson output) does not follow the argument order.
     */
    public static Map<String, FieldAdapter> buildAdapterMap(FieldAdapter... adapters) {
        Map<String, FieldAdapter> data = new HashMap<String, FieldAdapter>();
        for (FieldAdapter adapter : adapters) {
            data.put(adapter.getName(), adapter);
        }
        return Collections.unmodifiableMap(data);
    }

    /**
     * One JSON key's two-way mapping: readInto is called with the reader positioned on that key's
     * value and must consume exactly that value, while writeTo must emit both the name and the
     * value.
     */
    public interface FieldAdapter {
        void readInto(JsonReader reader, ServiceEndpointBuilder builder) throws IOException;

        void writeTo(ServiceEndpoint endpoint, JsonWriter writer) throws IOException;

        String getName();
    }

    public static String readNullableString(JsonReader reader) throws IOException {
        // Peeking does not consume the token, so a JSON null is consumed explicitly with nextNull
        // to keep the reader in step; any other token is read as a string.
        if (reader.peek().equals(JsonToken.NULL)) {
            reader.nextNull();
            return null;
        } else {
            return reader.nextString();
        }
    }

    public static String readOptionalString(JsonReader reader) throws IOException {
        return readNullableString(reader);
    }

    public static class UuidAdapter implements FieldAdapter {
        @Override
        public void readInto(JsonReader reader, ServiceEndpointBuilder builder) throws IOException {
            builder.setUuid(reader.nextString());
        }

        @Override
        public void writeTo(ServiceEndpoint endpoint, JsonWriter writer) throws IOException {
            // getName() on ServiceEndpoint returns the uuid, so this writes the same value that
            // readInto sets with setUuid.
            writer.name(getName()).value(endpoint.getName());
        }

        @Override
        public String getName() {
            return "uuid";
        }
    }

    public static class SidAdapter implements FieldAdapter {
        @Override
        public void readInto(JsonReader reader, ServiceEndpointBuilder builder) throws IOException {
            builder.setServiceId(reader.nextString());
        }

        @Override
        public void writeTo(ServiceEndpoint endpoint, JsonWriter writer) throws IOException {
            // getId() returns serviceId, mirroring setServiceId on read.
            writer.name(getName()).value(endpoint.getId());
        }

        @Override
        public String getName() {
            return "sid";
        }
    }

    public static class AccessLevelAdapter implements FieldAdapter {
        @Override
        public void readInto(JsonReader reader, ServiceEndpointBuilder builder) throws IOException {
            builder.setAccessLevel(reader.nextInt());

        }

        @Override
        public void writeTo(ServiceEndpoint endpoint, JsonWriter writer) throws IOException {
            writer.name(getName()).value(endpoint.getAccessLevel());
        }

        @Override
        public String getName() {
            return "accessLevel";
        }
    }

    public static class SecurityAdapter implements FieldAdapter {
        @Override
        public void readInto(JsonReader reader, ServiceEndpointBuilder builder) throws IOException {
            builder.setSecurity(reader.nextInt());
        }

        @Override
        public void writeTo(ServiceEndpoint endpoint, JsonWriter writer) throws IOException {
            writer.name(getName()).value(endpoint.getSecurity());
        }

        @Override
        public String getName() {
            return "security";
        }
    }

    public static class FlagsAdapter implements FieldAdapter {
        @Override
        public void readInto(JsonReader reader, ServiceEndpointBuilder builder) throws IOException {
            builder.setFlags(reader.nextInt());
        }

        @Override
        public void writeTo(ServiceEndpoint endpoint, JsonWriter writer) throws IOException {
            writer.name(getName()).value(endpoint.getFlags());
        }

        @Override
        public String getName() {
            return "flags";
        }
    }

    public static class VersionAdapter implements FieldAdapter {
        @Override
        public void readInto(JsonReader reader, ServiceEndpointBuilder builder) throws IOException {
            // The int is narrowed to short, so values outside the short range wrap: 70000 becomes
            // 4464.
            builder.setVersion((short) reader.nextInt());
        }

        @Override
        public void writeTo(ServiceEndpoint endpoint, JsonWriter writer) throws IOException {
            writer.name(getName()).value(endpoint.getVersion());
        }

        @Override
        public String getName() {
            return "version";
        }
    }

    public static class AppDataAdapter implements FieldAdapter {
        @Override
        public void readInto(JsonReader reader, ServiceEndpointBuilder builder) throws IOException {
            // The JSON key is "appdata" but the option key is "appData", the same key
            // fromDeviceConfig writes; a JSON null is stored as a null option value.
            builder.putOption("appData", readOptionalString(reader));
        }

        @Override
        public void writeTo(ServiceEndpoint endpoint, JsonWriter writer) throws IOException {
            writer.name(getName()).value(endpoint.getProperties().getValue("appData"));
        }

        @Override
        public String getName() {
            return "appdata";
        }
    }

    @Override
    public Device fromJson(String json) throws IOException {
        ServiceEndpointBuilder builder = new ServiceEndpointBuilder();
        JsonReader reader = new JsonReader(new StringReader(json));
        reader.beginObject();

        while (reader.hasNext()) {
            String fieldName = reader.nextName();
            // Each name in the input must be one of the ADAPTERS keys; the adapter consumes the
            // value so the loop lands on the next name. Keys absent from the input leave the
            // builder defaults of null or 0.
            ADAPTERS.get(fieldName).readInto(reader, builder);
        }

        reader.close();
        return new ServiceEndpoint(builder);
    }

    @Override
    public String toJson(Device endpoint) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonWriter writer = new JsonWriter(stringWriter);

        // The type check runs before anything is written, so a non-ServiceEndpoint input throws
        // IOException and produces no partial output.
        if (!(endpoint instanceof ServiceEndpoint)) {
            throw new IOException("No mechanism to serialize non ServiceEndpointImpl objects");
        }

        ServiceEndpoint impl = (ServiceEndpoint) endpoint;
        writer.beginObject();

        for (FieldAdapter adapter : ADAPTERS.values()) {
            adapter.writeTo(impl, writer);
        }
        writer.endObject();
        writer.close();
        // Closing the JsonWriter also closes the StringWriter, whose buffer can still be read
        // afterward.
        return stringWriter.toString();
    }
}
