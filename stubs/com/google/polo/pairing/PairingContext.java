// Replacement for the Polo pairing library (not served): the TLS socket of one pairing and the two
// certificates whose keys the pairing secret is bound to.
package com.google.polo.pairing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.Certificate;

import javax.net.ssl.SSLSocket;

/**
 * Handshakes the socket when built, keeps each side's first certificate and names them server or
 * client by isServer; the streams and close go to the socket.
 */
public class PairingContext {
    private final SSLSocket socket;
    private final boolean isServer;
    private final Certificate localCertificate;
    private final Certificate peerCertificate;

    private PairingContext(SSLSocket socket, boolean isServer) throws IOException {
        this.socket = socket;
        this.isServer = isServer;
        socket.startHandshake();
        this.localCertificate = socket.getSession().getLocalCertificates()[0];
        this.peerCertificate = socket.getSession().getPeerCertificates()[0];
    }

    public static PairingContext fromSslSocket(SSLSocket socket, boolean isServer) throws IOException {
        return new PairingContext(socket, isServer);
    }

    public Certificate getServerCertificate() {
        return isServer ? localCertificate : peerCertificate;
    }

    public Certificate getClientCertificate() {
        return isServer ? peerCertificate : localCertificate;
    }

    public InputStream getPeerInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getPeerOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
