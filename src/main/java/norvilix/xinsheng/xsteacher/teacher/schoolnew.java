/*
 * Shows a paged list of articles for the category id passed in the arguments, with pull-to-refresh
 * and loading more at the list's end. Each fetch runs in the inner http task, which stores the
 * response body in the shared result field and posts a message to handler. handler then either
 * parses the body with GetData, which appends cards to mList2, or only resets the loading state.
 * page and isReflashing coordinate the three triggers: the first load in initGroupListView,
 * onRefresh and onLoadMore. page drops to 0 once a later page comes back empty, and that turns
 * further scroll requests into an end-of-list state.
 */
package norvilix.xinsheng.xsteacher.teacher;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.EndlessRecyclerOnScrollListener;
import norvilix.xinsheng.xsteacher.base.MainRecycleAdapter;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.http.webview;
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

public class schoolnew extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.listView1)
    RecyclerView mListView;
    private QDItemDescription mQDItemDescription;
    public SimpleAdapter mAdapter = null;
    public Map<String, Object> mMap = null;
    public List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
    private String title ;
    private String id ;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    //自定义适配器
    private MainRecycleAdapter Adapter;
    /**
     * Per instance, so each fragment keeps its own page counter and refresh flag;
     * onCreateView resets page to 1, but isReflashing is not reset.
     */
    private int page = 1;
    private boolean isReflashing = false;
    /**
     * Body of the latest response. It is written on the task's background thread and read by
     * handler and GetData after the matching message arrives.
     */
    private String result = "";
    @BindView(R.id.img_null)
    ImageView img_null;
    @BindView(R.id.linearLayoutnull)
    LinearLayout linearLayoutnull;
    @BindView(R.id.text_null)
    TextView text_null;

    @Override
    protected View onCreateView() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.list_news, null);
        // Binding has to come before initTopBar and initGroupListView, because both of them use
        // the bound views.
        ButterKnife.bind(this, rootView);
        mQDItemDescription = QDDataManager.getInstance().getDescription(this.getClass());
        // Arguments are read before the two init calls because title becomes the bar title and id
        // goes into every request. Without arguments both stay null.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            id = getArguments().getString("id");
        }
        initTopBar();
        page = 1;
        initGroupListView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list lets its adapter go, which releases the adapter's receiver.
        mListView.setAdapter(null);
    }

    private void initTopBar() {

        mTopBar.addLeftBackImageButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popBackStack();
                    }
                }
        );
        mTopBar.setTitle(title);
    }

    /**
     * Messages are handled on the looper of the thread that created this fragment, not on the http
     * task's background thread. That is why the branches below can touch views and the adapter.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            // what 0 means a non-200 status and result holds that response body; what 2 means the
            // request failed without a response.
            if (msg.what == 0) {

                Toast.makeText(MyApplication.getActivity(), result, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 0 || msg.what == 2) {
                Adapter.setLoadState(Adapter.LOADING_COMPLETE);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Clearing the flag lets a later pull start a new refresh after a failed request.
                isReflashing = false;
            }
            if (msg.what == 1) {
                // Only status 200 leads here, and result already holds that body.
                GetData();
            }
        }
    };
    /**
     * Cards shown by the list and handed to the adapter in initGroupListView. GetData appends to
     * this list, while a refresh and initGroupListView clear it.
     */
    private List<NineGridTestModel> mList2 = new ArrayList<NineGridTestModel>();
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void GetData() {
        // A refresh replaces the list: the old cards are dropped and page restarts at 1 before the
        // new first page is appended.
        if (isReflashing) {
            mList2.clear();
            page = 1;
        }
        // When getError returns the marker string compared next, parsing is skipped and only the
        // loading state below is reset.
        String error = HttpSend.getError(result);
        if (!error.equals("异常")) {
            try {
                JSONTokener jsonTokener = new JSONTokener(result);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                JSONArray jsonArray = jsonObject2.getJSONArray("data");
                // An empty first page hides the list container and shows the empty image and text.
                // An empty later page, for example page 3, sets page to 0, so the next onLoadMore
                // ends the list instead of asking for page 4. Any non-empty page shows the list
                // container again.
                if (jsonArray.length()<=0&&page==1) {
                    linearLayoutnull.setVisibility(View.GONE);
                    img_null.setVisibility(View.VISIBLE);
                    text_null.setVisibility(View.VISIBLE);
                }
                else {
                    if (jsonArray.length()<=0) {
                        page=0;
                    }
                    else {
                        linearLayoutnull.setVisibility(View.VISIBLE);
                        img_null.setVisibility(View.GONE);
                        text_null.setVisibility(View.GONE);
                    }
                }
                // Each entry needs all six keys, because getString throws on a missing one. Cards
                // built before the failing entry stay in mList2.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject3 = (JSONObject) jsonArray.getJSONObject(i);
                    String artid = jsonObject3.getString("id");
                    String title = jsonObject3.getString("title");
                    String description = jsonObject3.getString("description");
                    String publishing_time = jsonObject3.getString("publishing_time");
                    String headimg = jsonObject3.getString("cover_thumb");
                    String read_numbers = jsonObject3.getString("read_numbers");
                    // urlList is positional: cover thumb, title, description, publish time, read
                    // count, then article id. The order is the only thing that tells these fields
                    // apart.
                    NineGridTestModel card = new NineGridTestModel();
                    card.urlList.add(headimg);
                    card.urlList.add(title);
                    card.urlList.add(description);
                    card.urlList.add(publishing_time);
                    card.urlList.add(read_numbers);
                    card.urlList.add(artid);
                    mList2.add(card);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Adapter.setLoadState(Adapter.LOADING_COMPLETE);
        // isReflashing is cleared only while the spinner is showing, so for a refresh it resets
        // together with the spinner.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            //停止刷新
            swipeRefreshLayout.setRefreshing(false);
            isReflashing = false;
        }
    }
    private void initGroupListView() {
        // Each view creation starts from an empty card list and page 1.
        mList2.clear();
        page = 1;
        // All three request paths send id, page and list_rows 10 to the same endpoint, and the
        // task adds the version fields.
        Map<String, String> map_params = new HashMap<>();
        map_params.put("id",id);
        map_params.put("page",""+1);
        map_params.put("list_rows","10");
        http send = new http();
        send.map_params = map_params;
        send.url = publicUse.INSTANCE.GetURL()+"/api/v1/Article/by_sort";

        send.execute();
        Adapter = new MainRecycleAdapter(MyApplication.getContext(), mList2);
        //自定义监听器
        Adapter.setItemClickListener(new MainRecycleAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Row fields are read back from the clicked row's views. The text of title3
                // becomes article_id, so for 42 the opened URL is the base URL plus
                // /article/getDetail?article_id=42. title2, title7 and title4 supply the title,
                // image URL and content extras.
                TextView artid = view.findViewById(R.id.title3);
                TextView currenttitle = view.findViewById(R.id.title2);
                TextView headimg = view.findViewById(R.id.title7);
                TextView conent = view.findViewById(R.id.title4);
                // A row with no title3 view makes the click do nothing.
                if (artid != null) {
                    Intent intent = new Intent(getContext(), webview.class);
                    intent.putExtra("url", publicUse.INSTANCE.GetURL() + "/article/getDetail?article_id=" + artid.getText().toString());
                    intent.putExtra("title", currenttitle.getText().toString());
                    intent.putExtra("imageurl", headimg.getText().toString());
                    intent.putExtra("conent", conent.getText().toString());
                    getContext().startActivity(intent);

                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(Adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag blocks a second pull while one is in flight. GetData sees it set and
                // clears mList2 before appending the fresh first page.
                if (!isReflashing) {
                    isReflashing = true;
                    // 下拉刷新
                    page = 1;
                    Map<String, String> map_params = new HashMap<>();
                    map_params.put("id",id);
                    map_params.put("page",""+1);
                    map_params.put("list_rows","10");
                    http send = new http();
                    send.map_params = map_params;
                    send.url = publicUse.INSTANCE.GetURL()+"/api/v1/Article/by_sort";

                    send.execute();
                }
            }
        });
        mListView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // The loading footer is set before the check, so the else branch can switch it to
                // the end state.
                Adapter.setLoadState(Adapter.LOADING);

                // page is raised before the request so it matches the page being asked for; after
                // page 2, the next scroll asks for page 3.
                if (page >0) {
                    page += 1;
                    Map<String, String> map_params = new HashMap<>();
                    map_params.put("id",id);
                    map_params.put("page",""+page);
                    map_params.put("list_rows","10");
                    http send = new http();
                    send.map_params = map_params;
                    send.url = publicUse.INSTANCE.GetURL()+"/api/v1/Article/by_sort";

                    send.execute();
                } else {


                    // page is 0 only after an empty later page, so this marks the end of the data.
                    Adapter.setLoadState(Adapter.LOADING_END);

                }
            }
        })
        ;
    }
    /**
     * One-shot POST task: the caller sets map_params and url before execute(), and the outcome is
     * posted to handler as what 1, what 0 or what 2.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
        public Map<String, String> map_params;
        public String url;
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... params) {
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> formparams = new ArrayList<NameValuePair>(); //用户的请求参数
            String TEST_AppCode = MyApplication.info.versionName;
            int TEST_AppCodel = MyApplication.info.versionCode;
            String TEST_AppCodes = String.valueOf(TEST_AppCodel);
            // Version code and name are added into the caller's map, so every request carries them
            // alongside id, page and list_rows.
            map_params.put("version",TEST_AppCodes);
            map_params.put("version_name",TEST_AppCode);
            // 使用迭代器进行 Map 集合遍历
            for (
                    Iterator<Map.Entry<String, String>> iterator = map_params.entrySet().iterator();
                    iterator.hasNext(); ) {
                Map.Entry<String, String> entry
                        = iterator.next(); // 每个 entry 是一个键值对
                String key = entry.getKey();
                String value = entry.getValue();
                formparams.add(new BasicNameValuePair(key, value));
                System.out.println(key + "---" + value);
            }
            try {
                String token = "";
                // The token header is the stored token system parameter when GetToken is
                // non-empty, and an empty string otherwise.
                if (!publicUse.INSTANCE.GetToken().equals("")) {
                    token= publicUse.INSTANCE.GetSystemParam("token");
                }
                // The form body is encoded as gb2312.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, "gb2312");
                postMethod.setEntity(entity);
                // A new client is created for each request.
                HttpClient httpClient = new DefaultHttpClient();
                postMethod.setHeader("token",token);
                postMethod.setHeader("platform", publicUse.INSTANCE.platform);
                postMethod.setHeader("user-agent",publicUse.INSTANCE.GetUserAgent());
                HttpResponse response = httpClient.execute(postMethod); //发送 POST 请求

                if (response.getStatusLine().getStatusCode() == 200) {

                    // A 200 response is parsed by GetData; any other status or an I/O error only
                    // resets the loading state in the handler.
                    result = EntityUtils.toString(response.getEntity()); //获取服务器返回的字符串信息
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } else {

                    result = EntityUtils.toString(response.getEntity());
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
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

}
