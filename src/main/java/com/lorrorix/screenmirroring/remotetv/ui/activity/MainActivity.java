/*
 * Hosts the app's fragments in two containers: main_container for the navigation stack and
 * full_screen for overlays such as purchase offers and the connecting loader. setupApp wires
 * preferences, a Wi-Fi state receiver, billing, the TV connection listener, ads, remote config,
 * the tutorial root and a callback that runs onFirstStart. Connection changes arrive as
 * ConnectableDeviceListener calls, receiver broadcasts and EventBus MessageEvents, and most of
 * them start or stop WFService and ask every BaseFragment to update its connection state. Starting
 * WFService may need the notification permission, which is handled through pendingAction and two
 * activity-result launchers. The resumed flag gates fragment pops and the rating dialog.
 */
package com.lorrorix.screenmirroring.remotetv.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import iap.IAPController;

import callback.ConnectCallback;

import com.soltara.core.cast.event.MessageEvent;
import com.soltara.core.cast.service.WebServer;
import com.alroren.core.AdSettings;
import com.alroren.tools.universal.tv.remote.control.R;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.base.BaseActivity;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;
import com.lorrorix.screenmirroring.remotetv.srv.WFService;

import app.browser.BaseFragment;

import app.loading.LoadingConnectFragment;
import app.loading.TVConnectFragment;

import app.binding.MainActivityBinding;

import app.dialog.AllowSheet;
import app.dialog.ConfirmDialogFragment;
import app.dialog.RateDialog;

import app.ads3.AnalyticsEventsKt;
import app.ads3.RemoteConfigKt;

import app.ads.AppPreferences;
import app.ads.AppUpdater;
import app.ads.ConsentManager;
import app.ads.RemoteConfig;
import app.ads.ReviewHelper;

import app.iap.IAPUnlockFeaturesFragment;
import app.iap.IapConnectedFragment;
import app.iap.IapDiscountFragment;
import app.iap.IapFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import launch.processor.LaunchProcessor;

import app.common.UrlBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ads2.ActivityLauncher;

import player.viewimage.PlayerFragment;

import app.cast.ExitFragment;
import app.cast.MainRemoteFragment;

import startup.hook.StartHook;

import app.tutorial.TutorialFragment;

import core.cast.TVConnectSingleton;

import app.util2.AdsCallbackSingleton;
import app.util2.AppPrefs;
import app.util2.NetworkUtils;
import app.util2.RatePrompt;

/**
 * Acts as the ConnectableDeviceListener that setupApp adds to TVConnectSingleton and as the
 * purchase callback that initServices adds to IAPController.
 */
