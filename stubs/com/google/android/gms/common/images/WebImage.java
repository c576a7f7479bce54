// Stand-in for the Google Cast framework (not served here): a cast device service that is never there.
package com.google.android.gms.common.images;

/** An image of cast media; the code only passes it on. */
public final class WebImage {
}
