/*
 * Runnable holding one request; tasks compare by their requests' own compareTo ordering.
 */
package app.network;

public abstract class RequestTask<T> implements Runnable {
    public final Request<T> request;

    public RequestTask(Request<T> request) {
        this.request = request;
    }

    public int compareTo(RequestTask<?> other) {
        return request.compareTo((Request<T>) other.request);
    }
}
