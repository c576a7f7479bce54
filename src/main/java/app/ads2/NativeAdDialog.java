/*
 * Preloads one native ad when it is constructed and, on request, shows that ad in either a
 * non-cancelable alert dialog or a bottom sheet. It calls the exit listener when the user chooses
 * exit, or at once when there is nothing to show. DialogBuilder collects the options, and build2
 * passes them to the constructor, which starts the load unless the never-show preference is set.
 * The loaded ad stays in nativeAd until an exit button destroys it. The never-show preference is
 * read and written under one key, so ticking the checkbox suppresses both later dialogs and the
 * preloading done by later instances.
 */
package app.ads2;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import annotations.LayoutResource;

/**
 * NativeAdDialog
 * ------------------------------------------------------------
 * Native-ad dialog displayed on exit.
 * Includes:
 * • Native ad preloading
 * • Optional "Never show again" checkbox
 * • Customizable layout resource
 * • Optional bottom sheet presentation
 * • Builder-based configuration
 */
public class NativeAdDialog {

    public final AppCompatActivity activity;
    public final String adUnitId;
    public final int layoutResId;
    public final DialogExitListener exitListener;
    public final boolean showCheckbox;
    public final boolean useBottomSheet;

    /**
     * adLoader is set only when loading was started. nativeAd stays null until the load callback
     * delivers an ad, and is set back to null when the ad is destroyed.
     */
    public AdLoader adLoader;
    public NativeAd nativeAd;

    /**
     * Callback interface for dialog exit actions.
     */
    public interface DialogExitListener {
        void onExit();
    }

    public NativeAdDialog(AppCompatActivity activity,
                          String adUnitId,
                          @LayoutResource int layoutResId,
                          DialogExitListener exitListener,
                          boolean showCheckbox,
                          boolean useBottomSheet) {

        this.activity = activity;
        this.adUnitId = adUnitId;
        // A layout id of 0 falls back to the default exit layout. The bottom-sheet path uses its
        // own fixed layout and never reads this value.
        this.layoutResId = (layoutResId == 0) ? AdsResources.AdsLayouts.native_exit_dialog : layoutResId;
        this.exitListener = exitListener;
        this.showCheckbox = showCheckbox;

        // Loading starts right away so the ad can be ready by the time showExitDialog runs. With
        // never-show set, no request is made and nativeAd stays null.
        if(!isNeverShowExit()) {
            buildAdLoader();
        }

        this.useBottomSheet = useBottomSheet;
    }

    /**
     * Builder for NativeAdDialog.
     */
    public static class DialogBuilder {
        public final AppCompatActivity activity;
        public String adUnitId;
        /**
         * Defaults are the standard exit layout, the checkbox shown and an alert dialog rather
         * than a bottom sheet. adUnitId stays null unless it is set.
         */
        public int layoutResId = AdsResources.AdsLayouts.native_exit_dialog;
        public DialogExitListener listener;
        public boolean showCheckbox = true;
        public boolean useBottomSheet;

        public DialogBuilder(AppCompatActivity activity) {
            this.activity = activity;
        }

        public DialogBuilder setUseBottomSheet(boolean useBottomSheet) {
            this.useBottomSheet = useBottomSheet;
            return this;
        }

        public DialogBuilder setShowCheckbox(boolean show) {
            this.showCheckbox = show;
            return this;
        }

        public DialogBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public DialogBuilder setLayoutResId(@LayoutResource int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public DialogBuilder setListener(DialogExitListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdDialog build2() {
            return new NativeAdDialog(activity, adUnitId, layoutResId, listener, showCheckbox, useBottomSheet);
        }
    }

    public final void buildAdLoader() {
        // Video assets in the ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // A successful load only stores the ad. A failure leaves nativeAd null and is not retried,
        // so showExitDialog then takes its no-ad path.
        adLoader = new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(this::setNativeAd)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();
        // Within this class loadAd is only called here, so each instance makes a single request
        // and never reloads after its ad is destroyed.
        loadAd();
    }

    private void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
    }

    public final boolean isNeverShowExit() {
        // The key must match the one written by onNeverShowChanged. A missing value reads as
        // false, so dialogs are allowed until the box is ticked.
        return AdPrefs.getPreferences(activity)
                .getBoolean("never_show_exit_dialog", false);
    }

    public final void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Populates a native ad view with loaded ad data.
     */
    public final void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        MediaView mediaView = adView.findViewById(AdsResources.AdsIds.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        // Set the headline view.
        TextView headlineView = adView.findViewById(AdsResources.AdsIds.ad_headline);
        headlineView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headlineView);

        // Set the call to action view.
        TextView callToActionView = (Button) adView.findViewById(AdsResources.AdsIds.ad_call_to_action);
        // The cast above requires ad_call_to_action to be a Button in the layout, otherwise a
        // ClassCastException is thrown.
        callToActionView.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(callToActionView);

