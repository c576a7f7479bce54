package transport.udp;

import app.util.Logger;
import app.util.WorkerThread;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import org.apache.thrift.transport.TTransportException;

/**
 * UDP server transport. It continuously receives incoming datagrams on a worker thread
 * and writes them to an internal buffer, from which reads are served.
 */
public class UdpServerTransport extends UdpTransportBase {
	
	/**
	 * Thread name and log tag.
	 */
	public static final String TAG2 = "TUdpReader";
	
	/**
	 * Default thread priority.
	 */
	public static final int THREAD_PRIORITY = Thread.MIN_PRIORITY;
	
	/**
	 * First stop timeout passed to the worker, in milliseconds.
	 */
	public static final long STOP_TIMEOUT_MS = 2 * 1000L;
	
	/**
	 * Second stop timeout passed to the worker, in milliseconds.
	 */
	public static final long KILL_TIMEOUT_MS = 5 * 1000L;
	
	/**
	 * Internal buffer size.
	 */
	public static final int BUFFER_SIZE = 65536;
	
	/**
	 * Internal buffer.
	 */
	public ByteBuffer buffer;
	
	/**
	 * Offset up to which all bytes are read.
	 */
	public int readOffset;
	
	/**
	 * Lock to ensure a consistent state.
	 */
	public final Object lock = new Object();
	
	/**
	 * Worker thread to continuously read from the socket and write into the internal buffer.
	 */
	public WorkerThread worker = new WorkerThread(TAG2);
	
	/**
	 * Waits at most once for data. If nothing arrived by the time it wakes, for example because
	 * the receive loop ended, it returns 0, so callers must treat 0 as no data. Never returns more
	 * than len bytes.
	 */
	@Override
	public int read(final byte[] bytes, final int off, final int len) throws TTransportException {
		synchronized(lock) {
			if(getAvailable() <= 0) {
				try {
					lock.wait();
				} catch(final InterruptedException ex) {
					//	Log and restore the interrupt status
					Logger.debug(TAG2, "Exception when waiting for the data to become available");
					Thread.currentThread().interrupt();
				}
				if(getAvailable() <= 0) {
					return 0;
				}
			}
			final int available = getAvailable();

			// The buffer position is the receive loop's write end, so it is saved and restored
			// here; readOffset is the read end.
			final int tmpPos = buffer.position();
			((Buffer) buffer).position(readOffset);
			final int nbytes = len <= available ? len : available;
			buffer.get(bytes, off, nbytes);
			readOffset = buffer.position();
			((Buffer) buffer).position(tmpPos);
			return nbytes;
		}
	}
	
	@Override
	public void write(final byte[] bytes, final int off, final int len) throws TTransportException {
		throw new UnsupportedOperationException("Write operation is not supported on an UDP Server Socket");
	}
	
	@Override
	public void open() throws TTransportException {
		// The socket must exist before the receive loop starts using it.
		super.open();
		worker.setPriority(THREAD_PRIORITY);
		worker.start(new ReceiveLoop());
	}
	
	@Override
	public void close() {
		// Closing the socket first unblocks a pending receive, so the loop can notice and stop
		// within the worker timeouts.
		super.close();
		worker.stop(STOP_TIMEOUT_MS, KILL_TIMEOUT_MS);
	}
	
	@Override
	public void flush() throws TTransportException {
		//	Nothing to do
	}
	
	
	
	/**
	 * @return The number of bytes received but not yet read.
	 */
	public int getAvailable() {
		// Bytes stored by the receive loop minus bytes already consumed by read.
		synchronized(lock) {
			return buffer.position() - readOffset;
		}
	}
	
	public ByteBuffer getBufferCopy() {
		synchronized(lock) {
			return buffer.duplicate();
		}
	}
	
	public int getReadOffset() {
		return readOffset;
	}
	
	public int getLocalPort() {
		return socket.getLocalPort();
	}
	
	public DatagramSocket getSocket() {
		return socket;
	}
	
	/**
	 * Constructs a datagram server socket transport.
	 */
	public UdpServerTransport() {
		synchronized(lock) {
			buffer = ByteBuffer.wrap(new byte[BUFFER_SIZE]);
			readOffset = buffer.position();
		}
	}
	
	
	/**
	 * Continuously read from the socket in chunks of up to 65536 bytes and
	 * write to the internal buffer.
	 */
	public class ReceiveLoop extends WorkerThread.LoopTask {
		
		public volatile boolean stopped = false;
		
		public ReceiveLoop() {
			super(TAG2 + "-Receive");
		}
		
		@Override
		public void run() {
			// Each packet is copied into the shared buffer before the next receive, so one scratch
			// array can be reused.
			byte[] receiveData = new byte[BUFFER_SIZE];
			while(!stopped) {
				DatagramPacket packet = new DatagramPacket(receiveData, BUFFER_SIZE);
				try {
					socket.receive(packet);
					int readBytes = packet.getLength();
					if(readBytes <= 0) {
						continue;
					}
					synchronized(lock) {
						final int currPos = buffer.position();
						// Example: position 60000, readOffset 50000, a 10000-byte packet. Only
						// 5536 bytes remain, so the 10000 unread bytes move to the front, position
						// becomes 10000 and readOffset 0.
						if(packet.getLength() > buffer.remaining()) {
							//	Move the unread bytes to the start of the buffer to make room.
							((Buffer) buffer).limit(buffer.position());
							((Buffer) buffer).position(readOffset);
							buffer.compact();
							readOffset = 0;
						}
						// A packet that still does not fit is dropped: the put below throws
						// without storing any of it.
						if(packet.getLength() > buffer.remaining()) {
							Logger.warning(TAG2, "Discarding UDP packet as the size is larger than buffer. Buffer Size :" + BUFFER_SIZE + ". Received Packet Size :" + packet.getLength());
						}
						try {
							buffer.put(packet.getData(), 0, packet.getLength());
						} catch(BufferOverflowException boe) {
							Logger.warning(TAG2, "BufferOverflow: Discarding UDP packet as the size is larger than buffer. Buffer Size :" + BUFFER_SIZE + ". Received Packet Size :" + packet.getLength());
						}
						// Readers are woken only when bytes were actually stored.
						if(currPos != buffer.position()) {
							lock.notifyAll();
						}
					}
				} catch(final Exception ex) {
					// A failure after close ends the loop; any other failure is logged and
					// receiving continues.
					if(!isOpen()) {
						//	Technically an exception, but not really.
						stopped = true;
						Logger.debug(TAG2, "Socket closed already. Stopping continuous receive thread");
						continue;
					}
					Logger.error(TAG2, "Exception when reading data from UDP Socket", ex);
				}
			}
			// Blocked read calls wake up here and return 0.
			synchronized(lock) {
				//	Wakeup any waiting readers.
				lock.notifyAll();
			}
		}
		
		/**
		 * Closing the socket is what interrupts a blocked receive; the flag alone would wait for
		 * the next datagram.
		 */
		@Override
		public void cancel() {
			stopped = true;
			socket.close();
		}
	}
}
