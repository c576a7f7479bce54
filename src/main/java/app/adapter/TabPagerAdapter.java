/*
 * Feeds a ViewPager2 a fixed three pages, building each page's fragment on demand through
 * TabFragmentFactory from its position.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.tutorial.TabFragmentFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TabPagerAdapter extends FragmentStateAdapter {
    /**
     * The page count is fixed and getItemCount returns it regardless of the factory, so positions
     * 0 to 2 are the only ones ever requested.
     */
    public static final int TAB_COUNT = 3;
    public static final int FIRST_TAB = 0;
    public static final int SECOND_TAB = 1;
    public static final int THIRD_TAB = 2;

    @NotNull
    public static final Companion COMPANION = new Companion(null);

    public TabPagerAdapter(@NotNull Fragment fragment) {
        super(fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public int getItemCount() {
        return TAB_COUNT;
    }

    @Override
    @NotNull
    public Fragment createFragment(int pos) {
        // FragmentStateAdapter may ask again for a page whose fragment it destroyed, so the
        // factory is expected to return a new fragment on each call.
        return TabFragmentFactory.COMPANION.create(pos);
    }
}
