package app.connection;

import app.annotation.AnnotationHolder.NamedValue;
import app.annotation.MethodOrParamMarker;
import app.annotation.MethodOrParamTag;
import app.core.ServiceManager;
import app.discovery2.Device;
import app.discovery2.Route;
import app.discovery2.SecurityLevel;
import app.discovery2.ServiceDescription2;
import app.endpoint.ConnectionRegistry;
import app.exceptions.AuthException;
import app.exceptions.RetryException;
import app.lifecycle.EndpointCodec;
import app.protocol.ProtocolException;
import app.transport.CacheTransport;
import app.transport.TokenTransport;
import app.transport.TransportFactory;
import app.transport.TransportManager;
import app.transport.TransportOptions;
import app.transport.WhisperLinkTransport;
import app.util.ConnectOptions;
import app.util.DeviceUtil;
import app.util.Logger;
import app.util.Logger.Metrics.MetricType;
import app.util.Logger.Metrics.MetricsSession;
import app.util.StringUtils;
import app.util.ThreadUtils;
import app.util.WhisperLinkUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * A connection to a remote service endpoint. Connections are
 * specialized by the Thrift API type that is used on the connection, which is
 * done because different Thrift types have different APIs even though they
 * use the same underlying protocols.
 *
 * @param <T> Thrift API type of the client that connects on the connection
 */
public class ThriftConnection<T> {

    /**
     * Connection event
     */
    public enum ConnectionEvent {
        AUTHENTICATION_LOST
    }

    /**
     * ConnectionHandler
     */
    public interface ConnectionHandler<T> {

        /**
         * Invoked when connection is successfully established
         *
         * @param client thrift client
         * @throws ProtocolException on unexpected errors
         */
        void onSuccess(T client) throws ProtocolException;

        /**
         * Invoked on errors
         *
         * @param errorCode error code
         * @throws ProtocolException on unexpected errors
         */
        void onError(int errorCode) throws ProtocolException;
    }

    public static final String TAG = "ConnectionV2";

    /**
     * The number of connect attempts one channel gets before checkRetry gives up.
     */
    public static final int MAX_ATTEMPTS_PER_CHANNEL = 2;

    public static final String SOCKET_TIMEOUT_MESSAGE = "SocketTimeoutException";

    public static final String CONNECTION_REFUSED_MESSAGE = "Connection refused";

    /**
     * Evaluates to -1.
     */
    public static final int NO_IDLE_TIMEOUT = Integer.parseInt("-1");

    /**
     * isUnreachableError matches these as substrings of exception messages.
     */
    public static final String[] UNREACHABLE_ERRORS = {"ETIMEDOUT", "EHOSTUNREACH", "ECONNREFUSED"};

    // The current connected client; may be null
    public @NamedValue("this")
    T client;

    // The client interface used for this connection
    public Class<T> clientClass;

    public @NamedValue("this")
    TServiceClientFactory<? extends TServiceClient> clientFactory;

    public @NamedValue("this")
    Device device;

    public @NamedValue("this")
    ServiceDescription2 description;

    // Channels to try when the options request filtered channels.
    public List<String> filteredChannels;

    // Temporary object to hold a serviceName from description(or callback service name for callback connection)
    public String serviceName;

    // Metrics session used for connection metrics.
    public MetricsSession metricsSession;

    public boolean metricsEnabled;

    // Contains the current connected local transport if a
    // connectInternal succeeds; may be null
    public @NamedValue("this")
    TTransport transport;

    public @NamedValue("this")
    String channelName;

    public volatile long lastUsedTime;

    public volatile boolean keepAlive = false;

    public int channelPriority = -1;

    public int idleTimeout;

    public EndpointCodec listener;

    public @NamedValue("this")
    String supportedProtocol;

    // Options for underlying channel. They need to be preserved across connection retry.
    public ConnectOptions channelOptions;

    public int channelSetting;

    // Whether to close the connection on lost authentication
    public boolean closeOnAuthLost = false;

    public int port;


    public @NamedValue("this")
    T protocolClient;

    /**
     * Creates a new connection for the given service instance.
     *
     * @param device       device that hosts the service
     * @param description  description of the service to connect to
     * @param clientClass  interface of the thrift client to use for the connection
     * @param listener     listener for this connection
     */
    public ThriftConnection(@MethodOrParamMarker Device device,
                            @MethodOrParamMarker ServiceDescription2 description,
                            @MethodOrParamMarker Class<T> clientClass,
                            List<String> filteredTransports,
                            EndpointCodec listener) {
        // By default, metrics is enabled.
        this(device, description, clientClass, filteredTransports, listener, true);
    }

    public ThriftConnection(@MethodOrParamMarker Device device,
                            @MethodOrParamMarker ServiceDescription2 description,
                            @MethodOrParamMarker Class<T> clientClass,
                            List<String> filteredTransports,
                            EndpointCodec listener,
                            boolean metricsEnabled) {
        // These are checked here because initialize dereferences description and builds the client
        // factory from clientClass.
        if (device == null) {
            throw new IllegalArgumentException("Input Device is null");
        }
        if (description == null) {
            throw new IllegalArgumentException("Input Description is null");
        }
        if (clientClass == null) {
            throw new IllegalArgumentException("Input client interface is null");
        }

        initialize(device, description, clientClass, filteredTransports, listener, metricsEnabled);
    }

    public static void invokeConnect(ThriftConnection connection,
                                     ConnectionHandler handler,
                                     String channel,
                                     boolean performRetry,
                                     String supportedChannel,
                                     int port)
            throws ProtocolException {
        connection.connectAndReport(handler, channel, performRetry, supportedChannel, port);
    }

    /**
     * Returns the listener passed at construction.
     */
    public EndpointCodec getListener() {
        return listener;
    }

    public synchronized TServiceClientFactory<? extends TServiceClient> getClientFactory() {
        return clientFactory;
    }

