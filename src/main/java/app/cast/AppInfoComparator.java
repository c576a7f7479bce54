package app.cast;

import com.connectsdk.core.AppInfo;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/** Orders apps by id, moving a popular app ahead of the other one. */
public final class AppInfoComparator extends Lambda<Integer> implements Function2<AppInfo, AppInfo, Integer> {
    public final MainRemoteFragment fragment;

    public AppInfoComparator(MainRemoteFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    @NotNull
    public final Integer invoke(AppInfo o1, AppInfo o2) {
        String id1 = o1 != null ? o1.getId() : null;
        // Missing ids default to "aaa" and "bbb", so two apps without ids compare as -1.
        if (id1 == null) {
            id1 = "aaa";
        }
        String id2 = o2 != null ? o2.getId() : null;
        if (id2 == null) {
            id2 = "bbb";
        }
        String key1 = id1;
        String key2 = id2;
        // Each popular app gets the popular key. For example, o1 with id
        // "com.netflix.ninja" becomes "aaaaaaaaaaaa" and sorts before "com.android.tv".
        if (this.fragment.isPopularApp(o1)) {
            key1 = "aaaaaaaaaaaa";
        }
        if (this.fragment.isPopularApp(o2)) {
            key2 = "aaaaaaaaaaaa";
        }
        // Equal keys give 0.
        return Integer.signum(key1.compareTo(key2));
    }
}
