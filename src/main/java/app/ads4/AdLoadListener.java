/*
 * Callback handed to AdLoader2.load, with one notification that an ad has loaded.
 */
package app.ads4;

public interface AdLoadListener {
    void onAdLoaded();
}
