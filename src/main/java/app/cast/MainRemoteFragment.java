/*
 * Hosts the remote screen. A pager has three positions: remote and touchpad at 0, channels at 1
 * and cast at 2, and a bottom navigation bar drives it, with a progress overlay and dialogs shown
 * around connecting to a TV. connectDevice creates a RemoteManager on first use and gives it a
 * connect listener whose UI effects run through runOnUiThread and end in onConnected or
 * onDisconnectedWithCode. onConnected records the TV type, may replace the remote page and
 * requests the app list. The list arrives through the Launcher listener methods, is sorted off the
 * main thread with AppInfoComparator and is stored in the shared TVConnectSingleton list. Work
 * that needs the fragment resumed is parked in atomic flags and replayed from onResume or on a
 * page change.
 */
package app.cast;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.RemoteContainerAdapter;
import app.ads.AnalyticsHelper;
import app.ads2.ActivityLauncher;
import app.ads3.ViewUtilsKt;
import app.alarm.AlarmScheduler;
import app.alarm.CastNotifier;
import app.binding.MainFragmentBinding;
import app.browser.BaseFragment;
import app.util.BundleUtils;
import app.callback.ConnectionCallback;
import app.common.UrlBuilder;
import app.dialog.ConnectPermissionDialog;
import app.dialog.NotSupportedDialog;
import app.dialog.PairingCodeDialog;
import app.permission.PermissionRequester;
import app.permission.PermissionRequest;
import app.remote.AbstractRemote;
import app.remote.AndroidTvRemote;
import app.remote.FireTVControllerV3;
import app.remote.KeyRemote;
import app.remote.RemoteController;
import app.remote.LgRemote;
import app.remote.RemoteManager;
import app.remote.SamsungRemote;
import app.util2.AdsCallbackSingleton;
import app.util2.AppPrefs;
import app.util2.Logger;

import com.soltara.core.cast.event.MessageEvent;
import com.alroren.tools.universal.tv.remote.control.R;
import com.connectsdk.core.AppInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.NotSupportedServiceCommandError;
import com.connectsdk.service.command.ServiceCommandError;
import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity;

import core.cast.TVConnectSingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tutorial.AndroidTvTutorialFragment;
import tutorial.TutorialFragment;

import tvremote.RemoteFragment;

public final class MainRemoteFragment extends BaseFragment<MainFragmentBinding> implements RemoteManager.RemoteListener, Launcher.AppListListener, ConnectionCallback {
    @NotNull
    public static final String TAG = "MainFragment";
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Created in setupPager. Every use is null-checked, so events that arrive before the pager
     * exists are dropped.
     */
    @Nullable
    public RemoteContainerAdapter pagerAdapter;
    /**
     * Built lazily by connectDevice. The connect and PIN callbacks read it through
     * getRemoteDevice, at the time they run, to find the current controller.
     */
    @Nullable
    public RemoteManager connectionManager;
    /**
     * The last PIN dialog shown. It is dismissed when a connection succeeds, fails with an error
     * or disconnects.
     */
    @Nullable
    public PairingCodeDialog pinDialog;
    /**
     * Set true when the user cancels the PIN dialog, and while it is true the connect-failure and
     * code callbacks do nothing. showPinDialog and resetCastAvailable set it back to false.
     */
    public boolean skipPin;
    /**
     * Kept so that a new not-supported report can dismiss the open dialog before it shows another.
     */
    @Nullable
    public NotSupportedDialog unsupportedDialog;
    /**
     * Starts as "Auto" until updateTvType sees a known controller class. It is given to the pager
     * adapter and to the remote page, and it is compared with "AndroidTV" for the code dialog.
     */
    @NotNull
    public String tvType = "Auto";
    /**
     * Permission dialog opened by showCodeDialog. storeAppList dismisses it once an app list has
     * arrived.
     */
    @Nullable
    public ConnectPermissionDialog codeDialog;
    /**
     * Set when a cast-available event arrives while the activity's main fragment is not a
     * MainRemoteFragment. resetCastAvailable consumes it and reconnects. A cast-unavailable event
     * clears it.
     */
    @NotNull
    public final AtomicBoolean castAvailablePending = new AtomicBoolean(false);
    /**
     * Set by refreshOrDefer while the fragment is not resumed. onResume consumes it and refreshes
     * the channels once.
     */
    @NotNull
    public final AtomicBoolean refreshPending = new AtomicBoolean(false);
    /**
     * Set by showPinDialog while the fragment is not resumed, so that onResume shows the dialog
     * then.
     */
    @NotNull
    public final AtomicBoolean pinDialogPending = new AtomicBoolean(false);
    /**
     * True from onLoading until the app list succeeds or fails. Both app-list triggers check it,
     * so no second getAppList request starts while one is running.
     */
    @NotNull
    public final AtomicBoolean appListLoading = new AtomicBoolean(false);
    /**
     * Lets requestNotificationPermission act only on its first call. setupData can reach it both
     * directly and through the ads callback.
     */
    @NotNull
    public final AtomicBoolean notificationRequested = new AtomicBoolean(false);

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final String getTag() {
            return MainRemoteFragment.TAG;
        }

