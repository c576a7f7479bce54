package request;

import resource.ResourceKey;

/**
 * Asks a Roku for its audio device document (app.audio2.AudioDevice).
 */
public class QueryRequest extends ResourceKey {
    @Override
    public String getName() {
        return "query-audio-device";
    }
}
