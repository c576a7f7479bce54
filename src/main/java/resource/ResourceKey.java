package resource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of Roku's ECP session protocol: its name and its parameters.
 */
public abstract class ResourceKey {
    public final Map<String, String> params = new LinkedHashMap<>();

    public abstract String getName();
}
