/*
 * Shows a two-column grid of cast sources (video, image, audio, YouTube) plus web, cloud and
 * MiraFragment tiles, and sends each choice through permission checks before a media screen opens.
 * A grid click first checks remote-config gates; otherwise the clicked resource id leads to
 * openModel. openModel picks the permission for the Android version and either opens the screen or
 * starts a request. A denied request shows a settings dialog. The source field remembers the
 * pending screen across the settings round trip, and onSettingsResult checks the permission again
 * when that activity returns.
 */
package app.cast;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MainMenuAdapter;

import ui.nativead.NativeAdPlacer;

import app.browser.BaseFragment;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import app.binding.FragmentCastBinding;

import app.dialog.PermissionDialog;

import app.ads3.RemoteConfigKt;
import app.ads3.ViewUtilsKt;

import app.ads2.ActivityLauncher;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import media.MediaFragment;

import mira.MiraFragment;

import org.jetbrains.annotations.NotNull;

import app.permission.PermissionRequester;
import app.permission.PermissionResult;

import app.permission.PermissionRequest;

import app.ads.RemoteConfig;

import app.util2.MediaPermissions;

import app.youtube.YoutubeFragment;

public final class CastFragment extends BaseFragment<FragmentCastBinding> {

    /**
     * Created on first access through getAdapter. The click lambda receives the clicked position
     * as a boxed Number.
     */
    @NotNull
    public final Lazy adapterLazy;
    @NotNull
    public final ActivityResultLauncher<Intent> launcher;

