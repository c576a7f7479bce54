// Stand-in for the Google Mobile Ads SDK (not served here): no ad network, every ad load ends in "no fill".
package com.google.android.gms.ads;

import android.app.Activity;

/** The SDK's full-screen ad activity; never started here, since no ad loads. */
public final class AdActivity extends Activity {
}
