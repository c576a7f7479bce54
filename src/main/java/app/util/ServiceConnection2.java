/*
 * Opens Thrift clients to a service on a remote or local device and records connection metrics for
 * each attempt. Callers reach connectInternal through the synchronous getters, the callback-based
 * connect methods or the worker-pool async variants. connectInternal wraps connectWithFailover,
 * which calls connectOnce in a loop. connectOnce asks the transport manager for a transport (which
 * also sets channelName), opens it and builds the client, turning failures into typed
 * AuthExceptions or a RetryException. The loop retries a channel up to MAX_ATTEMPTS times when the
 * response allows it and, when no channel was named, excludes a failed channel and tries again;
 * client, transport, protocol and channelName are shared state that close resets between attempts.
 */
package app.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.annotation.AnnotationHolder;
import app.annotation.MethodOrParamMarker;
import app.annotation.MethodOrParamTag;
import app.connection.Logger.MetricSupport.MetricUnit;
import app.connection.Logger.MetricSupport.Metrics;
import app.core.ServiceManager;
import app.discovery2.CallbackInfo;
import app.discovery2.Device;
import app.discovery2.ServiceDescription2;
import app.exception.AuthException;
import app.exception.RetryException;
import app.transport.AuthTransport;
import app.transport.CacheTransport;
import app.transport.TransportManager;
import app.transport.WhisperLinkTransport;
import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * This class handles setting up a connection to a remote service.
 * <p/>
 * It retries on the same channel when the response allows it and fails over to another channel
 * when a channel is unreachable.
 */
public class ServiceConnection2<N, T extends TServiceClient> {

    /** The client. */
    @AnnotationHolder.NamedValue("this") public N client;

    /** The transport. */
    @AnnotationHolder.NamedValue("this") public TTransport transport;

    /** The device to connect to. */
    @AnnotationHolder.NamedValue("this") public Device device;

    /** The service that will be called on the remote device. */
    @AnnotationHolder.NamedValue("this") public ServiceDescription2 serviceDescription;

    @Deprecated public CallbackInfo deviceCallback;

    /** Channels tried in order when connecting with FILTERED_CHANNELS. */
    public List<String> filteredChannels;

    /** Factory to create client from given transport. */
    @AnnotationHolder.NamedValue("this") public TServiceClientFactory<T> clientFactory;

    /** Metrics used by the connection. */
    public Metrics metrics;

    /** Whether connection metrics are recorded. */
    public boolean metricsEnabled;

    /** The protocol to use for the connection. */
    @AnnotationHolder.NamedValue("this") public String protocol;

    /** The client over the associated protocol of the transport. */
    @AnnotationHolder.NamedValue("this") public N protocolClient;

    /** Log tagging. */
    public static final String LOG_TAG = "Connection";

    /**
     * Substring isSocketTimeout looks for in an exception message; a match makes
     * connectWithFailover record the error metric under code 1007 instead of the exception's own
     * type.
     */
    public static final String SOCKET_TIMEOUT_NAME = "SocketTimeoutException";

    /**
     * Substring isConnectionRefused looks for in a transport error's message; it is only checked
     * for callback services with no remote device set.
     */
    public static final String CONNECTION_REFUSED_MESSAGE = "Connection refused";
    
    /**
     * Per-channel cap used by checkRetry: the first RetryException raises the count to 1 and the
     * loop tries again, the second raises it to 2 and the connection fails, so a channel is tried
     * at most twice.
     */
    public static final int MAX_ATTEMPTS = 2;
    
    /**
     * Substrings searched in an error message by isUnreachableError; the first one found is
     * logged, put into a metric name and makes handleConnectionError throw type 2.
     */
    public static final String NETWORK_ERROR_CODES[] = new String[] {
        "ETIMEDOUT",
        "EHOSTUNREACH",
        "ECONNREFUSED",    
    };    

    /** Errors after which another channel is tried. */
     public boolean isFailoverError(AuthException se) {
        // Types 2 and 1012 are the ones handleConnectionError gives to unreachable-network
        // messages and to remote transport errors that were not open or timed out; any other type,
        // including -1 and 1, ends the connection without trying another channel.
        if (se.getType() == 2
                || se.getType() == 1012) {
            return true;
        }

        return false;
    }

    /**
     * The channel the current transport was created on.
     */
    @AnnotationHolder.NamedValue("this") public String channelName;

    /**
     * Every transport is created through this shared manager instance, called from openTransport.
     */
    public TransportManager getTransportProvider() {
        return TransportManager.InstanceHolder.getInstance();
    }

    /**
     * Immutable bundle of the inputs openTransport passes to the transport manager;
     * createConnectionParams builds it from the current device and description.
     */
    public static final class ConnectionParams {
        public final Device device;
        public final ServiceDescription2 description;
        public final String channel;
        public final ConnectOptions filter;

        /**
         * Stores the arguments as given; device is null for a local device, and channel and filter
         * may be null when the caller has no preference.
         */
        public ConnectionParams(final @MethodOrParamTag Device device,
                final @MethodOrParamMarker ServiceDescription2 description,
                final @MethodOrParamTag String channel,
                final @MethodOrParamTag ConnectOptions filter) {
            this.device = device;
            this.description = description;
            this.channel = channel;
            this.filter = filter;
        }

        public String getChannel() {
            return channel;
        }

        public Device getDevice() {
            return device;
        }

        public ConnectOptions getFilter() {
            return filter;
        }

