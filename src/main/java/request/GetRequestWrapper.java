/*
 * Pairs a Client with a mutable GetRequest builder. Each setter forwards to the builder and
 * returns this for chaining, and execute builds the request and sends it through executeGet.
 */
package request;

import java.util.Objects;

public class GetRequestWrapper {

    public final Client client;
    public final GetRequest.Builder builder;

    public GetRequestWrapper(Client _client, GetRequest.Builder _b) {
        this.client = Objects.requireNonNull(_client, "_client");
        this.builder = Objects.requireNonNull(_b, "_builder");
    }

    /**
     * The request is built from the builder's state at call time, and the builder is shared, so
     * setters applied after one execute also affect later ones.
     */
    public Response execute() throws GetException, je.k_2 {
        GetRequest request = builder.build();
        return client.executeGet(request);
    }

    public GetRequestWrapper setSortOrder(Order order) {
        builder.setSortOrder(order);
        return this;
    }

    public GetRequestWrapper setName(String name) {
        builder.setName(name);
        return this;
    }

    public GetRequestWrapper setEnabled(Boolean enabled) {
        builder.setEnabled(enabled);
        return this;
    }

}
