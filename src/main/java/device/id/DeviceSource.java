package device.id;

import app.core.SecureTokenStore;
import app.core.ServiceRegistry;

/**
 * Exposes a feature check plus the ServiceRegistry and SecureTokenStore that a device supplies.
 */
public interface DeviceSource {
   boolean hasFeature(String feature);

   ServiceRegistry getDeviceInfo();

   SecureTokenStore getIdentity();
}
