/*
 * Form for creating an album: a name field, a create button and a text view that shows, and opens,
 * the visibility choice. Tapping the text view starts ChooseClass. When its "完成" broadcast
 * arrives, the receiver posts to the handler, and ReflashUI rebuilds Classid and the shown text
 * from MyApplication's selection maps. The create button sends the name and Classid to
 * GetUrlData2DB.AddPicture. On success it refreshes albums when a token exists and closes the
 * fragment.
 */
package norvilix.xinsheng.xsteacher.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

public class NewAlbum extends BaseFragment {
    @BindView(R.id.signin_button)
    Button signin_button;
    @BindView(R.id.invitation_edit1)
    EditText invitation_edit1;
    @BindView(R.id.textView)
    TextView textView;
    private QDItemDescription mQDItemDescription;
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    /**
     * Comma-separated department ids for the new album. Only ReflashUI sets it, so it stays ""
     * until a ChooseClass selection has been broadcast.
     */
    private String Classid = "";

    /**
     * Joins the keys of both selection maps into the shown title and their values into Classid,
     * mMap_chooseclass first. For example, mMap2_chooseclass {A→3, B→7} gives the title "A,B" and
     * Classid "3,7", in the maps' key order.
     */
    private void ReflashUI() {
        String group_title = "";
        Classid = "";
//遍历所有选择了的班级
        for (String key : MyApplication.mMap_chooseclass.keySet()) {
            System.out.println("key= " + key + " and value= " + MyApplication.mMap_chooseclass.get(key));
            if (group_title.equals("")) {
                group_title = key;
                Classid = MyApplication.mMap_chooseclass.get(key);
            } else {
                group_title = group_title + "," + key;
                Classid = Classid + "," + MyApplication.mMap_chooseclass.get(key);
            }
        }
        for (String key : MyApplication.mMap2_chooseclass.keySet()) {
            System.out.println("key2= " + key + " and value2= " + MyApplication.mMap2_chooseclass.get(key));
            if (group_title.equals("")) {
                group_title = key;
                Classid = MyApplication.mMap2_chooseclass.get(key);
            } else {
                group_title = group_title + "," + key;
                Classid = Classid + "," + MyApplication.mMap2_chooseclass.get(key);
            }
        }
        String ChooseAllClass = MyApplication.ChooseAllClass;
        // Guards against a null id stored under the first key, so the equals checks below do not
        // fail.
        if (Classid == null) {
            Classid = "";
        }
        // Either an explicit "全部" or an empty selection means all departments.
        if (ChooseAllClass.equals("全部") || Classid.equals("")) {
            group_title = "全部";
            // the id list is rebuilt from every department
            Classid = "";
            Cursor cursor;
            String SelectSQL = "select * from department";
            cursor = DoDataBase.INSTANCE.excelSQL_select(SelectSQL);
            int i = 0;
            while (cursor.moveToNext()) {
                String department_id = cursor.getString(cursor.getColumnIndex("department_id"));
                i++;
                // The counter suppresses the trailing comma. With three rows holding ids 1, 2 and
                // 5, i runs from 1 to 3 and gives "1,", then "1,2,", then "1,2,5".
                if (i < cursor.getCount()) {
                    Classid = Classid + department_id + ",";
                } else {
                    Classid = Classid + department_id;
                }

            }

        }
        textView.setText(group_title + ">");
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A new Message has arg1 equal to 0, so messages posted by the receiver below reach
            // case 0.
            switch (msg.arg1) {
                case 0:
                    ReflashUI();
                    break;
            }


        }
    };
    //注册广播
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive hands the work to the handler, so ReflashUI runs as a separate message on
            // the handler's thread.
            if (intent.getAction().equals("norvilix.xinsheng.xsteacher.ReflashNewAlbum")) {
                Message msg = new Message(); //消息（信使）
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }
    };

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.newalbum, null);
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());

        signin_button.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View view) {
                //执行新建相册的动作
                if (invitation_edit1.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "相册名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // AddPicture reports success as a boolean. Classid may still be "" if no
                    // selection was ever broadcast.
                    if (GetUrlData2DB.INSTANCE.AddPicture(invitation_edit1.getText().toString(), Classid)) {
                        Toast.makeText(getContext(), "新建成功", Toast.LENGTH_SHORT).show();
                        if (!publicUse.INSTANCE.GetToken().equals("")) {
                            String token = publicUse.INSTANCE.GetSystemParam("token");

                            // Reloads albums and then broadcasts so that album lists elsewhere can
                            // refresh. Both steps are skipped when GetToken returns "".
                            GetUrlData2DB.INSTANCE.GetAlbum(token);
                            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.babypicture");
                        }
                        popBackStack();
                    } else {
                        Toast.makeText(getContext(), "新建失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ChooseClass.class);
                // ChooseClass runs in a new task. Its "完成" button moves that task to the back and
                // broadcasts ReflashNewAlbum back to this fragment.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

        initTopBar();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norvilix.xinsheng.xsteacher.ReflashNewAlbum");
        // Registered on the application context and unregistered when the view is destroyed.
        MyApplication.getContext().registerReceiver(receiver, intentFilter);

        return root;

    }

    @Override
    public void onDestroyView() {
        // This call must stay paired with the registration in onCreateView, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        MyApplication.getContext().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("新建相册");
    }
}
