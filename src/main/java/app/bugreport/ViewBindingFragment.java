package app.bugreport;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The Android TV remote's credentials: this phone's RSA key with a self-signed certificate, which the
 * TV learns when paired, and the TV's certificate saved after pairing. Kept in a key store file in the
 * app's files. A TV whose certificate is not the saved one is refused, which sends the remote to pairing.
 */
public class ViewBindingFragment {
    public static final String STORE_FILE = "androidtv.keystore";
    public static final String CLIENT_ALIAS = "atvremote";
    public static final String SERVER_ALIAS = "atvremote-remote";
    private static final char[] PASSWORD = "KeyStore_Password".toCharArray();

    private final File file;
    private final KeyStore keyStore;

    private ViewBindingFragment(File file, KeyStore keyStore) {
        this.file = file;
        this.keyStore = keyStore;
    }

    /** Loads the store, creating the key and certificate the first time. */
    public static ViewBindingFragment load(Context context) throws GeneralSecurityException, IOException {
        return load(new File(context.getFilesDir(), STORE_FILE), "Android TV Remote");
    }

    public static ViewBindingFragment load(File file, String commonName) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                keyStore.load(in, PASSWORD);
            }
        } else {
            keyStore.load(null, PASSWORD);
        }
        ViewBindingFragment credentials = new ViewBindingFragment(file, keyStore);
        if (!keyStore.containsAlias(CLIENT_ALIAS)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keyPair = generator.generateKeyPair();
            keyStore.setKeyEntry(CLIENT_ALIAS, keyPair.getPrivate(), PASSWORD,
                    new Certificate[]{selfSignedCertificate(keyPair, commonName)});
            credentials.save();
        }
        return credentials;
    }

    public KeyManager[] getKeyManagers() throws GeneralSecurityException {
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore, PASSWORD);
        return factory.getKeyManagers();
    }

    /** Trusts only the TV certificate saved by setServerCertificate. */
    public TrustManager[] getTrustManagers() throws GeneralSecurityException {
        final Certificate paired = keyStore.getCertificate(SERVER_ALIAS);
        return new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                check(chain);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                check(chain);
            }

            private void check(X509Certificate[] chain) throws CertificateException {
                if (paired == null || chain == null || chain.length == 0 || !paired.equals(chain[0])) {
                    throw new CertificateException("Not the paired TV");
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};
    }

    public void setServerCertificate(Certificate certificate) throws GeneralSecurityException, IOException {
        keyStore.setCertificateEntry(SERVER_ALIAS, certificate);
        save();
    }

    private void save() throws GeneralSecurityException, IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            keyStore.store(out, PASSWORD);
        }
    }

    /** A version 1 X.509 certificate for the key, signed by itself (SHA-256 with RSA), valid 20 years. */
    static X509Certificate selfSignedCertificate(KeyPair keyPair, String commonName) throws GeneralSecurityException {
        byte[] algorithm = der(0x30, concat(der(0x06, new byte[]{0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7,
                0x0d, 0x01, 0x01, 0x0b}), new byte[]{0x05, 0x00}));
        byte[] name = der(0x30, der(0x31, der(0x30, concat(der(0x06, new byte[]{0x55, 0x04, 0x03}),
                der(0x0c, commonName.getBytes(java.nio.charset.StandardCharsets.UTF_8))))));
        SimpleDateFormat time = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, concat(der(0x17, time.format(new Date(now - 86_400_000L)).getBytes()),
                der(0x17, time.format(new Date(now + 20L * 365 * 86_400_000L)).getBytes())));
        byte[] serial = der(0x02, new BigInteger(63, new SecureRandom()).add(BigInteger.ONE).toByteArray());
        byte[] tbs = der(0x30, concat(serial, algorithm, name, validity, name, keyPair.getPublic().getEncoded()));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keyPair.getPrivate());
        signature.update(tbs);
        byte[] signed = signature.sign();
        byte[] bits = der(0x03, concat(new byte[]{0}, signed));
        byte[] certificate = der(0x30, concat(tbs, algorithm, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(certificate));
    }

    private static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = content.length;
        if (length < 128) {
            out.write(length);
        } else {
            int bytes = length > 0xffff ? 3 : length > 0xff ? 2 : 1;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write(length >> (8 * i));
            }
        }
        out.write(content, 0, length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
