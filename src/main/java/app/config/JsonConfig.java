package app.config;

import java.util.Date;
import java.util.Objects;

import app.result.Payload;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload that holds configuration as raw JSON text and parses it only on demand.
 */
public class JsonConfig implements Payload {
   public final String json;
   public final Date timestamp;

    public JsonConfig(String json) {
        this(json, null);
    }

    public JsonConfig(String json, Date timestamp) {
        // The JSON text is required; the timestamp may be null.
        this.json = Objects.requireNonNull(json, "The JSON may not be null.");
        this.timestamp = timestamp;
    }

    /**
     * Parses the stored JSON string.
     *
     * @return the parsed JSON object
     * @throws IllegalStateException when the stored string is not valid JSON
     */
    @Override
    public JSONObject toJson() {
        try {
            // Parses again on every call, so each caller gets its own object.
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException("The configuration is invalid.", e);
        }
    }

    @Override
    public String getKey() {
        // The raw text is the key, so identical JSON gives equal keys.
        return json;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }
}
