/*
 * Shows an about screen that binds its views with ButterKnife, adds a back button and a title to
 * the top bar, and writes the installed package's version name into a text view. For example, a
 * versionName of 1.2 makes the label end in "V1.2".
 */
package norvilix.xinsheng.xsteacher.teacher;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.image.pictureAdapter;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

public class About extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.textView13)
    TextView textView13;
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    public pictureAdapter mAdapter = null;
    private QDItemDescription mQDItemDescription;


    @Override
    protected View onCreateView() {
        // The layout is inflated with no parent, and binding must come right after it so that
        // mTopBar and textView13 are set before initTopBar and the version label use them.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.about, null);
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        initTopBar();

        // Looks up this app's own package with flags 0, so only the basic PackageInfo fields such
        // as versionName are needed.
        PackageManager manager = MyApplication.getContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(MyApplication.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        textView13.setText("版本 V" + version);

        return root;
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button pops this fragment off the back stack and returns to the screen
                // that started it.
                popBackStack();
            }
        });
        mTopBar.setTitle("关于青禾软件");

    }
}
