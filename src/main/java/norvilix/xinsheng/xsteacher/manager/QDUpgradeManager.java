/*
 * Lazily created singleton that builds the upgrade tip text from the app version read through
 * QMUIPackageHelper.
 */
package norvilix.xinsheng.xsteacher.manager;

import android.app.Activity;
import android.content.Context;

import com.qmuiteam.qmui.util.QMUIPackageHelper;

/**
 * Text of the "what's new" tip shown once after the app was upgraded.
 */
public class QDUpgradeManager {
    private static QDUpgradeManager sInstance;
    private final Context mContext;

    private QDUpgradeManager(Context context) {
        // Keeps the application context, so the long-lived singleton holds no Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized QDUpgradeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new QDUpgradeManager(context);
        }
        return sInstance;
    }

    public CharSequence getUpgradeWord(Activity activity) {
        return "应用已更新到 " + QMUIPackageHelper.getAppVersion(mContext) + " 版本，欢迎使用。";
    }
}
