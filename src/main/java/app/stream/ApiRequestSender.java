package app.stream;

import android.content.Context;

import app.captcha.CaptchaHandler;

/**
 * Sends one page URL to the extractor; the callback gets its streams on the main thread.
 */
public final class ApiRequestSender {

    private ApiRequestSender() {
    }

    public static void send(Context context, CaptchaHandler handler, String url, CaptchaHandler.LoadCallback<DeviceResolver.ExtractResult> callback) {
        handler.load(() -> DeviceResolver.resolve(url), callback);
    }
}
