// Stand-in for the UMP consent SDK (not served here): consent information says no form is required.
package com.google.android.ump;

/** The values set are not kept: nothing here reads them. */
public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean value) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
