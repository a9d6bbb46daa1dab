// Stand-in for QMUI 1.x com.qmuiteam.qmui.util.QMUIDisplayHelper. Own code, written from the app's callers.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.content.res.Resources;

public class QMUIDisplayHelper {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
