package app.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

import org.apache.thrift.transport.TTransportException;

/** Buffered transport over an accepted Bluetooth socket; open() does nothing. */
public class BufferedBluetoothTransport extends SocketTransport {

    /** Is the transport opened. */
    public boolean opened;

    /** Buffered transport over an accepted Bluetooth socket. */
    public BufferedBluetoothTransport(BluetoothSocket socket) throws TTransportException {
        // The socket comes from accept() and is already connected, which is why the transport
        // counts as open at once and open() does nothing.
        super(socket);

        this.opened = true;
    }

    /* (non-Javadoc)
     * @see SocketTransport#open()
     */
    @Override
    public void open() throws TTransportException {
        // nothing to do
    }

    /* (non-Javadoc)
     * @see SocketTransport#initStreams()
     */
    @Override
    public void initStreams() throws TTransportException {
        try {
            // Uses 1024-byte buffers in each direction. Written data reaches the socket only when
            // the buffer fills or the stream is flushed.
            inputStream_ = new BufferedInputStream(socket.getInputStream(), 1024);
            outputStream_ = new BufferedOutputStream(socket.getOutputStream(), 1024);
        }
        catch ( IOException iox ) {
            // Closes on failure so the socket is not left half set up, and opened becomes false.
            close();
            throw new TTransportException(TTransportException.NOT_OPEN, iox);
        }
    }

    /* (non-Javadoc)
     * @see SocketTransport#close()
     */
    @Override
    public synchronized void close() {
        super.close();
        this.opened = false;
    }

    /* (non-Javadoc)
     * @see TTransport#isOpen()
     */
    @Override
    public synchronized boolean isOpen() {
        // Reports only the flag, not the live state of the socket.
        return this.opened;
    }


}
