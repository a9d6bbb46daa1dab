/*
 * Shows one student's health records as a paged list. onCreateView fills the header from the
 * fragment arguments, sends a page-1 query, and wires the adapter, an endless-scroll listener and
 * a date broadcast receiver. Each query runs in an http AsyncTask that posts form fields to
 * /api/v1/health/lookUp and stores the body in the shared result field. It then signals handler,
 * which on the main thread either calls initListView or rolls page back. initListView parses
 * data.data into NineGridTestModel rows in mList3, the same list the adapter draws, and refreshes
 * the adapter through setLoadState. The static page counter ties these steps together: scrolling
 * raises it, a date broadcast resets it to 1, an empty page sets it to 0 and a failed request
 * lowers it.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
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
 * 健康记录
 */
public class HealthHistory  extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.listView1)
    RecyclerView listView1;
    @BindView(R.id.imghead)
    ImageView imghead;
    @BindView(R.id.text_name)
    TextView text_name;
    @BindView(R.id.text_class)
    TextView text_class;
    @BindView(R.id.layout_today)
    RelativeLayout layout_today;
    @BindView(R.id.text_today)
    TextView text_today;

    /*无数据的时候展示的图片*/
    @BindView(R.id.img_null)
    ImageView img_null;
    /*无数据的时候展示文字*/
    @BindView(R.id.text_null)
    TextView text_null;
    /*有数据时显示的列表布局*/
    @BindView(R.id.linearLayoutnull)
    FrameLayout  linearLayoutnull;

    private String TAG="ClassHealthList";
    /**
     * Because it is static, one counter is shared by every HealthHistory instance and outlives the
     * fragment, which is why onCreateView sets it back to 1. A value of 1 or more is the last page
     * requested; 0 means an empty page came back and no further pages will be asked for.
     */
    private static int page = 1;
    private HealthHistoryRecycleView Adapter2;
    /**
     * The adapter holds this same list object, so rows added here appear only after the next
     * notify, which setLoadState triggers.
     */
    private List<NineGridTestModel> mList3=new ArrayList<NineGridTestModel>();
    private Dialog chooseDialog;  //日期选择框
    /**
     * The background task writes the response body here just before it signals handler, and
     * initListView reads it on the main thread.
     */
    private String result = "";
    private boolean isFirst=true;

    private QMUITopBar topbar=null;
    private String class_name="";
    /**
     * Kept because every later request, whether from scrolling or from a date broadcast, sends it
     * again.
     */
    private String student_id="";
    private QDItemDescription mQDItemDescription;
    @Override
    protected View onCreateView() {
        //获取加载的布局
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.healthhistory, null);
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(this.getClass());
        // page is static, so a value left by an earlier instance, such as 0 after the last page,
        // must be cleared here. Otherwise the first response would not clear the list and
        // scrolling would stop at once.
        page=1;
        mList3.clear();
        // Without arguments no request is sent and no adapter is created; only the top bar, the
        // date picker and the receiver are set up.
        if (getArguments()!=null){
            String do_date=getArguments().getString("do_date");
            student_id=getArguments().getString("student_id");
            String student_head_img_cover= getArguments().getString("head_img_cover");
            String student_name = getArguments().getString("student_name");
            String grade_name= getArguments().getString("grade_name");
            class_name= getArguments().getString("class_name");
            text_name.setText(student_name);
            text_class.setText(grade_name);
            // The head image is drawn as a circle, with the teacher placeholder shown while it
            // loads; DiskCacheStrategy.ALL caches both the original and the transformed image.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_head_teacher)
                    .transform(new GlideCircleTransform(MyApplication.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(MyApplication.getContext()).
                    load(student_head_img_cover)
                    .apply(options)
                    .into(imghead);
            Map<String,String> requestParams = new HashMap<String,String>();
            //发送请求
            HealthHistory.http http = new HealthHistory.http();
            // The first page and onLoadMore both ask for 20 rows per page, so page 2 begins at
            // row 21.
            requestParams.put("get_tags","4");  //全部
            requestParams.put("student_id",student_id);
            requestParams.put("list_rows","20");
            requestParams.put("page","1");
            http.map_params = requestParams;
            http.url= publicUse.INSTANCE.GetURL()+"/api/v1/health/lookUp";
            // The request starts before Adapter2 exists. Its result reaches initListView only
            // through handler messages, which the main thread handles after onCreateView has
            // returned, so Adapter2 is set by then.
            http.execute();

            Adapter2=new HealthHistoryRecycleView(MyApplication.getContext(),mList3);
            // The listener is set before setAdapter, so every ItemViewHolder3 created later
            // receives it. The record id and the category are read back from the clicked row's
            // views, not from mList3.
            Adapter2.setItemClickListener(new HealthHistoryRecycleView.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    TextView aatext4= (TextView) view.findViewById(R.id.aatext4);  //id
                    TextView group_textview= (TextView) view.findViewById(R.id.group_textview);  //类别名称
                    PersonHealth Fragment=new PersonHealth();
                    Bundle bundle = new Bundle();
                    bundle.putString("id",aatext4.getText().toString());
                    bundle.putString("get_tags","1");
                    // Takes the first two characters of the category text, so that text must have
                    // at least two characters or substring throws StringIndexOutOfBoundsException.
                    bundle.putString("get_status", group_textview.getText().toString().substring(0,2));
                    bundle.putString("ishistory","是");
                    Fragment.setArguments(bundle);
                    startFragment(Fragment);
                }
            });
            //设置recycleview
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(MyApplication.getContext());
            listView1.setLayoutManager(mLinearLayoutManager);
            listView1.setAdapter(Adapter2);
            listView1.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public void onLoadMore() {
                    //通知页脚加载更多控件可用，刷新数据。
                    Adapter2.setLoadState(Adapter2.LOADING);
                    // Example: after page 1, the first scroll raises page to 2 and asks for rows
                    // 21 to 40. If that page comes back empty, initListView sets page to 0, and
                    // the next scroll only switches the footer to LOADING_END.
                    if (page > 0) {
                        page = page + 1;
                        Map<String, String> requestParams = new HashMap<String, String>();
                        HealthHistory.http httpt = new HealthHistory.http();
                        requestParams.put("get_tags", "4");  //全部
                        requestParams.put("student_id", student_id);
                        requestParams.put("list_rows", "20");  //获取20行数据
                        requestParams.put("page", String.valueOf(page));   // 页数
                        httpt.map_params = requestParams;
                        httpt.url = publicUse.INSTANCE.GetURL() + "/api/v1/health/lookUp";
                        httpt.execute();
                    } else {
                        //通知页脚显示无更多数据状态。
                        Adapter2.setLoadState(Adapter2.LOADING_END);
                    }
                }
            });
        }
        // Runs after the argument block so the title uses class_name from the arguments; without
        // arguments the title stays empty.
        initTopBar();
        //选日期
        layout_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<String>();
                showChooseDialog(list);
                System.out.println("点击了图像。。。。");
            }
        });

        // Registered on each onCreateView and removed in onDestroy. The two actions differ only in
        // whether the request carries a do_date filter.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norvilix.xinsheng.xsteacher.SetEveryDayHistory");
        intentFilter.addAction("norvilix.xinsheng.xsteacher.SetEveryDay");
        getContext().registerReceiver(receiver, intentFilter);
        return root;
    }

    //接收广播
    private final BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取事件
            String action = intent.getAction();
            //选择了某一天
            if (action.equals("norvilix.xinsheng.xsteacher.SetEveryDay")){
                // Setting page to 1 before the request makes initListView clear the old rows when
                // the answer arrives.
                page=1;
                text_today.setText(MyApplication.tempDateHistory); //日期设置为选中的日期
                Map<String,String> requestParams = new HashMap<String,String>();
                //发送请求
                HealthHistory.http http = new HealthHistory.http();
                requestParams.put("get_tags","4");  //获取全部
                requestParams.put("do_date",MyApplication.tempDateHistory);
                requestParams.put("student_id",student_id);   //学号
                requestParams.put("list_rows","20");
                requestParams.put("page","1");
                http.map_params = requestParams;
                http.url= publicUse.INSTANCE.GetURL()+"/api/v1/health/lookUp";
                http.execute();
            }
            if (action.equals("norvilix.xinsheng.xsteacher.SetEveryDayHistory")){
                page=1;
                text_today.setText("所有时间"); //日期设置为所有时间
                Map<String,String> requestParams = new HashMap<String,String>();
                //发送请求
                HealthHistory.http http = new HealthHistory.http();
                requestParams.put("get_tags","4");  //获取全部
                requestParams.put("student_id",student_id);   //学号
                requestParams.put("list_rows","20");
                requestParams.put("page","1");
                http.map_params = requestParams;
                http.url= publicUse.INSTANCE.GetURL()+"/api/v1/health/lookUp";
                http.execute();
            }
        }
    };
    //销毁时取消注册广播
    @Override
    public void onDestroy() {
        if (receiver != null) {
            // Pairs with registerReceiver in onCreateView and uses the same getContext().
            getContext().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }


    //选日期弹出框
    private void showChooseDialog(List<String> data) {
        // The picker gets the empty list from the click handler. Choosing an entry only resets
        // page to 1; the list itself is reloaded only when receiver gets one of its two actions.
        PointDateTime.Builder builder = new PointDateTime.Builder(MyApplication.getActivity());
        builder.isHistory=1;
        chooseDialog = builder.setData(data).setSelection(1).setTitle("取消")
                .setOnDataSelectedListener(new PointDateTime.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String selected, int pos) {
                        page=1;
                    }

                    @Override
                    public void onCancel() {

                    }
                }).create();
        chooseDialog.show();
    }

    private void initTopBar() {
        //返回上层fragment
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous fragment on the back stack.
                popBackStack();
            }
        });
        mTopBar.setTitle(class_name);
    }

    //异步请求健康记录
    class http extends AsyncTask<Integer,Integer,Integer> {
        public String url;
        public Map<String, String> map_params;

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... integers) {
            //设置连接
            HttpPost httpRequest = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();


            String name_version = "";
            String version="";
            name_version=MyApplication.info.versionName;  //版本名称
            version=String.valueOf(MyApplication.info.versionCode);  //版本号
            // The app's version code and name are added to the caller's own map, so they travel as
            // form fields with every request.
            map_params.put("version",version);
            map_params.put("version_name",name_version);

            // Each map entry becomes one form field and is logged; because the map is a HashMap,
            // the order of fields in the body is not fixed.
            for (Map.Entry<String, String> p : map_params.entrySet()) {
                String Fkey = p.getKey();
                String Fvalue = p.getValue();
                //添加进行列表中
                params.add(new BasicNameValuePair(Fkey, Fvalue));
                Log.e(TAG, Fkey + "---" + Fvalue);
            }

            try {
                String head_token = "";
                // The token header is an empty string when GetToken() returns empty; otherwise it
                // is the value of the system parameter named token.
                if (!publicUse.INSTANCE.GetToken().equals("")) {
                    head_token = publicUse.INSTANCE.GetSystemParam("token");
                }
                //设置好统一的格式，再传入数据
                httpRequest.setEntity(new UrlEncodedFormEntity(params, "gb2312"));
                //设置连接对象
                HttpClient httpclient = new DefaultHttpClient();

                httpRequest.setHeader("token", head_token);       //添加头部信息
                httpRequest.setHeader("platform", publicUse.INSTANCE.platform);       //添加头部信息
                //自家的user-agent
                String user_agent = publicUse.INSTANCE.GetUserAgent();
                httpRequest.setHeader("user-agent", user_agent);
                //执行请求
                HttpResponse httpResponse = httpclient.execute(httpRequest);
                //判断链接是否成功
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                    Message mess=new Message();
                    mess.what=1;
                    handler.sendMessage(mess);
                }
                else{
                    Message mess=new Message();
                    mess.what=0;
                    handler.sendMessage(mess);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Encoding, protocol and I/O failures all send message 2, which lowers page by
                // one.
                handler.sendEmptyMessage(2);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            }
            // The return value is unused; results travel through result and handler, not through
            // onPostExecute.
            return null;
        }
    }

    //在主线程处理请求结果
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    // Reads the shared result field that was written just before message 1 was
                    // sent.
                    initListView(result);    //初始化listview
                    break;
                case 2:
                    // A failed request: page goes back so the next scroll asks for it again.
                    if (page > 1) {
                        page = page - 1;
                    }
                    Adapter2.setLoadState(Adapter2.LOADING_COMPLETE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Expects a body shaped like {"data":{"data":[...]}}; a missing key or a wrong type throws
     * JSONException and shows the empty view. Page 1 replaces the rows, while later pages append
     * to them.
     */
    private void initListView(String response){
        Log.e(TAG,"历史记录-健康报备:" +response);
        // The list is cleared only for page 1, so each load-more page is added to the rows already
        // shown.
        if (page == 1) mList3.clear();
        // A body equal to 异常 skips parsing, keeps the current rows and only resets the footer.
        if(!response.equals("异常")) {
            JSONObject obj = null;
            try {
                obj = (JSONObject) new JSONTokener(response).nextValue();
                JSONObject da=obj.getJSONObject("data");
                JSONArray array=da.getJSONArray("data");
                // This first visibility block is always overwritten by the block at 387, which
                // decides from whether the list is empty.
                if (array.length() <= 0&&page==1) {
                    linearLayoutnull.setVisibility(View.GONE);
                    img_null.setVisibility(View.VISIBLE);
                    text_null.setVisibility(View.VISIBLE);
                }else{
                    linearLayoutnull.setVisibility(View.VISIBLE);
                    img_null.setVisibility(View.GONE);
                    text_null.setVisibility(View.GONE);
                }
                // An empty array means there are no further pages. page becomes 0, so onLoadMore
                // shows LOADING_END instead of asking again.
                if (array.length()<=0){
                    page=0;
                    Log.e(TAG, "页数为零" + page);
                }
                // Example: if page 2 returns empty while 20 rows are shown, mList3 is not empty
                // and the list stays visible. If page 1 returns empty, mList3 was just cleared, so
                // the empty image and text are shown.
                if (array.length()<=0&&mList3.isEmpty()){
                    linearLayoutnull.setVisibility(View.GONE);
                    img_null.setVisibility(View.VISIBLE);
                    text_null.setVisibility(View.VISIBLE);
                    Log.e(TAG, "没有数据");
                }else{
                    linearLayoutnull.setVisibility(View.VISIBLE);
                    img_null.setVisibility(View.GONE);
                    text_null.setVisibility(View.GONE);
                    Log.e(TAG, "有数据" );
                }
                // Each row stores five strings at fixed positions: 0 temperature, 1 cate_name, 2
                // due_time, 3 id and 4 abn_tags. onBindViewHolder reads them by these indexes.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String itemId=publicUse.INSTANCE.isnull(object,"id");
                    String temperature=publicUse.INSTANCE.isnull(object,"temperature");  //体温
                    String due_time=publicUse.INSTANCE.isnull(object,"due_time");
                    String cate_name=publicUse.INSTANCE.isnull(object,"cate_name");
                    String abn_tags=publicUse.INSTANCE.isnull(object,"abn_tags");
                    NineGridTestModel model = new NineGridTestModel();
                    model.urlList1.add(temperature);
                    model.urlList1.add(cate_name);
                    model.urlList1.add(due_time);
                    model.urlList1.add(itemId);
                    model.urlList1.add(abn_tags);
                    mList3.add(model);
                }
                isFirst = true;
            } catch (JSONException e) {
                //数据解析失败，显示无数据
                linearLayoutnull.setVisibility(View.GONE);
                img_null.setVisibility(View.VISIBLE);
                text_null.setVisibility(View.VISIBLE);
                e.printStackTrace();
                isFirst = true;
                // Returns before the footer update at the end, so setLoadState is not called after
                // a parse error.
                return;
            }

        }
        //通知页脚加载更多控件结束可用
        Adapter2.setLoadState(Adapter2.LOADING_COMPLETE);
    }
}
