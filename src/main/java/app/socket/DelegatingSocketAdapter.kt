/*
 * Wraps a SocketAdapterFactory so that the real SocketAdapter is created lazily from the first
 * socket the factory accepts, then cached. Protocol queries and socket configuration go through
 * findDelegate, and until a matching socket arrives they return null or do nothing.
 */
package app.socket

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol

class DelegatingSocketAdapter(private val factory: SocketAdapterFactory) : SocketAdapter {

    private var delegate: SocketAdapter? = null
    override fun matchesSocket(sslSocket: SSLSocket) = factory.matchesSocket(sslSocket)
    override fun getSelectedProtocol(sslSocket: SSLSocket) =
        findDelegate(sslSocket)?.getSelectedProtocol(sslSocket)

    override fun configureSocket(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        findDelegate(sslSocket)?.configureSocket(sslSocket, hostname, protocols)
    }

    override fun getTrustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? =
        super.getTrustManager(sslSocketFactory)

    override fun matchesSocketFactory(sslSocketFactory: SSLSocketFactory) =
        super.matchesSocketFactory(sslSocketFactory)

    @Synchronized
    private fun findDelegate(sslSocket: SSLSocket): SocketAdapter? {
        // The delegate is created at most once per instance, and after that it serves every socket
        // passed in, matching or not. The method is synchronized so two threads cannot both create
        // one.
        if (delegate == null && factory.matchesSocket(sslSocket)) {
            delegate = factory.createAdapter(sslSocket)
        }
        return delegate
    }

    override fun isSupported(): Boolean = true
    /**
     * Factory for creating [SocketAdapter] implementations
     */
    interface SocketAdapterFactory {
        fun matchesSocket(sslSocket: SSLSocket): Boolean
        fun createAdapter(sslSocket: SSLSocket): SocketAdapter
    }
}
