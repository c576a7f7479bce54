package com.soltara.core.cast.andserver.processor.generator;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import up.AuthTransport;
import up.SubscriptionUtil;

import vb.DefaultAdapter;

public final class AdapterRegister
        implements AuthTransport {
    private Map<String, List<mp.Adapter>> mMap = new HashMap<>();

    public AdapterRegister() {
        ArrayList<mp.Adapter> defaultAdapter = new ArrayList<>();
        defaultAdapter.add(new DefaultAdapter());
        mMap.put("default", defaultAdapter);
    }

    @Override
    public void onRegister(Context context, String model, SubscriptionUtil subscriptionUtil) {
        // The model's own adapters come first, then the "default" ones. An unknown model gets only
        // the defaults, and nothing is added if both lists are empty.
        List<mp.Adapter> adapters = mMap.get(model);

        if (adapters == null) {
            adapters = new ArrayList<>();
        }

        List<mp.Adapter> defaultAdapters = mMap.get("default");
        if (defaultAdapters != null && !defaultAdapters.isEmpty()) {
            adapters.addAll(defaultAdapters);
        }

        if (!adapters.isEmpty()) {
            // Each adapter is registered separately, in list order.
            for (mp.Adapter adapter : adapters) {
                subscriptionUtil.add(adapter);
            }
        }
    }
}
