/*
 * Shows the apps reported by the TV connection singleton as a grid of channels, with an
 * empty-state layout when there are none and a native ad slot. initViews fills the list first and
 * then builds the adapter over that same list, so later refreshChannels calls only refill it and
 * notify. A click goes through LaunchCallback. When CastPolicy reports a lock, a MainActivity host
 * gets showIapScreen. Otherwise the parent remote fragment launches the app and an analytics event
 * is logged. The parent is set by Companion.newInstance or setRemoteFragment and may be null.
 */
package tvremote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppListAdapter;
import app.ads.AnalyticsHelper;
import app.ads3.ViewUtilsKt;
import app.binding.FragmentChannelsBinding;
import app.binding.NativeAdsShimmerBinding2;
import app.browser.BaseFragment;
import app.cast.MainRemoteFragment;
import app.util2.CastPolicy;
import app.util2.GridLayouts;
import core.cast.TVConnectSingleton;
import ui.nativead.NativeAdPlacer;

import com.connectsdk.core.AppInfo;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import java.util.ArrayList;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelsFragment extends BaseFragment<FragmentChannelsBinding> {
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Receives launch requests. When it is null, clicks still log analytics but launch nothing.
     */
    @Nullable
    public MainRemoteFragment parentFragment;
    /**
     * Null until initViews creates it, and refreshChannels skips notification while it is null.
     */
    @Nullable
    public AppListAdapter adapter;
    /**
     * refreshChannels clears and refills this single instance, which is also the list handed to
     * the adapter, and the field is never reassigned.
     */
    @NotNull
    public final ArrayList<AppInfo> channels = new ArrayList<>();
    
    public ChannelsFragment() {
        // BindingInflater gives the base class the function that inflates this screen's binding.
        super(BindingInflater.INSTANCE);
    }
    
    public final void setRemoteFragment(@Nullable MainRemoteFragment parentFragment) {
        this.parentFragment = parentFragment;
    }
    
    @SuppressLint("NotifyDataSetChanged")
    public final void refreshChannels() {
        // Clearing first makes the list match the singleton's current apps exactly, without stale
        // or repeated entries from an earlier refresh.
        this.channels.clear();
        ArrayList<AppInfo> channels = this.channels;
        TVConnectSingleton connect = TVConnectSingleton.Companion.getInstance();
        channels.addAll(connect.getAppInfos());
        // On the first call, from initViews, the adapter is still null, so only the list and the
        // empty state are updated.
        AppListAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }
    
    @Override
    public void setupData() {
    }
    
    @Override
    public void hideAds() {
        super.hideAds();
        // Besides the base behavior, hides this screen's native ad root layout.
        NativeAdsShimmerBinding2 nativeAds = getBinding().nativeAds;
        FrameLayout root = nativeAds.rootLayout;
        ViewUtilsKt.hide(root);
    }
    
    @Override
    public void initViews() {
        // Runs before the adapter exists, so the list is already filled when the adapter is built
        // over it.
        refreshChannels();
        adapter = new AppListAdapter(getActivity(), channels, new LaunchCallback());
        RecyclerView recyclerView = getBinding().rcvListApp;
        recyclerView.setAdapter(adapter);
        Context context = recyclerView.getContext();
        // The grid layout manager receives the adapter just set, read back from the RecyclerView.
        recyclerView.setLayoutManager(GridLayouts.createGridLayoutManager(context, recyclerView.getAdapter()));
        // Requests a native ad into the ad container, passing the shimmer layout from the same
        // binding.
        NativeAdPlacer.showWithShimmer(this, context, getBinding().nativeAds.container,
                com.alroren.tools.universal.tv.remote.control.R.layout.native_ads_scale_height,
                getBinding().nativeAds.shimmerLayout, true);
    }
    
    @Override
    public void setupListeners() {
    }
    
    /**
     * Does nothing while the fragment isn't added. Otherwise exactly one of the empty layout and
     * the grid is visible: an empty list shows the empty layout, and any entry shows the grid.
     */
    public final void updateEmptyState() {
        if (!isAdded()) {
            return;
        }
        if (!channels.isEmpty()) {
            getBinding().layoutEmpty.setVisibility(View.GONE);
            getBinding().rcvListApp.setVisibility(View.VISIBLE);
        } else {
            getBinding().layoutEmpty.setVisibility(View.VISIBLE);
            getBinding().rcvListApp.setVisibility(View.GONE);
        }
    }
    
    @Nullable
    public final AppListAdapter getAdapter() {
        return adapter;
    }
    
    @NotNull
    public final ArrayList<AppInfo> getChannels() {
        return channels;
    }
    
    @Nullable
    public final MainRemoteFragment getRemoteFragment() {
        return parentFragment;
    }
    
    public final void setAdapter(@Nullable AppListAdapter adapter) {
        this.adapter = adapter;
    }
    
    // Handles a click on a channel in the list
    private final class LaunchCallback extends Lambda implements Function1 {
        
        LaunchCallback() {
            super(1);
        }
        
        /**
         * When CastPolicy reports a lock for this context, the click is diverted. Only a
         * MainActivity host gets showIapScreen, any other host ignores it, and in both cases no
         * launch or analytics event happens.
         */
        public final void onChannelClicked(@NotNull AppInfo info) {
            if (CastPolicy.INSTANCE.isLocked(ChannelsFragment.this.getContext())) {
                FragmentActivity activity = ChannelsFragment.this.getActivity();
                MainActivity mainActivity;
                if (activity instanceof MainActivity) {
                    mainActivity = (MainActivity) activity;
                } else {
                    mainActivity = null;
                }
                if (mainActivity != null) {
                    mainActivity.showIapScreen("launch_channel");
                }
                return;
            }
            MainRemoteFragment remoteFragment = ChannelsFragment.this.parentFragment;
            if (remoteFragment != null) {
                remoteFragment.launchApp(info);
            }
            // Logged even when parentFragment is null and nothing launched. item_type carries the
            // app's name.
            Bundle bundle = new Bundle();
            bundle.putString("item_type", info.getName());
            AnalyticsHelper.logEventWithBundle("launch_channel", bundle);
        }
        
        @Override
        public Object invoke(Object o) {
            onChannelClicked((AppInfo) o);
            return Unit.INSTANCE;
        }
    }
    
    // Function reference to FragmentChannelsBinding.inflate
    public static final class BindingInflater extends FunctionReferenceImpl implements Function3 {
        /**
         * A single shared instance, passed to the base class constructor.
         */
        public static final BindingInflater INSTANCE = new BindingInflater();
        
        public BindingInflater() {
            // Arity 3 matches inflate(LayoutInflater, ViewGroup, boolean). The strings name the
            // referenced static method and its signature.
            super(3, FragmentChannelsBinding.class, "inflate",
                    "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/soltara/tvcast/databinding/FragmentChannelsBinding;",
                    0);
        }
        
        @NotNull
        public final FragmentChannelsBinding inflate(@NotNull LayoutInflater p0, @Nullable ViewGroup group, boolean z) {
            return FragmentChannelsBinding.inflate(p0, group, z);
        }
        
        @Override
        public Object invoke(Object o, Object o1, Object o2) {
            // The third argument is unboxed from Boolean, so a null there would fail.
            return inflate((LayoutInflater) o, (ViewGroup) o1, (Boolean) o2);
        }
    }
    
    public static final class Companion {
        
        public Companion() {
        }
        
        @NotNull
        public final ChannelsFragment newInstance(@NotNull MainRemoteFragment parentFragment) {
            ChannelsFragment fragment = new ChannelsFragment();
            fragment.parentFragment = parentFragment;
            return fragment;
        }
    }
}