        public ServiceDescription2 getDescription() {
            return description;
        }
    }

    /**
     * Leaves device null, the same state initialize gives a local device; metrics are switched on
     * after initialize has run.
     */
    public ServiceConnection2(final @MethodOrParamMarker ServiceDescription2 description,
            final @MethodOrParamMarker TServiceClientFactory<T> clientFactory) {
        if (description == null) {
            throw new IllegalArgumentException("Input Description is null");
        }
        if (clientFactory == null) {
            throw new IllegalArgumentException("Input TServiceClientFactory<T> is null");
        }
        initialize(null, description, clientFactory, null);
        metricsEnabled = true;
    }

    /**
     * Takes device and description from the callback info; unlike the other constructors it leaves
     * metricsEnabled at its default of false, so this connection records no metrics.
     */
    public ServiceConnection2(final @MethodOrParamMarker CallbackInfo deviceCallback,
            final @MethodOrParamMarker TServiceClientFactory<T> clientFactory) {
        if (deviceCallback == null) {
            throw new IllegalArgumentException("Input DeviceCallback is null");
        }
        if (deviceCallback.getDescription() == null) {
            throw new IllegalArgumentException("Input DeviceCallback has null description");
        }
        if (clientFactory == null) {
            throw new IllegalArgumentException("Input TServiceClientFactory<T> is null");
        }
        initialize(deviceCallback.getDevice(), deviceCallback.getDescription(), clientFactory,
                null);
    }

    public ServiceConnection2(final @MethodOrParamMarker Device device,
            final @MethodOrParamMarker ServiceDescription2 description,
            final @MethodOrParamMarker TServiceClientFactory<T> clientFactory) {
        // Chains to the list-taking constructor with no channel list; that constructor already
        // enables metrics.
        this(device, description, clientFactory, null);
        metricsEnabled = true;
    }

    public ServiceConnection2(final @MethodOrParamMarker Device device,
            final @MethodOrParamMarker ServiceDescription2 description,
            final @MethodOrParamMarker TServiceClientFactory<T> clientFactory,
            final List<String> filteredChannels) {
        // Main constructor: checks the three required inputs before initialize; a null or empty
        // channel list leaves filteredChannels null, which turns off the FILTERED_CHANNELS path in
        // getFilteredClientWithRetries.
        if (device == null) {
            throw new IllegalArgumentException("Input Device is null");
        }
        if (description == null) {
            throw new IllegalArgumentException("Input Description is null");
        }
        if (clientFactory == null) {
            throw new IllegalArgumentException("Input TServiceClientFactory<T> is null");
        }

        initialize(device, description, clientFactory, filteredChannels);
        metricsEnabled = true;
    }

    public ServiceConnection2(final @MethodOrParamMarker Device device,
            final @MethodOrParamMarker ServiceDescription2 description,
            final @MethodOrParamMarker TServiceClientFactory<T> clientFactory,
            final boolean enableMetrics) {
        // The chained constructor sets metricsEnabled to true, and the caller's choice then
        // overwrites it.
        this(device, description, clientFactory, null);
        metricsEnabled = enableMetrics;
    }

    public ServiceConnection2(final @MethodOrParamMarker Device device,
            final @MethodOrParamMarker ServiceDescription2 description,
            final @MethodOrParamMarker TServiceClientFactory<T> clientFactory,
            final List<String> filteredChannels, final boolean enableMetrics) {
        // Same as above but keeps the channel list; metricsEnabled is again overwritten after the
        // chained call.
        this(device, description, clientFactory, filteredChannels);
        metricsEnabled = enableMetrics;
    }

    public Device findDevice(String lookupDeviceId) {
        // Looks up the current device record by UUID; findDeviceWithService relies on it and
        // handles a null result.
        final Device d = WhisperLinkUtil.getDeviceByUuid(lookupDeviceId);
        return d;
    }

    public final void initialize(final @MethodOrParamTag Device device,
            final @MethodOrParamMarker ServiceDescription2 description,
            final @MethodOrParamMarker TServiceClientFactory<T> clientFactory,
            final List<String> filteredChannels) {
        // Clears any previous client and transport so the next connectWithFailover cannot return a
        // stale client.
        client = null;
        transport = null;
        this.clientFactory = clientFactory;
        // A device recognised as local is stored as null, so later checks such as
        // isTransportFailure and isRetryableTransportError treat null and local devices the same
        // way.
        this.device = ((device != null) && (!(WhisperLinkUtil.isLocalDevice(device)))) ? device
                : null;
        this.serviceDescription = description;
        // The caller's list is copied, so later changes to it do not affect the channel order used
        // here; an empty list becomes null.
        this.filteredChannels = ((filteredChannels != null) && (!filteredChannels.isEmpty())) ? new ArrayList<String>(
                filteredChannels) : null;

        // serviceName only labels metrics: callback services use the local device id, others the
        // description name, so a service named svc gives metric names such as
        // CONNECTION_ATTEMPTS_svc.
        this.serviceName = WhisperLinkUtil.isCallbackService(description) ? ServiceManager
                .getInstance().getLocalDeviceId() : description.getName();
        // Each connection gets its own metrics object, and connectInternal writes a RECORD entry
        // to it after every call.
        this.metrics = Logger.createMetrics();
    }

    /**
     * Set by initialize and used in every metric name this class records.
     */
    public String serviceName;

