// Small replacement for the Connect SDK fork (not served here), written from its callers: an app or channel on the TV.
package com.connectsdk.core;

public class AppInfo {
    private String id;
    private String name;
    private String activityName = "";

    public AppInfo() {
    }

    public AppInfo(String id) {
        this.id = id;
    }

    /** The icon is not kept: nothing reads it. */
    public AppInfo(String id, String name, String iconUrl) {
        this.id = id;
        this.name = name;
    }

    public AppInfo(String activityName, String id, String name, int iconRes) {
        this.activityName = activityName;
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getActivityName() {
        return activityName;
    }
}
