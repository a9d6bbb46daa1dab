// Stand-in for QMUI 1.x com.qmuiteam.qmui.util.QMUIResHelper. Own code, written from the app's callers.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

public class QMUIResHelper {

    /**
     * Colour of a theme attribute. When the theme gives the attribute no value, the colour
     * resource with the attribute's own name is used (the stand-in's qmui.xml defines one per
     * qmui_* colour attribute); failing that, gray.
     */
    public static int getAttrColor(Context context, int attr) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, tv, true)) {
            if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return tv.data;
            }
            if (tv.resourceId != 0) {
                return ContextCompat.getColor(context, tv.resourceId);
            }
        }
        // Stub-only fallback; QMUI returns the attribute's raw data.
        int res = fallback(context, attr, "color");
        return res != 0 ? ContextCompat.getColor(context, res) : Color.GRAY;
    }

    /** Drawable of a theme attribute, with the same by-name fallback as {@link #getAttrColor}. */
    public static Drawable getAttrDrawable(Context context, int attr) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, tv, true) && tv.resourceId != 0) {
            return ContextCompat.getDrawable(context, tv.resourceId);
        }
        int res = fallback(context, attr, "drawable");
        return res != 0 ? ContextCompat.getDrawable(context, res) : null;
    }

    private static int fallback(Context context, int attr, String type) {
        try {
            String name = context.getResources().getResourceEntryName(attr);
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }
}
