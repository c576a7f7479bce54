/*
 * Tracks devices offering the install service and reports them to one listener supplied to start.
 * Binding in start leads, once the platform connects, to a worker-pool task that builds and starts
 * a service container hosting an InstallServiceListener, then registers that listener with the
 * registrar, runs a search and reports the devices already known. Later add and remove events
 * arrive through onDeviceAdded and onDeviceRemoved. All state is static and shared: the listener,
 * the session description and the container, which must be set before registration or
 * deregistration do anything. Shutdown reverses this order.
 */
package app.install2;

import android.content.Context;
import android.util.Log;

import app.discovery2.DescriptionRequest;
import app.discovery2.Device;
import app.discovery2.DiscoveryService;
import app.discovery2.Route;
import app.install.Installer;
import app.util.ServiceConnection2;
import app.util.ServiceSessionFactory;
import app.util.ThreadUtils;
import app.util.WhisperLinkUtil;

import install.api.InstallService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;

import service.ListenerHandle;
import service.ServiceContainer;
import service.ServiceFeature;

import platform.DiscoveryListener;
import platform.DiscoveryManager2;

public class InstallRegistrar {

	private static final String TAG = "v9.c";
	/**
	 * Held while registering or deregistering with the registrar, so the two steps cannot
	 * interleave across threads.
	 */
	private static Object lock = new Object();
	/**
	 * Set by start and passed to getKnownDevices; it stays null until start has run.
	 */
	private static DescriptionRequest sessionFactory;
	private static Installer.InstallListener discoveryCallback;
	private static ServiceContainer serviceContainer;

	public static ServiceContainer getServiceContainer() {
		return serviceContainer;
	}
	public static ServiceContainer setServiceContainer(final ServiceContainer serviceContainer) {
		InstallRegistrar.serviceContainer = serviceContainer;
		return serviceContainer;
	}
	
	public static void startRegistrarListener() {
		initRegistrarListener();
		return;
	}
	
	public static Installer.InstallListener getDiscoveryCallback() {
		return discoveryCallback;
	}
	
	/**
	 * Assumes serviceContainer is non-null; shutdownAdapter checks this before calling.
	 */
	public static void stopService(){
		removeRegistrarListener();
		serviceContainer.stop();
	}
	
	/**
	 * Wraps each added device in a new handle and passes it to the listener's onFailure;
	 * exceptions from the listener are logged, not rethrown, so the registrar callback thread
	 * keeps running.
	 */
	static final void onDeviceAdded(final Device device) {
		if (discoveryCallback != null)
		{
			try 
			{
				final InstallPackageHandle packageHandle = new InstallPackageHandle(device);
				discoveryCallback.onFailure(packageHandle);
			} catch (Exception e) 
			{
				Log.e(TAG, "Exception in client discovery callback", e);
			}
		}
	}
	
	/**
	 * Same pattern as onDeviceAdded, but the handle goes to onSuccess.
	 */
	static final void onDeviceRemoved(final Device device) {
		if (discoveryCallback != null)
		{
			try 
			{
				final InstallPackageHandle packageHandle = new InstallPackageHandle(device);
				discoveryCallback.onSuccess(packageHandle);
			} catch (Exception e) 
			{
				Log.e(TAG, "Exception in client discovery (removed) callback", e);
			}
		}
	}
	
	/**
	 * Opens a fresh connection to the device's install service each time; the caller owns it and
	 * must close it, as callService does in its finally block.
	 */
	static final ServiceConnection2<InstallService.Iface, InstallService.Client> createConnection(Device device){
    	final ServiceSessionFactory.ConnectionSession sessionFactory = new ServiceSessionFactory.ConnectionSession("amzn.wp.install", device);
    	return new ServiceConnection2<InstallService.Iface, InstallService.Client>
    			(device, WhisperLinkUtil.lookupSingleDescription(sessionFactory), new InstallService.Client.ClientFactory());
    }
	
	/**
	 * Keeps only devices that isExcluded accepts, in the registrar's order.
	 */
	static List<Device> queryDevices(DiscoveryService.Iface registrarClient, DescriptionRequest sessionFactory) throws TException
    {
        final List<Device> devices = registrarClient.getKnownDevices(sessionFactory);
        final List<Device> includedDevices = new ArrayList<Device>();
        for (final Device device : devices)
        {
            if (!isExcluded(device))
            {
                includedDevices.add(device);
            }
        }
        return includedDevices;
    }

