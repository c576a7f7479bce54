/*
 * Pairs a Client with a mutable Request builder, so options can be set in a chain before sending.
 * Every setter forwards one value to the builder and returns this. execute then builds the request
 * and passes it to Client.execute.
 */
package request;

import java.util.Objects;

public class RequestWrapper {

    public final Client client;
    public final Request.Builder builder;

    public RequestWrapper(
        Client _client,
        Request.Builder _b) {
        this.client = Objects.requireNonNull(_client, "_client");
        this.builder = Objects.requireNonNull(_b, "_builder");
    }

    /**
     * Nothing is built until this call, so a setter's effect appears only in requests built after
     * it; the builder is kept, so values persist across executions.
     */
    public Response execute() throws ClientException, je.k_2 {
        Request request = builder.build();
        return client.execute(request);
    }

    public RequestWrapper setOrder(SortOrder order) {
        builder.setOrder(order);
        return this;
    }

    public RequestWrapper setName(String name) {
        builder.setName(name);
        return this;
    }

    /**
     * The parameter is called name, but its value goes to the builder's tag.
     */
    public RequestWrapper setTag(String name) {
        builder.setTag(name);
        return this;
    }

    public RequestWrapper setFlag(Boolean flag) {
        builder.setFlag(flag);
        return this;
    }

    public RequestWrapper setValue(String value) {
        builder.setValue(value);
        return this;
    }

}
