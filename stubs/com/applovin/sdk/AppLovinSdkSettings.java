// Stand-in for the AppLovin SDK (not served here): no ad network; settings are accepted and go nowhere.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }
}
