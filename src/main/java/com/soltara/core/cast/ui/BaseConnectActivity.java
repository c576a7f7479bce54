/*
 * Base activity for finding and connecting to TV devices. onCreate runs the subclass's initLayout
 * and initViews, then registers a Wi-Fi network-state receiver that onDestroy unregisters.
 * connectDevice chooses a display name and sends Samsung TVs to onSamsungDevice and all other
 * devices to the subclass's onDeviceConnected, with toasts, all while holding lock. Disconnecting
 * works on the device held by TVConnectSingleton, not on the lists kept here.
 */
package com.soltara.core.cast.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.common.TvTypeDetector;
import com.soltara.core.cast.event.MessageEvent;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.discovery.DiscoveryManagerListener;
import core.cast.TVConnectSingleton;

import java.util.ArrayList;

public abstract class BaseConnectActivity<T> extends AppCompatActivity implements
        DiscoveryManagerListener, View.OnClickListener {
    public static final String LOG_TAG = "ttttt";

    public enum MediaType {
        NONE, VIDEO, AUDIO, IMAGE;
        /**
         * Builds a new array on each call, in declaration order.
         */
        public static MediaType[] allTypes() {
            return new MediaType[]{NONE, VIDEO, AUDIO, IMAGE};
        }
    }

    public ArrayList<ConnectableDevice> devices = new ArrayList<>();
    public T selectedDevice;
    public MediaType mediaType = MediaType.NONE;

    public abstract void initLayout();

    public abstract void initViews();

    public abstract void onDeviceAdded(ConnectableDevice device);

    public abstract void onDeviceConnected(ConnectableDevice device);

    public abstract void onMessageEvent(MessageEvent messageEvent);

    /**
     * connectDevice holds this lock, so calls from different threads run one at a time.
     */
    public final Object lock = new Object();
    public final ArrayList<ConnectableDevice> discoveredDevices = new ArrayList<>();
    public boolean connecting = false;
    @Nullable
    public ConnectableDevice connectedDevice = null;

    /**
     * Final with an empty body, so for a Samsung TV connectDevice shows its toasts but never calls
     * onDeviceConnected.
     */
    public final void onSamsungDevice(final ConnectableDevice device) {
    }

    public void connectDevice(ConnectableDevice device) {
        synchronized (lock) {
            String deviceName;
            // Example: a device with no friendly name but model name X is shown and logged as X.
            // When both names are null, the toast reads "Connecting to null".
            if (device.getFriendlyName() != null) {
                deviceName = device.getFriendlyName();
            } else {
                deviceName = device.getModelName();
            }
            // Exceptions from detection or the callbacks are printed and the method returns
            // without showing the "Connecting to" toast below.
            try {
                if (TvTypeDetector.isSamsungTv(device, false)) {
                    Toast.makeText(getApplicationContext(), "Connect to SamsungTV", Toast.LENGTH_SHORT).show();
                    onSamsungDevice(device);
                } else {
                    Log.d(LOG_TAG, "connect now to: " + deviceName);
                    onDeviceConnected(device);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "connect failed to: " + deviceName, e);
                return;
            }
            // On success this second toast follows the Samsung toast, so Samsung devices get two
            // toasts.
            Toast.makeText(getApplicationContext(), "Connecting to " + deviceName, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works only on TVConnectSingleton's current device. It removes the given listener and then
     * disconnects, and does nothing when no device is held.
     */
    public void removeDeviceListener(ConnectableDevice newDevice, ConnectableDeviceListener deviceListener) {
        if (TVConnectSingleton.getInstance().device != null) {
            TVConnectSingleton.getInstance().device.removeListener(deviceListener);
            TVConnectSingleton.getInstance().device.disconnect();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initViews();
        registerNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // networkReceiver is assigned at construction and registered in onCreate. Unregistering it
        // here stops the receiver from outliving the activity.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Disconnects first only if the device is connected. It then removes the listener and calls
     * disconnect again unconditionally.
     */
    public void disconnectFromDevice(ConnectableDeviceListener deviceListener) {
        if (TVConnectSingleton.getInstance().device != null) {
            if (TVConnectSingleton.getInstance().device.isConnected()) {
                TVConnectSingleton.getInstance().device.disconnect();
            }
            TVConnectSingleton.getInstance().device.removeListener(deviceListener);
            TVConnectSingleton.getInstance().device.disconnect();
        }
    }

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            }
        }
    };

    public final void registerNetworkReceiver() {
        // The filter matches only WifiManager.NETWORK_STATE_CHANGED_ACTION.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, filter);
    }

}
