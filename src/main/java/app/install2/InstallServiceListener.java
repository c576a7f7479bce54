/*
 * Receives registrar callbacks for service additions and removals and forwards those matching the
 * configured service id to InstallRegistrar. Devices reported as local are ignored in both
 * directions. createProcessor wraps this object in a processor, so the hosting container
 * dispatches incoming calls to these methods. The service id is held in a static field, so the
 * last constructed instance sets it for all of them.
 */
package app.install2;

import android.util.Log;

import app.discovery2.Device;
import app.discovery2.DiscoveryService2;
import app.discovery2.ServiceDescription2;
import app.util.WhisperLinkUtil;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;

import service.ServiceListenerBase;

public class InstallServiceListener extends ServiceListenerBase
	implements DiscoveryService2.Iface {
	
	private static final String TAG = "InstallServiceListener";
	private static String packageName;

	public InstallServiceListener(String packageName) {
		InstallServiceListener.packageName = packageName;
	}

	@Override
	public Object asHandler() {
		return this;
	}

	@Override
	public void searchComplete(String arg1) throws TException {
		Log.d(TAG, "RegistrarCb: search install complete");
	}

	@Override
	public TProcessor createProcessor() {
		Log.d(TAG, "RegistrarCb: create install processor");
		return new DiscoveryService2.Processor<InstallServiceListener>(this);
	}

	@Override
	public void serviceAdded(final Device device, 
			final ServiceDescription2 service, String transport) 
	throws TException 
	{
		// Local devices are skipped, so a device is never reported as offering the service to
		// itself.
		if (WhisperLinkUtil.isLocalDevice(device)) return;
		
		if (service.getServiceId().equals(packageName)){
			// Additions seen over the tcomm transport are ignored, matching the tcomm explorer
			// being left out of the search.
			if (!transport.equals("tcomm")){
				Log.d(TAG, "RegistrarCb: install service added - " + device.getUuid() + " [" +
						transport + "]");
				InstallRegistrar.onDeviceAdded(device);
			}
		}
	}

	@Override
	public void discoveryComplete(String arg1) throws TException {
		Log.d(TAG, "RegistrarCb: install discovery complete");		
	}

	@Override
	public void serviceRemoved(final Device device, 
			final ServiceDescription2 service, String transport) 
	throws TException 
	{
		if (WhisperLinkUtil.isLocalDevice(device)) return;
		
		// Unlike serviceAdded, removals are forwarded for any transport, including tcomm.
		if (service.getServiceId().equals(packageName)){
			Log.d(TAG, "RegistrarCb: install route removed - " + device.getUuid() + " [" +
					transport + "] remain routes" + device.getRoutes().toString());
			InstallRegistrar.onDeviceRemoved(device);
		}
	}
}
