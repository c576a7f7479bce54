package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.discovery2.Route;

import app.transport.TransportConfig;
import app.transport.TransportFactory;
import app.transport.TransportFactoryBase;
import app.transport.TransportOptions;

import app.util.BluetoothUnsupportedException;
import app.util.ConnectionState;
import app.util.Logger;
import app.util.StringUtils;

import java.io.IOException;
import java.util.UUID;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**Factory for Bluetooth transports and server sockets. */
public class BluetoothSocketFactory implements TransportFactory {

    /** Tag for logging. */
    public static final String TAG = "TBluetoothSocketFactory";

    /** The name of the CalbeDor Bluetooth server socket service. */
    public static final String SERVICE_NAME = "Amazon CalbeDor";

    /** The name of the secure CalbeDor Bluetooth server socket service. */
    public static final String SECURE_SERVICE_NAME = SERVICE_NAME + " (Secure)";
    
    /** The UUID used for this service. */
    public static final UUID INSECURE_UUID = UUID.fromString("8ce255c0-211a-12e0-ac64-0800200c9a66");
    
    /** The Secure UUID used for this service. */
    public static final UUID SECURE_UUID = UUID.fromString("fa86d04e-afac-2dde-8a39-0800200c9a66");

    /** The BluetoothManager instance. */
    public BluetoothManager manager;

    /** The cached configuration. */
    public TransportConfig cachedConfig;

    /* (non-Javadoc)
     * @see TransportFactory#getTransportName()
     */
    @Override
    public String getTransportName() {
        return TRANSPORT_NAME;
    }

    /** 
     * Transport name for Bluetooth connections {@value}.
     * 
     * @see TransportFactory#getTransportName()
     */
    public static final String TRANSPORT_NAME = "bt";

    /**SocketFactory priority. */
    public static final int PRIORITY = 3;

    /**Framed Value: Bluetooth is not framed. */
    public static final boolean FRAMED = false;

    /** Are we already started. */
    public static boolean started = false;

    /** 
     * Constructor.
     * 
     * @param context The application context. Cannot be <code>null</code>.
     * @throws InstantiationException If the bluetooth manager cannot be created.
     */
    public BluetoothSocketFactory(Context context) throws InstantiationException {
        try {
            // The application context is used because the manager keeps it for registering
            // receivers and starting activities beyond any one screen.
            this.manager = new BluetoothManager(context.getApplicationContext());
        }
        catch ( BluetoothUnsupportedException e ) {
            Logger.warning(TAG, "Failed to load BT Manager", e);
            throw new InstantiationException("Failed to load BT manager");
        }
    }
    
    /** Bluetooth-based server transport for listening for client connecting to us. */
    public static class BluetoothServerTransport extends TServerTransport {

        /** Tag for logging. */
        public static String TAG = "SimpleBtServerSocket";
        
        /** The actual server socket for listening. */
        public BluetoothServerSocket serverSocket;
        
        /** Reference to the manager. */
        public final BluetoothManager manager;

        /** The name of the service. */
        public final String serviceName;

        /** The UUID to use. */
        public final UUID serviceUuid;

        /** Bluetooth-based server transport for listening for client connecting to us. 
         * 
         * @param manager The manager to get the adapter from.
         * @param serviceName The name of service.
         * @param serviceUuid The UUID to use for this service.
         * @param securityLevel The security level for this socket.
         * @throws TTransportException If the server socket cannot be created.
         */
        public BluetoothServerTransport(BluetoothManager manager, String serviceName, UUID serviceUuid, int securityLevel) throws TTransportException {
            this.manager = manager;
            manager.getAdapter();
            try {
                if(this.serverSocket == null) {
                    // Adapter calls are serialized on the manager monitor, the same lock held by
                    // start, stop and getLocalRoute.
                    synchronized(manager) {
                        this.serverSocket = listenRfcomm(manager.getAdapter(), serviceName, serviceUuid);
                    }
                }
            }
            catch ( IOException e ) {
                // The listening socket is created here rather than in listen(), so a failure
                // surfaces when the transport is constructed.
                throw new TTransportException("Failed to create BT service discovery socket", e);
            }
            this.serviceName = serviceName;
            this.serviceUuid = serviceUuid;
        }

        /* (non-Javadoc)
         * @see TServerTransport#listen()
         */
        @Override
        public void listen() throws TTransportException {
            // nothing to do; the server socket is created in the constructor
        }

