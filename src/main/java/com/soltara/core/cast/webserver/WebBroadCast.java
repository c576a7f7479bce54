/*
 * In-app command channel. The static senders broadcast an intent limited to this package that
 * carries a command code, an optional message and a port. A registered instance decodes the intent
 * in onReceive and calls its ServerListener. An instance must be registered with register and
 * released with unregister on the context it was built with. startServer and stopServer call
 * WebServer directly instead of broadcasting.
 */
package com.soltara.core.cast.webserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.soltara.core.cast.service.WebServer;

public class WebBroadCast extends BroadcastReceiver {
    public static final String ACTION = "com.yanzhenjie.andserver.receiver";

    /**
     * onReceive ignores any other code, including the 0 it gets when the command extra is missing.
     */
    public static final int CMD_START = 1;
    public static final int CMD_MESSAGE = 2;
    public static final int CMD_STOP = 4;

    public static final String EXTRA_CMD = "CMD_KEY";
    public static final String EXTRA_MESSAGE = "MESSAGE_KEY";
    public static final String EXTRA_PORT = "PORT_KEY";

    public interface ServerListener {
        void onStart(String httpUrl, int port);
        void onMessage(String message);
        void onStop();
    }

    public ServerListener listener;
    public Context context;

    public WebBroadCast(Context context, ServerListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Broadcasts {@link #CMD_START} with the given message and port.
     *
     * @param context context.
     */
    public static void sendStartServer(Context context, String message, int port) {
        // The message arrives as the httpUrl argument of onStart.
        sendCommandWithPort(context, CMD_START, message, port);
    }

    /**
     * Broadcasts {@link #CMD_STOP}.
     *
     * @param context context.
     */
    public static void sendStopServer(Context context) {
        sendCommand(context, CMD_STOP, null);
    }

    public static void sendCommand(Context context, int cmd, String message) {
        Intent intent = new Intent(ACTION);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
    public static void sendCommandWithPort(Context context, int cmd, String message,int port) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_PORT, port);
        context.sendBroadcast(intent);
    }

    public void register() {
        // From API 33, a receiver registered at runtime must state whether it is exported.
        // RECEIVER_NOT_EXPORTED stops other apps from sending it commands.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, new IntentFilter(ACTION));
        }
    }

    public void startServer() {
        WebServer.start2(context);
    }

    public void stopServer() {
        WebServer.stop(context);
    }

    public void unregister() {
        // unregisterReceiver throws IllegalArgumentException if this receiver is not currently
        // registered on the context.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION.equals(action)) {
            int command = intent.getIntExtra(EXTRA_CMD, 0);
            if (command == CMD_START) {
                String message = intent.getStringExtra(EXTRA_MESSAGE);
                // A start broadcast without a port yields port 0.
                int port = intent.getIntExtra(EXTRA_PORT, 0);
                listener.onStart(message, port);
            } else if (command ==  CMD_MESSAGE) {
                String message = intent.getStringExtra(EXTRA_MESSAGE);
                // The message is null when the sender passed null, which is how sendCommand is
                // called for a stop.
                listener.onMessage(message);
            }else if (command == CMD_STOP) {
                listener.onStop();
            }
        }
    }
}
