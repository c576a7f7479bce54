/*
 * Read-only accessors for one session's ids, region, token, integer type and service endpoint
 * configs.
 */
package session.channel;

import app.service.EndpointConfig;

import java.util.List;

public interface SessionDescriptor {

    String getSessionId();

    String getDeviceId();

    String getProfileId();

    String getAccountId();

    String getRegion();

    String getToken();

    int getType();

    List<EndpointConfig> getServices();
}
