// Replacement for AdbLib (not served): an ADB connection over a socket: the CNXN/AUTH handshake with
// the app's key, then streams opened on the device (OPEN/OKAY/WRTE/CLSE).
package com.cgutman.adblib;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class AdbConnection implements Closeable {
    private final Socket socket;
    private final AdbCrypto crypto;
    private final InputStream in;
    private final OutputStream out;
    private final Map<Integer, AdbStream> streams = new ConcurrentHashMap<>();
    private int lastLocalId;
    private boolean connected;
    private boolean sentSignature;
    private Thread reader;

    private AdbConnection(Socket socket, AdbCrypto crypto) throws IOException {
        this.socket = socket;
        this.crypto = crypto;
        this.in = socket.getInputStream();
        this.out = socket.getOutputStream();
    }

    public static AdbConnection create(Socket socket, AdbCrypto crypto) throws IOException {
        return new AdbConnection(socket, crypto);
    }

    /**
     * Sends CNXN and waits for the device to accept the key; false when it has not within the time,
     * or when it refused and throwOnUnauthorised is false.
     */
    public boolean connect(long timeout, TimeUnit unit, boolean throwOnUnauthorised)
            throws IOException, InterruptedException {
        reader = new Thread(this::readLoop, "adb-connection");
        reader.start();
        send(AdbProtocol.CMD_CNXN, AdbProtocol.CONNECT_VERSION, AdbProtocol.MAX_PAYLOAD,
                "host::\0".getBytes(StandardCharsets.UTF_8));
        synchronized (this) {
            long deadline = System.currentTimeMillis() + unit.toMillis(timeout);
            while (!connected && !socket.isClosed()) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                wait(left);
            }
        }
        if (!connected && throwOnUnauthorised) {
            throw new IOException("ADB connection not authorised");
        }
        return connected;
    }

    /**
     * Unlike AdbLib, whose open throws IllegalStateException when connect has not been called and
     * otherwise waits for the connection before going on, this one does not check the connection
     * at all: it sends OPEN at once, even if connect was never called or returned false.
     */
    public AdbStream open(String destination) throws IOException, InterruptedException {
        int localId;
        AdbStream stream;
        synchronized (this) {
            localId = ++lastLocalId;
            stream = new AdbStream(this, localId);
            streams.put(localId, stream);
        }
        send(AdbProtocol.CMD_OPEN, localId, 0, (destination + "\0").getBytes(StandardCharsets.UTF_8));
        stream.waitForOpen();
        return stream;
    }

    void send(int command, int arg0, int arg1, byte[] payload) throws IOException {
        AdbProtocol.write(out, new AdbProtocol.Message(command, arg0, arg1, payload));
    }

    void forget(int localId) {
        streams.remove(localId);
    }

    private void readLoop() {
        try {
            while (!socket.isClosed()) {
                AdbProtocol.Message message = AdbProtocol.read(in);
                AdbStream stream = streams.get(message.arg1);
                switch (message.command) {
                    case AdbProtocol.CMD_AUTH:
                        if (message.arg0 != AdbProtocol.AUTH_TOKEN) {
                            break;
                        }
                        if (!sentSignature) {
                            sentSignature = true;
                            send(AdbProtocol.CMD_AUTH, AdbProtocol.AUTH_SIGNATURE, 0,
                                    crypto.signAdbTokenPayload(message.payload));
                        } else {
                            send(AdbProtocol.CMD_AUTH, AdbProtocol.AUTH_RSAPUBLICKEY, 0, crypto.getAdbPublicKeyPayload());
                        }
                        break;
                    case AdbProtocol.CMD_CNXN:
                        synchronized (this) {
                            connected = true;
                            notifyAll();
                        }
                        break;
                    case AdbProtocol.CMD_OKAY:
                        if (stream != null) {
                            stream.onOkay(message.arg0);
                        }
                        break;
                    case AdbProtocol.CMD_WRTE:
                        if (stream != null) {
                            stream.onData(message.payload);
                            send(AdbProtocol.CMD_OKAY, message.arg1, message.arg0, null);
                        }
                        break;
                    case AdbProtocol.CMD_CLSE:
                        if (stream != null) {
                            stream.onClosed();
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // the socket closed or the device sent something unreadable: end every stream
        } finally {
            for (AdbStream stream : streams.values()) {
                stream.onClosed();
            }
            synchronized (this) {
                notifyAll();
            }
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
