/*
 * Loads one mailbox conversation for the "id" passed in the fragment arguments and shows it as
 * chat bubbles, received on the left and sent on the right, with a box for sending new messages.
 * onCreateView reads the id and calls iniData, which broadcasts a show-loading action and starts
 * the http2 task. The task POSTs the request, stores the reply body in the shared result field and
 * posts what=1, or posts what=0 on failure. On the handler's thread, fillData appends the parsed
 * records to the shared msgList, and iniMsgTitle attaches the adapter and the send handler and
 * then hides loading. Sending appends a message to msgList at once and passes the text to
 * GetUrlData2DB.SendMailbox on a new thread.
 */
package norvilix.xinsheng.xsteacher.teacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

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

public class teacherchat extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    /**
     * Looked up from QDDataManager by this class in onCreateView; nothing else in this class reads
     * it.
     */
    private QDItemDescription mQDItemDescription;

    public SimpleAdapter mAdapter = null;//数据适配器
    public Map<String, Object> mMap = null;
    public List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
    /**
     * Backing list shared by fillData, the send handler and MsgAdapter; entries are only ever
     * appended, never removed.
     */
    private List<Msg> msgList = new ArrayList<Msg>();
    /**
     * Written by the background task just before it posts what=1, then read by the handler through
     * fillData.
     */
    private String result = "";
    private String mid;
    @BindView(R.id.msg_list_view)
    ListView msgListView;
    @BindView(R.id.input_text)
    EditText inputText;
    @BindView(R.id.send)
    Button send;

    private MsgAdapter adapter;

    /**
     * Runs on the thread that created the fragment, so the network task hands its result here
     * instead of touching views itself; what 0 means a non-200 reply or a failed request and 1
     * means a body ready to parse.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // On a non-200 reply or a failed request, the list and send button are still set
                // up with whatever records are already held.
                Toast.makeText(MyApplication.getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                iniMsgTitle();
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
            }
            // fillData reads the result field and not the message, so it depends on doInBackground
            // assigning result before sendMessage.
            if (msg.what == 1) {
                fillData(result);
            }
        }
    };

    /**
     * Each record under data.records becomes one Msg appended to msgList. Whatever the reply
     * contains, the list and loading state are finished at the end.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void fillData(String res) {
        System.out.println("家长版-园长信箱-记录res" + res);
        // When HttpSend.getError returns "异常", parsing is skipped entirely and the list is still
        // set up with the records already held.
        String str = HttpSend.getError(res);
        if (!str.equals("异常")) {
            // A missing field or wrong type in record k ends the loop there, so records 0 to k-1
            // stay in msgList and are still shown.
            try {
                //最外层JSONObject对象
                JSONObject jsonObject = (JSONObject) new JSONTokener(str).nextValue();
                //data节点JSON数据
                JSONObject jsonData = jsonObject.getJSONObject("data");
                //获取数组形式注意括号
                JSONArray jsonArray = jsonData.getJSONArray("records");

                for (int i = 0; i < jsonArray.length(); i++) {
                    //下面这个是数组里面的第i个位置，注意（）
                    JSONObject jsonObj = jsonArray.getJSONObject(i);

                    String id = jsonObj.getString("id");
                    String sender_role = jsonObj.getString("sender_role");
                    String content = jsonObj.getString("content");
                    String create_time = jsonObj.getString("create_time");
                    // Role decides the bubble side: "1" gives RECEIVED (left), and any other
                    // value, such as "2", gives SENT (right).
                    if (sender_role.equals("1")) {
                        Msg msg = new Msg(content, create_time, Msg.RECEIVED);
                        msgList.add(msg);
                    } else {
                        Msg msg = new Msg(content, create_time, Msg.SENT);
                        msgList.add(msg);
                    }
                    String sender = jsonObj.getString("sender");
                    String receiver = jsonObj.getString("receiver");
                    String status = jsonObj.getString("status");
                    // Separate try, so a record with no user_head object only prints a trace and
                    // the loop goes on to the next record.
                    try {
                        JSONObject user_head = jsonObj.getJSONObject("user_head");
                        String head_img_cover = user_head.getString("head_img_cover");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached on success, on "异常" and after a parse error alike, so the send button always
        // gets its listener.
        iniMsgTitle();//初始化列表
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
    }

    /**
     * Shows the loading indicator here; it is hidden in fillData or, after a non-200 reply or an
     * exception in the task, by the handler.
     */
    private void iniData() {
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
        Map<String, String> post2 = new HashMap<String, String>();
        // mid is null when the fragment was created without an arguments bundle or without an "id"
        // entry.
        post2.put("id", mid);
         http2 http2 = new http2();
        // The task adds the version fields to this same map before encoding it.
        http2.map_params = post2;
        http2.url = publicUse.INSTANCE.GetURL() + "/api/v1/School/mailbox/detail_records";
        // Runs with no arguments; doInBackground does not read its params.
        http2.execute();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected View onCreateView() {
        //新建一个view对象，然后通过LayoutInflater的inflate()方法加载fragment布局
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_chat,
                null);
        ButterKnife.bind(this, view);
        mQDItemDescription = QDDataManager.getInstance().getDescription(this.getClass());
        // Must run before iniData, because iniData reads mid to build the request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mid = bundle.getString("id");
        }
        iniData();
        initTopBar();
        return view;

    }


    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("园长信箱");
    }

    /*初始化消息列表和发送按钮*/
    private void iniMsgTitle() {
        // Each call builds a new adapter over the same msgList, so records from fillData and
        // earlier sends all appear.
        adapter = new MsgAdapter(getContext(), R.layout.list_item_chat, msgList);
        msgListView.setAdapter(adapter);
        // Replaces any earlier listener, so repeated calls leave exactly one send handler.
        send.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                final String content = inputText.getText().toString();
                // Only an exactly empty input is ignored; a text of spaces is still sent.
                if (!"".equals(content)) {
                    // The hh field is the 12-hour clock, so 14:05:09 is written as 02:05:09.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    String time = sdf.format(new Date());
                    Msg msg = new Msg(content, time, Msg.SENT);
                    // The message appears in the list before the server call starts, and the
                    // result of that call is never reflected back here.
                    msgList.add(msg);
                    adapter.notifyDataSetChanged();
                    msgListView.setSelection(msgList.size()); // 将List的定位指向底部
                    inputText.setText("");
                     // The network call runs on a plain thread so it stays off the UI thread, and
                     // any outcome of SendMailbox is not checked here.
                     new Thread(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.O)
                        @Override
                        public void run() {
                            GetUrlData2DB.SendMailbox(content);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Callers must set url and map_params before execute. It returns null and reports its outcome
     * only through the handler.
     */
    class http2 extends AsyncTask<Integer, Integer, Integer> {
        public String url;
        public Map<String, String> map_params;
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... params) {
            HttpPost request = new HttpPost(url);
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            String str = MyApplication.info.versionName;
            String str1 = String.valueOf(MyApplication.info.versionCode);
            // These entries overwrite any "version" or "version_name" keys the caller put in
            // map_params.
            map_params.put("version", str1);
            map_params.put("version_name", str);
            for (Map.Entry<String, String> entry : map_params.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                params1.add(new BasicNameValuePair(key, val));
                System.out.println(key +"---"+ val);
            }

            try {
                String token = "";
                // While GetToken returns an empty string, the token header is sent as an empty
                // string.
                if (!publicUse.INSTANCE.GetToken().equals("")) {
                    token = publicUse.INSTANCE.GetSystemParam("token");
                }

                // The form body is encoded as gb2312, and this call is the source of the
                // UnsupportedEncodingException caught below.
                request.setEntity(new UrlEncodedFormEntity(params1, "gb2312"));
                // 发送请求
                HttpClient httpclient = new DefaultHttpClient();
                request.setHeader("token", token);
                request.setHeader("platform", publicUse.INSTANCE.platform);
                String str2 = publicUse.INSTANCE.GetUserAgent();
                request.setHeader("user-agent", str2);
                HttpResponse httpresponse = httpclient.execute(request);
                // 获取返回数据
                if (httpresponse.getStatusLine().getStatusCode() == 200) {
                    teacherchat.this.result = EntityUtils.toString(httpresponse.getEntity());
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
                handler.sendEmptyMessage(0);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }
            // Exceptions are printed and reported to the handler the same way as a non-200
            // reply.
            return null;
        }
    }

    /**
     * Backs the list with msgList. Each row layout holds both a left and a right bubble, and
     * getView shows only one of them.
     */
    public class MsgAdapter extends ArrayAdapter<Msg> {

        private int resourceId;

        public MsgAdapter(Context context, int textViewResourceId, List<Msg> objects) {
            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Msg msg = getItem(position);
            View view;
            ViewHolder viewHolder;
            // Views are inflated and looked up once; after that, recycled rows reuse the
            // ViewHolder kept in the view tag.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(resourceId, null);
                viewHolder = new ViewHolder();
                viewHolder.leftLayout = (LinearLayout) view.findViewById(R.id.left_layout);
                viewHolder.rightLayout = (LinearLayout) view.findViewById(R.id.right_Layout);
                viewHolder.leftMsg = (TextView) view.findViewById(R.id.left_msg);
                viewHolder.rightMsg = (TextView) view.findViewById(R.id.right_msg);
                viewHolder.time_msg = (TextView) view.findViewById(R.id.time_msg);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // Both branches set the visibility of each layout, because a recycled row may last
            // have shown the other type.
            if (msg.getType() == Msg.RECEIVED) {
                viewHolder.leftLayout.setVisibility(View.VISIBLE);
                viewHolder.rightLayout.setVisibility(View.GONE);
                viewHolder.leftMsg.setText(msg.getContent());
                viewHolder.time_msg.setText(msg.getTime());
            } else if (msg.getType() == Msg.SENT) {
                viewHolder.rightLayout.setVisibility(View.VISIBLE);
                viewHolder.leftLayout.setVisibility(View.GONE);
                viewHolder.rightMsg.setText(msg.getContent());
                viewHolder.time_msg.setText(msg.getTime());
            }
            return view;
        }

        class ViewHolder {
            LinearLayout leftLayout;
            LinearLayout rightLayout;
            TextView leftMsg;
            TextView rightMsg;
            TextView time_msg;
        }

    }

    /**
     * Holds the content, the display time string and the side of one message; it has no setters,
     * so values are fixed at construction.
     */
    public class Msg {

        /**
         * RECEIVED rows use the left layout and SENT rows use the right.
         */
        public static final int RECEIVED = 0;

        public static final int SENT = 1;

        private String content;

        private String mtime;

        private int type;

        public Msg(String content,String mtime, int type) {
            this.content = content;
            this.mtime = mtime;
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return mtime;
        }

        public int getType() {
            return type;
        }
    }


}
