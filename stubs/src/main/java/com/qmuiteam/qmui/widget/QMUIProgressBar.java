// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.QMUIProgressBar. Own code; only the type is named by the app.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing, unlike QMUI's.
 */
public class QMUIProgressBar extends View {
    public QMUIProgressBar(Context context) {
        super(context);
    }

    public QMUIProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
