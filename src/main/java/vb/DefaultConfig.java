package vb;

import android.content.Context;

import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.AssetsWebsite;

/**
 * The web server's configuration: the receiver page of browser cast, from the assets folder "web".
 */
public class DefaultConfig implements WebConfig {
    public static final String WEBSITE_ROOT = "/web";

    @Override
    public void onConfig(Context context, Delegate delegate) {
        delegate.addWebsite(new AssetsWebsite(context, WEBSITE_ROOT));
    }
}
