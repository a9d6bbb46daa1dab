// Stand-in for QMUI 1.x (arch module) com.qmuiteam.qmui.arch.QMUIFragmentActivity. Own code, written from the app's callers.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

/**
 * Activity that shows {@link QMUIFragment}s one at a time in a container with id
 * {@link #getContextViewId()}. Every started fragment goes on the back stack; Back (or
 * {@link #popBackStack()}) returns to the previous one and finishes the activity on the last.
 */
public abstract class QMUIFragmentActivity extends AppCompatActivity {

    protected abstract int getContextViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(getContextViewId());
        setContentView(container);
    }

    /** The fragment now shown in the container, or null. */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getContextViewId());
    }

    public void startFragment(QMUIFragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        // No enter or exit animation is set, unlike QMUI, which takes them from the fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(getContextViewId(), fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public void popBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() <= 1) {
            finish();
        } else {
            fm.popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        popBackStack();
    }
}
