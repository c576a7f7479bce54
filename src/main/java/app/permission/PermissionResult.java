package app.permission;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The answer to one permission request: each permission asked for and whether it is held.
 */
public final class PermissionResult {
    public final Map<String, Boolean> grants = new LinkedHashMap<>();

    public boolean isGranted(String permission) {
        return Boolean.TRUE.equals(grants.get(permission));
    }

    /**
     * True when every permission asked for is held.
     */
    public boolean isGranted() {
        return !grants.containsValue(Boolean.FALSE);
    }
}
