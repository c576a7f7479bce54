package app.permission;

import androidx.fragment.app.Fragment;

import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observable;

/**
 * Asks for runtime permissions on behalf of a fragment at any time, through RxPermissions.
 * Permissions already held are answered at once without asking.
 */
public final class PermissionRequester {
    public final Fragment fragment;

    public PermissionRequester(Fragment fragment) {
        this.fragment = fragment;
    }

    public PermissionRequest request(String... permissions) {
        PermissionRequest request = new PermissionRequest();
        PermissionResult result = new PermissionResult();
        new RxPermissions(fragment).requestEach(permissions)
                .subscribe(permission -> result.grants.put(permission.name, permission.granted), error -> { }, () -> request.complete(result));
        return request;
    }

    /**
     * Emits, for each permission in order, whether it is held after asking.
     */
    public Observable<Boolean> requestEach(String... permissions) {
        return Observable.defer(() -> new RxPermissions(fragment).requestEach(permissions).map(permission -> permission.granted));
    }
}
