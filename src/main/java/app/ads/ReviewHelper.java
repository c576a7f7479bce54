package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Small helper facade around Google Play ReviewManager.
 *
 * It exposes methods that accept an Activity and perform the Play
 * In-App Review flow using the ReviewManager API.
 *
 * Lifecycle: the flow retains a strong reference to the Activity passed into
 * requestReview/maybeRequestReview for the duration of the flow. A failed
 * review info request is logged.
 */
public final class ReviewHelper {

    @NotNull
    public static final ReviewFlow flow = new ReviewFlow();

    /** Companion holding the review flow methods used by the facade. */
    public static final class ReviewFlow {
        public ReviewFlow() {}

        @JvmStatic
        public final void requestReviewFlow(@Nullable Activity activity) {
            if (activity != null) {
                ReviewManager manager = ReviewManagerFactory.create(activity);

                Task<ReviewInfo> request = manager.requestReviewFlow();

                // The listener holds the manager and the Activity until the request task
                // completes.
                request.addOnCompleteListener(task -> handleReviewTask(manager, activity, task));
            }
        }

        @JvmStatic
        public final void requestReviewOnce(@Nullable Activity activity) {
            if (activity != null) {
                AppPreferences prefs = AppPreferences.INSTANCE;
                Context ctx = activity.getApplicationContext();
                // Preferences are initialised with the application context before the shown flag
                // is read.
                prefs.init(ctx);

                // The flag is set before the request starts. A failed request or a dismissed
                // prompt therefore still counts as shown, and this method never asks again.
                if (!AppPreferences.isInAppRatingShown()) {
                    prefs.setInAppRatingShown(true);
                    requestReviewFlow(activity);
                }
            }
        }

        /**
         * Handles the result of requesting review info from the Play Store.
         * On success the review flow is launched, logged, and a completion
         * callback is registered; on failure the failure is logged.
         */
        private static void handleReviewTask(@NotNull ReviewManager manager, @NotNull Activity activity,
                                             @NotNull Task<ReviewInfo> task) {
            if (task.isSuccessful()) {
                // The launch result does not tell whether the dialog actually appeared.
                // "inapp_rating_show" only means a launch was requested.
                Task<Void> ret = manager.launchReviewFlow(activity, task.getResult());
                AnalyticsHelper.logEvent("inapp_rating_show");
                ret.addOnCompleteListener(ReviewFlow::logReviewComplete);
            } else {
                AnalyticsHelper.logEvent("inapp_rating_failed");
            }
        }

        /**
         * Logs the completion of the launched review Task. We log isComplete,
         * isSuccessful and isCanceled.
         */
        private static void logReviewComplete(@NotNull Task<Void> ret) {
            Bundle params = new Bundle();
            // The flags are stored as the strings "true" and "false", not as booleans.
            params.putString("isComplete", String.valueOf(ret.isComplete()));
            params.putString("isSuccessful", String.valueOf(ret.isSuccessful()));
            params.putString("isCanceled", String.valueOf(ret.isCanceled()));
            AnalyticsHelper.logEventWithBundle("inapp_rating_complete", params);
        }
    }

    /**
     * Public API exposed as a top-level object. Call `ReviewHelper.requestReview(activity)`.
     */
    @JvmStatic
    public static void requestReview(Activity activity) {
        // This skips the once-only marker, so every call may start a new flow.
        flow.requestReviewFlow(activity);
    }

    /**
     * Shows review UI only if it was not shown before. The marker is stored
     * using AppPreferences to avoid re-showing the prompt.
     */
    @JvmStatic
    public static void maybeRequestReview(@Nullable Activity activity) {
        flow.requestReviewOnce(activity);
    }
}
