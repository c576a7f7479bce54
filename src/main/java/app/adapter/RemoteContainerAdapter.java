/*
 * Hosts the three pages of a MainRemoteFragment: a remote page, a channels page and a cast page.
 * Unlike a factory adapter, createFragment returns the stored instances, so the list holds the
 * fragments actually shown and the forwarding methods reach live pages. Item ids are hash codes,
 * which lets replaceFragment followed by notifyDataSetChanged make ViewPager2 drop the old
 * fragment and show the new one. Forwarders act on page 0 only when it is a RemoteFragment, and on
 * page 1 only when it is a ChannelsFragment; otherwise they do nothing.
 */
package app.adapter;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.browser.BaseFragment;
import app.cast.CastFragment;
import app.cast.MainRemoteFragment;

import com.soltara.core.cast.event.MessageEvent;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import tvremote.ChannelsFragment;
import tvremote.RemoteFragment;

public final class RemoteContainerAdapter extends FragmentStateAdapter {
    public static final int PAGE_COUNT = 3;
    public static final int PAGE_INDEX_0 = 0;
    public static final int PAGE_INDEX_1 = 1;
    public static final int PAGE_INDEX_2 = 2;
    @NotNull
    public static final Companion COMPANION = new Companion();
    @NotNull
    public final MainRemoteFragment fragment;
    @NotNull
    public final ArrayList<BaseFragment<?>> fragments;

    public RemoteContainerAdapter(@NotNull MainRemoteFragment fragment, @NotNull String typeTV) {
        super(fragment);
        this.fragment = fragment;
        fragments = new ArrayList<>();
        fragments.add(RemoteFragment.Companion.newInstance(typeTV, fragment));
        fragments.add(ChannelsFragment.Companion.newInstance(fragment));
        fragments.add(new CastFragment());
    }

    @NotNull
    public final MainRemoteFragment getFragment() {
        return fragment;
    }

    public final void releaseFragments() {
        for (BaseFragment<?> item : fragments) {
            // Calls hideAds on every page in list order, whether or not that page has been shown
            // yet.
            item.hideAds();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void replaceFragment(int position, @NotNull BaseFragment<?> newFrag) {
        // Removing and then inserting at the same index keeps the size at three. A position
        // outside 0 to 2 throws IndexOutOfBoundsException from remove before anything changes.
        fragments.remove(position);
        fragments.add(position, newFrag);
        // The old fragment's hash code no longer matches any entry, so containsItem reports its id
        // as gone and the pager rebuilds that position from the list. This holds unless the new
        // fragment's hash code happens to equal the old one.
        notifyDataSetChanged();
    }

    public final void onMessageEvent(@NotNull MessageEvent message) {
        BaseFragment<?> page = fragments.get(0);
        RemoteFragment remoteFragment = page instanceof RemoteFragment ? (RemoteFragment) page : null;
        if (remoteFragment != null) {
            remoteFragment.onMessageEvent(message);
        }
    }

    /**
     * The float is passed on unchanged as the remote page's volume level.
     */
    public final void onUdpTcpLogEvent(float value) {
        BaseFragment<?> page = fragments.get(0);
        RemoteFragment remoteFragment = page instanceof RemoteFragment ? (RemoteFragment) page : null;
        if (remoteFragment != null) {
            remoteFragment.setVolumeLevel(value);
        }
    }

    public final void resetRemoteState() {
        BaseFragment<?> page = fragments.get(0);
        RemoteFragment remoteFragment = page instanceof RemoteFragment ? (RemoteFragment) page : null;
        if (remoteFragment != null) {
            remoteFragment.resetRemoteState();
        }
    }

    public final void stopVoiceFlow() {
        BaseFragment<?> page = fragments.get(0);
        RemoteFragment remoteFragment = page instanceof RemoteFragment ? (RemoteFragment) page : null;
        if (remoteFragment != null) {
            remoteFragment.stopVoiceFlow();
        }
    }

    public final void refreshChannels() {
        BaseFragment<?> page = fragments.get(1);
        ChannelsFragment channelsFragment = page instanceof ChannelsFragment ? (ChannelsFragment) page : null;
        if (channelsFragment != null) {
            channelsFragment.refreshChannels();
        }
    }

    /**
     * The position selects a page in the remote page's own inner ViewPager2, not in this adapter.
     * Nothing happens if page 0 is not a RemoteFragment or its pager is null.
     */
    public final void selectPage(int position) {
        BaseFragment<?> page = fragments.get(0);
        ViewPager2 pager = null;
        RemoteFragment remoteFragment = page instanceof RemoteFragment ? (RemoteFragment) page : null;
        if (remoteFragment != null) {
            pager = remoteFragment.getViewPager();
        }
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    @Override
    public int getItemCount() {
        // Kept fixed at three, which matches the list size that the constructor and
        // replaceFragment maintain.
        return PAGE_COUNT;
    }

    // Item ids are the fragments' hash codes.
    @Override
    public long getItemId(int position) {
        // The int hash code widens to a long with the same value, so containsItem's comparison
        // against hashCode() finds it.
        return fragments.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        // A linear scan over the three entries; an id from a fragment that has since been replaced
        // finds no match.
        for (BaseFragment<?> item : fragments) {
            if (item.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    @Override
    @NotNull
    public Fragment createFragment(int position) {
        // Returns the stored instance, so a page swapped in through replaceFragment is what the
        // pager receives for that position.
        return fragments.get(position);
    }

    public static final class Companion {
        public Companion() {}
    }
}
