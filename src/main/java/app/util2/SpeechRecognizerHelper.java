/*
 * Starts the platform speech recognizer from whichever host it was built with: a platform
 * Activity, an AppCompatActivity, a platform Fragment or an AndroidX Fragment. Each constructor
 * fills exactly one host field, and startListening and getContext probe the fields in that same
 * order. The recognizer's reply comes back to the host tagged with REQUEST_CODE_SPEECH, and
 * Companion.onActivityResult accepts it when the host passes it on.
 */
package app.util2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import androidx.appcompat.app.AppCompatActivity;

import com.alroren.tools.universal.tv.remote.control.R;

import app.ads3.ViewUtilsKt;

import java.util.Collection;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpeechRecognizerHelper {

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Request code sent with the recognizer intent and checked again in onActivityResult to
     * recognise the reply.
     */
    public static final int REQUEST_CODE_SPEECH = 9999;

    @Nullable
    public Activity activity;

    @Nullable
    public AppCompatActivity activity2;

    @Nullable
    public Fragment fragment;

    @Nullable
    public androidx.fragment.app.Fragment fragment2;
    /**
     * Sent as the complete-silence length in milliseconds, after which the recognizer may treat
     * the input as finished.
     */
    public final long timeoutMillis = 5000;

    public SpeechRecognizerHelper(@NotNull Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the platform activity if set, else the AppCompatActivity, else the context of
     * whichever fragment is set. A fragment that is not attached gives null, and null is also
     * returned when no host is set.
     */
    public final Context getContext() {
        Context context = this.activity;
        // When activity is set the condition is false and activity is kept. Otherwise activity2 is
        // tried, and the fragments are consulted only if it is null too.
        if (context == null ? (context = this.activity2) == null : context == null) {
            Fragment fragment = this.fragment;
            if (fragment != null) {
                context = fragment.getContext();
            } else {
                androidx.fragment.app.Fragment fragment2 = this.fragment2;
                if (fragment2 != null) {
                    context = fragment2.getContext();
                }
            }
        }
        return context;
    }

    public final void startListening() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // Requests free-form recognition rather than a web-search language model.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, this.timeoutMillis);
            Activity activity = this.activity;
            if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE_SPEECH);
            } else {
                AppCompatActivity appCompatActivity = this.activity2;
                if (appCompatActivity != null) {
                    appCompatActivity.startActivityForResult(intent, REQUEST_CODE_SPEECH);
                } else {
                    Fragment fragment = this.fragment;
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, REQUEST_CODE_SPEECH);
                    } else {
                        androidx.fragment.app.Fragment fragment2 = this.fragment2;
                        if (fragment2 != null) {
                            fragment2.startActivityForResult(intent, REQUEST_CODE_SPEECH);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A launch failure, such as no recognizer activity being installed, leads to a
            // not-supported toast when a context can be found.
            Context context = getContext();
            if (context != null) {
                ViewUtilsKt.showToast(context, R.string.not_support);
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
            // Only this helper's request code, with RESULT_OK and non-null data, is examined.
            if (requestCode == SpeechRecognizerHelper.REQUEST_CODE_SPEECH && resultCode == Activity.RESULT_OK && intent != null) {
                Collection<String> stringArrayListExtra = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (stringArrayListExtra != null) {
                    stringArrayListExtra.isEmpty();
                }
            }
        }
    }

    public SpeechRecognizerHelper(@NotNull Fragment fragment) {
        this.fragment = fragment;
    }

    public SpeechRecognizerHelper(@NotNull AppCompatActivity activity) {
        this.activity2 = activity;
    }

    public SpeechRecognizerHelper(@NotNull androidx.fragment.app.Fragment fragment) {
        this.fragment2 = fragment;
    }
}
