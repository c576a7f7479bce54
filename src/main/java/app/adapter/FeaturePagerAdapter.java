/*
 * Feeds a ViewPager2 with tutorial pages made by AndroidTutorialItemFragment's factory from an
 * index. The stored list only decides the page count, because createFragment builds a new fragment
 * rather than returning a list entry.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import tutorial.AndroidTutorialItemFragment;

/**
 * Six tutorial pages built up front with indexes 0 to 5, which give the page count;
 * createFragment builds a fresh page whose index is the position.
 */
public final class FeaturePagerAdapter extends FragmentStateAdapter {
    @NotNull
    public final Fragment fragment;
    @NotNull
    public final ArrayList<Fragment> fragments;

    public FeaturePagerAdapter(@NotNull Fragment fragment) {
        super(fragment);
        this.fragment = fragment;
        fragments = new ArrayList<>();
        AndroidTutorialItemFragment.Companion companion = AndroidTutorialItemFragment.Companion;
        fragments.add(companion.newInstance(0));
        fragments.add(companion.newInstance(1));
        fragments.add(companion.newInstance(2));
        fragments.add(companion.newInstance(3));
        fragments.add(companion.newInstance(4));
        fragments.add(companion.newInstance(5));
    }

    @NotNull
    public final Fragment getFragment() {
        return fragment;
    }

    @Override
    public int getItemCount() {
        // The count follows the list size, so adding or removing a newInstance call in the
        // constructor changes how many pages the pager shows.
        return fragments.size();
    }

    @Override
    @NotNull
    public Fragment createFragment(int position) {
        // The position is passed straight through, so page n gets index n, the same index as list
        // entry n.
        return AndroidTutorialItemFragment.Companion.newInstance(position);
    }
}
