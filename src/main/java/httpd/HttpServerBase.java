package httpd;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.Map;

/**
 * Base of the app's small HTTP servers: NanoHTTPD, with start/stop/hostname under names that do not
 * clash with HttpServerControl, and a request handed to serve(Session).
 */
public abstract class HttpServerBase extends NanoHTTPD {

    public HttpServerBase(String hostname, int port) {
        super(hostname, port);
    }

    /**
     * The request as the servers read it: its headers (lower-case names), path and method.
     */
    public static final class Session {
        public final IHTTPSession session;

        public Session(IHTTPSession session) {
            this.session = session;
        }

        public Map<String, String> getHeaders() {
            return session.getHeaders();
        }

        public String getUri() {
            return session.getUri();
        }

        public Method getMethod() {
            return session.getMethod();
        }
    }

    public abstract Response serve(Session session);

    @Override
    public Response serve(IHTTPSession session) {
        Response response = serve(new Session(session));
        // A handler that has nothing to serve answers 404 rather than a broken connection.
        return response != null ? response : newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
    }

    public void startServer() throws IOException {
        super.start();
    }

    public void stopServer() {
        super.stop();
    }

    public String getServerHostname() {
        return super.getHostname();
    }
}
