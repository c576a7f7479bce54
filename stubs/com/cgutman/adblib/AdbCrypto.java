// Replacement for AdbLib (not served): the app's RSA key for ADB, kept in two files, that signs the
// device's AUTH token and gives the public key in ADB's format.
package com.cgutman.adblib;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class AdbCrypto {
    /** DER prefix of a SHA-1 DigestInfo: ADB signs its 20-byte token as if it were a SHA-1 digest. */
    private static final byte[] SHA1_DIGEST_INFO = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02,
            0x1a, 0x05, 0x00, 0x04, 0x14};
    private static final int KEY_BITS = 2048;

    private final KeyPair keyPair;
    private final AdbBase64 base64;

    private AdbCrypto(KeyPair keyPair, AdbBase64 base64) {
        this.keyPair = keyPair;
        this.base64 = base64;
    }

    public static AdbCrypto generateAdbKeyPair(AdbBase64 base64) throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(KEY_BITS);
        return new AdbCrypto(generator.genKeyPair(), base64);
    }

    public static AdbCrypto loadAdbKeyPair(AdbBase64 base64, File privateKey, File publicKey)
            throws IOException, GeneralSecurityException {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        return new AdbCrypto(new KeyPair(
                factory.generatePublic(new X509EncodedKeySpec(Files.readAllBytes(publicKey.toPath()))),
                factory.generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(privateKey.toPath())))), base64);
    }

    public void saveAdbKeyPair(File privateKey, File publicKey) throws IOException {
        Files.write(privateKey.toPath(), keyPair.getPrivate().getEncoded());
        Files.write(publicKey.toPath(), keyPair.getPublic().getEncoded());
    }

    public byte[] signAdbTokenPayload(byte[] token) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPrivate());
        cipher.update(SHA1_DIGEST_INFO);
        return cipher.doFinal(token);
    }

    /** The public key as adbd stores it: Base64 of its little-endian key struct, a name, and NUL. */
    public byte[] getAdbPublicKeyPayload() {
        RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
        int words = KEY_BITS / 32;
        BigInteger r32 = BigInteger.ONE.shiftLeft(32);
        BigInteger n = key.getModulus();
        BigInteger rr = BigInteger.ONE.shiftLeft(KEY_BITS).modPow(BigInteger.valueOf(2), n);
        BigInteger n0inv = n.remainder(r32).modInverse(r32).negate().mod(r32);
        ByteBuffer struct = ByteBuffer.allocate(4 * (3 + 2 * words)).order(ByteOrder.LITTLE_ENDIAN);
        struct.putInt(words).putInt(n0inv.intValue());
        for (int i = 0; i < words; i++) {
            struct.putInt(n.shiftRight(32 * i).remainder(r32).intValue());
        }
        for (int i = 0; i < words; i++) {
            struct.putInt(rr.shiftRight(32 * i).remainder(r32).intValue());
        }
        struct.putInt(key.getPublicExponent().intValue());
        return (base64.encodeToString(struct.array()) + " unknown@unknown\0").getBytes(StandardCharsets.UTF_8);
    }
}
