package app.connection;

import java.io.ByteArrayOutputStream;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.transport.TIOStreamTransport;

import protocol.ProtocolException;

/**
 * Converter to take a java typed object and serialize it into a byte array
 * 
 */
public class ThriftSerializer<T> {

	/**
	 * Shared by all serialize calls and reset at the start of each.
	 */
	public final ByteArrayOutputStream buffer;

	public final TIOStreamTransport transport;
	public TProtocol protocol;

	/**
	 * Create with default TBinaryProtocolFactory
	 */
	public ThriftSerializer() {
		this(new TBinaryProtocol.Factory());
	}

	/**
	 * Create with custom protocol factory
	 * 
	 * @param protocolFactory protocol factory to use
	 */
	public ThriftSerializer(TProtocolFactory protocolFactory) {
		buffer = new ByteArrayOutputStream();
		transport = new TIOStreamTransport(buffer);
		protocol = protocolFactory.getProtocol(transport);
	}

	/**
	 * Serializes the object by its runtime class and returns the bytes
	 * written for it.
	 */
	public byte[] serialize(T inputObject) throws ProtocolException {
		// The buffer is reset first, so each call returns only the bytes of this object.
		// The runtime class carries no type arguments, so generic collections cannot be
		// described to writeValue. A null input fails in getClass.
		buffer.reset();
		MarshalHelper.writeValue(protocol, inputObject.getClass(), inputObject);
		return buffer.toByteArray();
	}
}
