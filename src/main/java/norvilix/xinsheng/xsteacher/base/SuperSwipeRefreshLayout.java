/*
 * A SwipeRefreshLayout that stops intercepting a gesture once the gesture turns clearly
 * horizontal, so child views receive it. Vertical drags still reach the parent's refresh handling.
 * The start point and the horizontal flag are kept across the events of one gesture and reset on
 * down, up and cancel.
 */
package norvilix.xinsheng.xsteacher.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SuperSwipeRefreshLayout extends SwipeRefreshLayout{
    private final int mTouchSlop;
    private float startX;
    private float startY;
    /**
     * True once the current gesture has been judged horizontal. It stays true until the next down,
     * up or cancel.
     */
    private boolean mIsVpDragger;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsVpDragger = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // After a gesture is judged horizontal, none of its later move events are
                // intercepted, even if the finger turns vertical.
                if (mIsVpDragger) {
                    return false;
                }

                final float endY = ev.getY();
                final float endX = ev.getX();
                final float distanceX = Math.abs(endX - startX);
                final float distanceY = Math.abs(endY - startY);
                // A gesture is horizontal only when the X distance exceeds the touch slop and also
                // exceeds the Y distance. With a slop of 8, dx=20, dy=5 counts as horizontal,
                // while dx=20, dy=30 falls through to the parent.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
