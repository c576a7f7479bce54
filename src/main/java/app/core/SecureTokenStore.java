/*
 * Declares how tokens and refresh tokens are requested and verified for an account and device
 * pair. Each call takes a timeout and reports failure through TokenException, while the two
 * getters supply the local device and account ids.
 */
package app.core;

import app.auth.TokenException;

/**
 * An interface for requesting and verifying authentication
 * and refresh tokens
 */
public interface SecureTokenStore {
	public String getDeviceId();
	public String getAccountId();
	public String requestToken(String accountId, String deviceId, long timeout) throws TokenException;
	public boolean verifyToken(String accountId, String deviceId, String token, long timeout) throws TokenException;
	public String requestRefresh(String accountId, String deviceId, long timeout) throws TokenException;
	public boolean verifyRefresh(String accountId, String deviceId, String refresh, long timeout) throws TokenException;
}
