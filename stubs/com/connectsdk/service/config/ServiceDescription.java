// Small replacement for the Connect SDK fork (not served here), written from its callers: what a TV's device description says about one of its services.
package com.connectsdk.service.config;

public class ServiceDescription {
    private final String serviceId;
    private final String ipAddress;
    private final int port;
    private final String location;
    private final String friendlyName;
    private final String modelName;
    private final String manufacturer;

    /**
     * Every value here is fixed once, at construction; Connect SDK's ServiceDescription is instead
     * built empty and then filled through setters such as setIpAddress and setPort.
     */
    public ServiceDescription(String serviceId, String ipAddress, int port, String location,
                              String friendlyName, String modelName, String manufacturer) {
        this.serviceId = serviceId;
        this.ipAddress = ipAddress;
        this.port = port;
        this.location = location;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.manufacturer = manufacturer;
    }

    public String getServiceID() {
        return serviceId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }

    public String getLocation() {
        return location;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getManufacturer() {
        return manufacturer;
    }
}
