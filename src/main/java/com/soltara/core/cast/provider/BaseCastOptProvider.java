/*
 * Supplies Cast framework options through an abstract base class whose subclass names one
 * activity, used both as the media notification's tap target and as the expanded controller.
 * getCastOptions builds notification, media and launch options and combines them into one
 * CastOptions. CastImagePicker chooses which of a media item's images the framework shows.
 */
package com.soltara.core.cast.provider;

import android.content.Context;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;

import java.util.Arrays;
import java.util.List;

public abstract class BaseCastOptProvider implements OptionsProvider {
    /**
     * Returns the activity class name; getCastOptions reads it twice, once for the notification
     * target and once for the expanded controller.
     */
    public abstract String getActivityClassName();

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        // The full notification shows three actions. The index array picks entries 1 and 2 of that
        // list, toggle playback and stop casting, for the compact view.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(Arrays.asList(MediaIntentReceiver.ACTION_SKIP_NEXT,
                        MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                        MediaIntentReceiver.ACTION_STOP_CASTING), new int[]{1, 2})
                .setTargetActivityClassName(getActivityClassName())
                .build();


        // The media options tie together the custom image picker, the notification settings and
        // the expanded controller activity.
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setImagePicker(new CastImagePicker())
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(getActivityClassName())
                .build();


        LaunchOptions launchOptions = new LaunchOptions.Builder()
                .setAndroidReceiverCompatible(true)
                .build();

        return new CastOptions.Builder()
                .setLaunchOptions(launchOptions)
                .setReceiverApplicationId("CC1AD845")
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    /**
     * Picks an image by position in the metadata's image list, using the hint's type to decide
     * between the first and second entries.
     */
    public static class CastImagePicker extends ImagePicker {
        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints morningDed) {
            int morningBed = morningDed.getType();
            // With no metadata or no images there is nothing to pick, so null is returned.
            if ((mediaMetadata == null) || !mediaMetadata.hasImages()) {
                return null;
            }

            List<WebImage> webImageList = mediaMetadata.getImages();

            // A single image is always returned. Otherwise type 0 takes index 0 and any other type
            // takes index 1, so three images with type 1 give the second image.
            if (webImageList.size() == 1) {
                return webImageList.get(0);
            } else {
                if (morningBed == 0) {
                    return webImageList.get(0);
                } else {
                    return webImageList.get(1);
                }

            }
        }

    }
}
