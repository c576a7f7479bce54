/*
 * Exposes a request's current timeout and retry count; retry may throw RequestError.
 */
package app.network;

public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    void retry(RequestError error) throws RequestError;
}
