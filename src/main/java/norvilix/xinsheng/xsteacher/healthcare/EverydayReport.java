/*
 * A custom view that shows daily health-report summaries in three tabs for the date held in
 * MyApplication.tempDate, with the tab chosen by a type value of "1", "2" or "3". Every load goes
 * through ExcuteMethod, which clears the shared row list and starts the inner AsyncTask. The task
 * posts a form to the lookUp endpoint, stores the body in the result field and signals the
 * handler. On the thread that built the view, the handler passes that body to initListView for
 * type "1" and to initListView2 for the other types. The parsers fill mList3, update the
 * abnormal-count banners and empty-state views, install a fresh adapter whose row clicks open
 * detail fragments through the static HomeControlListener, and end any pull-to-refresh. The
 * isFirst flag blocks tab changes between a request and its handling, and the static isReflashing
 * flag keeps a second pull from starting another request.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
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
 * 健康报告的管理--表示页面
 * */
public abstract class EverydayReport extends HomeContorllerFather2 {

    /**
     * Static, so the listener set on any instance is the one that every instance forwards to in
     * startFragment; while it is null, startFragment does nothing.
     */
    private static HomeControlListener mHomeControlListener = null;

    private RecyclerView recyclerView  = null;
    /**
     * Adapter for the student tab (type "1"), built anew on each successful parse in initListView.
     */
    private HealthListRecycleView Adapter2 ;//设置适配器
    /**
     * Adapter for the teacher and own-report tabs (types "2" and "3"), built anew in
     * initListView2.
     */
    private ClassHealthListRecycleView Adapter3;
    /**
     * Page count reported by mPagerAdapter; it equals the three tabs added in initTabAndPager.
     */
    private int pagesize=3;


    private QMUITabSegment mTabSegment;
    private ViewPager mContentViewPager;

    private TextView text_today = null;
    /**
     * Rows for whichever tab is loaded; both adapters receive this same list, and each row's
     * urlList1 holds its fields in a fixed order that the parser for that type sets.
     */
    private List<NineGridTestModel> mList3 =new ArrayList<>();
    /**
     * Last response body, written by the http task and read when the handler gets code 1; each new
     * request overwrites it.
     */
    private String result = "";
    /**
     * Gate for tab switching. ExcuteMethod sets it to false, and a parse in initListView or
     * initListView2, or a what == 0 message, sets it back to true. Tab selections made while it is
     * false change nothing. A what == 2 response reaches neither, so the gate stays closed.
     */
    private boolean isFirst = true;
    /**
     * Static, so the pull-to-refresh guard is shared by all instances. It is cleared wherever
     * the refresh spinner is stopped.
     */
    private static boolean isReflashing = false;
    private SwipeRefreshLayout swipe_refresh_layout;
    private QMUITopBar topbar = null;
    private ImageView img = null;
    private RelativeLayout layout_today = null;
    private FrameLayout linearLayout_hd = null;
    private TextView title_hd = null;
    private FrameLayout linearLayout_hd2 = null;
    private TextView title_hd2 = null;
    private ImageView img_null = null;
    private TextView text_null = null;
    private FrameLayout linearLayoutnull = null;

    /**
     * Holds the most recent date picker; each open builds a new one and replaces it.
     */
    private Dialog chooseDialog;

    /**
     * The same value is sent as get_tags, chooses the parser in the handler and decides the
     * class_id that the banner clicks pass on.
     */
    private String type = "1";//1学生的报备，2教师的报备，3我的报备
    private String TAG = "EverydayReport";

