/*
 * Contract for handing a request's response, or its error, back; one variant also takes a
 * Runnable.
 */
package app.network;

public interface ResponseDelivery {
    void postResponse(Request<?> request, Response<?> response);


    void postResponseAndRun(Request<?> request, Response<?> response, Runnable runnable);


    void postError(Request<?> request, RequestError error);

}
