// Stand-in for the AppLovin SDK (not served here): no ad network; settings are accepted and go nowhere.
package com.applovin.sdk;

/** What initializeSdk reports; the code reads nothing from it. */
public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
