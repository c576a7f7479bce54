package com.soltara.core.cast.andserver.processor.generator;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kp.ConfigBuilder;
import kp.ConfigSource;

import pp.ConnectionListener;

import up.AuthTransport;
import up.SubscriptionUtil;

import vb.DefaultConfig;

public final class ConfigRegister
        implements AuthTransport {
    private Map<String, ConfigSource> mMap = new HashMap<>();

    public ConfigRegister() {
        mMap.put("default", new DefaultConfig());
    }

    @Override
    public void onRegister(Context context, String model, SubscriptionUtil subscriptionUtil) {
        // An unknown model falls back to the "default" source. If neither exists, no listeners are
        // added and setConfig is not called.
        ConfigSource configSource = mMap.get(model);
        if (configSource == null) {
            configSource = mMap.get("default");
        }

        if (configSource != null) {
            ConfigBuilder configBuilder = new ConfigBuilder();
            // The source fills the builder first, so its listeners and config are read only after
            // configure returns.
            configSource.configure(context, configBuilder);

            List<ConnectionListener> listeners = configBuilder.listeners;
            if (listeners != null && !listeners.isEmpty()) {
                for (ConnectionListener listener : listeners) {
                    subscriptionUtil.add(listener);
                }
            }

            // The config is set after every listener has been registered.
            subscriptionUtil.setConfig(configBuilder.config);
        }
    }
}
