// Stand-in for the NewPipe extractor's Localization (not served): made from a language and country code, which nothing here reads.
package org.schabi.newpipe.extractor.localization;

import java.util.Locale;

public final class Localization {
    public Localization(String languageCode, String countryCode) {
    }

    public static Localization fromLocale(Locale locale) {
        return new Localization(locale.getLanguage(), locale.getCountry());
    }
}
