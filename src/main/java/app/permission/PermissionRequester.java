package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.reactivex.rxjava3.core.Observable;

/**
 * Asks for runtime permissions on behalf of a fragment at any time, through a small headless child
 * fragment. Permissions already held are answered at once without asking.
 */
public final class PermissionRequester {
    public static final String TAG = "PermissionRequester";
    public static final int REQUEST_CODE = 4211;

    public final Fragment fragment;

    public PermissionRequester(Fragment fragment) {
        this.fragment = fragment;
    }

    public PermissionRequest request(String... permissions) {
        PermissionRequest request = new PermissionRequest();
        Context context = fragment.requireContext();
        PermissionResult held = new PermissionResult();
        boolean allHeld = true;
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            held.grants.put(permission, granted);
            allHeld &= granted;
        }
        if (allHeld) {
            request.complete(held);
        } else {
            RequestFragment requestFragment = new RequestFragment();
            requestFragment.request = request;
            requestFragment.permissions = permissions;
            fragment.getChildFragmentManager().beginTransaction().add(requestFragment, TAG).commitNowAllowingStateLoss();
        }
        return request;
    }

    /**
     * Emits, for each permission in order, whether it is held after asking.
     */
    public Observable<Boolean> requestEach(String... permissions) {
        return Observable.create(emitter -> request(permissions).setCallback(result -> {
            for (String permission : permissions) {
                emitter.onNext(result.isGranted(permission));
            }
            emitter.onComplete();
        }));
    }

    public static final class RequestFragment extends Fragment {
        PermissionRequest request;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system without its request: nothing waits for it.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || request == null) return;
            PermissionResult result = new PermissionResult();
            for (String permission : permissions) {
                result.grants.put(permission, ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.complete(result);
        }
    }
}
