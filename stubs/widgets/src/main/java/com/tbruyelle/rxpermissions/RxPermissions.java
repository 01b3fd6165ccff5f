// Stands in for RxPermissions 0.9 (RxJava 1), com.tbruyelle.rxpermissions.RxPermissions: asks the
// Activity for the permissions not yet granted (through a headless fragment that receives the
// answer) and emits once whether all of them are granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    // Activity.checkSelfPermission is called with no API-level check, so this
                    // needs Android 6.0 or later. RxPermissions instead emits true at once on
                    // older versions, where permissions are granted at install.
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                FragmentManager manager = activity.getFragmentManager();
                RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new RequestFragment();
                    manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                    manager.executePendingTransactions();
                }
                fragment.subscribers.add(subscriber);
                fragment.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
            }
        });
    }

    public static class RequestFragment extends Fragment {
        final List<Subscriber<? super Boolean>> subscribers = new ArrayList<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            List<Subscriber<? super Boolean>> waiting = new ArrayList<>(subscribers);
            subscribers.clear();
            for (Subscriber<? super Boolean> subscriber : waiting) {
                subscriber.onNext(granted);
                subscriber.onCompleted();
            }
        }
    }
}
