package app.service;

import android.content.Context;

import java.util.Map;

/**
 * Supplies service instances keyed by their class.
 */
public interface ServiceMapProvider {
    /**
     * Values are typed as Object, so callers cast to the class used as key.
     */
    Map<Class<?>, Object> provideServices(Context context);
}
