/*
 * Lets the user choose who may see a post or album: either "全部" or "部分可见", where "部分可见" adds a
 * multi-select list of departments. Each choice is written into state shared through
 * MyApplication: the department maps mMap_chooseclass and mMap2_chooseclass (name to
 * department_id) and the ChooseAllClass string. Other screens read that state later. The "完成"
 * button broadcasts refresh actions so that those screens rebuild from the shared state. A close
 * broadcast finishes the activity.
 */
package norvilix.xinsheng.xsteacher.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import norvilix.xinsheng.xsteacher.view.adapter.DefaultMultipleAdapter;
import norvilix.xinsheng.xsteacher.view.adapter.DefaultSingleAdapter;
import norvilix.xinsheng.xsteacher.view.adapter.MultiSettingSelectAdapter;
import norvilix.xinsheng.xsteacher.view.adapter.SettingSingleSelectAdapter;

public class ChooseClass extends Activity {
    private QMUITopBar mTopBar;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerView2;
    private QDItemDescription mQDItemDescription;
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    //注册广播
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        // Finishes the activity when the close action arrives. The filter registered in onCreate
        // lists only that action.
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("norvilix.xinsheng.xsteacher.ChooseClass.close")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooseclass);
        /* -----------------返回栏的申明----------------- */
        mTopBar = findViewById(R.id.topbar);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView2 = findViewById(R.id.recycler_view2);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norvilix.xinsheng.xsteacher.ChooseClass.close");
        // This registration is paired with the unregisterReceiver call in onDestroy.
        registerReceiver(receiver, intentFilter);

        initTopBar();
        initGridView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the whole task to the background instead of finishing. The activity stays
                // alive until the close broadcast arrives or the system destroys it.
                moveTaskToBack(true);
            }
        });

        mTopBar.addRightTextButton("完成", R.mipmap.icon_topbar_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tells listeners to rebuild from the shared selection maps. NewAlbum listens for
                // the second action and reruns ReflashUI.
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ReflashFriendquanAdd");//刷新学圈发表通知
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ReflashNewAlbum");//刷新新建相册通知
                moveTaskToBack(true);
            }
        });
        mTopBar.setTitle("谁可以看");
    }

    private void initGridView() {
        // Both maps are cleared every time the screen is built, so a selection made earlier does
        // not carry over.
        MyApplication.mMap_chooseclass.clear();//清空全班level级的选项
        MyApplication.mMap2_chooseclass.clear();//清空班级level级的选项

        /*-----------------全部可见/部分可见--------------------*/
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final DefaultSingleAdapter adapter = new DefaultSingleAdapter(this);
        ArrayList<String> datas_GroupName = new ArrayList<>();
        datas_GroupName.add("全部");
        datas_GroupName.add("部分可见");
        adapter.addItems(datas_GroupName);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Runs when an entry in the top list is picked. The branch is chosen by the entry's title,
        // and the boolean flag is not used here.
        adapter.setOnActionModeCallBack(new SettingSingleSelectAdapter.OnActionModeCallBack() {
            @Override
            public void showActionMode(int position, boolean isActionModeShow) {
                if (adapter.getItemTitle(position).equals("部分可见")) {
                    MyApplication.mMap_chooseclass.clear();//清空全班level级的选项
                    MyApplication.mMap2_chooseclass.clear();//清空班级level级的选项
                    // An empty ChooseAllClass makes readers build the id list only from
                    // mMap2_chooseclass. If nothing is ticked afterwards, NewAlbum's ReflashUI
                    // falls back to all departments.
                    MyApplication.ChooseAllClass = "";
                    mRecyclerView2.setVisibility(View.VISIBLE);
                    Cursor cursor;
                    String SelectSQL = "select * from department ";
                    cursor = DoDataBase.INSTANCE.excelSQL_select(SelectSQL);
                    // The second list is rebuilt from the department table each time "部分可见" is
                    // picked. Only department names are shown, and ids are looked up again when a
                    // name is ticked.
                    mRecyclerView2.setLayoutManager(new LinearLayoutManager(ChooseClass.this));
                    final DefaultMultipleAdapter mDefaultMultipleAdapter = new DefaultMultipleAdapter(ChooseClass.this);
                    ArrayList<String> datas_GroupName1 = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        String department_id = cursor.getString(cursor.getColumnIndex("department_id"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        datas_GroupName1.add(name);
                    }
                    mDefaultMultipleAdapter.addItems(datas_GroupName1);
                    mRecyclerView2.setAdapter(mDefaultMultipleAdapter);
                    mRecyclerView2.setItemAnimator(new DefaultItemAnimator());
                    mRecyclerView2.addItemDecoration(new DividerItemDecoration(ChooseClass.this, DividerItemDecoration.VERTICAL));
                    mDefaultMultipleAdapter.setOnActionModeCallBack(new MultiSettingSelectAdapter.OnActionModeCallBack() {

                        @Override
                        public void showActionMode(int position, boolean isActionModeShow) {
                            // true adds the tapped department to mMap2_chooseclass and false
                            // removes it. The map therefore holds exactly the names that are
                            // currently ticked.
                            if (isActionModeShow) {
                                //查询数据库并更新
                                Cursor cursor_2;
                                // single quotes in the name are doubled so they stay inside the SQL literal
                                String SelectSQL = "select * from department where name='"
                                        + String.valueOf(mDefaultMultipleAdapter.getItemTitle(position)).replace("'", "''") + "'";
                                cursor_2 = DoDataBase.INSTANCE.excelSQL_select(SelectSQL);
                                // If several departments share the name, each matching row
                                // overwrites the previous one, so only the last department_id is
                                // kept under that name.
                                while (cursor_2.moveToNext()) {
                                    String department_id = cursor_2.getString(cursor_2.getColumnIndex("department_id"));
                                    String name = cursor_2.getString(cursor_2.getColumnIndex("name"));
                                    MyApplication.mMap2_chooseclass.put(name, department_id);
                                }


                            } else {
                                // Keys are department names, so removing by the item's title
                                // undoes the put made when it was ticked.
                                MyApplication.mMap2_chooseclass.remove(mDefaultMultipleAdapter.getItemTitle(position));

                            }
                        }
                    });
                } else {
                    MyApplication.mMap_chooseclass.clear();//清空全班level级的选项
                    MyApplication.mMap2_chooseclass.clear();//清空班级level级的选项
                    // Clears the department rows and hides the list, so only the top-level choice
                    // remains.
                    mRecyclerView2.removeAllViews();
                    mRecyclerView2.setVisibility(View.GONE);
                    if (adapter.getItemTitle(position).equals("本班可见")) {
                        MyApplication.mMap_chooseclass.put("本班可见", MyApplication.getClassid());
                        MyApplication.ChooseAllClass = "本班可见";
                    } else if (adapter.getItemTitle(position).equals("全部")) {
                        MyApplication.ChooseAllClass = "全部";
                        Cursor cursor;
                        String SelectSQL = "select * from department ";
                        cursor = DoDataBase.INSTANCE.excelSQL_select(SelectSQL);
                        while (cursor.moveToNext()) {
                            String department_id = cursor.getString(cursor.getColumnIndex("department_id"));
                            String name = cursor.getString(cursor.getColumnIndex("name"));
                            // Every department goes into mMap_chooseclass. NewAlbum still rebuilds
                            // its id list from the department table when ChooseAllClass is "全部".
                            MyApplication.mMap_chooseclass.put(name, department_id);
                        }
                    }


                }
            }
        });
    }
}
