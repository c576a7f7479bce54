package transport.udp;

import app.util.StringUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import org.apache.thrift.transport.TTransportException;

/**
 * UDP client transport. The writes to this transport are buffered and only sent
 * to the remote host when flush is called.
 */
public class UdpClientTransport extends UdpTransportBase {
	
	/**
	 * Log tag.
	 */
	public static final String TAG3 = "TUdpWriter";
	
	/**
	 * Internal buffer size.
	 */
	public static final int BUFFER_SIZE = 65536;	//	64 kb
	
	/**
	 * The internal buffer into which all writes are stored.
	 */
	public ByteBuffer buffer;
	
	/**
	 * Lock to ensure a consistent state of the internal buffer.
	 */
	public final Object lock = new Object();
	
	/**
	 * Remote host to which the message is supposed to be sent.
	 */
	public InetSocketAddress remoteAddress;
	
	@Override
	public int read(final byte[] bytes, final int off, final int len) throws TTransportException {
		throw new UnsupportedOperationException("Read is not supported on an UDP Client");
	}
	
	/**
	 * Writes accumulate until flush. A write that would push the total past 65536 bytes throws,
	 * and none of its bytes are stored.
	 */
	@Override
	public void write(byte[] bytes, int off, int len) throws TTransportException {
		synchronized(lock) {
			try {
				buffer.put(bytes, off, len);
			} catch(BufferOverflowException boe) {
				throw new TTransportException("Messages more than " + BUFFER_SIZE + " are not supported. Failed message size :" + len);
			}
		}
	}
	
	/**
	 * Sends everything written since the last flush as one datagram, then clears the buffer. Needs
	 * a socket: the two-argument constructor leaves it null, so open must run first.
	 */
	@Override
	public void flush() throws TTransportException {
		synchronized (lock) {
			try {
				((Buffer) buffer).flip();
				// After flip the limit equals the bytes written, so three 100-byte writes give one
				// 300-byte datagram.
				byte[] data = new byte[buffer.limit()];
				buffer.get(data, 0, buffer.limit());
				
				final DatagramPacket packet = new DatagramPacket(data, 0, data.length, remoteAddress);
				socket.send(packet);				
			} catch(final IOException ex) {
				throw new TTransportException("Exception when writing data from UDP Socket", ex);
			} finally {
				((Buffer) buffer).clear();
			}
		}
	}
	
	public ByteBuffer getBuffer() {
		synchronized(lock) {
			return buffer.duplicate();
		}
	}
	
	/**
	 * Constructs a datagram socket transport.
	 * 
	 * @param remoteHost remote host to connect to.
	 * @param remotePort remote port to connect to.
	 */
	public UdpClientTransport(String remoteHost, int remotePort) {
		this(remoteHost, remotePort, null);
	}
	
	/**
	 * Constructs a datagram socket transport.
	 * 
	 * @param remoteHost remote host to connect to.
	 * @param remotePort remote port to connect to.
	 * @param socket The datagram socket on which the send operation has to be performed on.
	 */
	public UdpClientTransport(String remoteHost, int remotePort, DatagramSocket socket) {
		// A port outside 0 to 65535 makes InetSocketAddress throw IllegalArgumentException as
		// well.
		if(StringUtils.isEmpty(remoteHost)) {
			throw new IllegalArgumentException("Remote host cannot be null");
		}
		remoteAddress = new InetSocketAddress(remoteHost, remotePort);
		// A supplied socket is used as is; open only creates one when this is null.
		this.socket = socket;
		synchronized(lock) {
			buffer = ByteBuffer.wrap(new byte[BUFFER_SIZE]);
		}
	}
}
