package app.util3;

import android.content.Context;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

/**
 * The language and country the extractor asks the video site for, from the app's settings.
 */
public final class ExtractorConfig {
    public final Localization localization;
    public final ContentCountry contentCountry;

    public ExtractorConfig(Localization localization, ContentCountry contentCountry) {
        this.localization = localization;
        this.contentCountry = contentCountry;
    }

    public static ExtractorConfig fromContext(Context context) {
        return new ExtractorConfig(FormatUtils.getLocalization(context), FormatUtils.getContentCountry(context));
    }

    public static void install(ExtractorConfig config) {
        NewPipe.setupLocalization(config.localization, config.contentCountry);
    }
}
