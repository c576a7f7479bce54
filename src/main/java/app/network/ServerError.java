/*
 * RequestError subtype built either empty or from a NetworkResponse passed to the parent.
 */
package app.network;

public class ServerError extends RequestError {
    public ServerError() {
        super();
    }

    public ServerError(NetworkResponse response) {
        super(response);
    }
}
