/*
 * Decides whether a caller may reach a service, from its description and an incoming version, and
 * asks the registered auth service whether a service name needs authentication.
 * checkServiceDescription tests, in order, a null description, the minimum version, the remote
 * flag and then the local flag, so a version failure throws before any flag is looked at.
 * isAuthenticationRequired depends only on the ServiceManager singleton having an AuthService
 * registered.
 */
package app.util;

import app.annotation.MethodOrParamTag;
import app.auth.AuthException;
import app.auth.AuthService;
import app.core.ServiceManager;
import app.discovery2.ServiceDescription2;
import app.transport.AuthTransport;

/**
 * Helpers for checking whether services require authentication.
 */

public class AuthenticationUtil {

    public static final String TAG = "AuthenticationUtil";

    public static AuthTransport.AuthResult checkServiceDescription(
            ServiceDescription2 serviceDescription, int incomingVersion)
            throws AuthException {

        AuthTransport.AuthResult result = null;

        // A missing description is treated as needing no checks and passes.
        if (serviceDescription == null) {
            Logger.debug(TAG, "checkServiceDescription: Service description is null");
            result = new AuthTransport.AuthResult(
                    AuthTransport.AuthCode.SUCCESS, 0);
        } else if (serviceDescription.hasMinVersion()
                && incomingVersion < serviceDescription.getMinVersion()) {
            // Reached only when a minimum version is set and the incoming one is below it, e.g.
            // minimum 3 with incoming 2; an equal version passes this check.
            String message = "Service version provided [" +
                    incomingVersion +
                    "] is lesser than minimum supported version for the service [" +
                    serviceDescription.getMinVersion() +
                    "] for " +
                    serviceDescription.name;
            Logger.debug(TAG, message);
            throw new AuthException(601, message);
        } else if (!WhisperLinkUtil.isRemoteFlag(serviceDescription.flags)) {
            Logger.debug(
                    TAG,
                    "checkServiceDescription: Service " + serviceDescription.name
                            + " not require authentication.");
            // Without the remote flag no authentication is needed, so access succeeds.
            result = new AuthTransport.AuthResult(
                    AuthTransport.AuthCode.SUCCESS, 0);
        } else {
            Logger.debug(
                    TAG,
                    "checkServiceDescription: Service " + serviceDescription.name
                            + " requires authentication, validating service access level.");
            // Remote services that also carry the local flag are refused.
            if (WhisperLinkUtil.hasLocalFlag(serviceDescription)) {
                Logger.error(TAG, "Service level encryption is not supported in this version, failing authentication.", null);
                result = new AuthTransport.AuthResult(
                        AuthTransport.AuthCode.NOT_AUTHORIZED, 0);
            }
        }
        return result;
    }

    public static boolean isAuthenticationRequired(@MethodOrParamTag final String service) {

        AuthService auth = ServiceManager.getInstance().getService(AuthService.class);
        if (auth != null) {
            return auth.isAuthRequired(service);
        }
        // With no AuthService registered, no service is treated as requiring authentication.
        return false;
    }
}