        /* (non-Javadoc)
         * @see TServerTransport#acceptImpl()
         */
        @Override
        public TTransport acceptImpl() throws TTransportException {
            // The local copy keeps a concurrent close(), which nulls the field, from turning this
            // check into a NullPointerException. accept() blocks until a client connects or the
            // socket is closed.
            BluetoothServerSocket socketToAccept = serverSocket;
            if ( socketToAccept == null ) {
                throw new TTransportException(TTransportException.NOT_OPEN, "No underlying server socket.");
            }
            
            TTransport transport = null;
            try {
                BluetoothSocket socket = socketToAccept.accept();
                transport = new BufferedBluetoothTransport(socket);
                // the server socket is closed and re-created for each incoming connection
                socketToAccept.close();
                BluetoothServerSocket newSocket = null;
                try {
                    synchronized(manager) {
                        newSocket = listenRfcomm(manager.getAdapter(), serviceName, serviceUuid);  
                    }
                }
                finally {
                    synchronized(this) {
                        if (this.serverSocket == socketToAccept) {
                            this.serverSocket = newSocket;
                            newSocket = null;
                        }
                    }
                    if (newSocket != null) {
                        // close() ran meanwhile, so the new listener is not kept
                        newSocket.close();
                    }
                }
                return transport;
            }
            catch ( NullPointerException e ) {
                // A null field means close() or interrupt() ran. NOT_OPEN lets the server loop
                // tell shutdown apart from a real error.
                if ( this.serverSocket == null ) {
                    // the server socket has been closed
                    throw new TTransportException(TTransportException.NOT_OPEN, e);
                }

                throw new TTransportException(e);
            }
            catch ( IOException e ) {
                if ( transport != null ) {
                    transport.close();
                }
                if ( this.serverSocket == null ) {
                    // the server socket has been closed
                    throw new TTransportException(TTransportException.NOT_OPEN, e);
                }

                throw new TTransportException(e);
            }
            
        }

        /* (non-Javadoc)
         * @see TServerTransport#close()
         */
        @Override
        public void close() {
            // The field is cleared before closing, so an acceptImpl that is woken by the close
            // sees null and reports NOT_OPEN. A second call does nothing.
            BluetoothServerSocket socket;
            synchronized (this) {
                socket = serverSocket;
                serverSocket = null;
            }
            if (socket != null) {
                try {
                    socket.close();
                }
                catch (IOException e) {
                    Logger.warning(TAG, "Failed to close Bluetooth server socket", e);
                }
            }
        }
        
        /* (non-Javadoc)
         *@see TServerTransport#interrupt()
         */
        @Override
        public void interrupt() {
            // Closing the socket is what wakes a thread blocked in accept().
            close();
        }
    }

    private static BluetoothServerSocket listenRfcomm(BluetoothAdapter adapter, String serviceName, UUID serviceUuid)
                    throws IOException {
        // Only SECURE_UUID gets the authenticated, encrypted listener. Any other UUID listens
        // insecurely.
        if (SECURE_UUID.equals(serviceUuid)) {
            return adapter.listenUsingRfcommWithServiceRecord(serviceName, serviceUuid);
        }
        return adapter.listenUsingInsecureRfcommWithServiceRecord(serviceName, serviceUuid);
    }
    
