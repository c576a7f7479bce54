/*
 * Runs an Android service that hosts an AndServer HTTP server and a WebSocket server, and
 * announces the local address once both are up. A START intent sets the state to STARTING, arms a
 * 10-second stop timer and launches both servers. Each server's start callback increments
 * startCount, and markStarted proceeds only when the count reaches two or the state is already
 * STARTED. Strings posted on RxBus are broadcast to all WebSocket clients. Every stop path (STOP
 * intent, timeout, failure, destruction) goes through stopServers, which tears both servers down
 * and marks the connection lost.
 */
package com.soltara.core.cast.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.soltara.core.cast.event.MessageEvent;
import com.soltara.core.cast.rx.RxBus;
import com.soltara.core.cast.webserver.WebBroadCast;

import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.InetAddress;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.common.UrlBuilder;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.framing.CloseFrame;

import com.alroren.tools.universal.tv.remote.control.R;
import core.cast.TVConnectSingleton;

import websocket.ServerEventListener;
import websocket.WsServer;
import websocket.WsServerListener;

public class WebServer extends Service {
    public static final String TAG = "WebServerzzz";

    public static final String ACTION_START = "com.ws.ACTION_START";
    public static final String ACTION_STOP = "com.ws.ACTION_STOP";

    public static final int NOTIFICATION_ID = 1231;
    /**
     * Delay after a START before stopTask calls stopServers, unless markStarted gets past its gate
     * first.
     */
    public static final long STOP_TIMEOUT_MS = 10 * 1000;

    /**
     * Holds the RxBus subscription made in onCreate; onDestroy disposes it before stopping the
     * servers.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public Server httpServer;
    public WsServer wsServer;
    public ServerEventListener listener;

    /**
     * HTTP port. It is replaced by a free port when binding reports the address is in use, and
     * markStarted announces the current value.
     */
    public int port = 8899;
    /**
     * Static, so a port chosen after a conflict carries over to later instances of the service in
     * the same process.
     */
    public static int wsPort = 8090;

    /**
     * Changed from server listener callbacks as well as from intent handling, hence the atomic
     * holders.
     */
    public AtomicReference<ServerState> state = new AtomicReference<>(ServerState.NONE);
    /**
     * Counts start reports received while STARTING; markStarted resets it to 0 when it reaches 2.
     */
    public AtomicInteger startCount = new AtomicInteger(0);