    /**
     * Example: for "a, b" with supportedProtocol "a", this returns "b" if isValidChannel accepts
     * it. Empty input, or a list with nothing valid except the current protocol, gives null.
     */
    public final String selectProtocol(String supportedProtocols) {
        if (StringUtils.isEmpty(supportedProtocols)) {
            return null;
        }
        String[] headerList = supportedProtocols.split(",");
        for (String header : headerList) {
            String channel = header.trim();
            if (isValidChannel(channel) && !channel.equals(supportedProtocol)) {
                return channel;
            }
        }
        return null;
    }

    public int getResponseCode(WhisperLinkTransport transport) {
        // A result of -1 means no code could be read. handleConnectError treats it as a plain
        // connection failure.
        int errorCode = -1;
        try {
            errorCode = transport.getResponseCode();
            Logger.debug(TAG, "Error code obtained from response :" + errorCode);
        } catch (TTransportException e) {
            Logger.debug(TAG, "ErrorType: " + e.getType() + " " + e);
        }
        if (errorCode == -1) {
            Logger.error(TAG, "Could not get response code for "
                    + "connection failure to :" + description + ": on device :"
                    + WhisperLinkUtil.describeDevice(device));
        }
        return errorCode;
    }

    public TransportManager getTransportFactory() {
        return TransportManager.InstanceHolder.getInstance();
    }

    public final TTransport createTransport(ConnectionParams params,
                                            String chosenChannel,
                                            int port,
                                            Set<String> filteredTransports)
            throws TTransportException {
        TransportManager transportFactory = getTransportFactory();
        TransportManager.ChannelTransport channelTransport =
                transportFactory.createTransportAtLevel(
                        params.getDevice(), params.getDescription(), params.getChannel(),
                        chosenChannel, port,
                        params.getOptions(), filteredTransports,
                        TransportManager.ApiLevel.API_LEVEL2);
        // channelName records the channel actually chosen. Metric names, failover exclusion and
        // connectDirect all read it.
        channelName = channelTransport.channelId;
        return channelTransport.transport;
    }

    /**
     * Obtains a TWpTransport transport appropriate for WhisperLink.
     *
     * @throws IllegalArgumentException If a transport isn't the right type
     *     (no TWpWhisperLink transport available)
     * @return A transport that can be used to communicate with a device
     */
    public synchronized WhisperLinkTransport getWhisperTransport() {
        // A null transport or any other type throws.
        if (transport instanceof WhisperLinkTransport) {
            return (WhisperLinkTransport) transport;
        } else {
            throw new IllegalArgumentException("Invalid tranport class in getWhisperLinkTransport");
        }
    }

    public synchronized void touch() {
        lastUsedTime = System.currentTimeMillis();
    }

    public synchronized boolean isReusable() {
        // An idle timeout of -1 marks a connection that is neither reused nor idle-closed. Having
        // no options counts as reusable.
        return (channelOptions == null || channelOptions.getIdleTimeout() != NO_IDLE_TIMEOUT);
    }

    public final boolean isNotBlank(String arg) {
        return !StringUtils.isEmpty(arg);
    }

    public final void initialize(@MethodOrParamTag Device device,
                                 @MethodOrParamMarker ServiceDescription2 description,
                                 @MethodOrParamMarker Class<T> clientClass,
                                 List<String> filteredTransports,
                                 EndpointCodec listener,
                                 boolean enableMetric) {
        this.client = null;
        this.transport = null;
        this.clientClass = clientClass;
        clientFactory = ClientProxyFactory.newClientFactory(clientClass);
        // The local device is stored as null, and the rest of the class treats a null device as
        // local.
        this.device = (device == null || WhisperLinkUtil.isLocalDevice(device)) ? null : device;
        this.description = description;
        // Services whose security bits include authentication are closed when authentication is
        // lost (see onEvent).
        this.closeOnAuthLost = (description.getSecurity() & SecurityLevel.AUTHENTICATION.getValue()) != 0;

        // The list is copied, so reordering in connectWithFilter leaves the caller's list alone.
        // An empty list is stored as null.
        this.filteredChannels = (filteredTransports == null || filteredTransports.isEmpty()) ?
                null : new ArrayList<>(filteredTransports);
        // Callback connections report metrics under the app id instead of the description's sid.
        this.serviceName = WhisperLinkUtil.isCallbackService(description) ?
                ServiceManager.getInstance().getAppId() : description.getSid();
        this.listener = listener;
        this.metricsSession = Logger.createMetricsSession();
        this.metricsEnabled = enableMetric;
    }

