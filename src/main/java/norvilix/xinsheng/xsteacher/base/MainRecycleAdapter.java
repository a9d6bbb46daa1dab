/*
 * Drives a RecyclerView home list in which the item type picks one of three holders: a header menu
 * for type 99, a content card for each NineGridTestModel, and a footer at the last position whose
 * look follows loadState. SetLocalMemu builds the header. It sets up a banner strip for the
 * offline and update states and starts an AsyncTask POST for a school picture, which the
 * main-thread Handler then loads into img_head. It also chooses between a built-in menu grid and
 * one built from the rows of the liveMenu table. A BroadcastReceiver registered in the constructor
 * and removed on detach toggles the same banner views when network or update broadcasts arrive.
 * The header views, tag and result are adapter fields shared by the header builder, the background
 * task, the Handler and the receiver, so they hold whatever the latest header and request left in
 * them.
 */
package norvilix.xinsheng.xsteacher.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.duty.classtableNew;
import norvilix.xinsheng.xsteacher.duty.dutyhome;
import norvilix.xinsheng.xsteacher.duty.dutyqjrecord;
import norvilix.xinsheng.xsteacher.duty.todayfood;
import norvilix.xinsheng.xsteacher.fragment.home.HomeController;
import norvilix.xinsheng.xsteacher.fragment.home.friendQuan;
import norvilix.xinsheng.xsteacher.healthcare.HealthReport;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.http.NetUtil;
import norvilix.xinsheng.xsteacher.http.webview;
import norvilix.xinsheng.xsteacher.schoolmanage.TeacherManage;
import norvilix.xinsheng.xsteacher.schoolmanage.classmanageNew;
import norvilix.xinsheng.xsteacher.teacher.Schoolinfo;
import norvilix.xinsheng.xsteacher.teacher.schoolnew;
import norvilix.xinsheng.xsteacher.teacher.teacherdetail;
import com.example.liangmutian.mypicker.NineGridTestModel;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The item count is the list size plus one, and that extra last position always maps to the
 * footer; the header is not an extra row but an ordinary list entry whose type is 99.
 */