    /**
     * Runs connectWithHandler on the given connection.
     *
     * @throws TException
     *             On failure
     */
    public static void runConnect(final ServiceConnection2 connect,
            final ConnectionCallback handler, final String channel, final boolean shouldRetry,
            final String protocol, final int authVersion) throws TException {
        // Static entry used by the async path; the raw parameter type means the handler's client
        // type is not checked at compile time. The call locks the connection because
        // connectWithHandler is synchronized.
        connect.connectWithHandler(handler, channel, shouldRetry, protocol, authVersion);
    }

    /** Callback for connections. See connectWithHandler or connectAsync */
    public interface ConnectionCallback<N> {
        /** Called when connected. */
        void onConnected(N client) throws TException;

        /** Called with the error code on failure. */
        void onError(int errorCode) throws TException;
    }

    /** Callback to validate a connected client. */
    public interface ConnectionValidator<N> {
        /** Used to validate a connection. */
        boolean validate(N client) throws TException;

        /** Called with the error code on failure. */
        void onError(int errorCode) throws TException;
    }

    /**
     * Returns the factory used to create clients.
     *
     * @return The client factory
     */
    public synchronized TServiceClientFactory<T> getClientFactory() {
        return clientFactory;
    }

    /**
     * Connect to the service on the device.
     *
     * @return The connected client
     * @throws TException
     *             On failure
     */
    public synchronized N getConnectedClient() throws TException {
        // No channel, no protocol and auth version 0; if a client is already connected it is
        // returned unchanged.
        return connectInternal(null, true, null,0, null);
    }

    public synchronized N getConnectedClientWithRetries(final int authVersion) throws TException {
        return connectInternal(null, true, null,authVersion, null);
    }

    public synchronized N getFilteredClient(final ConnectOptions filter) throws TException {
        // Uses auth version 0, as getConnectedClient does; a null filter falls back to a plain
        // connect.
        return getFilteredClientWithRetries(filter,0);
    }

    public synchronized N getFilteredClientWithRetries(final ConnectOptions filter,final int authVersion)
            throws TException {
        N filteredClient;
        if(filter == null) {
            filteredClient = getConnectedClientWithRetries(authVersion);
        } else {
            final String channel = filter.getChannel();
            // The FILTERED_CHANNELS sentinel walks the constructor's channel list in order and
            // returns the first channel that connects, remembering each failure and rethrowing the
            // last one; without a list the sentinel goes on as an ordinary filter below.
            if(("FILTERED_CHANNELS".equals(channel)) && (filteredChannels != null)
                    && (!filteredChannels.isEmpty())) {
                TException exception = null;
                for(final String channel2 : filteredChannels) {
                    try {
                        // Each channel is named explicitly, so connectWithFailover will not fail
                        // over inside this call; this loop does the failover instead.
                        filteredClient = connectInternal(channel2, true,null, authVersion,filter);
                        return filteredClient;
                    } catch(final TException e) {
                        Logger.warning(LOG_TAG,
                                String.format("Connection with %s fails", channel2));
                        Logger.debugWithCause(LOG_TAG, "Error:", e);
                        exception = e;
                    }
                }
                if(exception != null) {
                    throw exception;
                }
                throw new TException("Cannot make connection");
            }

            // Channel stays null so the transport manager picks one using the filter's options,
            // and failover across channels is allowed.
            filteredClient = connectInternal(null, true, null,authVersion, filter);
        }
        return filteredClient;
    }
    
    /**
     * Connect on the given channel.
     *
     * @return The connected client
     * @throws TException
     */
    public synchronized N getChannelClient(final String channel) throws TException {
        // Naming a channel turns off failover in connectWithFailover; only retries on that same
        // channel can happen.
        return getChannelClientWithProtocol(channel, null, 0);
    }

    public synchronized N getChannelClientWithProtocol(final String channel,
            final String protocol, final int authVersion) throws TException {
        // A protocol passed here is only the starting value; handleResponseCode may switch it
        // during retries.
        return connectInternal(channel, true, protocol, authVersion, null);
    }

    /**
     * Connect. Call the provided handler after the connection completes.
     *
     * @param connectionCallback
     *            The connection callback
     * @throws TException
     *             On failure
     */
    public synchronized void connect(final ConnectionCallback<N> connectionCallback)
            throws TException {
        // Blocks the calling thread and lets connectInternal choose a channel.
        connectWithHandler(connectionCallback, null, true, null, 0);
    }

    /**
     * Connect. Call the provided handler after the connection completes.
     *
     * @param connectionCallback
     *            The connection callback
     * @param channel
     *            The channel to use
     * @throws TException
     *             On failure
     */
    @Deprecated
    public synchronized void connectWithChannel(final ConnectionCallback<N> connectionCallback,
            final String channel) throws TException {
        connectWithHandler(connectionCallback, channel, true, null, 0);
    }

    /**
     * Connect Using Callback on another thread.
     *
     * @param connectionCallback
     *            The connection callback
     */
    public void connectAsync(final ConnectionCallback<N> connectionCallback) {
        connectAsyncWithChannel(connectionCallback, null);
    }

