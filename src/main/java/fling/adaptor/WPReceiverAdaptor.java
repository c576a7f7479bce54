/*
 * Static holder that wires a ProxyPlayerService into a ServiceContainer server and ties the
 * server's start to discovery connection events. init stores the listener and context and
 * registers connectionListener, setConfig supplies the device name and player, and start or a
 * later onConnected builds the server when none exists. All of these share the static fields, so
 * setConfig must run before the server is built. The shared executor sends service work to the
 * running container, and shutdown2 stops the container in the background and unregisters from
 * discovery.
 */
package fling.adaptor;

import android.content.Context;
import android.util.Log;

import app.discovery2.DiscoveryListener;
import app.discovery2.DiscoveryManager2;
import app.service.ServiceBase;
import app.service.ServiceContainer;
import app.service.ServiceFeature;
import app.util.DeviceUtils;
import app.util.ThreadUtils;

import org.apache.thrift.transport.TTransportException;

import player.MediaPlayer2;

public class WPReceiverAdaptor {
    public static final int CONNECTION_LIMIT = 8;
    public static final String TAG = "WPReceiverAdaptor";
    public static Context appContext;
    public static String deviceName;
    public static DiscoveryListener listener;
    public static MediaPlayer2 player;
    public static ServiceContainer service;
    /**
     * Passes each discovery event on to the listener given to init, when one is set.
     */
    public static final DiscoveryListener connectionListener = new DiscoveryListener() {

        @Override
        public void onError(int errorCode) {
            if (WPReceiverAdaptor.getListener() != null) {
                WPReceiverAdaptor.getListener().onError(errorCode);
            }
        }

        @Override
        public void onWarning(int warningCode) {
            if (WPReceiverAdaptor.getListener() != null) {
                WPReceiverAdaptor.getListener().onWarning(warningCode);
            }
        }

        @Override
        public void onConnected() {
            if (WPReceiverAdaptor.getListener() != null) {
                WPReceiverAdaptor.getListener().onConnected();
            }
            // A server is started only when none exists, so repeated connects do not create
            // another. start() makes the same check.
            if (WPReceiverAdaptor.service == null) {
                WPReceiverAdaptor.startServer();
            }
        }

        @Override
        public void onDisconnected() {
            if (WPReceiverAdaptor.getListener() != null) {
                WPReceiverAdaptor.getListener().onDisconnected();
            }
        }
    };
    /**
     * Given to every ServiceBase feature; execute throws TTransportException while no container is
     * set, and shutdown only clears the static reference without stopping the container, which is
     * left to stopService.
     */
    public static ServiceBase.ServiceExecutor executor = new ServiceBase.ServiceExecutor() {

        @Override
        public void execute(Runnable runnable) throws TTransportException {
            if (WPReceiverAdaptor.getService() == null) {
                throw new TTransportException("Service not started!");
            }
            WPReceiverAdaptor.service.execute(runnable);
        }

        @Override
        public void shutdown() {
            if (WPReceiverAdaptor.getService() != null) {
                WPReceiverAdaptor.service = null;
            }
        }
    };

    public static DiscoveryListener getListener() {
        return listener;
    }

    public static ServiceContainer getService() {
        return service;
    }

    public static ServiceContainer setService(ServiceContainer newService) {
        service = newService;
        return newService;
    }

    /**
     * Builds a new ProxyPlayerService from the current context, name and player, gives it the
     * shared executor, and creates the server with a limit of 8. startCallbackHandlers then runs
     * in the background, and its failures are only logged. It does not check for an existing
     * server; its callers do.
     */
    public static final void startServer() {
        ServiceFeature[] features = {new ProxyPlayerService(appContext, deviceName, player)};
        for (ServiceFeature feature : features) {
            if (feature instanceof ServiceBase) {
                ((ServiceBase) feature).setExecutor(executor);
            }
        }
        service = DeviceUtils.createServerWithConfig(null, features, 8, null);
        ThreadUtils.runInBackground(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.d(WPReceiverAdaptor.TAG, "Starting callback handlers");
                    WPReceiverAdaptor.getService().startCallbackHandlers();
                } catch (Exception e) {
                    Log.e(WPReceiverAdaptor.TAG, "Exception: ", e);
                }
            }
        });
    }

    /**
     * Runs in the background, so service can still be set for a short time after this returns;
     * when no service is set, it does nothing.
     */
    public static void stopService() {
        ThreadUtils.runInBackground(new Runnable() {

            @Override
            public void run() {
                ServiceContainer current = WPReceiverAdaptor.getService();
                if (current == null) {
                    return;
                }
                current.stop();
                WPReceiverAdaptor.service = null;
            }
        });
    }

    /**
     * Must run before start, since startServer reads appContext and connectionListener forwards to
     * listener.
     */
    public static final void init(Context applicationContext, DiscoveryListener discoveryListener) {
        listener = discoveryListener;
        appContext = applicationContext;
        DiscoveryManager2.registerListener(applicationContext, connectionListener);
    }

    public static void start() {
        if (service == null) {
            startServer();
        }
    }

    public static final void shutdown2() {
        stopService();
        DiscoveryManager2.unregisterListener(connectionListener);
    }

    /**
     * Affects only servers built after the call, since startServer reads these fields when it
     * constructs the service.
     */
    public static final void setConfig(String deviceName2, MediaPlayer2 mediaPlayer) {
        deviceName = deviceName2;
        player = mediaPlayer;
    }
}
