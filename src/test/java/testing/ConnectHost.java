package testing;

import androidx.fragment.app.Fragment;

import app.binding.MainActivityBinding;
import app.loading.LoadingConnectFragment;
import app.util2.AppPrefs;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.base.BaseActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hosts the connect screen in the tests while MainActivity is not in the build: MainActivity's
 * binding and containers, its preference set-up, and records of what the screens ask of it.
 */
public class ConnectHost extends BaseActivity<MainActivityBinding> {
    public boolean refreshed;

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
    }

    @Override
    public void showBackHomeOffer() {
    }

    @Override
    public void popFullScreen() {
        Fragment overlay = getSupportFragmentManager().findFragmentById(R.id.full_screen);
        if (overlay instanceof LoadingConnectFragment) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void refreshScreen(boolean showAd) {
        refreshed = true;
        popFullScreen();
    }
}