    /**
     * Connect With Channel on another thread.
     *
     * @param connectionCallback
     *            The connection callback
     * @param channel
     *            The channel
     */
    public void connectAsyncWithChannel(final ConnectionCallback<N> connectionCallback,
            final String channel) {
        // The task runs connectWithHandler on a pool thread and the caller returns at once; the
        // connection is locked only while the task runs.
        ThreadUtils.executeOnWorkerPoolTagged("Connection_Cnct", new Runnable() {
            @Override
            public void run() {
                try {
                    runConnect(ServiceConnection2.this, connectionCallback, channel, true,null, 0);
                    
                } catch (final TException e) {
                    // Errors not reported through the callback are logged and reported as -1.
                    Logger.warningWithCause(LOG_TAG, "Exception in async connection", e);
                    try {
                        connectionCallback.onError(-1);
                    } catch (final TException e2) {
                        Logger.debugWithCause(LOG_TAG, "Error:", e2);
                    }
                }
            }
        });
    }

    /**
     * Close the connection.
     */
    public synchronized void close() {
        // Safe to call repeatedly: the transport is closed once and set to null, and clearing
        // client makes the next connectWithFailover build a new connection instead of returning
        // the old client.
        Logger.debug(LOG_TAG,
                "calling Connection.close for device() " + WhisperLinkUtil.describeDeviceWithRoutes(device));

        if (transport != null) {
            transport.close();
            transport = null;
        }

        client = null;
        protocolClient = null;
    }

    /**
     * Connect and report the result to the callback.
     */
    public final synchronized void connectWithHandler(final ConnectionCallback<N> connectionCallback,
            final String channel, final boolean shouldRetry, final String protocol,
            final int authVersion) throws TException {

        // Results are delivered only through the callback, so it is required.
        if (connectionCallback == null) {
            throw new IllegalArgumentException("Handler can't be null.");
        }

        final N connectedClient;
        try {
            // Only AuthException is turned into onError with its type; other exceptions from
            // connecting, or from onConnected itself, reach the caller.
            connectedClient = connectInternal(channel, shouldRetry, protocol, authVersion, null);
        } catch (final AuthException e) {
            connectionCallback.onError(e.getType());
            return;
        }

        // onConnected runs on the connecting thread while this object's lock is still held.
        connectionCallback.onConnected(connectedClient);
    }

    /** Decides from the response status code whether connecting again can succeed. */
    public synchronized boolean handleResponseCode(WhisperLinkTransport transport,
            String protocol, int statusCode) throws TTransportException {
        // Every case returns false unless it changed some state that makes a new attempt worth
        // making.
        boolean shouldRetry = false;
        switch (statusCode) {
            // For 501 the server's header lists protocols; pickSupportedProtocol picks one other
            // than the current one, and storing it in this.protocol is what makes the next
            // connectOnce in connectWithFailover use it. With no usable alternative there is no
            // retry.
            case 501:
                final String supportedProtocols = transport
                        .getResponseHeader("x-amzn-avail-prots");
                Logger.info(LOG_TAG, "supported headers :" + supportedProtocols);
                final String switchToProtocol = pickSupportedProtocol(supportedProtocols);
                if (!StringUtil.isEmpty(switchToProtocol)) {
                    Logger.infoWithCause(LOG_TAG, "Specified protocol " + protocol
                            + " is not supported, attempting connection again with new protocol: "
                            + switchToProtocol, null);
                    this.protocol = switchToProtocol;
                    shouldRetry = true;
                }
                break;
            case 401:
                final String tokenError = "Unable to authenticate with other device, clearing tokens and retrying (once).";
                Logger.info(LOG_TAG, tokenError);
                // With no remote device there are no tokens to clear, so the method reports no
                // retry; otherwise tokens are cleared and one more attempt is allowed, limited by
                // checkRetry.
                if (device == null) {
                    break;
                }
                clearAuthTokens(device);
                shouldRetry = true;
                break;
            default:
                // 505 with a remote device retries only if registering the local device there
                // succeeds; the debug line below is logged for 505 as well.
                if (statusCode == 505
                        && device != null) {
                    final String regError = "Service requires symmetric discovery but the local device is unknown on destination device";
                    Logger.info(LOG_TAG, regError);
                    shouldRetry = SymmetricDiscoveryHelper.registerSource(device, getChannelName());
                }
                Logger.debug(LOG_TAG, "Error code is not recognized, code=" + statusCode);
                break;
        }
        return shouldRetry;
    }

    /**
     * Always throws: a typed AuthException is rethrown, any other error is wrapped.
     *
     * @param error
     * @throws AuthException
     *             always
     */
    public void wrapException(Exception error) throws AuthException {
        // An AuthException with a non-zero type passes through unchanged; one with type 0 is
        // wrapped like any other error into a new type -1 AuthException.
        if (error instanceof AuthException) {
            AuthException seError = ((AuthException) error);
            if (seError.getType() != 0) {
                throw (seError);
            }
        }
        throw new AuthException(-1, error);
    }

    public void handleTransportError(final TTransport transport, final String protocol,
            final Exception error) throws RetryException, TTransportException {
        // Only this transport type carries a response code; for any other transport, or null, the
        // method returns normally and connectOnce throws its generic -1 error.
        if (transport instanceof WhisperLinkTransport) {
            final WhisperLinkTransport protocolTransport = (WhisperLinkTransport) transport;
            final int statusCode = readResponseCode(protocolTransport);
            // With no readable code there is nothing to interpret, so wrapException rethrows or
            // wraps the original error.
            if (statusCode == -1) {
                wrapException(error);
            }
            // The AuthException for this code is built before handleResponseCode runs, so a retry
            // still carries it as its cause, which connectWithFailover uses for its error-code
            // metric.
            AuthException sError = WhisperLinkTransport.errorFromCode(statusCode);

            final boolean shouldRetry = handleResponseCode(protocolTransport, protocol, statusCode);
            Logger.debug(LOG_TAG, "Error code obtained from response=" + statusCode + ", performRetry="
                    + shouldRetry);
            if (shouldRetry) {
                throw new RetryException("Connection retry is possible", sError);
            }
            throw sError;
        }
    }

