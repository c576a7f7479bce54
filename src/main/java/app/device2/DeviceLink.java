package app.device2;

import java.security.PublicKey;

import app.core.ManagedService;
import app.discovery2.Device;

import app.auth.AuthException;

/**
 * Managed service for device naming, version negotiation, public key lookup by id, route
 * registration and access to its DeviceStore.
 */
public interface DeviceLink extends ManagedService
{
	/**
	 * Sets the device name.
	 *
	 * @param deviceName name of device
	 */
	void setDeviceName(String deviceName);

	/**
	 * Negotiates the discovery protocol version against a remote minimum version.
	 *
	 * @param remoteMinimumVersion remote minimum version
	 * @return Discovery Version
	 * @throws AuthException if negotiation fails
	 */
	int negotiateVersion(int remoteMinimumVersion) throws AuthException;

	DeviceStore getRegistry();

	PublicKey getPublicKey(String id);

	String getSerialNumber();

	void registerRoute(int port, Device device);
}
