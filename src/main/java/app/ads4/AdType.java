/*
 * Lists three ad formats: interstitial, rewarded and banner.
 */
package app.ads4;

public enum AdType {
    INTERSTITIAL,
    REWARDED,
    BANNER
}