    /**
     * Does nothing beyond logging if the container has not yet been set, which is why onConnected
     * sets and starts it first. The registrar connection is closed in all cases.
     */
    private static final void initRegistrarListener() {
		ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> registrar = null;
		try {
			registrar = WhisperLinkUtil.openRegistrarClient(true);
			final DiscoveryService.Iface registrarClient = registrar.getConnectedClient();
			if (serviceContainer != null) {
				synchronized (lock) {
					// register a listener
					registrarClient.addRegistrarListener(((ListenerHandle)serviceContainer
							.getListenerHandle(InstallServiceListener.class)).getCallbackDescription());
					
					Log.i(TAG, "initRegistrarListener - searchAll");
					List<String> explorers = registrarClient.getAvailableExplorers();
					// Drops the tcomm explorer from the search; InstallServiceListener ignores
					// adds over that transport too.
					if (explorers != null) explorers.remove("tcomm");
					else explorers = new ArrayList<String>();
					registrarClient.searchAll(null, explorers, false);
					
					// Devices already known when the listener starts are reported here, each with
					// its own try block so one failing callback does not skip the rest.
					final List<Device> devices = queryDevices(registrarClient, sessionFactory);
					if (devices != null) {
						for (final Device device : devices) {
							try {
								InstallPackageHandle installPackageHandle = new InstallPackageHandle(device);
								discoveryCallback.onFailure(installPackageHandle);
							} catch (Exception e) {
								Log.e(TAG, "Exception in client discovery callback", e);
							}
						}
					}
					Log.i(TAG, "Number of initial devices supporting:" + 
							(devices != null ? devices.size() : 0));
				}
			} else 
				Log.e(TAG, "initRegistrar - CallbackHandler was null");

		} catch (TException e) {
			Log.e(TAG, "TException connecting to registrar", e);
		} finally {
			if (registrar != null) {
				registrar.close();
			}
		}
	}
	
    public static final void start(final Context context,
            final Installer.InstallListener discoveryCallback) {
        InstallRegistrar.discoveryCallback = discoveryCallback;
        // Only the callback and session description are set here; the container and registration
        // follow asynchronously once the platform reports a connection.
        sessionFactory = new ServiceSessionFactory.DefaultSession("amzn.wp.install");
        DiscoveryManager2.bind(context, discoveryListener);
    }

    // Devices without routes, or reachable only through the cloud, are excluded.
    protected static boolean isExcluded(Device device) {
        // Examples: no routes set, or an empty map, gives true; {cloud} gives true because cloud
        // is the only route; {cloud, inet} and {inet} give false.
        if (device.isSetRoutes()) {
            Map<String, Route> routesMap = device.getRoutes();
            Log.d(TAG, "device=" + device.getUuid() + " routes=" + routesMap.keySet().toString());
            if (routesMap.size() > 0) {
                if (!routesMap.containsKey("cloud")) {
                    return false;
                } else {
                    return routesMap.size() == 1;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
    
    protected static void removeRegistrarListener() 
    {
    	try {
    		Log.i(TAG, "removeRegistrarListener - Enter");
			// Any failure, including one from opening the registrar, is caught and logged below,
			// so shutdown continues.
			final ServiceConnection2<DiscoveryService.Iface, DiscoveryService.Client> registrar = WhisperLinkUtil.openRegistrarClient(true);
			try {
				final DiscoveryService.Iface _client = registrar.getConnectedClient();
				if (serviceContainer != null) {
					synchronized (lock) 
					{
						_client.deregisterCallback(((ListenerHandle)serviceContainer
								.getListenerHandle(InstallServiceListener.class)).getCallbackDescription());
						Log.i(TAG, "removeRegistrarListener - Exit");
					}
				}
			} finally{ 
				registrar.close();
			}
    	} catch (Exception e) {
    		Log.e(TAG, "Exception msg= ", e);
    	}
    }
    
    protected static void shutdownAdapter() {
        Log.i(TAG, "shutdownAdapter - Init");
        if (serviceContainer != null)
        {
        	Log.i(TAG, "shutdownAdapter - Enter");
        	stopService();
        	// Cleared after stopping so a repeated call finds null and does nothing.
        	serviceContainer = null;
        	Log.i(TAG, "shutdownAdapter - Exit");
        }
    }
 
    protected static final void shutdown() {
    	// Cleared first so no further device events reach the listener while the container stops.
    	discoveryCallback = null;
    	shutdownAdapter();
    	DiscoveryManager2.unbind(discoveryListener);
    }
    
    private static final DiscoveryListener discoveryListener = new DiscoveryListener() {

    	@Override
    	public void onConnected() {
    		// Moved to a worker thread so creating the server and making registrar calls happen
    		// off the callback thread.
    		ThreadUtils.executeOnWorkerPool(new Runnable() {

    			@Override
    			public void run() {
    				try {
    					Log.i(TAG, "WhisperLinkPlatform connected");
    					// The container has to be set before startRegistrarListener, which checks
    					// it for null.
    					InstallRegistrar.setServiceContainer(WhisperLinkUtil.createDefaultServer(
    							new ServiceFeature[]{new InstallServiceListener("amzn.wp.install")}));
    					Log.i(TAG, "WhisperLinkPlatform connected - start callback handler");
    					InstallRegistrar.getServiceContainer().start();
    					Log.i(TAG, "WhisperLinkPlatform connected - init registrarListener");
    					InstallRegistrar.startRegistrarListener();
    				} catch (final Exception e) {
    					Log.e(TAG, "Exception: ", e);
    				}
    			}});
    	}

    	@Override
    	public void onDisconnected() {
    	}

    	@Override
    	public void onConnectCancelled(final int cancelReason) {
    	}

    	@Override
    	public void onConnectFailed(final int errorCode) {
    		// Calls the listener's onStart when the platform connection fails; exceptions from it
    		// are logged.
    		if (getDiscoveryCallback() != null)
    		{
    			try
    			{
    				discoveryCallback.onStart();
    			} catch (Exception e) 
    			{
    				Log.e(TAG, "Exception in client discovery failure callback", e);
    			}
    		}
    	}
    };
}
