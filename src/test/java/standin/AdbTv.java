/*
 * Stands in for a TV's ADB daemon so that tests can check the phone's key-based login and the
 * shell commands it sends. A single background thread accepts connections one at a time and runs
 * serve on each until the peer closes or a read fails. serve answers each message as it arrives,
 * so the reply depends on the order the phone sends them in. The commands list and
 * signatureVerified are written on that thread and read by the test thread.
 */
package standin;

import com.cgutman.adblib.AdbProtocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

/**
 * A stand-in ADB daemon on port 5555 of a loopback address: it refuses the first signed token, takes the app's public
 * key (as a user allowing the phone), checks the signature made with it, then serves a "shell:"
 * stream that answers "pm list packages -3" with two packages and records every command line.
 */
public class AdbTv implements AutoCloseable {
    public static final int PORT = 5555;
    /**
     * Each non-empty line written to any shell stream, in arrival order; it is a concurrent list
     * so the test can read it while the server thread adds to it.
     */
    public final List<String> commands = new CopyOnWriteArrayList<>();
    /**
     * Volatile because it is set on the server thread and read by the test; it reflects the latest
     * connection that sent a public key.
     */
    public volatile boolean signatureVerified;
    private final ServerSocket server;

    /** The daemon at the given loopback address. */
    public AdbTv(String host) throws IOException {
        server = new ServerSocket(PORT, 5, InetAddress.getByName(host));
        server.setReuseAddress(true);
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                // Connections are served one after another on this thread, so the next accept
                // waits until the current peer is done.
                try (Socket socket = server.accept()) {
                    serve(socket.getInputStream(), socket.getOutputStream());
                } catch (Exception e) {
                    // the phone closed the connection
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(InputStream in, OutputStream out) throws Exception {
        byte[] token = new byte[20];
        // A fresh 20-byte token for each connection, so a signature from an earlier connection
        // does not match.
        new SecureRandom().nextBytes(token);
        byte[] signature = null;
        int shellId = 0;
        while (true) {
            AdbProtocol.Message message = AdbProtocol.read(in);
            if (message.command == AdbProtocol.CMD_CNXN) {
                AdbProtocol.write(out, new AdbProtocol.Message(AdbProtocol.CMD_AUTH, AdbProtocol.AUTH_TOKEN, 0, token));
            } else if (message.command == AdbProtocol.CMD_AUTH && message.arg0 == AdbProtocol.AUTH_SIGNATURE) {
                // The signature is kept for the later public-key check but answered with another
                // token request, as if the key were unknown.
                signature = message.payload;
                AdbProtocol.write(out, new AdbProtocol.Message(AdbProtocol.CMD_AUTH, AdbProtocol.AUTH_TOKEN, 0, token));
            } else if (message.command == AdbProtocol.CMD_AUTH && message.arg0 == AdbProtocol.AUTH_RSAPUBLICKEY) {
                // Stays false when no signature came before the key.
                signatureVerified = signature != null && verify(message.payload, token, signature);
                AdbProtocol.write(out, new AdbProtocol.Message(AdbProtocol.CMD_CNXN, AdbProtocol.CONNECT_VERSION,
                        AdbProtocol.MAX_PAYLOAD, "device::\0".getBytes(StandardCharsets.UTF_8)));
            } else if (message.command == AdbProtocol.CMD_OPEN) {
                shellId = message.arg0;
                // 99 is this side's stream id; the phone's id from OPEN goes back as the remote id
                // on every reply.
                AdbProtocol.write(out, new AdbProtocol.Message(AdbProtocol.CMD_OKAY, 99, shellId, null));
            } else if (message.command == AdbProtocol.CMD_WRTE) {
                AdbProtocol.write(out, new AdbProtocol.Message(AdbProtocol.CMD_OKAY, 99, shellId, null));
                // One write may carry several commands; each line is recorded and handled on its
                // own.
                for (String line : new String(message.payload, StandardCharsets.UTF_8).split("\n")) {
                    if (!line.isEmpty()) {
                        commands.add(line);
                    }
                    if (line.equals("pm list packages -3")) {
                        AdbProtocol.write(out, new AdbProtocol.Message(AdbProtocol.CMD_WRTE, 99, shellId,
                                "package:com.example.one\npackage:com.example.two\n".getBytes(StandardCharsets.UTF_8)));
                    }
                }
            }
        }
    }

    /** Reads adbd's key struct (Base64, little-endian words) and checks the token's PKCS#1 signature. */
    private static boolean verify(byte[] keyPayload, byte[] token, byte[] signature) throws Exception {
        String text = new String(keyPayload, StandardCharsets.UTF_8);
        // The key text is Base64 followed by a space; without a space, substring throws and the
        // connection ends in the accept loop's catch.
        ByteBuffer key = ByteBuffer.wrap(Base64.getDecoder().decode(text.substring(0, text.indexOf(' '))))
                .order(ByteOrder.LITTLE_ENDIAN);
        // Layout read: word count, one skipped word, the modulus words, as many skipped words
        // again, then the exponent.
        int words = key.getInt();
        key.getInt();
        BigInteger modulus = BigInteger.ZERO;
        for (int i = 0; i < words; i++) {
            // Words come least significant first and are masked to unsigned; with two words w0 and
            // w1 the modulus is w0 | (w1 << 32).
            modulus = modulus.or(BigInteger.valueOf(key.getInt() & 0xffffffffL).shiftLeft(32 * i));
        }
        key.position(key.position() + 4 * words);
        BigInteger exponent = BigInteger.valueOf(key.getInt());
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte[] digestInfo = cipher.doFinal(signature);
        // Decryption strips the PKCS#1 padding; the signed data ends the result, so its last 20
        // bytes must equal the token.
        return Arrays.equals(Arrays.copyOfRange(digestInfo, digestInfo.length - 20, digestInfo.length), token);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
