/*
 * Wraps a Thrift transport with an HTTP-style handshake that runs once before any payload bytes
 * move. A client builds a POST request line plus name:value headers describing its device, the
 * target service, an auth token, the channel and connection metadata. It sends them from open(),
 * then blocks in ensureResponseRead() for a status line and response headers. A server instead
 * reads that request in acceptIncomingConnection(), checks headers, token, authorizer and service
 * availability, and stores the caller's details; its status line is sent lazily by writeResponse()
 * on the first write, flush or error. Payload writes are buffered up to one packet, and reads pass
 * straight to the delegate once the handshake is done.
 */
package app.transport;

import app.util.Logger;
import app.util.ServiceConnection2;
import app.util.StringUtils;
import app.util.WPDeviceUtil;
import app.util.WhisperLinkUtil;
import app.core.ServiceManager;
import app.discovery2.DescriptionRequest;
import app.discovery2.Device;
import app.discovery2.DiscoveryService;
import app.discovery2.Route;
import app.discovery2.ServiceDescription2;
import auth.AuthException;
import protocol.ProtocolException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class WhisperLinkTransport extends BaseTransport {
	public static final String TAG = "TWhisperLinkTransport";

	/**
	 * Used as the service version when no description is supplied, because the constructor then
	 * builds an empty ServiceDescription2 carrying this version.
	 */
	public static final short DEFAULT_VERSION = -1;

	//header line looks like this
	// POST /whisperlink HTTP/1.0
	public static final String POST_REQUEST_PREFIX = "POST /whisperlink ";
	public static final String HTTP_PREFIX = "HTTP/";
	public static final String HTTP_VERSION_NUMBER = "1.0";
	public static final String HTTP_REQUEST_VERSION = HTTP_PREFIX + HTTP_VERSION_NUMBER;

	public static final String HEADER_SVC_UUID = "x-amzn-svc-uuid";
	public static final String HEADER_SVC_VERSION = "x-amzn-svc-version";
	public static final String HEADER_DEV_UUID = "x-amzn-dev-uuid";
	public static final String HEADER_DEV_NAME = "x-amzn-dev-name";
	public static final String HEADER_DEV_TYPE = "x-amzn-dev-type";
	public static final String HEADER_DEV_VERSION   = "x-amzn-dev-version";
	public static final String HEADER_CLI_APP_ID = "x-amzn-cli-app-id";
	public static final String HEADER_PROTOCOL = "x-amzn-protocol";
	public static final String HEADER_AVAIL_PROTS = "x-amzn-avail-prots";
	public static final String HEADER_ASSOC_TRANS_ID = "x-amzn-assoc-trans-id";
	public static final String HEADER_ASSOC_TRANS_PORT = "x-amzn-assoc-trans-port";
	public static final String HEADER_LOC_PUB_KEY = "x-amzn-loc-pub-key";
	public static final String HEADER_REM_PUB_KEY = "x-amzn-rem-pub-key";
    public static final String HEADER_SER_READ_TIMEOUT = "x-amzn-ser-read-timeout";
    
    public static final String HEADER_CONNECTION_VERSION = "x-amzn-connection-version";
    public static final String HEADER_SVC_HASH = "x-amzn-svc-hash";
    public static final String HEADER_CONNECTION_METADATA = "x-amzn-connection-metadata";
    public static final String HEADER_ACCOUNT_HINT = "x-amzn-account-hint";
    public static final String HEADER_AMZN_DEV_TYPE = "x-amzn-amzn-dev-type";

    public static final String HEADER_APP_CONN = "x-amzn-app-conn";

    /**
     * token about application connection that can help respective
     * device application to establish direct application connection
     */
    public static final String HEADER_APP_CONN_INFO = "x-amzn-app-conn-info";

	public static final String UNKNOWN_PROTOCOL = "UNKNOWN-PROTOCOL";

    /**
     * Capacity of writeBuffer; write() gathers small writes until one more would pass this many
     * bytes, and sends larger writes to the delegate directly.
     */
    public static final int MAX_PACKET_SIZE = 1470;
    /**
     * In the shown code this is used only as the exclusive upper bound for the random connection
     * id, so ids range from 0 to 8191.
     */
    public static final int READ_BUFFER_SIZE = 8192;
    public static final int INITIAL_MAP_CAPACITY = 10;

    public static final String HEADER_CONNECTION_ID = "x-amzn-connection-id";

    public static final String HEADER_CHANNEL = "x-amzn-channel";

    /**
     * Channel name sent in the channel header; on the accepting side it is replaced from the
     * request only when validateLocally is set.
     */
    public String channel;
    /**
     * Result code of the last token check in validateHeaders; it is returned again without another
     * check when a token is already held and headers are validated locally.
     */
    public int validationResult;
    public String localPublicKey, remotePublicKey;

    public Device assembledDevice;
    public String cliAppId;
    public String peerAddress;
    public String protocolName;
    public TProtocol protocol;

    /**
     * Shared by all instances and used only to draw connection ids.
     */
    public static Random random = new Random();

    // Header parser states
    public static final int PARSE_START = 0;
    /**
     * States of the parseHeaders machine: start skips leading spaces, name runs to the colon,
     * after-colon skips spaces, value runs to a CR, and after-CR waits for the LF before the next
     * header.
     */
    public static final int PARSE_NAME = 1;
    public static final int PARSE_AFTER_COLON = 2;
    public static final int PARSE_VALUE = 3;
    public static final int PARSE_AFTER_CR = 4;
    
    /**
     * Marks responseCode before any status is chosen and parseHeaders' mark when no span is open;
     * readResponse also refuses a parsed status equal to this value.
     */
    public static final int NOT_SET = -1;
    
    public static final int HTTP_OK = 200;
    public static final int HTTP_BAD_REQUEST = 400;
    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_NOT_FOUND = 404;
    public static final int HTTP_REQUEST_TOO_LONG = 414;
    public static final int HTTP_INTERNAL_ERROR = 500;
    public static final int HTTP_NOT_IMPLEMENTED = 501;
    public static final int HTTP_UNAVAILABLE = 503;
    public static final int HTTP_GATEWAY_TIMEOUT = 504;
    /**
     * Codes 505 to 507 carry meanings local to this protocol; errorFromCode maps 505 to error
     * 1008, and both 506 and 507 to 1013.
     */
    public static final int HTTP_NO_CALLER_DEVICE = 505;
    public static final int HTTP_DIRECT_CONN_UNAVAILABLE = 506;
    public static final int HTTP_DIRECT_CONN_FAILED = 507;
    
    /**
     * True until the handshake read has happened; a client reads the response on the first
     * ensureResponseRead, while a server clears it after reading the request line.
     */
    public boolean firstRead;
	/**
	 * True while the server's status line is still unsent; writeResponse clears it under the
	 * object lock and sets it back if the peer has gone, so a later call retries. On a client it
	 * is simply cleared with nothing written.
	 */
	public boolean writePending;
	public boolean client;
	public ConnectionAuthorizer authorizer;
	public ConnectionListener listener;

	public int connectionVersion;
    public String svcHash;
    public String connectionMetadata;
    public String accountHint;
    public String devTypeHeader;

	public AtomicBoolean opened = new AtomicBoolean(); // false until open() has completed, even when connected
    public StringBuilder requestBuilder;
	/**
	 * On a client this is filled from the server's response; on a server it holds the headers to
	 * send, filled through putResponseHeader.
	 */
	public Map<String, String> responseHeaders;
    /**
     * -1 means no read-timeout header is sent; set it through setReadTimeout2 before open so
     * buildRequestHeaders can include it.
     */
    public int readTimeout = -1;
	/**
	 * On a client this holds the status parsed from the response; on a server it is the status
	 * writeResponse will send, which becomes 200 if it is still NOT_SET.
	 */
	public int responseCode;
    public byte[] writeBuffer;
    public int writeBufferLen;
    /**
     * Guards writeBuffer and writeBufferLen in write and flushWriteBuffer, so bytes from
     * concurrent writers are neither interleaved nor lost.
     */
    public final Object writeLock = new Object();

	/**
	 * Opaque token from the AuthTokenProvider feature; only the provider interprets it, through
	 * toHeaderString, readToken and checkToken.
	 */
	public Object authToken;
    public boolean validateLocally;

    public boolean appConnection;
    public String appConnInfo;
    /**
     * Second transport tied to this connection by associationId. On the server it comes from the
     * association registry; on the client it is connected from the port info in the response. It
     * is opened and closed together with this one.
     */
    public TTransport associatedTransport;
    public String associationId;
    public ServiceDescription2 serviceDesc;
    public Device localDevice;
    public Device remoteDevice;
    public String connectionId;

    /**
     * Only an AuthTransport can report authentication as enabled; any other transport, including
     * null, yields false.
     */
    public static boolean isAuthenticationFeatureTransport(TTransport transport) {
        Logger.debug(TAG, "isAuthenticationFeatureTransport - transport:" + transport);
        if (transport instanceof AuthTransport) {
            AuthTransport authTransport = (AuthTransport) transport;
            return authTransport.isAuthenticationEnabled();
        }
        return false;
    }

    /**
     * Maps a non-200 status from the peer to an AuthException with an error code and message; for
     * example, 503 gives 1002 and 404 gives 1003. Any status not listed, including 200, yields
     * code -1 with the generic message.
     */
    public static AuthException errorFromCode(int aResponseCode) {
        int code = -1;
        String errorMessage = "Unknown error returned from server";

        if (aResponseCode == HTTP_BAD_REQUEST) {
            code = 650;
            errorMessage = "Sever unable to parse connection request";
        } else if (aResponseCode == HTTP_NOT_IMPLEMENTED) {
            code = 605;
            errorMessage = "Server unable to use specified connection protocols";
        } else if (aResponseCode == HTTP_UNAVAILABLE) {
            code = 1002;
            errorMessage = "Server busy. Doesn't accept new connections";
        } else if (aResponseCode == HTTP_GATEWAY_TIMEOUT) {
            code = 1001;
            errorMessage = "WP Core busy. Doesn't accept new connections";
        } else if (aResponseCode == HTTP_NOT_FOUND) {
            code = 1003;
            errorMessage = "Remote service can't be found or started.";
        } else if (aResponseCode == HTTP_INTERNAL_ERROR) {
            code = 1004;
            errorMessage = "Remote service internal error";
        } else if (aResponseCode == HTTP_UNAUTHORIZED) {
            code = 1005;
            errorMessage = "Remote device authentication error";
        } else if (aResponseCode == HTTP_NO_CALLER_DEVICE) {
            code = 1008;
            errorMessage = "Caller device can't be found on remote device";
        } else if (
                aResponseCode == HTTP_DIRECT_CONN_UNAVAILABLE
                        || aResponseCode == HTTP_DIRECT_CONN_FAILED
                ) {
            code = 1013;
            errorMessage = "Failed to get direct application connection";
        }

        return new AuthException(code, errorMessage);
    }

	/**
	 * Builds a transport with no service description, device, listener or protocol name; it acts
	 * as the accepting side because isClient is false.
	 */
	public WhisperLinkTransport(TTransport delegate, ConnectionAuthorizer authorizer,
								String channel, boolean validateLocally) {
		this(delegate, null, null, null, null, false, authorizer, null, channel, null, validateLocally, null,
				0, null, null, null);
	}

	public WhisperLinkTransport(TTransport delegate, ServiceDescription2 desc, Device localDevice, boolean isClient,
			ConnectionAuthorizer authorizer, ConnectionListener listener, String channel, String protocolName,
			boolean validateLocally) {
		this(delegate, null, desc, localDevice, null, isClient, authorizer, listener, channel, protocolName,
				validateLocally, null, 0, null, null, null);
	}

	// Used for client
	public WhisperLinkTransport(TTransport delegate, String associationId, ServiceDescription2 desc, Device localDevice,
			Device remoteDevice, String channel, String protocolName, String svcHash, int connectionVersion,
            String connectionMetadata, String accountHint, String devTypeHeader) {
		// Always a client, so there is no authorizer or listener. validateLocally is false, which
		// lets the main constructor fetch an auth token for the remote device.
		this(delegate, associationId, desc, localDevice, remoteDevice, true, null, null, channel, protocolName, false,
                svcHash, connectionVersion, connectionMetadata, accountHint, devTypeHeader);
	}

	/**
	 * A null description or local device is replaced by an empty one, so later getters and the
	 * header builder never dereference null. A client also records this process's app id for the
	 * client-app-id header.
	 */
	public WhisperLinkTransport(TTransport delegate, String associationId, ServiceDescription2 desc, Device localDevice,
            Device remoteDevice, boolean isClient,
			ConnectionAuthorizer authorizer, ConnectionListener listener, String channel, String protocolName,
            boolean validateLocally, String svcHash, int connectionVersion, String connectionMetadata,
            String accountHint, String devTypeHeader) {
		super(delegate);

        this.associationId = associationId;
        this.serviceDesc = desc;

        if (serviceDesc == null) {
        	serviceDesc = new ServiceDescription2(null, null, 0, 0, 0, DEFAULT_VERSION);
        }
        this.protocolName = protocolName;
        this.protocol = null;
        
        this.localDevice = localDevice;

        if (localDevice == null) {
        	this.localDevice = new Device();
        }

        if (isClient) {
        	this.cliAppId = ServiceManager.getInstance().getAppId();
        }

        this.remoteDevice = remoteDevice;

        this.delegate = delegate;
        this.client = isClient;

        this.authorizer = authorizer;
        this.listener = listener;
        this.channel = channel;
        this.firstRead = true;
        this.writePending = true;
        this.responseHeaders = null;
        this.requestBuilder = null;
        this.opened.set(false);
        this.responseCode = NOT_SET;
        this.validateLocally = validateLocally;
        writeBuffer = new byte[MAX_PACKET_SIZE];
        writeBufferLen = 0;
        // The id is a random decimal string from 0 to 8191, sent in the connection-id header; on a
        // server it is later replaced by the caller's id. Ids are not guaranteed unique across
        // connections.
        connectionId = Integer.toString(random.nextInt(READ_BUFFER_SIZE));
        this.svcHash = svcHash;
        this.connectionVersion = connectionVersion;
		this.connectionMetadata = connectionMetadata;
		this.accountHint = accountHint;
        this.devTypeHeader = devTypeHeader;
        validationResult = 0;
        assembledDevice = null;

		// Only fetch an auth token when headers are not validated locally.
		if (!validateLocally && ServiceManager.getInstance().hasFeature(AuthTokenProvider.class)) {
			AuthTokenProvider ttlsa = ServiceManager.getInstance().getFeature(AuthTokenProvider.class);
			// A TTransportException from the provider is logged and leaves authToken null, so the
			// request goes out without token headers.
			try {
				authToken = ttlsa.getAuthToken(remoteDevice, serviceDesc, delegate);
			} catch (TTransportException e) {
				Logger.error(TAG, "Error getting authToken", e);
			}
		}
		Logger.debug(TAG, "Created TWhisperLinkTransport.  Token?" + Boolean.toString(authToken != null));
	}

	/**
     * Opens the delegate and performs the connection handshake.
     *
     * @throws org.apache.thrift.transport.TTransportException.
     */
    @Override
    public void open() throws TTransportException {
        openInternal(false);
    }

    @Override
    public void write(byte[] buf, int off, int len) throws TTransportException {
    	// A transport that is not open only logs here; the write still proceeds to writeResponse
    	// and the buffer.
    	if (!isOpen()) {
    		Logger.info(TAG, "Transport not open, and writing");
    	}
		// On a server the first write sends the pending status line before any payload. If the
		// peer has already dropped, the bytes are discarded quietly instead of raising an error.
		if (!writeResponse())
			return;  // write not successful, stop here
    	synchronized (writeLock) {

            // if we can't append these, then either flush, then append or just write.
            if (len > MAX_PACKET_SIZE) {
                flushWriteBuffer();
                delegate.write(buf, off, len);
                return;
            }
            else if (writeBufferLen + len > MAX_PACKET_SIZE) {
                flushWriteBuffer();
            }
            System.arraycopy(buf, off, writeBuffer, writeBufferLen, len);
            writeBufferLen += len;
        }
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
		// The first read on a client consumes the handshake response; it throws if open() has not
		// completed, because isOpen checks the opened flag.
		ensureResponseRead();
    	return delegate.read(buf, off, len);
    }

    @Override
    public boolean isOpen() {
        // Both the handshake flag and the delegate must be open, so a connected delegate whose
        // handshake never finished still reports closed.
        return opened.get() && delegate.isOpen();
    }

    /**
     * Produces the client request held in requestBuilder: the line "POST /whisperlink HTTP/1.0",
     * then lines of name:value, each ending in CRLF. Null values are dropped by appendHeader, so
     * optional fields such as the client app id or svcHash simply vanish. writeRequest sends the
     * result as one string.
     */
    public final void buildRequestHeaders() {
        requestBuilder = new StringBuilder();
        requestBuilder.append(POST_REQUEST_PREFIX);
        requestBuilder.append(HTTP_REQUEST_VERSION);
        requestBuilder.append("\r\n");

        appendHeader(requestBuilder, HEADER_DEV_UUID, localDevice.getUuid());
        appendHeader(requestBuilder, HEADER_DEV_NAME, localDevice.getFriendlyName());
        appendHeader(requestBuilder, HEADER_DEV_TYPE, String.valueOf(localDevice.getDeviceType()));
        appendHeader(requestBuilder, HEADER_DEV_VERSION, String.valueOf(localDevice.getVersion()));
        appendHeader(requestBuilder, HEADER_CLI_APP_ID, cliAppId);

        // Write a service to header
        appendHeader(requestBuilder, HEADER_SVC_UUID, serviceDesc.getSid());
        appendHeader(requestBuilder, HEADER_SVC_VERSION, Short.toString(serviceDesc.getVersion()));
        // The binary protocol is the default, so "bp" or no name sends no protocol header, and the
        // server then falls back to TBinaryProtocol in createProtocol.
        if (protocolName != null && !"bp".equals(protocolName)) {
            appendHeader(requestBuilder, HEADER_PROTOCOL, protocolName);
        }

        // Write auth token
        if (authToken != null && ServiceManager.getInstance().hasFeature(AuthTokenProvider.class)) {
            AuthTokenProvider ttlsa = ServiceManager.getInstance().getFeature(AuthTokenProvider.class);
            String extraHeaders = ttlsa.toHeaderString(authToken);
            Logger.debug(TAG, "Extra Headers added");
            requestBuilder.append(extraHeaders);
        }

        // The keys are sent only as a pair; if either is empty, neither header is written.
        if (!StringUtils.isEmpty(localPublicKey) && !StringUtils.isEmpty(remotePublicKey)) {
            appendHeader(requestBuilder, HEADER_LOC_PUB_KEY, localPublicKey);
            appendHeader(requestBuilder, HEADER_REM_PUB_KEY, remotePublicKey);
        }

        if (channel != null) {
            appendHeader(requestBuilder, HEADER_CHANNEL, channel);
        }

        if (associationId != null) {
            appendHeader(requestBuilder, HEADER_ASSOC_TRANS_ID, associationId);
        }

        appendHeader(requestBuilder, HEADER_CONNECTION_ID, connectionId);
        appendHeader(requestBuilder, HEADER_CONNECTION_VERSION, String.valueOf(connectionVersion));
        appendHeader(requestBuilder, HEADER_CONNECTION_METADATA, connectionMetadata);
        appendHeader(requestBuilder, HEADER_SVC_HASH, svcHash);
        appendHeader(requestBuilder, HEADER_ACCOUNT_HINT, accountHint);
        appendHeader(requestBuilder, HEADER_AMZN_DEV_TYPE, devTypeHeader);

        if (appConnection) {
            appendHeader(requestBuilder, HEADER_APP_CONN, new Boolean(appConnection).toString());
        }

        if (readTimeout != -1) {
            appendHeader(requestBuilder, HEADER_SER_READ_TIMEOUT, Integer.toString(readTimeout));
        }

        Logger.info(TAG, String.format("Initiating connection to Service: %s Connection Id: %s Channel: %s on Device: %s",
        		serviceDesc.getSid(), connectionId, channel, remoteDevice==null?"null":remoteDevice.getUuid()));

        // headers terminate with a blank line
        requestBuilder.append("\r\n");
    }


	// Return appConnection value
	public boolean isAppConnection () {
		return appConnection;
	}

    public void appendExtraHeaders(StringBuilder builder) {

    }

    /**
     * Writes "name:value" plus CRLF, with no space after the colon. A null value writes nothing. A
     * value whose first carriage return is directly followed by a line feed is logged and the
     * header left out, so the value cannot begin a new header line.
     */
    public void appendHeader(StringBuilder builder, String name, String value) {
        if (value == null) {
            return;
        }
        // check to make sure there's no invalid character that might allow header injections
        // specifically looking for \r\n
        int insertCR = value.indexOf('\r');
        if (insertCR != -1 && insertCR < value.length()-1) {
            if (value.charAt(insertCR+1) == '\n') {
                Logger.error(TAG, "Attempted inserting invalid header (contains CRLF)- " + name + ":" + value);
                return;
            }
        }
        builder.append(name).append(":").append(value).append("\r\n");
    }
    
    /**
     * Order matters: the delegate is opened, then the client sends its request or the server reads
     * and checks one. opened is set before the client's ensureResponseRead because that method
     * throws unless isOpen is true. The listener hears of the connection last.
     */
    public void openInternal(boolean connected) throws TTransportException {
        if (!delegate.isOpen()) {
            delegate.open();
        }

        // A second call after success returns here, but only after reopening the delegate if it
        // had been closed.
        if (opened.get()) {
            return;
        }

        if (client) {
        	try {
                writeRequest();
            } catch (UnsupportedEncodingException uee) {
                throw new TTransportException(uee);
            } catch (AuthException ap) {
                throw ap;
            } catch (ProtocolException e) {
                Logger.warning(TAG, "Open Failure", e);
                throw new TTransportException(e);
            }
        } else {
            try {
                acceptIncomingConnection();
            } catch (AuthException ap) {
                throw ap;
            } catch (ProtocolException ex) {
                Logger.error(TAG, "Server open error", ex);
                throw new TTransportException(ex);
            }
        }

        opened.set(true);
		if (client) {
			ensureResponseRead();

			// The associated transport is opened only after the response is read, because
			// ensureResponseRead is where the client connects it from the returned port info.
			if (associatedTransport != null) {
			    associatedTransport.open();
			}
		}

        // The listener receives the raw delegate, and only after the full handshake succeeded.
        if (listener != null) {
            listener.onConnected(delegate);
        }

    }

    /**
     * Scans header from index i and puts each complete name:value line into headers. Trace for "a:
     * b\r\n": 'a' opens the name, ':' ends it as "a", the space is skipped, 'b' opens the value,
     * '\r' stores "b", and '\n' returns to the start state. Names are not trimmed or lower-cased,
     * a later duplicate replaces an earlier one, and a value with no closing CR is never stored.
     */
    public void parseHeaders(Map<String, String> headers, int i, String header) {
        
        StringBuilder headerName = null;
        int mark = NOT_SET;
        int state = PARSE_START;
        char cur = 0;

        while (i < header.length()) {
            char prev = cur;
            cur = header.charAt(i);
            switch (state) {
                case PARSE_START:
                    if (cur != ' ') {
                        state = PARSE_NAME;
                        mark = i;
                    }
                    break;
                case PARSE_NAME:
                    if (cur == ':') {
                        state = PARSE_AFTER_COLON;
                        headerName = new StringBuilder(header.substring(mark, i));
                        mark = NOT_SET;
                    }
                    break;
                case PARSE_AFTER_COLON:
                    // A colon followed straight by CR stores an empty string, so the header is
                    // present with "" rather than missing.
                    if (cur == '\r') {
                        headers.put(headerName.toString(), "");
                        state = PARSE_AFTER_CR;
                    }
                    else if (cur != ' ') {
                        state = PARSE_VALUE;
                        mark = i;
                    }
                    break;
                case PARSE_VALUE:
                    if (cur == '\r') {
                        headers.put(headerName.toString(), header.substring(mark, i));
                        state = PARSE_AFTER_CR;
                    }
                    break;
                case PARSE_AFTER_CR:
                    // Only an LF right after the CR starts the next header; any other character
                    // keeps the parser waiting, so stray text after a CR is skipped.
                    if (cur == '\n' && prev == '\r') {
                        state = PARSE_START;
                        mark = NOT_SET;
                    }
                    break;
            }
            i++;
        }
    }

    /**
     * Reads the whole request, request line and headers together, as one string from the request
     * protocol on the delegate.
     */
    public String readRequestLine() throws ProtocolException {
        return WhisperLinkUtil.getRequestProtocol(delegate).readString();
    }

    public final String readResponseLine() throws ProtocolException {
        return WhisperLinkUtil.getResponseProtocol(delegate).readString();
    }

    /**
     * Reads and validates the request headers of an incoming connection and sets up the
     * service, device and protocol information from them.
     */
    public void acceptIncomingConnection() throws ProtocolException {
        // Apart from transport read errors and a request with no line break, each rejection below
        // sets responseCode and calls writeResponse before throwing, so the caller receives a
        // failure status line instead of a bare drop.
        boolean malFormedQuery = false;
        HashMap<String, String> headers = new HashMap<String, String>(INITIAL_MAP_CAPACITY);
        String request;

        // Get info on the connection.
        try {
        	request = readRequestLine();
            // Clearing firstRead here stops ensureResponseRead from trying to read a response on
            // the accepting side.
            firstRead = false;
        } catch (ProtocolReadException pre) {
            this.responseCode = HTTP_BAD_REQUEST;
        	writeResponse();
            throw new TTransportException(pre);
        } catch(TTransportException e) {
           // A transport error of type 5 becomes AuthException 699; other types are rewrapped in a
           // new TTransportException.
           if (e.getType() == 5) {
               throw new AuthException(699,"Remote side has terminated connection prematurely");
           } else {
               throw new TTransportException(e);
           }
        } catch(ProtocolException pe) {
            throw new TTransportException(pe);
        }


        // Parse and validate the query
        int start = request.indexOf(POST_REQUEST_PREFIX);
        // start moves past the prefix; for "POST /whisperlink HTTP/1.0\r\n..." it lands on 'H' at
        // index 18, and headers are then parsed from just after the first CRLF that follows.
        start = start == -1 ? start : start + POST_REQUEST_PREFIX.length();

        if (start != -1) {
            int i = request.indexOf("\r\n", start);
            if (i != -1) {
                parseHeaders(headers, i+2, request);
			    // The server adopts the client's connection id, or null if that header is absent.
			    connectionId = headers.get(HEADER_CONNECTION_ID);
                Logger.info(TAG, String.format("Incoming connection from Device: %s to Service: %s  Connection Id: %s Channel: %s",
                        headers.get(HEADER_DEV_UUID), headers.get(HEADER_SVC_UUID), connectionId, headers.get(HEADER_CHANNEL)));
				try {
                    // Token checks run before the presence checks further down. Any exception here
                    // answers 401, unless handleTokenResult already sent a more specific status,
                    // because writeResponse sends only once.
                    validationResult = validateHeaders(headers);
                } catch (Exception e) {
                    Logger.warning(TAG, "Exception validating headers:", e);
                    this.responseCode = HTTP_UNAUTHORIZED;
                    writeResponse();
                    throw e;
                }
            } else {
                // This path throws without writing a status line.
                throw new AuthException(604, "Invalid header format.");
            }
        } else {
            malFormedQuery = true;
        }
        if (malFormedQuery) {
            this.responseCode = HTTP_BAD_REQUEST;
            writeResponse();
            throw new AuthException(650, String.format("Bad request for Connection Id: %s", connectionId));
        }

		// Populate & authorize service and device
		String sid = headers.get(HEADER_SVC_UUID);
		String deviceName = headers.get(HEADER_DEV_NAME);
		String deviceUuid = headers.get(HEADER_DEV_UUID);
		String deviceTypeStr = headers.get(HEADER_DEV_TYPE);
        String deviceVersionStr = headers.get(HEADER_DEV_VERSION);
        // cliAppId and the metadata fields are overwritten from the request even if a later check
        // rejects it.
        cliAppId = headers.get(HEADER_CLI_APP_ID);
        String deviceAddress = headers.get(HEADER_CHANNEL);
        String localPubKey = headers.get(HEADER_LOC_PUB_KEY);
        String remPubKey = headers.get(HEADER_REM_PUB_KEY);
        String remoteProtocolName = headers.get(HEADER_PROTOCOL);
		String stringAssociationId = headers.get(HEADER_ASSOC_TRANS_ID);
        svcHash = headers.get(HEADER_SVC_HASH);
        connectionMetadata = headers.get(HEADER_CONNECTION_METADATA);
        accountHint = headers.get(HEADER_ACCOUNT_HINT);
        devTypeHeader = headers.get(HEADER_AMZN_DEV_TYPE);

        String appConn = headers.get(HEADER_APP_CONN);
        
        String connectionVersionStr = headers.get(HEADER_CONNECTION_VERSION);
        String serverReadTimeoutStr = headers.get(HEADER_SER_READ_TIMEOUT);
        
        // An unparsable connection version keeps the old value but discards svcHash, metadata,
        // account hint and device-type header, so assembleDevice later treats the caller as an
        // older device.
        try {
            if (connectionVersionStr != null) {
                connectionVersion = Integer.valueOf(connectionVersionStr);
            }
        } catch (NumberFormatException nfe) {
            Logger.error(TAG, "Could not parse Connection Info Version. Info from this connection will not be used :"
                            + nfe.getMessage(), null);
            svcHash = null; connectionMetadata = null; accountHint = null; devTypeHeader = null;
        }

        // The caller's requested timeout is applied only on the accepting side, only to a TSocket
        // delegate and only when it is non-negative; a non-numeric value is logged and ignored.
        try {
            if (serverReadTimeoutStr != null) {
	            int serverReadTimeout = Integer.valueOf(serverReadTimeoutStr);
	            if (!client && serverReadTimeout >= 0 && delegate instanceof TSocket) {
					Logger.info(TAG, "Setting the read timeout on server: " + serverReadTimeout, null);
		            ((TSocket)delegate).setReadTimeout(serverReadTimeout);	
	            }
            }
        } catch (NumberFormatException nfe) {
        		Logger.warning(TAG, "Ignoring invalid serverReadTimeoutStr=" + serverReadTimeoutStr, null);
		}

		// Even after validateHeaders has run, a missing name or type header gets 400 and error
		// 650.
		if (sid == null || deviceName == null || deviceUuid == null || deviceTypeStr == null) {
            this.responseCode = HTTP_BAD_REQUEST;
			writeResponse();

            throw new AuthException(650, String.format("Bad request for Connection Id: %s",connectionId));
		} else {
			StringBuilder builder = new StringBuilder("Connection accepted for: ");
			builder.append("sid: ").append(sid);
			builder.append(" UUID: ").append(deviceUuid);
			builder.append(" APPID: ").append(cliAppId);
			builder.append(" Device Type: ").append(deviceTypeStr);
			builder.append(" Connection Id: ").append(connectionId);
			builder.append(" Channel: ").append(deviceAddress);
			Logger.info(TAG, builder.toString());
		}

		// This local shadows the field: it holds the authorizer's verdict, while this.responseCode
		// is what writeResponse sends. Without an authorizer the verdict is 200.
		int responseCode = HTTP_OK;

		// finish setting up authorizer
		if (authorizer != null) {
			responseCode = authorizer.authorize(sid, deviceUuid, deviceName, deviceTypeStr);
		}

        // If verifyServiceAvailable fails, for a missing service or one needing encryption, the
        // caller gets 401.
        if (responseCode == HTTP_OK) {
            try {
                verifyServiceAvailable(sid, deviceUuid);
            } catch (Exception e) {
                this.responseCode = HTTP_UNAUTHORIZED;
                writeResponse();
                throw e;
            }
        }

		if (responseCode == HTTP_OK) {
			this.responseCode = HTTP_OK;
			// On the accepting side, serviceDesc and localDevice describe the caller's request,
			// not this device. A non-numeric device type or version answers 400 with error 650.
			serviceDesc.setSid(sid);
			localDevice.setUuid(deviceUuid);
			localDevice.setFriendlyName(deviceName);
			try {
				localDevice.setDeviceType(Integer.parseInt(deviceTypeStr));
				if (deviceVersionStr != null) {
					localDevice.setVersion(Integer.parseInt(deviceVersionStr));
				}
			} catch (NumberFormatException nfe) {
				this.responseCode = HTTP_BAD_REQUEST;
				writeResponse();
				throw new AuthException(650, String.format("Bad request for Connection Id: %s", connectionId));
			}

			//handle association headers
			this.associationId = stringAssociationId;
            // An association id must already be registered locally; its port info, if any, goes
            // back in the response so the client can connect the paired transport.
            if (associationId != null) {
                Association.Info info = Association.Registry.getInstance().lookup(associationId);
                if (info == null) {
                    this.responseCode = HTTP_BAD_REQUEST;
                    writeResponse();
                    throw new AuthException(650, String.format("Unknown association for Connection Id: %s", connectionId));
                }
                associatedTransport = info.transport;
				Logger.info(TAG, new StringBuilder().append("Associated transport requested :").append(associationId).append(". Associated transport :").
                        append(associatedTransport).append(": string :").append(info.portInfo).toString(), null);
				if (!StringUtils.isEmpty(info.portInfo)) {
					putResponseHeader(HEADER_ASSOC_TRANS_PORT, info.portInfo);
				}
			}
            // The protocol is built over this transport, so its reads and writes pass through the
            // handshake logic; an unknown name answers 501 with error 605.
            if (remoteProtocolName != null) {
                this.protocolName = remoteProtocolName;
                this.protocol = WhisperLinkUtil.createProtocol(remoteProtocolName, this);
                if (this.protocol == null) {
                    this.responseCode = HTTP_NOT_IMPLEMENTED;
                    writeResponse();
                    throw new AuthException(605, "Unsupported Protocol: " + this.protocolName);
                }
            }

            // The channel and keys from the request are taken only when validating locally;
            // otherwise the constructor's values stay.
            if (this.validateLocally) {
                if (!StringUtils.isEmpty(deviceAddress)) {
                    this.channel = deviceAddress;
                }
                
                if (!StringUtils.isEmpty(localPubKey) && !StringUtils.isEmpty(remPubKey)) {
                    this.localPublicKey = localPubKey;
                    this.remotePublicKey = remPubKey;
                }
    		}
				
			// If server/client offers direct application connection criteria then set it
            if(appConn != null){
				// Any value other than "true", ignoring case, turns app connection off.
				boolean hasAppConn = Boolean.parseBoolean(appConn);
                 setAppConnection ( hasAppConn);
            }

        } else {
            // A non-200 verdict from the authorizer always answers 400 to the peer; the verdict
            // itself appears only in the exception message.
            this.responseCode = HTTP_BAD_REQUEST;
            writeResponse();

			throw new TTransportException(String.format("Request failed: %d for Connection Id: %s", responseCode, connectionId));
		}
    }

	/**
	 * Reaches the peer only if called before the server's status line is written, since
	 * writeResponse sends response headers once.
	 */
	public void setAppConnInfo(String appConnInfo){
		putResponseHeader(HEADER_APP_CONN_INFO, appConnInfo);
	}

	public void setAppConnection (boolean hasAppConn){
		appConnection = hasAppConn;
	}
	
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	/**
	 * The map is created on first use. Values are written verbatim after a colon by writeResponse,
	 * and only on the accepting side.
	 */
	public void putResponseHeader(String key, String value) {
		if (responseHeaders == null) {
			responseHeaders = new HashMap<String, String>(1);
		}
		responseHeaders.put(key, value);
	}

	/**
	 * Affects only requests built after this call, through the read-timeout header in
	 * buildRequestHeaders.
	 */
	public void setReadTimeout2(int timeout) {
		this.readTimeout = timeout;
	}

	/**
	 * Returns the token check's code, or 0 when no AuthTokenProvider is present. A missing service
	 * id or device uuid throws 602 or 603, and a service version that is not a valid short, for
	 * example "40000", throws 601.
	 */
	public int validateHeaders(HashMap<String, String> headers) throws ProtocolException {
        String sid = headers.get(HEADER_SVC_UUID);

        if (sid == null) {
            throw new AuthException(602, "Invalid ServiceID in header");
        }

        String deviceUuid = headers.get(HEADER_DEV_UUID);

        if (deviceUuid == null) {
			throw new AuthException(603, "Invalid Device UUID in header");
		}
        
        if (headers.containsKey(HEADER_SVC_VERSION)) {
            try {
                Short.valueOf(headers.get(HEADER_SVC_VERSION));
            } catch (NumberFormatException e) {
                throw new AuthException(601, "Invalid version in header");
            }
        }

        String address = headers.get(HEADER_CHANNEL);
        if (!StringUtils.isEmpty(address) && this.validateLocally) {
            this.channel = address;
        }
        int result = 0;
        Logger.debug(TAG, new StringBuilder().append("validateHeaders channel:").append(this.channel).append(";delegate:").append(delegate).toString());
        // When a token is already held and validation is local, the cached validationResult is
        // returned without another check. Otherwise a token read from these headers takes
        // precedence over the constructor's token, and it becomes the held token only after
        // handleTokenResult accepts it.
        if (ServiceManager.getInstance().hasFeature(AuthTokenProvider.class)) {
            if (authToken != null && this.validateLocally) {
                return validationResult;
            }
            AuthTokenProvider ttlsa = ServiceManager.getInstance().getFeature(AuthTokenProvider.class);
            Object newToken = ttlsa.readToken(headers);
            Object tokenToValidate = newToken == null ? authToken : newToken;
			AuthTransport.AuthResult authResult = ttlsa.checkToken(delegate, tokenToValidate, this.channel, headers);
            handleTokenResult(authResult);
            if (newToken != null) {
                authToken = newToken;
            }
            result = authResult.code;
        }
        return result;
    }

	/**
	 * Throws for any service whose security setting requires encryption and returns quietly
	 * otherwise; both verifyService and verifyServiceAvailable rely on it.
	 */
	public final void checkEncryptionAllowed(ServiceDescription2 aDesc) throws ProtocolException {
        boolean encNeeded = false;

		if (WhisperLinkUtil.requiresEncryption(aDesc.getSecurity())) {
			encNeeded = true;
		}

		if (encNeeded) {
			throw new TTransportException(new StringBuilder().append("Cannot allow service requiring encryption over unsecure port.  Service:").append(aDesc.getSid()).toString());
		}
	}

    /**
     * Sends the buffered bytes to the delegate without flushing the delegate itself; a fresh array
     * replaces the old one after each send, and an empty buffer makes this a no-op.
     */
    public final void flushWriteBuffer() throws TTransportException {
        synchronized (writeLock) {
            if (writeBufferLen <= 0) {
                return;
            }
            delegate.write(writeBuffer, 0, writeBufferLen);
            writeBuffer = new byte[MAX_PACKET_SIZE];
            writeBufferLen = 0;
        }
    }
	/**
	 * Copies the caller details gathered by another transport's handshake, but only when
	 * validateLocally is set; otherwise it logs and changes nothing. protocol is cleared so
	 * getProtocol builds a new one over this transport rather than sharing the other's.
	 */
	public void copyStateFrom(WhisperLinkTransport that) {
        if (this.validateLocally) {
            serviceDesc.setSid(that.serviceDesc.getSid());
            localDevice.setUuid(that.localDevice.getUuid());
            localDevice.setFriendlyName(that.localDevice.getFriendlyName());
            localDevice.setDeviceType(that.localDevice.getDeviceType());
            localDevice.setVersion(that.localDevice.getVersion());
            cliAppId = that.cliAppId;
            channel = that.channel;
            validationResult = that.validationResult;
            protocolName = that.protocolName;
            protocol = null;
            connectionId = that.connectionId;
            connectionVersion = that.connectionVersion;
            connectionMetadata = that.connectionMetadata;
            svcHash = that.svcHash;
            accountHint = that.accountHint;
            devTypeHeader = that.devTypeHeader;
            localPublicKey = that.localPublicKey;
            remotePublicKey = that.remotePublicKey;
            authToken = that.authToken;
            appConnInfo = that.appConnInfo;
            appConnection = that.appConnection;
			// For an authentication-enabled delegate with no copied token, a token for the
			// internal route is made from the local description of the service. If that lookup
			// fails, the method returns with authToken still null.
			if (isAuthenticationFeatureTransport(delegate)) {
				if (authToken == null) {
					try {
						ServiceDescription2 sd = null;
						try {
							sd = WhisperLinkUtil.quickDescriptionLookup(new DescriptionRequest(serviceDesc.getSid(), WhisperLinkUtil.getLocalDevice(false)));
						} catch (Exception e2) {
							Logger.warning(TAG, "quickDescriptionLookup failed.", e2);
						}
						if (sd == null) {
							Logger.error(TAG, "Skipping authToken. Failed to create Description during writeConnectionHeaders for service " + serviceDesc.getSid());
							return;
						}
						if (ServiceManager.getInstance().hasFeature(AuthTokenProvider.class)) {
                            AuthTokenProvider ttlsa = ServiceManager.getInstance().getFeature(AuthTokenProvider.class);
							authToken = ttlsa.createInternalRouteToken(sd);
						}
						Logger.debug(TAG, "Set up internal route auth token:" + (authToken != null));
					} catch (TTransportException e1) {
						Logger.warning(TAG, "cannot generate auth token for internal route", e1);
					}
				}
			}
        } else {
            Logger.error(TAG, "Attempting to change header values incorrectly.");
        }
	}

    /**
     * Has an effect only when this is an app connection, and then only before this side's status
     * line is sent.
     */
    public void applyAppConnInfo(WhisperLinkTransport transport) {
        if (appConnection) {
            setAppConnInfo(transport.getAppConnInfo());
        }
    }


	@Override
	public void close() {
        // Closing a transport that never finished open() only closes the delegate.
        if (!isOpen()) {
            delegate.close();
            return;
        }

        // The flush may still send the server's pending status line and buffered bytes. A flush
        // error is logged, and the associated and delegate transports are closed regardless.
        try {
            try {
                flush();
            } catch (TTransportException e) {
                Logger.error(TAG, "Exception when flushing", e);
            }
        } finally {
            if (associatedTransport != null) {
                associatedTransport.close();
            }

            delegate.close();
        }

        Logger.info(TAG, String.format("Closing connection for Service: %s on Device %s isClient: %s Connection Id: %s Channel: %s", serviceDesc.getSid(), remoteDevice==null?"null":remoteDevice.getUuid(), client, connectionId, channel));
    }

    /**
     * Builds a Device for the caller from fields filled by acceptIncomingConnection or
     * copyStateFrom, so a UUID must be known by then. Without svcHash, only uuid, account hint,
     * name and version are set. With it, a route is resolved from the connection metadata for the
     * current channel, and the device type and device-type attribute are added.
     */
    public final void assembleDevice() {

        if (localDevice.getUuid() == null) {
            throw new IllegalStateException("Cannot assemble device with a null UUID");
        }
        assembledDevice = new Device();
        assembledDevice.setUuid(localDevice.getUuid());
        assembledDevice.setAccountHint(accountHint);
        assembledDevice.setFriendlyName(localDevice.getFriendlyName());
        assembledDevice.setVersion(localDevice.getVersion());
        if (StringUtils.isEmpty(svcHash)) {
            //this indicates that this is a connection from an older device. Cant assemble the device from headers
            Logger.debug(TAG, "Connection from an older device. Cannot assemble device from header");
            return;
        }

        // With no resolver for the channel the device gets no routes map at all; with a resolver
        // but no route it gets an empty map.
        DeviceResolver resolver = ServiceManager.getInstance().getDeviceResolver(channel);
        if (resolver != null) {
            Route route = resolver.resolveRoute(connectionMetadata, this.delegate);
            HashMap<String, Route> routes = new HashMap<String, Route>();
            if (route != null) {
                routes.put(channel, route);
            }
            assembledDevice.setRoutes(routes);
        }
        assembledDevice.setDeviceType(getDeviceType());

        WPDeviceUtil.setDeviceAttribute(assembledDevice, "dev.amazon.device.type", devTypeHeader);
    }

	/**
	 * Only the encryption check applies here; the device argument is not consulted.
	 */
	public void verifyService(ServiceDescription2 desc, Device device) throws ProtocolException {
		// always check encryption is possible over this connection
		checkEncryptionAllowed(desc);
	}

	public void verifyServiceAvailable(String serviceName, String deviceUuid) throws ProtocolException {

        // Asks the local discovery service for this device's services and looks for serviceName
        // among their ids. A match still fails if the service needs encryption, and no match
        // throws. The discovery connection is closed on every path.
        ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> sc = WhisperLinkUtil.getDiscoveryConnection(true);
        try {
            DiscoveryService.Client discClient = sc.getClient();
            List<ServiceDescription2> list = discClient.getServices(WhisperLinkUtil.getLocalDevice(false));
            for (ServiceDescription2 sd : list) {
                if (serviceName.equals(sd.getSid())) {
                    // always check encryption is possible over this connection
                    checkEncryptionAllowed(sd);
					return;  // all good, it supports encryption if it requires encryption
                }
            }
            throw new TTransportException("Verification failed. Service not found:" + serviceName);
        } finally {
            if (sc != null) sc.close();
        }
	}

    @Override
    public void flush() throws TTransportException {
        // When the response could not be sent because the peer dropped, buffered bytes are not
        // flushed. Failures of the delegate's own flush are passed to the caller.
        if (writeResponse()) {
            flushWriteBuffer();
            if (delegate.isOpen()) {
                try {
                    delegate.flush();
                } catch (Exception e) {
                    // Non-transport exceptions from the delegate are wrapped, so callers only ever
                    // see TTransportException.
                    throw e instanceof TTransportException ? (TTransportException) e : new TTransportException(e);

                }
            }
        }
    }

	/**
	 * Runs the client side of the handshake once, at the first of read, readAll, getResponseCode
	 * or the end of open. It throws unless open() has set the opened flag, so it cannot run before
	 * the request is sent. A non-200 status throws the mapped AuthException; firstRead is already
	 * false by then, so later calls do not read again.
	 */
	public final void ensureResponseRead() throws TTransportException {
		if (!isOpen()) {
			throw new TTransportException(1);
		}
		if (firstRead) {
			firstRead = false;
			if (client) {
                this.responseHeaders = new HashMap<String, String>();
                responseCode = readResponse(responseHeaders);

                Logger.debug(TAG, new StringBuilder().append("First read of Client. Resp=").append(responseCode).append(", remote?").append(delegate instanceof TSocket).toString());
                if (responseCode != HTTP_OK) {
                    throw errorFromCode(responseCode);
                }
				//handle association headers from response
                if (this.associationId != null) {
                    // When the server returned port info for the association, the paired transport
                    // is connected through the registry; without that info, associatedTransport
                    // stays null.
                    String associationInfo = responseHeaders.get(HEADER_ASSOC_TRANS_PORT);
                    if (!StringUtils.isEmpty(associationInfo)) {
                        associatedTransport = Association.Registry.getInstance().connect(associationId, associationInfo);
                        Logger.info(TAG, new StringBuilder().append("Response associated transport info :").append(associationInfo).append(". Associated transport :").append(associatedTransport).toString(), null);
                    }
                }

				// Retrieve info in order to create direct application connection from client side
				if( this.appConnection ) {
					// Kept only when this side asked for an app connection before open; an empty
					// header leaves appConnInfo as it was.
					String drConnectionInfo = responseHeaders.get(HEADER_APP_CONN_INFO);
					if (!StringUtils.isEmpty(drConnectionInfo)) {
                        appConnInfo = drConnectionInfo;
						Logger.info(TAG, new StringBuilder().append ("Response got for the direct application connection: ")
							.append (appConnInfo).toString(), null);
                    }
				}
			}
		}

	}

    /**
     * On a client this only clears the flag and returns true. On a server the first call sends the
     * status line, e.g. "HTTP/1.0 200 OK", CRLF, each response header, then a blank line. It
     * returns false only when the send fails with transport type 0 or 1, which the log treats as a
     * client that has gone; the status then stays pending.
     */
    public boolean writeResponse() throws TTransportException {
        synchronized (this) {
            if (writePending) {
                writePending = false;
                if (!client) {
                    // NOT_SET means nothing failed before the first write or flush, so success is
                    // sent.
                    if (responseCode == NOT_SET) {
                        responseCode = HTTP_OK;
                    }
                    StringBuilder builder = new StringBuilder(256);
                    builder.append(HTTP_PREFIX);
                    builder.append(HTTP_VERSION_NUMBER);
                    builder.append(' ');
                    builder.append(responseCode);
                    builder.append(' ');
                    // Any code other than 200 is labelled "Fail", giving for example "HTTP/1.0 401
                    // Fail".
                    builder.append((responseCode == HTTP_OK) ? "OK" : "Fail");
                    builder.append('\r');
                    builder.append('\n');
                    if (responseHeaders != null && responseHeaders.size() != 0) {
                        Set<Entry<String,String>> entrySet = responseHeaders.entrySet();
                        for (Entry<String, String> entry : entrySet) {
                            builder.append(entry.getKey());
                            builder.append(':');
                            builder.append(entry.getValue());
                            builder.append('\r');
                            builder.append('\n');
                        }
                    }
                    builder.append('\r');
                    builder.append('\n');
                    try {
                        // Written as one string through the response protocol and flushed at once,
                        // so the client's ensureResponseRead can proceed before any payload
                        // arrives.
                        WhisperLinkUtil.getResponseProtocol(delegate).writeString(builder.toString());
                        delegate.flush();
                    } catch (TTransportException e) {
                        if (e.getType() == 0 || e.getType() == 1) {
                            Logger.debug(TAG, "Unable to write accept message back to client. This is a normal condition if client sent a one-way communication and dropped the connection.");
                            writePending = true;
                            return false;
                        } else {
                            throw e;
                        }
                    } catch (ProtocolException pe){
                		throw new TTransportException(pe);
                	}
                }
            }
            return true;
        }
    }


    /**
     * Returns normally only on SUCCESS. A null result throws at once with no status written,
     * leaving the caller's catch to send 401. For the five listed failure statuses it sends 401,
     * or 505 for an unknown device, before throwing; any other failure status throws without
     * writing. The metric records the status ordinal.
     */
    public void handleTokenResult(AuthTransport.AuthResult authResult) throws TTransportException, TokenException {
        if (authResult == null) {
            Logger.logMetric(null, "TOKEN_VALIDATION_RESULT_NULL", Logger.LogMetric.MetricUnit.COUNTER, 1.0);

            Logger.warning(TAG, "checkToken returned null result. Responding back with UNAUTHORIZED failure.", null);
            throw new TokenException("checkToken returns null result");
        }
        if (!AuthTransport.AuthStatus.SUCCESS.equals(authResult.status)) {
        	boolean isValidToken = true;
        	int httpState = HTTP_UNAUTHORIZED;
        	if (AuthTransport.AuthStatus.INVALID_AUTHORIZATION_RECORD.equals(authResult.status)) {
        		Logger.warning(TAG, "Request used invalid token. Responding back with UNAUTHORIZED failure.");
        		isValidToken = false;
        	} else if (AuthTransport.AuthStatus.NO_AUTHORIZATION_RECORD.equals(authResult.status)) {
        		Logger.warning(TAG, "Request expected local device to have a record, it did not. Responding back with UNAUTHORIZED failure.");
        		isValidToken = false;
        	} else if (AuthTransport.AuthStatus.NOT_AUTHORIZED.equals(authResult.status)) {
        		Logger.warning(TAG, "Requesting device access level too low. Responding back with UNAUTHORIZED failure.");
        		isValidToken = false;
        	} else if (AuthTransport.AuthStatus.INVALID_NONCE.equals(authResult.status)) {
        		Logger.warning(TAG, "Requesting device has invalid nonce. Responding back with UNAUTHORIZED failure.");
        		isValidToken = false;
        	} else if (AuthTransport.AuthStatus.UNKNOWN_DEVICE.equals(authResult.status)) {
        		Logger.warning(TAG, "Requesting device is not known. Responding back with HTTP_NO_CALLER_DEVICE failure.");
        		isValidToken = false;
                httpState=HTTP_NO_CALLER_DEVICE;
        	}
            Logger.logMetric(null, "TOKEN_VALIDATION_RESULT_" + (authResult.status == null ? "null" : authResult.status.ordinal()),
                    Logger.LogMetric.MetricUnit.COUNTER, 1.0);
        	if (!isValidToken) {
        	    this.responseCode = httpState;
                writeResponse();
			}
            throw new TokenException("Token invalid, error: " + (authResult.status == null ? "null" : authResult.status.ordinal()));
		}
    }

    public void writeRequest() throws  UnsupportedEncodingException,
    ProtocolException {
        // Headers are built first and the service is checked for encryption before anything is
        // written, so a rejected service sends no bytes; the flush then lets the server read the
        // request.
        buildRequestHeaders();
		verifyService(serviceDesc, remoteDevice);
        WhisperLinkUtil.getRequestProtocol(delegate).writeString(requestBuilder.toString());
        delegate.flush();
        Logger.debug(TAG, "headers written");
    }

    /**
     * Parses a reply such as "HTTP/1.0 200 OK\r\nk:v\r\n\r\n". The first space after "HTTP/" is at
     * index 8, so the code runs from 9 to the next space at 12, giving 200, and headers are parsed
     * from just after the first CRLF. A line not starting with "HTTP/", or lacking that space,
     * returns 400 without reading headers.
     */
    public final int readResponse(Map<String, String> headers) throws TTransportException {

        String statusLine;
        try {
            statusLine =  readResponseLine();
        } catch (ProtocolReadException pre) {
            Logger.error(TAG, "Failed reading response header in HTTP. First byte: " + pre.firstByte);
            throw new TTransportException(pre);
        } catch (AuthException ap) {
            throw ap;
        } catch (TTransportException te) {
            throw te;
        } catch(ProtocolException pe) {
            throw new TTransportException(pe);
        }
        if (statusLine.startsWith(HTTP_PREFIX)) {
            int i = statusLine.indexOf(' ', HTTP_PREFIX.length());
            if (i != -1) {
                int codeStart = i + 1;
                int j = codeStart;
                int rc = HTTP_BAD_REQUEST;
                while (j < statusLine.length()) {
                    char ch = statusLine.charAt(j);
                    if (ch != ' ' && ch != '\r' && ch != '\n') {
                        j++;
                        continue;
                    }
                    try {
                        int parsed = Integer.parseInt(statusLine.substring(codeStart, j));
                        // A literal -1 is refused, and the code stays 400.
                        if (parsed == NOT_SET) {
                            Logger.error(TAG, "Invalid response code in response header.");
                        } else {
                            rc = parsed;
                        }
                    } catch (NumberFormatException ne) {
                        // A non-numeric code, such as "200x", returns 400 at once, so no response
                        // headers are parsed.
                        Logger.error(TAG, "Failed to parse int!! :" + statusLine.substring(codeStart, j));
                        return HTTP_BAD_REQUEST;
                    }
                    break;
                }
                // If the code is followed by no space, CR or LF, no CRLF follows either, and this
                // throws error 604.
                int lineEnd = statusLine.indexOf("\r\n", i);
                if (lineEnd == -1) {
                    throw new AuthException(604,"Invalid header format.");
                }
                int headerStart = lineEnd + 2;
                parseHeaders(headers,headerStart, statusLine);
                return rc;
            }
        }
        return HTTP_BAD_REQUEST;
    }

    public String getServiceName() {
        return this.serviceDesc.getSid();
    }
    
    public String getSvcHash() {
        return this.svcHash;
    }

    /**
     * On the accepting side localDevice holds the caller's details, so this method and
     * getDeviceName describe the remote device there.
     */
    public String getDeviceUuid() {
        return this.localDevice.getUuid();
    }
    
    public String getDeviceName() {
        return this.localDevice.getFriendlyName();
    }

    @Override
    public String getPeerAppId() {
    	return this.delegate.getPeerAppId();
    }

    public TTransport getAssociatedTransport() {
        return associatedTransport;
    }

    public TProtocol getAssociatedProtocol() {
        // Builds a new protocol object on each call, using this transport's protocol name over the
        // associated transport.
        return associatedTransport == null ? null : createProtocol(associatedTransport);
    }
    
	public boolean hasAssociatedTransport() {
		return (associatedTransport!=null);
	}

	public String getAccountHint() {
        return accountHint;
    }

    public int getDeviceType() {
        return localDevice.getDeviceType();
    }

    public String getRemotePublicKey() {
        return remotePublicKey;
    }

    public String getLocalPublicKey() {
        return localPublicKey;
    }
    
    public Device getAssembledDevice() {
        // Built lazily on the first call and then cached; assembleDevice throws
        // IllegalStateException if no device UUID is known yet.
        if (assembledDevice == null) {
            assembleDevice();
        }
        return assembledDevice;
    }

    public String getChannel() {
        return channel;
    }

	public String getCliAppId() {
		return cliAppId;
	}
	
	public String getConnectionId() {
		return connectionId;
	}
	
	public String getAppConnInfo () {
		return appConnInfo;
	}

    public String getResponseHeader(String key) {
        // Returns null until the map exists; on a client it exists only after the response has
        // been read.
        return responseHeaders == null ? null : responseHeaders.get(key);
    }

    public int getResponseCode() throws TTransportException {
    	// On a client this blocks for the response if it has not been read yet; that first read
    	// throws if the status was not 200.
    	ensureResponseRead();
    	return this.responseCode;
    }

    public TProtocol getProtocol() {
        // Cached after the first call; on a server it may already have been created from the
        // request's protocol header.
        if (this.protocol == null) {
            this.protocol = createProtocol(this);
        }
        return this.protocol;
    }

    public final TProtocol createProtocol(TTransport transport) {
        // A null name or "bp" gives TBinaryProtocol; any other name goes to
        // WhisperLinkUtil.createProtocol, which can return null, as acceptIncomingConnection's
        // check shows.
        if (protocolName != null && !"bp".equals(protocolName)) {
            return WhisperLinkUtil.createProtocol(protocolName, transport);
        } else {
            return new TBinaryProtocol(transport);
        }
    }

    @Override
    public int readAll(byte[] buf, int off, int len) throws TTransportException {
    	// As in read, the first call on a client consumes the handshake response before any
    	// payload is returned.
    	ensureResponseRead();
        return delegate.readAll(buf, off, len);
    }
}
