// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout. Own code; only the type is named by the app.
package com.qmuiteam.qmui.widget.pullRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout in this stub, with no pull gesture, refresh indicator or refresh listener,
 * unlike QMUI's class.
 */
public class QMUIPullRefreshLayout extends FrameLayout {
    public QMUIPullRefreshLayout(Context context) {
        super(context);
    }

    public QMUIPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