public final class MainActivity extends BaseActivity<MainActivityBinding> implements ConnectableDeviceListener,
        IAPController.PurchaseCallback {

    /**
     * Holds the action to run when the notification permission is granted. It starts as
     * START_WF_SERVICE, so a grant before any setPendingAction call still starts WFService, and
     * onPermissionGranted resets it to NONE.
     */
    @NotNull public PendingAction pendingAction = PendingAction.START_WF_SERVICE;
    /**
     * True from onResume until onStop (not onPause); popBackStackTo, popFullScreen and
     * showRatingDialog do nothing while it is false.
     */
    public boolean resumed;

    /**
     * NONE means a grant has nothing left to start; both other values start the same WFService in
     * onPermissionGranted.
     */
    public enum PendingAction { START_WF_SERVICE, START_MIRROR_SERVICE, NONE }

    /**
     * Kept so that a repeated denial does not stack a second rationale sheet while one is still
     * added.
     */
    @Nullable
    public AllowSheet rationaleDialog;
    /**
     * The last confirmation shown by showBannerDialog, which dismissDialog closes when an offer
     * screen opens.
     */
    @Nullable
    public ConfirmDialogFragment iapDialog;

    /**
     * After returning from system settings, the outcome is judged by whether the permission is
     * now held. When it is not, the user sees a toast and the pending action is dropped.
     */
    @NotNull
    public final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                boolean permissionGrant = ActivityLauncher.hasPermission(
                        this, Manifest.permission.POST_NOTIFICATIONS
                );
                if (permissionGrant) {
                    onPermissionGranted();
                }
                else {
                    Toast.makeText(
                            this, R.string.noti_permission_require, Toast.LENGTH_SHORT
                    ).show();
                    pendingAction = PendingAction.NONE;
                }
            }
    );

    /**
     * Both launchers are created as field initialisers, which meets the AndroidX rule that
     * registerForActivityResult be called before the activity reaches STARTED.
     */
    @NotNull
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            granted -> {
                if (granted) {
                    onPermissionGranted();
                }
                else {
                    // A second denial while the sheet is still attached returns here, so only one
                    // rationale sheet exists at a time.
                    boolean dialogShowing = rationaleDialog != null && rationaleDialog.isAdded();
                    if (dialogShowing) {
                        return;
                    }
                    // The sheet's callback receives a settings intent and opens it through
                    // settingsLauncher, whose result checks the permission again.
                    rationaleDialog = AllowSheet.Companion.newInstance(intentSetting -> {
                        settingsLauncher.launch(intentSetting);

                        return Unit.INSTANCE;
                    });
                    if (rationaleDialog != null) {
                        rationaleDialog.show(getSupportFragmentManager(),
                                AllowSheet.class.getSimpleName()
                        );
                    }
                }
            }
    );
    @NotNull
    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@NotNull Context context, @NotNull Intent intent) {
            // Only Wi-Fi network state changes are handled; API 33 and above use the typed
            // getParcelableExtra, and older releases use the untyped one.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO, NetworkInfo.class)
                        : intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo == null) {
                    return;
                }
                MainActivity activity = MainActivity.this;
                // States other than CONNECTED and DISCONNECTED, such as CONNECTING, change
                // nothing.
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    NetworkUtils.connectedFlag.set(true);
                    // The local IP is recomputed on every connect rather than kept from an earlier
                    // network.
                    UrlBuilder.localIp = UrlBuilder.getLocalIp(activity.getApplicationContext());
                    Fragment fragment = activity.getMainFragment();
                    TVConnectFragment connectFragment = fragment instanceof TVConnectFragment ? (TVConnectFragment)fragment : null;
                    if (connectFragment != null) {
                        connectFragment.dismissWifiDialog();
                    }
                }
                else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                    // A disconnect marks the TV link as not connected, stops the local web server
                    // and posts KEY_CAST_UNAVAILABLE, which onMessageEvent turns into stopping
                    // WFService and refreshing fragments while the activity is started.
                    NetworkUtils.connectedFlag.set(false);
                    TVConnectSingleton.Companion.getInstance().updateConnectionType(false, "Main.onReceive");
                    WebServer.stop(activity.getApplicationContext());
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_CAST_UNAVAILABLE));
                    Fragment fragment = activity.getMainFragment();
                    TVConnectFragment connectFragment = fragment instanceof TVConnectFragment ? (TVConnectFragment)fragment : null;
                    if (connectFragment != null) {
                        connectFragment.scheduleRefresh();
                    }
                }
            }
        }
    };
    // True until the one-time work in onFirstStart() has run
    @NotNull
    public final AtomicBoolean initialized = new AtomicBoolean(true);

    // Default-argument bridge: bit 0 of the mask selects the default dialog type
    public static void showBannerDialogDefault(MainActivity activity, String iapType, int mask, Object marker) {
        if ((mask & 1) != 0) {
            iapType = ConfirmDialogFragment.keyDisconnect();
        }
        activity.showBannerDialog(iapType);
    }

    // Default-argument bridge: bit 0 of the mask selects showAd = true
    public static void refreshScreenDefault(MainActivity activity, boolean showAd, int mask, Object marker) {
        if ((mask & 1) != 0) {
            showAd = true;
        }
        activity.refreshScreen(showAd);
    }

    @Override
    public void onPremiumGranted() {
        // Only fragments of the activity's own FragmentManager are visited; child fragments nested
        // inside them are not reached here.
        Iterable fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : (Iterable<Fragment>)fragments) {
            BaseFragment baseFragment = (BaseFragment)(fragment instanceof BaseFragment ? fragment : null);
            if (baseFragment != null) {
                baseFragment.hideAds();
            }
        }
    }

    @Override
    public void onPremiumRevoked() {
    }

    public void onPurchaseUpdated() {}

    public final void showIapScreen(@NotNull String showIAPFrom) {
        // Nothing opens while ads are suppressed, the flag that initServices sets from
        // AppPrefs.isPremium.
        if (MyApplication.Companion.isAdSuppressed()) {
            return;
        }
        // The offer screen is picked by the parity of the current time in milliseconds. A time
        // ending in 4 gives IAPUnlockFeaturesFragment, and one ending in 7 gives IapFragment with
        // showIAPFrom. Each gets a callback that opens the discount screen through
        // showFullScreenOffer.
        Fragment fragment = System.currentTimeMillis() % 2L == 0L
                ? IAPUnlockFeaturesFragment.Companion.newInstance(false, () -> {
                    showFullScreenOffer();

                    return Unit.INSTANCE;
                })
                : IapFragment.Companion.newInstance(showIAPFrom, false, () -> {
                    showFullScreenOffer();

                    return Unit.INSTANCE;
                });
        showFragment(fragment, R.id.full_screen);
        // Any open confirmation dialog is closed so that it does not stay over the offer.
        dismissDialog();
    }

    public final void showBackHomeOffer() {
        // The back-to-home offer depends on the remote flag and then still passes the premium
        // check inside showIapScreen.
        if (RemoteConfigKt.shouldShowIapOnBack(RemoteConfig.instance)) {
            showIapScreen("back_home");
        }
    }

    public final void showWebOffer() {
        if (MyApplication.Companion.isAdSuppressed()) {
            return;
        }
        // The connected offer needs both a non-premium user and the remote isShowIapConnected
        // flag.
        if (RemoteConfigKt.isShowIapConnected(RemoteConfig.instance)) {
            showFragmentOnTop(new IapConnectedFragment(), R.id.full_screen, null);
            dismissDialog();
        }
    }

    public final void showFullScreenOffer() {
        if (MyApplication.Companion.isAdSuppressed()) {
            return;
        }
        showFragmentSimple(new IapDiscountFragment(), R.id.full_screen);
        dismissDialog();
    }

    /**
     * Brings the main hub back: clearing the stack shows the root, and the hub is added above it
     * under its tag only where the root is not a hub (the first-open tutorial still showing). On
     * the hub itself, the connected toolbar asks to disconnect instead.
     */
    @Override
    public void openMainMenu(@Nullable Object from) {
        if (getMainFragment() instanceof MainRemoteFragment) {
            // Mask 1 makes the bridge replace the null type with
            // ConfirmDialogFragment.keyDisconnect(), so the hub asks to disconnect; the dialog's
            // callback resets the TV connection.
            showBannerDialogDefault(this, null, 1, null);
            return;
        }
        clearStack();
        // Queued transactions run now, so the check below sees what main_container holds after the
        // clear.
        getSupportFragmentManager().executePendingTransactions();
        if (!(getMainFragment() instanceof MainRemoteFragment)) {
            showFragmentOnTop(new MainRemoteFragment(), R.id.main_container, MainRemoteFragment.TAG);
        }
    }

    /**
     * A back press on the hub goes to the hub; where that leaves the hub on screen, the exit
     * screen opens above it. Other screens keep the default back.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getMainFragment();
        // Any screen other than the hub, and any overlay in full_screen, gets the default back, so
        // an open offer or loader closes before the hub reacts.
        if (!(fragment instanceof MainRemoteFragment) || getSupportFragmentManager().findFragmentById(R.id.full_screen) != null) {
            super.onBackPressed();
            return;
        }
        ((MainRemoteFragment) fragment).onBackPressed();
        // The hub's own back handling may queue a transaction, and running it now makes the
        // identity check below reflect its result.
        getSupportFragmentManager().executePendingTransactions();
        if (getMainFragment() == fragment) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // The hub is the root: the exit screen pops back to an entry under the hub's tag.
                getSupportFragmentManager().beginTransaction().addToBackStack(MainRemoteFragment.TAG).commit();
            }
            showFragmentOnTop(new ExitFragment(), R.id.main_container, null);
        }
    }

    public final void resetTvConnection() {
        // After the shared connection resets, KEY_CAST_UNAVAILABLE makes onMessageEvent stop
        // WFService and refresh every fragment, as long as this activity is registered.
        TVConnectSingleton.Companion.getInstance().reset(this.getApplicationContext());
        EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_CAST_UNAVAILABLE));
    }

    @Nullable
    public final Fragment getMainFragment() {
        // Returns only the navigation stack's top fragment; overlays in full_screen are never
        // returned here.
        return getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    public final void onFirstStart() {
        // compareAndSet lets only the first call get past this point, even if the ads callback
        // fires more than once or from another thread.
        if (!initialized.compareAndSet(true, false)) {
            return;
        }
        // When in-app rating is enabled and not yet shown, the review request replaces the rate
        // prompt and the update check. Because this method runs only once, neither of those is
        // retried from here.
        if (RemoteConfigKt.isInAppRatingEnabled(RemoteConfig.instance) && !AppPreferences.isInAppRatingShown()) {
            ReviewHelper.flow.requestReviewOnce(this);
        }
        else {
            showAdThenRun();
            AppUpdater.checkForUpdate(this);
        }
    }

    /**
     * Every BaseFragment in this manager gets each message after the activity's own handling,
     * including messages the switch ignores and those with a null text.
     */
    public final void dispatchMessageToFragments(@NotNull MessageEvent messageEvent) {
        Iterable fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : (Iterable<Fragment>)fragments) {
            BaseFragment baseFragment = (BaseFragment)(fragment instanceof BaseFragment ? fragment : null);
            if (baseFragment != null) {
                baseFragment.onMessageEvent(messageEvent);
            }
        }
    }

    public final void popBackStackTo(@NotNull String tag) {
        // Nothing is popped when the stack is empty or the activity is not resumed. Flag 1 is
        // POP_BACK_STACK_INCLUSIVE, so the entry named tag is removed together with every entry
        // above it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 && resumed) {
            getSupportFragmentManager().popBackStack(tag, 1);
        }
    }

    public final void showAdThenRun() {
        // RatePrompt decides whether to call back, and showRatingDialog then shows the dialog only
        // while resumed.
        RatePrompt.showRateIfNeeded(() -> {
            showRatingDialog();

            return Unit.INSTANCE;
        });
    }

    public final void dismissDialog() {
        // The field is read once so that the null check and the dismiss act on the same dialog.
        DialogFragment dialogFragment = iapDialog;
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    public final void popFullScreen() {
        // The class lock makes concurrent callers take turns. The pop runs immediately, and only
        // while the loader fills full_screen and the activity is resumed.
        synchronized (MainActivity.class) {
            try {
                if (getSupportFragmentManager().findFragmentById(R.id.full_screen) instanceof LoadingConnectFragment && resumed) {
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }
            catch (Exception e) {
            }
        }
    }

    public final void refreshScreen(boolean showAd) {
        // With the connecting loader up, the connect screen is popped inclusively by its tag if it
        // is the main screen, and cast availability is announced after a delay.
        if (getSupportFragmentManager().findFragmentById(R.id.full_screen) instanceof LoadingConnectFragment) {
            if (getMainFragment() instanceof TVConnectFragment) {
                popBackStackTo(TVConnectFragment.Companion.getTAG());
            }
            scheduleCastAvailable();
            if (showAd) {
                showAdThenRun();
            }
        }
        else {
            // Without the loader, a connect screen on main_container causes only the top
            // back-stack entry to be popped.
            if (getMainFragment() instanceof TVConnectFragment) {
                getSupportFragmentManager().popBackStack();
            }
            if (showAd) {
                showAdThenRun();
            }
        }
    }

    public final void configureAds() {
        AdSettings.AdSettingsCompanion helper = AdSettings.helper;
        // These fields receive string resource IDs, not the ad unit strings themselves.
        helper.getInstance().bannerId = R.string.admob_collapsible_banner_id;
        helper.getInstance().interstitialId = R.string.admob_full_id;
        helper.getInstance().rewardedId = R.string.admob_rewarded_ad;
        helper.getInstance().nativeId = R.string.admob_native_ad;
        helper.getInstance().appOpenId = R.string.open_ad_app_id;
        // AdInitListener ignores the initialisation status, so nothing here waits for the SDK to
        // finish.
        helper.initSdk(this, false, "YOUR_APP_ID", false, AdInitListener.INSTANCE,
                "YOUR_SDK_KEY");
    }

    @Override
    @NotNull
    public MainActivityBinding inflateBinding() {
        MainActivityBinding inflate = MainActivityBinding.inflate(getLayoutInflater());

        return inflate;
    }

    public final void loadRemoteConfig() {
        // AdConfigLoader.INSTANCE, when invoked, copies the intervals and the collapsible banner
        // flag into AdSettings.
        AdSettings.helper.fetchRemoteConfig(this,
            R.xml.remote_config_defaults,
            AdConfigLoader.INSTANCE
        );
    }

    public final boolean isFullScreenVisible() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.full_screen);
        // Only a visible IapFragment counts; the unlock, discount, connected and loading screens
        // in full_screen all give false.
        IapFragment iapFragment = fragment instanceof IapFragment
                ? (IapFragment)fragment
                : null;
        return iapFragment != null && iapFragment.isVisible();
    }

    public final void scheduleCastAvailable() {
        // The event is posted on the main looper 100 ms later, so it arrives after the pop that
        // refreshScreen may have just queued.
        new Handler(Looper.getMainLooper()).postDelayed(
            () -> {
                postCastAvailable();
            },
            100L
        );
    }

    public static void postCastAvailable() {
        // Only subscribers registered at that moment receive it, this activity among them while
        // started; onMessageEvent then starts WFService and refreshes fragments.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.KEY_CAST_AVAILABLE));
    }

    @SuppressLint({"CommitTransaction"})
    public final void openModel(@NotNull IModel iModel, int selectIndex, @Nullable List<? extends IModel> list) {
        // A connected TV without a media player gets the local-mode connect screen instead of the
        // player, and the selection is dropped.
        if (TVConnectSingleton.Companion.getInstance().isTvConnected() && !TVConnectSingleton.Companion.getInstance().hasMediaPlayer()) {
            Fragment fragment = TVConnectFragment.Companion.newInstance(new ConnectCallback() {}, TVConnectFragment.Companion.getTYPE_LOCAL_MODE());
            showFragmentOnTop(fragment, R.id.main_container, TVConnectFragment.Companion.getTAG());
            return;
        }
        // Only items of the selected item's type are passed on: for [photo1, video1, photo2] with
        // photo2 selected, the player gets [photo1, photo2] at index 1.
        ArrayList arrayList = new ArrayList();
        if (list != null) {
            for (IModel iModel2 : list) {
                if (iModel2.getModelType() == iModel.getModelType()) {
                    arrayList.add(iModel2);
                }
            }
        }
        // A null list, or a selection that equals finds nowhere, gives index -1.
        int indexOf = arrayList.indexOf(iModel);
        Fragment fragment = PlayerFragment.Companion.newInstance(indexOf, iModel, arrayList);
        showFragmentOnTop(fragment, R.id.main_container, null);
    }

    /**
     * Registered on the application context and unregistered when this activity is destroyed.
     */
    public final void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        getApplicationContext().registerReceiver(networkReceiver, intentFilter);
    }

    public final void setPendingAction(PendingAction action) {
        // A pending START_MIRROR_SERVICE is never overwritten here, and any other value takes the
        // new action. For example, a START_WF_SERVICE request while START_MIRROR_SERVICE is
        // pending leaves START_MIRROR_SERVICE in place.
        if (pendingAction != action && pendingAction != PendingAction.START_MIRROR_SERVICE) {
            pendingAction = action;
        }
        // The request is made only on API 33 and above, where POST_NOTIFICATIONS is a runtime
        // permission; below that no launcher runs and onPermissionGranted is not reached from
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    public final void showBannerDialog(@NotNull String type) {
        // The dialog is kept in iapDialog for dismissDialog, and its callback resets the TV
        // connection.
        iapDialog = ConfirmDialogFragment.COMPANION.newInstance(type, () -> {
            resetTvConnection();

            return Unit.INSTANCE;
        });
        if (iapDialog != null) {
            iapDialog.show(getSupportFragmentManager(), ConfirmDialogFragment.class.getSimpleName());
        }
    }

    public final void showRatingDialog() {
        // A request made while not resumed is dropped, not queued.
        if (resumed) {
            new RateDialog().show(
                getSupportFragmentManager(), RateDialog.class.getSimpleName()
            );
        }
    }

    public final void onPermissionGranted() {
        // Both service actions start WFService and NONE starts nothing; the reset to NONE keeps a
        // later grant from starting the service again.
        if (pendingAction == PendingAction.START_WF_SERVICE) {
            startWfService();
        }
        else if (pendingAction == PendingAction.START_MIRROR_SERVICE) {
            startWfService();
        }
        pendingAction = PendingAction.NONE;
    }

    public final void startWfService() {
        // The callback handed to WFService records START_WF_SERVICE and asks for the notification
        // permission, so a grant retries this start through onPermissionGranted.
        WFService.Companion.start(this,
            () -> {
                setPendingAction(PendingAction.START_WF_SERVICE);
                return Unit.INSTANCE;
            }
        );
    }

    @Override
    public void onCapabilityUpdated(@Nullable ConnectableDevice device, @Nullable List<String> added,
            @Nullable List<String> removed) {
    }

    @Override
    public void onConnectionFailed(@Nullable ConnectableDevice device, @Nullable ServiceCommandError serviceCommandError) {
        AnalyticsEventsKt.logDeviceEvent("on_tv_connect_failed", device);
    }

    @Override
    public void onDeviceDisconnected(@Nullable ConnectableDevice device) {
        // Delegates with a null error so that both overloads share one path.
        onDeviceDisconnected(device, null);
    }

    @Override
    public void onDeviceDisconnected(@Nullable ConnectableDevice device, @Nullable Error error) {
        // The main screen is told first, then every BaseFragment updates its connection state,
        // then the service stops and the event is logged.
        Fragment fragment = getMainFragment();
        if (fragment instanceof PlayerFragment) {
            ((PlayerFragment)fragment).onTvDisconnected();
        }
        if (fragment instanceof MainRemoteFragment) {
            ((MainRemoteFragment)fragment).onTvDisconnected();
        }
        refreshFragmentsAfterChange();
        WFService.Companion.stop(this);
        AnalyticsEventsKt.logDeviceEvent("on_tv_disconnected", device);
    }

    @Override
    public void onDeviceReady(@Nullable ConnectableDevice device) {
    }

    /**
     * Delivered on the main thread, and only while the activity is registered between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(@NotNull MessageEvent messageEvent) {
        Log.d("zzzzz", "onMessageEvent: " + messageEvent.getMessage());
        String message = messageEvent.getMessage();
        // The null check is needed because a switch on a null String throws NullPointerException;
        // null and unknown messages still reach the fragments below.
        if (message != null) {
            switch (message) {
                case MessageEvent.KEY_WS_CONNECTED_WEB:
                    // The connected offer is tried even on the connect screen; only the state
                    // change, the service start and the refresh are skipped there.
                    showWebOffer();
                    if (!(getMainFragment() instanceof TVConnectFragment)) {
                        TVConnectSingleton.Companion.getInstance().updateConnectionType(true, "Main.KEY_WS_CONNECTED_WEB");
                        startWfService();
                        refreshFragmentsAfterChange();
                    }
                    break;
                case MessageEvent.KEY_CAST_UNAVAILABLE:
                    WFService.Companion.stop(this);
                    refreshFragmentsAfterChange();
                    break;
                case MessageEvent.KEY_WS_DISCONNECTED_WEB:
                    TVConnectSingleton.Companion.getInstance().updateConnectionType(false, "Main.onMessageEvent");
                    WFService.Companion.stop(this);
                    refreshFragmentsAfterChange();
                    break;
                case MessageEvent.KEY_CAST_AVAILABLE:
                    startWfService();
                    refreshFragmentsAfterChange();
                    // No offer is shown while the hub is the main screen.
                    if (!(getMainFragment() instanceof MainRemoteFragment)) {
                        showWebOffer();
                    }
                    break;
            }
        }
        dispatchMessageToFragments(messageEvent);
    }

    @Override
    public void onPairingRequired(@Nullable ConnectableDevice device, @Nullable DeviceService deviceService, @Nullable DeviceService.PairingType pairingType) {
        AnalyticsEventsKt.logDeviceEvent("on_tv_PairingRequired", device);
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        Fragment fragment = getMainFragment();
        TVConnectFragment connectFragment = fragment instanceof TVConnectFragment ? (TVConnectFragment)fragment : null;
        if (connectFragment != null) {
            connectFragment.scheduleWifiCheck();
        }
    }

    @Override
    public void onStart() {
        LaunchProcessor.process(this);
        StartHook.attach(this);
        super.onStart();
        // EventBus registration follows the started state, so non-sticky events posted while the
        // activity is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        resumed = false;
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so this depends on registerWifiReceiver having run on this instance.
        getApplicationContext().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * Runs after each connection change so that every BaseFragment in this manager updates from
     * the shared connection state.
     */
    public final void refreshFragmentsAfterChange() {
        Iterable fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : (Iterable<Fragment>)fragments) {
            BaseFragment baseFragment = (BaseFragment)(fragment instanceof BaseFragment ? fragment : null);
            if (baseFragment != null) {
                baseFragment.updateConnectionState();
            }
        }
    }

    @Override
    public void initServices() {
        // Ad suppression follows the stored premium flag before billing refreshes, and adding this
        // activity as the purchase callback lets later premium changes reach onPremiumGranted.
        MyApplication.Companion.setAdSuppressed(AppPrefs.INSTANCE.isPremium(this));
        IAPController.Companion companion = IAPController.Companion;
        companion.getInstance().loadSaleConfig();
        companion.getInstance().queryDefaultProducts();
        companion.getInstance().refreshPurchases();
        companion.getInstance().addCallback(this);
    }

    /**
     * Sets ad IDs before remote config is fetched, and makes TutorialFragment the root of
     * main_container, which openMainMenu later covers with the hub.
     */
    @Override
    public void setupApp() {
        AppPrefs.INSTANCE.initPrefs(MyApplication.Companion.getInstance());
        registerWifiReceiver();
        IAPController.Companion.getInstance().initialize(getApplicationContext());
        TVConnectSingleton.Companion.getInstance().addListener(this);
        configureAds();
        loadRemoteConfig();
        showFragmentRoot(new TutorialFragment(), R.id.main_container);
        // onFirstStart runs whenever the ads singleton invokes this callback, and its own guard
        // stops any second run.
        AdsCallbackSingleton.Companion.getInstance().register(() -> {
            onFirstStart();
            return Unit.INSTANCE;
        });
        new ConsentManager(this).requestConsentInfo();
    }
}
