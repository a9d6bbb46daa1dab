// Stand-in for PictureSelector 2.x (com.luck.picture.lib.permissions.RxPermissions): runtime permission
// request as an RxJava 2 Observable<Boolean> (true = all granted). Already granted answers at once;
// otherwise a headless fragment asks the user and answers from onRequestPermissionsResult.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final String FRAGMENT_TAG = "com.luck.picture.lib.permissions.RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                // An empty permission list passes this check and emits true here, whereas the
                // library's request throws IllegalArgumentException when given no permissions.
                if (allGranted(permissions)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                // A plain Activity gets false here without asking the user, whereas the library
                // attaches its fragment through the platform fragment manager and asks in any
                // Activity.
                if (!(activity instanceof FragmentActivity)) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                PermissionsFragment f = (PermissionsFragment) fm.findFragmentByTag(FRAGMENT_TAG);
                if (f == null) {
                    f = new PermissionsFragment();
                    fm.beginTransaction().add(f, FRAGMENT_TAG).commitNow();
                }
                f.ask(permissions, emitter);
            }
        });
    }

    private boolean allGranted(String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Headless fragment that receives the permission answer. */
    public static class PermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private ObservableEmitter<Boolean> pending;

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            pending = emitter;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            ObservableEmitter<Boolean> e = pending;
            pending = null;
            e.onNext(granted);
            e.onComplete();
        }
    }
}
