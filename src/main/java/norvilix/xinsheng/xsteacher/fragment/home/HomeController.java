/*
 * Shows a home page made of a school header and a paged list of articles. Articles are fetched
 * from the server and copied into a local Article table, so the list can still be shown without a
 * network. All work passes through one Handler. A background http task stores the response body in
 * the shared result field, then posts message 1 to parse it into mList2, or message 2 to rebuild
 * the list from the cache. Reflash and ReflashALL post messages 0 and 3. The page counter, the
 * refreshing flag and the listener are static, so every instance shares them.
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.BaseRecyclerAdapter;
import norvilix.xinsheng.xsteacher.base.EndlessRecyclerOnScrollListener;
import norvilix.xinsheng.xsteacher.base.MainAdapter;
import norvilix.xinsheng.xsteacher.base.MainRecycleAdapter;
import norvilix.xinsheng.xsteacher.base.RecyclerViewHolder;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.duty.dutyhome;
import norvilix.xinsheng.xsteacher.duty.dutyqjrecord;
import norvilix.xinsheng.xsteacher.duty.dutyqjxq;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.http.NetUtil;
import norvilix.xinsheng.xsteacher.http.webview;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import norvilix.xinsheng.xsteacher.teacher.teacherchat;
import com.example.liangmutian.mypicker.NineGridTestModel;

import org.apache.http.HttpEntity;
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
 * Subclasses supply the title and the item adapter. The constructor loads the list and the header
 * at once, so a usable instance needs a context that is also a LifecycleOwner and a working local
 * database.
 */
