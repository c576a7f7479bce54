/*
 * Sets up the NewPipe extractor and runs stream lookups. initialize builds a downloader, loads the
 * cookie saved under recaptcha_cookies_key into it under the static cookieName, and passes it to
 * NewPipe.init with the preferred localization and content country. It then installs the shared
 * PrettyTime in FormatUtils and an extractor config. fetchStreams sends a request through
 * ApiRequestSender with a CaptchaHandler and wraps the caller's callback in a StreamListCallback.
 * The Companion accessors read and write the same static cookie name.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.stream.ApiRequestSender;
import app.stream.NewPipeDownloader;
import app.stream.StreamListCallback;

import app.captcha.CaptchaHandler;

import org.jetbrains.annotations.NotNull;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Downloader;

public final class NewPipeInitializer {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Read by applyCookies each time it runs, so changing this field renames the cookie set on
     * downloaders created afterwards.
     */
    @NotNull
    public static String cookieName = "recaptcha_cookies";

    public static final String getCookieName() {
        return cookieName;
    }

    public static final void setCookieName(String name) {
        cookieName = name;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Cookies and settings are applied before the downloader is returned, so NewPipe.init
         * receives it already configured.
         */
        public final Downloader createDownloader(Context context) {
            NewPipeDownloader downloader = NewPipeDownloader.init(null);
            Intrinsics.checkNotNullExpressionValue(downloader, "init(null)");
            applyCookies(context, downloader);
            return downloader;
        }

        public final void applyCookies(Context context, NewPipeDownloader downloader) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String key = context.getString(R.string.recaptcha_cookies_key);
            Intrinsics.checkNotNullExpressionValue(key, "context.getString(R.string.recaptcha_cookies_key)");
            // When nothing is saved, the four-character string "null" is passed as the cookie
            // value rather than a Java null. Settings are applied after the cookie.
            downloader.setCookie(getCookieName(), defaultSharedPreferences.getString(key, "null"));
            downloader.applySettings(context);
        }

        @NotNull
        public final String getCookieName() {
            return NewPipeInitializer.getCookieName();
        }

        public final void setCookieName(@NotNull String name) {
            Intrinsics.checkNotNullParameter(name, "<set-?>");
            NewPipeInitializer.setCookieName(name);
        }

        /**
         * NewPipe.init needs the configured downloader and both locale values. The shared
         * PrettyTime is set here, and any FormatUtils.formatTimeAgo call depends on it.
         */
        public final void initialize(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            NewPipe.init(createDownloader(context), FormatUtils.getLocalization(context), FormatUtils.getContentCountry(context));
            FormatUtils.setPrettyTime(FormatUtils.createPrettyTime(context));
            ExtractorConfig.install(ExtractorConfig.fromContext(context));
        }


        /**
         * The callback takes a String and a list of IModel. StreamListCallback holds both the url
         * and the callback for when the response arrives.
         */
        public final void fetchStreams(@NotNull Context context, @NotNull String url, @NotNull Function2<? super String, ? super ArrayList<IModel>, Unit> callback) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(callback, "callback");
            ApiRequestSender.send(context, new CaptchaHandler(), url, new StreamListCallback(url, callback));
        }
    }
}
