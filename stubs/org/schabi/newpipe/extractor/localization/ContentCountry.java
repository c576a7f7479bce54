// Stand-in for the NewPipe extractor's ContentCountry (not served): made from a country code, which nothing here reads.
package org.schabi.newpipe.extractor.localization;

public final class ContentCountry {
    public ContentCountry(String countryCode) {
    }
}
