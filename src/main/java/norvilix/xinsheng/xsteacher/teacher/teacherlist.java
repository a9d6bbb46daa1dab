/*
 * Lists the teachers stored in the local teacher table and opens a teacherdetail fragment for the
 * row the user taps. onCreateView binds the views, sets up the top bar and then fills the list.
 * Each row's text goes into a map in mList, and its cover image URL goes into a separate list at
 * the same index. SpecialAdapter gets both lists. The only data passed to the detail screen is the
 * tapped row's name, under the "teachername" argument.
 */
package norvilix.xinsheng.xsteacher.teacher;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.SpecialAdapter;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.image.FileCache;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

public class teacherlist extends BaseFragment {
    public SimpleAdapter mAdapter = null;
    /**
     * Holds the row built most recently. Each cursor row gets a new HashMap, so earlier rows in
     * mList are not overwritten.
     */
    public Map<String, Object> mMap = null;
    /**
     * Rows behind the adapter. The list is cleared before each fill, so rebuilding the view does
     * not add duplicate rows.
     */
    public List<Map<String, Object>> mList = new ArrayList<>();
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.listView1)
    ListView mListView;
    private QDItemDescription mQDItemDescription;
    private FileCache fileCache;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.list, null);
        // Binding has to run before initTopBar and initGroupListView, because both use mTopBar and
        // mListView.
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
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
        mTopBar.setTitle("教师风采");
    }

    @SuppressWarnings("unchecked")
    private void initGroupListView() {
        // from and to are paired by index: the key at from[i] is shown in the view with id to[i].
        // For example, "title2" fills R.id.title2.
        String[] from = new String[]{"img", "title1", "title2", "title3", "title4", "title5", "time"};
        int[] to = new int[]{R.id.img, R.id.title1, R.id.title2, R.id.title3, R.id.title4, R.id.title5, R.id.time};

        mList.clear();
        // Cover URLs kept in step with mList, so position n in both lists refers to the same
        // teacher.
        List<String> ImageURL_List = new ArrayList<>();

        Cursor cursor;
        String SelectSQL = "select * from teacher ";
        cursor = DoDataBase.INSTANCE.excelSQL_select(SelectSQL);
        while (cursor.moveToNext()) {
            String user_name = cursor.getString(cursor.getColumnIndex("user_name"));
            String duty_name = cursor.getString(cursor.getColumnIndex("duty_name"));
            String sign_content = cursor.getString(cursor.getColumnIndex("sign_content"));
            String head_img = cursor.getString(cursor.getColumnIndex("head_img"));
            String head_img_cover = cursor.getString(cursor.getColumnIndex("head_img_cover"));
            mMap = new HashMap<>();
            // The image key gets an empty value, because the picture comes from ImageURL_List
            // instead.
            mMap.put("img", "");
            mMap.put("title2", user_name);
            mMap.put("title3", "      " + duty_name);
            mMap.put("title4", sign_content);
            mList.add(mMap);
            ImageURL_List.add(head_img_cover);
        }

        mAdapter = new SpecialAdapter(getActivity(), mList, R.layout.list_item, from, to, ImageURL_List, true);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is read back as the map stored in mList. Its title2 entry holds
                // the user_name read from the cursor.
                HashMap<String, String> data = (HashMap<String, String>) parent.getItemAtPosition(position);
                teacherdetail mOpenCameraFragment = new teacherdetail();

                Bundle mBundle = new Bundle();
                mBundle.putString("teachername", data.get("title2"));
                mOpenCameraFragment.setArguments(mBundle);

                startFragment(mOpenCameraFragment);
            }
        });

    }
}
