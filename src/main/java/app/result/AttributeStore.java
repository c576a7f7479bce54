/*
 * Declares a store of attributes keyed by string, with boxed typed putters and getters, string
 * entries added through addAttribute, removal by key and a map of all entries; SEPARATOR is shared
 * by implementations.
 */
package app.result;

import java.util.Map;

public interface AttributeStore {
    public static final String SEPARATOR = "_";

    void putDouble(String key, Double value);

    void putInteger(String key, Integer value);

    void putBoolean(String key, Boolean value);

    void putLong(String key,  Long value);

    String getString(String key);

    Long getLong(String key);

    Integer getInteger(String key);

    Boolean getBoolean(String key);

    Double getDouble(String key);

    void addAttribute(String key,  String value);

     Object remove(String key);

    Map<String, Object> getAll();
}
