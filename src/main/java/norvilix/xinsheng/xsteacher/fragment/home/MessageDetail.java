/*
 * Shows the messages of one category. The category name and id arrive as fragment arguments, and
 * the id is posted to the messages-by-sort endpoint. Each JSON item becomes a NineGridTestModel
 * rendered by MessageRecyclerAdapter, or an empty-state image and text are shown when none come
 * back. HttpSend.execApi returns the response string directly, so onCreateView waits for the
 * request. A broadcast receiver handles three actions, opening a duty screen, a leave record or
 * leave detail, or an article web page; each target id is read from MyApplication.temp_id, not
 * from the intent.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.MessageRecyclerAdapter;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.duty.dutyhome;
import norvilix.xinsheng.xsteacher.duty.dutyqjrecord;
import norvilix.xinsheng.xsteacher.duty.dutyqjxq;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.http.webview;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import com.example.liangmutian.mypicker.NineGridTestModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MessageDetail extends BaseFragment {
    /**
     * These four fields are not private because MessageDetail_ViewBinding, in the same package,
     * assigns them directly.
     */
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.listView1)
    RecyclerView mListView222;
    @BindView(R.id.img_null)
    ImageView img_null;
    @BindView(R.id.text_null)
    TextView text_null;
    private QDItemDescription mQDItemDescription;


    /**
     * The category label from the "name" argument; it stays "" when no arguments are given.
     */
    private String Fname = "";

    public List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
    public SimpleAdapter mAdapter = null;

    public Map<String, Object> mMap = null;
    /**
     * The category id from the "id" argument, sent as the request's id parameter and copied into
     * every list item.
     */
    private String mCategoryId = "";


    /**
     * Holds one model per server item, rebuilt on each initGroupListView call.
     */
    private List<NineGridTestModel> mList2 = new ArrayList<NineGridTestModel>();


    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dereferenced without a null check; the filter below only admits the three named
            // actions, so every delivered intent has one.
            String action = intent.getAction();

            if(action.equals("norvilix.xinsheng.xsteacher.MessageDetail2"))
            {
                dutyhome message = new dutyhome();
                startFragment(message);
            }

            if(action.equals("norvilix.xinsheng.xsteacher.MessageDetail3"))
            {
                // A temp_id of "0" opens the leave record list, any other non-null value opens
                // leave detail with that id, and null does nothing.
                if(MyApplication.temp_id!=null) {
                    if (MyApplication.temp_id.equals("0")) {
                        dutyqjrecord dutyqjrecord = new dutyqjrecord();
                        startFragment(dutyqjrecord);
                    } else {
                        dutyqjxq dutyqjxq1 = new dutyqjxq();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", MyApplication.temp_id);
                        dutyqjxq1.setArguments(bundle);
                        startFragment(dutyqjxq1);
                    }
                }
            }
            if(action.equals("norvilix.xinsheng.xsteacher.MessageDetail4"))
            {
                // getContext() is null once the fragment is detached, and this check skips the
                // launch in that case.
                if(getContext()!=null){
                    Intent i = new Intent(getContext(), webview.class);
                    // For example, with temp_id "12" the url is GetURL() +
                    // "/article/getDetail?article_id=12"; the title, image url and content extras
                    // are sent empty.
                    i.putExtra("url", publicUse.GetURL()+"/article/getDetail?article_id="+MyApplication.temp_id);
                    i.putExtra("title","");
                    i.putExtra("imageurl","");
                    i.putExtra("conent","");
                    i.putExtra("id",MyApplication.temp_id);
                    System.out.println("点击"+publicUse.GetURL()+"/article/getDetail?article_id="+MyApplication.temp_id);

                    getContext().startActivity(i);

                }
            }
        }

    };

    /**
     * Registers the receiver on the application context, so it stays active after this view is
     * gone until the fragment is destroyed.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected View onCreateView() {
        // ButterKnife must bind before initTopBar and initGroupListView touch the bound fields.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.messagedetail, null);
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());

        // Without arguments, both values stay "", so the title is blank and the request is sent
        // with id "".
        if (getArguments() != null) {
            Fname = getArguments().getString("name");
            mCategoryId = getArguments().getString("id");
            System.out.println("mParam1:"+Fname);
        }

        initTopBar(Fname);
        initGroupListView(mCategoryId);

        IntentFilter filter = new IntentFilter();
        filter.addAction("norvilix.xinsheng.xsteacher.MessageDetail2");
        filter.addAction("norvilix.xinsheng.xsteacher.MessageDetail3");
        filter.addAction("norvilix.xinsheng.xsteacher.MessageDetail4");

        // The same receiver instance is unregistered in onDestroy.
        MyApplication.getContext().registerReceiver(receiver, filter);
        return root;
    }
    /*
    initGroupListView用于初始化listView
    1、我们需要新建一个适配器（adapter）
    2、将adapter设置到listView组件中
    实际上，就是"往listView组件中放入“数据”

    适配器adapter是一个前端组件与后端数据之间的桥梁，listView是前端组件，列表数据在后端

     */

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initGroupListView(String id){
        // Clearing stops items from an earlier call from being shown again.
        mList2.clear();
        List<String[]> messageStr  = new ArrayList<>();

        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        // The token argument is the "token" system parameter when GetToken() is non-empty, and ""
        // otherwise.
        String res = HttpSend.execApi (publicUse.GetURL()+"/api/v1/messages/by_sort", map,!publicUse.GetToken().equals("")?publicUse.GetSystemParam("token"):"");
        System.out.println("某个消息类别详情res"+res);
        String nxrrl= HttpSend.getError(res);

        // When getError returns "异常", nothing is parsed, and the list and empty-state views keep
        // their inflated visibility.
        if(!nxrrl.equals("异常")){
            try {
                JSONTokener jsonParser = new JSONTokener(nxrrl);
                // Expects a top-level object holding a "data" array. A missing array throws
                // JSONException, which is caught and printed; a non-object top value throws
                // ClassCastException, which is not caught here.
                JSONObject addrinfo = (JSONObject) jsonParser.nextValue();
                JSONArray arrary=addrinfo.getJSONArray("data");//JSONArray

                // A non-empty array shows the list and hides the empty-state views; an empty array
                // does the reverse.
                if(arrary.length()>0) {
                    mListView222.setVisibility(View.VISIBLE);
                    img_null.setVisibility(View.GONE);
                    text_null.setVisibility(View.GONE);
                    for (int i = 0; i < arrary.length(); i++) {
                        JSONObject value=arrary.getJSONObject(i);
                        // Any missing key throws JSONException, which skips the rest of the loop
                        // and the adapter setup below.
                        String title=publicUse.isnull(value.getString("title"));
                        String message=publicUse.isnull(value.getString("message"));
                        String create_time=publicUse.isnull(value.getString("create_time"));
                        String detail_id=publicUse.isnull(value.getString("detail_id"));

                        // create_time is parsed to a Date, then turned into a friendly time string
                        // for display.
                        Date mydate=publicUse.Str2Datetime(create_time);

                        NineGridTestModel nineGridTestModel=new NineGridTestModel();
                        // urlList is used as a positional record: friendly time, title, message,
                        // category id, detail id. This order is the layout of each record.
                        nineGridTestModel.urlList.add(publicUse.getFriendlytime(mydate));
                        nineGridTestModel.urlList.add(title);
                        nineGridTestModel.urlList.add(message);
                        nineGridTestModel.urlList.add(mCategoryId);
                        nineGridTestModel.urlList.add(detail_id);
                        mList2.add(nineGridTestModel);
                    }

                    MessageRecyclerAdapter noticeAdapter = new MessageRecyclerAdapter(MyApplication.getContext(),mList2);

                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(MyApplication.getContext());
                    mListView222.setLayoutManager(mLayoutManager);
                    mListView222.setAdapter(noticeAdapter);
                }else {
                    mListView222.setVisibility(View.GONE);
                    img_null.setVisibility(View.VISIBLE);
                    text_null.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }





    private void initTopBar(String title) {

        // Tapping the left back button pops this fragment.
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver is unregistered in onDestroy, however the screen is left.
                popBackStack();
            }
        });
        mTopBar.setTitle(title);

    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onCreateView having registered it.
        MyApplication.getContext().unregisterReceiver(receiver);
        super.onDestroy();
    }


}
