/*
 * Serves the local device's discovery data through a Thrift processor and passes remote device
 * announcements to the discovery manager. Local-service queries read the registrar's local service
 * list through PlatformCoreManager. remoteServicesFound and remoteServicesLost look up the named
 * explorer on the DiscoveryManager3 given to the constructor, then report a found device and one
 * added or lost event per listed service. exchangeDeviceServices ties both sides together: it
 * answers with the local services and hands the remote list to a worker-pool task. start and stop
 * do nothing, and the user-related calls return null or ignore their arguments.
 */
package app.discovery3;

import app.discovery2.CallbackInfo;
import app.discovery2.Device;
import app.discovery2.DeviceInfo;
import app.discovery2.DeviceManager;
import app.discovery2.ServiceDescription2;
import app.discovery2.UserInfo;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.StringUtils;
import app.util.ThreadUtils;
import platform.BaseService;
import platform.PlatformCoreManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;

public class DeviceManagerService extends BaseService implements DeviceManager.DeviceServiceIface {

    public static final String TAG = "DeviceManagerService";

    public DeviceManagerService(DiscoveryManager3 manager) {
        Logger.info(TAG, "DeviceManagerService instantiating");
        this.manager = manager;
    }

    @Override
    public TProcessor getProcessor() {
        // Wraps this instance, so incoming Thrift calls dispatch to the DeviceServiceIface methods
        // below.
        return new DeviceManager.ServiceProcessor<DeviceManagerService>(this);
    }

    @Override
    public Object getImplementation() {
        return this;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public ServiceDescription2 getDescription() {
        return DeviceUtils.createDeviceManagerDescription();
    }

    @Override
    public DeviceInfo getDeviceServicesBySid(String serviceId) throws TException {
        // The list holds zero or one service; an empty or unknown id still returns full device
        // info, with an empty list rather than null.
        List<ServiceDescription2> serviceList = new ArrayList<ServiceDescription2>();
        ServiceDescription2 service = getLocalService(serviceId);
        if(service != null) {
            serviceList.add(service);
        }
        return new DeviceInfo(getFullDeviceInfo(), serviceList);
    }

    @Override
    public Device getFullDeviceInfo() throws TException {
        // Passes true to DeviceUtils.getLocalDevice, while getDeviceServices,
        // exchangeDeviceServices and getDataExporterFor pass false.
        return DeviceUtils.getLocalDevice(true);
    }

    @Override
    public UserInfo getCurrentUserInfo(boolean refresh) throws TException {
        return null;
    }

    @Override
    public void registerUserListener(CallbackInfo listener, boolean isFilterBroadcasted) throws TException {
    }

    @Override
    public void deregisterUserListener(CallbackInfo listener) throws TException {
    }

    @Override
    public DeviceInfo getDeviceServices() throws TException {
        return new DeviceInfo(DeviceUtils.getLocalDevice(false),
                getServices());

    }

    @Override
    public DeviceInfo exchangeDeviceServices(final DeviceInfo remoteDevice, final String explorerId) throws TException {
        // Validation runs before the task is queued, so a malformed call fails with a TException
        // back to the caller instead of inside the worker.
        if( remoteDevice == null || remoteDevice.getDevice() == null || remoteDevice.getServiceList() == null ) {
            throw new TException("Illegal Arguments. Device/Services cannot be null :" + remoteDevice);
        }

        //Allow the method to return the local services to caller and then republish this message on another thread
        ThreadUtils.executeOnWorkerPoolTagged("DeviceManagerService_SvcExchng", new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the worker pool, so a TException here cannot reach the remote caller
                    // and is only logged.
                    remoteServicesFound(remoteDevice.getDevice(), remoteDevice.getServiceList(), explorerId);
                } catch (TException e) {
                    Logger.error(TAG, "Exception when adding services from device :"+ DeviceUtils.describeDevice(remoteDevice.getDevice()), e);
                }
            }

        });

        // Reads the registrar directly, giving the same list that getServices returns.
        return new DeviceInfo(DeviceUtils.getLocalDevice(false), PlatformCoreManager.getInstance().getRegistrar().getLocalServices());
    }

    @Override
    public void remoteServicesFound(Device device, List<ServiceDescription2> servicesList, String explorerId) throws TException {
        if(servicesList == null || explorerId == null || device == null) {
            throw new TException("None of the arguments can be null");
        }

        // An empty list is only logged, not rejected, so the device is still reported found, with
        // no service events.
        if(servicesList.isEmpty()) {
            Logger.debug(TAG,"Number of services advertised device :"+
                    DeviceUtils.describeDevice(device) +
                    " is empty");
        }

        DiscoveryExplorer explorer = this.manager.getExplorer(explorerId);
        // With an unknown explorer id the whole announcement is dropped apart from this warning:
        // no device or service event is sent.
        if( explorer == null ) {
            Logger.warning(TAG, "Explorer with Id :"+ explorerId + ", could not be found");
            return;
        }

        // The device is reported first, then onServiceAdded is called once per service, in list
        // order.
        manager.onDeviceFound(explorer, device);
        for(ServiceDescription2 service :servicesList) {
            manager.onServiceAdded(explorer, service, device);
        }

    }

    @Override
    public void remoteServicesLost(Device device, List<ServiceDescription2> servicesList, String explorerId) throws TException {
        if(servicesList == null || explorerId == null || device == null) {
            throw new TException("None of the arguments can be null");
        }

        if(servicesList.isEmpty()) {
            Logger.debug(TAG, "Number of services advertised device :"+
                    DeviceUtils.describeDevice(device) +
                    " is 0");
        }

        DiscoveryExplorer explorer = this.manager.getExplorer(explorerId);
        if( explorer == null ) {
            Logger.warning(TAG, "Explorer with Id :"+ explorerId + ", could not be found");
            return;
        }

        // Unlike remoteServicesFound, no device event is sent; each listed service is reported
        // lost on its own.
        for(ServiceDescription2 service :servicesList) {
            manager.onServiceLost(explorer, service, device);
        }
    }

    @Override
    public ServiceDescription2 getLocalService(String serviceId) throws TException {

        // An empty id returns null without reading the registrar.
        if(StringUtils.isEmpty(serviceId)) {
            return null;
        }

        List<ServiceDescription2> currentServices = getServices();
        // Linear scan where the first sid match wins, so duplicate sids resolve to the earliest
        // entry in the registrar's list.
        for(ServiceDescription2 service :currentServices) {
            if(serviceId.equals(service.getSid())) {
                return service;
            }
        }
        return null;
    }

    public final List<ServiceDescription2> getServices() throws TException {
        return PlatformCoreManager.getInstance().getRegistrar().getLocalServices();
    }

    @Override
    public CallbackInfo getDataExporterFor(String uuid) {
        // Pairs the local device with whatever RegistrarStore holds under the uuid; the lookup
        // result is passed on as is.
        return new CallbackInfo(DeviceUtils.getLocalDevice(false),
                RegistrarStore.getInstance().lookup(uuid));
    }

    /**
     * Set once in the constructor; every explorer lookup and every device or service event in the
     * remote* methods goes through it.
     */
    public final DiscoveryManager3 manager;
}
