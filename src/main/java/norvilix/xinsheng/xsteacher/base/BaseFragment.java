/*
 * Base for the app's QMUI fragments. It sets the swipe-back start offset and, on each resume,
 * shows the upgrade notes dialog once when the stored preference asks for it.
 */
package norvilix.xinsheng.xsteacher.base;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.manager.QDPreferenceManager;
import norvilix.xinsheng.xsteacher.manager.QDUpgradeManager;

public abstract class BaseFragment extends QMUIFragment {

    @Override
    protected int backViewInitOffset() {
        // 100 dp is converted for the screen density; at density 3 this gives 300 px.
        return QMUIDisplayHelper.dp2px(getContext(), 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkAndShowUpgradeTip();
    }

    /**
     * 判断是否需要进行更新提示，在 {@link #onResume()} 时调用
     */
    private void checkAndShowUpgradeTip() {
        QDPreferenceManager preferenceManager = QDPreferenceManager.getInstance(getContext());
        if (preferenceManager.isNeedShowUpgradeTip()) {
          //出现版本更新
            preferenceManager.setNeedShowUpgradeTip(false);
            String dialogTitle = String.format(getString(R.string.app_upgrade_tip_title),
                    QMUIPackageHelper.getAppVersion(getContext()));
            CharSequence dialogMessage = QDUpgradeManager.getInstance(getContext()).getUpgradeWord(getActivity());
            new QMUIDialog.MessageDialogBuilder(getContext())
                    .setTitle(dialogTitle)
                    .setMessage(dialogMessage)
                    .create(R.style.ReleaseDialogTheme).show();
        }
    }
}
