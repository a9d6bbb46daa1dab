// Stand-in for QMUI 1.x com.qmuiteam.qmui.util.QMUIPackageHelper. Own code, written from the app's callers.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class QMUIPackageHelper {

    /** versionName of the app, or "" when it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