public class MainRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * The adapter keeps the caller's list reference. Each entry's type selects its view type, and
     * a content entry's urlList must hold at least six strings for onBindViewHolder.
     */
    private List<NineGridTestModel> mList;
    /**
     * Starts at 2, the value of LOADING_COMPLETE, so the footer first binds with its spinner and
     * text invisible and the end marker gone.
     */
    private int loadState = 2;
    /**
     * Values passed to setLoadState and matched by the switch in onBindViewHolder; because that
     * switch has no default, any other value leaves the footer views as they were last bound.
     */
    public final int LOADING = 1; // 正在加载
    public final int LOADING_COMPLETE = 2; // 加载完成
    public final int LOADING_END = 3; // 加载到底
    private MyItemClickListener mItemClickListener;
    /**
     * getItemViewType returns this for the last position, and onCreateViewHolder inflates the
     * footer for any type equal to 2, so a list entry whose type is 2 would also receive the
     * footer layout.
     */
    private final int TYPE_FOOTER = 2;
    private String TAG="MainRecycleAdapter";
    private String[] mTitles;
    /**
     * Assigned by SetLocalMemu each time a header holder is created; the receiver and the Handler
     * act on whichever header was created most recently.
     */
    private ImageView img_head,img_close;
    private FrameLayout linearLayout_hd;
    private TextView title_hd;
    /**
     * Set to "getSchoolPic" just before the picture request starts; doInBackground reads it to
     * choose message what 0 or 1.
     */
    private String tag = "";
    /**
     * Written on the background thread with the response body and read on the main thread by the
     * Handler, after the message that follows the write.
     */
    private String result = "";

    /**
     * The receiver is registered against the given context for the two custom actions below, and
     * unregistered when the adapter leaves its RecyclerView.
     */
    public MainRecycleAdapter(Context context, List<NineGridTestModel> list) {
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The two actions here are the only ones the receiver reacts to; any other intent
        // delivered to it is ignored by both checks in onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("norvilix.xinsheng.xsteacher.networkchange");
        filter.addAction("norvilix.xinsheng.xsteacher.hadupdate");
        // Registration uses the passed context, and onDetachedFromRecyclerView unregisters through
        // the same context, so the two calls pair up once per adapter instance.
        context.registerReceiver(receiver,filter);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Removes the registration made in the constructor; the constructor is the only place that
        // registers, so attaching the adapter again does not register the receiver again.
        mContext.unregisterReceiver(receiver);
    }

    @NonNull
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 99 comes from the header entry in mList, so a new header holder is built, and a
        // menu refresh may start, every time RecyclerView creates a holder for that type.
        if (viewType == 99) {
            // When GetLiveMemuTime reports false, the refresh time is stamped first and
            // GetLiveMemu is called next; SetLocalMemu then queries liveMenu straight away in this
            // same call.
            if (!publicUse.INSTANCE.GetLiveMemuTime()) {
                Log.e(TAG,"刷新菜单");
                publicUse.INSTANCE.SetLiveMemuTime();
                GetUrlData2DB.INSTANCE.GetLiveMemu();
            }
            return SetLocalMemu();
        } else if (viewType == TYPE_FOOTER) {
            // Inflated against the parent with attachToRoot false, so the XML layout params are
            // kept and RecyclerView does the attaching.
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(footView);
        } else return new ItemViewHolder(mLayoutInflater.inflate(R.layout.list_item_news_main, parent, false), mItemClickListener);
    }

    /*
     * 创建头部菜单，liveMenu表有数据时使用服务器配置的菜单，否则使用本地菜单
     */
    private RecyclerView.ViewHolder SetLocalMemu() {

        // Inflated with a null parent, so the root layout params from the XML are not applied and
        // RecyclerView supplies its default params when it adds the view.
        View itemView = mLayoutInflater.inflate(R.layout.main_title, null);
        ImageView img_new = (ImageView) itemView.findViewById(R.id.main_new);
        // These assignments overwrite the adapter-wide fields, which is how the receiver and the
        // Handler reach the banner and picture of this header.
        img_head = (ImageView) itemView.findViewById(R.id.img_head);
        img_close = (ImageView) itemView.findViewById(R.id.img_close);
        title_hd = (TextView) itemView.findViewById(R.id.title_hd);
        linearLayout_hd = (FrameLayout) itemView.findViewById(R.id.linearLayout_hd);
        RelativeLayout rl_send_title = (RelativeLayout) itemView.findViewById(R.id.relativeLayout1);
        RelativeLayout rl_receive_title = (RelativeLayout) itemView.findViewById(R.id.relativeLayout2);
        View divider2 = (View) itemView.findViewById(R.id.divider2);
        RecyclerView.ViewHolder ViewHolder;

        // The header picture opens schoolnew through friendQuan with no arguments, unlike the menu
        // entries that pass a title and an id in a Bundle.
        img_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendQuan.startFragment(new schoolnew());
                System.out.println("点击了图像。。。。");
            }
        });
        // Offline, the banner shows unless MyApplication.is_timeout is set. Online, it is hidden
        // first and shown again only when the "是否更新" system parameter equals "是". The school
        // picture request is started only in the online branch.
        if (!NetUtil.isNetConnected(mContext)) {
            if (MyApplication.is_timeout) {
                linearLayout_hd.setVisibility(View.GONE);
            } else {
                linearLayout_hd.setVisibility(View.VISIBLE);
                img_close.setVisibility(View.VISIBLE);
            }
        } else {
            linearLayout_hd.setVisibility(View.GONE);
            // equals is called on the returned parameter, so GetSystemParam must return a non-null
            // string here.
            if (publicUse.INSTANCE.GetSystemParam("是否更新").equals("是")) {
                System.out.println("有更新。。。。");
                linearLayout_hd.setVisibility(View.VISIBLE);
                img_close.setVisibility(View.VISIBLE);
                // An empty update_title falls back to the default text "有新版本，点击更新"; any other
                // value is shown as it is.
                if (MyApplication.update_title.equals(""))
                    title_hd.setText("有新版本，点击更新");
                else
                    title_hd.setText(MyApplication.update_title);

                linearLayout_hd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The APK download runs on a new thread so that the click callback returns
                        // at once; each tap starts another thread.
                        new Thread(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.O)
                            @Override
                            public void run() {
                                publicUse.INSTANCE.downLoadAPK(MyApplication.getContext(), MyApplication.apk_uri);
                            }
                        }).start();
                    }
                });
            }
            // tag must be set before execute, because doInBackground reads it on the worker thread
            // to pick message what 0, the only kind the Handler processes.
            tag = "getSchoolPic";
            // Starts empty; doInBackground adds version and version_name, so the form body carries
            // only those two fields.
            Map<String, String> map = new HashMap<>();
            http http1 = new http();
            http1.map_params = map;
            http1.url = publicUse.INSTANCE.GetURL() + "/cms/web.about/getSchoolPic";
            // execute takes no arguments because doInBackground ignores its params and reads url
            // and map_params from the fields set above.
            http1.execute();
        }

        // Closing only hides the banner; a later network or update broadcast, or a rebuilt header,
        // can show it again.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout_hd.setVisibility(View.GONE);
                img_close.setVisibility(View.GONE);
            }
        });

        // Any row in liveMenu selects the server-configured menu holder, and zero rows fall back
        // to the built-in HeadViewHolder.
        Cursor cursor = DoDataBase.INSTANCE.excelSQL_select("select * from liveMenu");
        if (cursor.getCount() > 0) {
            // In live-menu mode the static section titles and divider are hidden, because
            // HeadViewHolderLiveMemu adds its own titled blocks to linearLayout_all.
            rl_send_title.setVisibility(View.GONE);
            rl_receive_title.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            ViewHolder = new HeadViewHolderLiveMemu(itemView);
        } else {
            rl_send_title.setVisibility(View.VISIBLE);
            rl_receive_title.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            ViewHolder = new HeadViewHolder(itemView);
        }
        return ViewHolder;
    }

    /**
     * Only footer and content holders are filled here. A HeadViewHolder returns at once, and a
     * HeadViewHolderLiveMemu matches no branch, so both keep the state they were built with.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //根据holder的类型进行设值
        if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            switch (loadState) {
                case LOADING:
                    footHolder.pbLoading.setVisibility(View.VISIBLE);
                    footHolder.tvLoading.setVisibility(View.VISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;
                // INVISIBLE keeps the space of the spinner and text in the footer, whereas
                // LOADING_END uses GONE for both and shows llEnd in their place.
                case LOADING_COMPLETE:
                    footHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END:
                    footHolder.pbLoading.setVisibility(View.GONE);
                    footHolder.tvLoading.setVisibility(View.GONE);
                    footHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (holder instanceof HeadViewHolder) {
            return;
        } else if (holder instanceof ItemViewHolder) {
            // urlList positions map as 0 to the image URL and title7, 1 to title2, 2 to title4, 3
            // to title5, 4 to title6 and 5 to title3; a list shorter than six entries throws
            // IndexOutOfBoundsException.
            String img_url = mList.get(position).urlList.get(0);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // The placeholder shows until Glide delivers the image, and DiskCacheStrategy.ALL
            // keeps both the original and the transformed image on disk.
            Glide.with(mContext).load(img_url).apply(options).into(((ItemViewHolder) holder).img);
            ((ItemViewHolder) holder).title2.setText(mList.get(position).urlList.get(1));
            ((ItemViewHolder) holder).title4.setText(mList.get(position).urlList.get(2));
            ((ItemViewHolder) holder).title5.setText(mList.get(position).urlList.get(3));
            ((ItemViewHolder) holder).title6.setText(mList.get(position).urlList.get(4));
            ((ItemViewHolder) holder).title3.setText(mList.get(position).urlList.get(5));
            ((ItemViewHolder) holder).title7.setText(mList.get(position).urlList.get(0));
        }
    }

    @Override
    public int getItemViewType(int position) {
        /*
         * 最后一项为footer，其余返回数据本身的type
         */
        if ((position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return mList.get(position).type;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still yields one footer row and no header.
        return mList.size() + 1;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // notifyDataSetChanged rebinds every row, which is how the footer picks up the new state;
        // header holders return early in onBindViewHolder.
        notifyDataSetChanged();
    }

    public void setItemClickListener(MyItemClickListener mItemClickListener) {
        // The listener is handed to each ItemViewHolder's constructor, so only holders created
        // after this call receive it.
        this.mItemClickListener = mItemClickListener;
    }

    public enum ITEM_TYPE {
        ITEM_TYPE_HEAD,
        ITEM_TYPE_ITEM
    }

    /**
     * 底部刷新
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        /**
         * The three views are toggled as a set by onBindViewHolder according to loadState.
         */
        FootViewHolder(View itemView) {
            super(itemView);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
            llEnd = (LinearLayout) itemView.findViewById(R.id.ll_end);
        }
    }


    /**
     * 点击事件的接口
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }


    /**
     * item的ViewHolder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img;
        TextView title2, title3, title4,
                title5, title6, title7;
        private MyItemClickListener mListener;

        /**
         * The listener is captured when the holder is created, so a later setItemClickListener
         * does not reach this holder.
         */
        ItemViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title2 = (TextView) itemView.findViewById(R.id.title2);
            title4 = (TextView) itemView.findViewById(R.id.title4);
            title5 = (TextView) itemView.findViewById(R.id.title5);
            title6 = (TextView) itemView.findViewById(R.id.title6);
            title3 = (TextView) itemView.findViewById(R.id.title3);
            title7 = (TextView) itemView.findViewById(R.id.title7);
            mListener = listener;
            // The whole row is clickable, and this holder handles the click itself.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Because the header is itself an entry of mList, the reported position indexes
                // mList directly without any offset.
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * header的ViewHolder
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        //ViewPager容器
        private ViewPager viewPager, viewPager2;
        //ViewPager的数据源
        private List<ProdctBean> listDatas, listDatas2;
        //数据源的每页的个数
        private int mPageSize = 8;
        /**
         * Page size used by initData2 for each page adapter, while initData2 counts its pages with
         * mPageSize.
         */
        private int mPageSize2 = 4;
        //页面总数
        private int totalPage, totalPage2;
        //ViewPager中的View
        private List<View> viewPagerList, viewPagerList2;
        /**
         * Twelve labels: the first pager uses indexes 0 to 9, and the second uses 9 to 11, so "考勤"
         * appears in both with different icons.
         */
        private String proName[] =
                {"食谱", "课程", "请假", "校园介绍", "校园新闻", "通知活动", "育儿知识", "教师管理", "学生管理", "考勤", "个人主页", "健康报备"};
        //装圆点的容器
        private LinearLayout group, group2;
        //圆点
        private ImageView[] ivPoints, ivPoints2;

        HeadViewHolder(View convertView) {
            super(convertView);
            viewPager = (ViewPager) convertView.findViewById(R.id.viewpager);
            group = (LinearLayout) convertView.findViewById(R.id.points);
            viewPager2 = (ViewPager) convertView.findViewById(R.id.viewpager2);
            group2 = (LinearLayout) convertView.findViewById(R.id.points2);

            //数据源设置
            listDatas = new ArrayList<>();
            listDatas2 = new ArrayList<>();
            // Each entry gets a label, a bundled icon, an empty third argument and "0" as the
            // fourth; initData3 passes a remote icon URL in the third slot instead.
            listDatas.add(new ProdctBean(proName[0], R.mipmap.icons_teacher_food, "", "0"));
            listDatas.add(new ProdctBean(proName[1], R.mipmap.icons_teacher_class, "", "0"));
            listDatas.add(new ProdctBean(proName[2], R.mipmap.icons_teacher_askforleve, "", "0"));
            listDatas.add(new ProdctBean(proName[3], R.mipmap.icons_teacher_shcoolinf, "", "0"));
            listDatas.add(new ProdctBean(proName[4], R.mipmap.icons_teacher_shcoolnews, "", "0"));
            listDatas.add(new ProdctBean(proName[5], R.mipmap.icons_teacher_shcooltips, "", "0"));
            listDatas.add(new ProdctBean(proName[6], R.mipmap.icons_teacher_shcoolbabyelp, "", "0"));
            listDatas.add(new ProdctBean(proName[7], R.mipmap.icons_teacher_teachers, "", "0"));
            listDatas.add(new ProdctBean(proName[8], R.mipmap.icons_teacher_childs, "", "0"));
            listDatas.add(new ProdctBean(proName[9], R.mipmap.menu10, "", "0"));
            listDatas2.add(new ProdctBean(proName[9], R.mipmap.icons_teacher_checkin, "", "0"));
            listDatas2.add(new ProdctBean(proName[10], R.mipmap.icons_teacher_mypage, "", "0"));
            listDatas2.add(new ProdctBean(proName[11], R.mipmap.icons_teacher_ncpnews, "", "0"));
            // Each call builds one pager with its own dots; the two pagers share no state apart
            // from the layout.
            initData();
            initData2();

        }

        /**
         * 初始化数据，填充到ViewPager里面去
         */
        private void initData() {
            // Ten entries with eight per page give ceil(10 / 8.0) = ceil(1.25) = 2 pages.
            totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);
            viewPagerList = new ArrayList<>();
            for (int i = 0; i < totalPage; i++) {
                // Each page is a fresh GridView inflated with the application context rather than
                // the adapter's context.
                final GridView gridView = (GridView) View.inflate(MyApplication.getContext(), R.layout.item_gridview, null);
                //为GridView设置监听
                ViewTreeObserver observer = gridView.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        int page_select = MyApplication.page_select;
                    }
                });
                // Every page adapter receives the whole list together with its page index i and
                // the page size.
                gridView.setAdapter(new MyGridViewAdpter(MyApplication.getContext(), listDatas, i, mPageSize));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The route is chosen by the label text in item_name, not by position, so
                        // a label changed in proName must also change here; labels without a
                        // branch, such as "考勤" on this pager, do nothing.
                        Object item = gridView.getItemAtPosition(position);
                        if (item != null && item instanceof ProdctBean) {
                            TextView tv_name = (TextView) view.findViewById(R.id.item_name);
                            String content = tv_name.getText().toString();
                            if (content.equals("食谱"))
                                HomeController.startFragment(new todayfood());
                            if (content.equals("课程"))
                                HomeController.startFragment(new classtableNew());
                            if (content.equals("请假"))
                                HomeController.startFragment(new dutyqjrecord());
                            if (content.equals("校园介绍"))
                                HomeController.startFragment(new Schoolinfo());
                            if (content.equals("校园新闻")) {
                                schoolnew fragment = new schoolnew();
                                Bundle mBundle = new Bundle();
                                mBundle.putString("title", "园所新闻");
                                mBundle.putString("id", "2");
                                fragment.setArguments(mBundle);
                                HomeController.startFragment(fragment);
                            }
                            if (content.equals("通知活动")) {
                                schoolnew fragment = new schoolnew();
                                Bundle mBundle = new Bundle();
                                mBundle.putString("title", "活动通知");
                                mBundle.putString("id", "1");
                                fragment.setArguments(mBundle);
                                HomeController.startFragment(fragment);
                            }
                            if (content.equals("育儿知识")) {
                                schoolnew fragment = new schoolnew();
                                Bundle mBundle = new Bundle();
                                mBundle.putString("title", "育儿知识");
                                mBundle.putString("id", "3");
                                fragment.setArguments(mBundle);
                                HomeController.startFragment(fragment);
                            }
                            // "学生管理" opens through friendQuan, while the other labels open through
                            // HomeController.
                            if (content.equals("学生管理"))
                                friendQuan.startFragment(new classmanageNew());
                            if (content.equals("教师管理"))
                                HomeController.startFragment(new TeacherManage());
                        }
                    }
                });
                viewPagerList.add(gridView);
            }
            viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
            // Dots appear only when there is more than one page; with the ten entries above, two
            // dots are made and the first one starts focused.
            if (totalPage > 1) {
                group.setVisibility(View.VISIBLE);

                ivPoints = new ImageView[totalPage];
                // Clears any dots already in the container before new ones are added, so the dot
                // count always matches totalPage.
                group.removeAllViews();
                for (int j = 0; j < totalPage; j++) {
                    ivPoints[j] = new ImageView(MyApplication.getContext());
                    System.out.println(j + "滑动:");
                    if (j == 0) {
                        ivPoints[j].setImageResource(R.drawable.page_focuese);
                    } else {
                        ivPoints[j].setImageResource(R.drawable.page_unfocused);
                    }
                    // The padding is in raw pixels, so the dot spacing changes with screen
                    // density.
                    ivPoints[j].setPadding(8, 8, 8, 8);
                    group.addView(ivPoints[j]);
                }
                // setOnPageChangeListener keeps a single listener, replacing any that was set
                // before on this pager.
                viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        MyApplication.getContext().getResources().getDrawable(R.drawable.page_focuese);
                        MyApplication.getContext().getResources().getDrawable(R.drawable.page_unfocused);
                        System.out.println("滑动位置:" + position);
                        // Exactly one dot, the one at the selected page index, is given the
                        // focused drawable.
                        for (int i = 0; i < totalPage; i++) {
                            if (i == position) {
                                ivPoints[i].setImageResource(R.drawable.page_focuese);
                            } else {
                                ivPoints[i].setImageResource(R.drawable.page_unfocused);
                            }
                        }
                    }
                });

            } else {
                group.setVisibility(View.GONE);
            }
        }

        /**
         * 初始化数据，填充到ViewPager里面去
         */
        private void initData2() {
            // Three entries give ceil(3 / 8.0) = 1 page, and that single page's adapter is given
            // the page size mPageSize2 = 4.
            totalPage2 = (int) Math.ceil(listDatas2.size() * 1.0 / mPageSize);
            viewPagerList2 = new ArrayList<>();
            for (int i = 0; i < totalPage2; i++) {
                final GridView gridView = (GridView) View.inflate(MyApplication.getContext(), R.layout.item_gridview, null);
                //为GridView设置监听
                ViewTreeObserver observer = gridView.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        int page_select = MyApplication.page_select;
                    }
                });
                gridView.setAdapter(new MyGridViewAdpter(MyApplication.getContext(), listDatas2, i, mPageSize2));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Object item = gridView.getItemAtPosition(position);
                        if (item != null && item instanceof ProdctBean) {
                            TextView tv_name = (TextView) view.findViewById(R.id.item_name);
                            String content = tv_name.getText().toString();
                            // Only "考勤" and "健康报备" have routes on this pager; "个人主页" has none.
                            if (content.equals("考勤"))
                                HomeController.startFragment(new dutyhome());
                            if (content.equals("健康报备"))
                                HomeController.startFragment(new HealthReport());
                        }
                    }
                });
                viewPagerList2.add(gridView);
            }
            viewPager2.setAdapter(new MyViewPagerAdapter(viewPagerList2));
            if (totalPage2 > 1) {
                group2.setVisibility(View.VISIBLE);
                ivPoints2 = new ImageView[totalPage2];
                group2.removeAllViews();
                for (int j = 0; j < totalPage2; j++) {
                    ivPoints2[j] = new ImageView(MyApplication.getContext());
                    System.out.println(j + "滑动:");
                    if (j == 0) {
                        ivPoints2[j].setImageResource(R.drawable.page_focuese);
                    } else {
                        ivPoints2[j].setImageResource(R.drawable.page_unfocused);
                    }
                    ivPoints2[j].setPadding(8, 8, 8, 8);
                    group2.addView(ivPoints2[j]);
                }
                viewPager2.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        MyApplication.getContext().getResources().getDrawable(R.drawable.page_focuese);
                        MyApplication.getContext().getResources().getDrawable(R.drawable.page_unfocused);
                        System.out.println("滑动位置:" + position);
                        for (int i = 0; i < totalPage2; i++) {
                            if (i == position) {
                                ivPoints2[i].setImageResource(R.drawable.page_focuese);
                            } else {
                                ivPoints2[i].setImageResource(R.drawable.page_unfocused);
                            }
                        }
                    }
                });
            } else {
                group2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * header的ViewHolder,加载liveMenu表中配置的菜单
     */
    public static class HeadViewHolderLiveMemu extends RecyclerView.ViewHolder {
        //ViewPager容器
        private ViewPager viewPager, viewPager2;
        //ViewPager的数据源
        private List<ProdctBean> listDatas, listDatas2;
        //数据源的每页的个数
        private int mPageSize = 8;
        private int mPageSize2 = 4;
        //页面总数
        private int totalPage, totalPage2;
        //ViewPager中的View
        private List<View> viewPagerList, viewPagerList2;
        private String proName[] =
                {"食谱", "课程", "请假", "校园介绍", "校园新闻", "通知活动", "育儿知识", "教师管理", "学生管理", "考勤", "个人主页"};
        //装圆点的容器
        private LinearLayout group, group2;
        //圆点
        private ImageView[] ivPoints, ivPoints2;

        HeadViewHolderLiveMemu(View convertView) {
            super(convertView);
            LinearLayout linearLat_main = (LinearLayout) convertView.findViewById(R.id.linearLayout_all);
            // One block is built for each distinct menu_name, in whatever order SQLite returns the
            // distinct values.
            Cursor cursor_menu1 = DoDataBase.INSTANCE.excelSQL_select("select distinct menu_name  from liveMenu ");
            while (cursor_menu1.moveToNext()) {
                String menu_name = cursor_menu1.getString(cursor_menu1.getColumnIndex("menu_name"));
                // Single quotes are doubled before the name goes into the SQL literal, so a group
                // named O'K is queried as 'O''K'.
                Cursor cursor_menu = DoDataBase.INSTANCE.excelSQL_select("select * from liveMenu where menu_name='" + String.valueOf(menu_name).replace("'", "''") + "'");

                //每组菜单多于4项时使用两行的高度
                int pagerHeight,layourHeigh;
                // More than four rows use a two-row block of 240dp with a 185dp pager and eight
                // items per page; otherwise the block is 140dp with an 85dp pager and four per
                // page. The shared mPageSize2 field ends up with the value of the last group.
                if (cursor_menu.getCount()>4)
                {
                    layourHeigh =240;
                    pagerHeight = 185;
                    mPageSize2 = 8;
                }else
                {
                    layourHeigh =140;
                    pagerHeight = 85;
                    mPageSize2 = 4;
                }
                RelativeLayout inner_Layout = new RelativeLayout(MyApplication.getContext());
                // Heights are given in dp and converted to pixels; for example, 240dp at density
                // 2.0 becomes 480px.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, layourHeigh, MyApplication.getContext().getResources().getDisplayMetrics());
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height);
                inner_Layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

                // An 8dp strip in "#f7f7f7" is added after every block to separate the groups.
                RelativeLayout.LayoutParams lp0_divide = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, MyApplication.getContext().getResources().getDisplayMetrics()));
                RelativeLayout inner_divide = new RelativeLayout(MyApplication.getContext());
                inner_divide.setBackgroundColor(Color.parseColor("#f7f7f7"));

                // The group name becomes the block title, shown bold at 17sp with 15dp of left
                // padding and 5dp of top padding.
                TextView textView = new TextView(MyApplication.getContext());
                RelativeLayout.LayoutParams lp1_textview = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(lp1_textview);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setText(menu_name);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                textView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, MyApplication.getContext().getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, MyApplication.getContext().getResources().getDisplayMetrics()), 0, 0);
                textView.setGravity(Gravity.LEFT);
                inner_Layout.addView(textView, lp1_textview);

                ViewPager viewPager_menu = new ViewPager(MyApplication.getContext());
                int height1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pagerHeight, MyApplication.getContext().getResources().getDisplayMetrics());
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height1);
                // The 40dp top margin places the pager below the title text inside the
                // RelativeLayout.
                lp2.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, MyApplication.getContext().getResources().getDisplayMetrics()), 0, 0);
                inner_Layout.addView(viewPager_menu, lp2);

                LinearLayout group_menu = new LinearLayout(MyApplication.getContext());
                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The dot row sits at the bottom of the block, 20dp above the bottom edge, and
                // overlaps the lower part of the pager.
                lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp3.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, MyApplication.getContext().getResources().getDisplayMetrics());
                group_menu.setGravity(Gravity.CENTER);
                group_menu.setOrientation(LinearLayout.HORIZONTAL);
                inner_Layout.addView(group_menu, lp3);

                // The block is added before its divider, so every group, including the last one,
                // is followed by a divider.
                linearLat_main.addView(inner_Layout, lp1);
                linearLat_main.addView(inner_divide,  lp0_divide);
                // initData3 reads cursor_menu from its start, so this cursor must not be moved
                // before the call; the page size comes from the row count checked above.
                initData3(cursor_menu,viewPager_menu,group_menu,mPageSize2);
            }
            viewPager = (ViewPager) convertView.findViewById(R.id.viewpager);
            group = (LinearLayout) convertView.findViewById(R.id.points);
            viewPager2 = (ViewPager) convertView.findViewById(R.id.viewpager2);
            group2 = (LinearLayout) convertView.findViewById(R.id.points2);
        }

        /**
         * 根据图标名返回本地图片
         */
        private int getLocalIcon(String icons_Name) {
            // The comparisons are exact and case-sensitive, except for the ncpnews icon, which
            // accepts both spellings shown. Any unknown name falls back to png_head_kids, and a
            // null name would throw on equals.
            if (icons_Name.equals("icons_teacher_askforleve"))
                return R.mipmap.icons_teacher_askforleve;//代表请假
            else if (icons_Name.equals("icons_teacher_checkin"))
                return R.mipmap.icons_teacher_checkin;//代表考勤
            else if (icons_Name.equals("icons_teacher_childs"))
                return R.mipmap.icons_teacher_childs;//代表学生管理
            else if (icons_Name.equals("icons_teacher_class"))
                return R.mipmap.icons_teacher_class;//代表课程
            else if (icons_Name.equals("icons_teacher_food"))
                return R.mipmap.icons_teacher_food;//代表食谱
            else if (icons_Name.equals("icons_teacher_mypage"))
                return R.mipmap.icons_teacher_mypage;//代表个人主页
            else if (icons_Name.equals("icons_teacher_shcoolbabyelp"))
                return R.mipmap.icons_teacher_shcoolbabyelp;//代表育儿知识
            else if (icons_Name.equals("icons_teacher_shcoolinf"))
                return R.mipmap.icons_teacher_shcoolinf;//代表校园介绍
            else if (icons_Name.equals("icons_teacher_shcoolnews"))
                return R.mipmap.icons_teacher_shcoolnews;//代表校园新闻
            else if (icons_Name.equals("icons_teacher_shcooltips"))
                return R.mipmap.icons_teacher_shcooltips;//代表活动通知
            else if (icons_Name.equals("icons_teacher_teachers"))
                return R.mipmap.icons_teacher_teachers;//代表教师管理

            else if (icons_Name.equals("icons_teacher_ncpnews") || icons_Name.equals("icons_teacher_NCPnews"))
                return R.mipmap.icons_teacher_ncpnews;
            else if (icons_Name.equals("icons_teacher_healthreport"))
                return R.mipmap.icons_teacher_healthreport;//代表健康报备
            else return R.mipmap.png_head_kids;
        }

        private void initData() {
            // Pages are counted the same way as in HeadViewHolder, but taps below go through
            // GetPage_url, so routing follows liveMenu rows rather than fixed labels.
            totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);
            viewPagerList = new ArrayList<>();
            for (int i = 0; i < totalPage; i++) {
                final GridView gridView = (GridView) View.inflate(MyApplication.getContext(), R.layout.item_gridview, null);
                //为GridView设置监听
                ViewTreeObserver observer = gridView.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        int page_select = MyApplication.page_select;
                    }
                });
                gridView.setAdapter(new MyGridViewAdpter(MyApplication.getContext(), listDatas, i, mPageSize));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Object item = gridView.getItemAtPosition(position);
                        if (item != null && item instanceof ProdctBean) {
                            TextView tv_name = (TextView) view.findViewById(R.id.item_name);
                            String content = tv_name.getText().toString();

                            // The shown label is looked up as the memo column in GetPage_url.
                            GetPage_url(content);
                        }
                    }
                });
                viewPagerList.add(gridView);
            }
            viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
            if (totalPage > 1) {
                group.setVisibility(View.VISIBLE);

                ivPoints = new ImageView[totalPage];
                group.removeAllViews();
                for (int j = 0; j < totalPage; j++) {
                    ivPoints[j] = new ImageView(MyApplication.getContext());
                    System.out.println(j + "滑动:");
                    if (j == 0) {
                        ivPoints[j].setImageResource(R.drawable.page_focuese);
                    } else {
                        ivPoints[j].setImageResource(R.drawable.page_unfocused);
                    }
                    ivPoints[j].setPadding(8, 8, 8, 8);
                    group.addView(ivPoints[j]);
                }
                viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        MyApplication.getContext().getResources().getDrawable(R.drawable.page_focuese);
                        MyApplication.getContext().getResources().getDrawable(R.drawable.page_unfocused);
                        System.out.println("滑动位置:" + position);
                        for (int i = 0; i < totalPage; i++) {
                            if (i == position) {
                                ivPoints[i].setImageResource(R.drawable.page_focuese);
                            } else {
                                ivPoints[i].setImageResource(R.drawable.page_unfocused);
                            }
                        }
                    }
                });

            } else {
                group.setVisibility(View.GONE);
            }
        }

        /**
         * 初始化数据，填充到ViewPager里面去
         */
        private void initData2() {
            // As in HeadViewHolder.initData2, pages are counted with mPageSize and each page's
            // adapter is given mPageSize2.
            totalPage2 = (int) Math.ceil(listDatas2.size() * 1.0 / mPageSize);
            viewPagerList2 = new ArrayList<>();
            for (int i = 0; i < totalPage2; i++) {
                final GridView gridView = (GridView) View.inflate(MyApplication.getContext(), R.layout.item_gridview, null);
                //为GridView设置监听
                ViewTreeObserver observer = gridView.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        int page_select = MyApplication.page_select;
                    }
                });
                gridView.setAdapter(new MyGridViewAdpter(MyApplication.getContext(), listDatas2, i, mPageSize2));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Object item = gridView.getItemAtPosition(position);
                        if (item != null && item instanceof ProdctBean) {
                            TextView tv_name = (TextView) view.findViewById(R.id.item_name);
                            String content = tv_name.getText().toString();
                            GetPage_url(content);
                        }
                    }
                });
                viewPagerList2.add(gridView);
            }
            viewPager2.setAdapter(new MyViewPagerAdapter(viewPagerList2));
            if (totalPage2 > 1) {
                group2.setVisibility(View.VISIBLE);
                ivPoints2 = new ImageView[totalPage2];
                group2.removeAllViews();
                for (int j = 0; j < totalPage2; j++) {
                    ivPoints2[j] = new ImageView(MyApplication.getContext());
                    System.out.println(j + "滑动:");
                    if (j == 0) {
                        ivPoints2[j].setImageResource(R.drawable.page_focuese);
                    } else {
                        ivPoints2[j].setImageResource(R.drawable.page_unfocused);
                    }
                    ivPoints2[j].setPadding(8, 8, 8, 8);
                    group2.addView(ivPoints2[j]);
                }
                viewPager2.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        MyApplication.getContext().getResources().getDrawable(R.drawable.page_focuese);
                        MyApplication.getContext().getResources().getDrawable(R.drawable.page_unfocused);
                        System.out.println("滑动位置:" + position);
                        for (int i = 0; i < totalPage2; i++) {
                            if (i == position) {
                                ivPoints2[i].setImageResource(R.drawable.page_focuese);
                            } else {
                                ivPoints2[i].setImageResource(R.drawable.page_unfocused);
                            }
                        }
                    }
                });
            } else {
                group2.setVisibility(View.GONE);
            }
        }

        /**
         * 把cursor中的一组菜单按pageSize分页填充到ViewPager，并在linearLayout中生成圆点
         */
        private void initData3(final Cursor cursor, final ViewPager relativeLayout, final LinearLayout linearLayout, final int pageSize) {
            // A new list is made for each group, so the page adapters built in earlier calls keep
            // their own lists; the field ends up pointing at the last group's list.
            listDatas2 = new ArrayList<>();
            Log.e("initDate3","count:"+cursor.getCount());
            /*
            初始化数据从sqlite中选出
             */
            while (cursor.moveToNext()) {
                Log.e("initDate3","1");
                String menu_name = cursor.getString(cursor.getColumnIndex("menu_name"));
                String icon_url = cursor.getString(cursor.getColumnIndex("icon_url"));
                String page_type_android = cursor.getString(cursor.getColumnIndex("page_type_android"));
                // The memo1 column supplies the item id, and memo supplies the label that is shown
                // and later matched by GetPage_url.
                String icon_id = cursor.getString(cursor.getColumnIndex("memo1"));
                String memo = cursor.getString(cursor.getColumnIndex("memo"));
                Log.e("initDate3",memo);
                // A value containing "http" is treated as a remote icon with resource 0; anything
                // else is taken as a local icon name, so "icons_teacher_food" resolves to
                // R.mipmap.icons_teacher_food.
                if (icon_url.contains("http")) listDatas2.add(new ProdctBean(memo, 0, icon_url, icon_id));
                else listDatas2.add(new ProdctBean(memo, getLocalIcon(icon_url), "", icon_id));
            }


            //以pageSize为一页，计算页数
            final int totalPage3 = (int) Math.ceil(listDatas2.size() * 1.0 / pageSize);
            viewPagerList2 = new ArrayList<>();
            // Five rows with a page size of 8 give one page, and nine rows give ceil(9 / 8.0) = 2
            // pages.
            for (int i = 0; i < totalPage3; i++) {
                final GridView gridView = (GridView) View.inflate(MyApplication.getContext(), R.layout.item_gridview, null);
                //为GridView设置监听
                ViewTreeObserver observer = gridView.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        int page_select = MyApplication.page_select;
                    }
                });
                // Every page of this group shares the list built above, each with its own page
                // index.
                gridView.setAdapter(new MyGridViewAdpter(MyApplication.getContext(), listDatas2, i, pageSize));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The grid takes focus before the route is resolved and opened.
                        gridView.requestFocus();
                        Object item = gridView.getItemAtPosition(position);
                        if (item != null && item instanceof ProdctBean) {
                            TextView tv_name = (TextView) view.findViewById(R.id.item_name);
                            String content = tv_name.getText().toString();
                            // The route is found by label, so two rows with the same memo resolve
                            // to the same row in GetPage_url.
                            GetPage_url(content);
                        }
                    }

                });
                viewPagerList2.add(gridView);
            }
            relativeLayout.setAdapter(new MyViewPagerAdapter(viewPagerList2));
            // A single-page group hides its dot row entirely.
            if (totalPage3 > 1) {
                linearLayout.setVisibility(View.VISIBLE);
                ivPoints2 = new ImageView[totalPage3];
                linearLayout.removeAllViews();
                for (int j = 0; j < totalPage3; j++) {
                    ivPoints2[j] = new ImageView(MyApplication.getContext());
                    System.out.println(j + "滑动:");
                    if (j == 0) {
                        ivPoints2[j].setImageResource(R.drawable.page_focuese);
                    } else {
                        ivPoints2[j].setImageResource(R.drawable.page_unfocused);
                    }
                    ivPoints2[j].setPadding(8, 8, 8, 8);
                    linearLayout.addView(ivPoints2[j]);
                }
                // Kept local as totalPage3 (final) so that each group's listener counts its own
                // pages. The dot array is also captured locally so each group updates its own dots.
                final ImageView[] groupPoints = ivPoints2;
                relativeLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        MyApplication.getContext().getResources().getDrawable(R.drawable.page_focuese);
                        MyApplication.getContext().getResources().getDrawable(R.drawable.page_unfocused);
                        System.out.println("滑动位置:" + position);
                        for (int i = 0; i < totalPage3; i++) {
                            if (i == position) {
                                groupPoints[i].setImageResource(R.drawable.page_focuese);
                            } else {
                                groupPoints[i].setImageResource(R.drawable.page_unfocused);
                            }
                        }
                    }
                });
            } else {
                // With one page or none, no dots are built and the listener is not set.
                linearLayout.setVisibility(View.GONE);
            }
        }

        /*
         * 根据菜单的memo查出页面，page_type_android为1时打开本地页面，否则用webview打开
         */
        private String GetPage_url(String menu_memo) {
            String url_android = "";
            String page_type_android = "";
            String icon_url = "";
            // Quotes in the memo are doubled, as in the constructor's query, before it is placed
            // in the SQL literal.
            Cursor cursor = DoDataBase.INSTANCE.excelSQL_select("select * from liveMenu where memo='" + String.valueOf(menu_memo).replace("'", "''") + "'");
            if (cursor.getCount() > 0) {
                // When several rows share this memo, the values from the last row read win.
                while (cursor.moveToNext()) {
                    url_android = cursor.getString(cursor.getColumnIndex("page_url_android"));
                    page_type_android = cursor.getString(cursor.getColumnIndex("page_type_android"));
                    icon_url = cursor.getString(cursor.getColumnIndex("icon_url"));
                }
            } else {
                // With no matching row, the memo itself becomes the URL and page_type_android
                // stays empty, so the web view branch opens it.
                url_android = menu_memo;
            }

            // Only the exact value "1" opens a native screen chosen by url_android; a type-1 name
            // with no matching branch does nothing, and every other value, including empty, opens
            // the web view.
            if (page_type_android.equals("1")) {
                if (url_android.equals("todayfood")) {
                    HomeController.startFragment(new todayfood());
                }
                if (url_android.equals("classtableNew")) {
                    HomeController.startFragment(new classtableNew());
                }
                if (url_android.equals("dutyqjrecord")) {
                    HomeController.startFragment(new dutyqjrecord());
                }
                if (url_android.equals("Schoolinfo")) {
                    HomeController.startFragment(new Schoolinfo());
                }
                if (url_android.equals("schoolnew2")) {
                    schoolnew fragment = new schoolnew();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("title", "园所新闻");
                    mBundle.putString("id", "2");
                    fragment.setArguments(mBundle);
                    HomeController.startFragment(fragment);
                }
                if (url_android.equals("schoolnew1")) {
                    schoolnew fragment = new schoolnew();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("title", "活动通知");
                    mBundle.putString("id", "1");
                    fragment.setArguments(mBundle);
                    HomeController.startFragment(fragment);
                }
                if (url_android.equals("schoolnew3")) {
                    schoolnew fragment = new schoolnew();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("title", "育儿知识");
                    mBundle.putString("id", "3");
                    fragment.setArguments(mBundle);
                    HomeController.startFragment(fragment);
                }
                if (url_android.equals("classmanageNew")) {
                    friendQuan.startFragment(new classmanageNew());
                }
                if (url_android.equals("TeacherManage")) {
                    HomeController.startFragment(new TeacherManage());
                }
                if (url_android.equals("dutyhome")) {
                    HomeController.startFragment(new dutyhome());
                }
                // The detail screen receives the current teacher's name from MyApplication as its
                // only argument.
                if (url_android.equals("teacherdetail")) {
                    teacherdetail fragment = new teacherdetail();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("teachername", MyApplication.teacherName);
                    fragment.setArguments(mBundle);
                    HomeController.startFragment(fragment);
                }
                if (url_android.equals("HealthReport")) {
                    HomeController.startFragment(new HealthReport());
                }

            } else {
                // Started from the application context, which is not an Activity, so the web view
                // needs a task of its own.
                Intent intent = new Intent(MyApplication.getContext(), webview.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The extras carry the resolved URL, the memo as title, the row's icon_url and an
                // empty "conent" value, under exactly these key names.
                intent.putExtra("url", url_android);
                intent.putExtra("title", menu_memo);
                intent.putExtra("imageurl", icon_url);
                intent.putExtra("conent", "");
                MyApplication.getContext().startActivity(intent);
            }

            // Returns the URL that was resolved, or the memo when no row matched.
            return url_android;
        }


    }

    /**
     * POSTs map_params as a form to url with token, platform and user-agent headers, then passes a
     * 200 response to the Handler through the adapter's result and tag fields, so tasks that
     * overlap would share those fields.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {

        //请求地址
        public String url;

        //get或post方法传过来的识别参数
        public String type = "";

        //map集合传值 用来识别参数名以及参数值
        public Map<String, String> map_params;

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... params) {
            //创建一个post对象（链接对象），这里只需要链接字符串“网址”

            HttpPost post = new HttpPost(this.url);
            //创建一个泛型为NameValuePair 的链表集合，用来装载post携带的数据
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            // Version data comes from MyApplication.info and is added to the caller's map itself,
            // not to a copy.
            String version = MyApplication.info.versionName;
            String version_code = String.valueOf(MyApplication.info.versionCode);
            map_params.put("version", version_code);
            map_params.put("version_name", version);
            //循环得到map集合中的键值对，若没有键值对那么就不用遍历,相当于把键值对添加到泛型为NameValuePair的list中
            for (Map.Entry<String, String> m : map_params.entrySet()) {
                String key = m.getKey();
                String value = m.getValue();
                list.add(new BasicNameValuePair(key, value));
                System.out.println(key + "---" + value);
            }
            try {
                // With an empty token, the method returns before any request is made and sends no
                // message, so the header picture keeps its layout image.
                if (publicUse.INSTANCE.GetSystemParam("token").equals(""))
                    return null;
                String token = publicUse.INSTANCE.GetSystemParam("token");
                //向post对象携带参数（参数包含了map集合），编码格式为gb2312
                post.setEntity(new UrlEncodedFormEntity(list, "gb2312"));
                //创建一个HttpClient 客户端对象请求post链接对象
                HttpClient client = new DefaultHttpClient();
                // The token, platform and user-agent headers are set before client.execute sends
                // the request.
                post.setHeader("token", token);                   //设置请求头参数
                post.setHeader("platform", publicUse.platform);
                post.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());
                //得到服务器端发送回来的数据集合（因为是HttpResponse因此response对象里面包含很多参数）
                HttpResponse response = client.execute(post);
                //得到响应码
                int code = response.getStatusLine().getStatusCode();
                // Only status 200 is handled; any other code falls through and sends no message.
                if (code == 200) {
                    // result is assigned before the message is sent, so the Handler always reads
                    // the body of this response.
                    result = EntityUtils.toString(response
                            .getEntity());
                    if (tag.equals("getSchoolPic")) {
                        // Sending through the Handler moves the JSON work and the Glide call onto
                        // the thread whose looper created the Handler.
                        Message mes = new Message();
                        mes.what = 0;
                        handler.sendMessage(mes);
                    } else {
                        Message mes = new Message();
                        mes.what = 1;
                        handler.sendMessage(mes);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // On an encoding, protocol or I/O failure, the stack trace is printed and no
                // message is sent.
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

    }
    /**
     * 网络变化及版本更新监听
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both checks below use equals on the action, and each action is tested on its own, so
            // one intent can match at most one branch.
            String action = intent.getAction();
            //监听网络是否变化
            if (action.equals("norvilix.xinsheng.xsteacher.networkchange")) {
                // The banner fields are null until a header holder has been created, so broadcasts
                // that arrive earlier change nothing.
                if (linearLayout_hd != null) {
                    if (!NetUtil.isNetConnected(mContext)) {
                        // When offline, the banner text becomes "网络连接不可用" and stays until it is
                        // closed, a later broadcast hides it, or a header rebuild replaces the
                        // views.
                        linearLayout_hd.setVisibility(View.VISIBLE);
                        img_close.setVisibility(View.VISIBLE);
                        title_hd.setText("网络连接不可用");
                    } else {
                        linearLayout_hd.setVisibility(View.GONE);
                    }
                }
            }

            // Shows the update banner whether or not the device is online, with the same text
            // fallback and download click action as SetLocalMemu.
            if (action.equals("norvilix.xinsheng.xsteacher.hadupdate") && linearLayout_hd != null) {
                linearLayout_hd.setVisibility(View.VISIBLE);
                img_close.setVisibility(View.VISIBLE);

                if (MyApplication.update_title.equals(""))
                    title_hd.setText("有新版本，点击更新");
                else
                    title_hd.setText(MyApplication.update_title);

                linearLayout_hd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in SetLocalMemu, each tap starts a new thread for the download so the
                        // click callback returns at once.
                        new Thread(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.O)
                            @Override
                            public void run() {
                                publicUse.INSTANCE.downLoadAPK(MyApplication.getContext(), MyApplication.apk_uri);
                            }
                        }).start();
                    }
                });
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates the adapter, which is
     * where handleMessage runs.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            // Only what 0, the school picture reply, is processed here.
            if (msg.what == 0) {
                try {
                    // The body is first passed through HttpSend.getError, and a return of "异常"
                    // skips parsing, leaving icon_url empty.
                    String res = HttpSend.getError(result);
                    String icon_url = "";
                    if (!res.equals("异常")) {
                        try {
                            // nextValue is cast to JSONObject, so a top-level array or a primitive
                            // throws ClassCastException, which the outer catch handles.
                            JSONObject object = (JSONObject) (new JSONTokener(res)).nextValue();
                            JSONArray array;
                            array = object.getJSONArray("data");
                            JSONObject person = null;
                            try {
                                // Each element overwrites icon_url, so the last "cover" wins; with
                                // three entries in data, the third entry's cover is loaded.
                                for (int j = 0; j < array.length(); j++) {
                                    person = array.getJSONObject(j);
                                    icon_url = person.getString("cover");
                                    System.out.println("获取首页图片_res" + icon_url);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                    // An empty URL leaves img_head with its current image, and no request is made.
                    if (!icon_url.equals("")) {
                       RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.png_banner)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        // Loads into the img_head field, which is the picture of the most recently
                        // created header.
                        Glide.with(mContext).load(icon_url).apply(options).into(img_head);
                    }
                } catch (Exception e) {
                    // Any other failure while parsing or loading is printed and swallowed, so the
                    // header simply keeps its existing image.
                    e.printStackTrace();
                }

            }
        }
    };
}
