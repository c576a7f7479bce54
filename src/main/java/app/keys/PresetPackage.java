package app.keys;

/**
 * An app the Android TV remote lists even when the TV's own package list does not name it: the
 * activity to start (empty for the package's launcher), its shown name, its package and icon.
 */
public class PresetPackage {
    private final String activityName;
    private final String name;
    private final String packageName;

    public PresetPackage(String activityName, String name, String packageName, int iconRes) {
        this.activityName = activityName;
        this.name = name;
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

}
