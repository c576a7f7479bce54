/*
 * Decodes a byte array into an instance of the given class by reading it as a Thrift STRUCT
 * through MarshalHelper with no codec, using the binary protocol unless another protocol factory
 * is supplied.
 */
package app.connection;

import java.io.ByteArrayInputStream;

import service.ProtocolException;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;

public class ThriftDeserializer<T> {

    public final TProtocolFactory protocolFactory;

    public ThriftDeserializer(){
        this(new TBinaryProtocol.Factory());
    }

    public ThriftDeserializer(TProtocolFactory protocolFactory) {
        this.protocolFactory = protocolFactory;
    }

    public T deserialize(Class<T> dataClass, byte[] data) throws ProtocolException {
        // A fresh stream transport over the array is created per call, so one deserializer can
        // decode many buffers independently.
        return (T) MarshalHelper.readValue(protocolFactory.getProtocol(new TIOStreamTransport(new ByteArrayInputStream(data))), TType.STRUCT, dataClass, null);
    }

}
