/*
 * Shows one class's health-report list for a date, fetching the oneClassReport endpoint 20 rows
 * per page. onCreateView reads class_id, do_date and class_name from the arguments, sends the
 * first request, and wires up the adapter, scroll paging, the banner and date clicks, and a
 * broadcast receiver. Each request runs in the http AsyncTask, which posts a what code to handler.
 * On success, handler passes the shared result string to initListView, which updates the
 * abnormal-count banners, appends rows to mList3 and sets the footer state. The static page
 * counter links these steps: load-more raises it, failures lower it, an empty page sets it to 0 to
 * stop paging, and the date broadcast resets it to 1.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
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

//某个班级的健康报告列表
public class ClassHealthList extends BaseFragment {
    /**
     * Static, so all instances of this fragment share one counter; onCreateView and the date
     * receiver set it back to 1. Example: if page 2 comes back with no rows it becomes 0, and the
     * next scroll shows the end footer instead of requesting page 3.
     */
    private static int page = 1;//当前页，小于等于0表示没有更多数据
    /**
     * Built over mList3 itself, so rows appended to mList3 appear once the adapter is notified.
     */
    private ClassHealthListRecycleView Adapter2;
    private Dialog chooseDialog;//选择日期
    @BindView(R.id.img_null)
    ImageView img_null;//数据为空时的图片
    @BindView(R.id.layout_today)
    RelativeLayout layout_today;//选择日期
    /**
     * Abnormal-count banner; a click opens HealthYiChang for class_id and MyApplication.tempDate.
     */
    @BindView(R.id.linearLayout_hd)
    FrameLayout linearLayout_hd;
    /**
     * Second copy of the banner, made visible only together with the empty-state image and text.
     */
    @BindView(R.id.linearLayout_hd2)
    FrameLayout linearLayout_hd2;
    /**
     * List container, visible when there are rows and hidden in the empty state.
     */
    @BindView(R.id.linearLayoutnull)
    FrameLayout linearLayoutnull;
    @BindView(R.id.listView1)
    RecyclerView listView1;
    private QDItemDescription mQDItemDescription;
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.text_null)
    TextView text_null;
    @BindView(R.id.text_today)
    TextView text_today;//本页面日期
    @BindView(R.id.title_hd)
    TextView title_hd;//异常总数
    @BindView(R.id.title_hd2)
    TextView title_hd2;
    private String TAG = "ClassHealthList";
    /**
     * Row data owned by this fragment and read directly by Adapter2; each item's urlList1 holds
     * five strings in the order initListView adds them.
     */
    private List<NineGridTestModel> mList3 = new ArrayList<>();
    /**
     * Written by the background task and read by handler on the UI thread after the success
     * message; each new successful response overwrites it.
     */
    private String result = "";//请求返回的内容
    private boolean isFirst = true;
    private QMUITopBar topbar = null;
    /**
     * Must be set from the arguments before initTopBar runs, because initTopBar uses it as the
     * title.
     */
    private String class_name = "";
    /**
     * Kept for load-more, the date receiver and the banner click, which all send it along.
     */
    private String class_id="";

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.classhealthlist, null);
        // Binding has to happen before any view field below is touched; the assignments are done
        // by ClassHealthList_ViewBinding.
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(this.getClass());
        // Resets the shared counter and list, so a recreated view starts again from page 1 instead
        // of continuing an earlier instance's paging.
        page = 1;
        mList3.clear();
        // Arguments are required for the list: without them nothing is requested and Adapter2
        // stays null.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            class_id=bundle.getString("class_id");
            String do_date=bundle.getString("do_date");
            class_name=bundle.getString("class_name");
            // Only the first page uses do_date from the arguments; load-more, the receiver and the
            // banner click use MyApplication.tempDate.
            Map<String, String> map_params = new HashMap();
            http request = new http();
            map_params.put("class_id", class_id);
            map_params.put("do_date", do_date);
            map_params.put("list_rows", "20");
            map_params.put("page", "1");
            request.map_params=map_params;
            request.url = publicUse.INSTANCE.GetURL()+"/api/v1/health/oneClassReport";
            // The result comes back through handler on the UI thread, which cannot run before this
            // method returns, so the adapter created below exists before any rows are applied.
            request.execute();
            text_today.setText(do_date);
            Adapter2 = new ClassHealthListRecycleView(MyApplication.getContext(), mList3);
            //点击列表项进入个人健康报告
            Adapter2.setItemClickListener(new ClassHealthListRecycleView.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads the report id that onBindViewHolder put into aatext4 (urlList1 index
                    // 3) instead of looking the row up by position.
                    TextView title4 = (TextView) view.findViewById(R.id.aatext4);
                    TextView group_textview = (TextView) view.findViewById(R.id.group_textview);
                    if (title4 != null) {
                        PersonHealth healthreport=new PersonHealth();
                        Bundle bundle=new Bundle();
                        bundle.putString("id",title4.getText().toString());
                        bundle.putString("get_tags","1");
                        // Sends the first two characters of the "cate_name | student_name" text;
                        // for example, a row showing "AB | Li" sends "AB".
                        bundle.putString("get_status",group_textview.getText().toString().substring(0,2));
                        bundle.putString("ishistory","\u5426");
                        healthreport.setArguments(bundle);
                        startFragment(healthreport);
                    } else {
                        Log.e(TAG, "title4=null");
                    }
                }

            });


            LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext());
            listView1.setLayoutManager(layoutManager);
            listView1.setAdapter(Adapter2);
            //滑动到底部时加载下一页
            listView1.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public void onLoadMore() {

                    // The spinner is shown before the page check, and the else branch replaces it
                    // with the end marker.
                    Adapter2.setLoadState(Adapter2.LOADING);
                    if (page > 0) {
                        // Page is bumped before the request is sent. On a network failure the
                        // handler rolls it back so the page is requested again on the next scroll.
                        page = page + 1;
                        Map<String, String> map_params = new HashMap();
                        http request = new http();
                        map_params.put("class_id", class_id);
                        map_params.put("do_date", MyApplication.tempDate);
                        map_params.put("list_rows", "20");
                        map_params.put("page", String.valueOf(page));
                        request.map_params=map_params;
                        request.url = publicUse.INSTANCE.GetURL()+"/api/v1/health/oneClassReport";
                        request.execute();
                    } else {
                        // Reached after an empty page has set page to 0; paging stays stopped
                        // until the receiver or a new view resets page to 1.
                        Adapter2.setLoadState(Adapter2.LOADING_END);
                    }

                }
            });
        }
        // Called after the arguments are read, so the title receives class_name.
        initTopBar();
        //点击进入异常详情

        linearLayout_hd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthYiChang healthyichang=new HealthYiChang();
                Bundle mbundle=new Bundle();
                mbundle.putString("class_id",class_id);
                mbundle.putString("do_date",MyApplication.tempDate);
                healthyichang.setArguments(mbundle);
                startFragment(healthyichang);
                System.out.println("\u70b9\u51fb\u4e86\u56fe\u50cf\u3002\u3002\u3002\u3002");
            }
        });
        //选择日期
        layout_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list is passed to the picker.
                List dateList = new ArrayList();
                showChooseDialog(dateList);
                System.out.println("\u70b9\u51fb\u4e86\u56fe\u50cf\u3002\u3002\u3002\u3002");
            }
        });
        //日期选择后通过广播刷新列表
        IntentFilter filter=new IntentFilter();
        filter.addAction("norvilix.xinsheng.xsteacher.SetEveryDay");
        // Paired with the unregister call in onDestroy.
        getContext().registerReceiver(receiver, filter);

        return root;
    }


    @Override
    public void onDestroy() {
        // receiver is a final field initialised inline, so this check always passes.
        if (receiver !=null){
            getContext().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }


    private  final BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("norvilix.xinsheng.xsteacher.SetEveryDay")){
                // Clears the rows, tells the adapter and resets page. Page-1 data for the new date
                // is appended to an empty list.
                mList3.clear();
                Adapter2.notifyDataSetChanged();
                page = 1;
                    // Page 1 for the new date goes through handler and initListView like any other
                    // page, so it fills the list that was just emptied.
                    text_today.setText(MyApplication.tempDate);
                    Map<String, String> map_params = new HashMap();
                    http request = new http();
                    map_params.put("class_id", class_id);
                    map_params.put("do_date", MyApplication.tempDate);
                    map_params.put("list_rows", "20");
                    map_params.put("page", "1");
                    request.map_params=map_params;
                    request.url = publicUse.INSTANCE.GetURL()+"/api/v1/health/oneClassReport";
                    request.execute();

            }
        }
    };

    /**
     * Both listener callbacks are empty, so picking or cancelling does nothing here directly; the
     * list reloads only when the SetEveryDay broadcast arrives.
     */
    private void showChooseDialog(List<String> dateList) {
        PointDateTime.Builder builder = new PointDateTime.Builder(MyApplication.getActivity());
        builder.isHistory = 0;
        chooseDialog = builder.setData(dateList).setSelection(1).setTitle("\u53d6\u6d88")
                .setOnDataSelectedListener(
                        new PointDateTime.OnDataSelectedListener() {
                            @Override
                            public void onDataSelected(String date, int position) {
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).create();
        chooseDialog.show();
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this fragment from the back stack.
                popBackStack();
            }
        });
        mTopBar.setTitle(class_name);
    }
    /**
     * Sends map_params as a form POST to url and reports only through handler messages;
     * doInBackground returns null and ignores its arguments.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
        public Map<String, String> map_params;
        public String url;

        @RequiresApi(api = 26)
        @Override
        protected Integer doInBackground(Integer... integers) {
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<>();
            String versionName=MyApplication.info.versionName;
            String versionCode=String.valueOf( MyApplication.info.versionCode);
            // Adds the app version fields to the caller's own map before sending, so every request
            // carries version and version_name.
            map_params.put("version",versionCode);
            map_params.put("version_name",versionName);
            for (Map.Entry<String, String> entry : map_params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                params.add(new BasicNameValuePair(key, value));
                Log.e(TAG, key + "---" + value);
            }
            try {
                String token = "";
                // The token header stays empty unless GetToken returns a non-empty value, in which
                // case the stored system parameter "token" is sent.
                if (!publicUse.GetToken().equals("")) {
                    token = publicUse.GetSystemParam("token");//登录后的token
                }
                // Values are form-encoded in gb2312, so the server has to decode them with the
                // same charset.
                HttpEntity requestHttpEntity = new UrlEncodedFormEntity(params, "gb2312");
                httpPost.setEntity(requestHttpEntity);
                HttpClient client = new DefaultHttpClient();
                httpPost.setHeader("token", token);
                httpPost.setHeader("platform", publicUse.platform);
                httpPost.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());

                HttpResponse response = client.execute(httpPost);

                int code = response.getStatusLine().getStatusCode();
                // Only status 200 reaches the list. Non-200 sends what=0, which the handler
                // ignores. Exceptions send what=2, which rolls page back and ends LOADING.
                if (code == 200) {
                    // The body is stored in the fragment field result, not in the message, so
                    // handler reads whatever the latest successful task wrote.
                    result = EntityUtils.toString(response.getEntity());
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 0;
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

    /**
     * Uses the no-argument constructor, so it runs on the looper of the thread that creates the
     * fragment; handleMessage updates views and the adapter, so that thread must be the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        @RequiresApi(api = 26)
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//请求成功，刷新列表
                initListView(result);
            } else if (msg.what == 2) {
                // Only pages above 1 are rolled back: a failed page 1 stays at 1, while a failed
                // page 3 goes back to 2, so the next scroll asks for page 3 again.
                if (page > 1) {
                    page = page - 1;
                }
                // Hides the spinner so that scrolling to the bottom again retries the request.
                Adapter2.setLoadState(Adapter2.LOADING_COMPLETE);
            }

        }
    };
    //解析返回结果并刷新界面
    private void initListView(String result) {
        Log.e(TAG,"\u6559\u5e08\u67e5\u770b\u67d0\u4e2a\u73ed\u7ea7:"+result);
        // A response equal to this fixed marker string skips parsing, but the footer is still
        // reset at the end.
        if (!result.equals("\u5f02\u5e38")) {
            try {
                JSONObject dataJson = (JSONObject) new JSONTokener(result)
                        .nextValue();
                // Expects the shape {data:{abn_total, data:[rows]}}; a missing key throws
                // JSONException and goes to the catch below.
                JSONObject data=dataJson.getJSONObject("data");
                //异常总数
                String abn_total=data.getString("abn_total");

              // abn_total is compared as a string: "0" gives the icons_guide_inf background with
              // #999999 text, and any other value gives the message background with white text.
              // Both banners always get the same count text.
              if (!abn_total.equals("0")){
                  linearLayout_hd.setBackgroundResource(R.drawable.healthreport_msg);
                  title_hd.setText("\u4eca\u65e5\u5f02\u5e38" + abn_total + "\u6761");
                  title_hd.setTextColor(Color.parseColor("#FFFFFF"));
                  linearLayout_hd2.setBackgroundResource(R.drawable.healthreport_msg);
                  title_hd2.setText("\u4eca\u65e5\u5f02\u5e38"+abn_total+"\u6761");
                  title_hd2.setTextColor(Color.parseColor("#FFFFFF"));
              }else {
                  linearLayout_hd.setBackgroundResource(R.mipmap.icons_guide_inf);
                  title_hd.setText("\u4eca\u65e5\u5f02\u5e38" + abn_total + "\u6761");
                  title_hd.setTextColor(Color.parseColor("#999999"));
                  linearLayout_hd2.setBackgroundResource(R.mipmap.icons_guide_inf);
                  title_hd2.setText("\u4eca\u65e5\u5f02\u5e38"+abn_total+"\u6761");
                  title_hd2.setTextColor(Color.parseColor("#999999"));
              }
                JSONArray dataJsons=data.getJSONArray("data");
                // Captured before page may be set to 0 below, so an empty first page is still
                // recognised as the first page.
                boolean firstPage = page == 1;
                // Any empty page, first or later, sets page to 0, which stops further load-more
                // requests.
                if (dataJsons.length()<=0){
                    page=0;
                    Log.e(TAG,"\u9875\u6570\u4e3a\u96f6"+page);
                }
                // Only an empty first page shows the empty-state views; an empty later page leaves
                // the rows already loaded on screen.
                if (dataJsons.length()<=0&&firstPage){
                    linearLayoutnull.setVisibility(View.GONE);
                    img_null.setVisibility(View.VISIBLE);
                    text_null.setVisibility(View.VISIBLE);
                    linearLayout_hd2.setVisibility(View.VISIBLE);
                    title_hd2.setVisibility(View.VISIBLE);
                }else{
                    linearLayoutnull.setVisibility(View.VISIBLE);
                    img_null.setVisibility(View.GONE);
                    text_null.setVisibility(View.GONE);
                    linearLayout_hd2.setVisibility(View.GONE);
                    title_hd2.setVisibility(View.GONE);
                    Log.e(TAG, "\u9875\u6570\u4e3a\u96f6\uff0c\u663e\u793a");
                }
                for (int i = 0; i < dataJsons.length(); i++) {
                    JSONObject retArray = dataJsons.getJSONObject(i);
                    String id = publicUse.INSTANCE.isnull(retArray, "id");
                    String abn_tags = publicUse.INSTANCE.isnull(retArray, "abn_tags");//状态
                    String student_id = publicUse.INSTANCE.isnull(retArray, "student_id");
                    String temperature = publicUse.INSTANCE.isnull(retArray, "temperature");
                    String cate_id= publicUse.INSTANCE.isnull(retArray, "cate_id");
                    String due_time= publicUse.INSTANCE.isnull(retArray, "due_time");

                    String  cate_name= publicUse.INSTANCE.isnull(retArray, "cate_name");

                    String student_name= publicUse.INSTANCE.isnull(retArray, "student_name");
                    // ClassHealthListRecycleView depends on this index order: 0 temperature, 1
                    // "cate_name | student_name", 2 due_time, 3 id, 4 abn_tags. For example,
                    // cate_name "Grade1" and student_name "Wang" give "Grade1 | Wang".
                    NineGridTestModel item = new NineGridTestModel();
                    item.urlList1.add(temperature);
                    item.urlList1.add(cate_name+" | "+student_name);
                    item.urlList1.add(due_time);
                    item.urlList1.add(id);
                    item.urlList1.add(abn_tags);
                    // Appends rather than replaces; onCreateView and the receiver clear mList3
                    // before requesting page 1.
                    mList3.add(item);
                }
                isFirst = true;
            } catch (JSONException e) {
                e.printStackTrace();

                // A parse failure shows the empty state whatever page was being loaded.
                linearLayoutnull.setVisibility(View.GONE);
                img_null.setVisibility(View.VISIBLE);
                text_null.setVisibility(View.VISIBLE);
                linearLayout_hd2.setVisibility(View.VISIBLE);
                title_hd2.setVisibility(View.VISIBLE);

                isFirst = true;
                return;
            }

        }
        // setLoadState calls notifyDataSetChanged, which is what makes the rows just appended to
        // mList3 appear.
        Adapter2.setLoadState(Adapter2.LOADING_COMPLETE);
    }
}
