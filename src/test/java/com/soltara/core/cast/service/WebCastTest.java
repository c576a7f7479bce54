/*
 * Exercises WebServer through the app's screens. startServer taps the browser entry, builds the
 * started service by hand, waits for STARTED and returns to the hub. Each test then talks to the
 * server over HTTP on server.port and over WebSocket on WebServer.wsPort. The first test loads the
 * receiver page, connects a Browser client, expects web-cast mode, opens a video and checks the
 * commands sent and how the replies drive the player. The second reads the mirror page and pulls
 * one queued frame from the MJPEG stream. tearDown closes the client and servers and resets the
 * connection singleton.
 */
package com.soltara.core.cast.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;

import app.cast2.CastMediaPlayer;
import app.loading.TVConnectFragment;
import app.util2.AppPrefs;

import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;


import core.cast.TVConnectSingleton;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import player.viewimage.PlayerFragment;
import standin.CastScreens;

/** Browser cast (receiver page, web-cast mode, commands and replies) and the mirror page and its stream. */
@RunWith(RobolectricTestRunner.class)
public class WebCastTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private WebServer server;
    private Browser browser;

    /** The TV's browser: a WebSocket client that keeps the commands it receives. */
    static final class Browser extends WebSocketClient {
        /**
         * Filled by onMessage on the WebSocket client's thread and drained by next on the test
         * thread, and the blocking queue carries each command between the two.
         */
        final BlockingQueue<JSONObject> commands = new LinkedBlockingQueue<>();

        Browser(int port) {
            super(URI.create("ws://127.0.0.1:" + port));
        }

        /**
         * Polls in 20 ms steps, idling the main looper before each poll so the app can send. It
         * drops commands with other names until one named cmd arrives or ten seconds pass, so a
         * later call never sees commands an earlier call skipped.
         */
        JSONObject next(String cmd) throws Exception {
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
            while (System.nanoTime() < deadline) {
                CastScreens.idle();
                JSONObject command = commands.poll(20, TimeUnit.MILLISECONDS);
                if (command != null && cmd.equals(command.optString("cmd"))) return command;
            }
            throw new AssertionError("no " + cmd + " command");
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            try {
                // A message that is not JSON raises an AssertionError carrying the raw text.
                commands.add(new JSONObject(message));
            } catch (Exception e) {
                throw new AssertionError(message, e);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CastScreens.mediaStore();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Either one is still null if the test failed before creating it, hence the checks.
        if (browser != null) browser.closeBlocking();
        if (server != null) server.stopServers("test");
        TVConnectSingleton.getInstance().reset(app);
    }

    /** Taps the connect screen's browser entry (hub toolbar, no TV connected), runs the service it starts, waits until both servers run, and goes back to the hub. */
    private void startServer(MainActivity activity) {
        TVConnectFragment connect = CastScreens.connectScreen(activity);
        connect.getBinding().tvCastBrowser.performClick();
        // The click only requests the service: the shadow records the intent, and the test builds
        // and runs WebServer from it.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WebServer.ACTION_START, start.getAction());
        server = Robolectric.buildService(WebServer.class, start).create().startCommand(0, 1).get();
        assertTrue(CastScreens.waitFor(() -> server.state.get() == WebServer.ServerState.STARTED));
        // Back to the hub, whose cast page lists what to cast.
        connect.getBinding().toolbar.ivBack.performClick();
        CastScreens.idle();
    }

    /**
     * Fails unless the status is 200. It then reads in 4096-byte chunks until it has at least
     * limit bytes or reaches the end of the stream, so it can overshoot limit by up to one chunk
     * less a byte. For example, limit 100 with a 3-byte body returns all 3 bytes.
     */
    private static byte[] get(String url, int limit) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            while (body.size() < limit && (read = in.read(buffer)) != -1) body.write(buffer, 0, read);
        }
        return body.toByteArray();
    }

    private String httpBase() {
        return "http://127.0.0.1:" + server.port;
    }

    @Test
    public void theReceiverPageLoadsAConnectingBrowserSwitchesToWebCastAndTheChosenVideoReachesIt() throws Exception {
        File file = CastScreens.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(folder.getRoot(), "clip.mp4"), new byte[]{7, 7, 7}, 100, 60000);
        MainActivity activity = CastScreens.start();
        // Premium is set in test code only, after billing has answered unpaid at the start.
        AppPrefs.INSTANCE.setPremium(app, true);
        startServer(activity);

        // 1 << 20 caps the page read at 1 MiB.
        String page = new String(get(httpBase() + "/", 1 << 20), StandardCharsets.UTF_8);
        assertTrue(page.contains("new WebSocket("));
        assertEquals(String.valueOf(WebServer.wsPort), new String(get(httpBase() + "/ws-port", 100), StandardCharsets.UTF_8));

        browser = new Browser(WebServer.wsPort);
        assertTrue(browser.connectBlocking(5, TimeUnit.SECONDS));
        // The wait polls until the singleton reports web-cast mode after the browser has
        // connected.
        assertTrue(CastScreens.waitFor(() -> TVConnectSingleton.getInstance().isWsType()));

        PlayerFragment player = (PlayerFragment) CastScreens.openFirst(activity, IModel.ModelType.VIDEO);
        assertTrue(player.player instanceof CastMediaPlayer);

        JSONObject play = browser.next("playVideo");
        assertTrue(play.getString("url").endsWith(file.getAbsolutePath()));
        // The URL in the playVideo command must serve exactly the three bytes written to the media
        // file.
        assertArrayEquals(new byte[]{7, 7, 7}, get(play.getString("url"), 100));

        // The browser's replies become the player's state.
        browser.send("{\"command\":1}");
        // The test expects command 1 to make the player report playing, and command 2 below to
        // make it report not playing.
        assertTrue(CastScreens.waitFor(() -> player.player.isPlaying()));
        browser.send("{\"command\":2}");
        assertTrue(CastScreens.waitFor(() -> !player.player.isPlaying()));

        player.getBinding().ivVolumeUp.performClick();
        // The volume-up button must send a volume command whose type is 1.
        assertEquals(1, browser.next("volume").getInt("type"));
        player.getBinding().ivForwardJump.performClick();
        assertTrue(browser.next("seek").has("position"));
    }

    @Test
    public void theMirrorPageAndItsStreamServeTheQueuedFrames() throws Exception {
        startServer(CastScreens.start());
        String page = new String(get(httpBase() + "/mirror", 1 << 20), StandardCharsets.UTF_8);
        assertTrue(page.contains("stream.mjpeg"));
        // The page must take the MJPEG path and must not carry the no-support message.
        assertFalse(page.contains("MSG_NO_MJPEG_SUPPORT"));

        byte[] frame = {(byte) 0xFF, (byte) 0xD8, 42, 43, (byte) 0xFF, (byte) 0xD9};
        // Queues a frame before the stream is opened, and the read below waits until that frame
        // appears in the response.
        MyApplication.Companion.getInstance().getFrameQueue().add(frame);
        String frameText = new String(frame, StandardCharsets.ISO_8859_1);
        HttpURLConnection stream = (HttpURLConnection) new URL(httpBase() + "/stream.mjpeg").openConnection();
        assertTrue(stream.getContentType().startsWith("multipart/x-mixed-replace"));
        StringBuilder part = new StringBuilder();
        try (InputStream in = stream.getInputStream()) {
            // Reads one byte at a time as ISO-8859-1, so each byte maps to one char and the frame
            // can be matched as text; it stops at the frame or at the end of the stream.
            int read;
            while (!part.toString().contains(frameText) && (read = in.read()) != -1) part.append((char) read);
        }
        // The part header that precedes the frame must name image/jpeg.
        assertTrue(part.toString().contains("Content-Type: image/jpeg"));
    }
}
