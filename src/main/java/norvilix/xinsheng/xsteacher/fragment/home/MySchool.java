/*
 * Shows the teacher's schools as a list read from the local schools table, marks the one whose id
 * matches the stored "schoolid" parameter, and lets a tap switch to another school. onCreateView
 * builds the list once through GetHomeSchoolid and AddView, then registers a receiver for the
 * AddView broadcast. Each such broadcast is handed to the handler, whose ReflashUI runs the same
 * two steps again. Tapping a row sends ShowLoading, saves the row's school id as the "schoolid"
 * parameter, starts ReflashStudentService and sends LoginSucess. onDestroy unregisters the
 * receiver and drops pending handler messages so no rebuild runs afterwards.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.image.FileCache;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import norvilix.xinsheng.xsteacher.student.ReflashStudentService;

public class MySchool extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;


    private QDItemDescription mQDItemDescription;


    @BindView(R.id.myschool_linearLayout)//LinearLayout 的id
    LinearLayout mLl_parent;



    private QMUITipDialog tipDialog = null;
    private FileCache fileCache;
    private Bitmap image;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment, and ReflashUI runs there rather than inside onReceive.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);        // 此处可以更新UI
            // The receiver sets only what and leaves arg1 at its default of 0 on a new Message, so
            // each of its messages matches case 0.
            switch (msg.arg1) {
                case 0:
                    ReflashUI();
                    break;
            }
        }
    };

    private String teacherName;

    /**
     * Re-reads the current school id and rebuilds the whole list; AddView clears the old rows
     * first, so repeated calls do not stack rows.
     */
    private void ReflashUI()
    {
        String schoolid =GetHomeSchoolid();
        AddView(schoolid);
    }

    public void setTeacher(String student_code) {

        teacherName=student_code;
    }
    // 接收消息
    private final  BroadcastReceiver receiver=new BroadcastReceiver() {
        // No list work happens here: a message is queued, and the rebuild happens later in
        // handleMessage.
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("norvilix.xinsheng.xsteacher.AddView"))
            {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);    // 将Message对象发送出去
            }
        }
    };

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.myschool, null);
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(this.getClass());

        initTopBar();

        // The first build happens here, before the receiver is registered, so the list is shown
        // even if no AddView broadcast ever arrives.
        String schoolid =GetHomeSchoolid();

        AddView(schoolid);



        //注册广播
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("norvilix.xinsheng.xsteacher.AddView");
        // Registered on the application context, and unregistered again in onDestroy (the view is
        // built once, so a screen coming back from the back stack does not register it again).
        MyApplication.getContext().registerReceiver(receiver,intentFilter);
        // Records the registration so onDestroy unregisters only a receiver that was actually
        // registered; unregistering one that is not registered throws IllegalArgumentException.
        receiverRegistered = true;

        return root;
    }

    private boolean receiverRegistered = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            MyApplication.getContext().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        // Passing null removes every pending message and callback, so a refresh queued just before
        // destruction never runs.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns the school_id of the first schools row that equals the stored "schoolid" parameter,
     * and also stores it through MyApplication.setSchoolid. Returns an empty string when no row
     * matches. Single quotes in the parameter are doubled for the SQL literal, so a'b becomes
     * a''b.
     */
    private String GetHomeSchoolid() {
        // 转义单引号
        String op_sql= "select * from schools where school_id='"+ String.valueOf(publicUse.INSTANCE.GetSystemParam("schoolid")).replace("'", "''")+"'";
        Cursor c=DoDataBase.INSTANCE.excelSQL_select(op_sql);
        if (c.getCount()>0)
        {
            // The loop returns on the first row, so at most one row is read even if several match.
            while (c.moveToNext())
            {
                String value=c.getString(c.getColumnIndex("school_id"));
                MyApplication.setSchoolid(value);
                return value;
            }
        }
        // With an empty id, only a row whose school_id is itself empty could be marked selected in
        // AddView.
        return "";
    }

    /**
     * Clears all children first, so it can be called repeatedly from ReflashUI. When getContext()
     * is null, nothing is inflated and the list stays empty, with no header either.
     */
    private void AddView(String schoolid) {
        // 先清除所有子view
        mLl_parent.removeAllViews();
        View claimhead;
        if ( getContext()!= null){
            claimhead = View.inflate(getContext(), R.layout.nav_header_main2, null);}
        else
        {
            claimhead=null;
        }


        if (claimhead!=null)
        {



            ImageView main_nav_title_imageView = (ImageView) claimhead.findViewById(R.id.main_nav_title_imageView);

            main_nav_title_imageView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v) {
                    Toast.makeText(MyApplication.getContext(),"点击了图像。。。。",Toast.LENGTH_SHORT).show();
                    System.out.println("点击了添加。。。。");
                }
            });

            // The header is added before the rows, so it stays at the top of the list.
            mLl_parent.addView(claimhead);

            String op_sql = "select * from schools ";
            Cursor c = DoDataBase.INSTANCE.excelSQL_select(op_sql);
            c.getCount();
            // Adds one row per schools record, in the order the query returns them; with no
            // records only the header remains.
            while (c.moveToNext()) {
                // Column-to-view mapping: school_name goes to the name text, duty_name to the
                // second text, school_id to title2, and logo is the image URL that Glide loads.
                String student_name = c.getString(c.getColumnIndex("school_name"));
                String head_img = c.getString(c.getColumnIndex("logo"));
                String school_name = c.getString(c.getColumnIndex("duty_name"));
                String classes = c.getString(c.getColumnIndex("school_id"));
                // Each row gets a fixed height of 280 pixels.
                LinearLayout.LayoutParams layoutParams_line = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        280);

                View addjiayuan;
                {
                    addjiayuan = LayoutInflater.from(getContext()).inflate(R.layout.list_item_student, null);
                    addjiayuan.setLayoutParams(layoutParams_line);
                }
                ImageView select_chk_image = (ImageView) addjiayuan.findViewById(R.id.img2);

                // The selected icon marks the row whose school_id equals the id found by
                // GetHomeSchoolid; every other row gets the unselected icon.
                if (classes.equals(schoolid))
                    select_chk_image.setImageResource(R.mipmap.btn_o_s);//选中
                else
                    select_chk_image.setImageResource(R.mipmap.btn_o);//非选中


                ImageView head_image_icon = (ImageView) addjiayuan.findViewById(R.id.img);
                TextView student_name_text = (TextView) addjiayuan.findViewById(R.id.student_name_text);
                TextView student_school_text = (TextView) addjiayuan.findViewById(R.id.student_school_text);
                TextView student_class_text = (TextView) addjiayuan.findViewById(R.id.student_class_text);
                TextView title = (TextView) addjiayuan.findViewById(R.id.title2);
                student_name_text.setText(student_name);
                title.setText(classes);
                student_school_text.setText(school_name);
                head_image_icon.setImageResource(R.mipmap.ic_launcher);

                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.png_head_teacher)
                        .transform(new GlideCircleTransform(MyApplication.getContext()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // Loaded with the application context, so the request is tied to the application's
                // lifetime rather than this fragment's.
                Glide.with(MyApplication.getContext()).load(head_img)
                        .apply(options)
                        .into(head_image_icon);


                // The handler reads the school id back from the tapped row's own title2 text
                // instead of capturing a variable, so the id it saves is the one shown in that
                // row.
                addjiayuan.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
                        TextView student_id_text = (TextView) v.findViewById(R.id.student_name_text);
                        TextView title2 = (TextView) v.findViewById(R.id.title2);
                        String claim_code = title2.getText().toString();
                        String student_name = title2.getText().toString();

                        // student_name holds title2's text, the school id, which becomes the new
                        // "schoolid" parameter; GetHomeSchoolid reads this same key on the next
                        // rebuild.
                        publicUse.INSTANCE.SetSystemParam("schoolid", student_name,"学校信息");
                        // The parameter is written before the service starts and before
                        // LoginSucess is sent.
                        Intent intent = new Intent(getContext(), ReflashStudentService.class);
                        getContext().startService(intent);



                        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.LoginSucess");
                    }
                });
                mLl_parent.addView(addjiayuan);
            }
        }
    }

    /**
     * The back button pops this fragment; the title reads "My school".
     */
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("我的学校");
    }

}
