/*
 * Shared socket handling for the UDP client and server transports. open creates a DatagramSocket
 * on an ephemeral local port only when none is held. close releases the socket and nulls it, so
 * isOpen turns false and a later open makes a fresh socket.
 */
package transport.udp;

import app.util.Logger;

import java.net.DatagramSocket;
import java.net.SocketException;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public abstract class UdpTransportBase extends TTransport {
	
	public static final String TAG					= "TUdpBase";
	
	/**
	 * The low cost priority field
	 */
	public static final int TRAFFIC_CLASS_MIN_COST = 2;
	
	/**
	 * The reliability priority field
	 */
	public static final int TRAFFIC_CLASS_RELIABILITY = 4;
	
	/**
	 * The throughput priority field
	 */
	public static final int TRAFFIC_CLASS_THROUGHPUT = 8;
	
	/**
	 * The low delay priority field
	 */
	public static final int TRAFFIC_CLASS_LOW_DELAY = 16;
	
	/**
	 * The underlying socket.
	 */
	public volatile DatagramSocket socket = null;
	
	@Override
	public void close() {
		if(socket != null) {
			socket.close();
			socket = null;
			Logger.debug(TAG, "Closing the Datagram socket");
		}
	}
	
	@Override
	public boolean isOpen() {
		return (socket != null) && !socket.isClosed();
	}
	
	@Override
	public void open() throws TTransportException {
		if(socket == null) {
			try {
				socket = new DatagramSocket();
				//	Set the traffic class.
				socket.setTrafficClass(TRAFFIC_CLASS_LOW_DELAY);
			} catch(SocketException ex) {
				throw new TTransportException("Could not open a datagram socket");
			}
		}
	}
	
}