        @NotNull
        public final MainRemoteFragment newInstance() {
            return new MainRemoteFragment();
        }
    }

    /**
     * The base class receives BindingInflater, the function that creates this fragment's
     * MainFragmentBinding.
     */
    public MainRemoteFragment() {
        super(BindingInflater.INSTANCE);
    }

    /**
     * True only when updateTvType has set tvType to "AndroidTV" and the stored preference still
     * asks for the permission prompt. showCodeDialog requires this.
     */
    public final boolean isAndroidTvSupported() {
        return Intrinsics.areEqual(this.tvType, "AndroidTV") && AppPrefs.INSTANCE.shouldShowAndroidTvPermission();
    }

    @Nullable
    public final RemoteContainerAdapter getPagerAdapter() {
        return this.pagerAdapter;
    }

    @Nullable
    public final RemoteManager getConnectionManager() {
        return this.connectionManager;
    }

    public final void setPagerAdapter(@Nullable RemoteContainerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    public final void setConnectionManager(@Nullable RemoteManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    /**
     * Refreshes the channels now if the fragment is resumed. Otherwise it records the request, and
     * onResume performs one refresh however many calls arrived in the meantime.
     */
    public final void refreshOrDefer() {
        if (this.isResumed.get()) {
            RemoteContainerAdapter remoteContainerAdapter = this.pagerAdapter;
            if (remoteContainerAdapter != null) {
                remoteContainerAdapter.refreshChannels();
            }
        } else {
            this.refreshPending.set(true);
        }
    }

    /**
     * compareAndSet clears the parked flag atomically, so one cast-available event leads to at
     * most one reconnect, and only while the TV is still connected. skipPin is cleared so that
     * failures from this attempt are reported again.
     */
    public final void resetCastAvailable() {
        if (this.castAvailablePending.compareAndSet(true, false) && TVConnectSingleton.Companion.getInstance().isTvConnected()) {
            this.skipPin = false;
            connectDevice("");
        }
    }

    /**
     * Connects the TV held in TVConnectSingleton through the RemoteManager, which is created on
     * first use with this fragment as both its remote listener and its connection callback. A
     * non-null returned controller becomes the singleton's session.
     */
    public final void connectDevice(String key) {
        if (this.connectionManager == null) {
            this.connectionManager = new RemoteManager(MyApplication.Companion.getInstance().getApplicationContext(), this, this);
        }
        RemoteController rmtController;
        RemoteManager remoteManager = this.connectionManager;
        if (remoteManager != null) {
            // Each UI effect in this listener goes through runOnUiThread, so it reaches the main
            // thread whatever thread the remote calls back on. Each effect also reads the
            // controller from connectionManager when it runs.
            rmtController = remoteManager.connectDevice(TVConnectSingleton.Companion.getInstance().device, new AbstractRemote.ConnectListener() {
                @Override
                public void onPinRequired() {
                    AnalyticsHelper.logger.logEvent("on_tv_remote_pin_request");
                    // The PIN dialog is only requested while the fragment is attached.
                    // showPinDialog then defers it further if the fragment is not resumed.
                    if (MainRemoteFragment.this.isAdded()) {
                        Activity activity = MainRemoteFragment.this.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(() -> MainRemoteFragment.this.showPinDialog());
                        }
                    }
                }

                @Override
                public void onConnectFailed(@Nullable ServiceCommandError error) {
                    AnalyticsHelper.logger.logEvent("on_tv_remote_connect_failed");
                    // After the user cancels the PIN dialog, skipPin is true and this failure is
                    // ignored, so no toast or dialog follows the cancel.
                    if (!MainRemoteFragment.this.skipPin) {
                        RemoteManager connectionManager = MainRemoteFragment.this.connectionManager;
                        if ((connectionManager != null ? connectionManager.getRemoteDevice() : null) instanceof FireTVControllerV3) {
                            Integer code = error != null ? Integer.valueOf(error.getCode()) : null;
                            // For a FireTVControllerV3, a null error or any code other than 403
                            // hides progress, shows a generic error toast and logs the code and
                            // message. A 403 instead goes to onDisconnectedWithCode with -1, which
                            // opens the not-supported dialog, and clears the saved name. For
                            // example, code 500 gives the toast and code 403 gives the dialog.
                            if (code == null || code.intValue() != 403) {
                                Activity activity = MainRemoteFragment.this.getActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(() -> {
                                        MainRemoteFragment.this.setProgressVisible(false);
                                        Context context = MainRemoteFragment.this.getContext();
                                        if (context != null) {
                                            ViewUtilsKt.showToast(context, R.string.error);
                                        }
                                    });
                                }
                                Integer errorCode = error != null ? Integer.valueOf(error.getCode()) : null;
                                AnalyticsHelper.logger.logEvent("remote_bad_request_code_" + errorCode + "_msg_" + (error != null ? error.getMessage() : null));
                            } else {
                                Activity activity = MainRemoteFragment.this.getActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(() -> {
                                        RemoteManager manager = MainRemoteFragment.this.connectionManager;
                                        MainRemoteFragment.this.onDisconnectedWithCode(manager != null ? manager.getRemoteDevice() : null, -1);
                                    });
                                }
                                // The singleton name is blanked, and that empty value is written
                                // to the IpAddressFireTV preference in place of the previous name.
                                TVConnectSingleton.Companion.getInstance().setName("");
                                AppPrefs.INSTANCE.saveFireTvString(MyApplication.Companion.getInstance(), UrlBuilder.IpAddressFireTV, TVConnectSingleton.Companion.getInstance().name);
                            }
                        } else {
                            Activity activity = MainRemoteFragment.this.getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(() -> {
                                    RemoteManager manager = MainRemoteFragment.this.connectionManager;
                                    MainRemoteFragment.this.onDisconnectedWithCode(manager != null ? manager.getRemoteDevice() : null, -1);
                                });
                            }
                        }
                    }
                }

                @Override
                public void onConnectCode(int code) {
                    // The remote's code passes straight through, so onDisconnectedWithCode can
                    // tell -2000 and 403 apart from other failures.
                    AnalyticsHelper.logger.logEvent("on_tv_remote_connect_failed");
                    if (!MainRemoteFragment.this.skipPin) {
                        Activity activity = MainRemoteFragment.this.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                RemoteManager manager = MainRemoteFragment.this.connectionManager;
                                MainRemoteFragment.this.onDisconnectedWithCode(manager != null ? manager.getRemoteDevice() : null, code);
                            });
                        }
                    }
                }

                @Override
                public void onConnected() {
                    Activity activity = MainRemoteFragment.this.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            RemoteManager manager = MainRemoteFragment.this.connectionManager;
                            MainRemoteFragment.this.onConnected(manager != null ? manager.getRemoteDevice() : null);
                        });
                    }
                    // On success with a FireTVControllerV3, the current singleton name is saved
                    // under IpAddressFireTV. The failure paths write an empty name instead.
                    RemoteManager connectionManager = MainRemoteFragment.this.connectionManager;
                    if ((connectionManager != null ? connectionManager.getRemoteDevice() : null) instanceof FireTVControllerV3) {
                        AppPrefs.INSTANCE.saveFireTvString(MyApplication.Companion.getInstance(), UrlBuilder.IpAddressFireTV, TVConnectSingleton.Companion.getInstance().name);
                    }
                }

                @Override
                public void onConnectionFailed() {
                    AnalyticsHelper.logger.logEvent("on_tv_remote_connect_failed");
                    if (!MainRemoteFragment.this.skipPin) {
                        Activity activity = MainRemoteFragment.this.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                RemoteManager manager = MainRemoteFragment.this.connectionManager;
                                MainRemoteFragment.this.onDisconnectedWithCode(manager != null ? manager.getRemoteDevice() : null, -1);
                            });
                        }
                        RemoteManager connectionManager = MainRemoteFragment.this.connectionManager;
                        if ((connectionManager != null ? connectionManager.getRemoteDevice() : null) instanceof FireTVControllerV3) {
                            TVConnectSingleton.Companion.getInstance().setName("");
                            AppPrefs.INSTANCE.saveFireTvString(MyApplication.Companion.getInstance(), UrlBuilder.IpAddressFireTV, TVConnectSingleton.Companion.getInstance().name);
                        }
                    }
                }
            });
        } else {
            rmtController = null;
        }
        // A null controller leaves the earlier session in TVConnectSingleton as it was.
        if (rmtController != null) {
            TVConnectSingleton.Companion.getInstance().session = rmtController;
        }
    }

    /**
     * Creates the adapter for the current tvType. Swiping is disabled, so pages change only
     * through the bottom navigation. An offscreen limit of 2 keeps alive the pages up to two
     * positions away from the current one.
     */
    public final void setupPager(ViewPager2 pager) {
        RemoteContainerAdapter adapter = new RemoteContainerAdapter(this, this.tvType);
        this.pagerAdapter = adapter;
        pager.setAdapter(adapter);
        pager.setUserInputEnabled(false);
        pager.setOffscreenPageLimit(2);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Leaving the cast page replays any parked cast-available reconnect. The channels
                // page is where an AndroidTvRemote loads its app list, and only when a session is
                // connected, the shared list is empty and no load is running.
                if (position != 2) {
                    MainRemoteFragment.this.resetCastAvailable();
                }
                if (position == 1) {
                    if (TVConnectSingleton.Companion.getInstance().isSessionConnected()
                            && TVConnectSingleton.Companion.getInstance().appInfos.isEmpty()) {
                        RemoteManager connectionManager = MainRemoteFragment.this.connectionManager;
                        if ((connectionManager != null ? connectionManager.getRemoteDevice() : null) instanceof AndroidTvRemote
                                && !MainRemoteFragment.this.appListLoading.get()) {
                            RemoteManager manager = MainRemoteFragment.this.connectionManager;
                            if (manager != null) {
                                manager.getAppList(MainRemoteFragment.this);
                            }
                        }
                    }
                }
            }
        });
        getBinding().bottomNavigation.setOnItemSelectedListener(item -> onBottomNavItemSelected(this, item));
    }

    /**
     * Maps menu items to pager positions. Channels goes to 1. Remote and touchpad both go to 0,
     * with the adapter's inner page 0 or 1. Any other item goes to the cast page at 2. Returning
     * true lets the bar mark the item as selected.
     */
    public static final boolean onBottomNavItemSelected(MainRemoteFragment fragment, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_channels:
                ((MainFragmentBinding) fragment.getBinding()).viewPager.setCurrentItem(1);
                AnalyticsHelper.logger.logEvent("tab_selected_channel");
                break;
            case R.id.action_remote:
                ((MainFragmentBinding) fragment.getBinding()).viewPager.setCurrentItem(0);
                RemoteContainerAdapter remoteContainerAdapter = fragment.pagerAdapter;
                if (remoteContainerAdapter != null) {
                    remoteContainerAdapter.selectPage(0);
                }
                AnalyticsHelper.logger.logEvent("tab_selected_remote");
                break;
            case R.id.action_touchpad:
                ((MainFragmentBinding) fragment.getBinding()).viewPager.setCurrentItem(0);
                RemoteContainerAdapter remoteContainerAdapter2 = fragment.pagerAdapter;
                if (remoteContainerAdapter2 != null) {
                    remoteContainerAdapter2.selectPage(1);
                }
                AnalyticsHelper.logger.logEvent("tab_selected_pad");
                break;
            default:
                ((MainFragmentBinding) fragment.getBinding()).viewPager.setCurrentItem(2);
                AnalyticsHelper.logger.logEvent("tab_selected_cast");
                break;
        }
        return true;
    }

    @Override
    public void hideAds() {
        // After the base class hides ads, the adapter releases its fragments too.
        super.hideAds();
        RemoteContainerAdapter remoteContainerAdapter = this.pagerAdapter;
        if (remoteContainerAdapter != null) {
            remoteContainerAdapter.releaseFragments();
        }
    }

    /**
     * Matches the app's id or name, ignoring case, against six fixed keywords as substrings, and
     * returns true on the first hit. A keyword written in upper case inside an id still matches.
     * AppInfoComparator uses this to move such apps to the front.
     */
    public final boolean isPopularApp(AppInfo app) {
        for (String item : ArraysKt.asList(new String[]{"netflix", "youtube", "tiktok", "prime", "facebook", "instagram"})) {
            String id = app.getId();
            if (!StringsKt.contains(id, item, true)) {
                String name = app.getName();
                if (!StringsKt.contains(name, item, true)) {
                    continue;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setupData() {
        // Marks the app as being in the foreground, then builds the pager before starting a
        // connection attempt.
        AtomicInteger outerClosed = MyApplication.getForegroundState();
        outerClosed.set(MyApplication.getSTATE_FOREGROUND());
        ViewPager2 viewPager = getBinding().viewPager;
        setupPager(viewPager);
        connectDevice("initView");
        // While no TV is connected, the connection-state icon pulses. onMessageEvent stops or
        // restarts the pulse as cast availability changes.
        if (!TVConnectSingleton.Companion.getInstance().isTvConnected()) {
            getBinding().toolbar.ivStateConnect.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_zoom));
        }
        // A null tint list makes the navigation bar draw its icons in their own colours.
        getBinding().bottomNavigation.setItemIconTintList(null);
        // The notification request runs from the ads callback, or at once when the ads state is
        // already CLOSED. notificationRequested lets only the first of these ask.
        AdsCallbackSingleton.Companion.getInstance().register(() -> {
            requestNotificationPermission();
            return Unit.INSTANCE;
        });
        if (AdsCallbackSingleton.Companion.getInstance().state == AdsCallbackSingleton.State.CLOSED) {
            requestNotificationPermission();
            FragmentActivity activity = getActivity();
            MainActivity mainActivity = null;
            if (activity instanceof MainActivity) {
                mainActivity = (MainActivity) activity;
            }
            if (mainActivity != null) {
                mainActivity.onFirstStart();
            }
        }
    }

    public final void launchApp(@NotNull AppInfo app) {
        // Does nothing until connectDevice has created the RemoteManager. AppLaunchCallback only
        // logs the outcome.
        RemoteManager remoteManager = this.connectionManager;
        if (remoteManager != null) {
            remoteManager.launchApp(app, new AppLaunchCallback());
        }
    }

    public void onBackPressed() {
        navigateBackIfNeeded();
    }

    /**
     * Logs the remote's kind as the tv_type analytics parameter. A null remote logs "none", and an
     * AndroidTvRemote keeps the initial "AndroidTV2". Each other known class gets its own label,
     * and an unknown class logs "else_" followed by its string form.
     */
    public final void reportConnectedTv(RemoteController remote) {
        String tvType;
        if (remote != null) {
            tvType = "AndroidTV2";
            if (remote instanceof AndroidTvRemote) {
                ((AndroidTvRemote) remote).isNewProtocol();
            } else if (remote instanceof LgRemote) {
                tvType = "LGTV";
            } else if (remote instanceof KeyRemote) {
                tvType = "RokuTV";
            } else if (remote instanceof FireTVControllerV3) {
                tvType = "FireTV";
            } else if (remote instanceof SamsungRemote) {
                tvType = "SamsungTV";
            } else {
                tvType = "else_" + remote;
            }
        } else {
            tvType = "none";
        }
        Bundle bundle = BundleUtils.bundleOf("tv_type", tvType);
        AnalyticsHelper.logger.logEventWithBundle("on_remote_tv_connected", bundle);
    }

    /**
     * The TV went away (MainActivity's device callback): progress closes and the pages refresh to the
     * disconnected state.
     */
    public final void onTvDisconnected() {
        setProgressVisible(false);
        refreshOrDefer();
    }

    @Override
    public void onDisconnected(@Nullable RemoteController remote) {
        // A plain disconnect uses -1, which onDisconnectedWithCode treats as not supported.
        onDisconnectedWithCode(remote, -1);
    }

    @Override
    public void onConnectError(@Nullable RemoteController remote, @Nullable ServiceCommandError error) {
        boolean z;
        setProgressVisible(false);
        PairingCodeDialog pairingCodeDialog = this.pinDialog;
        if (pairingCodeDialog != null) {
            pairingCodeDialog.dismiss();
        }
        if (error != null && error.getCode() == AndroidTvRemote.errorCode) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            AnalyticsHelper.logger.logEvent("on_tv_remote_not_enable_debug_mode");
            showCodeDialog();
        }
    }

    @Override
    public void onDisconnectedWithCode(@Nullable RemoteController remote, int error) {
        AnalyticsHelper.logger.logEvent("on_tv_remote_disconnected");
        setProgressVisible(false);
        if (!this.isResumed.get()) {
            return;
        }
        PairingCodeDialog pairingCodeDialog = this.pinDialog;
        if (pairingCodeDialog != null) {
            pairingCodeDialog.dismiss();
        }
        if (error == -2000) {
            Context context = getContext();
            if (context != null) {
                ViewUtilsKt.showToast(context, R.string.user_rejected);
            }
            AnalyticsHelper.logger.logEvent("on_tv_remote_user_rejected");
        } else if (error != 403) {
            AnalyticsHelper.logger.logEvent("on_tv_remote_not_support");
            MainActivity target2 = null;
            Fragment fragment = null;
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                target2 = (MainActivity) activity;
            }
            MainActivity mainActivity = target2;
            if (mainActivity != null) {
                fragment = mainActivity.getMainFragment();
            }
            // The dialog opens only when a MainRemoteFragment is the activity's main fragment. Any
            // earlier not-supported dialog is dismissed first, so two never stack.
            if ((fragment instanceof MainRemoteFragment) && this.isResumed.get()) {
                NotSupportedDialog notSupportedDialog2 = this.unsupportedDialog;
                if (notSupportedDialog2 != null) {
                    notSupportedDialog2.dismiss();
                }
                this.unsupportedDialog = NotSupportedDialog.factory.create("TYPE_TV_NOT_SUPPORT");
                NotSupportedDialog notSupportedDialog3 = this.unsupportedDialog;
                if (notSupportedDialog3 != null) {
                    notSupportedDialog3.show(getParentFragmentManager(), NotSupportedDialog.class.getSimpleName());
                }
            }
        } else {
            AnalyticsHelper.logger.logEvent("on_tv_remote_invalid_code");
            Context context2 = getContext();
            if (context2 != null) {
                ViewUtilsKt.showToast(context2, R.string.invalid_code);
            }
        }
    }

    @Override
    public void setupListeners() {
        AnalyticsHelper.logger.logEvent("frag_main");
    }

    @Override
    public void onVoiceBegin() {
    }

    @Override
    public void onMessageEvent(@NotNull MessageEvent messageEvent) {
        Fragment fragment;
        String message = messageEvent.getMessage();
        if (Intrinsics.areEqual(message, MessageEvent.KEY_CAST_UNAVAILABLE)) {
            getBinding().toolbar.ivStateConnect.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_zoom));
            refreshOrDefer();
            this.castAvailablePending.set(false);
        } else if (Intrinsics.areEqual(message, MessageEvent.KEY_CAST_AVAILABLE)) {
            getBinding().toolbar.ivStateConnect.clearAnimation();
            FragmentActivity activity = getActivity();
            MainActivity target2 = null;
            if (activity instanceof MainActivity) {
                target2 = (MainActivity) activity;
            }
            MainActivity mainActivity = target2;
            if (mainActivity != null) {
                fragment = mainActivity.getMainFragment();
            } else {
                fragment = null;
            }
            if (fragment instanceof MainRemoteFragment) {
                this.handler.postDelayed(() -> reconnectOnCastAvailable(this), 150L);
            } else {
                this.castAvailablePending.set(true);
            }
        }
        RemoteContainerAdapter remoteContainerAdapter = this.pagerAdapter;
        if (remoteContainerAdapter != null) {
            remoteContainerAdapter.onMessageEvent(messageEvent);
        }
    }

    public static final void reconnectOnCastAvailable(MainRemoteFragment fragment) {
        fragment.connectDevice(MessageEvent.KEY_CAST_AVAILABLE);
    }

    @Override
    public void onRefresh() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> refreshPages(this));
        }
    }

    public static final void refreshPages(MainRemoteFragment fragment) {
        RemoteContainerAdapter remoteContainerAdapter = fragment.pagerAdapter;
        if (remoteContainerAdapter != null) {
            remoteContainerAdapter.resetRemoteState();
        }
    }

    @Override
    public void onVoiceEnd() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> stopVoiceOnPages(this));
        }
    }

    public static final void stopVoiceOnPages(MainRemoteFragment fragment) {
        RemoteContainerAdapter remoteContainerAdapter = fragment.pagerAdapter;
        if (remoteContainerAdapter != null) {
            remoteContainerAdapter.stopVoiceFlow();
        }
    }

    @Override
    public void onShowProgress() {
        setProgressVisible(true);
    }

    @Override
    public void onVolumeChanged(Float value) {
        dispatchVolume(value);
    }

    @Override
    public void onConnected(@Nullable RemoteController remote) {
        reportConnectedTv(remote);
        // The first-connect preference is marked done on the first successful connection, and
        // later connections leave it alone.
        if (AppPrefs.INSTANCE.isFirstConnect()) {
            AppPrefs.INSTANCE.markFirstConnectDone();
        }
        setProgressVisible(false);
        PairingCodeDialog pairingCodeDialog = this.pinDialog;
        if (pairingCodeDialog != null) {
            pairingCodeDialog.dismiss();
        }
        updateTvType(remote);
        Context context = getContext();
        if (context != null) {
            ViewUtilsKt.showToast(context, R.string.ready);
        }
        Executors.newCachedThreadPool().execute(() -> loadAppListIfNeeded(remote, this));
        this.handler.post(() -> showWebOfferOnMain(this));
    }

    /**
     * For other controllers, the list is fetched only when a controller exists, the shared list is
     * empty and no load is running. This fragment receives the onLoading, onSuccess or onError
     * callbacks.
     */
    public static final void loadAppListIfNeeded(RemoteController remote, MainRemoteFragment fragment) {
        // Android TV remotes load their app list when the channels page is opened
        if (remote instanceof AndroidTvRemote) {
            return;
        }
        if (TVConnectSingleton.Companion.getInstance().appInfos.isEmpty() && !fragment.appListLoading.get() && remote != null) {
            remote.getAppList(fragment);
        }
    }

    /**
     * Shows the web offer only when the host activity is MainActivity.
     */
    public static final void showWebOfferOnMain(MainRemoteFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        MainActivity that = null;
        if (activity instanceof MainActivity) {
            that = (MainActivity) activity;
        }
        MainActivity mainActivity = that;
        if (mainActivity != null) {
            mainActivity.showWebOffer();
        }
    }

    @Override
    public void onError(@Nullable ServiceCommandError error) {
        Logger.log("tttt getAppList onError " + (error != null ? Integer.valueOf(error.getCode()) : null));
        this.appListLoading.set(false);
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> handleAppListError(this, error));
        }
    }

    /**
     * Hides progress in every case. Only an error whose code equals AndroidTvRemote.errorCode also
     * opens the permission code dialog.
     */
    public static final void handleAppListError(MainRemoteFragment fragment, ServiceCommandError error) {
        fragment.setProgressVisible(false);
        boolean z = true;
        if (error == null || error.getCode() != AndroidTvRemote.errorCode) {
            z = false;
        }
        if (z) {
            AnalyticsHelper.logger.logEvent("on_tv_remote_not_enable_debug_mode");
            fragment.showCodeDialog();
        } else if (error instanceof NotSupportedServiceCommandError) {
        }
    }

    @Override
    public void onLoading() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showLoadingOnChannels(this));
        }
        this.appListLoading.set(true);
    }

    public static final void showLoadingOnChannels(MainRemoteFragment fragment) {
        if (((MainFragmentBinding) fragment.getBinding()).viewPager.getCurrentItem() == 1 && fragment.isResumed.get()) {
            fragment.setProgressVisible(true);
        }
    }

    @Override
    public void onSuccess(@Nullable List<AppInfo> webAppList) {
        Executors.newCachedThreadPool().execute(() -> sortAndPostApps(webAppList, this));
    }

    /**
     * Sorts the received list in place, so apps matching isPopularApp come first and the rest
     * follow in id order. A null list is not sorted but still reaches storeAppList, which then
     * leaves the shared list empty.
     */
    public static final void sortAndPostApps(List<AppInfo> webAppList, MainRemoteFragment fragment) {
        if (webAppList != null) {
            try {
                AppInfoComparator comparator = new AppInfoComparator(fragment);
                CollectionsKt.sortWith(webAppList, (o1, o2) -> comparator.invoke(o1, o2));
            } catch (Exception exc) {
                // an unsortable list is stored as received
            }
        }
        fragment.handler.post(() -> storeAppList(fragment, webAppList));
    }

    /**
     * Replaces the singleton's appInfos rather than merging into it. The list is cleared and
     * refilled, and the loading flag is reset before the channels refresh.
     * dismissAllowingStateLoss can dismiss the code dialog even after the fragment's state has
     * been saved.
     */
    public static final void storeAppList(MainRemoteFragment fragment, List<AppInfo> webAppList) {
        fragment.appListLoading.set(false);
        ArrayList<AppInfo> appInfos = TVConnectSingleton.Companion.getInstance().appInfos;
        appInfos.clear();
        if (webAppList != null) {
            appInfos.addAll(webAppList);
        }
        fragment.setProgressVisible(false);
        RemoteContainerAdapter remoteContainerAdapter = fragment.pagerAdapter;
        if (remoteContainerAdapter != null) {
            remoteContainerAdapter.refreshChannels();
        }
        ConnectPermissionDialog connectPermissionDialog = fragment.codeDialog;
        if (connectPermissionDialog != null) {
            connectPermissionDialog.dismissAllowingStateLoss();
        }
    }

    public void dispatchVolume(float value) {
        // Volume values reach the adapter's onUdpTcpLogEvent on the UI thread.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> applyVolume(this, value));
        }
    }

    public static final void applyVolume(MainRemoteFragment fragment, float value) {
        RemoteContainerAdapter remoteContainerAdapter = fragment.pagerAdapter;
        if (remoteContainerAdapter != null) {
            remoteContainerAdapter.onUdpTcpLogEvent(value);
        }
    }

    /**
     * Pops the back stack and returns true whenever the session is not alive. If the TV still
     * counts as connected in that case, MainActivity also refreshes its fragments. With a live
     * session it does nothing and returns false.
     */
    public final boolean navigateBackIfNeeded() {
        if (TVConnectSingleton.Companion.getInstance().isTvConnected() && !TVConnectSingleton.Companion.getInstance().isSessionAlive()) {
            popBackStack();
            FragmentActivity activity = getActivity();
            MainActivity mainActivity = null;
            if (activity instanceof MainActivity) {
                mainActivity = (MainActivity) activity;
            }
            if (mainActivity != null) {
                mainActivity.refreshFragmentsAfterChange();
            }
            return true;
        } else if (!TVConnectSingleton.Companion.getInstance().isSessionAlive()) {
            popBackStack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        RemoteContainerAdapter remoteContainerAdapter;
        super.onResume();
        if (this.pinDialogPending.compareAndSet(true, false)) {
            showPinDialog();
        }
        if (this.refreshPending.compareAndSet(true, false) && (remoteContainerAdapter = this.pagerAdapter) != null) {
            remoteContainerAdapter.refreshChannels();
        }
    }

    /**
     * Shows the dialog only if the fragment is attached, no such dialog is visible, the fragment
     * is resumed, isAndroidTvSupported holds and the channels page at 1 is current. If any check
     * fails, nothing happens.
     */
    public final void showCodeDialog() {
        if (isAdded()) {
            ConnectPermissionDialog connectPermissionDialog = this.codeDialog;
            boolean z = false;
            if (!(connectPermissionDialog == null ? false : connectPermissionDialog.isVisible())) {
                if (this.isResumed.get() && isAndroidTvSupported()) {
                    if (getBinding().viewPager.getCurrentItem() == 1) {
                        z = true;
                    }
                    if (z) {
                        // The dialog's action opens a tutorial in main_container. It picks
                        // AndroidTvTutorialFragment when tvType is "AndroidTV" at the moment the
                        // action runs, and TutorialFragment otherwise.
                        this.codeDialog = ConnectPermissionDialog.companion.newInstance(this.tvType, () -> {
                            BaseFragment fragment;
                            if (Intrinsics.areEqual(MainRemoteFragment.this.tvType, "AndroidTV")) {
                                fragment = new AndroidTvTutorialFragment();
                            } else {
                                fragment = new TutorialFragment();
                            }
                            addFragmentInActivity(fragment, R.id.main_container, true, fragment.getClass().getSimpleName(), false);
                            return Unit.INSTANCE;
                        });
                        ConnectPermissionDialog connectPermissionDialog2 = this.codeDialog;
                        if (connectPermissionDialog2 != null) {
                            connectPermissionDialog2.show(getParentFragmentManager(), ConnectPermissionDialog.class.getSimpleName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets tvType from the controller's class, and a null or unknown controller leaves it
     * unchanged. Only a change rebuilds page 0 with a RemoteFragment for the new type, for example
     * "Auto" to "AndroidTV" on the first AndroidTvRemote connection. If page 0 is showing, the
     * remote menu item is checked again.
     */
    public final void updateTvType(RemoteController remote) {
        if (!isAdded()) {
            return;
        }
        String previousType = this.tvType;
        if (remote instanceof LgRemote) {
            this.tvType = "LG TV";
            Context context = getContext();
            if (context != null) {
                context.getString(R.string.lg_tv);
            }
        } else if (remote instanceof KeyRemote) {
            this.tvType = "Roku TV";
            Context context2 = getContext();
            if (context2 != null) {
                context2.getString(R.string.roku_tv);
            }
        } else if (remote instanceof FireTVControllerV3) {
            this.tvType = "FireTV";
            Context context3 = getContext();
            if (context3 != null) {
                context3.getString(R.string.fire_tv);
            }
        } else if (remote instanceof SamsungRemote) {
            this.tvType = "Samsung TV";
            Context context4 = getContext();
            if (context4 != null) {
                context4.getString(R.string.samsung_tv);
            }
        } else if (remote instanceof AndroidTvRemote) {
            this.tvType = "AndroidTV";
            Context context5 = getContext();
            if (context5 != null) {
                context5.getString(R.string.android_tv);
            }
        }
        if (!Intrinsics.areEqual(previousType, this.tvType)) {
            RemoteContainerAdapter remoteContainerAdapter = this.pagerAdapter;
            if (remoteContainerAdapter != null) {
                remoteContainerAdapter.replaceFragment(0, RemoteFragment.Companion.newInstance(this.tvType, this));
            }
            if (getBinding().viewPager.getCurrentItem() == 0) {
                getBinding().bottomNavigation.getMenu().findItem(R.id.action_remote).setChecked(true);
            }
        }
    }

    /**
     * Shows or hides the progressBarRmt frame, the single progress overlay every path in this
     * class uses.
     */
    public final void setProgressVisible(boolean visible) {
        if (visible) {
            FrameLayout frameLayout = getBinding().progressBarRmt;
            ViewUtilsKt.show(frameLayout);
            return;
        }
        FrameLayout frameLayout2 = getBinding().progressBarRmt;
        ViewUtilsKt.hide(frameLayout2);
    }

    public final void showPinDialog() {
        // When the fragment is not resumed, the request is parked in pinDialogPending and progress
        // is hidden, and onResume calls back here. Either way skipPin is reset, so failures during
        // the new pairing attempt are reported.
        if (!this.isResumed.get()) {
            this.pinDialogPending.set(true);
            setProgressVisible(false);
            this.skipPin = false;
            return;
        }
        this.skipPin = false;
        PairingCodeDialog pairingCodeDialog = new PairingCodeDialog(new PairingCodeDialog.PinCodeListener() {
            @Override
            public void onCodeEntered(@NotNull String pinCode) {
                RemoteManager connectionManager = MainRemoteFragment.this.connectionManager;
                if (connectionManager != null) {
                    RemoteController rmtController = connectionManager.getRemoteDevice();
                    if (rmtController != null) {
                        // Each remote type takes the PIN differently, and other types ignore it.
                        if (rmtController instanceof AndroidTvRemote) {
                            ((AndroidTvRemote) rmtController).submitPairingSecret(pinCode);
                        } else if (rmtController instanceof FireTVControllerV3) {
                            ((FireTVControllerV3) rmtController).verifyPin(pinCode);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
                RemoteManager connectionManager = MainRemoteFragment.this.connectionManager;
                if (connectionManager != null) {
                    RemoteController rmtController = connectionManager.getRemoteDevice();
                    if (rmtController != null) {
                        if (rmtController instanceof FireTVControllerV3) {
                            rmtController.disconnect();
                        } else if (rmtController instanceof AndroidTvRemote) {
                            rmtController.disconnect();
                        }
                    }
                }
                MainRemoteFragment.this.setProgressVisible(false);
                MainRemoteFragment.this.skipPin = true;
            }
        });
        this.pinDialog = pairingCodeDialog;
        pairingCodeDialog.show(getParentFragmentManager(), PairingCodeDialog.class.getSimpleName());
    }

    /**
     * Runs once per fragment instance. On API 33 and later without POST_NOTIFICATIONS, it asks for
     * the permission and starts the services only if the permission is granted and a fresh check
     * confirms it. Below API 33, or with the permission already held, the services start at once.
     * A failing request is swallowed.
     */
    public final void requestNotificationPermission() {
        if (this.notificationRequested.compareAndSet(false, true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !ActivityLauncher.hasPermission(MyApplication.Companion.getInstance(), Manifest.permission.POST_NOTIFICATIONS)) {
                try {
                    PermissionRequest request = new PermissionRequester(this).request(Manifest.permission.POST_NOTIFICATIONS);
                    final Function1<Boolean, Unit> callback = granted -> {
                        if (granted && ActivityLauncher.hasPermission(MyApplication.Companion.getInstance().getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS)) {
                            MainRemoteFragment.this.initServices();
                        }
                        return Unit.INSTANCE;
                    };
                    request.setResultCallback(result -> callback.invoke((Boolean) result));
                } catch (Exception e) {
                    // the permission request is optional
                }
            } else {
                initServices();
            }
        }
    }

    public final void initServices() {
        // Does nothing when no context is available. The notification and all alarms are cancelled
        // before the daily alarm is scheduled.
        Context context = getContext();
        if (context != null) {
            CastNotifier.INSTANCE.cancelNotification(context);
            AlarmScheduler.INSTANCE.cancelAll(context);
            AlarmScheduler.INSTANCE.scheduleDailyAlarm(context);
        }
    }
}
