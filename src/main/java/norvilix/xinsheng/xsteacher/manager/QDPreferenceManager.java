package norvilix.xinsheng.xsteacher.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * App preferences. Holds the "show the upgrade tip" flag: it is set when the app starts with a
 * higher version code than the one it last ran with, and cleared once the tip has been shown.
 */
public class QDPreferenceManager {
    private static final String PREF_NAME = "qd_preference";
    private static final String KEY_VERSION_CODE = "app_version_code";
    private static final String KEY_NEED_UPGRADE_TIP = "need_show_upgrade_tip";

    private static QDPreferenceManager sInstance;
    private final SharedPreferences mPrefs;

    private QDPreferenceManager(Context context) {
        // The application context keeps this singleton from holding on to an activity.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int current = versionCode(context);
        // -1 means no version was stored yet, i.e. a first install. A first install gets no tip.
        int last = mPrefs.getInt(KEY_VERSION_CODE, -1);
        SharedPreferences.Editor e = mPrefs.edit();
        // Only a higher code raises the flag. An equal or lower code leaves an unshown flag from
        // an earlier upgrade as it was.
        if (last != -1 && current > last) {
            e.putBoolean(KEY_NEED_UPGRADE_TIP, true);
        }
        // Stored on every start, so each upgrade raises the tip once.
        e.putInt(KEY_VERSION_CODE, current).apply();
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unreadable version counts as 0.
            return 0;
        }
    }

    /**
     * The first caller's context builds it, so the version check runs once per process.
     */
    public static synchronized QDPreferenceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new QDPreferenceManager(context);
        }
        return sInstance;
    }

    public boolean isNeedShowUpgradeTip() {
        return mPrefs.getBoolean(KEY_NEED_UPGRADE_TIP, false);
    }

    public void setNeedShowUpgradeTip(boolean need) {
        mPrefs.edit().putBoolean(KEY_NEED_UPGRADE_TIP, need).apply();
    }
}
