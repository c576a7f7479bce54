/*
 * Shows a full-screen notice that a device is not supported, with an OK button that closes it and
 * a native ad at the bottom. Factory.create stores the type string in the arguments Bundle under
 * EXTRA_TYPE_KEY, and initViews reads it back, falling back to the WebOS type when it is missing.
 * Only the TV type changes the text. bindListeners and initData are empty, so all setup happens in
 * initViews.
 */
package app.dialog;

import android.view.ViewGroup;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alroren.tools.universal.tv.remote.control.R;

import app.binding.NotSupportDialogBinding;
import app.browser.ViewBindingDialogFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import ui.nativead.NativeAdPlacer;
import org.jetbrains.annotations.NotNull;

public final class NotSupportedDialog extends ViewBindingDialogFragment<NotSupportDialogBinding> {
    /**
     * The two values that may be stored under EXTRA_TYPE_KEY; only TV_NOT_SUPPORT_TYPE is compared
     * against in initViews.
     */
    @NotNull
    public static final String TV_NOT_SUPPORT_TYPE = "TYPE_TV_NOT_SUPPORT";
    @NotNull
    public static final String WEBOS_NOT_SUPPORT_TYPE = "TYPE_WEBOS_NOT_SUPPORT";
    @NotNull
    public static final String EXTRA_TYPE_KEY = "EXTRA_TYPE";
    @NotNull
    public static final Factory factory = new Factory(null);
    /**
     * Holds the WebOS default until initViews replaces it with the value read from the arguments.
     */
    @NotNull
    public String notSupportType = WEBOS_NOT_SUPPORT_TYPE;

    public static final void onCloseClick(NotSupportedDialog notSupportedDialog, View view) {
        Intrinsics.checkNotNullParameter(notSupportedDialog, "this$0");
        // Called from the OK button listener set in initViews.
        notSupportedDialog.dismiss();
    }

    @Override // app.browser.ViewBindingDialogFragment
    public void bindListeners() {
    }

    @Override // app.browser.ViewBindingDialogFragment
    public void initViews() {
        Dialog dialog = getDialog();
        Window window2 = dialog == null ? null : dialog.getWindow();
        if (window2 != null) {
            window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        Bundle arguments = getArguments();
        // Arguments are restored by the fragment framework when the dialog is re-created, so the
        // type survives that.
        String string = arguments == null ? null : arguments.getString(EXTRA_TYPE_KEY);
        if (string == null) {
            string = WEBOS_NOT_SUPPORT_TYPE;
        }
        this.notSupportType = string;
        // Only the TV type changes the text and shows ivDevice. Any other string
        // keeps the layout's defaults.
        if (Intrinsics.areEqual(string, TV_NOT_SUPPORT_TYPE)) {
            getBinding().tvDes.setText(getString(R.string.tv_not_support));
            getBinding().ivDevice.setVisibility(View.VISIBLE);
        }
        getBinding().tvOk.setOnClickListener(view -> onCloseClick(this, view));
        // The shimmer layout is passed alongside the ad container to act as the loading
        // placeholder while the ad loads.
        NativeAdPlacer.loadInflatedWithShimmer(getActivity(), R.layout.native_ads_bottom, getBinding().nativeAds.shimmerLayout, getBinding().nativeAds.layoutNativeAd, false, null, null);
    }

    @Override // app.browser.ViewBindingDialogFragment
    public void initData() {
    }

    @NotNull
    public final String getNotSupportType() {
        return this.notSupportType;
    }

    @Override // app.browser.ViewBindingDialogFragment
    @NotNull
    public NotSupportDialogBinding createBinding() {
        // Inflated with the fragment's inflater and no parent.
        NotSupportDialogBinding inflate = NotSupportDialogBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        return inflate;
    }

    public final void setNotSupportType(@NotNull String notSupportType) {
        Intrinsics.checkNotNullParameter(notSupportType, "<set-?>");
        this.notSupportType = notSupportType;
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public static NotSupportedDialog create$default(Factory factory, String str, int i, Object obj) {
            // Bit 0 of the mask marks the string as omitted; for example, create$default(factory,
            // null, 1, null) becomes create(WEBOS_NOT_SUPPORT_TYPE).
            if ((i & 1) != 0) {
                str = NotSupportedDialog.WEBOS_NOT_SUPPORT_TYPE;
            }
            return factory.create(str);
        }

        @NotNull
        public final NotSupportedDialog create(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "type");
            // The type goes into the arguments Bundle instead of a field, so initViews can still
            // read it after re-creation.
            Bundle bundle = new Bundle();
            bundle.putString(NotSupportedDialog.EXTRA_TYPE_KEY, str);
            NotSupportedDialog notSupportedDialog = new NotSupportedDialog();
            notSupportedDialog.setArguments(bundle);
            return notSupportedDialog;
        }
    }
}
