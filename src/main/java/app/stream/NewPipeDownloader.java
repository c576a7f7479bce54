package app.stream;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.schabi.newpipe.extractor.downloader.Downloader;

/**
 * The extractor's HTTP downloader and the cookies set for its requests.
 */
public final class NewPipeDownloader extends Downloader {
    private static NewPipeDownloader instance;

    private final Map<String, String> cookies = new LinkedHashMap<>();

    /**
     * Creates the one downloader on the first call; later calls return it unchanged.
     */
    public static synchronized NewPipeDownloader init(OkHttpClient.Builder builder) {
        if (instance == null) {
            instance = new NewPipeDownloader();
        }
        return instance;
    }

    public synchronized void setCookie(String key, String value) {
        cookies.put(key, value);
    }

    /**
     * Drops the cookies that hold no value (an unset preference reads as "null").
     */
    public synchronized void applySettings(Context context) {
        cookies.values().removeIf(value -> value == null || value.isEmpty() || "null".equals(value));
    }
}
