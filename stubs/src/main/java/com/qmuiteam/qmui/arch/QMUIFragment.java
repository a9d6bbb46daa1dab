// Stand-in for QMUI 1.x (arch module) com.qmuiteam.qmui.arch.QMUIFragment. Own code, written from the app's callers.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment shown inside a {@link QMUIFragmentActivity}. Subclasses build their view in
 * {@link #onCreateView()}; the view is built once and kept, so a fragment that comes back from the
 * back stack shows the state it was left in.
 */
public abstract class QMUIFragment extends Fragment {

    private View mBaseView;

    protected abstract View onCreateView();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mBaseView == null) {
            mBaseView = onCreateView();
        } else if (mBaseView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBaseView.getParent()).removeView(mBaseView);
        }
        return mBaseView;
    }

    /** Start offset of the swipe-back view; this stand-in has no swipe-back, so only kept as a hook. */
    protected int backViewInitOffset() {
        return 0;
    }

    /** Shows {@code fragment} in the host activity's container and puts it on the back stack. */
    protected void startFragment(QMUIFragment fragment) {
        FragmentActivity activity = getActivity();
        if (activity instanceof QMUIFragmentActivity) {
            ((QMUIFragmentActivity) activity).startFragment(fragment);
        }
    }

    /** Leaves this screen: pops the back stack of the host (the host finishes on the last one). */
    protected void popBackStack() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QMUIFragmentActivity) {
            ((QMUIFragmentActivity) activity).popBackStack();
        } else if (activity != null) {
            activity.finish();
        }
    }

    /** Same as {@link #popBackStack()}, callable from page views that hold this fragment. */
    public void popBackStack2() {
        popBackStack();
    }
}
