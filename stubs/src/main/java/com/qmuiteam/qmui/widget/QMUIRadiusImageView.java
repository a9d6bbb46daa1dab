// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.QMUIRadiusImageView. Own code; only the type is named by the app.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class QMUIRadiusImageView extends ImageView {
    public QMUIRadiusImageView(Context context) {
        super(context);
    }

    public QMUIRadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
