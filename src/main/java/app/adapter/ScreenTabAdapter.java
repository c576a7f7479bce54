/*
 * Supplies the pages of a ViewPager2 tutorial pager, each a HowToRemoteFragment created for a type
 * key. The constructor fixes the list of pages from the given type. createFragment replaces an
 * entry with a fresh instance of the same type whenever the pager asks for that page.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import tutorial.HowToRemoteFragment;
import tutorial.HowToGuideFragment;

public final class ScreenTabAdapter extends FragmentStateAdapter {

    @NotNull
    public final Fragment fragment;

    @NotNull
    public final ArrayList<Fragment> listFragment;

    public ScreenTabAdapter(@NotNull Fragment fragment, @NotNull String type) {
        super(fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(type, "type");
        this.fragment = fragment;
        this.listFragment = new ArrayList<>();
        HowToRemoteFragment.Companion companion = HowToRemoteFragment.Companion;

        this.listFragment.add(companion.newInstance("TYPE_REMOTE_ONE"));
        this.listFragment.add(companion.newInstance("TYPE_REMOTE_TWO"));
        // Worked example: the remote guide type gives three pages (REMOTE_ONE, TWO, THREE). Any
        // other type gives four: the two remote pages followed by CAST_THREE and CAST_FOUR.
        if (Intrinsics.areEqual(type, HowToGuideFragment.remoteGuideType())) {
            this.listFragment.add(companion.newInstance("TYPE_REMOTE_THREE"));
        } else {
            this.listFragment.add(companion.newInstance("TYPE_CAST_THREE"));
            this.listFragment.add(companion.newInstance("TYPE_CAST_FOUR"));
        }
    }

    @NotNull
    public final Fragment getFragment() {
        return this.fragment;
    }

    @Override
    public int getItemCount() {
        // The page count is set by the constructor and does not change afterwards, because
        // createFragment only replaces entries.
        return listFragment.size();
    }

    @Override
    @NotNull
    public Fragment createFragment(int position) {
        // Builds a new instance of the type of the page held for this position and keeps the list
        // pointing at the latest instance for each position.
        HowToRemoteFragment page = (HowToRemoteFragment) this.listFragment.get(position);
        Fragment obj = HowToRemoteFragment.Companion.newInstance(page.getType());
        Intrinsics.checkNotNullExpressionValue(obj, "listFragment[position]");
        this.listFragment.set(position, obj);
        return obj;
    }
}
