/*
 * Callbacks for delivering a payload: success, progress in skipped bytes, cached delivery, or
 * failure.
 */
package app.result;

public interface PayloadListener {
    void onSuccess(Payload payload);
    void onProgress(long realBytesSkipped);
    void onCached(Payload payload);
    void onFailure(Exception e);
}
