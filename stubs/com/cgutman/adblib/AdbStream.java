// Replacement for AdbLib (not served): one stream opened on the device, e.g. "shell:"; what the device
// writes is queued for read(), what the app writes waits for the device's OKAY.
package com.cgutman.adblib;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdbStream implements Closeable {
    private static final byte[] END = new byte[0];
    private final AdbConnection connection;
    private final int localId;
    private final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
    private volatile int remoteId;
    private volatile boolean closed;
    private boolean writeReady;

    AdbStream(AdbConnection connection, int localId) {
        this.connection = connection;
        this.localId = localId;
    }

    synchronized void waitForOpen() throws IOException, InterruptedException {
        while (remoteId == 0 && !closed) {
            wait();
        }
        if (closed) {
            throw new IOException("Stream open refused");
        }
    }

    synchronized void onOkay(int remoteId) {
        this.remoteId = remoteId;
        writeReady = true;
        notifyAll();
    }

    void onData(byte[] data) {
        received.add(data);
    }

    synchronized void onClosed() {
        closed = true;
        received.add(END);
        notifyAll();
    }

    /** The next data the device wrote; IOException once the stream is closed. */
    public byte[] read() throws InterruptedException, IOException {
        // Data queued before the close is still returned, and the IOException comes only after it;
        // AdbLib's own read throws as soon as the stream is marked closed, even with data still
        // queued.
        byte[] data = received.take();
        if (data == END) {
            received.add(END);
            throw new IOException("Stream closed");
        }
        return data;
    }

    public void write(byte[] data) throws IOException, InterruptedException {
        synchronized (this) {
            while (!writeReady && !closed) {
                wait();
            }
            if (closed) {
                throw new IOException("Stream closed");
            }
            writeReady = false;
        }
        connection.send(AdbProtocol.CMD_WRTE, localId, remoteId, data);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            connection.send(AdbProtocol.CMD_CLSE, localId, remoteId, null);
            connection.forget(localId);
            onClosed();
        }
    }
}
