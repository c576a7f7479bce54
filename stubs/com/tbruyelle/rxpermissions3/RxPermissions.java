// Replacement for RxPermissions (not served): asks Android for runtime permissions through a headless
// fragment and emits one Permission per name on RxJava 3.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Names already granted get a ready Permission. The rest share one headless child fragment, found
 * or added under TAG, which asks Android once and completes each waiting subject from the answer;
 * results are concatenated in the order asked. Unlike the library, which asks only when subscribed
 * to, this asks at the call itself.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final Fragment host;

    public RxPermissions(@NonNull Fragment fragment) {
        this.host = fragment;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(host.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits one Permission for each name: granted ones at once, the others when Android answers. */
    public Observable<Permission> requestEach(final String... permissions) {
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        RequestFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                results.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (fragment == null) {
                fragment = requestFragment();
            }
            PublishSubject<Permission> subject = PublishSubject.create();
            fragment.subjects.put(permission, subject);
            results.add(subject);
            toAsk.add(permission);
        }
        if (!toAsk.isEmpty()) {
            fragment.requestPermissions(toAsk.toArray(new String[0]), 42);
        }
        return Observable.concat(results);
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = host.getChildFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            if (names.length == 0) {
                // An interrupted request answers with no names: each waiting one gets what is held now.
                for (Map.Entry<String, PublishSubject<Permission>> waiting : subjects.entrySet()) {
                    boolean granted = ContextCompat.checkSelfPermission(requireContext(), waiting.getKey()) == PackageManager.PERMISSION_GRANTED;
                    waiting.getValue().onNext(new Permission(waiting.getKey(), granted, false));
                    waiting.getValue().onComplete();
                }
                subjects.clear();
                return;
            }
            for (int i = 0; i < names.length; i++) {
                PublishSubject<Permission> subject = subjects.remove(names[i]);
                if (subject == null) {
                    continue;
                }
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(names[i], granted, shouldShowRequestPermissionRationale(names[i])));
                subject.onComplete();
            }
        }
    }
}
