/*
 * Shows a settings-style screen with two grouped lists of one item each: the first opens the About
 * fragment and the second checks for a newer build. Both items share one click listener, which
 * picks the action by comparing the tapped item's text with the first item's label. Any other
 * text, including a changed first label, falls through to the update check. An optional "name"
 * argument is stored in Fname and printed.
 */
package norvilix.xinsheng.xsteacher.teacher;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

public class Update extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.setting_groupListView)
    QMUIGroupListView setting_groupListView;
    @BindView(R.id.setting_groupListView1)
    QMUIGroupListView setting_groupListView1;
    private QDItemDescription mQDItemDescription;
    /**
     * Stays an empty string when the fragment is created without arguments.
     */
    private String Fname="";
    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.update, null);
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        // getArguments is null when no Bundle was set, so Fname keeps its default in that case.
        if (getArguments() != null) {
            Fname = getArguments().getString("name");
            System.out.println("mParam1:" + Fname);
        }

        initTopBar();
        initGroupListView();
        return root;
    }


    private void initGroupListView() {
        View.OnClickListener listener = new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                if (v instanceof QMUICommonListItemView) {
                    CharSequence position = ((QMUICommonListItemView) v).getText();
                    CharSequence text = ((QMUICommonListItemView) v).getText();
                    // The match is exact on the label text, so this string must stay identical to
                    // the one passed to createItemView below.
                    if (text.toString().equals("青禾介绍")) {
                        About fragment = new About();
                        startFragment(fragment);
                    } else {
                        PackageManager manager = MyApplication.getContext().getPackageManager();
                        PackageInfo info = null;
                        try {
                            info = manager.getPackageInfo(MyApplication.getContext().getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        String version = info.versionName;
                        // The integer versionCode is sent to updateApk as a string together with
                        // publicUse.platform and true; a versionCode of 12, for example, is sent
                        // as "12".
                        int banben = info.versionCode;
                        // A toast with the version name appended appears only when updateApk
                        // returns true; a false result shows nothing here.
                        Boolean ret_check = GetUrlData2DB.INSTANCE.updateApk(publicUse.platform, String.valueOf(banben), true);
                        if (ret_check)
                            Toast.makeText(MyApplication.getContext(), "已是最新版本" + version, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        };
        // The arguments give no icon, the label, empty detail text, a horizontal layout and a
        // chevron accessory.
        QMUICommonListItemView itemWithNext = setting_groupListView.createItemView(null, "青禾介绍", "", QMUICommonListItemView.HORIZONTAL,
                QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        itemWithNext.setDetailText("");
        itemWithNext.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // Removing existing views first keeps a repeated initGroupListView call from stacking
        // duplicate sections in the same list.
        setting_groupListView.removeAllViews();
        QMUIGroupListView.newSection(getContext())
                .setTitle("")
                .setDescription("")
                .addItemView(itemWithNext, listener)
                .addTo(setting_groupListView);

        // The second list is built the same way with its own label, and the shared listener routes
        // it by that text.
        QMUICommonListItemView itemWithNext_setting = setting_groupListView1.createItemView(null, "检查更新", "", QMUICommonListItemView.HORIZONTAL,
                QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        itemWithNext_setting.setDetailText("");
        itemWithNext_setting.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        setting_groupListView1.removeAllViews();
        QMUIGroupListView.newSection(getContext())
                .setTitle("")
                .setDescription("")
                .addItemView(itemWithNext_setting, listener)
                .addTo(setting_groupListView1);
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        // The overflow button gets the id topbar_right_change_button, and its click listener does
        // nothing.
        mTopBar.addRightImageButton(R.mipmap.icon_topbar_overflow, R.id.topbar_right_change_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The title is the same text that the About screen uses.
        mTopBar.setTitle("关于青禾软件");

    }


}
