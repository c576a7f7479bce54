// Replacement for the Polo pairing library (not served): the steps shared by both ends of a pairing.
// The secret the user types is a check byte and a nonce; both ends hash the two certificates' public
// keys with the nonce (SHA-256), and the check byte is the hash's first byte.
package com.google.polo.pairing;

import com.google.polo.encoding.HexadecimalEncoder;
import com.google.polo.pairing.message.EncodingOption;
import com.google.polo.pairing.message.PoloMessage;
import com.google.polo.wire.PoloWireInterface;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PairingSession {
    protected final PoloWireInterface wire;
    protected final PairingContext context;
    protected final List<EncodingOption> inputEncodings = new ArrayList<>();
    protected final HexadecimalEncoder encoder = new HexadecimalEncoder();
    /** The status a failed pairing ended with (0 while none). */
    public int errorCode;
    protected volatile boolean tornDown;
    protected byte[] secretHash;

    protected PairingSession(PoloWireInterface wire, PairingContext context) {
        this.wire = wire;
        this.context = context;
    }

    public void addInputEncoding(EncodingOption option) {
        inputEncodings.add(option);
    }

    /** The client only types the secret: the encodings it could show are not kept. */
    public void addOutputEncoding(EncodingOption option) {
    }

    public HexadecimalEncoder getEncoder() {
        return encoder;
    }

    public abstract boolean doPair(PairingListener listener);

    /**
     * Takes the typed secret (check byte then nonce). IllegalArgumentException when it is no secret at
     * all, IllegalStateException when its check byte does not match the two certificates.
     */
    public void setSecret(byte[] secret) {
        if (secret == null || secret.length < 2) {
            throw new IllegalArgumentException("Secret too short");
        }
        byte[] hash = computeSecret(context.getClientCertificate(), context.getServerCertificate(),
                Arrays.copyOfRange(secret, 1, secret.length));
        if (hash[0] != secret[0]) {
            throw new IllegalStateException("Secret check byte does not match");
        }
        secretHash = hash;
    }

    public void teardown() {
        tornDown = true;
        context.close();
    }

    protected PoloMessage expect(int type) throws IOException {
        PoloMessage message = wire.getNextMessage();
        if (message.getStatus() != PoloMessage.STATUS_OK) {
            errorCode = message.getStatus();
            throw new IOException("Pairing peer answered status " + message.getStatus());
        }
        if (message.getType() != type) {
            errorCode = PoloMessage.STATUS_ERROR;
            throw new IOException("Unexpected pairing message " + message.getType());
        }
        return message;
    }

    /** SHA-256 over client modulus, client exponent, server modulus, server exponent and nonce. */
    public static byte[] computeSecret(Certificate client, Certificate server, byte[] nonce) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Certificate certificate : new Certificate[]{client, server}) {
                RSAPublicKey key = (RSAPublicKey) certificate.getPublicKey();
                digest.update(unsigned(key.getModulus()));
                digest.update(unsigned(key.getPublicExponent()));
            }
            digest.update(nonce);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes.length > 1 && bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }
}
