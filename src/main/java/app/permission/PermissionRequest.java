package app.permission;

/**
 * One pending permission request. Its callbacks run once the answer is known, also when they are
 * set after it arrived.
 */
public final class PermissionRequest {

    public interface Callback<T> {
        void onResult(T result);
    }

    private PermissionResult result;
    private Callback<PermissionResult> callback;
    private Callback<Boolean> resultCallback;

    public void setCallback(Callback<PermissionResult> callback) {
        this.callback = callback;
        deliver();
    }

    /**
     * Receives whether every permission asked for is held.
     */
    public void setResultCallback(Callback<Boolean> resultCallback) {
        this.resultCallback = resultCallback;
        deliver();
    }

    void complete(PermissionResult result) {
        this.result = result;
        deliver();
    }

    private void deliver() {
        if (result == null) return;
        if (callback != null) {
            Callback<PermissionResult> c = callback;
            callback = null;
            c.onResult(result);
        }
        if (resultCallback != null) {
            Callback<Boolean> c = resultCallback;
            resultCallback = null;
            c.onResult(result.isGranted());
        }
    }
}
