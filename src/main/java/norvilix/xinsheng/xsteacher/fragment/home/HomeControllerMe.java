/*
 * Builds the teacher's "me" page as a custom view: on construction it inflates the layout,
 * registers a broadcast receiver for the MyDetail2 action and fills the page from the local user
 * and students tables. A matching broadcast calls Reflash, which posts message 0 to the handler,
 * so initGroupListView rebuilds the header, the student list and the fixed menu on the handler's
 * thread. Taps on the header image, list items and menu entries open other screens through
 * friendQuan.startFragment, the static startFragment or the feedback activity. The agreement line
 * opens its links in the webview activity through CustomURLSpan and CustomMovementMethod. The
 * receiver's lifetime is tied to the host's lifecycle, so the constructor needs a context that is
 * a LifecycleOwner.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.BaseRecyclerAdapter;
import norvilix.xinsheng.xsteacher.base.RecyclerViewHolder;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.family.MyDetail;
import norvilix.xinsheng.xsteacher.http.webview;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import norvilix.xinsheng.xsteacher.student.StudentInfo;
import norvilix.xinsheng.xsteacher.teacher.teacherdetail;

/**
 * Abstract controller whose subclasses supply an item adapter and a title through getItemAdapter
 * and getTitle, though nothing in this class calls either itself.
 */
@SuppressWarnings("ALL")
public abstract class HomeControllerMe extends HomeContorllerFather{
    public static Myfamily myfamily;
    private int mDiffRecyclerViewSaveStateId = QMUIViewHelper.generateViewId();
    private ItemAdapter mItemAdapter;
    public StudentInfo studentInfo = null;

