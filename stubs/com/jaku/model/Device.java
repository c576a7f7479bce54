// Replacement for the jaku Roku ECP client (not served): a Roku as its ECP device info describes it,
// with the base URL it answers at.
package com.jaku.model;

public class Device {
    /** ECP base URL, e.g. http://host:8060. */
    public String host;
    public String serialNumber;
    public String udn;
    public String deviceId;
    public String vendorName;
    public String modelName;
    public String modelNumber;
    public String userDeviceName;
    public String softwareVersion;
    public String powerMode;
}
