package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util.BluetoothUnsupportedException;

import java.util.ArrayList;

/**
 * Manages the use of the Android Bluetooth adapter and dispatches its events to registered listeners.
 */
public class BluetoothManager {
    /**
     * Interface to observe the status of a <code>BluetoothAdapter</code>.
     */
    public static interface StateListener {

        /**
         * A device was found during discovery.
         *
         * @param device The device that was found.
         */
        void onDeviceFound(BluetoothDevice device);


        /**
         * The connection to a device has changed.
         *
         * @param connected True for connected, false for disconnected.
         * @param device    The device that connected or disconnected.
         */
        void onConnectionChanged(boolean connected, BluetoothDevice device);


        /**
         * Discovery of devices has started.
         */
        void onDiscoveryStarted();


        /**
         * Discovery has finished.
         */
        void onDiscoveryFinished();


        /**
         * The Bluetooth adapter has been enabled or disabled.
         *
         * @param enabled <code>true</code> if the adapter was enabled,
         *                <code>false</code> if the adapter was disabled.
         */
        void setEnabled(boolean enabled);


        /**
         * The adapter has left discoverable mode.
         */
        void onScanModeChanged();
    }

    /** Monitors system-wide adapter events. */
    public class AdapterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each dispatch method is synchronized, so listeners run while holding this manager's
            // monitor.
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // The -1 default means a missing extra matches neither branch. Intermediate states
                // such as connecting are ignored too.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
                if (state == BluetoothAdapter.STATE_CONNECTED) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    dispatchConnectionState(true, device);
                }
                else if (state == BluetoothAdapter.STATE_DISCONNECTED) {
                    // The device is always null on disconnect, whatever the intent carries, so
                    // listeners must accept a null device.
                    dispatchConnectionState(false, null);
                }
            }
            //Called when the Bluetooth adapter has finished discovery.
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                dispatchDiscoveryFinished();
            }
            //Called when the Bluetooth adapter has started discovery.
            else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                dispatchDiscoveryStarted();
            }
            //Called when a remote Bluetooth device has been found during discovery.
            else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                dispatchDeviceFound(device);
            }
            //Called when the scan mode has changed.
            else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
                int mode = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, -1);
                // If either extra is missing it reads as -1, which never equals the discoverable
                // mode, so nothing is dispatched.
                int oldMode = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_SCAN_MODE, -1);
                // Only report leaving discoverable mode
                if (oldMode == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE &&
                    mode != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                    // For example, discoverable to connectable fires here, while connectable to
                    // none does not.
                    dispatchScanModeChanged();
                }
            } 
            //Called when the local Bluetooth adapter has changed state.
            else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                // Turning-on and turning-off states are ignored, so the enabled flag only changes
                // on the final ON or OFF state.
                if (state == BluetoothAdapter.STATE_OFF) {
                    dispatchEnabledChanged(false);}
                else if (state == BluetoothAdapter.STATE_ON) {
                    dispatchEnabledChanged(true);
                }
            }
        }
    }

    /** System-wide bluetooth adapter. */
    public BluetoothAdapter adapter;

    /** All listeners currently registered for bluetooth events. */
    public ArrayList<StateListener> listeners;

    /** State value; True after the adapter has been enabled. */
    public boolean enabled;

    /**State value; True after the adapter has been connected. */
    public boolean connected;

    /** System-wide Bluetooth event receiver. */
    public BroadcastReceiver receiver;

    /** The context used to register receivers and start activities. */
    public Context context;

    /**
     * Create a new manager for one device's bluetooth.
     *
     * @param context The system-wide context.
     * @throws BluetoothUnsupportedException If the device is not compatible with the system bluetooth adapter.
     */
    public BluetoothManager(Context context) throws BluetoothUnsupportedException {
        // Any exception in this block becomes BluetoothUnsupportedException. That includes the
        // NullPointerException thrown deliberately below for a missing adapter or address.
        try {
            this.adapter = BluetoothAdapter.getDefaultAdapter();
            this.listeners = new ArrayList<StateListener>();
            // These flags start false whatever the real adapter state is. Only broadcasts received
            // after register() update them.
            this.enabled = false;
            this.connected = false;
            this.context = context;
            // check for bluetooth address support
            if (this.adapter == null || this.adapter.getAddress() == null) {
                throw new NullPointerException();
            }
        }
        catch (Exception e) {
            throw new BluetoothUnsupportedException("Bluetooth not supported on this device.");
        }
    }


    /**
     * @param listener The state listener to remove.
     */
    public synchronized void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    /**
     * @param connected The new connection state.
     * @param device    The device which caused the connection state to change.
     *                  May be <code>null</code>.
     */
    public final synchronized void dispatchConnectionState(boolean connected, BluetoothDevice device) {
        this.connected = connected;
        // Listeners must not add or remove listeners from inside a callback. The monitor is
        // reentrant, so the call succeeds, but changing the list during this loop throws
        // ConcurrentModificationException.
        for ( StateListener listener : listeners ) {
            listener.onConnectionChanged(connected, device);
        }
    }

    /**
     * @param device The device which caused the found event to be dispatched.
     *               May be <code>null</code>.
     */
    public final synchronized void dispatchDeviceFound(BluetoothDevice device) {
        for ( StateListener listener : listeners ) {
            listener.onDeviceFound(device);
        }
    }

    /**
     * @param enabled <code>true</code> if the adapter was enabled, <code>false</code> if the adapter was disabled.
     */
    public final synchronized void dispatchEnabledChanged(boolean enabled) {
        this.enabled = enabled;
        for ( StateListener listener : listeners ) {
        	listener.setEnabled(enabled);
     	}	
    }
    
    /**Dispatch {@link BluetoothAdapter#ACTION_DISCOVERY_FINISHED }. */
    public final synchronized void dispatchDiscoveryFinished() {
        for ( StateListener listener : listeners ) {
            listener.onDiscoveryFinished();
        }
    }

    /**Dispatch {@link BluetoothAdapter#ACTION_DISCOVERY_STARTED }. */
    public final synchronized void dispatchDiscoveryStarted() {
        for ( StateListener listener : listeners ) {
            listener.onDiscoveryStarted();
        }
    }

    /** Dispatch {@link BluetoothAdapter#ACTION_SCAN_MODE_CHANGED}. */ 
    public final synchronized void dispatchScanModeChanged() {
    	for ( StateListener listener : listeners ) {
    		listener.onScanModeChanged();
    	}
    }
    
    public BluetoothAdapter getAdapter() {
        return adapter;
    }

    /**
     * @return <code>true</code> if Bluetooth is in discoverable mode,
     *         <code>false</code> otherwise.
     */
    public synchronized boolean isDiscoverable() {
        // Asks the adapter directly. isEnabled and isConnected instead return the flags set by
        // broadcasts.
        return this.adapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
    }

    /**Is the adapter enabled. */
    public synchronized boolean isEnabled() {
        return this.enabled;
    }

    /**Are we already connected. */
    public synchronized boolean isConnected() {
        return this.connected;
    }

    /**
     * @return True if this Bluetooth adapter is currently discovering remote devices.
     */
    public synchronized boolean isDiscovering() {
        return this.adapter.isDiscovering();
    }

    /**
     * Duplicates are allowed. A listener added twice gets every event twice, and removeListener
     * drops one occurrence per call.
     */
    public synchronized void addListener(StateListener listener) {
        listeners.add(listener);
    }


    /**
     * Request that the local Bluetooth adapter be set to discoverable by
     * other devices for 300 seconds.
     */
    public void requestDiscoverable() {
        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        // Duration in seconds. The user still has to confirm the system prompt.
        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
        // Required because the context may be an application context; starting an activity from a
        // non-Activity context without this flag fails.
        discoverableIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(discoverableIntent);
    }


    /**Register to receive bluetooth events. */
    public synchronized void register() {
        // Makes register idempotent, so repeated start calls never deliver each broadcast twice.
        if ( this.receiver != null ) {
            return;
        }

        this.receiver = new AdapterReceiver();
        // Register for broadcasts on BluetoothAdapter state change
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // unregister uses the same context field, which must therefore not change while
        // registered.
        this.context.registerReceiver(this.receiver, filter);
    }


    /**
     * Unregister to receive Bluetooth events.
     *
     * If this method is called when not already registered, nothing happens.
     */
    public synchronized void unregister() {
        if ( this.receiver != null ) {
            this.context.unregisterReceiver(this.receiver);
            // Clearing the field lets a later register() create a fresh receiver.
            this.receiver = null;
        }
    }

}
