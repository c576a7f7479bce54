// Small replacement for the Connect SDK fork (not served here), written from its callers: the TV's apps and channels.
package com.connectsdk.service.capability;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.sessions.LaunchSession;

import java.util.List;

public interface Launcher {
    void launchApp(String appId, AppLaunchListener listener);

    void getAppList(AppListListener listener);

    interface AppLaunchListener extends ResponseListener<LaunchSession> {
    }

    interface AppListListener extends ResponseListener<List<AppInfo>> {
        default void onLoading() {
        }
    }
}