    private View root;
    /**
     * Static, so the listener set through any instance is the one that every instance and the
     * static startFragment use; the last call to setHomeControlListener wins.
     */
    private static HomeControlListener mHomeControlListener;
    /**
     * Inflates the layout into this view, then registers the refresh receiver before the first
     * load. The receiver stays registered while other screens cover this page (MyDetail refreshes
     * it from there) and is unregistered when the activity is destroyed.
     */
    public HomeControllerMe(Context context) {
        super(context);
        root = LayoutInflater.from(context).inflate(R.layout.activity_main2, this);
        IntentFilter filter=new IntentFilter();
        filter.addAction("norvilix.xinsheng.xsteacher.MyDetail2");
        // The receiver field is already assigned here because field initializers run after super()
        // and before the rest of the constructor body.
        getContext().registerReceiver(receiver,filter);
        ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void release() {
                getContext().unregisterReceiver(receiver);
            }
        });
        // The first load runs synchronously here; later reloads go through Reflash and the
        // handler.
        initGroupListView();
    }
    /**
     * 通过监听器跳转到指定页面
     * @param fragment 要打开的页面
     */
    public static void startFragment(BaseFragment fragment) {
        // With no listener set, the request is dropped without error.
        if (mHomeControlListener != null) {
            mHomeControlListener.startFragment(fragment);
        }
    }
    public void setHomeControlListener(HomeControlListener listener) {
        mHomeControlListener = listener;
    }

    protected abstract ItemAdapter getItemAdapter();
    protected abstract String getTitle();

    /**
     * The empty body skips the framework's restore of child view state, so children show what
     * initGroupListView built rather than any saved state.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
    }

    /**
     * Likewise, nothing is saved for the child views, so the container receives no per-view state
     * from this view.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
    }


    public interface HomeControlListener {
        void startFragment(BaseFragment fragment);
    }


    private void initTopBar() {
        mTopBar = findViewById(R.id.topbar);

        //在顶部TopBar中间设置标题，此外还有专门用于设置标题的addTitleView()
        mTopBar.setTitle("sdff");


        //在顶部TopBar左边添加文字按钮的方法
        mTopBar.addLeftTextButton("aabbcc", R.mipmap.icon_topbar_about);
    }
    /**
     * 收到刷新消息后重新加载界面数据
     */
    private Handler handler = new Handler() {


        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(android.os.Message msg) {

            // Only what == 0 does work, and Reflash sends exactly that; the no-argument Handler is
            // bound to the looper of the thread that built this view, so the rebuild runs there.
            if (msg.what == 0) {
               initGroupListView();
            }
            switch (msg.what) {
                case 1:

                    break;

                default:
                    break;
            }
        }
    };
    //用于接收信息
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Map<String,String> paramsMap = new HashMap<>();
            paramsMap.put("head_img", MyApplication.getTmpPic());
            paramsMap.put("head_img_cover", MyApplication.getTmpPic1());
            // The equals check makes any action other than MyDetail2 a no-op.
            if (action.equals("norvilix.xinsheng.xsteacher.MyDetail2")) {
                Reflash();
            }

        }
    };
    /*
    收到广播后刷新信息
     */

    private String Fhead_img = "";
    /**
     * Posts a message instead of calling initGroupListView directly, so the rebuild runs as a
     * later message on the handler's thread.
     */
    public void Reflash(){
        System.out.println("刷新主页面数据222");
        android.os.Message msg = new android.os.Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    private void  initGroupListView(){
        /*
        头像设置
         */
        ImageView img = (ImageView) findViewById(R.id.img);
        ImageView img2 = (ImageView) findViewById(R.id.img2);
        TextView title1 = (TextView) findViewById(R.id.title1);
        TextView title_bj = (TextView) findViewById(R.id.title_bj);
        TextView title_shengming = (TextView) findViewById(R.id.title_shengming);
        // Span ranges are character offsets in this 13-character text: [0,6) covers 《用户协议》 and
        // [8,13) covers 隐私政策》, leaving 和 at 6 and 《 at 7 without a link.
        SpannableString spanableInfo = new SpannableString("《用户协议》和《隐私政策》");


        spanableInfo.setSpan(new CustomURLSpan("https://www.school-app.example/#/m_agreement?version=1") , 0, 6,   Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanableInfo.setSpan(new CustomURLSpan("https://www.school-app.example/#/m_policy?version=1") , 8, 13,   Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        title_shengming.setText(spanableInfo);
        // Replaces plain link handling so that a tap opens the link in the webview activity and a
        // long press does nothing.
        title_shengming.setMovementMethod(new CustomMovementMethod(getContext()));

        // Fhead_img is read when the tap happens, so the picture opened is the head_img of the
        // last user row loaded by the latest rebuild.
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看头像大图
                publicUse.INSTANCE.OpenSinglePic(Fhead_img,root);
                System.out.println("点击了图像。。。。");
            }
        });

        img2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开个人资料页面
                friendQuan.startFragment(new MyDetail());
            }
        });
        /*
        设置用户基本信息
         */
        Cursor cursor = null;

        // Every user row overwrites the header views, so with several rows the last one wins; with
        // no rows the header and Fhead_img keep whatever they held before.
        cursor = DoDataBase.excelSQL_select("select * from user ");
        while(cursor.moveToNext()){
            String user_name = cursor.getString(cursor.getColumnIndex("user_name"));
            String head_img = cursor.getString(cursor.getColumnIndex("head_img"));
            // The teacher's post: the user table keeps it in duty_name (a JSON list text), kin stays empty.
            String kin = String.valueOf(cursor.getString(cursor.getColumnIndex("duty_name"))).replaceAll("[\"\\[\\]]", "");
            // Stored under user_name_nc so that the feedback branch of the menu listener can build
            // the nickname from it.
            publicUse.INSTANCE.SetSystemParam("user_name_nc",user_name,"昵称");
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.png_head_teacher)
                    .transform(new GlideCircleTransform(MyApplication.getContext()))//圆形
                    .diskCacheStrategy(DiskCacheStrategy.ALL);//处理缓存 ALL:缓存源资源和转换后的资源
            // Glide loads asynchronously into img; the placeholder shows until the image arrives,
            // and the circle transform crops the result.
            Glide.with(MyApplication.getContext()).load(head_img).apply(requestOptions).into(img);
            Fhead_img = head_img;
            title1.setText(user_name);
            title_bj.setText(kin);

        }
        //设置我管理的学生
        QMUIGroupListView settingGroupListView = (QMUIGroupListView) findViewById(R.id.setting_groupListView);
        // Each students row becomes one item in a new section; the old views are removed only
        // after the section is filled, and removeAllViews before addTo keeps a refresh from
        // stacking a second copy of the list.
        cursor = DoDataBase.excelSQL_select("select * from students ");
        QMUIGroupListView.Section section = QMUIGroupListView.newSection(getContext());
        while(cursor.moveToNext()){
            String student_name = cursor.getString(cursor.getColumnIndex("student_name"));
            String age_detail = cursor.getString(cursor.getColumnIndex("age_detail"));
            String img_head_img = cursor.getString(cursor.getColumnIndex("head_img"));
            QMUICommonListItemView item = settingGroupListView.createItemView2(img_head_img, MyApplication.getContext(), student_name, "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            item.setDetailText(age_detail, Color.parseColor("#999999"));
            item.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            section.addItemView(item, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's text is the student name, passed as the studentname argument to
                    // StudentInfo; the studentInfo field keeps the fragment opened last.
                    if (v instanceof QMUICommonListItemView) {
                        QMUICommonListItemView itemView = (QMUICommonListItemView) v;
                        CharSequence text = itemView.getText();
                        text = itemView.getText();
                        if (text.toString().equals("个人主页")) {
                            startFragment(new teacherdetail());
                        }else{
                            studentInfo = new StudentInfo();
                            Bundle args = new Bundle();
                            args.putString("studentname", itemView.getText().toString());
                            studentInfo.setArguments(args);
                            friendQuan.startFragment(studentInfo);
                        }
                    }
                }
            });
        }

        settingGroupListView.removeAllViews();
        section.addTo(settingGroupListView);
        //菜单项点击事件
        QMUIGroupListView.OnClickListener onItemClickListener = new QMUIGroupListView.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof QMUICommonListItemView) {
                    QMUICommonListItemView itemView = (QMUICommonListItemView) v;
                    CharSequence text = itemView.getText();
                    text = itemView.getText();
                    if (text.toString().equals("个人主页")) {
                        friendQuan.startFragment(new teacherdetail());
                    }else if (text.toString().equals("设置")) {
                        friendQuan.startFragment(new Setting());
                    }else if (text.toString().equals("我的学校")) {
                        friendQuan.startFragment(new MySchool());
                    }else if (text.toString().equals("意见反馈")) {
                        System.out.println("意见反馈");
                        // The nickname is user_name_nc followed by username in parentheses, e.g.
                        // Li and t01 give Li(t01).
                        FeedbackAPI.setUserNick(publicUse.INSTANCE.GetSystemParam("user_name_nc") + "(" + publicUse.INSTANCE.GetSystemParam("username") + ")");
                        FeedbackAPI.openFeedbackActivity();
                    }else{
                        studentInfo = new StudentInfo();
                        Bundle args = new Bundle();
                        args.putString("studentname", itemView.getText().toString());
                        studentInfo.setArguments(args);
                        friendQuan.startFragment(studentInfo);
                    }
                }
            }
        };


        //获取图片 缩放到固定大小
        Drawable drawable = MyApplication.getContext().getResources().getDrawable(R.mipmap.icons_teacher_mypage2);
        // Only the 个人主页 icon passes through publicUse.zoomDrawable with 30 and 30; the other three
        // drawables are used as loaded.
        drawable = publicUse.zoomDrawable(drawable,30,30);
        QMUIGroupListView settingGroupListView2 = (QMUIGroupListView) findViewById(R.id.setting_groupListView2);
        // The items are created from the first list view but attached to settingGroupListView2 by
        // the section built below.
        QMUICommonListItemView item = settingGroupListView.createItemView(drawable, "个人主页", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        item.setDetailText("");
        item.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);


        QMUICommonListItemView item2 = settingGroupListView.createItemView(MyApplication.getContext().getResources().getDrawable(R.mipmap.icons_teacher_myshcool), "我的学校", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        item2.setDetailText("");
        item2.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUICommonListItemView item3 = settingGroupListView.createItemView(MyApplication.getContext().getResources().getDrawable(R.mipmap.icons_teacher_myhelp), "意见反馈", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        item3.setDetailText("");
        item3.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUICommonListItemView item4 = settingGroupListView.createItemView(MyApplication.getContext().getResources().getDrawable(R.mipmap.icons_teacher_mysetting), "设置", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        item4.setDetailText("");
        item4.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // Cleared before the new section is added, for the same reason as the student list: a
        // refresh must not duplicate the menu.
        settingGroupListView2.removeAllViews();

        QMUIGroupListView.newSection(getContext())
                .setTitle("")
                .setDescription("")
                .addItemView(item, onItemClickListener)
                .addItemView(item2, onItemClickListener)
                .addItemView(item3, onItemClickListener)
                .addItemView(item4, onItemClickListener)
                .addTo(settingGroupListView2);

    }

    /*
    设置隐私协议和用户协议颜色
     */
    public class CustomURLSpan extends URLSpan {

        public CustomURLSpan(String url ) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super runs first, so the color and underline it sets are then overridden with no
            // underline and #7F8CA3.
            super.updateDrawState(ds);
            /* 去超链接的下划线 */
            ds.setUnderlineText(false);
            /* 设置超链接颜色 */
            ds.setColor(Color.parseColor("#7F8CA3"));
        }
    }

    /*
    文本内容分发
     */
    public class CustomMovementMethod extends LinkMovementMethod {

        Context mContext;
        public CustomMovementMethod(Context mContext ) {
            this.mContext=mContext;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

            int action = event.getAction();

            // Only the finger-up event can open a link; every other action goes to
            // LinkMovementMethod at the end.
            if (action == MotionEvent.ACTION_UP) {

                //this checks for longpress
                if( (event.getEventTime() - event.getDownTime()) > ( ViewConfiguration.getLongPressTimeout()-10) ) {

                    //consume the long press so that Android wont handle it
                    return true;

                }

                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point to layout coordinates by removing padding and adding
                // scroll, then looks up the line and the character offset under the finger.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // getSpans(off, off) returns spans touching that offset; the two spans here never
                // touch each other, so at most one matches, and a tap on text without a link falls
                // through.
                URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
                if (link.length != 0) {

                    String url = link[0].getURL();
                    android.content.Intent intent = new android.content.Intent(MyApplication.getContext(), webview.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    intent.putExtra("imageurl", "");
                    intent.putExtra("conent", "");
                    intent.putExtra("id", "");
                    // NEW_TASK lets startActivity work even when the view's context is not an
                    // activity; only url carries a value, and the other extras are empty.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);


                    return true;
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }

    }
    //给业务显示用到的数据创建数据适配器
    static class ItemAdapter extends BaseRecyclerAdapter<QDItemDescription> {

        public ItemAdapter(Context context, List<QDItemDescription> data) {
            super(context, data);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, QDItemDescription item) {
            holder.getTextView(R.id.item_name).setText(item.getName());
            if (item.getIconRes() != 0) {
                holder.getImageView(R.id.item_icon).setImageResource(item.getIconRes());
            }
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.home_item_layout;
        }
    }








}
