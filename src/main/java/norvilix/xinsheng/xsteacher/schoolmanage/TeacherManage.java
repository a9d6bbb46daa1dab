/*
 * A fragment that lists teachers, rebuilding the list from the local teacher table after each
 * server fetch. Creating the view broadcasts a show-loading action and starts an AsyncTask that
 * requests one page of teachers. The worker stores the response body in the shared result field
 * and posts message 0 to the main-thread handler, or posts message 1 on any failure. Message 0
 * leads to GetTeachers, which rewrites the teacher table from the JSON and then calls
 * initGroupListView to read the table back into the RecyclerView. A receiver for the TeacherManage
 * action reruns this whole cycle, and the search box filters the adapter by name.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import android.app.Dialog;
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
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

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
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import com.example.liangmutian.mypicker.NineGridTestModel;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TeacherManage extends BaseFragment {

    private int mCurrentDialogStyle = R.style.QMUI_Dialog;

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.recycler_view)
    RecyclerView mrecycler_view;
    @BindView(R.id.searchView)
    SearchView msearchView;

    private Dialog chooseDialog;


    private List<String> list = new ArrayList<>();
    /**
     * Rows for the adapter. Each model's urlList holds exactly four entries in a fixed order:
     * image URL, name, an empty second line, and the teacher id. The adapter shows them by index
     * and filters on index 1.
     */
    private List<NineGridTestModel> mList3 = new ArrayList<>();


    private QDItemDescription mQDItemDescription;
    private TeacherManageRecycleView Adapter2;

    /**
     * Response body handed from the worker thread to the handler. It is read only after message 0
     * is posted.
     */
    private String result = "";
    private String tag = "";
    private String TAG = "TeacherManage";

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.teachermanage, null);
        ButterKnife.bind(this, root);

        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());

        // Shows the loading indicator before the request. HideLoading2 closes it, either at the
        // end of initGroupListView or in the handler's failure branch.
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
        iniData();

        initTopBar();




        //初始化搜索框
        msearchView.setIconifiedByDefault(false);

        msearchView.setQueryHint("请输入姓名");
        msearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, because filtering already happens on every text change.
                // Returning true marks the event as handled.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.i("搜索框", "内容: " + newText);

                // Adapter2 is only created after the first response is handled, so typing before
                // then filters nothing.
                if (Adapter2 != null) Adapter2.getFilter().filter(newText);
                return true;
            }
        });


        IntentFilter filter = new IntentFilter();
        filter.addAction("norvilix.xinsheng.xsteacher.TeacherManage");
        // The receiver is registered each time the view is created and unregistered in onDestroy.
        getContext().registerReceiver(receiver, filter);  //register receiver

        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy()");

        try{
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered. The catch keeps that from crashing teardown.
            getContext().unregisterReceiver(receiver);
        }catch (Exception e){
            Log.d(TAG, "onDestroyView" + e.getMessage());
        }

    }

    /**
     * 刷新教师列表
     */
    private void initGroupListView() {
        // No ORDER BY is used, so rows appear in whatever order SQLite returns them.
        Cursor gcursor = DoDataBase.excelSQL_select("select * from teacher ");

        // Cleared before refilling, so each refresh triggered by the receiver replaces the rows
        // instead of appending to them.
        mList3.clear();
        while(gcursor.moveToNext()){

            String user_name = gcursor.getString(gcursor.getColumnIndex("user_name"));
            String img_url = gcursor.getString(gcursor.getColumnIndex("head_img_cover"));
            String userid = gcursor.getString(gcursor.getColumnIndex("id"));

            NineGridTestModel model3 = new NineGridTestModel();
            // The order of these four adds is a contract with the adapter: index 0 is the avatar,
            // 1 the searchable name, 2 a blank subtitle, and 3 the id shown in title3.
            model3.urlList.add(img_url);
            model3.urlList.add(user_name);
            model3.urlList.add("");
            model3.urlList.add(userid);
            mList3.add(model3);

        }

        // A new adapter is made on each refresh, showing the full list. Text already in the search
        // box is not reapplied until the query changes.
        Adapter2 = new TeacherManageRecycleView(MyApplication.getContext(), mList3);


        Adapter2.setOnItemClickListener(new TeacherManageRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The id is read from the tapped row's title3 text, not looked up by position. It
                // therefore matches the shown row even when the list is filtered.
                TextView title3 = (TextView) v.findViewById(R.id.title3);
                if(title3 != null){
                    //跳转到编辑教师的界面
                    AddTeacherNew addTeacherNew = new AddTeacherNew();

                    Bundle bundle = new Bundle();
                    bundle.putString("teacherid", title3.getText().toString());
                    addTeacherNew.setArguments(bundle);

                    startFragment(addTeacherNew);
                }


            }
        });
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(MyApplication.getContext());
        mrecycler_view.setLayoutManager(layoutManager2);
        mrecycler_view.setAdapter(Adapter2);


        // 隐藏加载框并通知添加教师完成
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
        // Sent on every refresh, including the first load, not only after a teacher is added.
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.AddTeacherFinish");



    }


    //左上角顶部标签
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();

            }
        });

        mTopBar.addRightImageButton(R.mipmap.icons_addsb,
                R.id.topbar_right_about_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到新增教师界面
                AddTeacherNew addTeacherNew = new AddTeacherNew();

                Bundle bundle = new Bundle();
                // An empty id separates this path from the row click, which passes the tapped
                // teacher's id.
                bundle.putString("teacherid", "");
                addTeacherNew.setArguments(bundle);

                startFragment(addTeacherNew);
            }
        });
    }

    /**
     * A Handler built with no Looper binds to the thread that creates the fragment. handleMessage
     * therefore runs there and can update views and show toasts.
     */
    private Handler handler = new Handler() {

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            // Message 0 means result holds a body from an HTTP 200 response. Message 1 means a
            // non-200 status or an exception in the worker.
            if(msg.what == 0){
                GetTeachers(result);
            }else if(msg.what == 1){
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
                Toast.makeText(MyApplication.getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            switch (msg.what){
                case 0:
                    break;
                case 1:
                    break;
                default:
                    break;
            }
        }
    };

    final private BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action triggers a refresh. It is the only action in the registered filter.
            if(intent.getAction().equals("norvilix.xinsheng.xsteacher.TeacherManage")){
                Log.e(TAG, "TeacherManage收到广播");
                iniData();
            }
        }
    };


    // 转义SQL字符串中的单引号
    private static String sqlEscape(String value) {
        // Doubling single quotes escapes them inside an SQL string literal, so O'Neil becomes
        // O''Neil. A null passes through, and when concatenated it becomes the text null.
        return value == null ? null : value.replace("'", "''");
    }

    // 数字原样使用，其他值作为字符串字面量
    private static String sqlNumberOrLiteral(String value) {
        // Whole integers are used bare, so "42" stays 42 and "-7" stays -7. Anything else is
        // quoted after escaping, so "A1" becomes 'A1' and null becomes ''.
        if (value != null && value.matches("-?\\d+")) {
            return value;
        }
        return "'" + (value == null ? "" : sqlEscape(value)) + "'";
    }

    // 根据请求获取数据，并更新UI
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean GetTeachers(String result) {
        System.out.println("教师列表res" + result);


        // The value from HttpSend.getError is parsed as the JSON payload unless it equals the
        // marker string. On the marker, the table is left as it was and is still redisplayed at
        // the end.
        String errmsg = HttpSend.getError(result);
        if(!errmsg.equals("异常")){
            try {
                //教师表存入数据库，需要将之前的教师数据都清除
                DoDataBase.excelSQL_insert("", "delete from  teacher " , "", "");

                // Expected shape is {data:{dataList:{data:[...]}}}. A missing level throws
                // JSONException and ends parsing.
                JSONObject data = (JSONObject) new JSONTokener(errmsg)
                        .nextValue();

                JSONObject dataJson = data.getJSONObject("data");
                JSONObject dataListObject = dataJson.getJSONObject("dataList");
                JSONArray dataList = dataListObject.getJSONArray("data");
                Log.d(TAG, "教师列表长度 " + dataList.length());
                for (int i = 0; i < dataList.length(); ++i) {
                    JSONObject itemObject = dataList.getJSONObject(i);

                    // Fields read through isnull tolerate absence. head_url, head_img_cover and
                    // i_dimission use getString, which throws if the key is missing and stops the
                    // remaining inserts.
                    String user_name = sqlEscape(publicUse.INSTANCE.isnull(itemObject, "user_name"));
                    String user_id = sqlNumberOrLiteral(publicUse.INSTANCE.isnull(itemObject, "user_id"));
                    String gender = sqlEscape(publicUse.INSTANCE.isnull(itemObject, "gender"));
                    String birthday = sqlEscape(publicUse.INSTANCE.isnull(itemObject, "birthday"));
                    String cell_phone = sqlEscape(publicUse.INSTANCE.isnull(itemObject, "cell_phone"));
                    String head_url = sqlEscape(itemObject.getString("head_url"));
                    String head_img_cover = sqlEscape(itemObject.getString("head_img_cover"));
                    String i_dimission = sqlEscape(itemObject.getString("i_dimission"));

                    // 教师表存入数据库
                    String teacherSQL = "insert into teacher(id,user_name,id_card,cell_phone,sign_content,gender,birthday," +
                            "education_id,role_set,college,head_img,head_img_cover,duty_name,brief_introduction,profession)" +
                            "values(" + user_id + ",'" + user_name + "','" + "" + "','" + cell_phone  +
                            "','" + i_dimission + "','" +  gender + "','" + birthday +
                            "','" + "" +  "','" + "" + "','" + "" + "','" + head_url +
                            "','" + head_img_cover + "','','" + "" + "','" + "" + "')";






                    // Columns are mapped by position: i_dimission goes into sign_content and
                    // head_url into head_img. id_card, education_id, role_set, college, duty_name,
                    // brief_introduction and profession are written as empty strings.
                    DoDataBase.excelSQL_insert("", teacherSQL, "", "");


                    Log.d(TAG, "teacherSQL:" + teacherSQL);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not parsing succeeded, so the list always reflects the current table
        // contents.
        initGroupListView();
        return true;
    }






    /**
     * Requests only page 1 with page_size 200, so at most 200 teachers are fetched per refresh.
     * The parameter map starts empty, and the worker adds the version keys.
     */
    private void iniData() {


        tag = "getList";
        Map<String, String> map_params = new HashMap<String, String>();

        http load = new http();
        load.map_params = map_params;
        load.url = publicUse.INSTANCE.GetURL() + "/cms/crew.teachers/index?page=1&page_size=200";
        load.execute();


    }




    // 请求方法，异步任务

    class http extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Must be set before execute(), because doInBackground writes version and version_name
         * into this map.
         */
        public Map<String, String> map_params;
        public String url;
        public String type = "";


        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... params) {
            HttpGet post = new HttpGet(url);
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            String version_name = MyApplication.info.versionName;
            String version = String.valueOf(MyApplication.info.versionCode);

            map_params.put("version", version);
            map_params.put("version_name", version_name);

            for (Map.Entry<String, String> entry : map_params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                list.add(new BasicNameValuePair(key, value));
                System.out.println(key + "---" + value);
            }


            try {
                String token = publicUse.INSTANCE.GetSystemParam("token");

                // With no stored token the task returns without posting any message, so the
                // handler is not invoked for this request.
                if(token.equals("")){
                    return null;
                }else{
                    token = publicUse.INSTANCE.GetSystemParam("token");
                }

                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "gb2312");


                HttpClient client = new DefaultHttpClient();

                // The request carries the session token, platform and user agent as headers, along
                // with the URL and its query string.
                post.setHeader("token", token);       //rest模式要伪造头

                post.setHeader("platform", publicUse.platform);
                post.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());

                // DefaultHttpClient executes the request synchronously on this worker thread.
                HttpResponse httpResponse = client.execute(post);


                // result is a shared field, written here on the worker thread and read by the
                // handler. HTTP 200 posts message 0; other statuses and failures post message 1.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(1);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            }
            return null;
        }
    }
}