    public EverydayReport(@NonNull Context context)
    {
        // The layout is inflated into this view and its widgets are bound first, because the
        // listeners and the first ExcuteMethod call below use them.
        super(context);
        LayoutInflater.from(context).inflate(R.layout.healthreportlist, this);
        recyclerView = (RecyclerView) this.findViewById(R.id.listView1);
        mTabSegment = (QMUITabSegment) this.findViewById(R.id.tabSegment);
        mContentViewPager = (ViewPager) this.findViewById(R.id.contentViewPager);
        text_today =(TextView) this.findViewById(R.id.text_today);
        topbar = (QMUITopBar) this.findViewById(R.id.topbar);
        img = (ImageView) findViewById(R.id.img);
        layout_today = (RelativeLayout) findViewById(R.id.layout_today);
        linearLayout_hd = (FrameLayout) findViewById(R.id.linearLayout_hd);
        title_hd = (TextView) findViewById(R.id.title_hd);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        text_null = (TextView) findViewById(R.id.text_null);
        img_null = (ImageView) findViewById(R.id.img_null);
        linearLayoutnull = (FrameLayout) findViewById(R.id.linearLayoutnull);
        linearLayout_hd2 = (FrameLayout) findViewById(R.id.linearLayout_hd2);
        title_hd2 = (TextView) findViewById(R.id.title_hd2);
        // Today's date is stored before the first request, since ExcuteMethod sends
        // MyApplication.tempDate as do_date.
        MyApplication.tempDate = publicUse.INSTANCE.GetNowDate();
        //先找到选择日期layout
        layout_today.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date area, its text and its icon all open the same date picker, each passing
                // an empty list as the picker's data.
                List<String> list = new ArrayList<>();
                showChooseDialog(list);
                System.out.println("点击了图像。。。。");
            }
        });
        text_today.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                showChooseDialog(list);
                System.out.println("点击了图像。。。。");
            }
        });
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                showChooseDialog(list);
                System.out.println("点击了图像。。。。");
            }
        });

        //点击异常的事件
        linearLayout_hd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the abnormal-report fragment for the current date. The student tab sends
                // class_id "0" and the teacher tab "-1". Type "3" sets no class_id, and the tab
                // listener hides both banners on that tab.
                HealthYiChang health_yichang = new HealthYiChang();
                Bundle bundle = new Bundle();
                if (type.equals("1")) {
                    bundle.putString("class_id", "0");
                }
                if (type.equals("2")) {
                    bundle.putString("class_id", "-1");
                }
                bundle.putString("do_date", MyApplication.tempDate);
                health_yichang.setArguments(bundle);
                startFragment(health_yichang);
                System.out.println("点击了图像。。。。");
            }
        });
        linearLayout_hd2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as the first banner; this second banner is the one the parsers show
                // only when the list comes back empty.
                HealthYiChang health_yichang = new HealthYiChang();
                Bundle bundle = new Bundle();
                if (type.equals("1")) {
                    bundle.putString("class_id", "0");
                }
                if (type.equals("2")) {
                    bundle.putString("class_id", "-1");
                }
                bundle.putString("do_date", MyApplication.tempDate);
                health_yichang.setArguments(bundle);
                startFragment(health_yichang);
                System.out.println("点击了图像。。。。");
            }
        });

        //第一次读取数据显示
        ExcuteMethod(type);
        //设置是否下拉刷新
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only a pull made while no refresh is running starts a request; the flag stays
                // set until a parser or the handler's code 0 branch clears it.
                if (!isReflashing) {
                    isReflashing = true;
                    ExcuteMethod(type);
                }
            }
        });
        // The tab listener is attached only after the first request has started, and that request
        // has already closed the tab gate until its response is handled.
        initTabAndPager();
        initTopBar();
    }

    /**
     * Shows and reloads the date already in MyApplication.tempDate, so the caller must store the
     * new date there before calling.
     */
    public void SetDate()
    {
        text_today.setText(MyApplication.tempDate);
        ExcuteMethod(type);
    }
    /**
     * 绑定TopBar
     */
    private void initTopBar() {


        // The back button only sends a broadcast with this action name and does nothing else in
        // this view.
        topbar.addLeftBackImageButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HealthReportQuit");
            }
        });
        topbar.setTitle("健康报备");
    }

    /**
     * 有标题
     * */
    protected abstract String getTitle();

    /**
     * Posts map_params as a gb2312-encoded form to url off the main thread and reports back
     * through handler. Both public fields must be set before execute. The task returns nothing, so
     * its outcome reaches the view only through the message code and the result field.
     */
    class http extends AsyncTask<Integer,Integer,Integer>{

        public String url;
        public Map<String,String> map_params;
        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        protected Integer doInBackground(Integer... integers){
            HttpPost pp = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // MyApplication.info is read with no null check, so it must be set before any load.
            PackageInfo info = MyApplication.info;
            String version_name = info.versionName;

            String version_code_string = String.valueOf(info.versionCode);

            // Added to every request as version (the numeric code) and version_name, replacing any
            // caller entries with the same keys.
            map_params.put("version", version_code_string);
            map_params.put("version_name", version_name);

            // Each map entry becomes one form pair; a HashMap has no defined order, so the pairs
            // are sent in no particular order.
            Set<String> keys = map_params.keySet();
            for (String key : keys) {
                String value = map_params.get(key);
                params.add(new BasicNameValuePair(key,value));
                Log.e(TAG,key+"---"+value);
            }
            try {
                // The token header is sent as an empty string unless GetToken returns a non-empty
                // value, in which case the stored "token" system parameter is used.
                String token = "";
                if (!publicUse.INSTANCE.GetToken().equals("")) {
                    token = publicUse.INSTANCE.GetSystemParam("token");
                }
                // The gb2312 charset applies to how non-ASCII values, such as Chinese text, are
                // encoded in the form; if that charset is refused, the first catch handles it.
                pp.setEntity(new UrlEncodedFormEntity(params,"gb2312"));
                HttpClient client = new DefaultHttpClient(); //这个代表客户端
                pp.setHeader("token",token);
                // platform and user-agent come from publicUse and go out with every request, next
                // to the token header.
                pp.setHeader("platform",publicUse.INSTANCE.platform);
                pp.setHeader("user-agent",publicUse.INSTANCE.GetUserAgent());
                HttpResponse response = client.execute(pp);
                // Message codes: 1 is a list response, 2 is a response from an "abnContent" URL,
                // and 0 is a non-200 status or an exception. handler parses only 1; 0 reopens the
                // tab gate and ends a refresh.
                if (response.getStatusLine().getStatusCode() == 200) {

                    // EntityUtils decodes the body with the charset the response declares, or with
                    // the library default when none is given.
                    result = EntityUtils.toString(response.getEntity());

                    if (url.contains("abnContent")) {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
                else {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }catch(UnsupportedEncodingException e)
            {
                // Every failure, whether a refused encoding, a protocol error or a network error,
                // sends code 0, so the handler reopens the tab gate and stops the spinner.
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }catch (ClientProtocolException e)
            {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }catch (IOException e)
            {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }
            // Nothing reads this return value; the outcome has already been sent to the handler.
            return null;
        }
    }

    /**
     * 请求报备数据
     * */
    private void ExcuteMethod(String getTages)
    {
        // Closes the tab gate and clears the rows before the request is sent. The list keeps its
        // old adapter, told of the cleared rows, until the response is parsed.
        isFirst = false;
        mList3.clear();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // A new task is built for every load, because an AsyncTask instance can be executed only
        // once.
        http http = new http();

        Map<String,String> map_params = new HashMap<String,String>();
        // Only these two keys are set here, and the task adds the version keys. For example,
        // today's date on the teacher tab sends do_date set to that date and get_tags=2.
        map_params.put("do_date", MyApplication.tempDate);
        map_params.put("get_tags", getTages);
        http.map_params = map_params;
        http.url = publicUse.INSTANCE.GetURL() + "/api/v1/health/lookUp";

        // Returns at once; the list stays empty until the handler receives the response and a
        // parser runs.
        http.execute();
    }

    /**
     * 选择日期的操作
     * */
    private void showChooseDialog(List<String> list) {

        // The builder uses the activity from MyApplication, since a dialog needs an activity
        // context. isHistory is set to 0 before the other builder calls.
        PointDateTime.Builder builder = new PointDateTime.Builder(MyApplication.getActivity());
        builder.isHistory = 0;
        chooseDialog = builder.setData(list)
                .setSelection(1)
                .setTitle("取消")
                .setOnDataSelectedListener(new PointDateTime.OnDataSelectedListener() {
                    // Both callbacks are empty, so choosing or cancelling changes nothing in this
                    // view. A new date is shown and loaded only when SetDate or another reload
                    // runs.
                    @Override
                    public void onDataSelected(String result, int selectedIndex) {
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .create();

        chooseDialog.show();
    }

    /**
     * 初始化数据
     * */
    private void initListView(String getResult)
    {
        // Parses a student-tab response into one row per class and rebuilds the list. A body equal
        // to "异常" skips parsing and shows the list as ExcuteMethod left it, which is empty. A JSON
        // error shows the empty state with an empty adapter and ends the refresh early.
        if (isReflashing)
        {
            mList3.clear();
        }
        String abn_total="";
        if (type.equals("1"))//学生的报备
        {
            Log.e(TAG,"查看报备1:"+getResult);
            if (!getResult.equals("异常")) {
                try {
                    JSONTokener tokener = new JSONTokener(getResult);
                    JSONObject jsonobject = (JSONObject) tokener.nextValue();
                    jsonobject = jsonobject.getJSONObject("data");
                    //异常数量abn_total
                    abn_total = jsonobject.getString("abn_total");
                    // The count is compared as text, so only the exact string "0" gives the grey
                    // style. For example, "3" gives white text on the alert background, reading
                    // "今日异常3条".
                    if (!abn_total.equals("0")) {
                        linearLayout_hd.setBackgroundResource(R.drawable.healthreport_msg);
                        title_hd.setText("今日异常" + abn_total + "条");
                        title_hd.setTextColor(Color.parseColor("#FFFFFF"));
                        linearLayout_hd2.setBackgroundResource(R.drawable.healthreport_msg);
                        title_hd2.setText("今日异常" + abn_total + "条");
                        title_hd2.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        linearLayout_hd.setBackgroundResource(R.mipmap.icons_guide_inf);
                        title_hd.setText("今日异常" + abn_total + "条");
                        title_hd.setTextColor(Color.parseColor("#999999"));
                        linearLayout_hd2.setBackgroundResource(R.mipmap.icons_guide_inf);
                        title_hd2.setText("今日异常" + abn_total + "条");
                        title_hd2.setTextColor(Color.parseColor("#999999"));
                    }
                    JSONArray jsonarray = jsonobject.getJSONArray("array");
                    // An empty array shows the empty-state image, text and second banner. Any rows
                    // hide them and show the list container instead.
                    if (jsonarray.length() <= 0) {
                        linearLayoutnull.setVisibility(View.GONE);
                        img_null.setVisibility(View.VISIBLE);
                        text_null.setVisibility(View.VISIBLE);
                        linearLayout_hd2.setVisibility(View.VISIBLE);
                        title_hd2.setVisibility(View.VISIBLE);
                    } else {
                        linearLayoutnull.setVisibility(View.VISIBLE);
                        img_null.setVisibility(View.GONE);
                        text_null.setVisibility(View.GONE);
                        linearLayout_hd2.setVisibility(View.GONE);
                        title_hd2.setVisibility(View.GONE);
                    }
                    // Each row stores class_id, done_total, name and undo_total in urlList1 in
                    // that order, each read through publicUse.isnull.
                    for (int i = 0; i < jsonarray.length(); i++) {
                        jsonobject = jsonarray.getJSONObject(i);
                        String class_id = publicUse.INSTANCE.isnull(jsonobject, "class_id");
                        String done_total = publicUse.INSTANCE.isnull(jsonobject, "done_total");
                        String name = publicUse.INSTANCE.isnull(jsonobject, "name");
                        String title4 = publicUse.INSTANCE.isnull(jsonobject, "undo_total");

                        NineGridTestModel cm2 = new NineGridTestModel();
                        cm2.urlList1.add(class_id);
                        cm2.urlList1.add(done_total);
                        cm2.urlList1.add(name);
                        cm2.urlList1.add(title4);

                        mList3.add(cm2);
                    }
                    isFirst = true;

                } catch (JSONException e) {
                    // A malformed body, for example one missing data or abn_total, shows the empty
                    // state and installs an empty adapter so no stale rows remain. The refresh is
                    // ended here because the return skips the code at the end of the method.
                    e.printStackTrace();
                    linearLayoutnull.setVisibility(View.GONE);
                    img_null.setVisibility(View.VISIBLE);
                    text_null.setVisibility(View.VISIBLE);
                    linearLayout_hd2.setVisibility(View.VISIBLE);
                    title_hd2.setVisibility(View.VISIBLE);

                    mList3.clear();
                    Adapter2 = new HealthListRecycleView(MyApplication.getContext(), mList3);
                    //设置布局
                    LinearLayoutManager ll = new LinearLayoutManager(MyApplication.getContext());
                    recyclerView.setLayoutManager(ll);
                    recyclerView.setAdapter(Adapter2);
                    isFirst = true;
                    swipe_refresh_layout.setRefreshing(false);
                    isReflashing = false;
                    return;
                }
            }

            // A new adapter and layout manager are set on each parse over the shared mList3,
            // replacing whatever the list held for the previous tab.
            Adapter2= new HealthListRecycleView(MyApplication.getContext(), mList3);
            //设置点击
            Adapter2.setItemClickListener(new HealthListRecycleView.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    // The class id is read back from the row's aatext4 view and the class name
                    // from group_textview, so the adapter's row layout must keep those ids. A row
                    // without aatext4 only logs.
                    TextView title4 = (TextView) view.findViewById(R.id.aatext4);
                    TextView group_content = (TextView) view.findViewById(R.id.group_textview);
                    if (title4 != null) {
                        ClassHealthList class_healthlist = new ClassHealthList();
                        Bundle bundle = new Bundle();
                        bundle.putString("class_id", title4.getText().toString());
                        bundle.putString("do_date", MyApplication.tempDate);
                        bundle.putString("class_name", group_content.getText().toString());
                        class_healthlist.setArguments(bundle);
                        startFragment(class_healthlist);
                    } else {
                        Log.e(TAG, "title4=null");
                    }
                }
            });
            //设置布局
            LinearLayoutManager ll = new LinearLayoutManager(MyApplication.getContext());
            recyclerView.setLayoutManager(ll);
            recyclerView.setAdapter(Adapter2);
        }
        else//教师的报备和我的报备
        {
            // Uses the result field rather than getResult; when called from the handler, both hold
            // the same body.
            initListView2(result);
        }
        // Ends a pull-to-refresh in the student path and lets the next one start.
        if (swipe_refresh_layout != null && swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.setRefreshing(false);
            isReflashing = false;
        }
    }


    /**
     * 初始化数据
     * */
    private void initListView2(String getResult)
    {
        // Parses a response for the teacher tab ("2") or the own-report tab ("3") into one row per
        // report and rebuilds the list with ClassHealthListRecycleView. Type "2" reads data as an
        // object holding abn_total and array. Other types read data as the array itself and leave
        // the banner text unchanged. A JSON error shows the empty state and returns with the
        // current adapter left in place.
        if (isReflashing)
        {
            mList3.clear();
        }
        String abn_total="",cate_name="",student_id="";

        Log.e(TAG,type+"查看报备2222:"+getResult);
        if (!getResult.equals("异常"))
        {
            if (type.equals("2"))
            {
                try {
                    JSONTokener tokener = new JSONTokener(getResult);
                    JSONObject jsonobject = (JSONObject) tokener.nextValue();
                    jsonobject = jsonobject.getJSONObject("data");
                    abn_total = jsonobject.getString("abn_total");
                    // Same text comparison as the student tab: only the exact string "0" selects
                    // the grey style.
                    if (!abn_total.equals("0"))
                    {
                        linearLayout_hd.setBackgroundResource(R.drawable.healthreport_msg);
                        title_hd.setText("今日异常"+abn_total+"条");
                        title_hd.setTextColor(Color.parseColor("#FFFFFF"));
                        linearLayout_hd2.setBackgroundResource(R.drawable.healthreport_msg);
                        title_hd2.setText("今日异常"+abn_total+"条");
                        title_hd2.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    else
                    {
                        linearLayout_hd.setBackgroundResource(R.mipmap.icons_guide_inf);
                        title_hd.setText("今日异常"+abn_total+"条");
                        title_hd.setTextColor(Color.parseColor("#999999"));
                        linearLayout_hd2.setBackgroundResource(R.mipmap.icons_guide_inf);
                        title_hd2.setText("今日异常"+abn_total+"条");
                        title_hd2.setTextColor(Color.parseColor("#999999"));
                    }
                    JSONArray jsonarray = jsonobject.getJSONArray("array");
                    if (jsonarray.length()<=0)
                    {
                        Log.e(TAG,"没有数据");
                        linearLayoutnull.setVisibility(View.GONE);
                        img_null.setVisibility(View.VISIBLE);
                        text_null.setVisibility(View.VISIBLE);
                        linearLayout_hd2.setVisibility(View.VISIBLE);
                        title_hd2.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        Log.e(TAG,"有数据");
                        linearLayoutnull.setVisibility(View.VISIBLE);
                        img_null.setVisibility(View.GONE);
                        text_null.setVisibility(View.GONE);
                        linearLayout_hd2.setVisibility(View.GONE);
                        title_hd2.setVisibility(View.GONE);
                    }
                    // Each row stores temperature, "cate_name | teacher name", due_time, id and
                    // abn_tags in that order. For example, cate_name "A" with teacher name "B"
                    // gives "A | B". The teacher name comes from MyApplication, not from the
                    // element.
                    for (int i=0;i < jsonarray.length();i++) {
                        jsonobject = jsonarray.getJSONObject(i);
                        String id = publicUse.INSTANCE.isnull(jsonobject, "id");
                        String title = publicUse.INSTANCE.isnull(jsonobject, "abn_tags");
                        student_id = publicUse.INSTANCE.isnull(jsonobject, "student_id");
                        String done_total = publicUse.INSTANCE.isnull(jsonobject, "temperature");
                        String due_time = publicUse.INSTANCE.isnull(jsonobject,"due_time");
                        cate_name=publicUse.INSTANCE.isnull(jsonobject, "cate_name");
                        String teacher_name = MyApplication.teacherName;

                        NineGridTestModel cm2 = new NineGridTestModel();
                        cm2.urlList1.add(done_total);
                        cm2.urlList1.add(cate_name+" | "+teacher_name);
                        cm2.urlList1.add(due_time);
                        cm2.urlList1.add(id);
                        cm2.urlList1.add(title);
                        mList3.add(cm2);

                    }
                    isFirst = true;

                } catch (JSONException e) {
                    linearLayoutnull.setVisibility(View.GONE);
                    img_null.setVisibility(View.VISIBLE);
                    text_null.setVisibility(View.VISIBLE);
                    linearLayout_hd2.setVisibility(View.VISIBLE);
                    title_hd2.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                    isFirst = true;
                    swipe_refresh_layout.setRefreshing(false);
                    isReflashing = false;
                    return;
                }
            }
            else
            {
                try {
                    Log.e(TAG,"查看报备333:");
                    JSONTokener tokener = new JSONTokener(getResult);
                    JSONObject jsonobject = (JSONObject) tokener.nextValue();
                    JSONArray jsonarray = jsonobject.getJSONArray("data");
                    // An empty list here does not show the second banner, unlike type "2". On this
                    // tab the tab listener has already hidden both banners.
                    if (jsonarray.length()<=0)
                    {
                        Log.e(TAG,"没有数据");
                        linearLayoutnull.setVisibility(View.GONE);
                        img_null.setVisibility(View.VISIBLE);
                        text_null.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        Log.e(TAG,"有数据");
                        linearLayoutnull.setVisibility(View.VISIBLE);
                        img_null.setVisibility(View.GONE);
                        text_null.setVisibility(View.GONE);
                        linearLayout_hd2.setVisibility(View.GONE);
                        title_hd2.setVisibility(View.GONE);
                    }
                    // Uses the same five-field order as type "2", so one adapter can bind rows
                    // from both tabs.
                    for (int i=0;i < jsonarray.length();i++) {
                        jsonobject = jsonarray.getJSONObject(i);
                        String id = publicUse.INSTANCE.isnull(jsonobject, "id");
                        String done_total = publicUse.INSTANCE.isnull(jsonobject, "temperature");
                        String due_time = publicUse.INSTANCE.isnull(jsonobject,"due_time");
                        cate_name=publicUse.INSTANCE.isnull(jsonobject, "cate_name");
                        String title4 = publicUse.INSTANCE.isnull(jsonobject, "abn_tags");
                        String teacher_name = MyApplication.teacherName;

                        NineGridTestModel cm2 = new NineGridTestModel();
                        cm2.urlList1.add(done_total);
                        cm2.urlList1.add(cate_name+" | "+teacher_name);
                        cm2.urlList1.add(due_time);
                        cm2.urlList1.add(id);
                        cm2.urlList1.add(title4);

                        mList3.add(cm2);
                        Log.e(TAG,"查看报备333--1:"+done_total);
                    }

                    isFirst = true;

                } catch (JSONException e) {
                    // A JSON error, such as data not being an array, shows the empty state and the
                    // second banner, then ends the refresh before returning.
                    linearLayoutnull.setVisibility(View.GONE);
                    img_null.setVisibility(View.VISIBLE);
                    text_null.setVisibility(View.VISIBLE);
                    linearLayout_hd2.setVisibility(View.VISIBLE);
                    title_hd2.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                    isFirst = true;
                    swipe_refresh_layout.setRefreshing(false);
                    isReflashing = false;
                    return;
                }
            }

        }
        Log.e(TAG,"查看报备444:");
        // Built after parsing, and also when the body is "异常", in which case it wraps the list as
        // ExcuteMethod left it.
        Adapter3= new ClassHealthListRecycleView(MyApplication.getContext(), mList3);
        //设置点击
        Adapter3.setItemClickListener(new ClassHealthListRecycleView.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The report id is read from the row's aatext4 view. get_tags is always "1" here,
                // whichever tab is open, and ishistory is always "否".
                TextView title4 = (TextView) view.findViewById(R.id.aatext4);
                TextView group_content = (TextView) view.findViewById(R.id.group_textview);
                if (title4 != null)
                {
                    PersonHealth person_health = new PersonHealth();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", title4.getText().toString());
                    bundle.putString("get_tags", "1");
                    // substring(0, 2) takes the first two characters of the group_textview text,
                    // so that text needs at least two characters; a shorter text throws
                    // StringIndexOutOfBoundsException.
                    bundle.putString("get_status",group_content.getText().toString().substring(0,2));
                    bundle.putString("ishistory","否");
                    person_health.setArguments(bundle);

                    startFragment(person_health);
                }else
                {
                    Log.e(TAG,"title4=null");
                }
            }
        });
        //设置布局
        LinearLayoutManager ll = new LinearLayoutManager(MyApplication.getContext());
        recyclerView.setLayoutManager(ll);
        recyclerView.setAdapter(Adapter3);
        // Ends a refresh on success. The catch blocks end it before their early returns.
        if (swipe_refresh_layout != null && swipe_refresh_layout.isRefreshing()) {
            swipe_refresh_layout.setRefreshing(false);
            isReflashing = false;
        }
    }

    /**
     * Created when the view is constructed, so it is bound to that thread's Looper. The parsers
     * and all UI updates run there, not on the task's background thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void handleMessage(Message msg)
        {
            int what = msg.what;
            // Code 2 is dropped. Code 0 reopens the tab gate and ends a refresh without updating
            // the list.
            if (msg.what == 1)
            {
                // The type is read when the message arrives. The tab gate keeps it from changing
                // while a request is pending, so it still matches the type that was requested.
                if (type.equals("1"))
                {
                    initListView(result);
                }
                else
                {
                    initListView2(result);
                }
            }
            else if (msg.what == 0)
            {
                isFirst = true;
                swipe_refresh_layout.setRefreshing(false);
                isReflashing = false;
            }
        }
    };

    /**
     * The pager holds no page views; it only supplies the three positions that the tab segment
     * tracks. The tabs are added in the order that onTabSelected maps to types.
     */
    private void initTabAndPager() {
        mContentViewPager.setAdapter(mPagerAdapter);
        // Starts on the first position without animation, matching the initial type "1".
        mContentViewPager.setCurrentItem(0, false);

        mTabSegment.addTab(new QMUITabSegment.Tab("学生的报备"));
        mTabSegment.addTab(new QMUITabSegment.Tab("教师的报备"));
        mTabSegment.addTab(new QMUITabSegment.Tab("我的报备"));

        mTabSegment.setupWithViewPager(mContentViewPager, false);
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                Log.e(TAG,"翻页序号："+index);
                // Tab changes are ignored while a request is pending, meaning from ExcuteMethod
                // until a parse or a failed request sets isFirst. During that time the selected tab and type can
                // differ.
                if (isFirst) {
                    // Indexes 0, 1 and 2 map to types "1", "2" and "3", and the same value is
                    // stored in MyApplication.get_tags. The request starts before the banner
                    // visibility changes, but its response is handled later on this thread, after
                    // these lines have run.
                    if (index == 0) {
                        type = "1";
                        ExcuteMethod(type);
                        MyApplication.get_tags = "1";
                        linearLayout_hd.setVisibility(View.VISIBLE);
                        linearLayout_hd2.setVisibility(View.VISIBLE);
                    } else if (index == 1) {
                        type = "2";
                        ExcuteMethod(type);
                        MyApplication.get_tags = "2";
                        linearLayout_hd.setVisibility(View.VISIBLE);
                        linearLayout_hd2.setVisibility(View.VISIBLE);
                    } else if (index == 2) {
                        type = "3";
                        ExcuteMethod(type);
                        MyApplication.get_tags = "3";
                        // The own-report tab hides both abnormal-count banners.
                        linearLayout_hd.setVisibility(View.GONE);
                        linearLayout_hd2.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {
                // Reselecting a tab only hides its sign count view and does not reload.
                mTabSegment.hideSignCountView(index);
            }

            @Override
            public void onDoubleTap(int index) {

            }
        });
    }

    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pagesize;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container,final int position) {
            // No page object is created, so the pager adds no content and the tabs alone drive
            // loading.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };


    protected void startFragment(BaseFragment fragment) {
        // When no listener has been set, row and banner clicks open nothing.
        if (mHomeControlListener != null) {
            mHomeControlListener.startFragment(fragment);
        }
    }

    /**
     * 设置页面跳转的监听
     */
    public void setHomeControlListener(HomeControlListener mListener) {
        // Writes the static field through this, so the last call on any instance applies to all of
        // them.
        this.mHomeControlListener = mListener;
    }

}
