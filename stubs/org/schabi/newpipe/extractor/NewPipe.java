// Stand-in for the NewPipe extractor (not served; it reads a video site over the internet): takes the downloader and localization the app installs; with no site to read, nothing here uses them.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

public final class NewPipe {
    private NewPipe() {
    }

    public static void init(Downloader d, Localization l, ContentCountry c) {
    }

    public static void setupLocalization(Localization l, ContentCountry c) {
    }
}