    public int readResponseCode(final WhisperLinkTransport transport) {
        // -1 means no code was read, either because getResponseCode threw or because it returned
        // -1; handleTransportError checks for this value.
        int statusCode = -1;
        try {
            statusCode = transport.getResponseCode();
            Logger.debug(LOG_TAG, "Error code obtained from response :" + statusCode);
        } catch (TTransportException e) {
            Logger.warning(LOG_TAG, "ErrorType: " + e.getType() + " " + e);
        }
        if (statusCode == -1) {
            Logger.error(LOG_TAG, "Could not get response code for connection failure to :"
                            + serviceDescription + ": on device :"
                            + WhisperLinkUtil.describeDevice(device));
        }
        return statusCode;
    }

    public final String pickSupportedProtocol(String supportedProtocols) {
        // Returns the first entry of the comma-separated list, trimmed, that is supported and
        // differs from the current protocol; for example "p1, p2" while using p1 gives p2 if p2 is
        // supported. Returns null for an empty header or when nothing qualifies.
        if (StringUtil.isEmpty(supportedProtocols)) {
            return null;
        }

        for (String protocol : supportedProtocols.split(",")) {
            protocol = protocol.trim();
            if (isSupportedProtocol(protocol) && !protocol.equals(this.protocol)) {
                return protocol;
            }
        }
        return null;
    }

    public boolean isSupportedProtocol(final String protocol) {
        return WhisperLinkUtil.isSupportedProtocol(protocol);
    }

    /**
     * The main connect routine, which returns a new client given the channel and protocol.
     *
     * @param channel
     *            If null, will try to find "the best" channel. If valid, will try to find the given
     *            channel.
     *
     * @return connected client
     * @throws AuthException
     *             fatal error while connecting, check Exception type for error code.
     */
    public final synchronized N connectInternal(final String channel,
            final boolean shouldRetry, final String protocol, final int authVersion, final ConnectOptions filter) throws TException {
        // connectWithFailover adds every channel it gives up on; after a failure each of them gets
        // its own failure metric.
        Set<String> excludedTransports = new HashSet<String>();
        
        try {
            if (metricsEnabled) {
                Logger.recordMetric(metrics, "CONNECTION_ATTEMPTS_" + serviceName,
                        MetricUnit.COUNTER, 1);
            }
            N result = connectWithFailover(channel, shouldRetry, protocol, authVersion, filter, excludedTransports);
            if (metricsEnabled) {
                // channelName belongs to the last transport opened, so the success metric is keyed
                // to the channel that actually connected, e.g. CONNECTION_SUCCESS_svc_c for
                // service svc on channel c.
                Logger.recordMetric(metrics, String.format("%s%s_%s",
                        "CONNECTION_SUCCESS_", serviceName, channelName), MetricUnit.COUNTER, 1);
            }
            return result;
        } catch (TException e) {
            if (metricsEnabled) {
                if (!excludedTransports.isEmpty()) {
                    for (String excludedTransport : excludedTransports) {
                        Logger.recordMetric(metrics, String.format("%s%s_%s",
                                "CONNECTION_FAILURE_", serviceName, excludedTransport), MetricUnit.COUNTER, 1);
                    }
                }
                // The final channel is counted in addition to the excluded ones; if no transport
                // was ever opened, channelName may be null and String.format writes it as "null".
                Logger.recordMetric(metrics, String.format("%s%s_%s",
                        "CONNECTION_FAILURE_", serviceName, channelName), MetricUnit.COUNTER, 1);
            }
            throw e;
        } finally {
            if (metricsEnabled) {
                // Runs after both success and failure, including unchecked exceptions that the
                // catch above does not handle.
                Logger.recordMetric(metrics, null, MetricUnit.RECORD, 0);
            }
        }
        
    }