    /**
     * Main-looper handler, so the stop timer and the delayed connected event run on the main
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable stopTask = this::onStopTimeout;

    @Override
    public void onCreate() {
        Log.d(TAG, "localIpText: " + UrlBuilder.localIp);

        // Below Android O an empty Notification goes straight to startForeground; from O on,
        // startForegroundChannel is called instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundChannel();
        else startForeground(NOTIFICATION_ID, new Notification());


        // Each String posted to RxBus is sent to all WebSocket clients on the main thread. An
        // error in the stream shows a toast and ends the subscription.
        disposables.add(
                RxBus.getDefault()
                        .toObservable(String.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(WebServer.this::broadcastMessage)
                        .doOnError(WebServer::onRxError)
                        .subscribe(
                                WebServer::onRxNext,
                                WebServer.this::showErrorToast
                        )
        );

        state.set(ServerState.INITED);
    }

    /**
     * Runs from stopTask when neither server start reached markStarted's body within
     * STOP_TIMEOUT_MS.
     */
    private void onStopTimeout() {
        Log.d(TAG, String.format(" going to stop WebService now due to timeout... "));
        stopServers("timeout");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no command and changes nothing.
        if (intent != null) {
            String action = intent.getAction();
            switch (Objects.requireNonNull(action)) {
                case ACTION_START:
                    // A repeated START while starting or running does not restart anything. It only
                    // re-announces the address through markStarted.
                    if (state.get() != ServerState.STARTED && state.get() != ServerState.STARTING) {
                        try {
                            state.set(ServerState.STARTING);
                            Log.d(TAG, String.format(" going to start WebService now... "));

                            // Removing first leaves a single pending timer, so the 10-second
                            // window restarts from this START.
                            handler.removeCallbacks(stopTask);
                            handler.postDelayed(stopTask, STOP_TIMEOUT_MS);

                            // Exceptions from startup are only printed. The state stays STARTING,
                            // so the armed timer later stops the servers.
                            startServers();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        markStarted("action_state_started");
                    }

                    break;
                case ACTION_STOP:
                    stopServers("ACTION_STOP");
                    break;
            }
        }

        // NOT_STICKY means the system does not recreate the service after killing it unless start
        // intents are pending.
        return START_NOT_STICKY;
    }


    // mark started after both servers are up; mark the second one
    public final void markStarted(String action) {
        // For example, HTTP onStarted makes the count 1, the swap fails and the STARTING state
        // returns early. WebSocket onStarted then makes it 2, the swap succeeds and resets it to
        // 0, and the body runs. Once STARTED, later calls skip the count and re-announce.
        boolean startedTwice = startCount.compareAndSet(2, 0);
        if (!startedTwice && state.get() != ServerState.STARTED) return;

        // Past the gate the start has succeeded, so the pending timeout is cancelled.
        handler.removeCallbacks(stopTask);

        InetAddress address = UrlBuilder.getLocalInetAddress();
        // Without a local address the start counts as failed: an error event is posted and both
        // servers stop.
        if (address != null) {
            WebBroadCast.sendStartServer(WebServer.this, address.getHostAddress(), port);

            // Stores the address in the shared UrlBuilder field that onCreate logs.
            UrlBuilder.localIp = address.getHostAddress();
            Log.d(TAG, String.format(action + " web server started at: %s:%d", address.getHostAddress(), port));
            state.set(ServerState.STARTED);
        } else {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_WS_CONNECTION_ERROR));
            stopServers("notifyAppAboutWSInfo");
        }
    }

    public void startForegroundChannel() {
        // no-op by default; subclasses may start a foreground notification here
    }

    public void stopServers(String source) {
        // Returns at once when already STOPPED, so a repeated stop does no second teardown.
        if (state.get() == ServerState.STOPPED) return;

        try {
            handler.removeCallbacks(stopTask);
            // Clearing the count keeps stale reports from an unfinished start out of the next one.
            startCount.set(0);
            // STOPPED is set before the servers are stopped, so close callbacks that call back
            // into this method return early.
            state.set(ServerState.STOPPED);

            Log.d(TAG, "going to kill server now: " + source);
            // Each field is nulled after stopping, so broadcastMessage and a later start see no
            // old server.
            if (wsServer != null) {
                wsServer.stop();
                wsServer = null;
            }

            if (httpServer != null) {
                httpServer.shutdown();
                httpServer = null;
            }

            // Marks the TV connection as down. Any exception during teardown is printed and
            // swallowed.
            TVConnectSingleton.getInstance().updateConnectionType(false, "stopServer");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startServers() {
        // HTTP starts first, then WebSocket. Their onStarted callbacks may arrive in either order,
        // since markStarted only counts them.
        startHttpServer(WebServer.this);
        httpServer.startup();


        // Repeats until createWsServer returns a server, which it fails to do on a creation
        // exception. An exception from start leaves wsServer set and ends the loop.
        do {
            try {
                wsServer = createWsServer();
                wsServer.start();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "exception ex: " + e.getMessage());
            }

        } while (wsServer == null);
    }

    /**
     * Sends ACTION_START through startService. Any exception from the call is printed and
     * swallowed, so callers get no failure signal.
     */
    public static void start2(Context context) {
        try {
            Intent i = new Intent(context, WebServer.class);
            i.setAction(WebServer.ACTION_START);
            context.startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same delivery as start2, with ACTION_STOP.
     */
    public static void stop(Context context) {
        try {
            Intent i = new Intent(context, WebServer.class);
            i.setAction(WebServer.ACTION_STOP);
            context.startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds httpServer on the current local address and port with a 10-second timeout; the caller
     * runs startup.
     */
    public void startHttpServer(Context context) {
        try {
            httpServer = AndServer.webServer(context)
                    .inetAddress(UrlBuilder.getLocalInetAddress())
                    .port(port)
                    .timeout(10, TimeUnit.SECONDS)
                    .listener(new Server.ServerListener() {
                        @Override
                        public void onStarted() {
                            Log.d(TAG, "webServer onStarted()");

                            if (listener != null) {
                                listener.onHttpServerStateChanged(true);
                            }

                            // Only starts during STARTING are counted. A restart after a port
                            // conflict while STARTED goes straight to markStarted's re-announce.
                            if (state.get() == ServerState.STARTING) {
                                startCount.incrementAndGet();
                            }

                            markStarted("AndServerStarted");
                        }

                        @Override
                        public void onException(Exception e) {
                            e.printStackTrace();

                            // On a port conflict a free port replaces port, the server is rebuilt
                            // and started here, and error 1 is reported. Any other exception
                            // reports error 0.
                            if (e.getMessage() != null && e.getMessage().contains("Address already in use")) {
                                port = UrlBuilder.findFreePort();

                                startHttpServer(WebServer.this);
                                httpServer.startup();

                                if (listener == null) return;
                                listener.onHttpServerError(1);// port used
                            } else {
                                if (listener == null) return;
                                listener.onHttpServerError(0);
                            }
                        }

                        @Override
                        public void onStopped() {
                            if (listener != null) {
                                listener.onHttpServerStateChanged(false);
                            }
                            // Every HTTP stop marks the connection down and broadcasts the stop.
                            TVConnectSingleton.getInstance().updateConnectionType(false, "createWebServer.onStop");
                            WebBroadCast.sendStopServer(WebServer.this);
                        }
                    }).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WsServer createWsServer() {
        try {
            // Binds all interfaces on the shared static wsPort. Returns null if creation or
            // listener setup throws.
            WsServer server = WsServer.create("0.0.0.0", wsPort);
            server.setListener(new WsServerListener() {
                @Override
                public void onWsServerConnChanged(List<String> clientIdList) {
                    Log.d(TAG, "onWsServerConnChanged = " + wsPort);

                    if (listener != null) {
                        listener.onWsClientsChanged(clientIdList);
                    }

                    // An empty client list only reaches listener. A non-empty one marks the
                    // connection up and posts the connected event 100 ms later on the main thread.
                    if (!clientIdList.isEmpty()) {
                        TVConnectSingleton.getInstance().updateConnectionType(true, "createWsServer.onWsServerConnChanged");
                        handler.postDelayed(() -> EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_WS_CONNECTED_WEB)), 100);
                    }
                }

                @Override
                public void onWsServerError(int error) {
                    Log.d(TAG, "onWsServerError = " + error);
                    switch (error) {
                        // A port in use moves to a free port and replaces wsServer. A client error is
                        // ignored. Any other error is reported and marks the connection down.
                        case WsServer.ERROR_PORT_IN_USE: {
                            wsPort = UrlBuilder.findFreePort();

                            wsServer = createWsServer();
                            wsServer.start();
                            break;
                        }

                        case WsServer.ERROR_CLIENT: {
                            break;
                        }

                        default: {
                            if (listener != null) {
                                listener.onWsServerError(error);
                            }
                            TVConnectSingleton.getInstance().updateConnectionType(false, "createWsServer.onWsServerError");
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_WS_CONNECTION_ERROR));
                        }
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Only locally initiated closes mark the connection down. An abnormal local
                    // close also stops both servers, while remote closes change nothing here.
                    if (!remote) {
                        TVConnectSingleton.getInstance().updateConnectionType(false, "createWsServer.onClose");
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_WS_DISCONNECTED_WEB));
                    }

                    if (code == CloseFrame.ABNORMAL_CLOSE && !remote) {
                        stopServers("onClose");
                    }
                }

                @Override
                public void onStarted(boolean started) {
                    // The boolean is not read; any start report counts, just as the HTTP one does.
                    if (state.get() == ServerState.STARTING) {
                        startCount.incrementAndGet();
                    }

                    markStarted("ws_started");
                }
            });
            return server;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void broadcastMessage(String message) throws Throwable {
        // Reads the field once so stopServers nulling it cannot slip in between the check and the
        // use. With no server the message is dropped.
        WsServer server = wsServer;
        if (server != null) server.broadcast(message);
    }

    private void showErrorToast(Throwable throwable) throws Throwable {
        Toast.makeText(WebServer.this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty; the broadcasting happens earlier, in doOnNext.
     */
    public static void onRxNext(String message) throws Throwable {
    }

    public static void onRxError(Throwable throwable) throws Throwable {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops the servers now; the state then becomes DESTROY, so a later stopServers call runs
        // again (only STOPPED makes it return early).
        disposables.dispose();
        stopServers("onDestroy");
        state.set(ServerState.DESTROY);
        super.onDestroy();
    }

    /**
     * NONE until onCreate sets INITED, STARTING on ACTION_START, STARTED in markStarted, STOPPED
     * in stopServers, DESTROY in onDestroy.
     */
    public enum ServerState {
        NONE,
        INITED,
        STARTING,
        STARTED,
        STOPPED,
        DESTROY
    }
}
