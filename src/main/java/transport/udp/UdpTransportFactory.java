/*
 * Plugs UDP into the transport framework as a connectionless, non-secure factory. createTransport
 * hands out a receiving UdpServerTransport when no route is given and a sending UdpClientTransport
 * otherwise; secure requests are served the same way. getConnectionInfo turns a server transport's
 * local port into a udp URI naming this device, and parseConnectionInfo reverses it by looking up
 * that device's inet route. Server-socket, local-route and route-for-connection queries return
 * null or throw.
 */
package transport.udp;

import app.discovery2.Device;
import app.discovery2.Route;
import app.transport.TransportConfig;
import app.transport.TransportFactory;
import app.transport.TransportFactoryBase;
import app.transport.TransportOptions;
import app.util.ConnectionState;
import app.util.Logger;
import app.util.StringUtils;
import app.util.WhisperLinkUtil;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Transport factory implementation for UDP.
 */
public class UdpTransportFactory implements TransportFactory {
	
	public static final String LOG_TAG = "TUDPTransportFactory";
	
	public static final int NO_PORT = -1;
	
	@Override
	public void onData(final ConnectionState transportState) {
		//	UDP is connectionless
	}
	
	@Override
	public void start() {
		Logger.debug(LOG_TAG, "UDP Transport factory started");
	}
	
	@Override
	public void stop() {
		Logger.debug(LOG_TAG, "UDP Transport factory stopped");
	}
	
	@Override
	public TTransport createSecureTransport(final TransportOptions transportOptions) throws TTransportException {
		// UDP has no secure variant, so secure requests get the same transport as plain ones.
		return createTransport(transportOptions);
	}
	
	@Override
	public TTransport createTransport(final TransportOptions transportOptions) throws TTransportException {
		Route destinationRoute = null;
		if(transportOptions != null) {
			destinationRoute = transportOptions.getRoute();
		}
		// No route means there is nothing to send to, so a receiving server transport is returned;
		// its socket is made only when it is opened.
		if(destinationRoute == null) {
			return new UdpServerTransport();
		} else {
			final String localAddress = destinationRoute.primaryAddress;
			final String remoteAddress = destinationRoute.secondaryAddress;
			if(StringUtils.isEmpty(localAddress) && StringUtils.isEmpty(remoteAddress)) {
				return null;
			}
			// primaryAddress wins when both are set; a route with neither yields null.
			if(!StringUtils.isEmpty(localAddress)) {
				return new UdpClientTransport(localAddress, destinationRoute.getPort());
			} else if(!StringUtils.isEmpty(remoteAddress)) {
				return new UdpClientTransport(remoteAddress, destinationRoute.getPort());
			}
		}
		return null;
	}
	
	@Override
	public TServerTransport getServerTransport() throws TTransportException {
		return null;
	}
	
	@Override
	public String getId() {
		return "udp";
	}
	
	@Override
	public TransportConfig getConfig() {
		// compareTo orders factories only by this config.
		return new TransportConfig().setConnectionless(true).setSecure(false);
	}
	
	@Override
	public int compareTo(final TransportFactoryBase o) {
		final TransportConfig myConfig = getConfig();
		final TransportConfig otherConfig = o.getConfig();
		return myConfig.compareTo(otherConfig);
	}
	
	@Override
	public TServerTransport getSecureServerTransport() throws TTransportException {
		return null;
	}
	
	@Override
	public boolean requiresConnection() {
		return false;
	}
	
	@Override
	public String getConnectionInfo(final TTransport transport) throws TTransportException {
		// Only server transports carry a local port worth publishing.
		if((transport == null) || !(transport instanceof UdpServerTransport)) {
			throw new TTransportException("Unsupported class as param");
		}
		
		try {
			final int localPort = ((UdpServerTransport) transport).getLocalPort();
			// A closed DatagramSocket reports port -1, which matches NO_PORT.
			if(localPort == NO_PORT) {
				throw new TTransportException("Transport doesn't contain a valid port");
			}
			
			return new URI(getId(), null, WhisperLinkUtil.getLocalDeviceUuid(), localPort, null, null, null).toString();
		} catch (URISyntaxException ex) {
			throw new TTransportException("Could not create a String connection info", ex);
		}
	}
	
	@Override
	public Route parseConnectionInfo(final String address) throws TTransportException {
		if(StringUtils.isEmpty(address)) {
			return null;
		}
		
		// URI.create throws an unchecked IllegalArgumentException on malformed text rather than a
		// TTransportException.
		final URI uri = URI.create(address);
		if(!getId().equals(uri.getScheme())) {
			throw new TTransportException("Communication channel id :" + uri.getScheme() + " is not supported by " + this);
		}
		
		final String deviceName = uri.getHost();
		Device device = WhisperLinkUtil.getDeviceByUuid(deviceName);
		// The host part is read as a device uuid, and that device must be known and expose an inet
		// route.
		if((device == null) || (device.getRoutes() == null) || !device.getRoutes().containsKey("inet")) {
			throw new TTransportException("Device :" + deviceName + " is not reacheable");
		}
		
		final Route template = device.getRoutes().get("inet");
		Route destinationRoute = new Route(template);
		// A URI without a port gives -1 here; the secure port is always marked absent.
		destinationRoute.setPort(uri.getPort());
		destinationRoute.setSecurePort(NO_PORT);
		
		return destinationRoute;
	}
	
	@Override
	public Route getLocalRoute() throws TTransportException {
		return null;
	}
	
	@Override
	public void configureTransport(final TTransport transport, final TransportOptions transportOptions) {
		//	No options required for UDP
	}
	
	@Override
	public Route getRouteForConnection(final String serverName, final TTransport tTransport) {
		return null;
	}
	
	@Override
	public String getServerConnectionInfo(final TServerTransport tServerTransport, final boolean b) throws TTransportException {
		throw new UnsupportedOperationException("Operation not yet implemented");
	}
	
	@Override
	public String getConnectionInfoForRoute(final Route route) {
		return null;
	}

	@Override
	public boolean supportsServer() {
		return false;
	}

	@Override
	public boolean isSecure() {
		return false;
	}
}
