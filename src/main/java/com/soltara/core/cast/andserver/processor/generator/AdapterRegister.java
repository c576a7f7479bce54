/*
 * Registers HTTP handler adapters with an AndServer Register for a given model name. The
 * constructor seeds the map with a single DefaultAdapter under "default". onRegister copies the
 * model's list, appends the default adapters unless the model is "default" itself, and hands each
 * adapter to the register.
 */
package com.soltara.core.cast.andserver.processor.generator;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import vb.DefaultAdapter;

public final class AdapterRegister
        implements OnRegister {
    private Map<String, List<HandlerAdapter>> mMap = new HashMap<>();

    public AdapterRegister() {
        ArrayList<HandlerAdapter> defaultAdapter = new ArrayList<>();
        defaultAdapter.add(new DefaultAdapter());
        mMap.put("default", defaultAdapter);
    }

    @Override
    public void onRegister(Context context, String model, Register subscriptionUtil) {
        List<HandlerAdapter> adapters = mMap.get(model);

        if (adapters == null) {
            adapters = new ArrayList<>();
        } else {
            // Works on a copy so that addAll below never grows the list stored in mMap.
            adapters = new ArrayList<>(adapters);
        }

        List<HandlerAdapter> defaultAdapters = mMap.get("default");
        // Skipping the "default" model keeps its adapter from being added twice. For example,
        // "default" registers one DefaultAdapter, and an unknown model registers only the
        // defaults.
        if (!"default".equals(model) && defaultAdapters != null && !defaultAdapters.isEmpty()) {
            adapters.addAll(defaultAdapters);
        }

        if (!adapters.isEmpty()) {
            for (HandlerAdapter adapter : adapters) {
                subscriptionUtil.addAdapter(adapter);
            }
        }
    }
}
