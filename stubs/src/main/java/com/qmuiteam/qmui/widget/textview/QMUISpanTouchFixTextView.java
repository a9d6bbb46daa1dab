// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView. Own code; only the type is named by the app.
package com.qmuiteam.qmui.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A plain TextView in this stub; QMUI's class also adjusts how touches on clickable spans are
 * handled.
 */
public class QMUISpanTouchFixTextView extends TextView {
    public QMUISpanTouchFixTextView(Context context) {
        super(context);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
