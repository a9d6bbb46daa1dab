// Stand-in for QMUI 1.x com.qmuiteam.qmui.util.QMUIViewHelper. Own code, written from the app's callers.
package com.qmuiteam.qmui.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.Map;
import java.util.WeakHashMap;

public class QMUIViewHelper {

    /** Pending "hide at the end of slideOut" per view, cancelled by a later slideIn. */
    private static final Map<View, Runnable> sPendingHide = new WeakHashMap<>();

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** Makes the view VISIBLE, sliding in from the given direction. */
    public static TranslateAnimation slideIn(final View view, int duration, final Animation.AnimationListener listener,
                                             boolean setAnimation, QMUIDirection direction) {
        TranslateAnimation anim = translate(direction, true);
        anim.setDuration(duration);
        anim.setAnimationListener(listener);
        Runnable pending = sPendingHide.remove(view);
        if (pending != null) view.removeCallbacks(pending);
        view.setVisibility(View.VISIBLE);
        if (setAnimation) {
            view.clearAnimation();
            view.startAnimation(anim);
        }
        return anim;
    }

    /** Slides the view out towards the given direction; it is GONE once the slide has run. */
    public static TranslateAnimation slideOut(final View view, int duration, final Animation.AnimationListener listener,
                                              boolean setAnimation, QMUIDirection direction) {
        TranslateAnimation anim = translate(direction, false);
        anim.setDuration(duration);
        anim.setAnimationListener(listener);
        if (setAnimation) {
            view.clearAnimation();
            view.startAnimation(anim);
            Runnable hide = new Runnable() {
                @Override
                public void run() {
                    sPendingHide.remove(view);
                    view.clearAnimation();
                    view.setVisibility(View.GONE);
                }
            };
            Runnable old = sPendingHide.put(view, hide);
            if (old != null) view.removeCallbacks(old);
            view.postDelayed(hide, duration);
        } else {
            view.setVisibility(View.GONE);
        }
        return anim;
    }

    private static TranslateAnimation translate(QMUIDirection d, boolean in) {
        float fx = 0, tx = 0, fy = 0, ty = 0;
        switch (d) {
            case LEFT_TO_RIGHT: if (in) fx = -1; else tx = 1; break;
            case RIGHT_TO_LEFT: if (in) fx = 1; else tx = -1; break;
            case TOP_TO_BOTTOM: if (in) fy = -1; else ty = 1; break;
            case BOTTOM_TO_TOP: if (in) fy = 1; else ty = -1; break;
        }
        int rel = Animation.RELATIVE_TO_SELF;
        return new TranslateAnimation(rel, fx, rel, tx, rel, fy, rel, ty);
    }

    public static void setBackgroundKeepingPadding(View view, Drawable drawable) {
        int l = view.getPaddingLeft(), t = view.getPaddingTop(), r = view.getPaddingRight(), b = view.getPaddingBottom();
        view.setBackground(drawable);
        view.setPadding(l, t, r, b);
    }
}
