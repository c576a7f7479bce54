/*
 * Keeps one shared manager that owns the remote configuration client and its syncer, and passes
 * configuration changes to registered listeners. initialize must run first: it builds the client
 * with an empty default configuration, adds the given attributes and creates the
 * RemoteConfigSyncer, which calls notifyListeners when a sync brings a modified configuration.
 * getConfiguration registers a listener and returns the current JSON, and the static getValue
 * reads one namespace and key out of such a string.
 */
package config.remote;

import android.content.Context;

import app.result.ConfigClient;
import app.settings.Settings;
import app.util.ConnectionState;
import app.util.Logger;
import app.util.StringUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton that manages the configuration synchronization with the remote backend.
 */
public class RemoteConfigManager {
    public static final String CONFIG_ARN = "YOUR_REMOTE_CONFIG_ARN";

    public static final String TAG = "b";

    public static final String KEY_SSO_TYPE = "sso_type";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_ANDROID_VERSION = "android_version";
    public static final String KEY_WP_VERSION = "wp_version";

    public RemoteConfigSyncer syncer;
    public ConfigClient configManager = null;

    public static final String NULL_VALUE = "NULL";

    /**
     * Listens to any changes to the configuration cache from the remote setting service.
     */
    public interface Listener {
        void onConfigChanged(String payload);
    }

    public final List<Listener> listeners = new LinkedList<>();

    /**
     * Holder of the singleton instance.
     */
    public static class InstanceHolder {
        /**
         * Built on the first getInstance call, when this holder class is initialized.
         */
        public static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    }

    public static RemoteConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public RemoteConfigManager() {
    }

    /**
     * Reads a value from the given configuration JSON.
     *
     * @return the value, null if it is "NULL", or the default value if it cannot be read
     */
    public static String getValue(String configuration, Settings.Namespace namespace, String key, String defaultValue) {
        String logPrefix = "getValue(): ns=" + namespace.name() + " key=" + key + " def=" + defaultValue + " val=";
        try {
            if (configuration == null) {
                Logger.debug(TAG, logPrefix + "<null config>");
                return defaultValue;
            }
            JSONObject configJson = new JSONObject(configuration);
            // isNull is true both when the namespace is absent and when it maps to JSON null.
            if (configJson.isNull(namespace.name())) {
                Logger.debug(TAG, logPrefix + "<cannot find>");
                return defaultValue;
            }
            // This throws if the namespace value is not an object or lacks the key, and the catch
            // then returns defaultValue. Example: with {"A":{"k":"NULL"}} and namespace A, key k
            // yields null, while key j yields defaultValue.
            String value = configJson.getJSONObject(namespace.name()).getString(key);
            Logger.debug(TAG, logPrefix + value);
            return StringUtils.areEqual(value, NULL_VALUE) ? null : value;
        } catch (Exception e) {
            Logger.error(TAG, logPrefix + "<exception> " + e.getMessage());
            return defaultValue;
        }
    }

    public synchronized void initialize(Context context, Map<String, String> configAttributes, boolean syncOnStart) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        // Creation runs only once. If a step after createOrGet throws, configManager stays set and
        // syncer stays null, so later calls only log and do not retry.
        if (configManager != null) {
            Logger.info(TAG, "RemoteConfigurationManager available");
        } else {
            Logger.info(TAG, "RemoteConfigurationManager unavailable. Requesting createOrGet()");
            try {
                JSONObject oldConfig = new JSONObject();
                configManager = ConfigClient.builder(context, CONFIG_ARN)
                        .withDefaultConfiguration(oldConfig)
                        .createOrGet();
                // Attributes are added before the syncer is created, because its constructor may
                // start a sync right away.
                for (String key: configAttributes.keySet()) {
                    configManager.getAttributes().addAttribute(key, configAttributes.get(key));
                }
                Logger.verbose(TAG, "configuration attributes: " + configManager.getAttributes().getAllAttributes().toString(), null);

                syncer = new RemoteConfigSyncer(configManager, context, syncOnStart);
            } catch (Exception e) {
                Logger.errorWithCause(TAG, "Unable to initialize configuration manager: ", e);
            }
        }
    }

    /**
     * Does nothing until initialize has created the syncer.
     */
    public synchronized void onConnectionChanged(ConnectionState connectionState) {
        if (syncer != null) {
            syncer.onConnectionChanged(connectionState);
        }
    }

    /**
     * Registers the listener, if given, and returns the latest configuration.
     *
     * @return the configuration formatted in JSON, or "{}" if it cannot be obtained
     */
    public String getConfiguration(RemoteConfigManager.Listener listener) {
        if (listener != null) {
            synchronized (listeners) {
                // The contains check keeps a listener from being registered twice, so it is
                // notified once per change.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }

        try {
            // If initialize has not set configManager, the resulting exception is caught and "{}"
            // is returned.
            String configuration = configManager.getConfiguration().asJsonString();
            Logger.debug(TAG, " getConfiguration(): " + configuration);
            return configuration;
        } catch (Exception e) {
            Logger.error(TAG, "Exception obtaining value from remote settings: " + e);
            return "{}";
        }
    }

    /**
     * Unregisters a configuration manager listener.
     */
    public void removeListener(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Callbacks run on the calling thread while the list lock is held, so other threads that
     * register or remove listeners wait until the callbacks return.
     */
    public void notifyListeners(String config) {
        synchronized (listeners) {
            for (Listener listener : listeners) {
                listener.onConfigChanged(config);
            }
        }
    }

    /**
     * Needs a successful initialize, since syncer is used without a check. The syncer keeps this
     * single listener apart from the list and starts a sync at once.
     */
    public void setListener(Listener listener) {
        syncer.setListener(listener);
    }
}