    /**
     * Connects, retrying on the same channel while the response allows it and failing over to
     * another channel after a failover error. Failed channels are added to excludedTransports.
     */
    public synchronized N connectWithFailover(final String channel, final boolean shouldRetry,
            final String protocol, final int authVersion, final ConnectOptions filter,
            final Set<String> excludedTransports) throws TException {
        // An existing client is returned whatever channel, protocol or filter is asked for; close
        // must be called first to force a new connection.
        if (client != null) {
            return client;
        }
        // The requested protocol seeds this.protocol; handleResponseCode may replace it, and the
        // loop always passes the current field so a switched protocol takes effect on the retry.
        this.protocol = protocol;
        int attempts = 0;
        while (true) {
            Logger.debug(LOG_TAG, "Connection Attempt #:" + attempts + ": Excluded transports :"
                    + excludedTransports);
            boolean failedOver = false;
            try {
                try {
                    // On success the client is stored and returned without close, so the transport
                    // stays open for the caller.
                    return client = connectOnce(channel, this.protocol, authVersion, filter,
                            excludedTransports);
                } catch (RetryException retry) {
                    if (retry.getError() instanceof AuthException && metricsEnabled) {
                        AuthException cause = (AuthException) retry.getError();
                        Logger.recordMetric(metrics, String.format("%s%d_%s_%s",
                                "CLIENT_WPTE_ERROR_CODE_", Integer.valueOf(cause.getType()),
                                serviceName, channelName), MetricUnit.COUNTER, 1);
                    }
                    // checkRetry throws from inside this catch, so its AuthException is not caught
                    // by the AuthException handler below; the outer Throwable handler closes the
                    // connection and rethrows it.
                    attempts++;
                    checkRetry(shouldRetry, attempts, retry);
                } catch (AuthException e) {
                    if (metricsEnabled) {
                        // Socket timeouts are counted under code 1007 whatever the exception's own
                        // type.
                        if (isSocketTimeout(e)) {
                            Logger.recordMetric(metrics, String.format("%s%d_%s_%s",
                                    "CLIENT_WPTE_ERROR_CODE_", Integer.valueOf(1007), serviceName,
                                    channelName), MetricUnit.COUNTER, 1);
                        } else {
                            Logger.recordMetric(metrics, String.format("%s%d_%s_%s",
                                    "CLIENT_WPTE_ERROR_CODE_", Integer.valueOf(e.getType()),
                                    serviceName, channelName), MetricUnit.COUNTER, 1);
                        }
                    }
                    Logger.warningWithCause(LOG_TAG, "Exception in connection. Exception code :"
                            + e.getType() + " :" + e.getClass().toString() + " :" + e.getMessage(),
                            null);
                    // Failover happens only when no channel was named, isFailoverError accepts the
                    // error and a channel is known to exclude; otherwise the error ends the loop
                    // through the outer handler.
                    if (hasText(channel) || !isFailoverError(e) || channelName == null) {
                        throw e;
                    }
                    Logger.infoWithCause(LOG_TAG, "Excluded transport :" + channelName, null);
                    if (metricsEnabled) {
                        Logger.recordMetric(metrics, String.format("%s%s_%s",
                                "CONNECTION_FAIL_OVER_", serviceName, channelName),
                                MetricUnit.COUNTER, 1);
                    }
                    // The set is passed to the transport manager on the next attempt; if it then
                    // returns no transport, connectOnce throws type 1, which is not a failover
                    // error, so the loop stops.
                    excludedTransports.add(channelName);
                    failedOver = true;
                }
            } catch (Throwable t) {
                // Any failure leaves no open transport or stale client behind.
                close();
                throw t;
            }
            // Each retry or failover starts from a closed state, so connectOnce opens a new
            // transport; client is null again, so the early return at the top does not fire.
            close();
            if (failedOver) {
                // The next channel starts with a fresh attempt count.
                attempts = 0;
            }
        }
    }
    
    public final boolean hasText(final String str) {
        return !StringUtil.isEmpty(str);
    }

    public final boolean isNoRouteError(Exception error) throws AuthException {
        // Type 1 is what connectOnce throws when openTransport returns no transport, so
        // handleConnectionError recognises that case here and rethrows it with type 1.
        if ((error instanceof AuthException) && ((AuthException) error).getType() == 1) {
            Logger.warning(LOG_TAG, "No route to service :"
                    + serviceDescription
                    + ": on device :"
                    + WhisperLinkUtil.describeDevice(device));
            return true;
        }
        return false;
    }

