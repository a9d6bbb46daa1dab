/*
 * Builds a health-report screen as a custom view that inflates a layout with a top bar and a
 * RecyclerView, then fills one shared list of NineGridTestModel rows from two chained POST
 * requests. The constructor or SetDate starts the beGoingTo request, and initListView parses its
 * reply into a count header, today's items and a date-divider row before starting the dueTime
 * request. initListView2 parses that reply, appends more items and attaches a new
 * ReadHealthRecycleView over the same list. The background task hands each body to the UI thread
 * through the result field and the handler, which picks the parser by message code.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.qmuiteam.qmui.widget.QMUITopBar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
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

public abstract class ReadHealth extends HomeContorllerFather2 {
    private RecyclerView recyclerView = null;
    private QMUITopBar topbar = null;

    /**
     * Static, so whichever instance last called setHomeControlListener receives every
     * startFragment call, including those the adapter makes without a reference to this view.
     */
    private static HomeControlListener mHomeControlListener;
    /**
     * Last response body, written by the background task before it posts a message and read by the
     * handler; each new response overwrites it.
     */
    private String result = "";
    /**
     * Rows shown by the list; the adapter holds this same list object, so clearing or appending
     * here changes what it displays once notified.
     */
    private List<NineGridTestModel> mList3 = new ArrayList<>();
    private ReadHealthRecycleView Adapter2;
    private String TAG = "ReadHealth";


    /**
     * Created with no looper argument, so it runs on the constructing thread's looper, where the
     * RecyclerView may be touched. Code 1 means a beGoingTo reply and code 2 a dueTime reply; the
     * non-200 code 0 matches neither branch, so nothing is built for it.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (msg.what == 1) {
                initListView(result);
            }
            if (msg.what == 2) {
                initListView2(result);
            }
        }
    };


    protected abstract String getTitle();

    protected abstract ItemAdapter getItemAdapter();


    /**
     * Starts the beGoingTo request with an empty form map, to which the task adds the version
     * fields. tempDateYuQi is reset after execute, but the reply is handled later on this thread,
     * so the first dueTime request sees the reset value unless it is set again before then.
     */
    public ReadHealth(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.readhealth, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        topbar = (QMUITopBar) findViewById(R.id.topbar);
        initTopBar();
        //初始化数据
        mList3.clear();
        Map<String, String> map_params = new HashMap<>();
        http task = new http();
        task.map_params = map_params;
        task.url = publicUse.INSTANCE.GetURL() + "/api/v1/health/beGoingTo";
        task.execute();
        MyApplication.tempDateYuQi = "";
    }

    //重新获得数据填充
    public void SetDate(){
        mList3.clear();
        if (Adapter2 != null) {
            Adapter2.notifyDataSetChanged();
        }
        Map<String, String> map_params = new HashMap<>();
        http task = new http();
        task.map_params = map_params;
        task.url = publicUse.INSTANCE.GetURL() + "/api/v1/health/beGoingTo";
        task.execute();
    }

    /**
     * Sends one form-encoded POST to url with map_params and posts a handler message with code 1,
     * 2 or 0; an AsyncTask instance can be executed only once, so each request needs a new task.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
        public String url;
        public Map<String, String> map_params;

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... integers) {

            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            String version = MyApplication.info.versionName;
            String versionCode = String.valueOf(MyApplication.info.versionCode);
            // Adds the app's versionCode and versionName to the caller's map, so the map passed in
            // is changed as well.
            map_params.put("version", versionCode);
            map_params.put("version_name", version);

            for (Map.Entry<String, String> item : map_params.entrySet()) {
                String key = item.getKey();
                String value = item.getValue();
                list.add(new BasicNameValuePair(key, value));
                System.out.println(key + "---" + value);
            }

            try {

                // The token header stays empty unless GetToken returns a non-empty value, in which
                // case the stored system param named token is sent.
                String token = "";
                if (!publicUse.INSTANCE.GetToken().equals("")) {
                    token = publicUse.INSTANCE.GetSystemParam("token");
                }

                httpPost.setEntity(new UrlEncodedFormEntity(list, "gb2312"));
                HttpClient httpClient = new DefaultHttpClient();

                //发请求要带上自己的token
                httpPost.setHeader("token", token);
                httpPost.setHeader("platform", publicUse.INSTANCE.platform);
                httpPost.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());

                HttpResponse response = httpClient.execute(httpPost);
                // Only a 200 reply stores the body. The URL picks the code: any URL not containing
                // health/beGoingTo, such as dueTime, is routed to initListView2.
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    result = EntityUtils.toString(entity);
                    if (url.contains("health/beGoingTo")) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    public void setHomeControlListener(HomeControlListener listener) {
        this.mHomeControlListener = listener;
    }

    /**
     * Parses a reply of the form {data:{count, array:[...]}} into a type-8 header holding count,
     * then one row per array entry. Each row's urlList1 holds, in order, cate_name, due_time,
     * app_project, write_tags, cate_id, id and the source flag 1, and the adapter reads these by
     * index. A JSONException returns early, so neither the divider row nor the dueTime request
     * follows.
     */
    private void initListView(String result) {
        Log.e(TAG, "今日报备:" + result);
        // A body equal to this marker skips parsing but still adds the divider and fires the
        // second request.
        if (!result.equals("异常")) {
            try {
                JSONObject obj;
                JSONTokener jsonParser = new JSONTokener(result);
                obj = (JSONObject) jsonParser.nextValue();
                obj = obj.getJSONObject("data");

                String datastr = publicUse.INSTANCE.isnull(obj, "count");
                NineGridTestModel nineGridTestModel = new NineGridTestModel();
                nineGridTestModel.urlList.add(datastr);
                nineGridTestModel.type = 8;
                mList3.add(nineGridTestModel);

                JSONArray arr2 = obj.getJSONArray("array");
                for (int z = 0; z < arr2.length(); z++) {
                    JSONObject myjobj = arr2.getJSONObject(z);
                    String title = publicUse.INSTANCE.isnull(myjobj, "cate_name");
                    String group_number = publicUse.INSTANCE.isnull(myjobj, "due_time");
                    String dm_group_number = publicUse.INSTANCE.isnull(myjobj, "app_project");
                    String img_url = publicUse.INSTANCE.isnull(myjobj, "write_tags");
                    String cate_id = publicUse.INSTANCE.isnull(myjobj, "cate_id");
                    String id = publicUse.INSTANCE.isnull(myjobj, "id");

                    NineGridTestModel nineGridTestModel2 = new NineGridTestModel();
                    nineGridTestModel2.urlList1.add(title);
                    nineGridTestModel2.urlList1.add(group_number);
                    nineGridTestModel2.urlList1.add(dm_group_number);
                    nineGridTestModel2.urlList1.add(img_url);
                    nineGridTestModel2.urlList1.add(cate_id);
                    nineGridTestModel2.urlList1.add(id);
                    nineGridTestModel2.urlList1.add("1");
                    mList3.add(nineGridTestModel2);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        // The type-7 row sits between today's items and the dueTime items; the adapter shows the
        // chosen date in it.
        NineGridTestModel nineGridTestModel3 = new NineGridTestModel();
        nineGridTestModel3.type = 7;
        mList3.add(nineGridTestModel3);

        // When tempDateYuQi is empty, do_date is today's date in yyyy-MM-dd form; otherwise the
        // stored string is sent unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        Map<String, String> map_params = new HashMap<>();
        if(MyApplication.tempDateYuQi.equals("")){
            map_params.put("do_date", date);
        }else{
            map_params.put("do_date", MyApplication.tempDateYuQi);
        }
        Log.e(TAG, "预期报备do_date:" + MyApplication.tempDateYuQi);
        http task = new http();
        task.map_params = map_params;
        task.url = publicUse.INSTANCE.GetURL() + "/api/v1/health/dueTime";
        task.execute();
    }

    /**
     * Parses a dueTime reply whose data is a plain array into rows laid out like those of
     * initListView, but with source flag 2. It then gives the RecyclerView a new adapter over
     * mList3 and a new LinearLayoutManager. A JSONException returns before either is set.
     */
    private void initListView2(String result) {
        Log.e(TAG, "预期报备:" + result);
        if (!result.equals("异常")) {
            try {
                JSONObject obj;
                JSONTokener jsonParser = new JSONTokener(result);
                obj = (JSONObject) jsonParser.nextValue();
                JSONArray arr2 = obj.getJSONArray("data");

                for (int z = 0; z < arr2.length(); z++) {
                    JSONObject myjobj = arr2.getJSONObject(z);
                    String title = publicUse.INSTANCE.isnull(myjobj, "cate_name");
                    String group_number = publicUse.INSTANCE.isnull(myjobj, "due_time");
                    String dm_group_number = publicUse.INSTANCE.isnull(myjobj, "app_project");
                    String img_url = publicUse.INSTANCE.isnull(myjobj, "write_tags");
                    String cate_id = publicUse.INSTANCE.isnull(myjobj, "cate_id");
                    String id = publicUse.INSTANCE.isnull(myjobj, "id");

                    NineGridTestModel nineGridTestModel2 = new NineGridTestModel();
                    nineGridTestModel2.urlList1.add(title);
                    nineGridTestModel2.urlList1.add(group_number);
                    nineGridTestModel2.urlList1.add(dm_group_number);
                    nineGridTestModel2.urlList1.add(img_url);
                    nineGridTestModel2.urlList1.add(cate_id);
                    nineGridTestModel2.urlList1.add(id);
                    nineGridTestModel2.urlList1.add("2");
                    mList3.add(nineGridTestModel2);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }

        // A new adapter is made on each load, and Adapter2 then refers to the one SetDate
        // notifies.
        Adapter2 = new ReadHealthRecycleView(MyApplication.getContext(), mList3);
        Adapter2.setOnItemClickListener(new ReadHealthRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
            }
        });
        LinearLayoutManager mlinearLayoutManager = new LinearLayoutManager(MyApplication.getContext());
        recyclerView.setLayoutManager(mlinearLayoutManager);
        recyclerView.setAdapter(Adapter2);
    }


    /**
     * The back button pops nothing here; it broadcasts the HealthReportQuit action through
     * publicUse, so leaving the screen is up to whoever receives that action.
     */
    private void initTopBar() {
        topbar.addLeftBackImageButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HealthReportQuit");
            }
        });
        topbar.setTitle("健康报备");
    }

    /**
     * Called statically from the adapter's item buttons; it does nothing until a listener has been
     * set.
     */
    public static void startFragment(BaseFragment fragment) {
        if (null != mHomeControlListener) {
            mHomeControlListener.startFragment(fragment);
        }
    }

}
