/*
 * Picks and builds Thrift transports for reaching a service on a device. It chooses between
 * internal factories and external channel factories, both looked up through the ServiceManager
 * singleton. createTransportAtLevel resolves ConnectionInfo from the registrar, or from the local
 * device. Bridge services then go to createBridgeTransport, and everything else goes to
 * createTransportForDevice, which creates an internal or external transport and wraps it in
 * StategisTransport or its secure variant. Server-side methods build and wrap server transports in
 * a similar way. When no channel is named, the first factory of a TreeSet is used, so the
 * factories' natural ordering decides which channel wins. The class holds no instance fields, only
 * constants and the singleton.
 */
package app.transport;

import app.annotation.NonNull;
import app.annotation.Nullable;
import app.core.ServiceManager;
import app.discovery2.AccessLevel;
import app.discovery2.ConnectionInfo;
import app.discovery2.Device;
import app.discovery2.DiscoveryService;
import app.discovery2.Route;
import app.discovery2.ServiceDescription2;
import app.discovery2.ServiceFlags;
import app.util.ConnectOptions;
import app.util.DeviceUtils;
import app.util.EnumBits;
import app.util.Logger;
import app.util.ServiceConnection2;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class TransportManager {

    /**
     * A factory is excluded only when its id is in the set; a null set excludes nothing, and getId
     * is not called in that case.
     */
    public static boolean isExcluded(TransportFactoryBase transportFactory, Set<String> exclusionTransports) {
        if (exclusionTransports != null && exclusionTransports.contains(transportFactory.getId())) {
            return true;
        }

        return false;
    }

    /**
     * Returns true only for an AuthTransport that reports itself authenticated. Any other type
     * returns false, and so does null, because instanceof fails on null.
     */
    public static boolean isAuthenticationTransport(TTransport transport) {
        Logger.info(TAG, "isAuthenticationFeatureTransport - transport:" + transport);

        if (transport instanceof AuthTransport && ((AuthTransport)transport).isAuthenticated())
            return true;
        
        return false;
    }

    public static final String TAG = "TTransportManager";
    
    // Transport IDs
    public static final String BINDER     = "binder";
    public static final String MEMORY     = "memory";
    public static final String HTTP       = "http";
    public static final String INET       = "inet";
    public static final String BT         = "bt";
    public static final String PROX       = "prox";
    public static final String CLOUD	   = "cloud";
    public static final String WFD	       = "wfd";
    public static final String UDP	       = "udp";
    public static final String DIAL	   = "dial";
    public static final String SSDP	   = "ssdp";
    public static final String MDNS	   = "mdns";
    public static final String BT_SECONDARY = "bt";
    public static final String TCOMM   = "tcomm";
    public static final String TCLOCAL = "tclocal";
    public static final String DIAL_SECONDARY = "dial";
    public static final String ICINET = "icinet";
    public static final String ICTCOMM = "ictcomm";
    public static final String SSDP_SECONDARY = "ssdp";

    /**
     * Selects the registrar call in createTransportAtLevel: API_LEVEL1 uses getConnectionInfo and
     * API_LEVEL2 uses getConnectionInfo2.
     */
    public enum ApiLevel {
        API_LEVEL1,
        API_LEVEL2
    }

    /**
     * Pairs a transport with the id of the factory that made it, plus an optional connection-info
     * string that only openChannelTransport fills. Failure results from createBridgeTransport and
     * createTransportForDevice carry a null transport, so callers check the transport field, not
     * just the object.
     */
    public static class ChannelTransport {
        public final TTransport transport;
        public final String channelId;
        public final String connectionInfo;
        
        public ChannelTransport(@NonNull TTransport transport,  @Nullable String channelId) {
            this(transport, channelId, null);
        }

        public ChannelTransport(
            @NonNull TTransport transport, 
            @Nullable String channelId, 
            @Nullable String connectionInfo) {
            this.transport = transport;
            this.channelId = channelId;
            this.connectionInfo = connectionInfo;
        }

        public String getChannelId() {
            return channelId;
        }
    }

    /**
     * Singleton Holder
     */
    public static class InstanceHolder {
        
        /**
         * Created when InstanceHolder is first initialised, which the JVM does once and
         * thread-safely, so every getInstance call returns this same object.
         */
        public static final TransportManager INSTANCE = new TransportManager();
        
        public static TransportManager getInstance() {
            return INSTANCE;
        }
    }

    
    /**
     * Singleton Instance
     */
    public static TransportManager getInstance() {
        return InstanceHolder.getInstance();
    }
    
    /**
     * Same as createTransportAtLevel with API_LEVEL1.
     */
    public ChannelTransport createTransport(@Nullable final Device targetDevice,
                                            @NonNull final ServiceDescription2 service,
                                            @Nullable final String channelId,
                                            @Nullable final String appId,
                                            final int timeout,
                                            @Nullable final ConnectOptions connectOptions,
                                            @Nullable final Set<String> excludedChannels)
            throws TTransportException {
        return createTransportAtLevel(targetDevice, service, channelId, appId, timeout, connectOptions, excludedChannels,
                ApiLevel.API_LEVEL1);
    }

    public ChannelTransport createTransportAtLevel(@Nullable final Device targetDevice,
            @NonNull final ServiceDescription2 service,
            @Nullable final String channelId,
            @Nullable final String appId,
            final int timeout,
            @Nullable final ConnectOptions connectOptions,
            @Nullable final Set<String> excludedChannels, 
            final ApiLevel level)
                    throws TTransportException {
        ConnectionInfo info = null;
        Device deviceToUse = targetDevice;
        ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> client = null;
        // Null or local targets skip the registrar. Local and remote both become the local device,
        // so createTransportForDevice later takes the internal path.
        if (isLocalDevice(targetDevice)) {
            info = new ConnectionInfo();
            info.remoteDevice = info.localDevice = DeviceUtils.getLocalDevice(true);
        } else {
            try {
                // One registrar client is opened for each call and closed in the finally block,
                // whether the lookup succeeded or threw.
                client = DeviceUtils.openRegistrarClient(true);
                DiscoveryService.Iface iface = client.getClient2();
                if (level == ApiLevel.API_LEVEL1) {
                    info = iface.getConnectionInfo(targetDevice.getUuid());
                } else if (level == ApiLevel.API_LEVEL2) {
                    info = iface.getConnectionInfo2(targetDevice.getUuid());
                }
            } catch (TException ex) {
                // A registrar failure does not abort the connection: a ConnectionInfo is assembled
                // from the local device and the caller's target, and the attempt continues.
                Logger.warn(TAG, "Exception when trying to get ConnectionInfo from Registrar. Using the default device passed in. Exception :" + ex.getMessage());
                info = new ConnectionInfo();
                info.localDevice = DeviceUtils.getLocalDevice(true);
                info.remoteDevice = targetDevice;
            } finally {
                if (client != null) {
                    client.close();
                }
            }

            // The registrar's copy of the remote device is preferred. It is replaced by the
            // caller's target when it is null, has no routes, or lacks a route for a requested
            // channel. Example: channelId "inet" with registrar routes only under "bt" means
            // targetDevice is used.
            Device remoteDevice = info.getRemoteDevice();
            deviceToUse = remoteDevice;
            if (remoteDevice == null || remoteDevice.getRouteCount() == 0 ||
                    (!StringUtils.isEmpty(channelId) && !remoteDevice.getRoutes().containsKey(channelId))) {
                info.setRemoteDevice(targetDevice);
                deviceToUse = targetDevice;
            }

            // A source route from the connect options is put into the remote device's route map
            // under channelId, replacing any route already there. This changes the Device object
            // that info holds, which may be the caller's own targetDevice.
            if (connectOptions != null && connectOptions.getSourceInfo() != null) {
                Device remote = info.getRemoteDevice();
                Route lan = connectOptions.getSourceInfo();
                remote.getRoutes().put(channelId, lan);
            }
        }
        
        // Bridge services need both the BRIDGE flag and PROTOCOL_BINARY access; they get an
        // internal transport bound to the device rather than a path chosen by
        // createTransportForDevice.
        if(isBridgeService(service)) {
            Logger.info(TAG, String.format("Get transport for bridge service %s", service.getName()));
            return createBridgeTransport(deviceToUse, service, timeout, excludedChannels);
        } else {
            int connTimeout = timeout;
            // Priority is 0 unless connect options supply one.
            int conPriority = 0;
            if(connectOptions != null) {
                conPriority = connectOptions.getPriority();
            }
            return createTransportForDevice(info, service, channelId, appId, connTimeout, conPriority, connectOptions, excludedChannels);
        }
    }

    /**
     * True when the route map has a non-null entry under the factory's id; remote must not be
     * null.
     */
    public final boolean hasChannelRoute(Device remote, TransportFactory channelFactory) {
        if (channelFactory == null) {
            return false;
        }
        return remote.getRoutes().get(channelFactory.getId()) != null;
    }
    
    public final boolean isBridgeService(@NonNull ServiceDescription2 service) {
        return EnumBits.containsFlag(service.getServiceFlags(), ServiceFlags.BRIDGE) &&
               EnumBits.containsFlag(service.getAccessLevel(), AccessLevel.PROTOCOL_BINARY);
    }
    
    /**
     * Null-safe: a null device or a zero route count returns false before the map is read.
     */
    public final boolean hasRouteFor(Device device, String channelId) {      
        return (device != null && device.getRouteCount() != 0 && device.getRoutes().containsKey(channelId));
    }
    
    public final boolean isLocalDevice(@Nullable Device device) {
        // A null device counts as local, so a missing target always leads to internal transports.
        return device == null || DeviceUtils.isLocalDevice(device);
    }
    
    public final boolean isUsableChannel(Device remote, TransportFactory channelFactory, Set<String>excludeChannels) {
        // Checks run in order: non-null, connected, not excluded, and a route for the factory's id
        // on the device.
        return channelFactory != null && channelFactory.isConnected() &&
               !isExcluded(channelFactory, excludeChannels) && hasChannelRoute(remote, channelFactory);
    }
    
    public final boolean isUsableFactory(InternalFactory internalFactory, Set<String> excludedTransports) {
        // Internal factories are checked for availability, not connection, and need no device
        // route.
        return internalFactory != null && internalFactory.isAvailable() &&
               !isExcluded(internalFactory, excludedTransports);
    }
    
    public final boolean needsWrapping(@NonNull TTransport transport) {
        // BaseTransport and CacheTransport are treated as already wrapped; anything else gets a
        // StategisTransport layer in createTransportForDevice.
        return !((transport instanceof BaseTransport) || (transport instanceof CacheTransport));
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Transport Config
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Applies Transport Options to the transport
     * @param transport the Transport object
     * @param channelId the channel associated with the transport
     * @param options the options pertaining to the transport
     */
    public void applyOptions(TTransport transport, String channelId, TransportOptions options) {
        // Options go to the raw transport inside a BaseTransport wrapper. The factory is looked up
        // by channelId on each call and used without a null check, so one must be registered for
        // that id.
        if (transport instanceof BaseTransport) {
            BaseTransport _transport = (BaseTransport) transport;
            getChannelFactory(channelId).applyOptions(_transport.getInnerTransport(), options);
        } else {
            getChannelFactory(channelId).applyOptions(transport, options);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Utils
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Helper utility to return a list of Transport Factories that are available;
     * @param channels the initial list of channels
     * @return the list of channel factories that are available,
     * or {@code null} if the initial list is empty
     */
    public final ArrayList<TransportFactoryBase> filterConnected(Collection<?> channels) {
        // Returns null for an empty input, but an empty list when the input has items and none is
        // available. Elements are cast to TransportFactoryBase, so any other element type throws
        // ClassCastException in the loop.
        ArrayList<TransportFactoryBase> connChannels = new ArrayList<TransportFactoryBase>(channels.size());
        if (channels.size() > 0) {
            for (TransportFactoryBase channel : (Collection<TransportFactoryBase>)channels) {
                if (channel.isAvailable()) {
                    connChannels.add(channel);
                }
            }
            return connChannels;
        }

        return null;
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Associated Transports
    ///////////////////////////////////////////////////////////////////////////
    @Nullable
    public final String getAssociatedId(@Nullable ConnectOptions connectOptions) {
        // Null when options are null or disabled, or when no external factory's config matches the
        // filter built from the options.
        String assocId  = null;
        if (connectOptions != null && connectOptions.isEnabled()) {
            TransportFactoryBase associatedFactory = findAssociatedChannel(connectOptions.buildRequest());
            Logger.info(TAG, "AssociatedFactory obtained :" + associatedFactory);
            assocId = associatedFactory != null ? associatedFactory.getId() : null;
            Logger.debug(TAG, "Associated Id obtained :" + assocId, null);
        }

        return assocId;
    }
    ///////////////////////////////////////////////////////////////////////////
    //  Routes / Discovered Transports
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Obtains a Transport Factory that can be used to create a transport to a particular device.
     * @param targetDevice the device to connect to
     * @param channelId the channel id of the associated transport through which the connection is to be made
     * @return a suitable Transport Factory to create a transport object, or {@code null}
     */
    public TransportFactory findChannel(Device targetDevice,
                                        String channelId,
                                        Set<String> excludedChannels) {
        // A non-empty channelId goes straight to findExternalChannel, which checks neither
        // excludedChannels nor whether the factory is connected.
        if (targetDevice == null) {
            return null;
        }

        if (!StringUtils.isEmpty(channelId)) {
            return findExternalChannel(targetDevice, channelId);
        }

        //No channel is specified by the user. We find the correct channel.
        TransportFactory channelFactory = null;
        // With no channel named, the first usable factory in TreeSet order wins, so the factories'
        // compareTo decides the channel; an empty set leaves null.
        Set<TransportFactory> channels = getExternalChannels(targetDevice,excludedChannels);
        if(channels.iterator().hasNext()) {
            channelFactory = channels.iterator().next();
        }

        return channelFactory;
    }

    public TransportFactory findExternalChannel(Device device, String channelId) {
        // Check that the user has a valid 'channelId'
        if (!StringUtils.isEmpty(channelId) && hasRouteFor(device, channelId)) {
            // A valid 'channelId' is given and there is a route related to the device
            Logger.info(TAG, "Getting external transport for channel:" + channelId);
            return getManager().getExternalFactory(channelId);
        }
        return null;
    }
    
    public TransportFactory[] getConnectedChannels() {
        // Yields null when no external factories exist, or an empty array when some exist but none
        // is available.
        Collection<TransportFactory> channels = (Collection<TransportFactory>)getManager().getExternalFactories();
        ArrayList<TransportFactoryBase> connChannels = filterConnected(channels);
        TransportFactory[] outChannels = null;
        if (connChannels != null) {
            outChannels = new TransportFactory[connChannels.size()];
            connChannels.toArray(outChannels);
        }
        
        return outChannels;
    }
    
    /**
     * A missing factory throws; isSecure chooses the factory's secure server creation over the
     * plain one.
     */
    public final TServerTransport getServerTransport(String channelId, boolean isSecure) throws TTransportException {
        TServerTransport serverTransport = null;
        TransportFactory channel = getChannelFactory(channelId);
        if (channel != null) {
            if (isSecure) {
                serverTransport = channel.createSecureServerTransport();
            } else {
                serverTransport = channel.createServerTransport();
            }
        } else {
            throw new TTransportException("Failed to get external communication factory for channel: " + channelId);
        }
        
        return serverTransport;
    }
    
    /**
     * Returns the external transport factory for a channel.
     * @param channelId the channel id obtained from the service description
     * @return the transport factory corresponding to the given id, or null if
     * no such factory exists
     */
    public TransportFactory getChannelFactory(String channelId) {
        return getManager().getExternalFactory(channelId);
    }
    
    /**
     * Creates a named server transport for external services
     * @param channelId the channel associated with the service description.
     * @return an initialized server TTransport.
     * @throws TTransportException
     */
    public final TServerTransport createServerTransport(String channelId, boolean isSecure) 
            throws TTransportException {
        TServerTransport baseTransport = getServerTransport(channelId, isSecure);
        
        // The factory's create methods may return null, so this second check is separate from the
        // missing-factory check in getServerTransport.
        if (baseTransport == null) {
            throw new TTransportException("Failed to get delegate external server transport for channel: " + channelId);
        }
        
        // Secure server transports require SecureTransportService; when it is absent this throws
        // instead of falling back to a NamedServerTransport.
        if (isSecure) {
            ServiceManager serviceMgr = getManager(); 
            if (!serviceMgr.hasService(SecureTransportService.class)) {
                throw new TTransportException("Failed to get the external server transport");
            }
            return serviceMgr.getService(SecureTransportService.class).wrapTransport(baseTransport, null, channelId, false, false);
        }
        
        return new NamedServerTransport(baseTransport, channelId);
    }
    
    public ChannelTransport createExternalTransport(Device device,
                                                    String channelId,
                                                    int timeout,
                                                    int priority,
                                                    boolean checkSecurity,
                                                    Set<String> excludeChannels)
            throws TTransportException {
        // Every failure here returns null without throwing: no device or routes, no usable
        // factory, or no route for the chosen factory. createTransportForDevice turns that null
        // into a ChannelTransport whose transport is null.
        if (device == null || device.getRouteCount() == 0) {
            Logger.warn(TAG, "Unable to get external transport, device or routes is null, channel=" + channelId);
            return null;
        }

        TTransport transport = null;
        TransportFactory channelFactory = findChannel(device, channelId, excludeChannels);
        if (channelFactory == null) {
            Logger.warn(TAG, "Unable to get external transport, channel factory is null, channel=" + channelId);
            return null;
        }

        // The route is read under the chosen factory's id, which can differ from channelId when
        // channelId was empty and findChannel picked the factory.
        Route route = device.getRoutes().get(channelFactory.getId());
        if (route == null) {
            Logger.warn(TAG, "Unable to get external transport, route info null, channel=" + channelId);
            return null;
        }

        // checkSecurity selects createChannelTransport over createTransport. Both receive the same
        // options, with negative timeout and priority clamped to 0 (timeout -1 becomes 0, 3000
        // stays 3000).
        if(checkSecurity) {
            TransportOptions.Builder builder = new TransportOptions.Builder();
            builder.route = route;
            builder.timeout = timeout<0?0:timeout;
            builder.priority = priority<0?0:priority;
            transport = channelFactory.createChannelTransport(new TransportOptions(builder));
        }
        else {
                TransportOptions.Builder builder = new TransportOptions.Builder();
                builder.route = route;
                builder.timeout = timeout<0?0:timeout;
                builder.priority = priority<0?0:priority;
                transport = channelFactory.createTransport(new TransportOptions(builder));
        }

        // The recorded channel id is the factory's id, not the channelId passed in.
        return new ChannelTransport(transport, channelFactory.getId());
    }

    /**
     * Returns the lowest external factory in TreeSet order whose config matches the filter. Null
     * entries and factories without config are skipped, and factories that compare equal collapse
     * to one set entry.
     */
    public final TransportFactory findAssociatedChannel(TransportConfig.Filter filter) {

        if(filter == null) {
            Logger.verbose(TAG, "Filter is null");
            return null;
        }

        TreeSet<TransportFactory> ordered =
                new TreeSet<TransportFactory>();
        for (TransportFactory channel : getManager().getExternalFactories()) {
            Logger.verbose(TAG, "Looking at channel :" + (channel!= null ? channel.getId() : "No id"));
            if ((channel != null) && (channel.getConfig() != null) && channel.getConfig().matches(filter)) {
                ordered.add(channel);
            }
        }
        Logger.info(TAG, "Associated channels size=" + ordered.size());

        if(ordered.size() > 0) {
            return ordered.iterator().next();
        }

        return null;
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Local Channels
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Obtains an internal transport factory
     * @param channelId the id of the channel that the {@link InternalFactory}
     * must be able to handle
     * @return the matching internal factory
     */
    public InternalFactory getInternalFactory(String channelId) {
        // Passing a null service makes the lookup depend on channelId alone.
        return getManager().getInternalFactory(null, channelId);
    }

    public InternalFactory findInternalFactory(ServiceDescription2 service,
                                               String channelId,
                                               Set<String> excludeChannels) {
        // First tries the named channel, or the default device id when the name is empty; failing
        // that, it takes the first available, non-excluded factory in TreeSet order.
        InternalFactory internalFactory = getInternalChannel(service, channelId);
        if (internalFactory != null) {
            return internalFactory;
        }

        //The service doesn't have a channel associated with it. We find the list of valid channels by default
        Set<InternalFactory> channels = getInternalChannels(excludeChannels);
        if(channels.iterator().hasNext()) {
            internalFactory = channels.iterator().next();
        }

        return internalFactory;
    }
    
    /**
     * Gets the Thrift Channel object given by the Service Description
     * 
     * @param service the descriptor of the service
     * @param channelId the ID of the intended channel
     * @return, if exists, the Thrift Channel object specified
     */
    public InternalFactory getInternalChannel(ServiceDescription2 service, String channelId) {
        String targetChannel = channelId;
        // An empty channelId is replaced by the ServiceManager's device id, which is then used as
        // the channel key for the lookup.
        if (StringUtils.isEmpty(channelId)) {
            targetChannel = getDefaultDeviceId();
        }
        
        return getManager().getInternalFactory(service, targetChannel);
    }
    
    public InternalFactory[] getInternalFactories() {
        // Same null versus empty-array results as getConnectedChannels.
        Collection<InternalFactory> channels = (Collection<InternalFactory>)getManager().getInternalFactories();
        ArrayList<TransportFactoryBase> connChannels = filterConnected(channels);
        InternalFactory[] outChannels = null;
        if (connChannels != null) {
            outChannels = new InternalFactory[connChannels.size()];
            connChannels.toArray(outChannels);
        }
        
        return outChannels;
    }

    /**
     * Creates a named server transport for internal services
     * @return an initialized server TTransport.
     * @throws TTransportException
     */
    public TServerTransport createInternalServerTransport(ServiceDescription2 service, 
            InternalFactory channel, int timeout) throws TTransportException {
        int actualTimeout = timeout;
        TServerTransport transport = null;
        // The server flag selects a local server transport; only the remote branch can add a
        // BridgeServerTransport. Negative timeouts are clamped to 0 in both branches.
        if (DeviceUtils.hasServerFlag(service.serverFlags)) {
            if (timeout < 0) {
                actualTimeout = 0;
            }
            transport = channel.createLocalServerTransport(service.uuid, actualTimeout);
        } else {
            if (timeout < 0) {
                actualTimeout = 0;
            }
            transport = channel.createRemoteServerTransport(service.uuid, actualTimeout);
            if(isBridgeService(service)) {
                transport = new BridgeServerTransport(transport);
            }
        }
                
        // NativeServerTransport and LocalServerTransport are returned unwrapped. Any other
        // transport, including a bridge wrapper, is wrapped by the secure service when the
        // connection flag is set, and otherwise named with the channel id.
        if (!((transport instanceof NativeServerTransport) || 
                (transport instanceof LocalServerTransport))) {
            if (DeviceUtils.hasConnectionFlag(service.getConnectionFlags())) {
                SecureTransportService stransSrv = null;
                ServiceManager serviceMgr = getManager(); 
                if (serviceMgr.hasService(SecureTransportService.class)) {
                    stransSrv = serviceMgr.getService(SecureTransportService.class);
                } else {
                    // A service that needs a secure connection fails here rather than falling back
                    // to a plain NamedServerTransport.
                    throw new TTransportException("Secure Transport not supported");
                }
                transport = stransSrv.wrapTransport(transport, null, channel.getId(), true, true);
            } else {
                transport = new NamedServerTransport(transport, channel.getId(), true, true);
            }
        }
        
        return transport;
    }
    
    public ChannelTransport createInternalTransport(ServiceDescription2 service,
                                                    String channelId,
                                                    int timeout,
                                                    Set<String> excludeChannels)
            throws TTransportException {
        TTransport transport = null;
        ChannelTransport channelTransport = null;
        // No internal factory gives null rather than an exception.
        InternalFactory channelFactory = findInternalFactory(service, channelId, excludeChannels);
        if (channelFactory == null) {
            Logger.warn(TAG, "Unable to get internal transport, channel factory is null");
            return null;
        }
        
        // The server flag in the connection flags chooses local or remote creation. Both are keyed
        // by service name, with a negative timeout clamped to 0.
        if (DeviceUtils.hasServerFlag(service.getConnectionFlags())) {
            // Local transport
            transport = channelFactory.createLocalTransport(service.getName(), timeout<0?0:timeout);
        } else {
            // Remote service
            transport = channelFactory.createRemoteTransport(service.getName(), timeout<0?0:timeout);
        }

        channelTransport = new ChannelTransport(transport, channelFactory.getId());

        return channelTransport;
    }

    /**
     * Builds a transport with no route, timeout 0 and priority 0, opens it, then requires
     * connection info from the factory. The result always carries an open transport with its info,
     * or the call throws.
     */
    public ChannelTransport openChannelTransport(String channelId) throws TTransportException {
        TransportFactory channelFactory = ServiceManager.getInstance().getExternalFactory(channelId);
        if (channelFactory == null) {
            throw new TTransportException("Could not find factory for channel :" + channelId);
        }

        TransportOptions.Builder builder = new TransportOptions.Builder();
        builder.timeout = 0;
        builder.priority = 0;
        TTransport transport = channelFactory.createTransport(new TransportOptions(builder));
        if(transport == null) {
            throw new TTransportException("Could not create transport for channel :" + channelId);
        }
        transport.open();

        String connInfo = null;
        try {
            connInfo = channelFactory.getConnectionInfo(transport);
        } finally {
            // This finally block closes the opened transport both when getConnectionInfo throws
            // (the exception then propagates) and when it returns null (the check below then
            // throws).
            if (connInfo == null) {
                transport.close();
            }
        }
        if(connInfo == null) {
            throw new TTransportException("Could not create connection info for channel :" + channelId);
        }

        return new ChannelTransport(transport, channelId, connInfo);
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Miscellaneous Helper methods
    ///////////////////////////////////////////////////////////////////////////
    
    public Set<TransportFactory> getExternalChannels(Device remote, Set<String> excludeTransports) {

        TreeSet<TransportFactory> channels =
                new TreeSet<TransportFactory>();
        // Candidates come from the device's route keys rather than from all registered factories,
        // so only channels the device advertises are tried; a null or route-less device yields an
        // empty set.
        if (remote != null && remote.getRouteCount() != 0) {
            Set<String> channelIds = remote.getRoutes().keySet();
            for (String channelId : channelIds) {
                TransportFactory channelFactory = getManager().getExternalFactory(channelId);
                Logger.info(TAG, "Getting external transport for channel:" + channelId +
                        ": Channel connected? :" + (channelFactory == null ? false : channelFactory.isConnected()) +
                        ": ext channel :" + channelFactory);
                if (isUsableChannel(remote, channelFactory, excludeTransports)) {
                    channels.add(channelFactory);
                }
            }
        }
        
        return channels;
    }
    
    public Set<InternalFactory> getInternalChannels(Set<String> excludeTransports) {
        TreeSet<InternalFactory> channels =
                new TreeSet<InternalFactory>();
      
        // Unlike getExternalChannels, every registered internal factory is a candidate, with no
        // device route involved.
        for(InternalFactory channelFactory : getManager().getInternalFactories()) {
            if (isUsableFactory(channelFactory, excludeTransports)) {
                channels.add(channelFactory);
            }
        }

        return channels;
    }

    public ServiceManager getManager() {
        // Every factory and service lookup goes through the ServiceManager singleton on each call;
        // nothing is cached here.
        return ServiceManager.getInstance();
    }

    public final String getDefaultDeviceId() {
        return getManager().getDeviceId();
    }
    
    public TTransport createRouteTransport(String channelId, String deviceId) throws TTransportException {
        TTransport transport = null;
        TransportFactory channelFactory = ServiceManager.getInstance().getExternalFactory(channelId);
        if(channelFactory == null) {
            throw new TTransportException("Could not find factory for channel :" + channelId);
        }
        // The route comes from the factory's own lookup for deviceId and is passed on even if
        // null. The transport is returned unopened, unlike in openChannelTransport.
        Route route = channelFactory.getRouteForDevice(deviceId);
        Logger.info(TAG, "Route obtained from channel :" + channelId + " is :" + route);
        TransportOptions.Builder builder = new TransportOptions.Builder();
        builder.route = route;
        builder.timeout = 0;
        builder.priority = 0;
        transport = channelFactory.createTransport(new TransportOptions(builder));
        if(transport == null) {
            throw new TTransportException("Could not create transport for channel :" + channelId);
        }            

        return transport;
    }    
    public final ChannelTransport createBridgeTransport(Device deviceToUse, ServiceDescription2 service, int timeout, Set<String> excludeChannels) throws TTransportException {
        // A null channelId makes findInternalFactory try the default device id first. The result
        // is wrapped in a DeviceBoundTransport for deviceToUse; with no internal factory, every
        // field of the result is null.
        ChannelTransport chTrans = createInternalTransport(service, null, timeout, excludeChannels);
        
        if(chTrans != null) {
            TTransport trans = new DeviceBoundTransport(chTrans.transport, deviceToUse, false);
            return new ChannelTransport(trans, chTrans.channelId, null);
        }
        return new ChannelTransport(null, null, null);
    }
    
    @Nullable
    public final ChannelTransport createTransportForDevice(@Nullable ConnectionInfo info, @NonNull ServiceDescription2 service,
                                                      @Nullable String channelId,
                                                      @Nullable String appId,
                                                      int timeout, int priority, @Nullable ConnectOptions connectOptions, @Nullable Set<String> excludeChannels) throws TTransportException {
        boolean secure = false;
        ChannelTransport connectionTrans = null;
        String assocId = null;
        // info is dereferenced at once, so callers must pass a non-null ConnectionInfo.
        Device remoteDevice = info.getRemoteDevice();
        boolean local = isLocalDevice(remoteDevice);
        // Local remotes use internal transports, leaving secure false and assocId null, so they
        // never get the secure wrapper.
        if (local) {
            Logger.info(TAG, String.format("Get transport for local device %s", service.getName()));
            connectionTrans = createInternalTransport(service, channelId, timeout, excludeChannels);
        } else {
            Logger.info(TAG, String.format("Get transport for remote device %s", service.getName() + "; channel:" + channelId));
            // The connection flag both selects createChannelTransport below and later picks the
            // secure StategisTransport.
            secure = DeviceUtils.hasConnectionFlag(service.getConnectionFlags());
            connectionTrans = createExternalTransport(remoteDevice, channelId,
                                                      timeout, priority, secure, excludeChannels);
            // The associated channel is looked up only once an external transport exists.
            if(connectionTrans != null)
                assocId = getAssociatedId(connectOptions);
        }

        if (connectionTrans == null) {
            // Failure keeps the requested channelId with a null transport.
            return new ChannelTransport(null, channelId, null);
        }
        
        // Looked up by the channel actually used. For internal transports, this external lookup
        // may find nothing, which leaves routeId null.
        TransportFactory factory = getManager().getExternalFactory(connectionTrans.channelId);
        Device localDevice = info.getLocalDevice();
        String routeId = null;
        
        // routeId is derived from the local device's own route on the same channel, not from the
        // remote's route.
        if (factory != null && localDevice != null && localDevice.getRouteCount() > 0
                && localDevice.getRoutes().containsKey(connectionTrans.channelId)) {
                routeId = factory.getRouteId(localDevice.getRoutes().get(connectionTrans.channelId));
        }
        
        TTransport baseTrans = connectionTrans.transport;
        // Both wrapper paths read localDevice.getDeviceName, so the local device must be non-null
        // whenever wrapping happens.
        if (needsWrapping(baseTrans)) {
            
            ServiceDescription2 descr = service;
            
            StategisTransport trans;
            // The secure wrapper is used only when the service is registered and the connection
            // needs security; otherwise the plain StategisTransport is built with identical
            // arguments.
            if (ServiceManager.getInstance().hasService(SecureTransportService.class) && secure) {
                trans = ServiceManager.getInstance().getService(SecureTransportService.class).createSecureTransport(baseTrans, assocId, descr, localDevice, remoteDevice,
                        connectionTrans.channelId, appId, info.getProtocol(), info.getConnectionId(),
                        routeId, localDevice.getDeviceName(), DeviceUtils.getDeviceType(localDevice));
            } else {
                trans = new StategisTransport(baseTrans, assocId, descr, localDevice, remoteDevice,
                        connectionTrans.channelId, appId, info.getProtocol(), info.getConnectionId(),
                        routeId, localDevice.getDeviceName(), DeviceUtils.getDeviceType(localDevice));
            }
            // Connect options marked local flag the wrapped transport as an app connection.
            if (connectOptions != null && connectOptions.isLocal()) {
                trans.setAppConnection(true);
            }

            baseTrans = trans;
        }

        // The connection-info slot is always null here; only openChannelTransport fills it.
        return new ChannelTransport(baseTrans, connectionTrans.channelId, null);
    }
    
}
