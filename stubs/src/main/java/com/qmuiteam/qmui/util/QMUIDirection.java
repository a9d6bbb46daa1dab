// Stand-in for QMUI 1.x com.qmuiteam.qmui.util.QMUIDirection. Own code, written from the app's callers.
package com.qmuiteam.qmui.util;

/** Direction of a slide animation (see {@link QMUIViewHelper#slideIn}). */
public enum QMUIDirection {
    LEFT_TO_RIGHT, TOP_TO_BOTTOM, RIGHT_TO_LEFT, BOTTOM_TO_TOP
}
