package model;

/**
 * A Roku device for private listening, known by its ECP address (e.g. http://host:8060). Two
 * infos with the same address are the same device.
 */
public class DeviceInfo {
    public String address;

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DeviceInfo)) {
            return false;
        }
        String otherAddress = ((DeviceInfo) other).address;
        return address == null ? otherAddress == null : address.equals(otherAddress);
    }

    @Override
    public int hashCode() {
        return address == null ? 0 : address.hashCode();
    }

    @Override
    public String toString() {
        return "DeviceInfo{" + address + "}";
    }
}
