/*
 * Serves three fixed paths on the embedded HTTP server. intercept claims them, getHandler returns
 * a new Handler for each request, and Handler chooses the answer by path. /ws-port returns the
 * WebSocket port as plain text, and /mirror returns the mirror page HTML held by the application.
 * /stream.mjpeg returns an endless multipart body that MjpegBody fills from the application's
 * shared frame deque.
 */
package vb;

import android.util.Log;

import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.soltara.core.cast.service.WebServer;
import com.yanzhenjie.andserver.framework.body.StringBody;
import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.view.BodyView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.ResponseBody;
import com.yanzhenjie.andserver.util.MediaType;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * The web server's own routes: the WebSocket port for the receiver page, and the screen mirror
 * page with its MJPEG stream of the frames in MyApplication.frameQueue.
 */
public class DefaultAdapter implements HandlerAdapter {
    public static final String TAG = "DefaultAdapter";
    public static final String PATH_WS_PORT = "/ws-port";
    public static final String PATH_MIRROR = "/mirror";
    public static final String PATH_STREAM = "/stream.mjpeg";
    public static final String BOUNDARY = "mjpegframe";
    /** Pause between two looks at an empty frame queue. */
    public static final long FRAME_WAIT_MS = 40;

    @Override
    public boolean intercept(HttpRequest request) {
        String path = request.getPath();
        // Any other path is left for the server's other handlers, such as the assets website.
        return PATH_WS_PORT.equals(path) || PATH_MIRROR.equals(path) || PATH_STREAM.equals(path);
    }

    @Override
    public RequestHandler getHandler(HttpRequest request) {
        return new Handler();
    }

    static final class Handler implements RequestHandler {
        @Override
        public View handle(HttpRequest request, HttpResponse response) {
            String path = request.getPath();
            if (PATH_WS_PORT.equals(path)) {
                return new BodyView(new StringBody(String.valueOf(WebServer.wsPort), MediaType.TEXT_PLAIN));
            }
            if (PATH_MIRROR.equals(path)) {
                String page = MyApplication.Companion.getInstance().getMirrorPageHtml();
                // A null page is served as an empty HTML body rather than an error.
                return new BodyView(new StringBody(page != null ? page : "", MediaType.TEXT_HTML));
            }
            // Only the stream path gets here, since intercept admits just the three paths.
            return new BodyView(new MjpegBody(MyApplication.Companion.getInstance().getFrameQueue()));
        }

        @Override
        public String getETag(HttpRequest request) {
            // No ETag and no last-modified time (-1), so the framework has nothing to check a
            // cached copy against.
            return null;
        }

        @Override
        public long getLastModified(HttpRequest request) {
            return -1;
        }
    }

    /**
     * Sends each newest JPEG frame of the queue as one part of a multipart/x-mixed-replace body,
     * until the browser goes away. Older frames waiting behind it are dropped.
     */
    public static final class MjpegBody implements ResponseBody {
        private final ConcurrentLinkedDeque<byte[]> queue;

        public MjpegBody(ConcurrentLinkedDeque<byte[]> queue) {
            this.queue = queue;
        }

        @Override
        public boolean isRepeatable() {
            return false;
        }

        @Override
        public boolean isChunked() {
            return true;
        }

        @Override
        public long contentLength() {
            // Unknown length together with chunked transfer, because the stream has no end known
            // in advance.
            return -1;
        }

        @Override
        public MediaType contentType() {
            return MediaType.valueOf("multipart/x-mixed-replace;boundary=" + BOUNDARY);
        }

        @Override
        public void writeTo(OutputStream output) throws IOException {
            try {
                while (true) {
                    // Takes the newest frame from the tail, and the clear below drops every older
                    // one, so a slow client skips frames instead of falling behind.
                    byte[] frame = queue.pollLast();
                    if (frame == null) {
                        // An empty queue is checked again every 40 ms.
                        Thread.sleep(FRAME_WAIT_MS);
                        continue;
                    }
                    queue.clear();
                    // Each part is a boundary line, image/jpeg and exact-length headers, a blank
                    // line, the JPEG bytes and a CRLF; for example, a 5000-byte frame gets
                    // Content-Length: 5000.
                    String head = "--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.length + "\r\n\r\n";
                    output.write(head.getBytes(StandardCharsets.US_ASCII));
                    output.write(frame);
                    output.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                    // Flushing each part lets the browser show it at once. Once the client has
                    // gone, a write throws IOException, which ends the loop and goes to the
                    // caller.
                    output.flush();
                }
            } catch (InterruptedException e) {
                Log.d(TAG, "stream stopped");
                // Restores the interrupt flag so the serving thread still sees the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }
}