    /*
     * Checks whether the exception is a refused connection of a callback service
     * on the local device.
     */
    public boolean isConnectionRefused(Exception e) {
        if (e instanceof TTransportException) {
            TTransportException transportException = (TTransportException) e;
            String exceptionMessage = transportException.getMessage();
            // This applies only to a callback service on the local device or on none, with
            // "Connection refused" in the message.
            if (WhisperLinkUtil.isCallbackService(description)
                    && (this.device == null || WhisperLinkUtil.isLocalDevice(this.device))
                    && exceptionMessage != null && exceptionMessage.contains(CONNECTION_REFUSED_MESSAGE)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isInetChannel(String channel) {
        if ("inet".equals(channel)) {
            return true;
        }
        return false;
    }

    /**
     * Check if the transport is closed. This can occur in the case of a broken
     * TCP connection, for example.
     *
     * @return true if the transport is closed
     */
    public synchronized boolean isTransportClosed() {
        return transport != null && !transport.isOpen();
    }

    /**
     * Matches substrings of the message. Example: a message containing "ECONNREFUSED" for service
     * "svc" on channel "inet" counts CLIENT_WPTE_ERROR_CODE_ECONNREFUSED_svc_inet.
     */
    public final boolean isUnreachableError(Exception e) throws AuthException {
        String exceptionMessage = e.getMessage();
        if (exceptionMessage != null) {
            for (String UNREACHABLE_ERROR : UNREACHABLE_ERRORS) {
                if (exceptionMessage.contains(UNREACHABLE_ERROR)) {
                    Logger.warning(TAG, "Could not reach service."
                            + description + "On device :" + WhisperLinkUtil.describeDevice(device)
                            + ". Error code :" + UNREACHABLE_ERROR);
                    Logger.debug(TAG, "Message :" + exceptionMessage, null);
                    if (metricsEnabled) {
                        Logger.metric(metricsSession,
                                String.format("%s%s_%s_%s", "CLIENT_WPTE_ERROR_CODE_",
                                        UNREACHABLE_ERROR, serviceName, channelName),
                                MetricType.COUNTER, 1.0);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isValidChannel(String channel) {
        return WhisperLinkUtil.isSupportedProtocol(channel);
    }

    /*
     * This method returns a boolean value of whether the client should try to connect the
     * application again or not.
     */
    public synchronized boolean handleResponseError(WhisperLinkTransport transport,
                                                    String protocol,
                                                    int responseCode)
            throws TTransportException {
        // Returns true when another attempt is worth making, after changing the state it depends
        // on: tokens cleared for 401, a new protocol stored for 501, or the local device
        // registered for 505. Any other code gives false.
        boolean performRetry = false;
        // Call function to handle the error code
        switch (responseCode) {
            case 401:
                Logger.info(TAG, "Unable to authenticate with other"
                        + " device, clearing tokens and retrying (once).");
                // A null device stands for the local one (see initialize), so no tokens are
                // cleared and no retry is made.
                if (this.device == null) {
                    return false;
                }
                clearTokens(this.device);
                return true;
            case 501:
                // The header holds comma separated protocol names. selectProtocol takes the first
                // valid one other than the protocol just tried.
                String supportedProtocols = transport.getResponseHeader("x-amzn-avail-prots");
                Logger.info(TAG, "supported headers :" + supportedProtocols);
                String supportedChannel = selectProtocol(supportedProtocols);
                if (StringUtils.isEmpty(supportedChannel)) {
                    return false;
                }
                Logger.info(TAG, "Specified protocol " + protocol
                        + " is not supported, attempting connection again with new protocol: "
                        + supportedChannel, null);
                supportedProtocol = supportedChannel;
                return true;
            case 505:
                if (this.device != null) {
                    Logger.info(TAG, "Service requires symmetric discovery " +
                            "but the local device is unknown on destination device");
                    if (DeviceUtil.registerSource(this.device, getChannel())) {
                        performRetry = true;
                    }
                }
                break;
            default:
                break;

        }
        // Only 505 and unrecognized codes reach this line, because 401 and 501 return earlier.
        Logger.debug(TAG, "Error code is not recognized, code=" + responseCode);
        return performRetry;
    }


    public final boolean isNoRouteError(Exception e) throws AuthException {
        if (e instanceof AuthException) {
            AuthException authException = (AuthException) e;
            if (authException.getType() == 1) {
                Logger.warning(TAG, "No route to service :" + description
                        + ": on device :" + WhisperLinkUtil.describeDevice(device));
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the exception is a transport failure while the target is the local
     * device or no device.
     *
     * @param e exception to check
     * @return true if unable to establish connection
     */
    public boolean isConnectionFailure(Exception e) {
        // This applies only to the local device or none, where any transport exception is a failed
        // connection. Remote transport errors are left to isRetryableTransportError.
        boolean connectionFailure = false;
        if (this.device == null || WhisperLinkUtil.isLocalDevice(this.device)) {
            if (e instanceof TTransportException) {
                connectionFailure = true;
            }
        }
        return connectionFailure;
    }

    /**
     * Check to see if a connection failure should be retried.
     */
    public boolean isRetryableTransportError(Exception e) {
        boolean retryable = false;
        // Local targets give false. Their transport errors are already classified by
        // isConnectionFailure, which translateException checks first.
        if (this.device == null || WhisperLinkUtil.isLocalDevice(this.device)) {
            return false;
        }
        if (e instanceof TTransportException) {
            TTransportException transportException = (TTransportException) e;
            if ((transportException.getType() == TTransportException.NOT_OPEN)
                    || (transportException.getType() == TTransportException.TIMED_OUT)) {
                retryable = true;
            }
        }
        return retryable;
    }

    /**
     * Check if the exception is due to connection timeout.
     *
     * @param e exception to check
     * @return true if connection timeout occurs
     */
    public boolean isTimeoutException(Exception e) {
        String message = e.getMessage();
        return !StringUtils.isEmpty(message)
                && message.contains(SOCKET_TIMEOUT_MESSAGE);
    }

    /**
     * Handles a connection event.
     *
     * @param event event to be handled
     */
    public synchronized void onEvent(ConnectionEvent event) {
        switch (event) {
            case AUTHENTICATION_LOST:
                Logger.debug(TAG, "onEvent AUTHENTICATION_LOST.");
                // Only services that require authentication are closed.
                if (closeOnAuthLost) {
                    close();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reconnects to the remote device.
     *
     * @throws AuthException Connection failure
     */
    public synchronized void reconnect() throws ProtocolException {
        // A prior connection is required. The options and port saved by the last connect are
        // replayed. Because connectWithRetries returns the existing client while its transport is
        // open, a new connection is built only once the transport has closed.
        if (this.transport == null) {
            throw new ProtocolException("reconnect without a valid transport");
        }
        if (this.client == null) {
            throw new AuthException(-1, "Connection client is null");
        }
        connectWithFilter(channelOptions, this.port);
        ConnectionRegistry.Holder.getInstance().register(this);

    }

    public void clearTokens(Device device) throws TTransportException {
        // Clear secure tokens for the device.
        if (ServiceManager.getInstance().hasFeature(TokenTransport.class)) {
            ServiceManager.getInstance().getFeature(TokenTransport.class).clearTokens(
                    device.getUuid());
        }
    }

    public final void checkDirectConnection(ConnectOptions options) throws AuthException {
        // This runs before any transport is created, so a disallowed direct request fails with
        // 1013 without a network attempt.
        if (options != null && options.isLocal()) {
            if (!WhisperLinkUtil.isDirectConnectionAllowed(description.getAccessLevel())) {
                throw new AuthException(1013,
                        "Service does not allow direct connection: " + description.getSid());
            } else {
                Logger.debug(TAG, "Direct application connection requested and allowed");
            }
        }
    }

    public synchronized void setDevice(Device device) {
        this.device = device;
    }

    public synchronized void setKeepAlive(boolean keepAlive) {
        boolean wasAlive = this.keepAlive;
        this.keepAlive = keepAlive;
        // Only the change from true to false resets the time, which gives a full idleTimeout
        // before checkAndAutoClose can close the connection.
        if (wasAlive && !this.keepAlive) {
            // Restart the idle timer when keep-alive is turned off.
            lastUsedTime = System.currentTimeMillis();
        }
    }

    /*
     * Check whether a given AuthException should be retried either on the same or different channel.
     *
     * @param e AuthException to be checked.
     * @return true if a retry on the same or different channel is necessary.
     */
    public boolean isRetryable(AuthException e) {
        // Types 2 and 1012 are the unreachable and remote transport types from translateException.
        // These make connectWithRetries exclude the channel and fail over.
        return e.getType() == 2
                || e.getType() == 1012;
    }

    public synchronized void setTransport(TTransport mTransport) {
        this.transport = mTransport;
    }

    public synchronized void checkAndAutoClose() {
        Logger.debug(TAG, "checkAndAutoClose checking connection, current time:"
                + System.currentTimeMillis() + "; lastUsedTime:" + lastUsedTime
                + "; idleTimeout:" + idleTimeout);
        // Connections with NO_IDLE_TIMEOUT, and kept-alive ones, are never closed here.
        if (!isReusable() || keepAlive) {
            return;
        }
        // Example: lastUsedTime 10000 and idleTimeout 5000 close the connection on the first check
        // after 15000. idleTimeout stays 0 until a connect with options sets it.
        if (System.currentTimeMillis() > (lastUsedTime + idleTimeout)) {
            close();
        }
    }

    /**
     * Translate Exception to AuthException.
     *
     * @param exception Exception to be translated
     * @throws AuthException Connection failure exception
     */
    public void translateException(Exception exception) throws AuthException {
        // The first matching check throws, in this order: no route (1), unreachable (2), local
        // refused (1006) or other local failure (1011), then remote NOT_OPEN or TIMED_OUT (1012).
        // Returns normally when none applies.
        if (isNoRouteError(exception)) {
            throw new AuthException(1, exception);
        }
        if (isUnreachableError(exception)) {
            throw new AuthException(2, exception);
        }
        if (isConnectionFailure(exception)) {
            if (isConnectionRefused(exception)) {
                throw new AuthException(1006, exception);
            } else {
                throw new AuthException(1011, exception);
            }
        }
        if (isRetryableTransportError(exception)) {
            throw new AuthException(1012, exception);
        }
    }

    /**
     * Closes the connection and releases all resources owned by this object.
     */
    public synchronized void close() {
        // The transport is nulled after closing, so a second close does not close it again.
        if (transport != null) {
            transport.close();
            transport = null;
        }
        client = null;
        protocolClient = null;
        // Balances the register done on a successful connect.
        ConnectionRegistry.Holder.getInstance().unregister(this);
    }

    /**
     * Returns normally only while a retry is requested and the channel has had fewer than
     * MAX_ATTEMPTS_PER_CHANNEL attempts. Otherwise it fails with type -1, carrying the last
     * retry's root cause.
     */
    public final void checkRetry(boolean performRetry,
                                 int attemptsOnCurrentChannel,
                                 RetryException retryException) throws AuthException {
        Logger.info(TAG, "Attempts per channel :" + attemptsOnCurrentChannel + ": channel :"
                + channelName + ": should Retry :" + performRetry);
        if (performRetry && attemptsOnCurrentChannel < MAX_ATTEMPTS_PER_CHANNEL) {
            return;
        }
        throw new AuthException(-1, retryException.getRootCause());
    }

    /**
     * Connects with the default channel preference list
     *
     * @return The established client object
     *
     * @throws AuthException Connection failure
     */
    public synchronized T connect() throws ProtocolException {
        return connectInternal(null, true, null, 0, null);
    }

    public void handleConnectError(TTransport transport,
                                   String protocol,
                                   Exception e)
            throws RetryException, TTransportException {
        if (!(transport instanceof WhisperLinkTransport)) {
            return;
        }
        WhisperLinkTransport whisperLinkTransport = (WhisperLinkTransport) transport;
        int responseCode = getResponseCode(whisperLinkTransport);
        // wrapConnectError always throws, so the lines below run only with a response code that
        // was actually read.
        if (responseCode == -1) {
            // In case the error code is not obtained, connection has failed.
            wrapConnectError(e);
        }
        // The mapped error is thrown as is, or inside a RetryException when handleResponseError
        // made another attempt possible.
        AuthException rootCause =
                WhisperLinkTransport.errorFromCode(responseCode);
        boolean performRetry = handleResponseError(whisperLinkTransport, protocol, responseCode);

        Logger.debug(TAG, "Error code obtained from response=" + responseCode
                + ", performRetry=" + performRetry);
        if (performRetry) {
            throw new RetryException("Connection retry is possible", rootCause);
        } else {
            throw rootCause;
        }
    }

    /**
     * Connects to the client over the specified port.
     *
     * @param port the port number to connect to (0 means auto choose).
     * @return An established thrift client to the server.
     * @throws AuthException Connection failure.
     */
    public synchronized T connectWithPort(int port) throws ProtocolException {
        return connectInternal(null, true, null, port, null);
    }

    /**
     * Keeps an AuthException that already has a nonzero type. Type 0, or any other exception,
     * becomes type -1. This always throws.
     */
    public void wrapConnectError(Exception e) throws AuthException {
        if (e instanceof AuthException
                && ((AuthException) e).getType() != 0) {
            throw (AuthException) e;
        }
        throw new AuthException(-1, e);
    }

    /**
     * Connects to the client with the given options.
     *
     * @param options ConnectOptions to configure transport.
     * @return An established thrift client to the server.
     *
     * @throws AuthException Connection failure.
     */
    public synchronized T connectWithChannel(ConnectOptions options)
            throws ProtocolException {
        return connectWithFilter(options, 0);
    }

    /**
     * update options for opened connection
     */
    public void updateChannelOptions(ConnectOptions options) {
        TransportManager transportManager = getTransportFactory();
        TTransport currentTransport = transport;
        String currentChannel = channelName;

        // Only the priority reaches the open transport.
        TransportOptions.Builder builder = new TransportOptions.Builder();
        builder.priority = options.getPriority();
        transportManager.applyOptions(currentTransport, currentChannel,
                new TransportOptions(builder));
    }

    /**
     * Connects to the client over the specified port.
     *
     * @param port the port number to connect to (0 means auto choose).
     * @param options ConnectOptions to configure transport.
     * @return An established thrift client to the server.
     * @throws AuthException Connection failure.
     */
    public synchronized T connectWithFilter(ConnectOptions options, int port) throws ProtocolException {
        // Try to connect over each of the filtered channels.
        if (options != null && "FILTERED_CHANNELS".equals(options.getChannel())) {
            // An empty or missing list falls through to the unnamed connect at the end, since
            // "FILTERED_CHANNELS" matches neither named channel below.
            if (filteredChannels != null && !filteredChannels.isEmpty()) {
                ProtocolException skippedError = null;
                // Reorder transport list to try inet transport first
                int priorIndex = filteredChannels.indexOf("inet");
                if (priorIndex > 0) {
                    // The swap changes the stored list: [a, b, inet] becomes [inet, b, a] and
                    // stays that way for later calls.
                    Collections.swap(filteredChannels, priorIndex, 0);
                }

                // Each channel is named explicitly, so connectWithRetries does no failover of its
                // own and this loop does it instead. When every channel fails, the last failure is
                // thrown.
                for (String channel : filteredChannels) {
                    try {
                        return connectInternal(channel, true, null, port, options);
                    } catch (ProtocolException e) {
                        Logger.warning(TAG, String.format("Connection with %s fails", channel));
                        Logger.debug(TAG, "Error:", e);
                        skippedError = e;
                    }
                }
                if (skippedError != null) {
                    throw skippedError;
                } else {
                    throw new ProtocolException("Cannot make connection");
                }
            }
        }

        // The local network option maps to the inet channel.
        if (options != null) {
            if ("LOCAL_NETWORK".equals(options.getChannel())) {
                try {
                    // A named channel turns off failover in connectWithRetries, so a failure here
                    // is final.
                    return connectInternal("inet", true, null, port, options);
                } catch (ProtocolException ce) {
                    throw ce;
                }

            } else if ("cloud".equals(options.getChannel())) {
                try {
                    return connectInternal("cloud", true, null, port, options);
                } catch (ProtocolException ce) {
                    throw ce;
                }
            }
        }

        // Otherwise, connect without a specific channel
        return connectInternal(null, true, null, port, options);
    }

    /**
     * Connects to the client over the specified channel.
     *
     * @param channel the channel to use for the connection (auto-detected if null).
     * @return An established thrift client to the server.
     * @throws AuthException Connection failure.
     */
    public synchronized T connectTo(String channel) throws ProtocolException {
        return connectWithDetails(channel, null, 0);
    }

    /**
     * Connect the client over the specified port and protocol, throws an
     * exception if the port is not alive.
     *
     * @param channel          the channel to use for the connection (auto-detected if null).
     * @param supportedChannel the protocol to use for the connection, can be null.
     * @param port             the port to use for connection, use 0 for auto-detection.
     * @return An established thrift client to the server.
     * @throws AuthException Connection failure.
     */
    public synchronized T connectWithDetails(String channel, String supportedChannel, int port)
            throws ProtocolException {
        return connectInternal(channel, true, supportedChannel, port, null);
    }

    /**
     * Create the client over the default channel preference list, and obtains
     * a callback on success or failure.
     *
     * @param handler handler for response
     * @throws AuthException Connection failure.
     */
    public synchronized void connectWithHandler(ConnectionHandler<T> handler)
            throws ProtocolException {
        connectAndReport(handler, null, true, null, 0);
    }

    /**
     * @deprecated
     *
     * Connect the client over the specified port, and obtain a callback on
     * success or failure.
     *
     * @param handler handler for response
     * @param channel the channel to use for connection.
     * @throws AuthException Connection failure.
     */
    @Deprecated
    public synchronized void connectWithHandlerAndChannel(ConnectionHandler<T> handler,
                                                          String channel)
            throws ProtocolException {
        connectAndReport(handler, channel, true, null, 0);
    }

    /*
     * Connect and wait for the response asynchronously.
     *
     * @param handler ConnectionHandler to receive the response
     */
    public void connectAsync(final ConnectionHandler<T> handler) {
        connectAsyncOnChannel(handler, null);
    }

    /*
     * Connect and wait for the response asynchronously on a given channel.
     *
     * @param handler ConnectionHandler to receive the response
     * @param channel over which the connection is established
     */
    public void connectAsyncOnChannel(final ConnectionHandler<T> handler,
                                      final String channel) {
        // Execute connectInternal asynchronously
        ThreadUtils.executeOnWorkerPoolTagged("ConnectionV2_Connect", new Runnable() {
            @Override
            public void run() {
                // This runs on a worker pool. Exceptions not passed to the handler, including any
                // the handler throws, are logged and reported to the handler as -1.
                try {
                    invokeConnect(ThriftConnection.this, handler, channel, true, null, 0);
                } catch (ProtocolException e) {
                    Logger.debug(TAG, "Error:", e);
                    try {
                        handler.onError(-1);
                    } catch (ProtocolException e2) {
                        Logger.debug(TAG, "Error:", e2);
                    }
                }
            }
        });
    }

    public final T createProtocolClient(WhisperLinkTransport transport) {
        TProtocol presetProtocol = transport.getAssociatedProtocol();
        // return null in this case
        T protocolClient = null;
        if (presetProtocol != null) {
            protocolClient = (T) getClientFactory().getClient(presetProtocol);
        }
        return protocolClient;
    }

    public final synchronized T connectInternal(String channel,
                                                boolean performRetry,
                                                String supportedChannel,
                                                int port,
                                                ConnectOptions options)
            throws ProtocolException {
        // Collects the channels excluded during failover so that each can be counted as a failure.
        Set<String> filteredTransports = new HashSet<String>();
        try {
            // increment on call connectInternal
            if (metricsEnabled) {
                Logger.metric(metricsSession,
                        "CONNECTION_ATTEMPTS_" + serviceName,
                        MetricType.COUNTER, 1);
            }
            T client = connectWithRetries(channel, performRetry, supportedChannel, port,
                    options, filteredTransports);
            // increment on connect success
            if (metricsEnabled) {
                Logger.metric(metricsSession,
                        String.format("%s%s_%s", "CONNECTION_SUCCESS_", serviceName, channelName),
                        MetricType.COUNTER, 1);
            }
            return client;
        } catch (ProtocolException e) {
            // increment on connect failure
            if (metricsEnabled) {
                // Each excluded channel, and the channel in use at the end, gets one failure
                // count.
                if (!filteredTransports.isEmpty()) {
                    for (String filteredTransport : filteredTransports) {
                        Logger.metric(metricsSession,
                                String.format("%s%s_%s", "CONNECTION_FAILURE_", serviceName, filteredTransport),
                                MetricType.COUNTER, 1);
                    }
                }
                Logger.metric(metricsSession,
                        String.format("%s%s_%s", "CONNECTION_FAILURE_", serviceName, channelName),
                        MetricType.COUNTER, 1);
            }
            throw e;
        } finally {
            // Record the metrics session.
            if (metricsEnabled) {
                // The session is recorded whether the connect succeeded or failed.
                Logger.metric(metricsSession, null, MetricType.RECORD, 0);
            }
        }
    }

    public synchronized T connectWithRetries(String channel,
                                             boolean performRetry,
                                             String supportedChannel,
                                             int port,
                                             ConnectOptions options,
                                             Set<String> filteredTransports)
            throws ProtocolException {
        // The port and options are saved before the early return below, so reconnect can replay
        // them later, and they are overwritten even when an existing client is returned.
        this.port = port;
        this.channelOptions = options;
        // An existing client is returned unless its transport is known to be closed. A null
        // transport does not count as closed here.
        if (this.client != null && !isTransportClosed()) {
            return this.client;
        }
        // This is reset to the caller's choice on every call. Inside the loop a 501 response can
        // replace it through handleResponseError, and the next pass hands the replacement to
        // connectOnce.
        supportedProtocol = supportedChannel;
        int connectionAttempts = 0;
        boolean connected = false;
        RetryException retryException = null;
        // Each pass makes one connect attempt. A RetryException repeats on the same channel. A
        // retryable AuthException excludes the current channel and starts over on another.
        // Anything else leaves by throwing.
        while (true) {
            Logger.debug(TAG, "Connection Attempt #:"
                    + connectionAttempts + ": Excluded transports :" + filteredTransports);
            try {
                // Check limit.
                if (connectionAttempts > 0 && retryException != null) {
                    // This runs only after a RetryException. With MAX_ATTEMPTS_PER_CHANNEL at 2,
                    // the counter is 1 before the second try and 2 before a third, so a channel
                    // gets at most two attempts. With performRetry false, the first RetryException
                    // already ends it.
                    checkRetry(performRetry, connectionAttempts, retryException);
                }
                checkDirectConnection(options);
                this.client = connectOnce(channel, supportedProtocol, port, options, filteredTransports);
                // Success.
                connected = true;
                ConnectionRegistry.Holder.getInstance().register(this);
                return this.client;
            } catch (RetryException e) {
                retryException = e;
                if (retryException.getRootCause() instanceof AuthException) {
                    if (metricsEnabled) {
                        AuthException authException = (AuthException) retryException.getRootCause();
                        Logger.metric(metricsSession,
                                String.format("%s%d_%s_%s", "CLIENT_WPTE_ERROR_CODE_", authException.getType(),
                                        serviceName, channelName),
                                MetricType.COUNTER, 1);
                    }
                }
                connectionAttempts++;
            } catch (AuthException e) {
                if (metricsEnabled) {
                    // Timeouts are counted under 1007 rather than the exception's own type.
                    if (isTimeoutException(e)) {
                        Logger.metric(metricsSession,
                                String.format("%s%d_%s_%s", "CLIENT_WPTE_ERROR_CODE_", 1007, serviceName, channelName),
                                MetricType.COUNTER, 1);
                    } else {
                        Logger.metric(metricsSession,
                                String.format("%s%d_%s_%s", "CLIENT_WPTE_ERROR_CODE_", e.getType(), serviceName,
                                        channelName),
                                MetricType.COUNTER, 1);
                    }
                }
                Logger.warning(TAG, "Exception in connection. Exception code :" + e.getType()
                        + " :" + e.getClass().toString() + " :" + e.getMessage(), null);
                // If connection is not on specified transport and isRetryable, retry on next available channel.
                if (isNotBlank(channel) || !isRetryable(e) || channelName == null) {
                    // Failover happens only when the caller named no channel, the type is 2 or
                    // 1012, and a channel was actually chosen. Otherwise the error goes to the
                    // caller.
                    throw e;
                }
                Logger.info(TAG, "Excluded transport :" + channelName, null);
                if (metricsEnabled) {
                    Logger.metric(metricsSession,
                            String.format("%s%s_%s", "CONNECTION_FAIL_OVER_", serviceName, channelName),
                            MetricType.COUNTER, 1);
                }
                // Reconnect failed on current transport, don't try again.
                filteredTransports.add(channelName);
                // channelName is now in the set that createTransport excludes, so the next pass
                // picks another channel, and that channel starts with a fresh attempt count.
                // connectInternal reads the same set to count failures.
                connectionAttempts = 0;

            } finally {
                // Every failed pass closes, which drops the transport and client and unregisters.
                // The next pass therefore builds a new client. A successful return skips this
                // because connected is set first.
                if (!connected) {
                    close();
                }
            }
        }
    }

    public final synchronized void connectAndReport(ConnectionHandler<T> handler,
                                                    String channel,
                                                    boolean performRetry,
                                                    String supportedChannel,
                                                    int port)
            throws ProtocolException {
        if (handler == null) {
            throw new IllegalArgumentException("Handler can't be null.");
        }
        // Only an AuthException reaches onError, with its type. Other ProtocolExceptions
        // propagate, and the handler hears nothing. On success the handler gets this.client.
        try {
            connectInternal(channel, performRetry, supportedChannel, port, null);
        } catch (AuthException ce) {
            handler.onError(ce.getType());
            return;
        }
        handler.onSuccess(this.client);
    }

    /**
     * Connect only once without retry.
     *
     * @param channel          to connect on, can be null.
     * @param supportedChannel to evaluate, can be null.
     * @param port  to connect optionally, can be 0.
     * @param options ConnectOptions to configure transport.
     * @return A connected thrift client.
     * @throws AuthException Connection failure.
     */
    public synchronized T connectOnce(String channel, String supportedChannel, int port, ConnectOptions options,
                                      Set<String> filteredTransports)
            throws ProtocolException, RetryException {
        Logger.debug(TAG, "doConnectOnce, device="
                + WhisperLinkUtil.describeDeviceWithRoutes(device) + ", service=" + description
                + ", protocol=" + supportedChannel + ", channel=" + channel + "; excluded=" + filteredTransports);
        try {
            // Update transport options if provides.
            if (options != null) {
                // Fields are updated only when options are given, so a call without options keeps
                // values from an earlier connect.
                channelSetting = options.getPriority();
                idleTimeout = options.getIdleTimeout();
                channelPriority = options.getBufferSize();
            }

            ConnectionParams params = newConnectionParams(channel, options);
            this.transport = createTransport(params, supportedChannel, port, filteredTransports);
            if (this.transport == null) {
                // Transport shouldn't be null and client is null if it throws exceptions.
                throw new AuthException(1);
            }

            // The value taken from options.getBufferSize() is passed as the read timeout. The
            // default of -1 leaves the transport's setting alone.
            if (channelPriority != -1 && this.transport instanceof WhisperLinkTransport) {
                WhisperLinkTransport whisperTransport = (WhisperLinkTransport) this.transport;
                whisperTransport.setReadTimeout2(channelPriority);
            }

            // Use a client from an object cache transport if available.
            if (this.client == null) {
                this.client = getCachedClient();
                if (this.client != null) {
                    return this.client;
                }
            }
            if (metricsEnabled) {
                Logger.metric(metricsSession,
                        String.format("%s%s_%s", "CONNECTION_SETUP_TIME_", serviceName, channelName),
                        MetricType.START_TIMER, 0);
            }
            // Open connection. If fail, transport exception will be thrown.
            this.transport.open();
            if (this.transport instanceof WhisperLinkTransport) {
                WhisperLinkTransport whisperLinkTransport = (WhisperLinkTransport) this.transport;
                // In direct mode the opened transport is replaced by a second connection built
                // from what the server returns, and the client is attached to that one.
                if (options != null && options.isLocal()) {
                    whisperLinkTransport = (WhisperLinkTransport) connectDirect(whisperLinkTransport,
                            params, supportedChannel, port, filteredTransports);
                }
                // A new client is created only when none exists. An existing one must be a
                // ClientProxyFactory.SyntheticClient and is re-pointed at the new protocol, so
                // callers holding it keep using the same object.
                if (this.client == null) {
                    this.client = (T) getClientFactory().getClient(whisperLinkTransport.getProtocol());
                } else {
                    ClientProxyFactory.SyntheticClient syntheticClient =
                            (ClientProxyFactory.SyntheticClient) this.client;
                    syntheticClient.setClientProtocols(clientClass, whisperLinkTransport.getProtocol(),
                            whisperLinkTransport.getProtocol());
                }
                // This is null when the transport has no associated protocol.
                this.protocolClient = createProtocolClient(whisperLinkTransport);
            } else {
                if (this.client == null) {
                    this.client = (T) getClientFactory().getClient(
                            new TBinaryProtocol(this.transport));
                } else {
                    ClientProxyFactory.SyntheticClient syntheticClient =
                            (ClientProxyFactory.SyntheticClient) this.client;
                    syntheticClient.setClientProtocols(clientClass,
                            new TBinaryProtocol(this.transport),
                            new TBinaryProtocol(this.transport));
                }
            }
            if (metricsEnabled) {
                Logger.metric(metricsSession,
                        String.format("%s%s_%s", "CONNECTION_SETUP_TIME_", serviceName, channelName),
                        MetricType.STOP_TIMER, 0);
            }
        } catch (Exception e) {
            // Try to figure out what went wrong -- this may throw, and that's OK
            Logger.debug(TAG, "Exception in connection: " + e.getMessage(), e);
            // The timer started before open is dropped rather than stopped, so a failed attempt
            // adds no setup time sample.
            if (metricsEnabled) {
                Logger.metric(metricsSession,
                        String.format("%s%s_%s", "CONNECTION_SETUP_TIME_", serviceName, channelName),
                        MetricType.REMOVE_TIMER, 0);
            }

            // Order matters. translateException may throw a classified AuthException (1, 2, 1006,
            // 1011, 1012), and only when it does not is the response code consulted. An
            // AuthException thrown inside the try, such as the type 1 for a null transport, also
            // passes through here and comes back out as type 1 via isNoRouteError.
            translateException(e);
            // For a WhisperLinkTransport this always throws: a RetryException, the code's mapped
            // error, or a wrapped one. For other transports, or a null one, it returns and the
            // generic -1 below is thrown.
            handleConnectError(this.transport, supportedChannel, e);

            // If we couldn't figure out a specific error, use a default
            throw new AuthException(-1,
                    "Unknown error: " + e.getClass().toString() + ":" + e.getMessage());

        }
        // This is reached only when the try finished without throwing, and covers a client factory
        // that returned null.
        if (this.client == null) {
            throw new AuthException(-1, "Connection client is null");
        }
        return this.client;
    }

    public synchronized String getChannel() {
        return channelName;
    }

    public synchronized T getClient3() {
        return this.client;
    }

    public final T getCachedClient() {
        if (transport instanceof CacheTransport) {
            this.client = (T) CacheTransport.lookupClient(((CacheTransport) transport).getObjectId());
            if (this.client == null) {
                Logger.warning(TAG, "Unable to get client for TWpObjectCacheTransport: "
                        + ((CacheTransport) transport).getObjectId());
                if (metricsEnabled) {
                    Logger.metric(metricsSession,
                            String.format("%s%s_%s", Logger.CACHE_OBJECT_CLIENT_FAIL, serviceName, channelName),
                            MetricType.COUNTER, 1);
                }
            }
        }
        return this.client;
    }

    public synchronized ConnectionParams newConnectionParams(String channel,
                                                             ConnectOptions options) {
        return new ConnectionParams(this.device, this.description, channel, options);
    }

    public synchronized T getProtocolClient() {
        return this.protocolClient;
    }

    public synchronized Device getPrimaryDevice() {
        return this.device == null ? null : this.device.deepCopy();
    }

    public final TTransport connectDirect(TTransport transport,
                                          ConnectionParams params,
                                          String protocol,
                                          int port,
                                          Set<String> filteredTransports)
            throws TTransportException {
        // Check if direct connection is allowed
        if (!isInetChannel(channelName)) {
            // A direct connection is supported only when the first connection went over inet.
            throw new AuthException(1013,
                    "Direct application for connection for channel: "
                            + channelName + " not supported");
        }

        // If so, get direct connection information
        transport.close();
        // The first transport is closed here, and only its connection info is used after this
        // point.
        WhisperLinkTransport whisperLinkTransport = (WhisperLinkTransport) transport;
        String connInfo = whisperLinkTransport.getAppConnInfo();
        if (connInfo == null) {
            throw new AuthException(1013,
                    "Failed to get direct connection information from server, check server logs");
        }
        Logger.info(TAG, "Direct application connection info: " + connInfo);

        // Parse direct connection information
        Route route = null;
        // The URI scheme both selects the channel factory and names the channel of the new
        // connection. A malformed string makes URI.create throw IllegalArgumentException, not an
        // AuthException.
        URI itemUri = URI.create(connInfo);
        TransportFactory transportFactory = ServiceManager.getInstance().getChannelFactory(itemUri.getScheme());
        if (transportFactory == null) {
            throw new AuthException(1013,
                    "Failed to obtain communication channel factory for: " + itemUri.getScheme());
        }

        try {
            Logger.debug(TAG, "Parsing direct connection information for channel: "
                    + channelName, null);
            route = transportFactory.parseRoute(connInfo);
            Logger.debug(TAG, "Direct application connection route: "
                    + route.toString(), null);
        } catch (TTransportException e) {
            throw new AuthException(1013,
                    "Failed to parse direct connection info");
        }

        ConnectOptions options = null;
        ConnectOptions.Builder builder = new ConnectOptions.Builder();

        // params.getOptions() is non-null here because connectOnce calls this only when options
        // were given. Everything is copied except local, which is set false so the new options no
        // longer request a direct connection, and the parsed route is added.
        builder.setEnabled(params.getOptions()
                .isEnabled());
        builder.setLocal(false);
        builder.channel = params.getOptions()
                .getChannel();
        builder.priority = params.getOptions()
                .getPriority();
        builder.idleTimeout = params.getOptions()
                .getIdleTimeout();
        builder.route = route;

        // Create the new transport for direct connection
        options = new ConnectOptions(builder);
        ConnectionParams connParams = newConnectionParams(itemUri.getScheme(), options);
        // This replaces this.transport, and the caller builds the client on the returned
        // transport.
        this.transport = createTransport(connParams, protocol, port, filteredTransports);
        if (this.transport == null) {
            // Transport shouldn't be null and client is null if it throws exceptions.
            throw new AuthException(1, "No route for direct application connection");
        }

        this.transport.open();
        return this.transport;
    }

    /**
     * The collected information needed to connect to a service instance.
     */
    public static final class ConnectionParams {
        public final ServiceDescription2 description;
        public final Device device;
        public final String channel;
        public final ConnectOptions options;

        public ConnectionParams(@MethodOrParamTag Device device, @MethodOrParamMarker ServiceDescription2 description,
                                @MethodOrParamTag String channel, @MethodOrParamTag ConnectOptions options) {
            this.device = device;
            this.description = description;
            this.channel = channel;
            this.options = options;
        }

        public String getChannel() {
            return channel;
        }

        public Device getDevice() {
            return device;
        }

        public ConnectOptions getOptions() {
            return options;
        }

        public ServiceDescription2 getDescription() {
            return description;
        }

    }

}
