package app.server;

import android.util.Log;

import app.common.UrlBuilder;

import digest.StreamDigest;

import httpd.HttpServerBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

/***
 * Http server that serves the local media file set by setPath, under that file's path
 */
public class MediaHttpServer extends HttpServerBase implements HttpServerControl
{
    public int port;
    public String path = "";
    public final static String TAG = "ServeHTTPDzzz";
    public static final int START_PORT = 8009;

    public MediaHttpServer(int port)
    {
        super(null, port);
        this.port = port;
    }

    public static void addFileHeaders(HttpServerBase.Response response, String path, boolean chunked, boolean addContentLength)
    {
        response.setChunkedTransfer(chunked);
        response.addHeader("Accept-Ranges", "bytes");
        response.addHeader("Cache-Control", "max-age=10800");

        if (addContentLength) {
            try {
                if (new File(path).length() > 0)
                    response.addHeader("Content-Length", String.valueOf(new File(path).length()));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        String etag = null;
        File f = new File(path);
        if (f.exists()) {
            try (FileInputStream in = new FileInputStream(f)) {
                etag = computeEtag(in, true);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (etag != null)
            response.addHeader("Etag", etag);
    }

    /***
     * Create a Media HTTP Server and start it
     * @return an instance of a Media Http Server that was started, <u>but never stopped</u>
     */
    public static HttpServerControl createDefault()
    {
        return createAndStart(START_PORT);
    }

    /***
     * Create a Media HTTP Server and start it
     * @param port the first port to try
     * @return an instance of a Media Http Server that was started, <u>but never stopped</u>
     */
    public static HttpServerControl createAndStart(int port)
    {
        // Keep trying other free ports until the server starts
        while (true) {
            HttpServerControl res = new MediaHttpServer(port);
            try {
                res.start();
                Log.d(TAG, "ServeHTTPD is started at " + res.getHostname() + ":" + res.getPort());
                return res;
            } catch (Exception e) {
                e.printStackTrace();
                port = UrlBuilder.getFreePort();
            }
        }
    }

    /***
     * Compute an Etag from the contents of the input stream
     * @param data the content to compute the Etag from
     * @param weak whether to mark the Etag as weak
     * @return the quoted Etag
     * @throws IOException when the stream cannot be read
     */
    public static String computeEtag(java.io.InputStream data, boolean weak) throws IOException
    {
        java.lang.StringBuilder etag = new java.lang.StringBuilder(37);
        if (weak) {
            etag.append("W/");
        }
        etag.append('"').append('0');
        StreamDigest.appendDigest(data, etag);
        etag.append('"');
        return etag.toString();
    }

    @Override
    public synchronized HttpServerBase.Response serve(HttpServerBase.Session session)
    {
        Map<String, String> header = session.getHeaders();
        String uri = session.getUri();
        // Only the file that the app points the server at (setPath) is served
        if (!new File(uri).equals(new File(path)))
            return HttpServerBase.newFixedLengthResponse(HttpServerBase.Response.Status.NOT_FOUND, "text/plain", "File not found");
        // A uri without an extension is served like a video
        int dot = uri.lastIndexOf(".");
        String uri_end = dot >= 0 ? uri.substring(dot) : "";
        switch (uri_end){
            case ".mp4":
            case ".mov":
            case ".3gp":
            case ".mkv":
            case ".avi":
            case ".mpg":
            case ".m4v":
                return serveVideo(header);
            case ".mp3":
            case ".m4a":
            case ".aac":
            case ".ogg":
            case ".wav":
            case ".wma":
            case ".flac":
                return serveAudio(header);

            case ".jpg":
            case ".jpeg":
            case ".webp":
            case ".png":
            case ".gif":
            case ".heic":
                return serveImage();
            default:
                break;
        }

        return serveVideo(header);
    }

    @Override
    public int getPort() {
        return port;
    }

    public final HttpServerBase.Response serveAudio(Map<String, String> header){
        String rangeHeader = null;
        // Get the range header if present
        for(String key : header.keySet()){
            if("range".equals(key)){
                rangeHeader = header.get(key);
            }
        }
        HttpServerBase.Response res;
        try {
            boolean addContentLength;
            if (rangeHeader == null) {
                res = serveWholeFile("audio/*");
                addContentLength = true;
            } else {
                // The range header has been set, return part of the file
                res = serveRange("audio/*", rangeHeader);
                addContentLength = false;
            }
            MediaHttpServer.addFileHeaders(res, path, false, addContentLength);
        }
        catch (IOException e){
            // File was not found, return code 404
            Log.e(TAG, "Exception serving file: " + path, e);
            return HttpServerBase.newFixedLengthResponse( HttpServerBase.Response.Status.NOT_FOUND, "audio/*", "File not found");
        }

        return res;
    }

    /**
     * This stops the HTTP server.
     */
    public void shutdown() {
        stopServer();
    }

    /***
     * Serve the requested image file
     * @return the http response, or null when the file does not exist
     */
    public final HttpServerBase.Response serveImage(){

        FileInputStream fis = null;
        try {
            // Get the intended file
            File f = new File(path);
            if(!f.exists()) return null;
            fis = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return HttpServerBase.newFixedLengthResponse(HttpServerBase.Response.Status.NOT_FOUND, "image/jpeg", "File not found");
        }

        HttpServerBase.Response res = HttpServerBase.newChunkedResponse(HttpServerBase.Response.Status.OK, "image/jpeg", fis);
        addFileHeaders(res, path, false, true);

        return res;
    }


    public void start() throws IOException {
        startServer();
    }

    public String getHostname() {
        return getServerHostname();
    }

    public final HttpServerBase.Response serveVideo(Map<String, String> header){
        String rangeHeader = null;
        // Get the range header if present
        for(String key : header.keySet()){
            if("range".equals(key)){
                rangeHeader = header.get(key);
            }
        }
        HttpServerBase.Response res;
        try {
            boolean addContentLength;
            if (rangeHeader == null) {
                res = serveWholeFile("video/*");
                addContentLength = true;
            } else {
                // The range header has been set, return part of the video
                 res = serveRange("video/*", rangeHeader);
                 addContentLength = false;
            }
            addFileHeaders(res, path, false, addContentLength);
        }
        catch (IOException e){
            // File was not found, return code 404
            Log.e(TAG, "Exception serving file: " + path, e);
            res = HttpServerBase.newFixedLengthResponse( HttpServerBase.Response.Status.NOT_FOUND, "video/*", "File not found");
        }

        return res;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public boolean isRunning()
    {
        return isAlive();
    }

    /**
     * Serve a complete file in one http session
     * @param mime is the mime type of the file
     * @return the http response
     * @throws FileNotFoundException
     */
    public final HttpServerBase.Response serveWholeFile(String mime) throws FileNotFoundException {
        return HttpServerBase.newChunkedResponse(HttpServerBase.Response.Status.OK, mime, new FileInputStream(path));
    }

    public boolean isListening()
    {
        return wasStarted();
    }

    /**
     * The Http server can get a range parameter in the header of the request. This command deals with that parameter
     * and returns the proper part of the file to the player
     * @param mime is the mime type of the file
     * @param range is the start and end byte that the player needs
     * @return the http server response
     * @throws IOException when the file cannot be read
     */
    public final HttpServerBase.Response serveRange(String mime, String range) throws IOException {

        File file = new File(path);
        String rangeParse = range.trim().substring(6);
        long fileLength = file.length();
        long from, to;
        try {
            if (rangeParse.startsWith("-")) {
                to = fileLength - 1;
                from = Math.max(0, fileLength - Long.parseLong(rangeParse.substring(1)));
            }
            else {
                String[] parts = rangeParse.split("-");
                from = Long.parseLong(parts[0]);
                to = parts.length > 1 ? Long.parseLong(parts[1]) : fileLength - 1;
            }
        } catch (NumberFormatException e) {
            return HttpServerBase.newFixedLengthResponse(HttpServerBase.Response.Status.RANGE_NOT_SATISFIABLE, "text/html", "" + range);
        }
        // Never go past the last byte of the file
        if (to > fileLength - 1) {
            to = fileLength - 1;
        }

        long len = to - from + 1;
        if (from <= to) {
            FileInputStream fis = new FileInputStream(file);
            fis.skip(from);
            HttpServerBase.Response res = HttpServerBase.newChunkedResponse(HttpServerBase.Response.Status.PARTIAL_CONTENT, mime, fis);
            res.addHeader("Content-Length", "" + len);
            res.addHeader("Content-Range", "bytes " + from + "-" + to + "/" + fileLength);
            return res;
        } else {
            return HttpServerBase.newFixedLengthResponse(HttpServerBase.Response.Status.RANGE_NOT_SATISFIABLE, "text/html", "" + range);
        }
    }


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