    /**
     * Creates a client transport to the device at the address of the given route.
     *
     * @param adapter The Bluetooth adapter to use.
     * @param route The route of the target device.
     * @param securityLevel The security level for this socket.
     * @param serviceUuid The UUID of the service.
     * @return The unopened client transport, or <code>null</code> if the route has no address.
     * @throws TTransportException If no route is given or the client transport cannot be created.
     */
    public static TTransport createClientTransport(BluetoothAdapter adapter, Route route, UUID serviceUuid, int securityLevel)
                    throws TTransportException {
        // A null route throws, but an empty address returns null, so callers of createTransport
        // must handle a null result.
        if (route == null) {
            throw new TTransportException("Route not supported for this device");
        }
        String address = route.bluetoothAddress;
        if (StringUtils.isEmpty(address)) {
            // no address, no transport
            return null;
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address, and it is not
        // caught here.
        BluetoothDevice device = adapter.getRemoteDevice(address);
        return connectTransport(device, serviceUuid, securityLevel);
    }
    
    /**
     * Creates an unopened client transport to the given Bluetooth device.
     *
     * @param device The Bluetooth device to connect to.
     * @param uuid The UUID to use for connection.
     * @param securityLevel The security level for this socket.
     * @return The client transport.
     * @throws TTransportException If the socket cannot be created.
     */
    public static TTransport connectTransport(BluetoothDevice device, UUID uuid, int securityLevel)
                    throws TTransportException {
        BluetoothSocket socket;
        try {
            // The same UUID rule as listenRfcomm applies, so client and server agree on the mode
            // only when they use the same UUID.
            if (SECURE_UUID.equals(uuid)) {
                socket = device.createRfcommSocketToServiceRecord(uuid);
            }
            else {
                socket = device.createInsecureRfcommSocketToServiceRecord(uuid);
            }
        }
        catch (IOException e) {
            throw new TTransportException(e);
        }
        SocketTransport simpleTransport = new SocketTransport(socket);
        return simpleTransport;
    }
    
    /**
     * Creates an unopened client transport to the given Bluetooth device.
     *
     * @param device The Bluetooth device to connect to.
     * @param uuid The UUID to use for connection
     * @param securityLevel The security level for this socket.
     * @return The client transport.
     * @throws TTransportException If the socket cannot be created.
     */
    public static SocketTransport connectSocketTransport(BluetoothDevice device, UUID uuid, int securityLevel)
                    throws TTransportException {
        // The cast always holds, because connectTransport only ever returns a SocketTransport.
        return (SocketTransport) connectTransport(device, uuid, securityLevel);
    }

    /* (non-Javadoc)
     * @see TransportFactory#createServerTransport()
     */
    @Override
    public TServerTransport createServerTransport() throws TTransportException {
        // Secure and insecure listeners differ only in name and UUID. The UUID alone chooses the
        // RFCOMM mode.
        return new BluetoothServerTransport(this.manager, SERVICE_NAME, INSECURE_UUID, 0);
    }
    
    /* (non-Javadoc)
     * @see TransportFactory#createSecureServerTransport()
     */
    @Override
    public TServerTransport createSecureServerTransport() throws TTransportException {
        return new BluetoothServerTransport(this.manager, SECURE_SERVICE_NAME, SECURE_UUID, 0);
    }

    /* (non-Javadoc)
     * @see TransportFactory#createTransport(TransportOptions options)
     */
    @Override
    public TTransport createTransport(TransportOptions options) throws TTransportException {
        if ( options == null ) {
            throw new TTransportException("No transport options specified");
        }

        if ( options.getRoute() == null ) {
            throw new TTransportException("No connection info specified");
        }

        // no timeout support for bluetooth. ignore options.getTimeout()
        if ( options.getTimeout() != 0 ) {
            Logger.warning(TAG, "Attempting to set timeout on Bluetooth socket, ignored");
        }

        // May return null when the route has no Bluetooth address.
        TTransport transport = createClientTransport(this.manager.getAdapter(), options.getRoute(), INSECURE_UUID, options.getRoute().getInsecurePort());
        return transport;
    }
    
    /* (non-Javadoc)
     * @see TransportFactory#createSecureTransport(TransportOptions options)
     */
    @Override
    public TTransport createSecureTransport(TransportOptions options) throws TTransportException {
        if ( options == null ) {
            throw new TTransportException("No transport options specified");
        }

        if (options.getRoute() == null) {
            throw new TTransportException("No connection info specified");
        }

        // no timeout support for bluetooth. ignore options.getTimeout()
        if (options.getTimeout() != 0) {
            Logger.warning(TAG, "Attempting to set timeout on Bluetooth socket, ignored");
        }

        TTransport transport = createClientTransport(this.manager.getAdapter(), options.getRoute(), SECURE_UUID, options.getRoute().getSecurePort());
        return transport;
    }

    /* (non-Javadoc)
     * @see TransportFactory#routeToString(Route route)
     */
    @Override
    public String routeToString(Route route) {
        return null;
    }

    /* (non-Javadoc)
     * @see TransportFactory#getServerTransportInfo(TServerTransport serverTransport, boolean register)
     */
    @Override
    public String getServerTransportInfo(TServerTransport serverTransport, boolean register) throws TTransportException {
        throw new UnsupportedOperationException("Operation not yet implemented");
    }

    /* (non-Javadoc)
     * @see TransportFactory#routeFromTransport(String name, TTransport transport)
     */
    @Override
    public Route routeFromTransport(String name, TTransport transport) {
        return null;
    }

    /* (non-Javadoc)
     * @see TransportFactory#routeFromString(String name)
     */
    @Override
    public Route routeFromString(String name) throws TTransportException {
        throw new TTransportException("Operation not yet implemented");
    }

    /* (non-Javadoc)
     * @see TransportFactory#configureTransport(TTransport transport, TransportOptions options)
     */
    @Override
    public void configureTransport(TTransport transport, TransportOptions options) {
        // not needed for Bluetooth
    }

    /* (non-Javadoc)
     * @see TransportFactory#getTransportInfo(TTransport transport)
     */
    @Override
    public String getTransportInfo(TTransport transport) throws TTransportException {
        throw new TTransportException("Operation not yet implemented");
    }

    /* (non-Javadoc)
     * @see TransportFactory#isFramed()
     */
    @Override
    public boolean isFramed() {
        return FRAMED;
    }

    /* (non-Javadoc)
     * @see TransportFactory#getLocalRoute()
     */
    @Override
    public Route getLocalRoute() throws TTransportException {
        synchronized(this.manager) {
            BluetoothAdapter adapter = this.manager.getAdapter();
            // A disabled adapter, or one without an address, throws instead of returning an empty
            // route.
            if ((adapter == null) || (adapter.isEnabled() == false) || (adapter.getAddress() == null)) {
                throw new TTransportException("Route not available via this interface");
            }
            Route route = new Route();
                route.bluetoothAddress = adapter.getAddress();
            return route;
        }
    }

    /* (non-Javadoc)
     * @see TransportFactory#supportsSecure()
     */
    @Override
    public boolean supportsSecure() {
        return true;
    }
  
    /* (non-Javadoc)
     * @see TransportFactory#getConfig()
     */
    @Override
    public TransportConfig getConfig() {
        if ( this.cachedConfig == null ) {
            // Created once per factory. Priority 3 is what compareTo orders factories by.
            this.cachedConfig = new TransportConfig();
            this.cachedConfig.setPriority (PRIORITY);
        }
        return this.cachedConfig;
    }

    /* (non-Javadoc)
     * @see TransportFactory#isStarted()
     */
    @Override
    public boolean isStarted() {
        // started is static, so every instance shares it, and stop() on one clears it for all.
        return started;
    }

    /* (non-Javadoc)
     * @see TransportFactory#onConnectionStateChanged(ConnectionState connectionState)
     */
    @Override
    public void onConnectionStateChanged(ConnectionState connectionState) {
        // Repeated calls are harmless because register() and unregister() are both idempotent.
        if(connectionState.isConnected()) {
            start();
        }
        else {
            stop();
        }
    }

    /* (non-Javadoc)
     * Registers for Bluetooth events and marks the factory started if the adapter is usable.
     *
     * @see TransportFactory#start()
     */
    @Override
    public void start() {
        Logger.debug(TAG, "starting bluetooth factory");
        synchronized(this.manager) {
            // The receiver is registered even when the adapter is unusable, and started then stays
            // false.
            this.manager.register();

            BluetoothAdapter adapter = this.manager.getAdapter();
            // Checked only at start time. Later enable or disable broadcasts do not change
            // started.
            if ((adapter != null) && adapter.isEnabled() && (adapter.getAddress() != null)) {
            	started = true;
            }
        }
    }

    /* (non-Javadoc)
     * Unregisters from Bluetooth events and marks the factory stopped.
     * 
     * @see TransportFactory#stop()
     */
    @Override
    public void stop() {
        Logger.debug(TAG, "stopping bluetooth factory");
        synchronized(this.manager) {
            this.manager.unregister();
            started = false;
        }
    }

    /**
     * @return The bluetooth manager.
     */
    public BluetoothManager getManager() {
        synchronized(this.manager) {
            return this.manager;
        }
    }

    /* (non-Javadoc)
     * @see TransportFactoryBase#compareTo(TransportFactoryBase f)
     */
    @Override
    public int compareTo(TransportFactoryBase f) {
        // Orders factories by their TransportConfig, and so by priority.
        return this.getConfig().compareTo(f.getConfig());
    }    
}
