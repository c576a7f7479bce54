/*
 * Describes a result item with a key, a timestamp and a JSON form.
 */
package app.result;

import java.util.Date;

import org.json.JSONObject;

public interface Payload {
    JSONObject toJson();
    String getKey();
    Date getTimestamp();
}