        // Set the icon
        ImageView iconView = adView.findViewById(AdsResources.AdsIds.ad_icon);
        NativeAd.Image icon = nativeAd.getIcon();
        // The icon is optional in a native ad; without one the icon view is hidden so no empty
        // slot shows.
        if(icon == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(icon.getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
        adView.setIconView(iconView);

        // Set the advertiser view and rating assets
        // If there is no rating, then display the advertiser.  If no advertiser then hide both.
        TextView advertiserView = adView.findViewById(AdsResources.AdsIds.ad_advertiser);
        RatingBar ratingBar = adView.findViewById(AdsResources.AdsIds.ad_stars);

        // The star rating takes precedence. With a rating, the bar is shown and the advertiser
        // view keeps whatever visibility the layout gives it. Without one, the advertiser text is
        // shown if present, and otherwise both views are hidden.
        if(nativeAd.getStarRating() == null) {
            ratingBar.setVisibility(View.GONE);
            if(nativeAd.getAdvertiser() == null) {
                advertiserView.setVisibility(View.GONE);
            } else {
                advertiserView.setText(nativeAd.getAdvertiser());
                advertiserView.setVisibility(View.VISIBLE);
            }
        } else {
            ratingBar.setRating(nativeAd.getStarRating().floatValue());
            ratingBar.setVisibility(View.VISIBLE);
        }
        // Each asset view is registered with the ad view, even when hidden, before setNativeAd
        // below hands the ad over.
        adView.setAdvertiserView(advertiserView);
        adView.setStarRatingView(ratingBar);

        // Assign the ad to the NativeAdView.
        // This enables viewability and video tracking automatically.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Shows the native ad exit dialog if available; otherwise calls the exit listener.
     *
     * @return true if the dialog was shown; false if exit should proceed immediately.
     */
    public boolean showExitDialog() {
        // Both cases call the listener and return false so the caller may finish at once. This
        // happens, for example, when the load failed, is still pending, or the ad was destroyed by
        // an earlier exit. exitListener must be non-null on this path and on both exit paths.
        if(isNeverShowExit() || nativeAd == null) {
            exitListener.onExit();
            return false;
        }
        if (useBottomSheet) {
            // The bottom sheet uses a fixed layout and ignores layoutResId and showCheckbox. It is
            // cancelable by default, so closing it by swipe or back dismisses it without calling
            // the listener.
            View view = activity.getLayoutInflater()
                    .inflate(AdsResources.AdsLayouts.native_exit_bottom_sheet, null);

            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
            bottomSheetDialog.setContentView(view);

            NativeAdView adView = view.findViewById(AdsResources.AdsIds.ad_view);
            populateNativeAdView(nativeAd, adView);

            view.findViewById(AdsResources.AdsIds.bottom_sheet_exit)
                    .setOnClickListener(v -> onBottomSheetExit(bottomSheetDialog, v));

            bottomSheetDialog.show();
        } else {
            AlertDialog.Builder adBuilder = new AlertDialog.Builder(activity);

            View adView = View.inflate(activity, layoutResId, null);
            adBuilder.setView(adView);
            // Not cancelable, so back or an outside tap cannot close it; only the wired buttons
            // can.
            adBuilder.setCancelable(false);

            NativeAdView nativeAdView = adView.findViewById(AdsResources.AdsIds.ad_view);
            populateNativeAdView(nativeAd, nativeAdView);

            final AlertDialog dialog = adBuilder.create();
            // AlertDismissListener receives only the dialog, so this path leaves nativeAd in place
            // for a later showExitDialog call.
            adView.findViewById(AdsResources.AdsIds.dialog_close)
                    .setOnClickListener(new AlertDismissListener(dialog));

            adView.findViewById(AdsResources.AdsIds.dialog_exit)
                    .setOnClickListener(v -> onDialogExit(dialog, v));

            // The checkbox writes the preference on every toggle, before any button is pressed,
            // and unchecking writes false again. When the checkbox is hidden, the layout must
            // still contain never_show_checkbox, because it is looked up in order to hide it.
            if(showCheckbox) {
                CheckBox doNotShowAgain = adView.findViewById(AdsResources.AdsIds.never_show_checkbox);
                doNotShowAgain.setOnCheckedChangeListener(
                        (buttonView, isChecked) -> {
                            onNeverShowChanged(buttonView, isChecked);
                        });
            } else {
                adView.findViewById(AdsResources.AdsIds.never_show_checkbox).setVisibility(View.GONE);
            }
            dialog.show();
        }
        // True tells the caller a dialog is up and that exiting is left to its exit button.
        return true;
    }

    /**
     * The ad is destroyed first so nativeAd is already null when the listener runs; any later
     * showExitDialog call then goes straight to the listener.
     */
    private void onBottomSheetExit(BottomSheetDialog bottomSheetDialog, View view) {
        destroyNativeAd();
        bottomSheetDialog.dismiss();
        exitListener.onExit();
    }

    /**
     * Only dismisses the dialog; the view argument is ignored.
     */
    public static void closeDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Same destroy, dismiss, notify order as the bottom-sheet exit, applied to the alert dialog.
     */
    private void onDialogExit(AlertDialog dialog, View view) {
        destroyNativeAd();
        dialog.dismiss();
        exitListener.onExit();
    }

    private void onNeverShowChanged (CompoundButton buttonView, boolean isChecked) {
        AdPrefs.getPreferences(activity)
                .edit()
                .putBoolean("never_show_exit_dialog", isChecked)
                .apply();
    }

    /**
     * Only dismisses the dialog; the view argument is ignored.
     */
    public static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Destroys the native ad to avoid memory leaks or incorrect reuse.
     */
    public final void destroyNativeAd() {
        // The null check makes repeated calls harmless, and clearing the field stops
        // showExitDialog from reusing a destroyed ad.
        if(nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
