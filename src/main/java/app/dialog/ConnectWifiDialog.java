/*
 * Prompts the user to open the system Wi-Fi settings, logging an analytics event when shown and on
 * each button choice. initData wires the yes and no buttons and blocks back-press and
 * outside-touch dismissal. Unless ads are suppressed app-wide, it also replaces the Wi-Fi
 * illustration with a native ad that loads behind a shimmer placeholder. Both buttons close the
 * dialog with dismissAllowingStateLoss, which does not throw if the host's state has already been
 * saved.
 */
package app.dialog;

import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.ads.AnalyticsHelper;
import app.binding.DialogConnectWifiBinding;
import app.ads3.ViewUtilsKt;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.MyApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.nativead.NativeAdPlacer;

public final class ConnectWifiDialog extends BaseDialogFragment<DialogConnectWifiBinding> {

    @NotNull public static final ConnectWifiDialog.Companion Companion = new ConnectWifiDialog.Companion(null);
    @NotNull public static final String TAG = "DIALOG_CONNECT_WIFI";

    /**
     * Dismissal sits inside the try after startActivity, so if the settings screen cannot be
     * launched, the exception is swallowed and the dialog stays open for another choice.
     */
    public static final void onGoSettingsClick(ConnectWifiDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        AnalyticsHelper.logEvent("click_go_setting_wifi");

        try {
            this$0.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            this$0.dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }

    }

    public static final void onDismissClick(ConnectWifiDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        AnalyticsHelper.logEvent("dismiss_dialog_connect_wifi");
        this$0.dismissAllowingStateLoss();
    }

    @Override
    public void initData() {
        this.getBinding().tvYes.setOnClickListener(view -> onGoSettingsClick(this, view));
        this.getBinding().tvNo.setOnClickListener(view -> onDismissClick(this, view));
        this.setCancelable(false);
        // When ads are not suppressed, the ad container is shown and the Wi-Fi icon hidden;
        // otherwise both keep the visibility set by the layout.
        if (!MyApplication.Companion.isAdSuppressed()) {
            FrameLayout root = ((DialogConnectWifiBinding)this.getBinding()).nativeAds.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "binding.nativeAds.root");
            ViewUtilsKt.show(root);
            AppCompatImageView ivWifi = ((DialogConnectWifiBinding)this.getBinding()).ivWifi;
            Intrinsics.checkNotNullExpressionValue(ivWifi, "binding.ivWifi");
            ViewUtilsKt.hide(ivWifi);
            NativeAdPlacer.loadInflatedWithShimmer(this.getActivity(), R.layout.native_ads_bottom, ((DialogConnectWifiBinding)this.getBinding()).nativeAds.shimmerLayout, ((DialogConnectWifiBinding)this.getBinding()).nativeAds.layoutNativeAd, false, null, null);
        }

    }

    @Override
    public void initView() {
    }

    @Override
    public void initListeners() {
        AnalyticsHelper.logEvent("dialog_connect_wifi");
    }

    @Override
    @NotNull
    public DialogConnectWifiBinding inflateBinding(@NotNull LayoutInflater inflater, @Nullable ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        DialogConnectWifiBinding inflated = DialogConnectWifiBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        return inflated;
    }

    /**
     * Holds no members; TAG is exposed as a static field of the outer class.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
