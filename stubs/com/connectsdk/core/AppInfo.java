// Small replacement for the Connect SDK fork (not served here), written from its callers: an app or channel on the TV.
package com.connectsdk.core;

public class AppInfo {
    private String id;
    private String name;
    private String iconUrl = "";
    private String activityName = "";
    private int iconRes;

    public AppInfo() {
    }

    public AppInfo(String id) {
        this.id = id;
    }

    public AppInfo(String id, String name, String iconUrl) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public AppInfo(String activityName, String id, String name, int iconRes) {
        this.activityName = activityName;
        this.id = id;
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getIconRes() {
        return iconRes;
    }
}