    public CastFragment() {
        super(CastBindingInflater.INSTANCE);

        adapterLazy = LazyKt.lazy(() -> new MainMenuAdapter(MyApplication.Companion.getInstance(), getMediaTypes(CastFragment.this), o -> {
            int type = ((Number) o).intValue();
            RemoteConfig remoteConfig = RemoteConfig.instance;
            // While force-VIP is on and ads are not suppressed, every grid click goes to
            // openMainActivity and no media screen opens.
            if (RemoteConfigKt.isForceVip(remoteConfig) && !MyApplication.Companion.isAdSuppressed()) {
                openMainActivity("click_function_in_cast");
            } else {
                // The position indexes mediaTypes. For example, position 1 yields
                // R.string.main_image, which calls openModel with IMAGE. A position past the
                // list's end throws IndexOutOfBoundsException.
                switch ((Integer) getMediaTypes(this).get(type)) {
                    case R.string.main_video:
                        openModel(this, IModel.ModelType.VIDEO);
                        break;
                    case R.string.main_image:
                        openModel(this, IModel.ModelType.IMAGE);
                        break;
                    case R.string.main_audio:
                        openModel(this, IModel.ModelType.AUDIO);
                        break;
                    case R.string.main_youtube:
                        // YouTube has its own remote-config gate, separate from the force-VIP
                        // check above.
                        if (RemoteConfigKt.requireVipYtb(remoteConfig) && !MyApplication.Companion.isAdSuppressed()) {
                            openMainActivity("click_youtube_in_cast");
                        } else {
                            addFragmentInActivity(new YoutubeFragment(), R.id.main_container, true, null, false);
                        }
                        break;
                }
            }
            return Unit.INSTANCE;
        }));

        // AndroidX requires registerForActivityResult to run before the fragment is created, which
        // is why it is called in the constructor and not on a click.
        launcher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onSettingsResult(this, result));
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }

        @NotNull
        public final CastFragment newInstance() {
            return new CastFragment();
        }
    }

    /**
     * Tracks which screen should open after a permission flow. Only VIDEO, IMAGE and AUDIO lead to
     * a screen in openScreen; NONE means nothing is pending. getAll returns a new array in
     * declaration order.
     */
    public enum MediaSource2 {
        VIDEO, AUDIO, IMAGE, NONE, RECORD_AUDIO, SELECT_VIDEO, SELECT_IMAGE;

        public static final MediaSource2[] getAll() {
            return new MediaSource2[]{VIDEO, AUDIO, IMAGE, NONE, RECORD_AUDIO, SELECT_VIDEO, SELECT_IMAGE};
        }
    }

    @NotNull
    public static final CastFragment.Companion Companion = new CastFragment.Companion(null);
    @NotNull
    public MediaSource2 source = MediaSource2.NONE;
    @NotNull
    public final ArrayList<Integer> mediaTypes = CollectionsKt.arrayListOf(R.string.main_video, R.string.main_image, R.string.main_audio, R.string.main_youtube);


    /**
     * Uses the application context, so the check does not depend on this fragment still being
     * attached. If every permission is already held, the screen opens at once; otherwise a runtime
     * request starts.
     */
    public final void requestStoragePermission(Fragment fragment, MediaSource2 source, String... permissions) {
        boolean hasPermission = ActivityLauncher.hasPermissions(
                MyApplication.Companion.getInstance().getApplicationContext(),
                permissions
        );

        if (hasPermission) {
            openScreen(source);
        } else {
            requestPermissionsWithDialog(fragment, source, permissions);
        }
    }


    @NotNull
    public final MainMenuAdapter getAdapter() {
        return (MainMenuAdapter) this.adapterLazy.getValue();
    }

    /**
     * For NONE or any other unlisted source, no fragment is added, but showFullAd still runs.
     */
    public final void openScreen(MediaSource2 source) {
        switch (source) {
            case VIDEO:
                addFragmentInActivity(MediaFragment.Companion.newInstance(IModel.ModelType.VIDEO), R.id.main_container, true, null, false);
                break;
            case IMAGE:
                addFragmentInActivity(MediaFragment.Companion.newInstance(IModel.ModelType.IMAGE), R.id.main_container, true, null, false);
                break;
            case AUDIO:
                addFragmentInActivity(MediaFragment.Companion.newInstance(IModel.ModelType.AUDIO), R.id.main_container, true, null, false);
                break;
        }

        showFullAd(null, "");
    }

    /**
     * Returns false when the fragment has no context or the device lacks the Wi-Fi Direct feature.
     */
    public final boolean hasWifiDirect() {
        PackageManager packageManager = getContext() != null ? getContext().getPackageManager() : null;
        Boolean value = packageManager != null ? packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT) : null;
        return value != null ? value.booleanValue() : false;
    }

    public final void openModel(Fragment fragment, IModel.ModelType type) {
        // From Android 13 on, each media type has its own read permission. Before that, all three
        // share READ_EXTERNAL_STORAGE, and an unlisted type maps to NONE, so openScreen would add
        // no fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            switch (type) {
                case VIDEO:
                    // Video and image check MediaPermissions first, so access it reports opens the
                    // screen without a request.
                    if (MediaPermissions.INSTANCE.hasVideoAccess(getContext())) {
                        CastFragment.this.openScreen(MediaSource2.VIDEO);
                        break;
                    } else {
                        CastFragment.this.requestStoragePermission(fragment, MediaSource2.VIDEO, Manifest.permission.READ_MEDIA_VIDEO);
                        break;
                    }
                case IMAGE:
                    if (MediaPermissions.INSTANCE.hasImageAccess(getContext())) {
                        CastFragment.this.openScreen(MediaSource2.IMAGE);
                        break;
                    } else {
                        CastFragment.this.requestStoragePermission(fragment, MediaSource2.IMAGE, Manifest.permission.READ_MEDIA_IMAGES);
                        break;
                    }
                // Covers AUDIO. It skips the pre-check, but requestStoragePermission still opens
                // the screen directly when READ_MEDIA_AUDIO is already granted.
                default:
                    CastFragment.this.requestStoragePermission(fragment, MediaSource2.AUDIO, Manifest.permission.READ_MEDIA_AUDIO);
                    break;
            }
        } else {
            MediaSource2 source;
            switch (type) {
                case VIDEO:
                    source = MediaSource2.VIDEO;
                    break;
                case IMAGE:
                    source = MediaSource2.IMAGE;
                    break;
                case AUDIO:
                    source = MediaSource2.AUDIO;
                    break;
                default:
                    source = MediaSource2.NONE;
            }
            CastFragment.this.requestStoragePermission(fragment, source, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void initViews() {
        // The web and cloud tiles only show a coming-soon toast. The null check skips the toast if
        // a click arrives after the fragment has lost its context.
        ViewUtilsKt.setOnSafeClickListener(getBinding().llWeb, view -> {
            Context context = getContext();
            if (context != null) {
                ViewUtilsKt.showToast(context, R.string.coming_soon);
            }
            return Unit.INSTANCE;
        });

        ViewUtilsKt.setOnSafeClickListener(getBinding().llDropBox, view -> {
            Context context = getContext();
            if (context != null) {
                ViewUtilsKt.showToast(context, R.string.coming_soon);
            }
            return Unit.INSTANCE;
        });

        ViewUtilsKt.setOnSafeClickListener(getBinding().layoutMira.miraCast, view -> {
            CastFragment.this.addFragmentInActivity(new MiraFragment(), R.id.main_container, true, null, false);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void setupListeners() {
    }

    public final void requestPermissionsWithDialog(Fragment fragment, MediaSource2 source, String... permissions) {
        PermissionRequest request = new PermissionRequester(fragment).request(permissions);

        // The handler never reads the PermissionResult it receives. It decides from the permission
        // state at the moment it runs.
        final Function1<PermissionResult, Unit> handler;
        handler = result -> {

            // From Android 14 on, visual media may be granted only partially
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && source != MediaSource2.AUDIO) {
                // Access is judged through MediaPermissions, not the raw grant, so a limited
                // selection still opens the screen. requestMediaAccess is called before the screen
                // opens.
                if (source == MediaSource2.VIDEO && MediaPermissions.INSTANCE.hasVideoAccess(getContext())
                        || source == MediaSource2.IMAGE && MediaPermissions.INSTANCE.hasImageAccess(getContext())) {
                    MediaPermissions.INSTANCE.requestMediaAccess(CastFragment.this);
                    openSourceScreen(CastFragment.this, source);
                } else {
                    showSettingsDialogFor(CastFragment.this, source);
                }
            } else {
                // For audio, or below Android 14, all requested permissions are queried again; if
                // any is missing, the settings dialog appears instead.
                Context context = MyApplication.Companion.getInstance().getApplicationContext();
                if (ActivityLauncher.hasPermissions(context, permissions)) {
                    openSourceScreen(CastFragment.this, source);
                } else {
                    showSettingsDialogFor(CastFragment.this, source);
                }
            }
            return Unit.INSTANCE;
        };

        request.setCallback(result -> invokeCallback(handler, result));
    }

    /**
     * This and the other static helpers below take the fragment explicitly and only forward to
     * instance members or fields. The lambdas above call them.
     */
    public static final void showSettingsDialogFor(CastFragment this$0, MediaSource2 source) {
        this$0.showSettingsDialog(source);
    }

    /**
     * The positive action records the source, launches the settings intent through launcher, and
     * marks the app as in the background so onResume can switch it back. The other action clears
     * source to NONE, so a later settings result opens nothing.
     */
    public final void showSettingsDialog(MediaSource2 source) {
        PermissionDialog permissionDialog = PermissionDialog.Companion.create$default(
                PermissionDialog.Companion, source, intentSetting -> {
                    setSource(CastFragment.this, source);
                    launcher.launch((Intent) intentSetting);
                    MyApplication.getForegroundState().set(MyApplication.getSTATE_BACKGROUND());
                    return Unit.INSTANCE;
                },
                () -> {
                    setSource(CastFragment.this, MediaSource2.NONE);
                    return Unit.INSTANCE;
                },
                null,
                8, null
        );
        permissionDialog.show(getParentFragmentManager(), PermissionDialog.class.getSimpleName());
    }

    public static final void setSource(CastFragment this$0, MediaSource2 source) {
        this$0.source = source;
    }

    public static final ActivityResultLauncher<Intent> getLauncher(CastFragment this$0) {
        return this$0.launcher;
    }

    public static final ArrayList getMediaTypes(CastFragment this$0) {
        return this$0.mediaTypes;
    }

    public static final void openModelFor(CastFragment this$0, Fragment fragment, IModel.ModelType type) {
        this$0.openModel(fragment, type);
    }

    /**
     * The activity result code is ignored; only the permission state after returning from settings
     * counts. For example, with source IMAGE on Android 13 or later, READ_MEDIA_IMAGES is checked.
     * With NONE, granted stays false and no screen opens.
     */
    public static final void onSettingsResult(CastFragment this$0, ActivityResult result) {
        boolean granted = false;

        switch (this$0.source) {
            case VIDEO:
            case IMAGE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    granted = ActivityLauncher.hasPermissions(MyApplication.Companion.getInstance(), this$0.source == MediaSource2.IMAGE ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_MEDIA_VIDEO);
                } else {
                    granted = ActivityLauncher.hasPermissions(MyApplication.Companion.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
            case AUDIO:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    granted = ActivityLauncher.hasPermissions(MyApplication.Companion.getInstance(), Manifest.permission.READ_MEDIA_AUDIO);
                } else {
                    granted = ActivityLauncher.hasPermissions(MyApplication.Companion.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
        }

        if (granted) {
            openSourceScreen(this$0, this$0.source);
        }
    }

    public static final void invokeCallback(Function1 tmp0, Object p0) {
        tmp0.invoke(p0);
    }

    @Override
    public void setupData() {
        // The MiraFragment tile is hidden when Wi-Fi Direct is unavailable, including when there
        // is no context.
        if (!hasWifiDirect()) {
            ViewUtilsKt.hide(getBinding().layoutMira.miraCast);
        }

        RecyclerView rcv_cast = getBinding().rcvItem;
        rcv_cast.setAdapter(getAdapter());
        // Two columns, so the four mediaTypes entries fill two rows.
        rcv_cast.setLayoutManager(new GridLayoutManager(rcv_cast.getContext(), 2));

        // Loads a native ad into the shimmer placeholder, keyed by the native_cast string
        // resource.
        NativeAdPlacer.loadInflatedWithShimmer(getActivity(), R.layout.native_ads_scale_height, getBinding().nativeAds.shimmerLayout, getBinding().nativeAds.container, true, null, getString(R.string.native_cast));
    }

    public static final void openSourceScreen(CastFragment this$0, MediaSource2 source) {
        this$0.openScreen(source);
    }

    @Override
    public void onResume() {
        super.onResume();
        // compareAndSet switches the state only if it is still the background value set before
        // settings was launched, so a different state set elsewhere is not overwritten.
        MyApplication.getForegroundState().compareAndSet(MyApplication.getSTATE_BACKGROUND(), MyApplication.getSTATE_FOREGROUND());
    }
}
