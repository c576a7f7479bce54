/*
 * Supplies an auth token and a refresh token as strings, and either call may fail with
 * ConnectionException.
 */
package calbedor.api;

public interface ValueProvider {
   String getAuthToken() throws ConnectionException;

   String getRefreshToken() throws ConnectionException;
}
