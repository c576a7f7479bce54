/*
 * Shows a two-button confirmation dialog whose title and confirm label depend on a string type,
 * and runs a caller-supplied callback when the user confirms. newInstance stores the type and
 * callback on the fragment; onViewCreated then picks the texts for that type, wires the confirm
 * and cancel buttons, and either hides the ad area or asks NativeAdPlacer to fill it. For the exit
 * type, a toggle lets the user tick a checkbox, and confirming with it ticked records in AppPrefs
 * that the exit dialog should be hidden. Each KEY_ constant is reachable through the Companion
 * getters and through static accessors that delegate to the key methods.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import ui.nativead.NativeAdPlacer;

import app.binding.DialogDisconnectBinding;
import app.binding.NativeAdsShimmerBinding2;

import com.alroren.tools.universal.tv.remote.control.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

import app.ads3.ViewUtilsKt;

import kotlin.Unit;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.AppPrefs;
import app.util2.StringUtils;

public final class ConfirmDialogFragment extends DialogFragment {

    /**
     * Defaults to the disconnect type; a value matching none of the KEY_ constants leaves the
     * layout's own title and button text in place while both buttons still work.
     */
    @NotNull
    public String type = KEY_DISCONNECT;
    @Nullable
    public DialogDisconnectBinding binding;
    /**
     * Stays null unless newInstance or setOnConfirm sets it, and onViewCreated closes the dialog
     * at once while it is null.
     */
    @Nullable
    public Function0<Unit> onConfirm;
    /**
     * Type keys: the dialog matches these by string equality, and the same strings serve as the
     * tags returned by the accessors.
     */
    @NotNull
    public static final String KEY_EXIT = "DIALOG_EXIT";
    @NotNull
    public static final String KEY_DELETE_HISTORY = "DIALOG_DELETE_HISTORY";
    @NotNull
    public static final String KEY_DISCONNECT = "DIALOG_DISCONNECT";
    @NotNull
    public static final String KEY_DISCONNECT_MIRROR = "DIALOG_DISCONNECT_MIRROR";
    @NotNull
    public static final String KEY_EXIT_WEB = "DIALOG_EXIT_WEB";
    @NotNull
    public static final String KEY_LOG_OUT = "DIALOG_LOG_OUT";

    @NotNull
    public static final Companion COMPANION = new Companion(null);

    /**
     * Companion held in COMPANION; its getters return the same strings as the static tag
     * accessors, so either path yields identical tags for comparison.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }

        @NotNull
        public final String getExitTag() {
            return keyExit();
        }

        @NotNull
        public final String getDeleteHistoryTag() {
            return keyDeleteHistory();
        }

        @NotNull
        public final String getDisconnectTag() {
            return keyDisconnect();
        }

        @NotNull
        public final String getDisconnectMirrorTag() {
            return keyDisconnectMirror();
        }

        @NotNull
        public final String getExitWebTag() {
            return keyExitWeb();
        }

        @NotNull
        public final String getLogOutTag() {
            return keyLogOut();
        }

        /**
         * Type and callback are set as plain fields rather than fragment arguments, so they live
         * only as long as this instance; a type outside the KEY_ constants is accepted unchanged.
         */
        @NotNull
        public final ConfirmDialogFragment newInstance(@NotNull String type, @NotNull Function0<Unit> callback) {
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(callback, "callback");
            ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
            confirmDialogFragment.setType(type);
            confirmDialogFragment.setOnConfirm(callback);
            return confirmDialogFragment;
        }

        // Holders for the annotations of the static tag accessors.
        @JvmStatic
        public static void deleteHistoryTagAnnotations() {
        }

        @JvmStatic
        public static void disconnectTagAnnotations() {
        }

        @JvmStatic
        public static void disconnectMirrorTagAnnotations() {
        }

        @JvmStatic
        public static void exitTagAnnotations() {
        }

        @JvmStatic
        public static void exitWebTagAnnotations() {
        }

        @JvmStatic
        public static void logOutTagAnnotations() {
        }
    }

    /**
     * Source of each tag: returns the KEY_ constant directly, and every other tag accessor ends in
     * one of these methods.
     */
    public static final String keyExit() {
        return KEY_EXIT;
    }

    public static final String keyDeleteHistory() {
        return KEY_DELETE_HISTORY;
    }

    public static final String keyDisconnect() {
        return KEY_DISCONNECT;
    }

    public static final String keyDisconnectMirror() {
        return KEY_DISCONNECT_MIRROR;
    }

    public static final String keyExitWeb() {
        return KEY_EXIT_WEB;
    }

    public static final String keyLogOut() {
        return KEY_LOG_OUT;
    }

    /**
     * Static accessors duplicating the Companion getters; each returns its KEY_ constant by way of
     * the matching key method.
     */
    @NotNull
    public static final String deleteHistoryTag() {
        return keyDeleteHistory();
    }

    @NotNull
    public static final String disconnectTag() {
        return keyDisconnect();
    }

    @NotNull
    public static final String disconnectMirrorTag() {
        return keyDisconnectMirror();
    }

    @NotNull
    public static final String exitTag() {
        return keyExit();
    }

    @NotNull
    public static final String exitWebTag() {
        return keyExitWeb();
    }

    @NotNull
    public static final String logOutTag() {
        return keyLogOut();
    }

    @Nullable
    public final DialogDisconnectBinding getBinding() {
        return this.binding;
    }

    @Nullable
    public final Function0<Unit> getOnConfirm() {
        return this.onConfirm;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    /**
     * Replaces the binding reference behind every view lookup; with null, later lookups skip their
     * views.
     */
    public final void setBinding(@Nullable DialogDisconnectBinding dialogDisconnectBinding) {
        this.binding = dialogDisconnectBinding;
    }

    public final void setOnConfirm(@Nullable Function0<Unit> function0) {
        this.onConfirm = function0;
    }

    /**
     * Must be set before the view is created, since onViewCreated reads the type only once to
     * choose the texts.
     */
    public final void setType(@NotNull String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Stored in the field so the click handlers and onDoNotShowClicked reach the same views
        // later.
        this.binding = DialogDisconnectBinding.inflate(inflater);
        DialogDisconnectBinding dialogDisconnectBinding = this.binding;
        if (dialogDisconnectBinding != null) {
            return dialogDisconnectBinding.rootView;
        }
        return null;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Window window;
        TextViewSemibold cancelView;
        TextViewSemibold confirmView;
        View doNotShowView;
        FrameLayout frameLayout;
        NativeAdsShimmerBinding2 adsBinding;
        NativeAdsShimmerBinding2 shimmerAdsBinding;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // A dialog that the system re-creates has lost its type and callback: it closes, and the
        // screen's own button opens a new one.
        if (this.onConfirm == null) {
            dismissAllowingStateLoss();
            return;
        }
        Dialog dialog = getDialog();
        if (dialog != null && (window = dialog.getWindow()) != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        Dialog layoutDialog = getDialog();
        Window layoutWindow = layoutDialog != null ? layoutDialog.getWindow() : null;
        if (layoutWindow != null) {
            layoutWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Only one branch runs; the exit, exit-web, log-out and delete-history types replace both
        // title and confirm text, while the two disconnect types change only the title.
        String currentType = this.type;
        if (Intrinsics.areEqual(currentType, KEY_EXIT)) {
            // Each view lookup goes through the nullable binding and is skipped when either the
            // binding or the view is absent.
            DialogDisconnectBinding titleBinding = this.binding;
            TextView titleView = titleBinding != null ? titleBinding.tvTitle : null;
            if (titleView != null) {
                titleView.setText(getString(R.string.want_to_exit));
            }
            DialogDisconnectBinding buttonBinding = this.binding;
            TextView buttonView = buttonBinding != null ? buttonBinding.tvDisconnect : null;
            if (buttonView != null) {
                buttonView.setText(getString(R.string.exit));
            }
            // The do-not-show row is made visible only when the application enables that option;
            // otherwise it keeps the layout's visibility, though its click listener below is still
            // attached.
            if (MyApplication.Companion.isDoNotShowOptionEnabled()) {
                DialogDisconnectBinding optionBinding = this.binding;
                View optionView = optionBinding != null ? optionBinding.btnDoNotShow : null;
                if (optionView != null) {
                    optionView.setVisibility(View.VISIBLE);
                }
            }
            DialogDisconnectBinding clickBinding = this.binding;
            if (clickBinding != null && (doNotShowView = clickBinding.btnDoNotShow) != null) {
                // The lambda forwards to onDoNotShowClicked, so the toggle logic lives in one
                // static method that takes the fragment.
                doNotShowView.setOnClickListener(clicked -> ConfirmDialogFragment.onDoNotShowClicked(this, clicked));
            }
        } else if (Intrinsics.areEqual(currentType, KEY_DISCONNECT)) {
            // With no browser title the layout's default title stays; otherwise it reads as the
            // disconnect text, a space, the title and a question mark, such as the disconnect text
            // followed by " TV?" for a title of TV.
            String browserTitle = StringUtils.INSTANCE.getBrowserTitle(getContext());
            if (browserTitle != null) {
                DialogDisconnectBinding titleBinding = this.binding;
                TextView titleView = titleBinding != null ? titleBinding.tvTitle : null;
                if (titleView != null) {
                    titleView.setText(getString(R.string.disconnect_with) + " " + browserTitle + "?");
                }
            }
        } else if (Intrinsics.areEqual(currentType, KEY_DISCONNECT_MIRROR)) {
            DialogDisconnectBinding titleBinding = this.binding;
            TextView titleView = titleBinding != null ? titleBinding.tvTitle : null;
            if (titleView != null) {
                titleView.setText(getString(R.string.disconnect_ws));
            }
        } else if (Intrinsics.areEqual(currentType, KEY_EXIT_WEB)) {
            DialogDisconnectBinding titleBinding = this.binding;
            TextView titleView = titleBinding != null ? titleBinding.tvTitle : null;
            if (titleView != null) {
                titleView.setText(getString(R.string.want_to_exit));
            }
            DialogDisconnectBinding buttonBinding = this.binding;
            TextView buttonView = buttonBinding != null ? buttonBinding.tvDisconnect : null;
            if (buttonView != null) {
                buttonView.setText(getString(R.string.exit));
            }
        } else if (Intrinsics.areEqual(currentType, KEY_LOG_OUT)) {
            DialogDisconnectBinding titleBinding = this.binding;
            TextView titleView = titleBinding != null ? titleBinding.tvTitle : null;
            if (titleView != null) {
                titleView.setText(getString(R.string.want_to_log_out));
            }
            DialogDisconnectBinding buttonBinding = this.binding;
            TextView buttonView = buttonBinding != null ? buttonBinding.tvDisconnect : null;
            if (buttonView != null) {
                buttonView.setText(getString(R.string.log_out));
            }
        } else if (Intrinsics.areEqual(currentType, KEY_DELETE_HISTORY)) {
            DialogDisconnectBinding titleBinding = this.binding;
            TextView titleView = titleBinding != null ? titleBinding.tvTitle : null;
            if (titleView != null) {
                titleView.setText(getString(R.string.clear_history));
            }
            DialogDisconnectBinding buttonBinding = this.binding;
            TextView buttonView = buttonBinding != null ? buttonBinding.tvDisconnect : null;
            if (buttonView != null) {
                buttonView.setText(getString(R.string.delete));
            }
        }
        DialogDisconnectBinding confirmBinding = this.binding;
        if (confirmBinding != null && (confirmView = confirmBinding.tvDisconnect) != null) {
            // Confirm order: for the exit type, persist the do-not-show choice first, then run the
            // callback, then dismiss, so the preference is saved before the callback acts.
            ViewUtilsKt.setOnSafeClickListener(confirmView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View clicked) {
                    onClick(clicked);
                    return Unit.INSTANCE;
                }

                public final void onClick(@NotNull View clicked) {
                    Intrinsics.checkNotNullParameter(clicked, "it");
                    // The checkbox is read only for the exit type; for exit-web and the other
                    // types it is ignored even if ticked.
                    if (Intrinsics.areEqual(ConfirmDialogFragment.this.getType(), ConfirmDialogFragment.COMPANION.getExitTag())) {
                        DialogDisconnectBinding binding = ConfirmDialogFragment.this.getBinding();
                        CompoundButton checkBox;
                        boolean checked = false;
                        if (binding != null && (checkBox = binding.checkbox) != null && checkBox.isChecked()) {
                            checked = true;
                        }
                        if (checked) {
                            // Only a ticked box writes the preference; an unticked box leaves any
                            // earlier choice as it was.
                            AppPrefs.INSTANCE.hideDialogExit();
                        }
                    }
                    // Read through the getter at click time, so a callback replaced after the view
                    // was built is the one that runs.
                    Function0<Unit> onConfirm = ConfirmDialogFragment.this.getOnConfirm();
                    if (onConfirm != null) {
                        onConfirm.invoke();
                    }
                    ConfirmDialogFragment.this.dismiss();
                }
            });
        }
        DialogDisconnectBinding cancelBinding = this.binding;
        if (cancelBinding != null && (cancelView = cancelBinding.tvCancel) != null) {
            ViewUtilsKt.setOnSafeClickListener(cancelView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View clicked) {
                    onClick(clicked);
                    return Unit.INSTANCE;
                }

                public final void onClick(@NotNull View clicked) {
                    Intrinsics.checkNotNullParameter(clicked, "it");
                    // Cancel only closes the dialog; onConfirm is not called.
                    ConfirmDialogFragment.this.dismiss();
                }
            });
        }
        // Without a context the buttons stay wired but the ad area is left as inflated.
        if (getContext() == null) {
            return;
        }
        // When ads are suppressed, the ad block is hidden (8 is View.GONE) and the casting image
        // shown in its place (0 is View.VISIBLE), and no ad is requested.
        if (MyApplication.Companion.isAdSuppressed()) {
            DialogDisconnectBinding adsHostBinding = this.binding;
            View adsRoot = (adsHostBinding == null || (adsBinding = adsHostBinding.inclAds) == null) ? null : adsBinding.rootLayout;
            if (adsRoot != null) {
                adsRoot.setVisibility(8);
            }
            DialogDisconnectBinding imageBinding = this.binding;
            ImageView imageView = imageBinding != null ? imageBinding.ivDisconnectCasting : null;
            if (imageView != null) {
                imageView.setVisibility(0);
            }
            return;
        }
        // Otherwise the native ad layout is loaded into the included ad container, with the
        // shimmer view passed alongside; either may be null if the binding lacks it.
        NativeAdPlacer.Companion adHelper = NativeAdPlacer.Companion;
        FragmentActivity activity = getActivity();
        DialogDisconnectBinding shimmerHostBinding = this.binding;
        ShimmerFrameLayout shimmerFrameLayout = (shimmerHostBinding == null || (shimmerAdsBinding = shimmerHostBinding.inclAds) == null) ? null : shimmerAdsBinding.shimmerLayout;
        DialogDisconnectBinding containerHostBinding = this.binding;
        if (containerHostBinding != null && (adsBinding = containerHostBinding.inclAds) != null) {
            frameLayout = adsBinding.container;
        } else {
            frameLayout = null;
        }
        // Mask 96 leaves the last two optional parameters at their defaults.
        adHelper.loadInflatedWithShimmer(activity, R.layout.native_ads_scale_height, shimmerFrameLayout, frameLayout, true, null, null);
    }

    /**
     * Click handler for the do-not-show row: it flips the checkbox, then reads the new state back
     * and sets the label fully opaque when ticked and at 0.3 alpha when not, so after each click
     * with a bound checkbox the label's dimming matches the box.
     */
    public static final void onDoNotShowClicked(ConfirmDialogFragment fragment, View view) {
        CompoundButton checkBox;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        DialogDisconnectBinding currentBinding = fragment.binding;
        boolean checked = false;
        if (currentBinding != null && (checkBox = currentBinding.checkbox) != null) {
            DialogDisconnectBinding toggleBinding = fragment.binding;
            // Negates the current checked state; with no checkbox nothing is toggled and the label
            // below dims to 0.3.
            checkBox.setChecked(!(toggleBinding != null && (checkBox = toggleBinding.checkbox) != null && checkBox.isChecked()));
        }
        DialogDisconnectBinding stateBinding = fragment.binding;
        if (stateBinding != null && (checkBox = stateBinding.checkbox) != null && checkBox.isChecked()) {
            checked = true;
        }
        // Example: an unticked box becomes ticked, so checked is true and the label goes to alpha
        // 1.0; a second click unticks it and dims the label to 0.3.
        if (checked) {
            DialogDisconnectBinding labelBinding = fragment.binding;
            View labelView = labelBinding != null ? labelBinding.tvDontShow : null;
            if (labelView != null) {
                labelView.setAlpha(1.0f);
            }
        } else {
            DialogDisconnectBinding labelBinding = fragment.binding;
            View labelView = labelBinding != null ? labelBinding.tvDontShow : null;
            if (labelView != null) {
                labelView.setAlpha(0.3f);
            }
        }
    }
}
