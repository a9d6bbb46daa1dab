/*
 * Fragment that lists one day's lesson photos. onCreateView posts do_date and plan_id from
 * MyApplication to the todayLessonIMG endpoint through the inner http task. When the request
 * completes without an exception, the task sends what 0 whatever the status, and the handler then
 * runs initGridView. initGridView turns each data entry that has images into two rows of mList3
 * and attaches a classtablePhotoAdapter to the RecyclerView. The two rows are a type-9 header
 * holding the time range and content, and a row of image URLs. result carries the response from
 * the worker thread to the handler.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import com.example.liangmutian.mypicker.NineGridTestModel;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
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

public class classtablePhoto extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Rows go in pairs: a header model (type 9, time_range in urlList, content in urlList1), then
     * an image model whose urlList holds each img URL of that entry.
     */
    private List<NineGridTestModel> mList3 = new ArrayList<NineGridTestModel>();

    @BindView(R.id.title_prweek)
    TextView title_prweek ;
    @BindView(R.id.title_thisweek)
    TextView title_thisweek ;
    @BindView(R.id.title_nextweek)
    TextView title_nextweek ;


    private QDItemDescription mQDItemDescription;

    private int mCurrentDialogStyle = R.style.QMUI_Dialog;

    /**
     * Set by the http task on a 200 response and read by initGridView. It stays empty if no 200
     * response arrives.
     */
    private String result = "";


    /**
     * The handler uses the looper of the constructing thread, so initGridView touches views there,
     * not on the worker.
     */
    private Handler handler = new Handler(){
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                initGridView();
            }
        }

    };

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.classtablephoto, null);
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());

        initTopBar();

        // version and version_name are added to this map later, inside doInBackground.
        Map<String, String> _map = new HashMap<String, String>();

        _map.put("do_date", MyApplication.do_date);
        _map.put("id", MyApplication.plan_id);

        http h = new http();
        h.map_params = _map;
        h.url = publicUse.INSTANCE.GetURL() + "/api/v1/lesson/todayLessonIMG";
        // No arguments are passed. The task reads url and map_params from the fields set just
        // above.
        h.execute();

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popBackStack();
            }
        });

        mTopBar.setTitle("");
    }

    private void initGridView() {

        Log.e("qqq",result);

        // The raw body is compared with 异常 directly. A body equal to that string skips parsing,
        // but the adapter is still attached below.
        if(!result.equals("异常")){
            try {
                // The expected shape is {"data":[{...}]}, where each element has content,
                // time_range and an images array of objects with an img key.
                JSONObject jsonPares = (JSONObject) new JSONTokener(result).nextValue();
                JSONArray jsonArray = jsonPares.getJSONArray("data");
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String content=jsonObject.getString("content");
                    String time_range=jsonObject.getString("time_range");


                    NineGridTestModel nineGridTestModel = new NineGridTestModel();
                    // Both models are built before it is known whether the entry has any images.
                    NineGridTestModel nineGridTestModel2 = new NineGridTestModel();

                    JSONArray jsonArray2 = jsonObject.getJSONArray("images");
                    // An entry with three images yields an image row of three URLs. An entry with
                    // none adds no rows at all.
                    for(int j=0;j<jsonArray2.length();j++) {
                        JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                        String img = jsonObject2.getString("img");

                        nineGridTestModel2.urlList.add(img);
                    }

                    // Only entries with images get a header row and an image row
                    if(jsonArray2.length()>0) {

                        nineGridTestModel.type = 9;
                        nineGridTestModel.urlList.add(time_range);
                        nineGridTestModel.urlList1.add(content);
                        mList3.add(nineGridTestModel);
                        mList3.add(nineGridTestModel2);
                    }
                }

            } catch (JSONException e) {
                // A parse failure keeps the rows added so far, and the code falls through to show
                // them.
                e.printStackTrace();
            }
        }


        // A new adapter and layout manager are created on every call.
        classtablePhotoAdapter adapter = new classtablePhotoAdapter(getContext(), mList3);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new classtablePhotoAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
            }
        });

    }


    /**
     * Posts map_params as a gb2312 form with token, platform and user-agent headers. url and
     * map_params must be set before execute.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
        public String url;//接口路径名字
        public Map<String, String> map_params;

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... params) {
            HttpPost request = new HttpPost(url);
            List<NameValuePair> params2 = new ArrayList<NameValuePair>();
            String version = MyApplication.info.versionName;
            String versionCode = String.valueOf(MyApplication.info.versionCode);
            map_params.put("version", versionCode);
            map_params.put("version_name", version);

            for (Map.Entry<String, String> entry : map_params.entrySet()) {
                String _key = entry.getKey();
                String _value = entry.getValue();
                params2.add(new BasicNameValuePair(_key, _value));
                System.out.println(_key + "---" + _value);
            }
            try {
                String token = "";
                // The token header stays empty unless GetToken returns a non-empty string.
                if (!publicUse.INSTANCE.GetToken().equals("")) {
                    token = publicUse.INSTANCE.GetSystemParam("token");
                }
                request.setEntity(new UrlEncodedFormEntity(params2, "gb2312"));
                HttpClient defaultHttpClient = new DefaultHttpClient();
                request.setHeader("token", token);
                request.setHeader("platform", publicUse.INSTANCE.platform);
                request.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());
                HttpResponse httpResponse = defaultHttpClient.execute(request);
                StatusLine e = httpResponse.getStatusLine();

                // Both branches send what 0. On a non-200 status, result keeps its earlier value,
                // initially empty. Parsing an empty body throws JSONException, so an empty list is
                // shown.
                if (e.getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }

            } catch (UnsupportedEncodingException exception) {
                // Failures are printed only. No message is sent, so initGridView does not run and
                // the list stays unset.
                exception.printStackTrace();
            } catch (ClientProtocolException exception) {
                exception.printStackTrace();
            } catch (IOException exception) {
                exception.printStackTrace();
            }


            return null;

        }
    }


}