public abstract class HomeController extends HomeContorllerFather {
    /**
     * Counts how many times initListData_local found the cache empty and asked the network again.
     * It is static and never reset in this class, so the retry budget is spent once per process.
     */
    private static int Reflashcount;
    /**
     * Set when a pull-to-refresh starts a request. While it is true, GetData clears the list
     * before appending, and further pulls do not start a second request. It is cleared when the
     * spinner is stopped, either by GetData or by the delayed runnable.
     */
    private static boolean isReflashing=false;
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.main_photo)
    ImageView main_photo;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.main_student)
    ImageView main_student;
    @BindView(R.id.title1)
    TextView title1;
    /**
     * A fresh view id for each instance, used only while saving and restoring state.
     */
    private int mDiffRecyclerViewSaveStateId = QMUIViewHelper.generateViewId();
    private ItemAdapter mItemAdapter;
    public MainAdapter mAdapter=null;
    public Map<String, Object> mMap=null;
    public List<Map<String, Object>> mList=new ArrayList<Map<String, Object>>();
    private List<NineGridTestModel> mList2=new ArrayList<>();
    /**
     * The next page to request, minus one. Zero means the server returned an empty page, and
     * onLoadMore then stops asking.
     */
    private static int page=1;
    /**
     * The list adapter used by the online path. GetData and onLoadMore reach it to set the footer
     * load state. The cached path builds its own adapter and does not replace this field.
     */
    private MainRecycleAdapter Adapter;
    /**
     * The last response body. The background task writes it and GetData reads it on the handler's
     * thread, so only the most recent response is kept.
     */
    private String result="";
    private EndlessRecyclerOnScrollListener mLoadMoreListener;
    /**
     * Static, so the listener set on any instance serves the static startFragment and the
     * broadcast receiver of all instances.
     */
    private static  HomeControlListener mHomeControlListener=null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this view. Messages
     * posted by the http task's doInBackground therefore run their UI work there, not on the
     * worker thread.
     */
    private Handler handler = new Handler(){
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void handleMessage(Message message) {
            // Message 0 refreshes only the school header.
            if(message.what==0) {
                IniStudent();
            }
            // Message 1 means a response with status 200 is waiting in result.
            if(message.what==1)
            {
                GetData();
            }
            // Message 2 means there is no network, a non-200 status or an I/O failure, so the list
            // falls back to the local Article table.
            if(message.what==2)
            {
                initListData_local();
            }
            // Message 3 reloads the list first and then the header.
            if(message.what==3)
            {
                initListData();
                IniStudent();
            }


        }
    };
    public HomeController(Context context) {
        // The layout is inflated into this view before ButterKnife binds, because the bound fields
        // are looked up among the inflated children. Every bound view must exist before
        // initListData and IniStudent touch them.
        super(context);
        LayoutInflater.from(context).inflate(R.layout.main_new, this);
        ButterKnife.bind(this);
        initTopBar();
        initListData();
        IniStudent();
        // Tapping the school logo or the photo only sends a broadcast; whatever listens for it
        // does the work.
        main_student.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.OpenSide");
                System.out.println("点击了图像。。。。");
            }
        });

        main_photo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.Scan");
                System.out.println("点击了图像。。。。");
            }
        });
        // These three actions carry push taps; the receiver below maps each one to a fragment.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norvilix.xinsheng.xsteacher.opendutyqjrecord");
        intentFilter.addAction("norvilix.xinsheng.xsteacher.opendutyhome");
        intentFilter.addAction("norvilix.xinsheng.xsteacher.openteacherchat");
        // The context is cast to LifecycleOwner just below. A context that is not one throws
        // ClassCastException, and by then the receiver is already registered.
        context.registerReceiver(receiver, intentFilter);
        // Kept while other screens cover the pages, so a tapped push still opens its screen; let
        // go when the activity is destroyed.
        ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void release() {
                // Clearing the adapter lets the RecyclerView drop its adapter and item views along
                // with this page.
                getContext().unregisterReceiver(receiver);
                mRecyclerView.setAdapter(null);
            }
        });


    }
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // For a leave push, temp_id "0" opens the record list, and any other id opens the
            // detail for that id. A null temp_id opens nothing, but gt_isread is still set to
            // true.
            if (action.equals("norvilix.xinsheng.xsteacher.opendutyqjrecord")) {
                System.out.println("opendutyqjrecord:"+MyApplication.temp_id);
                MyApplication.gt_isread=true;
                if(MyApplication.temp_id!=null) {
                    if(MyApplication.temp_id.equals("0")) {
                        startFragment(new dutyqjrecord());
                    }
                    else
                    {
                        dutyqjxq f = new dutyqjxq();
                        Bundle bundle=new Bundle();
                        bundle.putString("id",MyApplication.temp_id);
                        f.setArguments(bundle);
                        startFragment(f);
                    }
                }
            }
            // Each branch marks the push as read before opening its screen. Nothing opens until
            // setHomeControlListener has been called on some instance.
            if (action.equals("norvilix.xinsheng.xsteacher.opendutyhome")) {
                MyApplication.gt_isread=true;
                startFragment(new dutyhome());
            }
            if (action.equals("norvilix.xinsheng.xsteacher.openteacherchat")) {
                MyApplication.gt_isread=true;
                // the push names the letter writer in temp_id: teacherchat opens that conversation
                teacherchat f = new teacherchat();
                Bundle bundle = new Bundle();
                bundle.putString("id", MyApplication.temp_id);
                f.setArguments(bundle);
                startFragment(f);
            }
        }
    };
    /**
     * Supplied by subclasses; the shown code does not call these.
     */
    protected abstract String getTitle();
    protected abstract ItemAdapter getItemAdapter();

    /**
     * Sends one form POST to url with map_params and reports back only through the handler. The
     * Integer result is always null, and no progress is published.
     */
    class http extends AsyncTask<Integer, Integer, Integer>
    {
        public String url;
        public Map<String,String> map_params;
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... params) {
            HttpPost httpPost = new HttpPost(url);
            HttpResponse httpResponse;
            List<NameValuePair> lis = new ArrayList<NameValuePair>();
            String version_name=MyApplication.info.versionName;
            String version_code=String.valueOf(MyApplication.info.versionCode);
            // The app version is added to the caller's map itself, so every request carries
            // version and version_name.
            map_params.put("version",version_code);
            map_params.put("version_name",version_name);
            for (Map.Entry<String, String> entry : map_params.entrySet()) {
                String key=entry.getKey();
                String value=entry.getValue();
                lis.add(new BasicNameValuePair(key,value));
                System.out.println(key+"---"+value);
            }
            try {
                String token="";
                // The token header is filled from the "token" system parameter only when GetToken
                // is non-empty. Otherwise an empty token header is still sent.
                if(!publicUse.INSTANCE.GetToken().equals(""))
                {
                    token=publicUse.INSTANCE.GetSystemParam("token");
                }
                // The form body is encoded as gb2312, so parameter values must fit that charset.
                httpPost.setEntity(new UrlEncodedFormEntity(lis,"gb2312"));
                HttpClient httpClient = new DefaultHttpClient();
                httpPost.setHeader("token", token);
                httpPost.setHeader("platform", publicUse.platform);
                httpPost.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());
                httpResponse = httpClient.execute(httpPost);
                // Only status 200 reaches the parser. Any other status, for example 500, shows the
                // cached list instead.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = httpResponse.getEntity();
                    result = EntityUtils.toString(entity);
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            }
            return null;
        }

    }



    @RequiresApi(api = Build.VERSION_CODES.O)
    private void GetData()
    {

        // On a pull-to-refresh the fetched page replaces the list, so it restarts from page 1 with
        // the type-99 header item at index 0. On a load-more, the new rows are appended.
        if(isReflashing) {
            mList2.clear();
            page = 1;
            NineGridTestModel n = new NineGridTestModel();
            n.type = 99;
            mList2.add(n);
        }
        System.out.println("GetData:"+result);
        String error=HttpSend.getError(result);
        // When HttpSend.getError returns its failure marker, nothing is parsed, but the footer
        // state and spinner below are still reset.
        if(!error.equals("异常"))
        {
            try {
                Object obj = new JSONTokener(result).nextValue();
                JSONObject obj_main = ((JSONObject) obj).getJSONObject("data");
                JSONArray obj_data = obj_main.getJSONArray("data");
                // An empty data array marks the end of the list by setting page to 0. For example,
                // if page 3 comes back empty, the next scroll shows load state 3 and sends no
                // request.
                if (obj_data.length() <= 0) {
                    page = 0;
                }
                for (int i = 0; i < obj_data.length(); i++) {
                    JSONObject main = obj_data.getJSONObject(i);
                    String id = main.getString("id");
                    String title = main.getString("title");
                    String description = main.getString("description");
                    String publishing_time = main.getString("publishing_time");
                    String cover_thumb = main.getString("cover_thumb");
                    String read_numbers = main.getString("read_numbers");
                    // The six strings go into urlList in a fixed order: cover, title, description,
                    // time, read count, id. initListData_local uses the same order, so the adapter
                    // can read both sources the same way.
                    NineGridTestModel n2 = new NineGridTestModel();
                    n2.urlList.add(cover_thumb);
                    n2.urlList.add(title);
                    n2.urlList.add(description);
                    n2.urlList.add(publishing_time);
                    n2.urlList.add(read_numbers);
                    n2.urlList.add(id);
                    mList2.add(n2);
                    //保存到本地
                    String sql = "delete from  Article where article_id='" + id.replace("'", "''") + "'";
                    DoDataBase.INSTANCE.excelSQL_insert("", sql, "", "");
                    sql = "insert into Article(title,description,publishing_time,cover_thumb,read_numbers,article_id)values('" + title.replace("'", "''") + "','" + description.replace("'", "''") + "','" + publishing_time.replace("'", "''") + "','" + cover_thumb.replace("'", "''") + "','" + read_numbers.replace("'", "''") + "','" + id.replace("'", "''") + "')";
                    DoDataBase.INSTANCE.excelSQL_insert("", sql, "", "");
                    System.out.println("Article:" + sql);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MainRecycleAdapter mainRecycleAdapter = Adapter;
        // Load state 2 is set after every response, including an empty one, which undoes the state
        // 1 that onLoadMore set before requesting.
        mainRecycleAdapter.setLoadState(2);
        if(swipeRefreshLayout!=null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
                isReflashing=false;
            }
        }

    }

    /**
     * Fills the header with the school's name and logo from cur_school. With several rows, the
     * last row wins; with none, the header is left as it was.
     */
    public void IniStudent()
    {
        String sql="select * from cur_school";
        Cursor cursor= DoDataBase.INSTANCE.excelSQL_select(sql);
        System.out.println("sql:"+sql);
        while (cursor.moveToNext()) {
            String user_name = cursor.getString(cursor.getColumnIndex("school_name"));
            String logo=cursor.getString(cursor.getColumnIndex("logo"));
            // The placeholder shows while the logo loads, and the image is cropped to a circle and
            // cached on disk.
            RequestOptions options2 = new RequestOptions()
                    .placeholder(R.mipmap.png_head_teacher)
                    .transform(new GlideCircleTransform(MyApplication.getContext())) // 圆形图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // 加载图片
            Glide.with(MyApplication.getContext()).load(logo)
                    .apply(options2)
                    .into(main_student);
            title1.setText(user_name);
        }
    }
    /**
     * Binds only each item's name into home_item_layout.
     */
    static class ItemAdapter extends BaseRecyclerAdapter<QDItemDescription> {
        public ItemAdapter(Context context, List<QDItemDescription> datas) {
            super(context, datas);
        }
        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.home_item_layout;
        }
        @Override
        public void bindData(RecyclerViewHolder holder, int position, QDItemDescription item) {
            TextView textView = holder.getTextView(R.id.item_name);
            textView.setText(item.getName());
            int iconRes = item.getIconRes();
        }
    }

    /**
     * Static, so the broadcast receiver can call it. It does nothing while no listener is set.
     */
    public static void startFragment(BaseFragment fragment) {
        if(mHomeControlListener!=null){
            mHomeControlListener.startFragment(fragment);
        }
    }

    /**
     * Writes the shared static field, so the most recent call on any instance decides where
     * fragments open.
     */
    public void setHomeControlListener(HomeControlListener mHomeControlListener) {
        this.mHomeControlListener = mHomeControlListener;
    }

    public interface HomeControlListener {
        void startFragment(BaseFragment fragment);
    }

    private void initTopBar() {
    }
    /**
     * Posting rather than calling IniStudent directly runs the database read and view updates on
     * the handler's thread, whatever thread calls this.
     */
    public void Reflash()
    {
        System.out.println("刷新主页面数据");
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }
    /**
     * Message 3 rebuilds the list, resets page and starts a new first-page request, then refreshes
     * the header.
     */
    public void ReflashALL()
    {
        System.out.println("刷新主页面数据");
        Message message = new Message();
        message.what = 3;
        handler.sendMessage(message);
    }

    /**
     * Rebuilds the list from the cache, newest publishing_time first. The order compares the
     * stored strings, not parsed dates.
     */
    private void initListData_local()
    {
        mList2.clear();
        NineGridTestModel n=new NineGridTestModel();
        n.type=99;
        mList2.add(n);
        Cursor cursor= DoDataBase.INSTANCE.excelSQL_select("select * from Article order by publishing_time desc");
        // If the cache is empty, it tries the network again, while Reflashcount goes 0, 1, 2, 3,
        // so at most four retries. When still offline, each retry posts message 2 again, which is
        // what bounds this loop.
        if(cursor.getCount()<=0&&Reflashcount<=3) {
            initListData();
            Reflashcount++;
        }
        // Any cached rows are still shown now, even if a retry request is in flight.
        while (cursor.moveToNext()) {
            String title= cursor.getString(cursor.getColumnIndex("title"));
            String description = cursor.getString(cursor.getColumnIndex("description"));
            String publishing_time = cursor.getString(cursor.getColumnIndex("publishing_time"));
            String read_numbers = cursor.getString(cursor.getColumnIndex("read_numbers"));
            String cover_thumb = cursor.getString(cursor.getColumnIndex("cover_thumb"));
            String article_id = cursor.getString(cursor.getColumnIndex("article_id"));
            NineGridTestModel n2=new NineGridTestModel();
            n2.urlList.add(cover_thumb);
            n2.urlList.add(title);
            n2.urlList.add(description);
            n2.urlList.add(publishing_time);
            n2.urlList.add(read_numbers);
            n2.urlList.add(article_id);
            mList2.add(n2);
        }
        // A fresh adapter is built each time, and the Adapter field is left untouched.
        MainRecycleAdapter mainAdapter = new MainRecycleAdapter(MyApplication.getContext(),mList2);
        mainAdapter.setItemClickListener(new MainRecycleAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                TextView title = view.findViewById(R.id.title3);
                TextView title2= view.findViewById(R.id.title2);
                TextView title3= view.findViewById(R.id.title7);
                TextView title4= view.findViewById(R.id.title4);
                // A tap opens the article in the webview screen. The article id is read from the
                // title3 view's text, and the title, image and text come from the other views.
                // Rows without title3 open nothing.
                if(title!=null) {
                    Intent intent = new Intent(getContext(), webview.class);
                    intent.putExtra("url", publicUse.INSTANCE.GetURL() + "/article/getDetail?article_id=" + title.getText().toString());
                    intent.putExtra("title", title2.getText().toString());
                    intent.putExtra("imageurl", title3.getText().toString());
                    intent.putExtra("conent", title4.getText().toString());
                    getContext().startActivity(intent);
                }
            }});
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView. setAdapter(mainAdapter);
    }

    private void initListData() {
        // Offline, the list is filled from the cache, and a pull-to-refresh only spins for one
        // second without sending any request.
        if (!NetUtil.isNetConnected(MyApplication.getContext())) {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    //刷新事件处理
                    isReflashing=true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(swipeRefreshLayout!=null) {
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    isReflashing=false;
                                }
                            }
                        }
                    }, 1000);
                }
            });
        } else {
            // Online, the list starts from the header item and page 1, with 10 rows per page. The
            // request starts before the adapter is built, but its reply is handled through the
            // handler afterwards.
            mList2.clear();
            page = 1;
            NineGridTestModel n = new NineGridTestModel();
            n.type = 99;
            mList2.add(n);
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", "1");
            params.put("list_rows", "10");
            http ht = new http();
            ht.map_params = params;
            ht.url = publicUse.INSTANCE.GetURL() + "/api/v1/Article/by_sort";
            ht.execute();
            // The adapter wraps mList2 itself, so rows that GetData appends are the rows it shows.
            Adapter = new MainRecycleAdapter(MyApplication.getContext(), mList2);
            Adapter.setItemClickListener(new MainRecycleAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    TextView title = view.findViewById(R.id.title3);
                    TextView title2 = view.findViewById(R.id.title2);
                    TextView title3 = view.findViewById(R.id.title7);
                    TextView title4 = view.findViewById(R.id.title4);
                    if (title != null) {
                        Intent intent = new Intent(getContext(), webview.class);
                        intent.putExtra("url", publicUse.INSTANCE.GetURL() + "/article/getDetail?article_id=" + title.getText().toString());
                        intent.putExtra("title", title2.getText().toString());
                        intent.putExtra("imageurl", title3.getText().toString());
                        intent.putExtra("conent", title4.getText().toString());
                        getContext().startActivity(intent);
                    }
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(Adapter);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    //刷新事件处理
                    if (!isReflashing) {
                        isReflashing = true;
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("page", "1");
                        params.put("list_rows", "10");
                        http ht = new http();
                        ht.map_params = params;
                        ht.url = publicUse.INSTANCE.GetURL() + "/api/v1/Article/by_sort";
                        ht.execute();
                    }
                    // After two seconds the spinner is stopped and the flag cleared, whether or
                    // not the reply has arrived. A reply after that point is appended instead of
                    // replacing the list.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (swipeRefreshLayout != null) {
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    isReflashing = false;
                                }
                            }
                        }
                    }, 2000);
                }
            });
            // The old load-more listener is removed first, so repeated calls such as ReflashALL do
            // not stack scroll listeners that would each request a page.
            if (mLoadMoreListener != null) {
                mRecyclerView.removeOnScrollListener(mLoadMoreListener);
            }
            mLoadMoreListener = new EndlessRecyclerOnScrollListener() {
                @Override
                public void onLoadMore() {
                    // Load state 1 is shown before deciding. With page 0 it is replaced at once by
                    // state 3.
                    Adapter.setLoadState(1);
                    // The page number is increased before requesting: after page 1 is loaded, the
                    // first scroll to the end asks for page 2.
                    if (page > 0) {
                        page++;
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("page", String.valueOf(page));
                        params.put("list_rows", "10");
                        http ht = new http();
                        ht.map_params = params;
                        ht.url = publicUse.INSTANCE.GetURL() + "/api/v1/Article/by_sort";
                        ht.execute();
                    } else {
                        Adapter.setLoadState(3);
                    }
                }
            };
            mRecyclerView.addOnScrollListener(mLoadMoreListener);
        }
    }
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        int saveId = mRecyclerView.getId();
        mRecyclerView.setId(mDiffRecyclerViewSaveStateId);
        super.dispatchSaveInstanceState(container);
        mRecyclerView.setId(saveId);
    }
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        int saveId = mRecyclerView.getId();
        mRecyclerView.setId(mDiffRecyclerViewSaveStateId);
        super.dispatchRestoreInstanceState(container);
        mRecyclerView.setId(saveId);
    }

}
