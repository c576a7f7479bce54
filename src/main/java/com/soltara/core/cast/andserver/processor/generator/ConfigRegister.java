package com.soltara.core.cast.andserver.processor.generator;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yanzhenjie.andserver.framework.config.Delegate;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.Website;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import vb.DefaultConfig;

public final class ConfigRegister
        implements OnRegister {
    private Map<String, WebConfig> mMap = new HashMap<>();

    public ConfigRegister() {
        mMap.put("default", new DefaultConfig());
    }

    @Override
    public void onRegister(Context context, String model, Register subscriptionUtil) {
        // An unknown model falls back to the "default" source. If neither exists, no listeners are
        // added and setMultipart is not called.
        WebConfig configSource = mMap.get(model);
        if (configSource == null) {
            configSource = mMap.get("default");
        }

        if (configSource != null) {
            Delegate configBuilder = Delegate.newInstance();
            // The source fills the builder first, so its websites and multipart config are read only
            // after onConfig returns.
            configSource.onConfig(context, configBuilder);

            List<Website> listeners = configBuilder.getWebsites();
            if (listeners != null && !listeners.isEmpty()) {
                for (Website listener : listeners) {
                    subscriptionUtil.addAdapter(listener);
                }
            }

            // The config is set after every listener has been registered.
            subscriptionUtil.setMultipart(configBuilder.getMultipart());
        }
    }
}
