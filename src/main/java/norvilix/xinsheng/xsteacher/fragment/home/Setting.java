/*
 * Builds two grouped lists of rows and routes every tap through one listener that tells rows apart
 * by their title text, so a row's title and the string it is compared with must change together.
 * The first group opens screens. The second goes through confirm, where a flag chooses between
 * signing out and deleting the account, and a true result from either call leads to toLogin.
 * handler brings the family fetch back to the main thread before Myfamily is opened.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import norvilix.xinsheng.xsteacher.LoginActivity1;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.teacher.Update;

/**
 * 设置, the last row of the "我的" page: the family (fetched from /api/v1/user/family, then Myfamily),
 * about the app and its update check (Update), sign out (/api/v1/signOut) and delete the account
 * (/cms/index/delFromSystem). Both of the last two clear the stored tokens (GetUrlData2DB does that
 * on success) and return to the login screen, which the next start shows too.
 */
public class Setting extends BaseFragment {
    private QMUITopBar mTopBar;
    private QMUIGroupListView setting_groupListView;
    private QMUIGroupListView setting_groupListView1;
    /**
     * Posts work from the fetch thread back to the main thread, where fragments are started.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.setting, null);
        mTopBar = root.findViewById(R.id.topbar);
        setting_groupListView = root.findViewById(R.id.setting_groupListView);
        setting_groupListView1 = root.findViewById(R.id.setting_groupListView1);
        initTopBar();
        initGroupListView();
        return root;
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("设置");
    }

    private void initGroupListView() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only list item views carry a title; any other view is ignored.
                if (v instanceof QMUICommonListItemView) {
                    String text = ((QMUICommonListItemView) v).getText().toString();
                    if (text.equals("我的家人")) {
                        openFamily();
                    } else if (text.equals("关于青禾软件")) {
                        startFragment(new Update());
                    } else if (text.equals("退出登录")) {
                        confirm("退出登录", "确定退出当前账号？", false);
                    } else if (text.equals("注销账号")) {
                        confirm("注销账号", "注销后该账号的资料将被删除，且无法再登录。确定注销？", true);
                    }
                }
            }
        };

        // Both lists are emptied before their section is added, so running this again leaves one
        // copy of each row.
        setting_groupListView.removeAllViews();
        QMUIGroupListView.newSection(getContext())
                .setTitle("")
                .setDescription("")
                .addItemView(item(setting_groupListView, "我的家人", true), listener)
                .addItemView(item(setting_groupListView, "关于青禾软件", true), listener)
                .addTo(setting_groupListView);

        setting_groupListView1.removeAllViews();
        QMUIGroupListView.newSection(getContext())
                .setTitle("")
                .setDescription("")
                .addItemView(item(setting_groupListView1, "退出登录", false), listener)
                .addItemView(item(setting_groupListView1, "注销账号", false), listener)
                .addTo(setting_groupListView1);
    }

    /**
     * Makes a one-line row with the given title and either a chevron or no accessory; the detail
     * text is emptied so only the title shows.
     */
    private QMUICommonListItemView item(QMUIGroupListView list, String title, boolean chevron) {
        int accessory = chevron ? QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON : QMUICommonListItemView.ACCESSORY_TYPE_NONE;
        QMUICommonListItemView item = list.createItemView(null, title, "", QMUICommonListItemView.HORIZONTAL, accessory);
        item.setDetailText("");
        item.setAccessoryType(accessory);
        return item;
    }

    /** The family list is fetched into the myFamily table (in the background), then Myfamily shows it. */
    private void openFamily() {
        // Read on the main thread and passed into the worker as a final local.
        final String token = publicUse.GetSystemParam("token");
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void run() {
                GetUrlData2DB.GetMyFamily(token);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The teacher may have left this screen while the fetch ran; then the
                        // fragment is no longer added and Myfamily is not opened.
                        if (isAdded()) {
                            startFragment(new Myfamily());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * delete chooses the action: true deletes the account, false signs out. Cancel only closes the
     * dialog.
     */
    private void confirm(String title, String message, final boolean delete) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // On failure GetUrlData2DB shows the server's message and keeps the tokens.
                        boolean done = delete ? GetUrlData2DB.delFromSystem() : GetUrlData2DB.signOut();
                        if (done) {
                            toLogin();
                        }
                    }
                })
                .create(R.style.QMUI_Dialog)
                .show();
    }

    /** The login screen in a new task; the main window closes. */
    private void toLogin() {
        // getActivity is null once the fragment is detached; then nothing is started.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity1.class);
        // NEW_TASK together with CLEAR_TASK empties the current task before the login screen
        // starts, so Back from it cannot return to the signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
