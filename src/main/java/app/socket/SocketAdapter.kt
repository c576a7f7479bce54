/*
 * Defines how a TLS socket is recognised, configured with a hostname and protocol list, and
 * queried for the negotiated protocol.
 */
package app.socket

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol

interface SocketAdapter {
    fun isSupported(): Boolean


    fun matchesSocket(sslSocket: SSLSocket): Boolean
    fun configureSocket(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    )

    /**
     * @return the selected protocol, or null if none
     */
    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    @Throws(IllegalAccessException::class)
    fun getTrustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? {
        // This is the default for adapters that cannot supply a trust manager, and
        // matchesSocketFactory likewise rejects every factory by default.
        return null
    }


    fun matchesSocketFactory(sslSocketFactory: SSLSocketFactory): Boolean {
        return false
    }
}
