/*
 * Provides typed references to the nineteen child views of the remote_view_android_tv layout under
 * its LinearLayout root: fourteen ImageFilterView buttons, three row containers, a
 * LockableScrollView and a ViewPager2. inflate creates the view tree from
 * R.layout.remote_view_android_tv and passes its root to bind, and bind may also be called on a
 * root inflated elsewhere. bind fetches every child by ID in a fixed sequence. A single absent
 * child aborts the whole binding with a NullPointerException naming that child's resource, so no
 * partly filled instance is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.LockableScrollView;

public final class RemoteViewAndroidTvBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * The fourteen ImageFilterView fields from ivChDown to ivVolumeUp are each resolved from the
     * snake_case ID of the same words, for example iv_ch_down.
     */
    @NonNull
    public final ImageFilterView ivChDown;

    @NonNull
    public final ImageFilterView ivChUp;

    @NonNull
    public final ImageFilterView ivFastBackward;

    @NonNull
    public final ImageFilterView ivFastForward;

    @NonNull
    public final ImageFilterView ivHome;

    @NonNull
    public final ImageFilterView ivMute;

    @NonNull
    public final ImageFilterView ivPower;

    @NonNull
    public final ImageFilterView ivRemoteColor;

    @NonNull
    public final ImageFilterView ivRemoteKeyboard;

    @NonNull
    public final ImageFilterView ivRemoteList;

    @NonNull
    public final ImageFilterView ivRemoteMic;

    @NonNull
    public final ImageFilterView ivRemotePlay;

    @NonNull
    public final ImageFilterView ivVolumeDown;

    @NonNull
    public final ImageFilterView ivVolumeUp;

    /**
     * llCh and llVolume are LinearLayoutCompat, while llRemoteMedia is a plain LinearLayout. The
     * layout's view classes must match these types, or the assignments in bind throw
     * ClassCastException.
     */
    @NonNull
    public final LinearLayoutCompat llCh;

    @NonNull
    public final LinearLayout llRemoteMedia;

    @NonNull
    public final LinearLayoutCompat llVolume;

    /**
     * Typed as LockableScrollView, so the view with ID scroll_view must be that class or a
     * subclass of it.
     */
    @NonNull
    public final LockableScrollView scrollView;

    /**
     * Filled from the view with ID viewpager, spelled without the capital P used by this field.
     */
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Copies its twenty arguments into the final fields in order. Most parameters share the
     * ImageFilterView type, so the compiler cannot catch two of them swapped, and callers other
     * than bind must keep this exact order.
     */
    public RemoteViewAndroidTvBinding(@NonNull LinearLayout rootView, @NonNull ImageFilterView ivChDown,
                                      @NonNull ImageFilterView ivChUp, @NonNull ImageFilterView ivFastBackward,
                                      @NonNull ImageFilterView ivFastForward, @NonNull ImageFilterView ivHome,
                                      @NonNull ImageFilterView ivMute, @NonNull ImageFilterView ivPower,
                                      @NonNull ImageFilterView ivRemoteColor,
                                      @NonNull ImageFilterView ivRemoteKeyboard,
                                      @NonNull ImageFilterView ivRemoteList, @NonNull ImageFilterView ivRemoteMic,
                                      @NonNull ImageFilterView ivRemotePlay, @NonNull ImageFilterView ivVolumeDown,
                                      @NonNull ImageFilterView ivVolumeUp, @NonNull LinearLayoutCompat llCh,
                                      @NonNull LinearLayout llRemoteMedia, @NonNull LinearLayoutCompat llVolume,
                                      @NonNull LockableScrollView scrollView, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.ivChDown = ivChDown;
        this.ivChUp = ivChUp;
        this.ivFastBackward = ivFastBackward;
        this.ivFastForward = ivFastForward;
        this.ivHome = ivHome;
        this.ivMute = ivMute;
        this.ivPower = ivPower;
        this.ivRemoteColor = ivRemoteColor;
        this.ivRemoteKeyboard = ivRemoteKeyboard;
        this.ivRemoteList = ivRemoteList;
        this.ivRemoteMic = ivRemoteMic;
        this.ivRemotePlay = ivRemotePlay;
        this.ivVolumeDown = ivVolumeDown;
        this.ivVolumeUp = ivVolumeUp;
        this.llCh = llCh;
        this.llRemoteMedia = llRemoteMedia;
        this.llVolume = llVolume;
        this.scrollView = scrollView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RemoteViewAndroidTvBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attachment, leaving the returned root
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RemoteViewAndroidTvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The inflater never attaches the layout. When attachToParent is true the root is added
        // with addView, which requires a non-null parent, and in every case bind works on the
        // inflated root.
        View root = inflater.inflate(R.layout.remote_view_android_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RemoteViewAndroidTvBinding bind(@NonNull View rootView) {
        // On the first missing child view, fall through and report its resource name.
        int id;
        missingId: {
            // Each step assigns id before its lookup, so after a break id is exactly the ID that
            // failed. For example, a layout lacking iv_power and viewpager reports iv_power, the
            // earlier of the two.
            id = R.id.iv_ch_down;
            ImageFilterView ivChDown = ViewBindings.findChildViewById(rootView, id);
            if (ivChDown == null) {
                break missingId;
            }

            id = R.id.iv_ch_up;
            ImageFilterView ivChUp = ViewBindings.findChildViewById(rootView, id);
            if (ivChUp == null) {
                break missingId;
            }

            id = R.id.iv_fast_backward;
            ImageFilterView ivFastBackward = ViewBindings.findChildViewById(rootView, id);
            if (ivFastBackward == null) {
                break missingId;
            }

            id = R.id.iv_fast_forward;
            ImageFilterView ivFastForward = ViewBindings.findChildViewById(rootView, id);
            if (ivFastForward == null) {
                break missingId;
            }

            id = R.id.iv_home;
            ImageFilterView ivHome = ViewBindings.findChildViewById(rootView, id);
            if (ivHome == null) {
                break missingId;
            }

            id = R.id.iv_mute;
            ImageFilterView ivMute = ViewBindings.findChildViewById(rootView, id);
            if (ivMute == null) {
                break missingId;
            }

            id = R.id.iv_power;
            ImageFilterView ivPower = ViewBindings.findChildViewById(rootView, id);
            if (ivPower == null) {
                break missingId;
            }

            id = R.id.iv_remote_color;
            ImageFilterView ivRemoteColor = ViewBindings.findChildViewById(rootView, id);
            if (ivRemoteColor == null) {
                break missingId;
            }

            id = R.id.iv_remote_keyboard;
            ImageFilterView ivRemoteKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (ivRemoteKeyboard == null) {
                break missingId;
            }

            id = R.id.iv_remote_list;
            ImageFilterView ivRemoteList = ViewBindings.findChildViewById(rootView, id);
            if (ivRemoteList == null) {
                break missingId;
            }

            id = R.id.iv_remote_mic;
            ImageFilterView ivRemoteMic = ViewBindings.findChildViewById(rootView, id);
            if (ivRemoteMic == null) {
                break missingId;
            }

            id = R.id.iv_remote_play;
            ImageFilterView ivRemotePlay = ViewBindings.findChildViewById(rootView, id);
            if (ivRemotePlay == null) {
                break missingId;
            }

            id = R.id.iv_volume_down;
            ImageFilterView ivVolumeDown = ViewBindings.findChildViewById(rootView, id);
            if (ivVolumeDown == null) {
                break missingId;
            }

            id = R.id.iv_volume_up;
            ImageFilterView ivVolumeUp = ViewBindings.findChildViewById(rootView, id);
            if (ivVolumeUp == null) {
                break missingId;
            }

            // The three container lookups follow the fourteen buttons, so a missing container is
            // reported only when every button was found.
            id = R.id.ll_ch;
            LinearLayoutCompat llCh = ViewBindings.findChildViewById(rootView, id);
            if (llCh == null) {
                break missingId;
            }

            id = R.id.ll_remote_media;
            LinearLayout llRemoteMedia = ViewBindings.findChildViewById(rootView, id);
            if (llRemoteMedia == null) {
                break missingId;
            }

            id = R.id.ll_volume;
            LinearLayoutCompat llVolume = ViewBindings.findChildViewById(rootView, id);
            if (llVolume == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            LockableScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // This is the last lookup; reaching the return below means all nineteen children exist
            // beneath rootView.
            id = R.id.viewpager;
            ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            // rootView must be a LinearLayout for this cast. Any other root type throws
            // ClassCastException even though all children were found.
            return new RemoteViewAndroidTvBinding((LinearLayout) rootView, ivChDown, ivChUp, ivFastBackward,
                    ivFastForward, ivHome, ivMute, ivPower, ivRemoteColor, ivRemoteKeyboard, ivRemoteList, ivRemoteMic,
                    ivRemotePlay, ivVolumeDown, ivVolumeUp, llCh, llRemoteMedia, llVolume, scrollView, viewpager);
        }
        // getResourceName turns the failed numeric ID into its package:type/entry name, so the
        // message reads like package:id/scroll_view rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
