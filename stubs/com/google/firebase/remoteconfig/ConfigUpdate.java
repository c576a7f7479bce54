// Stand-in for Firebase Remote Config (not served here): no server; values are the defaults the app set.
package com.google.firebase.remoteconfig;

import java.util.Set;

public abstract class ConfigUpdate {
    public abstract Set<String> getUpdatedKeys();
}
