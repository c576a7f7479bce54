/*
 * Runs the UMP consent flow for one activity. requestConsentInfo fetches the consent status, and
 * when a form is available and consent is not yet obtained, loadForm loads the form;
 * storeAndShowForm keeps the form and shows it only while the status is REQUIRED. handleFormResult
 * then records the outcome in AppPreferences and AdRevenueTracker and logs it. Each step runs
 * inside the callback of the step before it. A failed info update is dropped by
 * NoOpConsentFailureListener, a failed form load is only logged, and a null activity stops the
 * chain at the first step.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helper that manages UMP (User Messaging Platform) consent loading and form display.
 */
public final class ConsentManager {
    @Nullable
    public ConsentInformation consentInformation = null;
    @Nullable
    public ConsentForm consentForm = null;
    /**
     * This field may be null, and every step that needs it checks for null, so a null activity
     * turns the whole flow into no-ops.
     */
    @Nullable
    public final Activity activity;

    public ConsentManager(@Nullable Activity activity) {
        this.activity = activity;
    }

    private void storeAndShowForm(@NotNull ConsentForm form) {
        // store the loaded form and show it if required
        this.consentForm = form;
        // showForm shows the form only when the status is REQUIRED, so a loaded form may be stored
        // and never shown.
        showForm();
    }

    private static void logLoadFormError(@NotNull FormError error) {
        // Only the event name is logged; the FormError details are not sent.
        AnalyticsHelper.logEvent("load_ump_form_error");
    }

    private void invokeShowForm() {
        showFormIfRequired();
    }

    /**
     * Requests consent information from UMP and invokes [invokeShowForm] when done.
     */
    public final void requestConsentInfo() {
        // Every request marks the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        Context ctx = activity;
        // The ConsentInformation is built from the application context, while the update request
        // below is passed the activity itself.
        consentInformation = (ctx != null && ctx.getApplicationContext() != null)
                ? UserMessagingPlatform.getConsentInformation(ctx.getApplicationContext())
                : null;

        if (consentInformation != null) {
            // On success the flow goes on to check form availability; on failure the chain simply
            // ends.
            consentInformation.requestConsentInfoUpdate(activity, params, () -> invokeShowForm(), NoOpConsentFailureListener.instance);
        }
    }

    /**
     * Show the form if consent is required and the form is loaded.
     */
    public final void showForm() {
        ConsentInformation ci = consentInformation;
        // Any status other than REQUIRED leaves the form unshown.
        boolean required = (ci != null && ci.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED);
        if (required) {
            Activity act = activity;
            if (act != null) {
                ConsentForm f = consentForm;
                if (f != null) {
                    // The outcome is decided from the consent status alone; formError is not
                    // inspected.
                    f.show(act, formError -> handleFormResult(formError));
                }
            }
        }
    }

    /**
     * If a consent form is available and consent is not yet obtained, loads the form.
     */
    private void showFormIfRequired() {
        ConsentInformation ci = consentInformation;
        // If no form is available the flow ends here and handleFormResult never runs.
        if (ci != null && ci.isConsentFormAvailable()) {
            boolean obtained = ci.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED;
            if (!obtained) {
                loadForm();
            }
        }
    }

    /**
     * Starts loading the consent form.
     */
    public final void loadForm() {
        AnalyticsHelper.logEvent("load_ump_form");
        Activity act = activity;
        if (act != null) {
            // On success the form is stored and shown; on failure only an analytics event is
            // logged.
            UserMessagingPlatform.loadConsentForm(act, this::storeAndShowForm, ConsentManager::logLoadFormError);
        }
    }

    /**
     * Handles the result when showing the consent form.
     */
    private void handleFormResult(@Nullable FormError formError) {
        ConsentInformation ci = consentInformation;
        // With no ConsentInformation, -1 is compared instead, so the not-obtained branch runs.
        boolean obtained = ((ci != null) ? ci.getConsentStatus() : -1) == ConsentInformation.ConsentStatus.OBTAINED;
        if (obtained) {
            AnalyticsHelper.logEvent("ump_consent_OBTAINED");
            AppPreferences.INSTANCE.setUmpObtained(true);
            // Both branches write the preference and the tracker, with opposite values, so every
            // result overwrites the earlier one.
            AdRevenueTracker.applyGdprConsent(true);
        } else {
            AdRevenueTracker.applyGdprConsent(false);
            AppPreferences.INSTANCE.setUmpObtained(false);

            ConsentInformation ci2 = consentInformation;
            if (ci2 != null) {
                int cs = ci2.getConsentStatus();
                // The numeric status goes into the event name; for example, a status of 2 logs
                // "ump_consent_2".
                AnalyticsHelper.logEvent("ump_consent_" + cs);
            }

        }
    }
}
