/*
 * Outcome of a request: either a result with an optional cache entry, or an error. Each
 * constructor sets only one side and leaves the other null.
 */
package app.network;

import androidx.annotation.Nullable;

public class Response<T> {
    @Nullable
    public final T result;

    @Nullable
    public final Cache.Entry cacheEntry;

    @Nullable
    public final RequestError error;

    /**
     * The only mutable field; it stays false unless changed after construction.
     */
    public boolean intermediate = false;

    public Response(RequestError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public Response(@Nullable T result, @Nullable Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }


    public static <T> Response<T> forError(RequestError error) {
        return new Response<>(error);
    }
    public static <T> Response<T> success(@Nullable T result, @Nullable Cache.Entry cacheEntry) {
        return new Response<>(result, cacheEntry);
    }


    /**
     * Success depends only on error being null, so a success built with a null result still counts
     * as success.
     */
    public boolean isSuccess() {
        return error == null;
    }


    public interface SuccessListener<T> {
        void onSuccess(T response);
    }


    public interface ErrorListener2 {
        void onErrorResponse(RequestError error);
    }
}
