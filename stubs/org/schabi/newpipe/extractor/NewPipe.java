// Stand-in for the NewPipe extractor (not served; it reads a video site over the internet): holds the downloader and localization the app installs.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

public final class NewPipe {
    private static Downloader downloader;
    private static Localization localization;
    private static ContentCountry contentCountry;

    private NewPipe() {
    }

    public static void init(Downloader d, Localization l, ContentCountry c) {
        downloader = d;
        setupLocalization(l, c);
    }

    public static void setupLocalization(Localization l, ContentCountry c) {
        localization = l;
        contentCountry = c;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    public static Localization getPreferredLocalization() {
        return localization;
    }

    public static ContentCountry getPreferredContentCountry() {
        return contentCountry;
    }
}
