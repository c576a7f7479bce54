/*
 * Starts a load and reports completion through the AdLoadListener it is given.
 */
package app.ads4;

public interface AdLoader2 {
    void load(AdLoadListener listener);
}
