/*
 * Provides a generic base fragment that inflates its view through a binding factory, then in
 * onViewCreated runs the subclass hooks and shared toolbar and banner setup in a fixed order. The
 * toolbar reads the TV connection state from TVConnectSingleton to pick its icon and title, and
 * sends taps either to the connect screen or to the main menu. Navigation helpers hand fragment
 * transactions to the host BaseActivity and can follow each with an interstitial. A loading dialog
 * lives in the dialog field, and isResumed with dismissPending make a dismissal requested while
 * paused run at the next onResume. EventBus registration follows onStart and onStop when a
 * subclass opts in.
 */
package app.browser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import app.cast.SettingFragment;

import callback.ConnectCallback;

import app.loading.TVConnectFragment;

import app.dialog.LoadingAdsDialog;

import app.iap.IapFragment;

import app.ads.RemoteConfig;

import app.ads3.RemoteConfigKt;

import app.ads3.ViewUtilsKt;

import app.util2.ClickThrottle;

import app.util2.StringUtils;

import com.soltara.core.cast.event.MessageEvent;

import com.alroren.core.AdManager;

import com.alroren.tools.universal.tv.remote.control.R;

import com.google.android.gms.ads.AdListener;

import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.base.BaseActivity;

import core.cast.TVConnectSingleton;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * VB is the binding type produced by the factory, and every view lookup in this class goes through
 * its root.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    /**
     * The factory is invoked once per onCreateView with the inflater, the parent container and
     * false as the attach flag.
     */
    @NotNull
    public final Function3<LayoutInflater, ViewGroup, Boolean, VB> bindingFactory;

    /**
     * Null until onCreateView runs, so getBinding and every method here that walks the view tree
     * must be called only after view creation.
     */
    public VB binding; // khởi tạo lateinit
    
    /**
     * Holds the last dialog created by showAdDialog, so a second one is not shown while it is
     * added and dismissDialog can close it later.
     */
    @Nullable
    public LoadingAdsDialog dialog;
    
    /**
     * Set by setupToolbar and stays null when the layout has no such id, which is why
     * updateConnectionState checks it before use.
     */
    @Nullable
    public ImageView connectStateIcon;
    
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    @NotNull
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True between onResume and onPause; the dialog's dismiss callback reads it to decide whether
     * to close now or defer.
     */
    @NotNull
    public final AtomicBoolean isResumed = new AtomicBoolean(false);
    /**
     * Set when a dismissal is requested while not resumed, and consumed by onResume.
     */
    @NotNull
    public final AtomicBoolean dismissPending = new AtomicBoolean(false);
    @NotNull
    public static final String ITEM_TYPE_EXTRA = "item-type-extra";

    /**
     * The cast only narrows the wildcard generics; invoke is called only with a LayoutInflater, a
     * nullable ViewGroup and false.
     */
    public BaseFragment(@NotNull Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> bindingFactory) {
        this.bindingFactory = (Function3<LayoutInflater, ViewGroup, Boolean, VB>) bindingFactory;
    }

    @NotNull
    public final VB getBinding() {
        return binding;
    }

    public final void setBinding(@NotNull VB binding) {
        this.binding = binding;
    }

    // LoadingAdsDialog accessors
    @Nullable
    public final LoadingAdsDialog getDialog() {
        return dialog;
    }

    public final void setDialog(@Nullable LoadingAdsDialog dialog) {
        this.dialog = dialog;
    }

    @NotNull
    public final Handler getHandler() {
        return handler;
    }

    public final void setHandler(@NotNull Handler handler) {
        this.handler = handler;
    }

    @NotNull
    public final Function3<LayoutInflater, ViewGroup, Boolean, VB> getBindingFactory() {
        return bindingFactory;
    }

    @NotNull
    public final AtomicBoolean getIsResumed() { return isResumed; }
    @NotNull
    public final AtomicBoolean getDismissPending() { return dismissPending; }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false keeps the inflated root detached from the container, because the fragment
        // manager attaches the returned view itself.
        binding = bindingFactory.invoke(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable, focusable root consumes taps on blank areas instead of letting them reach a
        // fragment stacked underneath in the same container.
        getBinding().getRoot().setClickable(true);
        getBinding().getRoot().setFocusable(true);
        // Data is set up before initViews, and the toolbar wiring, subclass listeners and banner
        // lookup run only after the subclass has built its views.
        setupData();
        initViews();
        setupToolbar();
        setupListeners();
        loadBannerAd();
    }

    /**
     * Sets up the toolbar elements including title, menu, and back button
     */
    public void setupToolbar() {
        // findViewById returns null when a subclass layout lacks a toolbar part, so each view is
        // checked and the toolbar may be only partly wired.
        View llTitle = getBinding().getRoot().findViewById(R.id.ll_title_toolbar);
        View ivMore = getBinding().getRoot().findViewById(R.id.iv_more_toolbar);
        
        // Connection state icon
        connectStateIcon = getBinding().getRoot().findViewById(R.id.iv_state_connect_toolbar);
        if (connectStateIcon != null) {
            // The icon and the title share one rule, evaluated at tap time rather than setup time:
            // not connected opens the connect screen in local mode, connected opens the main menu.
            ViewUtilsKt.setOnSafeClickListener(connectStateIcon, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View v) {
                    TVConnectSingleton connectManager = TVConnectSingleton.Companion.getInstance();
                    if (!connectManager.isTvConnected()) {
                        goToConnectFragment(TVConnectFragment.Companion.getTYPE_LOCAL_MODE());
                    } else {
                        openMainMenu();
                    }
                    return Unit.INSTANCE;
                }
            });
        }

        // Title clickable
        if (llTitle != null) {
            ViewUtilsKt.setOnSafeClickListener(llTitle, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    TVConnectSingleton connectManager = TVConnectSingleton.Companion.getInstance();
                    if (!connectManager.isTvConnected()) {
                        goToConnectFragment(TVConnectFragment.Companion.getTYPE_LOCAL_MODE());
                    } else {
                        openMainMenu();
                    }
                    return Unit.INSTANCE;
                }
            });
        }

        // More menu button
        if (ivMore != null) {
            ViewUtilsKt.setOnSafeClickListener(ivMore, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View v) {
                    // Settings is added into main_container on the back stack with no tag, and the
                    // final false means no interstitial follows.
                    addFragmentLeftInActivity(
                        SettingFragment.Companion.newInstance(),
                        R.id.main_container,
                        true,
                        null,
                            false
                    );
                    return Unit.INSTANCE;
                }
            });
        }

        // Back button
        View ivBack = getBinding().getRoot().findViewById(R.id.iv_back);
        if (ivBack != null) {
            // Back uses a plain click listener, so it pops the stack and requests an interstitial
            // on every tap.
            ivBack.setOnClickListener(view -> popBackStackWithAd());
        }

        // Refreshing here makes the icon and title match the current state as soon as the view
        // exists; callers can run it again when the state changes.
        updateConnectionState();
    }
    
    /**
     * Update connection icon/text based on current connection state
     */
    public void updateConnectionState() {
        // Update connect icon and title text based on connection state
        TVConnectSingleton connectManager = TVConnectSingleton.Companion.getInstance();
        // A single read drives all four view updates, so the icon, title, indicator and arrow
        // never disagree within one call.
        boolean isConnected = connectManager.isTvConnected();

        if (isConnected) {
            if (connectStateIcon != null) {
                connectStateIcon.setImageResource(R.drawable.ic_connected);
            }
            TextView tvTitle = getBinding().getRoot().findViewById(R.id.tv_title_toolbar);
            if (tvTitle != null) {
                tvTitle.setText(StringUtils.INSTANCE.getBrowserTitle(getContext()));
            }
            View viewConnected = getBinding().getRoot().findViewById(R.id.view_connected_toolbar);
            if (viewConnected != null) {
                ViewUtilsKt.show(viewConnected);
            }
            View ivArrowDown = getBinding().getRoot().findViewById(R.id.iv_arrow_down_toolbar);
            if (ivArrowDown != null) {
                ViewUtilsKt.hide(ivArrowDown);
            }
        } else {
            if (connectStateIcon != null) {
                connectStateIcon.setImageResource(R.drawable.ic_disconnect);
            }
            TextView tvTitle = getBinding().getRoot().findViewById(R.id.tv_title_toolbar);
            if (tvTitle != null) {
                // getContext is null once the fragment is detached; the title then gets null text,
                // which a TextView shows as empty.
                tvTitle.setText(getContext() != null ? getContext().getString(R.string.tap_to_connect) : null);
            }
            View viewConnected = getBinding().getRoot().findViewById(R.id.view_connected_toolbar);
            if (viewConnected != null) {
                ViewUtilsKt.hide(viewConnected);
            }
            View ivArrowDown = getBinding().getRoot().findViewById(R.id.iv_arrow_down_toolbar);
            if (ivArrowDown != null) {
                ViewUtilsKt.show(ivArrowDown);
            }
        }
    }
    
    /**
     * Navigate to the connect fragment, or show the IAP screen when VIP is forced for non-VIP users
     */
    public void goToConnectFragment(int scanMode) {
        // With force VIP on and ads not suppressed, the IAP screen opens instead and the connect
        // screen is never added; with ads suppressed the normal path continues.
        RemoteConfig remoteConfig = RemoteConfig.instance;
        if (RemoteConfigKt.isForceVip(remoteConfig)) {
            if (!MyApplication.Companion.isAdSuppressed()) {
                openMainActivity("show_connect_frag");
                return;
            }
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity mainActivity = (BaseActivity) activity;
            if (mainActivity != null) {
                // The stack is cleared before the throttle check, so a throttled repeat tap still
                // clears the stack but adds no fragment.
                mainActivity.clearStack();
            }
        }
        // When ClickThrottle reports a throttled call for the 600 ms window, return before any
        // fragment is created.
        if (ClickThrottle.INSTANCE.isThrottled(600L)) return;
        TVConnectFragment.Companion companion = TVConnectFragment.Companion;
        // The connect fragment gets a new empty ConnectCallback and the scan mode, and is added on
        // the back stack under its TAG, followed by an interstitial.
        Fragment fragment = companion.newInstance(
                new ConnectFragment(),
                scanMode
        );
        addFragmentInActivity(fragment, R.id.main_container, true, TVConnectFragment.Companion.getTAG(), true);
    }

    /**
     * Does nothing when the fragment is detached or the host is not a BaseActivity, because
     * getActivity then fails the instanceof check.
     */
    public final void openMainMenu(){
        FragmentActivity activity = getActivity();
        BaseActivity mainActivity = null;

        if (activity instanceof BaseActivity) {
            mainActivity = (BaseActivity) activity;
        } else {
            mainActivity = null;
        }
        if (mainActivity != null) {
            mainActivity.openMainMenu(null);
        }
    }

    /**
     * This is an empty ConnectCallback passed to TVConnectFragment.newInstance; it declares no
     * members of its own.
     */
    private static final class ConnectFragment implements ConnectCallback { }
    
    /**
     * FragmentManager.popBackStack queues the pop instead of running it at once, and the
     * interstitial request is made right after with an empty placement and no close listener.
     */
    public void popBackStackWithAd() {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm != null) {
                fm.popBackStack();
            }
        }

        AdManager.showInterstitial(getActivity(), "", null, MyApplication.Companion.isAdSuppressed());

    }

    /**
     * Same pop as popBackStackWithAd without any ad, and nothing happens while detached.
     */
    public void popBackStack() {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm != null) {
                fm.popBackStack();
            }
        }
    }

    /**
     * Hides the banner and native ad containers for VIP users
     */
    public void hideAds() {
        // Only hides, and only when ads are suppressed; it never makes either container visible
        // again.
        if (MyApplication.Companion.isAdSuppressed()) {
            View flAdBanner = getBinding().getRoot().findViewById(R.id.fl_ad_banner);
            if (flAdBanner != null) {
                flAdBanner.setVisibility(View.GONE);
            }
            View nativeAds = getBinding().getRoot().findViewById(R.id.native_ads);
            if (nativeAds != null) {
                nativeAds.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the binding field directly and runs last in onViewCreated; layouts without
     * fl_ad_banner get no banner, and the suppression flag is passed on to createBanner.
     */
    public void loadBannerAd(){
        FrameLayout frAdBanner = (FrameLayout)binding.getRoot().findViewById(R.id.fl_ad_banner);
        if (frAdBanner != null) {
            AdManager.createBanner(getActivity(), frAdBanner, MyApplication.Companion.isAdSuppressed(), false);
        }
    }

    /**
     * Add fragment to the activity's fragment container
     */
    public final void addFragmentInActivity(@NotNull Fragment fragment, int containerId, boolean addToBackStack, @Nullable String tag, boolean isCallBackAd) {
       

        // Every add and replace helper resolves the host the same way, and the interstitial below
        // is requested whenever isCallBackAd is true, even if no transaction ran because the host
        // was not a BaseActivity.
        FragmentActivity activity = getActivity();
        BaseActivity mainActivity = null;
        if (activity instanceof BaseActivity) {
            mainActivity = (BaseActivity) activity;
        }
        else mainActivity = null;
        if (mainActivity != null) {
            // Every add helper passes true as the third argument to BaseActivity.
            mainActivity.addFragment(fragment,containerId,true,addToBackStack, tag);
        }
        if (isCallBackAd){
            AdManager.showInterstitial(getActivity(), "", null, MyApplication.Companion.isAdSuppressed());
        }
    }



    public final void addFragmentBottomInActivity(@NotNull Fragment fragment, int containerId, boolean addToBackStack, @Nullable String tag, boolean isCallBackAd) {

        FragmentActivity activity = getActivity();
        BaseActivity mainActivity = null;
        if (activity instanceof BaseActivity) {
            mainActivity = (BaseActivity) activity;
        }
        else mainActivity = null;
        if (mainActivity != null) {
            // Same pattern as addFragmentInActivity, but delegating to addFragmentBottom.
            mainActivity.addFragmentBottom(fragment,containerId,true,addToBackStack, tag);
        }
        if (isCallBackAd){
            AdManager.showInterstitial(getActivity(), "", null, MyApplication.Companion.isAdSuppressed());
        }
    }

    /**
     * Add fragment to the activity's fragment container
     */
    public final void addFragmentLeftInActivity(@NotNull Fragment fragment, int containerId, boolean addToBackStack, @Nullable String tag, boolean isCallBackAd) {


        FragmentActivity activity = getActivity();
        BaseActivity mainActivity = null;
        if (activity instanceof BaseActivity) {
            mainActivity = (BaseActivity) activity;
        }
        else mainActivity = null;
        if (mainActivity != null) {
            // Same pattern again, delegating to addFragmentLeft, which the settings button uses.
            mainActivity.addFragmentLeft(fragment,containerId,true,addToBackStack, tag);
        }
        if (isCallBackAd){
            AdManager.showInterstitial(getActivity(), "", null, MyApplication.Companion.isAdSuppressed());
        }
    }

    /**
     * Replace current fragment with new fragment
     */
    public final void replaceFragmentInActivity(@NotNull Fragment fragment, int containerId, @Nullable String tag, boolean isCallBackAd) {


        FragmentActivity activity = getActivity();
        BaseActivity mainActivity = null;
        if (activity instanceof BaseActivity) {
            mainActivity = (BaseActivity) activity;
        }
        else mainActivity = null;
        if (mainActivity != null) {
            // Replace takes no back-stack flag; whether the change can be undone depends on
            // BaseActivity.replaceFragment.
            mainActivity.replaceFragment(fragment,containerId, tag);
        }
        if (isCallBackAd){
            AdManager.showInterstitial(getActivity(), "", null, MyApplication.Companion.isAdSuppressed());
        }
    }


    // Lifecycle methods
    @Override
    public void onPause() {
        // Cleared before super.onPause, so a dismiss request arriving during the pause is deferred
        // instead of run.
        this.isResumed.set(false);
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        this.isResumed.set(true);
        // compareAndSet resets the flag and triggers the dismissal in one step, so a deferred
        // request runs at most once even if onResume repeats.
        if (this.dismissPending.compareAndSet(true, false)) {
            dismissDialog(true);
        }
    }

    /**
     * Empty default for subclasses that handle events; it can only be reached after onStart
     * registers the fragment, which happens when isEventBusEnabled returns true.
     */
    public void onMessageEvent(@NotNull MessageEvent messageEvent) {

    }

    /**
     * Adds nothing to outState, so this class keeps no state of its own across recreation.
     */
    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
    }

    // Abstract methods that must be implemented by subclasses
    public abstract void initViews();

    /**
     * First hook run by onViewCreated, before any view setup.
     */
    public abstract void setupData();


    /**
     * Runs after setupToolbar, so a subclass listener set on a toolbar view replaces the one set
     * there.
     */
    public abstract void setupListeners();

    public void onDataReady() {}

    public void onPrepared() {}

    // EventBus registration
    @Override
    public void onStop() {
        super.onStop();
        // Register and unregister are paired on onStart and onStop, so isEventBusEnabled must give
        // the same answer at both points for each register to have a matching unregister.
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Default is off; subclasses return true to receive events while started.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Occasionally (time-based, non-VIP only) shows the IAP screen; otherwise runs the callback and shows a full-screen ad.
     */
    public final void showAdOrIap(@NotNull Function0<Unit> onAdClosed){
        // The time check picks a branch: a call at 1000 ms gives 1000 % 5 = 0 and takes the IAP
        // branch (unless ads are suppressed), while 1003 ms gives 3 and takes the interstitial
        // branch.
        if (System.currentTimeMillis() % 5 == 0L && !MyApplication.Companion.isAdSuppressed()) {
            // If the cooldown is not over, no IAP screen appears, yet this branch still skips the
            // interstitial.
            boolean shouldShow = IapFragment.Companion.isCooldownOver();
            if (shouldShow) {
                FragmentActivity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    BaseActivity mainActivity = (BaseActivity) activity;
                    if (mainActivity != null) {
                        mainActivity.showIapScreen("showAdOrIap");
                    }
                }
            }
            // In both branches the callback runs at once rather than after an ad closes, and
            // showFullAd gets a null callback, so nothing extra runs on close.
            onAdClosed.invoke();
        } else {
            onAdClosed.invoke();
            showFullAd(null, "");
        }

    }
    
    /**
     * Shows the loading-ads dialog for non-VIP users; it is dismissed now or once the fragment is resumed.
     */
    public void showAdDialog() {
            // Nothing is shown while ads are suppressed or while an earlier dialog is still added.
            if (!MyApplication.Companion.isAdSuppressed()) {
                Fragment dialog = this.dialog;
                if (dialog == null || !dialog.isAdded()) {
                    ClickThrottle throttle = ClickThrottle.INSTANCE;
                    ClickThrottle clickThrottle = throttle;
                    if (clickThrottle.isThrottled(0)) return;
                    // The dialog invokes this callback to close itself; closing happens
                    // immediately only while resumed, otherwise dismissPending hands the job to
                    // onResume.
                    class DismissCallback extends Lambda implements Function0 {
                        DismissCallback() {
                            super(0);
                        }

                        @Override
                        public Object invoke() {
                            dismiss();
                            return Unit.INSTANCE;
                        }
                        void dismiss() {
                            if (isResumed.get()) {
                                dismissDialog(true);
                            } else {
                                dismissPending.set(true);
                            }
                        }
                    }

                    // The field is overwritten with the new instance; the tag is the Kotlin simple
                    // class name, LoadingAdsDialog, shown through the parent fragment manager.
                    this.dialog = LoadingAdsDialog.factory.create(new DismissCallback());
                    if (this.dialog != null) {
                        this.dialog.show(getParentFragmentManager(), Reflection.getOrCreateKotlinClass(LoadingAdsDialog.class).getSimpleName());
                    }
                }
            }
        
    }
    
    /**
     * Shows an interstitial ad, then invokes the provided callback upon dismissal.
     *
     * @param callback Function to invoke after the ad is closed
     */
    public final void showFullAd( @Nullable Function0<Unit> callback, @NotNull String showFrom){

            // The callback is wrapped so it runs only when the ad reports it was closed; a null
            // callback means nothing runs afterwards.
            AdManager.showInterstitial(getActivity(), showFrom, new AdClosedListener(callback), MyApplication.Companion.isAdSuppressed());
    }
    
    /**
     * Dismisses the loading dialog if it exists.
     */
    public void dismissDialog(boolean force) {
        // dismissAllowingStateLoss also works after state has been saved; the field keeps the
        // reference, and showAdDialog relies on isAdded to decide whether to create another.
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Shows the IAP screen in MainActivity from the given source, unless throttled.
     */
    public final void openMainActivity(@NotNull String showFrom) {

        // The throttle check comes first, so a rejected call does nothing at all;
        // goToConnectFragment returns right after calling this.
        if (ClickThrottle.INSTANCE.isThrottled(600)) return;

        FragmentActivity activity = getActivity();
        BaseActivity mainActivity = null;

        if (activity instanceof BaseActivity) {
            mainActivity = (BaseActivity) activity;
        }
        else mainActivity = null;
        if (mainActivity != null) {
            // Nothing happens when the host activity is not a BaseActivity.
            mainActivity.showIapScreen(showFrom);
        }
    }

    /**
     * Ad closed listener
     */
    protected static final class AdClosedListener extends AdListener {

        /**
         * May be null, in which case closing the ad runs nothing.
         */
        private final Function0<Unit> callback;

        AdClosedListener(Function0<Unit> callback) {
            this.callback = callback;
        }

        /**
         * Only the close event runs the callback; other AdListener events keep their default empty
         * behaviour here.
         */
        @Override
        public void onAdClosed() {
            Function0<Unit> onClosed = callback;
            if (onClosed != null) {
                onClosed.invoke();
            }
        }
    }

    /**
     * Static route to the same key that Companion.getItemTypeExtra returns.
     */
    public static final String getItemTypeExtra() {
        return ITEM_TYPE_EXTRA;
    }

    /**
     * Mirrors a Kotlin companion object so callers can write
     * BaseFragment.Companion.getItemTypeExtra(), as with the other Companion calls used here.
     */
    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final String getItemTypeExtra() {
            return BaseFragment.getItemTypeExtra();
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();
}
