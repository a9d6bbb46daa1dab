/*
 * Shows a paged list of abnormal health reports for one class, split by two tabs that choose the
 * category sent as cate_tags (1 for 今日异常, 2 for 逾期报备). ExcuteMethod resets to page 1, posts the
 * first request through the http AsyncTask, and rebinds the RecyclerView with a fresh adapter and
 * an endless-scroll listener that asks for the following pages. The background task stores the
 * body in result and signals handler, which runs initListView to parse rows into mList3 and update
 * the empty view, the refresh spinner and the load state. The shared fields page, isFirst,
 * isReflashing and type tie the tabs, pull-to-refresh and paging together.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITabSegment;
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
import norvilix.xinsheng.xsteacher.base.EndlessRecyclerOnScrollListener;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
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
 * 异常健康报备
 */
public class    HealthYiChang extends BaseFragment {
    private Dialog chooseDialog;

    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.contentViewPager)

    ViewPager mContentViewPager;
    private QDItemDescription mQDItemDescription;
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    /**
     * Static, so it is shared by every instance of this screen. onCreateView and ExcuteMethod
     * reset it to 1, onLoadMore raises it, an empty response sets it to 0 to stop paging, and a
     * failed request lowers it again.
     */
    private static int page=1;
    @BindView(R.id.listView1)
    RecyclerView listView1;
    @BindView(R.id.img_null)
    ImageView img_null;
    @BindView(R.id.linearLayoutnull)
    FrameLayout linearLayoutnull;
    @BindView(R.id.text_null)
    TextView text_null;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    private ClassHealthListRecycleView Adapter2;
    private String TAG="ClassHealthList";
    /**
     * The backing list handed to each new adapter; it is cleared by every ExcuteMethod call and on
     * refresh, and appended to by initListView.
     */
    private List<NineGridTestModel> mList3 = new ArrayList<NineGridTestModel>();
    /**
     * Written by the background task and read by the handler after a what=1 message.
     */
    private String result="";
    /**
     * isFirst is false while a request is in flight. Tab switches are ignored until initListView
     * or the handler's failure case sets it back to true.
     */
    private boolean isFirst=true;
    /**
     * Category of the last selected tab, reused by pull-to-refresh.
     */
    private String type="1";
    private QMUITopBar topbar=null;

    /**
     * Static guard that stops a second pull from starting another request while one is refreshing;
     * it is cleared wherever initListView stops the spinner.
     */
    private static boolean isReflashing;
    public HealthYiChang() {
        // Required empty public constructor
    }
    /**
     * Category captured by ExcuteMethod for the scroll listener's later page requests.
     */
    private String type2 = "";
    private String class_id="";
    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.healthyichang, null);
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());

        page=1;
        mList3.clear();

        Bundle bundle = getArguments();
        if (bundle!=null){
             // class_id is sent with every request; the do_date value is read but discarded.
             class_id = bundle.getString("class_id");
             bundle.getString("do_date");
            // The first load always requests type "1", which is also the starting value of the
            // field type, so a refresh before any tab is selected asks for the same type.
            ExcuteMethod("1");
        }

        initTopBar();
        initTabAndPager();
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // type holds the current tab's category, so a refresh reloads that tab from page
                // 1; ExcuteMethod resets page again itself.
                if (!isReflashing)
                {
                    isReflashing = true;
                    page=1;
                    ExcuteMethod(type);
                }

            }
        });
        return root;
    }


    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("教师的异常健康报备");
    }

    /**
     * The parameter type shadows the field. The field is set by onTabSelected, and this method
     * copies its argument into type2 for paging.
     */
    private void ExcuteMethod(String type)
    {
        isFirst=false;
        page=1;
        // Every call clears the list and creates a new adapter and a new scroll listener. Earlier
        // listeners are removed first, so a single scroll triggers one page load.
        mList3.clear();

        Map<String, String> map = new HashMap<String, String>();
        http task = new http();
        map.put("cate_tags",type);
        map.put("class_id",class_id);
        map.put("list_rows","10");
        // The first request always asks for page 1 with 10 rows, the same list_rows value that the
        // later page requests use.
        map.put("page","1");



        task.map_params=map;
        task.url=publicUse.GetURL()+"/api/v1/health/abnContent";
        // execute() returns at once, so the adapter and listener below are installed before the
        // response arrives; initListView later fills mList3 and sets the load state on Adapter2.
        task.execute();
        Adapter2 = new ClassHealthListRecycleView(MyApplication.getContext(),mList3);
        Adapter2.setItemClickListener(new ClassHealthListRecycleView.MyItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // The id and status are read back from the tapped row's views rather than from
                // mList3; substring(0,2) expects the group_textview text to have at least two
                // characters.
                TextView t4=(view.findViewById(R.id.aatext4));
                TextView t=(view.findViewById(R.id.group_textview));

                if (t4!=null){
                    PersonHealth person = new PersonHealth();
                    Bundle bundle = new Bundle();
                    bundle.putString("id",t4.getText().toString());
                    bundle.putString("get_tags","1");
                    bundle.putString("get_status",t.getText().toString().substring(0,2));
                    bundle.putString("ishistory","否");
                    person.setArguments(bundle);
                    startFragment(person);
                }else {
                    Log.e(TAG,"title4=null");
                }

            }
        });




        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(MyApplication.getContext());
        listView1.setLayoutManager(mLinearLayoutManager);

        listView1.setAdapter(Adapter2);

        this.type2 = type;
        listView1.clearOnScrollListeners();
        // The anonymous listener reads Adapter2, type2 and page from the fragment when it fires,
        // so after a tab switch it uses the new values.
        listView1.addOnScrollListener(new EndlessRecyclerOnScrollListener(){
            @Override
            public void onLoadMore() {
                Adapter2.setLoadState(Adapter2.LOADING);
                // page is 0 only after an empty response. For example, if pages 1 and 2 had rows
                // and page 3 came back empty, the next scroll ends loading instead of asking for
                // page 4.
                if (page>0)
                {
                    // Raised before the request is sent, so page names the page being fetched
                    // while the request runs; e.g. the first scroll turns 1 into 2.
                    page=page+1;
                    Map<String, String> map = new HashMap<String, String>();
                    http task = new http();
                    map.put("cate_tags",type2);
                    map.put("class_id",class_id);
                    map.put("list_rows","10");
                    map.put("page",String.valueOf(page));

                    task.map_params=map;
                    task.url=publicUse.GetURL()+"/api/v1/health/abnContent";
                    task.execute();
                }else {
                    Adapter2.setLoadState(Adapter2.LOADING_END);
                    //加载完毕
                }

            }
        });

    }

    private void initListView(String response){
        // While a refresh is running, the response replaces the list instead of being appended to
        // it.
        if(isReflashing)
        {
            mList3.clear();
        }
        Log.e(TAG,"异常条数详情:"+response);
        // "异常" is checked here as a failure marker, passed by the handler when a request fails, so
        // the else path just ends the refresh.
        if (!response.equals("异常")) {
            //输入的默认不是异常
            JSONArray data1 = null;
            try {
                JSONTokener jsonParser = new JSONTokener(response);
                JSONObject joResult = (JSONObject) jsonParser.nextValue();
                JSONObject data = joResult.getJSONObject("data");
                data1 = data.getJSONArray("data");
                // With no rows on page 1, the list container is hidden and the empty image and
                // text are shown; a non-empty response, or an empty later page, shows the list
                // again.
                if (data1.length()<=0 && page ==1){
                    linearLayoutnull.setVisibility(View.GONE);
                    img_null.setVisibility(View.VISIBLE);
                    text_null.setVisibility(View.VISIBLE);
                }else {
                    linearLayoutnull.setVisibility(View.VISIBLE);
                    img_null.setVisibility(View.GONE);
                    text_null.setVisibility(View.GONE);
                }
                // An empty response for any page number sets page to 0, which onLoadMore reads as
                // the end of the data.
                if (data1.length()<=0){
                    page=0;
                    Log.e(TAG,"页数为零"+page);
                }

                for (int i=0 ;i< data1.length() ;i++){

                    JSONObject code = data1.getJSONObject(i);
                    String id = publicUse.INSTANCE.isnull(code,"id");
                    String user_id = publicUse.INSTANCE.isnull(code,"user_id");
                    String student_id = publicUse.INSTANCE.isnull(code,"student_id");
                    String temperature = publicUse.INSTANCE.isnull(code,"temperature");
                    String cate_id = publicUse.INSTANCE.isnull(code,"cate_id");
                    String due_time = publicUse.INSTANCE.isnull(code,"due_time");
                    String cate_name = publicUse.INSTANCE.isnull(code,"cate_name");
                    String student_name = publicUse.INSTANCE.isnull(code,"student_name");
                    String abn_tags = publicUse.INSTANCE.isnull(code,"abn_tags");
                    // When student_name comes back empty, user_name takes its place, so the second
                    // line still reads cate_name | name.
                    if (student_name.equals(""))
                    {
                        student_name = publicUse.INSTANCE.isnull(code,"user_name");
                    }
                    NineGridTestModel n = new NineGridTestModel();
                    // Each row uses a fixed index order: 0 temperature, 1 "cate_name | name", 2
                    // due_time, 3 id, 4 abn_tags.
                    n.urlList1.add(temperature);
                    n.urlList1.add(cate_name+" | "+student_name);
                    n.urlList1.add(due_time);
                    n.urlList1.add(id);
                    n.urlList1.add(abn_tags);
                    mList3.add(n);
                }
                // Parsing finished, so tab switches are accepted again.
                isFirst=true;
            }catch (JSONException e) {
                e.printStackTrace();
                isFirst=true;
                // On a parse error this returns before LOADING_COMPLETE, but it ends the refresh
                // first so the next pull can start.
                swipe_refresh_layout.setRefreshing(false);
                isReflashing = false;
                return;
            }

            // Marks loading done after every parsed response, whether it held rows or not.
            Adapter2.setLoadState(Adapter2.LOADING_COMPLETE);
        }

        // The spinner is stopped only if it is showing, so isReflashing is cleared here only at
        // the end of a pull-to-refresh, not after tab loads or paging.
        if (swipe_refresh_layout!=null && swipe_refresh_layout.isRefreshing())
        {
            swipe_refresh_layout.setRefreshing(false);
            isReflashing = false;
        }

    }
    private void initTabAndPager() {
        // This pager gives the tab segment its page count; the list itself is listView1, which is
        // refilled on each tab change.
        mContentViewPager.setAdapter(mPagerAdapter);
        mContentViewPager.setCurrentItem(0, false);

        mTabSegment.addTab(new QMUITabSegment.Tab("今日异常"));
        mTabSegment.addTab(new QMUITabSegment.Tab("逾期报备"));

        // Passing false keeps the two tabs added above rather than taking titles from the adapter.
        mTabSegment.setupWithViewPager(mContentViewPager, false);
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                Log.e(TAG,"翻页序号："+index);
                if (isFirst){
                    // Index 0 sends cate_tags 1 and index 1 sends 2; type is stored first so a
                    // later pull-to-refresh asks for the same tab.
                    if (index==0){
                        type="1";
                        ExcuteMethod(type);
                    }else if (index==1){
                        type="2";
                        ExcuteMethod(type);
                    }
                }

            }
            @Override
            public void onDoubleTap(int index) {
            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {
                // Tapping the current tab again only hides its sign count view; it does not
                // reload.
                mTabSegment.hideSignCountView(index);
            }
        });
    }

    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // pagesize is an instance field declared after this adapter. It is read only when
            // getCount runs, and by then it holds 2.
            return pagesize;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
           return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };
    private int pagesize=2;

    /**
     * Each instance serves one request: callers set url and map_params before execute(), and
     * doInBackground adds version and version_name to that same map.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
         public String url;
         public Map<String, String> map_params;
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... params) {
            // httppost里面是我们的网址
            HttpPost httpRequest = new HttpPost(url);
            //使用NameValuePair来保存要传递的Post参数
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            String versionName = MyApplication.info.versionName;
            String versionCode = String.valueOf(MyApplication.info.versionCode);
            map_params.put("version",versionCode);
            map_params.put("version_name",versionName);
            for (Map.Entry<String, String> entry : map_params.entrySet()) {
                String name = entry.getKey();
                String age = entry.getValue();
                //添加要传递的参数
                params1.add(new BasicNameValuePair(name, age));
                Log.e(TAG,name+"---"+age);
            }

            try {
                //添加请求参数到请求对象
                String token="";
                // When GetToken returns an empty string, the request still carries a token header
                // with an empty value; otherwise the value comes from GetSystemParam("token").
                if (!publicUse.INSTANCE.GetToken().equals(""))
                {
                    token= publicUse.INSTANCE.GetSystemParam("token");
                }

                // The form body is encoded as gb2312, not UTF-8.
                httpRequest.setEntity(new UrlEncodedFormEntity(params1,"gb2312"));

                //发送请求并等待响应
                HttpClient httpClient = new DefaultHttpClient();

                httpRequest.setHeader("token",token);
                httpRequest.setHeader("platform", publicUse.INSTANCE.platform);
                httpRequest.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());
                // A new DefaultHttpClient is built for each request, and the call blocks, which is
                // why it runs in doInBackground.
                HttpResponse httpResponse =  httpClient.execute(httpRequest);

                //若状态码为200 ok
                if(httpResponse.getStatusLine().getStatusCode() == 200)
                    {
                    //读返回数据
                    result = EntityUtils.toString(httpResponse.getEntity());
                    // Only a 200 status fills result and sends what=1. Any other status sends 0,
                    // which the handler treats as a failed request.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);

                }
                else
                {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }

            }
            catch (UnsupportedEncodingException e){e.printStackTrace(); handler.sendEmptyMessage(0);}
            catch (ClientProtocolException e){e.printStackTrace(); handler.sendEmptyMessage(0);}
            catch (IOException e){e.printStackTrace(); handler.sendEmptyMessage(0);}
            // When an exception is thrown, what=0 is sent, so the handler resets isFirst and the
            // spinner.
            return null;
        }
    }
    //定义一个用于刷新主页面的handler
    private Handler handler = new Handler(){
        // A no-argument Handler binds to the looper of the thread that constructs the fragment, so
        // initListView and its view updates run there rather than on the AsyncTask thread.
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void handleMessage(Message msg){
            switch (msg.what)
            {
                case 1:

                    initListView(result);
                    break;
                case 0:
                    // Failure re-enables tab switches and then passes the failure marker through
                    // initListView, which stops a pull-to-refresh spinner. LOADING_COMPLETE is set
                    // here because initListView skips it for that marker.
                    isFirst=true;
                    // page goes back so the next scroll asks for the failed page again.
                    if (page>1) page=page-1;
                    initListView("异常");
                    Adapter2.setLoadState(Adapter2.LOADING_COMPLETE);
                    break;

            }
        }
    };

}
