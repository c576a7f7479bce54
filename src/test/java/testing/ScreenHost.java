package testing;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.binding.MainActivityBinding;
import app.util2.AppPrefs;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.base.BaseActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Hosts the guide, settings, paywall and exit screens in the tests without MainActivity's start-up:
 * MainActivity's binding and containers, its preference set-up, and records of what the screens ask of it.
 */
public class ScreenHost extends BaseActivity<MainActivityBinding> {
    public String iapFrom;

    @NotNull
    @Override
    public MainActivityBinding inflateBinding() {
        return MainActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initServices() {
    }

    @Override
    public void setupApp() {
        AppPrefs.INSTANCE.initPrefs(getApplicationContext());
    }

    @Override
    public void openMainMenu(@Nullable Object from) {
    }

    @Override
    public void showIapScreen(@NotNull String showIAPFrom) {
        iapFrom = showIAPFrom;
    }

    @Override
    public void showBackHomeOffer() {
    }

    @Override
    public void popFullScreen() {
    }

    @Override
    public void refreshScreen(boolean showAd) {
    }

    /** Starts the host under the app theme (it is not in the manifest). */
    public static ScreenHost open() {
        return open(ScreenHost.class);
    }

    /** Starts an activity of the given class under the app theme. */
    public static <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    /** Adds a screen to the main container as the app does, and lets it settle. */
    public void show(Fragment screen, String tag) {
        addFragment(screen, R.id.main_container, false, true, tag);
        ShadowLooper.idleMainLooper();
    }

    /** The screen on top of the main container. */
    public Fragment top() {
        return getSupportFragmentManager().findFragmentById(R.id.main_container);
    }
}
