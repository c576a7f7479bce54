/*
 * Stands in for an Android TV so that tests can check pairing and remote key presses without a
 * device. The constructor binds two TLS server sockets on one host. Each socket runs an accept
 * loop on a daemon thread that hands every connection to a thread of its own. Pairing sets pin and
 * paired, and the remote port fills keysDown and voice; tests read these fields while the server
 * threads write them.
 */
package standin;

import com.google.polo.encoding.HexadecimalEncoder;
import com.google.polo.pairing.PairingContext;
import com.google.polo.pairing.PairingSession;
import com.google.polo.pairing.message.PoloMessage;
import com.google.polo.ssl.DummySSLSocketFactory;
import com.google.polo.wire.PoloWireInterface;
import com.google.polo.wire.WireFormat;
import com.google.polo.wire.protobuf.RemoteProto;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import app.bugreport.ViewBindingFragment;

/**
 * A stand-in Android TV (remote protocol v2) on 127.0.0.1 (or another loopback address): TLS remote port 6466 that records the
 * key codes pressed (direction 1 = down), and the pairing port 6467 that shows a PIN (held in pin)
 * and accepts the client whose secret matches it. Both present the same self-signed certificate.
 */
public class AndroidTv implements AutoCloseable {
    public static final int REMOTE_PORT = 6466;
    /**
     * Key codes of down presses only, in arrival order, from every remote connection.
     */
    public final List<Integer> keysDown = new CopyOnWriteArrayList<>();
    /** "begin", "payload <bytes>" and "end" for the voice messages received. */
    public final List<String> voice = new CopyOnWriteArrayList<>();
    /**
     * Set by the latest pairing session and never cleared, so awaitPin returns at once after the
     * first PIN.
     */
    public volatile String pin;
    public volatile boolean paired;
    private final SSLServerSocket remoteServer;
    private final SSLServerSocket pairingServer;

    public AndroidTv(File dir) throws Exception {
        this(dir, InetAddress.getLoopbackAddress().getHostAddress());
    }

    /** The TV at the given loopback address. */
    public AndroidTv(File dir, String host) throws Exception {
        // The credentials are read from tv.keystore in dir, and the same key managers serve both
        // ports.
        ViewBindingFragment credentials = ViewBindingFragment.load(new File(dir, "tv.keystore"), "Stand-in TV");
        SSLContext context = SSLContext.getInstance("TLS");
        // Any client certificate is accepted, but the client must present one, because the pairing
        // secret is computed from it.
        context.init(credentials.getKeyManagers(), new TrustManager[]{DummySSLSocketFactory.TRUST_ALL}, new SecureRandom());
        InetAddress loopback = InetAddress.getByName(host);
        remoteServer = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(REMOTE_PORT, 5, loopback);
        remoteServer.setNeedClientAuth(true);
        // The pairing port is the remote port plus one, 6467.
        pairingServer = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(REMOTE_PORT + 1, 5, loopback);
        pairingServer.setNeedClientAuth(true);
        start(this::serveRemote);
        start(this::servePairing);
    }

    private interface Loop {
        void run() throws Exception;
    }

    /**
     * Daemon threads do not keep the test JVM alive. An exception, such as the one accept throws
     * after close, ends the thread silently.
     */
    private static void start(Loop loop) {
        Thread thread = new Thread(() -> {
            try {
                loop.run();
            } catch (Exception ignored) {
                // closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private void serveRemote() throws IOException {
        while (!remoteServer.isClosed()) {
            SSLSocket socket = (SSLSocket) remoteServer.accept();
            start(() -> {
                // Starts the handshake before reading; a failure ends only this connection's
                // thread.
                socket.startHandshake();
                InputStream in = socket.getInputStream();
                // parseDelimitedFrom returns null at end of stream, which ends this connection's
                // loop.
                for (RemoteProto.RemoteMessage message; (message = RemoteProto.RemoteMessage.parseDelimitedFrom(in)) != null; ) {
                    if (message.hasKeyInject() && message.getKeyInject().getDirection() == 1) {
                        keysDown.add(message.getKeyInject().getKeyCode());
                    } else if (message.hasVoiceBegin()) {
                        voice.add("begin");
                    } else if (message.hasVoiceEnd()) {
                        voice.add("end");
                    } else if (message.getRequestCase().getNumber() == 32) {
                        voice.add("payload " + message.getVoicePayload().size());
                        // the TV ends the voice session once it has heard something
                        RemoteProto.RemoteMessage.newBuilder().setVoiceEnd(RemoteProto.VoiceEnd.newBuilder().setSessionId(1))
                                .build().writeDelimitedTo(socket.getOutputStream());
                    }
                }
            });
        }
    }

    private void servePairing() throws IOException {
        while (!pairingServer.isClosed()) {
            SSLSocket socket = (SSLSocket) pairingServer.accept();
            start(() -> {
                PairingContext context = PairingContext.fromSslSocket(socket, true);
                PoloWireInterface wire = WireFormat.PROTOCOL_BUFFERS.getWireInterface(context);
                // The pairing request is read but not checked; each step reads the client's
                // message, then acknowledges it.
                wire.getNextMessage();
                wire.sendMessage(new PoloMessage(PoloMessage.PAIRING_REQUEST_ACK, PoloMessage.STATUS_OK)
                        .set(PoloMessage.SERVER_NAME, "Stand-in TV"));
                wire.getNextMessage();
                wire.sendMessage(new PoloMessage(PoloMessage.OPTIONS, PoloMessage.STATUS_OK));
                PoloMessage configuration = wire.getNextMessage();
                wire.sendMessage(new PoloMessage(PoloMessage.CONFIGURATION_ACK, PoloMessage.STATUS_OK));
                // The nonce fills the symbols after the first: with a symbol length of 6 it has
                // 6/2 - 1 = 2 bytes, and the PIN is the hex of secret[0] followed by the hex of
                // those 2 bytes.
                byte[] nonce = new byte[configuration.getIntField(PoloMessage.SYMBOL_LENGTH) / 2 - 1];
                new SecureRandom().nextBytes(nonce);
                byte[] secret = PairingSession.computeSecret(context.getClientCertificate(), context.getServerCertificate(), nonce);
                pin = HexadecimalEncoder.encode(new byte[]{secret[0]}) + HexadecimalEncoder.encode(nonce);
                PoloMessage answer = wire.getNextMessage();
                // The client's secret must equal the one computed from both certificates and the
                // nonce; only then is paired set.
                if (Arrays.equals(answer.getBytesField(PoloMessage.SECRET_BYTES), secret)) {
                    paired = true;
                    wire.sendMessage(PoloMessage.secret(PoloMessage.SECRET_ACK, secret));
                } else {
                    wire.sendMessage(new PoloMessage(PoloMessage.SECRET_ACK, PoloMessage.STATUS_BAD_SECRET));
                }
                // Each pairing connection serves one session and is then closed, whether the
                // secret matched or not.
                socket.close();
            });
        }
    }

    /** Waits up to 10 s for the PIN to be shown. */
    public String awaitPin() throws InterruptedException {
        Wait.until(() -> pin != null);
        return pin;
    }

    @Override
    public void close() throws IOException {
        // Closing the servers makes their accept calls throw, which ends both loops; connections
        // already accepted are not closed here.
        remoteServer.close();
        pairingServer.close();
    }
}
