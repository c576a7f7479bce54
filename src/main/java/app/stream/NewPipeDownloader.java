package app.stream;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.schabi.newpipe.extractor.downloader.Downloader;

/**
 * The extractor's HTTP downloader: one OkHttp client and the cookies sent with its requests.
 */
public final class NewPipeDownloader extends Downloader {
    private static NewPipeDownloader instance;

    public final OkHttpClient client;
    private final Map<String, String> cookies = new LinkedHashMap<>();

    private NewPipeDownloader(OkHttpClient.Builder builder) {
        this.client = (builder != null ? builder : new OkHttpClient.Builder()).build();
    }

    /**
     * Creates the one downloader on the first call; later calls return it unchanged.
     */
    public static synchronized NewPipeDownloader init(OkHttpClient.Builder builder) {
        if (instance == null) {
            instance = new NewPipeDownloader(builder);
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

    /**
     * The Cookie header value, e.g. "a=1; b=2".
     */
    public synchronized String getCookies() {
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            if (header.length() > 0) header.append("; ");
            header.append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        return header.toString();
    }
}
