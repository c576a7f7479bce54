/*
 * Declares the controls for an HTTP server: starting and shutting it down, reading its host, port
 * and state, and setting its path.
 */
package app.server;

import java.io.IOException;

public interface HttpServerControl {
    public void start() throws IOException;
    public void shutdown();
    public String getHostname();
    public int getPort();
    public void setPort(int port);
    public boolean isRunning();
    public boolean isListening();
    public String getPath();
    public void setPath(String path);
    public static final int DEFAULT_PORT = 8099;
}
