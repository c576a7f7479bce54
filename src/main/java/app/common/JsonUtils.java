/*
 * Reads optional values from a JSONObject and falls back to a value chosen by the caller. A
 * missing key and a value that cannot be converted give the same fallback, because every exception
 * is swallowed.
 */
package app.common;

import app.meta.EntryPoint;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class JsonUtils {
    @NotNull
    public static final JsonUtils INSTANCE = new JsonUtils();

    @EntryPoint
    public static final boolean getBooleanOrDefault(@NotNull JSONObject object, @NotNull String name, boolean defVal) {
        try {
            // Checking has() first means a missing key returns the default without throwing.
            if (object.has(name)) {
                // org.json also accepts the strings "true" and "false". Any other value throws,
                // and the caller's default is kept.
                defVal = object.getBoolean(name);
            }
        } catch (Exception unused) {
        }
        return defVal;
    }

    @EntryPoint
    public static final double getDoubleOrDefault(@NotNull JSONObject object, @NotNull String name, double defVal) {
        try {
            if (object.has(name)) {
                defVal = object.getDouble(name);
            }
        } catch (Exception unused) {
        }
        return defVal;
    }

    @EntryPoint
    @NotNull
    public static final String getStringOrNaN(@NotNull JSONObject object, @NotNull String name) {
        try {
            if (object.has(name)) {
                String value = object.getString(name);
                return value;
            }
        } catch (Exception e) {
            // The literal string "NaN" serves for both a failed read and a missing key, so callers
            // cannot tell the two apart.
            return "NaN";
        }
        return "NaN";
    }

    @EntryPoint
    @NotNull
    public static final String getStringOrDefault(@NotNull JSONObject object, @NotNull String name, @NotNull String defVal) {
        try {
            if (object.has(name)) {
                String value = object.getString(name);
                return value;
            }
        } catch (Exception e) {
        }
        return defVal;
    }

}
