/*
 * Shows a profile screen filled from the local user table: text fields plus a circular avatar
 * loaded through Glide. onCreateView binds the views, sets the top bar and fills the views once.
 * It then registers a receiver for the action "norvilix.xinsheng.xsteacher.teacherdetail"; each
 * such broadcast posts what=0 to the handler, which refills the views. The receiver is
 * unregistered in onDestroy. The top bar's edit button opens MyDetail.
 */
package norvilix.xinsheng.xsteacher.teacher;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.HashMap;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.family.MyDetail;
import norvilix.xinsheng.xsteacher.image.FileCache;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

public class teacherdetail extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @SuppressLint("NewApi")
    private QDItemDescription mQDItemDescription;
    @BindView(R.id.teacher_name)
    TextView teacher_name;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.teacher_gender)
    TextView teacher_gender;
    @BindView(R.id.tv_intrval)
    TextView tv_intrval;
    @BindView(R.id.teacher_sign)
    TextView teacher_sign;
    @BindView(R.id.tv_schoolval)
    TextView tv_schoolval;
    @BindView(R.id.tv_majorval)
    TextView tv_majorval;
    @BindView(R.id.tv_degreeval)
    TextView tv_degreeval;
    @BindView(R.id.tv_goodval)
    TextView tv_goodval;
    private FileCache fileCache;
    private Bitmap image;
    private String teacherName;

    public void setTeacher(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * Only what=0 is handled, and it repeats the same database read that onCreateView does.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                initGridView();
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    protected View onCreateView() {
        //新建一个view对象，然后通过LayoutInflater的inflate()方法加载fragment布局
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.teacherinfo,
                null);
        ButterKnife.bind(this, view);
        mQDItemDescription = QDDataManager.getInstance().getDescription(this.getClass());
        initTopBar();///初始化标题
        // Fills the views at once from the database; broadcasts later refill them through the
        // handler.
        initGridView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("norvilix.xinsheng.xsteacher.teacherdetail");
        // The view is created once per fragment; the receiver is unregistered in onDestroy.
        this.getContext().registerReceiver(receiver, filter);
        return view;

    }

    @Override
    public void onDestroy() {
        getContext().unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * The filter holds only one action, and the action check still guards the message, so other
     * intents post nothing.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Map<String, Object> mMap = new HashMap<String, Object>();
            mMap.put("head_img", MyApplication.getTmpPic());
            mMap.put("head_img_cover", MyApplication.getTmpPic1());
            if (action.equals("norvilix.xinsheng.xsteacher.teacherdetail")) {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Reads every row of user and writes each one into the same views, so the last row's values
     * remain; with no rows, the views keep their layout content. duty_name fills teacher_gender,
     * education_id fills tv_degreeval and id_card fills tv_goodval.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initGridView() {
        Cursor cursor;
        cursor = DoDataBase.INSTANCE.excelSQL_select("select * from user ");
        System.out.println("sql:" + "select * from user ");
        while (cursor.moveToNext()) {
            String user_name = cursor.getString(cursor.getColumnIndex("user_name"));
            String duty_name = cursor.getString(cursor.getColumnIndex("duty_name"));
            String sign_content = cursor.getString(cursor.getColumnIndex("sign_content"));
            String head_img = cursor.getString(cursor.getColumnIndex("head_img"));//用户头像
            String college = cursor.getString(cursor.getColumnIndex("college"));//毕业院校
            String brief_introduction = cursor.getString(cursor.getColumnIndex("brief_introduction"));//教师简介
            String education_id = cursor.getString(cursor.getColumnIndex("education_id"));//最高学历
            String profession = cursor.getString(cursor.getColumnIndex("profession"));
            String id_card = cursor.getString(cursor.getColumnIndex("id_card"));
            // A placeholder shows until head_img loads, then the image is cropped to a circle and
            // cached on disk.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_head_teacher)    //加载成功之前占位图
                    .transform(new GlideCircleTransform(MyApplication.getActivity()))//圆形
                    .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存全尺寸
            Glide.with(MyApplication.getActivity())
                    .load(head_img)
                    .apply(options)
                    .into(img);
            teacher_name.setText(user_name);
            teacher_gender.setText(duty_name);
            teacher_sign.setText(sign_content);
            tv_schoolval.setText(college);
            tv_majorval.setText(profession);
            tv_degreeval.setText(education_id);
            tv_intrval.setText(brief_introduction);
            tv_goodval.setText(id_card);
        }
    }

    @SuppressLint("NewApi")
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("个人主页");
        // Each tap creates a new MyDetail and pushes it as a fragment.
        mTopBar.addRightTextButton("编辑", R.mipmap.icon_topbar_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDetail fragment = new MyDetail();
                startFragment(fragment);

            }
        });
    }
}