    public final boolean isUnreachableError(Exception error) throws AuthException {
        // Matches on message text only, so any exception type qualifies; for example a message
        // containing EHOSTUNREACH returns true and records CLIENT_WPTE_ERROR_CODE_EHOSTUNREACH_
        // followed by the service and channel.
        String message = error.getMessage();
        if (message != null) {
            for (String errorCode : NETWORK_ERROR_CODES) {
                if (message.contains(errorCode)) {
                    Logger.warning(LOG_TAG, "Could not reach service."
                            + serviceDescription + "On device :" + WhisperLinkUtil.describeDevice(device) +  ". Error code :" + errorCode);
                    Logger.debugWithCause(LOG_TAG, "Message :" + message, null);
                    if (metricsEnabled) {
                        Logger.recordMetric(metrics, String.format("%s%s_%s_%s",
                                "CLIENT_WPTE_ERROR_CODE_", errorCode, serviceName, channelName), MetricUnit.COUNTER, 1);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isConnectionRefused(Exception error) {
        // Refusal counts only for callback services reached with no remote device;
        // handleConnectionError checks this inside the transport-failure branch, where the device
        // condition already holds.
        return ((error instanceof TTransportException) &&
                WhisperLinkUtil.isCallbackService(serviceDescription) &&
                (device == null || WhisperLinkUtil.isLocalDevice(device)) &&
                error.getMessage() != null &&
                error.getMessage().contains(CONNECTION_REFUSED_MESSAGE));
    }

    public boolean isTransportFailure(final Exception error) {
        // Any transport exception counts when there is no remote device; with a remote device
        // isRetryableTransportError decides instead, so at most one of the two applies to an
        // error.
        boolean r = (device == null || WhisperLinkUtil.isLocalDevice(device))
                && (error instanceof TTransportException);
        return r;
    }

    public boolean isRetryableTransportError(final Exception error) {
        if (device == null || WhisperLinkUtil.isLocalDevice(device)) {
            return false;
        }

        if (!(error instanceof TTransportException)) {
            return false;
        }

        int errCode = ((TTransportException) error).getType();
        // Of the transport errors on a remote device, only NOT_OPEN and TIMED_OUT map to 1012 and
        // allow failover; the rest pass through handleConnectionError to handleTransportError.
        boolean k = errCode == TTransportException.NOT_OPEN || errCode == TTransportException.TIMED_OUT;

        return k;
    }

    public boolean isSocketTimeout(Exception error) {
        String m = error.getMessage();

        // Null or empty messages never match.
        if (StringUtil.isEmpty(m)) {
            return false;
        }

        return m.contains(SOCKET_TIMEOUT_NAME);
    }

    public void clearAuthTokens(Device device) throws TTransportException {
        // Does nothing if no AuthTransport service is registered; device must be non-null, which
        // handleResponseCode checks before calling this.
        if (ServiceManager.getInstance().hasService(AuthTransport.class)) {
            AuthTransport authTransport = ServiceManager.getInstance().getService(
                    AuthTransport.class);
            authTransport.clearTokens(device.getUuid());
        }
    }

    /**
     * Get the current record of the device if it has a non-zero level and offers the channel.
     *
     * @return The device
     */
    public final Device findDeviceWithService(final Device device, final String channel) {
        if (device != null) {
            final Device foundDevice = findDevice(device.getUuid());

            // Returns the fresh record only if the device is known, its level is non-zero and,
            // when a channel is given, that channel is a key of its services map; otherwise null.
            if ((foundDevice != null) && (foundDevice.getLevel() != 0)) {
                if (StringUtil.isEmpty(channel) || foundDevice.getServices().containsKey(channel)) {
                    return foundDevice;
                }
            }
        }
        return null;
    }

    public final TTransport openTransport(final ConnectionParams params,
            final String protocol, final int authVersion, final Set<String> excludedTransports) throws TTransportException {
        TransportManager.ChannelTransport channelTransport = getTransportProvider()
                .createTransport(params.getDevice(), params
                        .getDescription(), params.getChannel(), protocol, authVersion,params.getFilter(), excludedTransports);
        // channelName is overwritten on every open, before the transport is used, so metric names
        // and the failover exclusion refer to the channel this attempt picked.
        channelName = channelTransport.channelId;
        return channelTransport.transport;
    }

    /**
     * Try to connect with options.
     *
     * @throws TException
     */
    public synchronized N connectOnce(final String channel, final String protocol,final int authVersion,
            final ConnectOptions filter,final Set<String> excludedTransports) throws TException, RetryException {
        Logger.debug(LOG_TAG, "doConnectOnce, device="+WhisperLinkUtil.describeDeviceWithRoutes(device)+", "+
                "service="+serviceDescription + ", protocol=" + protocol + ", channel=" + channel +
                "; excluded="+excludedTransports);
       
        try {
            ConnectionParams connectionParams = createConnectionParams(channel, filter);
            
            // -1 means no buffer size was given; a filter's value is applied through
            // setReadTimeout2, and only to this transport type.
            int bs=-1;
            if(filter != null)
                bs=filter.getBufferSize();
            
            //create a new transport for protocol.
            transport = openTransport(connectionParams, protocol, authVersion, excludedTransports);
            
            // A missing transport is thrown as type 1 inside the try, so the catch below passes it
            // to handleConnectionError, which rethrows it as type 1 with this exception as its
            // cause.
            if (transport == null) {
                throw new AuthException(1);
            }
            
            if(bs != -1) {
            	if (transport instanceof WhisperLinkTransport)
            		((WhisperLinkTransport) transport).setReadTimeout2(bs);
            }
            
            
            
             // A cache transport can supply a ready client, and then opening the transport and the
             // setup timer are skipped; on a cache miss client stays null and the branch below
             // opens the transport.
             client = getCachedClient();
                       
            if (client == null) {

                if (metricsEnabled) {
                    Logger.recordMetric(metrics, String.format("%s%s_%s", "CONNECTION_SETUP_TIME_", serviceName, channelName),
                            MetricUnit.START_TIMER, 0);
                }

                // The client uses the transport's own protocol when the transport has one;
                // otherwise a binary protocol is wrapped around the raw transport. protocolClient
                // is set only in the first case.
                transport.open();
                if(transport instanceof WhisperLinkTransport) {
                    WhisperLinkTransport wpTransport = ((WhisperLinkTransport)transport);
                    client = (N) getClientFactory().getClient(wpTransport.getProtocol());
                    protocolClient = createProtocolClient(wpTransport);
                } else {
                    client = (N) getClientFactory().getClient(new TBinaryProtocol(transport));
                }
                if (metricsEnabled) {
                    Logger.recordMetric(metrics, String.format("%s%s_%s", "CONNECTION_SETUP_TIME_", serviceName, channelName),
                            MetricUnit.STOP_TIMER, 0);
                }
            }
        } catch (Exception e) {
            Logger.debugWithCause(LOG_TAG, "Exception in connection:" + e.getMessage(), e);

            //drop the setup timer on failure
            if (metricsEnabled) {
                // The setup timer is dropped so a failed setup is not measured; this also runs
                // when the failure came before the timer was started.
                Logger.recordMetric(metrics, String.format("%s%s_%s", "CONNECTION_SETUP_TIME_", serviceName, channelName),
                        MetricUnit.REMOVE_TIMER, 0);
            }

            // Order matters: known network and transport errors are mapped first, then the
            // response code is read, which may turn the failure into a RetryException; anything
            // else becomes type -1.
            handleConnectionError(e);
            handleTransportError(transport, protocol,e);
            throw new AuthException(-1, "Unknown error: " + e.getClass().toString() + ":" + e.getMessage());
        }
        
        // Covers a cache miss that left no client and a factory that returned null.
        if (client == null) {
            throw new AuthException(-1, "Connection client is null");
        }
        
        return client;
    }

    /**
     * Maps a connection error to an AuthException with a matching error code; returns if none
     * matches.
     *
     * @throws AuthException 
     *
     */
    public void handleConnectionError(Exception error) throws AuthException {
        if (isNoRouteError(error)) {
            throw new AuthException(1, error);
                    
        } else if (isUnreachableError(error)){
            throw new AuthException(2, error);

        } else if(isTransportFailure(error)) {
           
            // Refusal on a callback service gets its own type 1006; every other local transport
            // error becomes 1011.
            if (isConnectionRefused(error)) {
                throw new AuthException(1006, error);
            } 
            throw new AuthException(1011, error);
        } else if (isRetryableTransportError(error)) {
            throw new AuthException(1012, error);
        }
    }

    public final N createProtocolClient(final WhisperLinkTransport wpTransport) {
        // Builds a second client over the transport's associated protocol, or returns null if
        // there is none; the result is stored in protocolClient and cleared by close.
        TProtocol protocol = wpTransport.getAssociatedProtocol();
        if (protocol != null) {
            return (N) getClientFactory().getClient(protocol);
        } else {
            return null;
        }
    }

    public final void checkRetry(boolean shouldRetry, final int attempts,
            RetryException retry) throws AuthException {
        Logger.debug(LOG_TAG, "Attempts per channel :" + (attempts) +  ": channel :" + channelName +": should Retry :" + shouldRetry);
        // With shouldRetry false the first RetryException already fails; the retry's error becomes
        // the cause of a type -1 AuthException.
        if (!shouldRetry || (attempts >= (MAX_ATTEMPTS))) {
            throw new AuthException(-1, retry.getError());
        }
    }
    /**
     * Returns the channel of the current transport.
     * @return the channel id
     */
    public synchronized String getChannelName() {
        return channelName;
    }

    /**
     * Returns the connected client.
     * @return the client
     */
    public synchronized N getClient2() {
        return client;
    }

    /** Returns the cached client if the transport is a cache transport. */
    public final N getCachedClient() {
        // Non-cache transports leave client unchanged; connectWithFailover reaches connectOnce
        // only while client is null, so connectOnce then builds a new client.
        if(transport instanceof CacheTransport) {
            Logger.debug(LOG_TAG,
                    "Returning a cache transport for " + serviceDescription.getName());
            // The cache key maps to a stored client; a miss is logged and counted, and leaves
            // client null.
            client = (N)CacheTransport.getCachedObject(((CacheTransport)transport).getCacheKey());
            if(client == null) {
                Logger.warningWithCause(LOG_TAG,"Unable to get client for TWpObjectCacheTransport: " + ((CacheTransport)transport).getCacheKey(),null);
                if (metricsEnabled) {
                    Logger.recordMetric(metrics, String.format("%s%s_%s", Logger.CACHE_PREFIX_2, serviceName, channelName),
                            MetricUnit.COUNTER, 1);
                }
            }
        }
        return client;
    }
    /**
     * Creates the parameters for opening a transport. Callback services get no connect options.
     *
     * @return the connection parameters
     */
    public synchronized ConnectionParams createConnectionParams(
            final String channel, final ConnectOptions filter) {
        // Callback services get a null filter, so no connect options reach the transport manager
        // for them.
        ConnectOptions filterWithAuthVersion = WhisperLinkUtil.isCallbackService(serviceDescription) ? null : filter;
        return new ConnectionParams(device, serviceDescription, channel, filterWithAuthVersion);
    }

    /**
     * @return the protocol client for the associated protocol
     */
    public synchronized N getProtocolClient() {
        return protocolClient;
    }

    /**
     * Returns the parent of the device.
     *
     * @return the device
     * 
     */
    public synchronized Device getDeviceInfo() {
        // Requires device to be non-null; initialize stores null for a local device, and then this
        // call throws NullPointerException.
        return device.getParent();
    }

    /**
     * Get the transport as a WhisperLinkTransport; throws if it is of another type.
     *
     * @return the transport
     */
    public synchronized WhisperLinkTransport getWhisperLinkTransport() {
        // Throws IllegalArgumentException when no transport is set or it is of another type.
        if(transport instanceof WhisperLinkTransport) {
            return (WhisperLinkTransport)transport;
        }
        throw new IllegalArgumentException("Invalid tranport class in getWhisperLinkTransport");
    }

    /**
     * This api is just used for setting the device. This should not be used to modify the device.
     *
     * @param d
     *            The device to set.
     */
    public synchronized void setDevice(Device d) {
        // Skips initialize, so a local device set here is stored as given rather than replaced by
        // null.
        this.device = d;
    }

    /**
     * Sets the device and the description from the DeviceCallback.
     *
     * @param d
     *            The DeviceCallback to take them from.
     */
    public synchronized void setDeviceCallback(final CallbackInfo d) {
        // serviceName is not recomputed here, so metrics keep the label taken from the earlier
        // description.
        this.device = d.getDevice();
        this.serviceDescription = d.getDescription();
    }

    /**
     * This api is just used for setting the transport. This should not be used to modify the
     * transport.
     *
     * @param t
     *            The transport to set.
     */
    public synchronized void setTransport(final TTransport t) {
        // Replaces the transport without closing the old one; getCachedClient and close act on
        // whatever transport is set here.
        this.transport = t;
    }
}
