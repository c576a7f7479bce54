/*
 * Builds the three pages of a ViewPager2 remote control: position 1 is a touch pad, position 2 a
 * keyboard, and any other position a navigation page. Each page gets the same click listener and
 * type string, and the touch pad also gets the touch listener. The adapter keeps one fragment per
 * position so that refreshTouchPad can reach the current touch pad and hide its native ad. The
 * constructor fills that list first, and each later createFragment call overwrites the slot for
 * its position.
 */
package app.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tvremote.NavFragment;
import tvremote.RemoteKeyboardFragment;
import tvremote.TouchPadFragment;

public final class ClickTouchPagerAdapter extends FragmentStateAdapter {
    public static final int PAGE_COUNT = 3;
    public static final int PAGE_INDEX_0 = 0;
    public static final int PAGE_INDEX_1 = 1;
    public static final int PAGE_INDEX_2 = 2;
    @NotNull
    public static final Companion COMPANION = new Companion();
    @NotNull
    public final String typeTV;
    @Nullable
    public final View.OnClickListener clickListener;
    @NotNull
    public final View.OnTouchListener onTouchListener;
    @NotNull
    public final ArrayList<Fragment> fragments;

    public ClickTouchPagerAdapter(@NotNull Fragment fragment, @NotNull String typeTV,
            @Nullable View.OnClickListener clickListener, @NotNull View.OnTouchListener onTouchListener) {
        super(fragment);
        this.typeTV = typeTV;
        this.clickListener = clickListener;
        this.onTouchListener = onTouchListener;
        fragments = new ArrayList<>();
        fragments.add(NavFragment.Companion.newInstance(clickListener, typeTV));
        fragments.add(TouchPadFragment.Companion.newInstance(clickListener, onTouchListener, typeTV));
        fragments.add(RemoteKeyboardFragment.Companion.newInstance(clickListener, typeTV));
    }

    public final void refreshTouchPad() {
        // getOrNull returns null when the list has fewer than two entries. Together with the
        // instanceof check, a missing or differently typed page is skipped without error.
        Fragment page = CollectionsKt.getOrNull(fragments, 1);
        TouchPadFragment touchPad = page instanceof TouchPadFragment ? (TouchPadFragment) page : null;
        if (touchPad != null) {
            touchPad.hideNativeAd();
        }
    }

    @Override
    public int getItemCount() {
        return PAGE_COUNT;
    }

    @Override
    @NotNull
    public Fragment createFragment(int position) {
        Fragment fragment;
        if (position == PAGE_INDEX_1) {
            fragment = TouchPadFragment.Companion.newInstance(clickListener, onTouchListener, typeTV);
        } else if (position == PAGE_INDEX_2) {
            fragment = RemoteKeyboardFragment.Companion.newInstance(clickListener, typeTV);
        } else {
            // Every position other than 1 and 2 lands here, including negative or too-large
            // values, so it always yields a navigation page.
            fragment = NavFragment.Companion.newInstance(clickListener, typeTV);
        }
        // The bounds check keeps an out-of-range position such as 3 from throwing on set. That
        // page is still built and returned, but it is not stored.
        if (position >= 0 && position < fragments.size()) {
            fragments.set(position, fragment);
        }
        return fragment;
    }

    public static final class Companion {
        public Companion() {}
    }
}
