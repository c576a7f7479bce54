// Small replacement for the Connect SDK fork (not served here), written from its callers: what a launch on the TV started.
package com.connectsdk.service.sessions;

public class LaunchSession {
    private final String appId;

    public LaunchSession(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "LaunchSession{" + appId + "}";
    }
}
