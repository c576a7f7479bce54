package app.stream;

import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * Resolves a web video page into the streams the extractor finds on it.
 */
public final class DeviceResolver {

    private DeviceResolver() {
    }

    public static final class ExtractResult {
        public final StreamInfo streamInfo;

        public ExtractResult(StreamInfo streamInfo) {
            this.streamInfo = streamInfo;
        }
    }

    public static ExtractResult resolve(String url) throws Exception {
        return new ExtractResult(StreamInfo.getInfo(url));
    }
}
