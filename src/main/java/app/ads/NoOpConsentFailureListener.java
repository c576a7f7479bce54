/*
 * Provides one shared listener that discards consent-info update failures, so ConsentManager's
 * flow just stops without loading a form.
 */
package app.ads;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

// Listener that ignores consent info update failures
public final class NoOpConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public static final NoOpConsentFailureListener instance = new NoOpConsentFailureListener();

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        // no-op
    }
}
