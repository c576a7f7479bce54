/*
 * Single-method callback interface whose implementer is asked to refresh.
 */
package app.remote;

public abstract interface RemoteCallback {
    public abstract void refresh();
}
