/*
 * A form page for adding, editing or deleting one parent linked to a student. On creation it loads
 * kinship names from the local relationship table, and fetches them from the server when the table
 * is empty; those names fill the picker and a name-to-id map. Submit and delete build form
 * parameters, set the shared tag field, and run the inner AsyncTask. That task stores the response
 * body in result and posts a message to the handler, which dispatches on tag. An AddJiaZhangFinish
 * broadcast then shows the server message and closes the page a second later.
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
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.liangmutian.mypicker.DataPickerDialog;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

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
 * 添加家长页面
 */

public class AddJiaZhang extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.Relative4)
    RelativeLayout Relative4;

    @BindView(R.id.invitation_edit)
    EditText invitation_edit;
    @BindView(R.id.invitation_edit1)
    EditText invitation_edit1;
    @BindView(R.id.invitation_edit2)
    EditText invitation_edit2;
    @BindView(R.id.invitation_edit4)
    TextView invitation_edit4;

    private QMUICommonListItemView itemWithChevron1;
    private QMUICommonListItemView itemWithChevron2;
    private QMUICommonListItemView itemWithChevron3;
    private QMUICommonListItemView itemWithChevron6;
    @BindView(R.id.addJiazhang_delete)
    Button addJiazhang_delete;

    private QDItemDescription mQDItemDescription;
    private Dialog chooseDialog;
    /**
     * Form state: edit mode fills these from the fragment arguments, and submit overwrites name
     * and phone from the text fields; Fkin is a kinship display name and Fkin_id its server id.
     */
    private String Fname = "";
    private String Ftel = "";
    private String Fparentid = "";
    private String Fstudentid = "";
    private String Fcard = "";
    private String Fkin_id = "";
    private String Fkin = "";
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    /**
     * Kinship names in load order, fed to the picker; both loaders append without clearing, so a
     * name can appear twice while the map keeps one id per name.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Maps a kinship name to its server id, filled together with list; submit, edit and the picker
     * resolve Fkin_id through it.
     */
    Map<String,String> mMap_relationship=new HashMap<String, String>();
    /**
     * Shared by the delete and submit buttons, so a run of either blocks both for TIME_INTERVAL:
     * submit at 0 ms then delete at 1500 ms gives 1500 > 2000 false, so only the toast appears.
     */
    private long mLastClickTime=0;////避免重复点击
    public static final long TIME_INTERVAL = 2000;////避免重复点击
    private String TAG="AddJiaZhang";

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.addjiazhang, null);
        ButterKnife.bind(this, root);
        // Runs before the arguments are read, so the picker list may still be loading from the
        // server while the form is filled.
        Getrelationship();
        mQDItemDescription = QDDataManager.getInstance().getDescription(this.getClass());

        // Arguments mark edit mode: a non-empty parentid makes submit call EditStudent instead of
        // AddStudent; a missing key yields null, which the submit and delete handlers turn into
        // "".
        if (getArguments()!=null){
            Fparentid = getArguments().getString("parentid");
            Fstudentid=getArguments().getString("studentid");
            Fname=getArguments().getString("name");
            Ftel=getArguments().getString("tel");
            Fkin=getArguments().getString("relation");
            Fcard = getArguments().getString("card");

            invitation_edit2.setText(Fcard);//身份证号
            invitation_edit.setText(Fname);//名字
            invitation_edit1.setText(Ftel);//手机号
        }

        initTopBar();
        // Shows the incoming relation name (Fkin) in the kinship field.
        initGroupListView();

        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norvilix.xinsheng.xsteacher.AddJiaZhang");
        intentFilter.addAction("norvilix.xinsheng.xsteacher.AddJiaZhangFinish");
        // Registered on the context here and unregistered in onDestroy; onReceive acts only on the
        // Finish action.
        this.getContext().registerReceiver(this.receiver, intentFilter);

        addJiazhang_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //避免重复点击
                long currentTime=System.currentTimeMillis();
                // The stamp updates only when the delete actually runs, so a blocked click does
                // not extend the wait.
                if(currentTime-mLastClickTime>TIME_INTERVAL){
                    DelStudent();
                    mLastClickTime=currentTime;
                }else{
                    Toast.makeText(MyApplication.getContext(),"不要重复点击",Toast.LENGTH_SHORT).show();
                }


            }
        });


        Relative4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Overwrites the shared tag that the handler reads when a request finishes.
                tag="身份";
                showChooseDialog(list);
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy()");
        // unregisterReceiver throws if the receiver is not registered, so the failure is logged
        // instead of crashing teardown.
        try {
            getContext().unregisterReceiver(this.receiver);

        }catch (Exception e){
            Log.d(TAG,"onDestroyView"+e.getMessage());
        }

    }

    private void showChooseDialog(List<String> list) {
        chooseDialog = new DataPickerDialog.Builder(MyApplication.getActivity())
                .setData(list)
                .setSelection(1)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String data, int position) {
                        // The chosen name comes from list, which is filled together with
                        // mMap_relationship, so the lookup finds its id.
                        invitation_edit4.setText(data);
                        Fkin = data;
                        Fkin_id=mMap_relationship.get(data).toString();
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .create();
        chooseDialog.show();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {

           if(intent.getAction().equals("norvilix.xinsheng.xsteacher.AddJiaZhangFinish")){
               // Only a fragment that is on screen reacts: the message is derived from the last
               // stored response, and the pop waits 1000 ms so the toast can be seen first.
               if (isVisible()) {
                   String messages= HttpSend.getErrorMsg(result);
                   Toast.makeText(MyApplication.getContext(), messages, Toast.LENGTH_SHORT).show();
                   Handler mHandler0 = new Handler();
                   mHandler0.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           try {
                               // Guarded because the fragment may have left its manager during the
                               // delay.
                               popBackStack();
                           }catch (Exception e){
                               e.printStackTrace();
                           }
                       }
                   },1000);

               }
           }

        }
    };
    /**
     * Re-applies Fkin to the kinship field, for callers outside this class.
     */
    public void ReflashUI(){
       initGroupListView();
    }
    /**
     * Copies Fkin into the display; a null Fkin from arguments leaves the field empty.
     */
    private void initGroupListView() {
      invitation_edit4.setText(Fkin);

    }
    /**
     * 亲属关系post接口加载
     *
     * @param s
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void SetRelationship(String s) {
        System.out.println("亲属关系res" + s);
        // getError returns the marker "异常" on failure, which skips the update; otherwise content
        // is a JSON object whose "data" array holds objects with "id" and "kin".
        String content=HttpSend.getError(s);
        if(!content.equals("异常")){
            try {
                // The table is emptied before reinserting so it mirrors this response; a JSON
                // error mid-loop leaves only the rows inserted so far.
                DoDataBase.excelSQL_insert("", "delete from  relationship ", "", "");
                JSONTokener jsonTokener = new JSONTokener(content);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    String rel_id = jsonObject.getString("id");
                    String kin = jsonObject.getString("kin");
                    mMap_relationship.put(kin,rel_id);
                    list.add(kin);
                    //单引号转义，防止SQL注入
                    String sql_xuesheng1 = "insert into relationship(rel_id,kin)" +
                            "values(" + "'" + rel_id.replace("'", "''") + "'," + "'" + kin.replace("'", "''") + "')";
                    DoDataBase.excelSQL_insert("", sql_xuesheng1, "", "");
                    System.out.println("messages:" + sql_xuesheng1);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });

        mTopBar.setTitle("家长信息");
        mTopBar.addRightTextButton("提交", R.mipmap.icon_topbar_about).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                //避免重复点击
                long currentTime=System.currentTimeMillis();
                // Validation checks name, then kinship, then phone and shows the first failure
                // only; failed checks leave mLastClickTime unchanged so the user can retry at
                // once.
                if(currentTime-mLastClickTime>TIME_INTERVAL){
                    if(Fparentid==null){
                        Fparentid="";
                    }
                    Fname=invitation_edit.getText().toString();
                    Ftel=invitation_edit1.getText().toString();
                    try{
                        // An unknown or null Fkin makes get return null, so toString throws and
                        // Fkin_id becomes "", which triggers the identity toast.
                        Fkin_id=mMap_relationship.get(Fkin).toString();
                    }catch (Exception e){
                        Fkin_id = "";
                        e.printStackTrace();
                    }

                    if(Fname.equals("")){
                        Toast.makeText(getContext(),"名字不能为空",Toast.LENGTH_SHORT).show();
                    }else if(Fkin_id.equals("")){
                        Toast.makeText(getContext(),"身份不能为空",Toast.LENGTH_SHORT).show();
                    }else if(Ftel.equals("")){
                        Toast.makeText(getContext(),"手机号码不能为空",Toast.LENGTH_SHORT).show();
                    }else{
                        // The loading overlay is shown before the request; the handler sends
                        // HideLoading2 if the request fails.
                        publicUse.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
                        if(Fparentid.equals("")){
                            //添加
                            AddStudent();
                        }else{
                            //修改
                            EditStudent();
                        }
                        mLastClickTime=currentTime;
                    }
                }else{
                    Toast.makeText(MyApplication.getContext(),"不要重复点击",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 添加家长post接口
     */
    private void AddStudent() {
        // A non-empty jsonStr makes the task send param2 as the form body; the card number goes
        // into a local Fcard, leaving the field unchanged.
        tag = "add";
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("student_id", Fstudentid));
        params.add(new BasicNameValuePair("kin_id", Fkin_id));
        Fname = invitation_edit.getText().toString();
        params.add(new BasicNameValuePair("user_name", Fname));
        Ftel = invitation_edit1.getText().toString();
        params.add(new BasicNameValuePair("cell_phone", Ftel));
        String Fcard = invitation_edit2.getText().toString();
        params.add(new BasicNameValuePair("card_number", Fcard));
        http conn = new http();
        conn.param2 = params;
        conn.jsonStr = "aa";
        conn.url = publicUse.GetURL()+"/cms/crew.parents/addparent";
        conn.execute();

    }

    /**
     * 编辑家长post接口
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void EditStudent() {
        // user_id carries the existing parent id, which tells this endpoint which record to
        // change.
        tag = "edit";
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", Fparentid));
        params.add(new BasicNameValuePair("student_id", Fstudentid));
        // Submit resolved this same lookup just before calling here, so it finds an entry while
        // the map is unchanged.
        Fkin_id = mMap_relationship.get(Fkin).toString();
        params.add(new BasicNameValuePair("kin_id", Fkin_id));
        Fname = invitation_edit.getText().toString();
        params.add(new BasicNameValuePair("user_name", Fname));
        Ftel = invitation_edit1.getText().toString();
        params.add(new BasicNameValuePair("cell_phone", Ftel));
        String Fcard = invitation_edit2.getText().toString();
        params.add(new BasicNameValuePair("card_number", Fcard));

        http conn = new http();
        conn.param2 = params;
        conn.jsonStr = "aa";
        conn.url =publicUse.GetURL()+ "/cms/crew.parents/editparent";
        conn.execute();
    }
    /**
     * 删除家长
     */
    private void DelStudent() {
        // Without a parent id nothing exists on the server, so delete only clears the four form
        // fields.
        if(Fparentid==null){
            Fparentid="";
        }
        if(Fparentid.equals("")){
            invitation_edit2.setText("");
            invitation_edit.setText("");
            invitation_edit1.setText("");
            invitation_edit4.setText("");
        }else{
            tag = "del";
            List<NameValuePair> params = new ArrayList<>();
            // ids[0] and ids[1] carry the parent id and the student id, and student_id repeats the
            // student id.
            params.add(new BasicNameValuePair("ids[0]", Fparentid));
            params.add(new BasicNameValuePair("ids[1]", Fstudentid));
            params.add(new BasicNameValuePair("student_id", Fstudentid));
            publicUse.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
            http conn = new http();
            conn.param2 = params;
            conn.jsonStr = "aa";
            conn.url =publicUse.GetURL()+ "/cms/crew.parents/deleteparent";
            conn.execute();
        }

    }




    //http请求
    class http extends AsyncTask<Integer, Integer, Integer> {
        public String url;
        public String class_id;
        public String grade_id;
        public String jsonStr = "";
        public Map<String, String>  map_params;
        List<NameValuePair> param2 ;
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... params1) {
            HttpPost httpPost = new HttpPost(url);
            // Used only in the map_params branch; the param2 branch sends its own list.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            try {
                // Without a stored token no request is sent and message 1 reaches the handler.
                if (publicUse.GetSystemParam("token").equals("")) {
                    handler.sendEmptyMessage(1);
                    return null;
                }
                String token = publicUse.GetSystemParam("token");
                if (this.jsonStr.equals("")) {
                    String appversion = MyApplication.info.versionName;
                    String appcode = String.valueOf(MyApplication.info.versionCode);
                    // map_params must be non-null in this branch; Getrelationship supplies an
                    // empty map so only these two version fields are sent.
                    this.map_params.put("version", appcode);
                    this.map_params.put("version_name", appversion);
                    for (Map.Entry<String, String> entry : this.map_params.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        params.add(new BasicNameValuePair(key, value));
                        Log.d(TAG, key + "---" + value);
                    }
                    httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                } else {
                    Log.d(TAG, jsonStr);
                    httpPost.setEntity(new UrlEncodedFormEntity(this.param2, "UTF-8"));
                }
                // Each request builds its own client, and all three headers go on every request.
                HttpClient httpClient = new DefaultHttpClient();
                //在httppost中添加一个名为token的头部 参数为token
                httpPost.setHeader("token", token);
                httpPost.setHeader("platform", publicUse.platform);
                String userAgent = publicUse.GetUserAgent();
                httpPost.setHeader("user-agent", userAgent);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                // Only status 200 stores the body and sends message 0; other codes and IO errors
                // send message 1.
                if (httpResponse.getStatusLine().getStatusCode() == 200) { //返回成功信息写到result
                    // result is written on the background thread before the message is sent, so
                    // the handler reads the new body.
                    result = EntityUtils.toString(httpResponse.getEntity());
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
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

    //获取post接口返回参数handle
    private String tag = "";
    private String result = "";
    /**
     * Created with the fragment, so messages run on its thread. A success with tag "relationship"
     * stores the kinship list, and any other success broadcasts JiaZhang. A "relationship" failure
     * is silent.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (tag.equals("relationship")) {
                    SetRelationship(result);
                } else {
                    publicUse.SendBrocast("norvilix.xinsheng.xsteacher.JiaZhang");
                }
            } else if (msg.what == 1 && !tag.equals("relationship")) {
                // A failed add, edit or delete closes the loading overlay and tells the user; the
                // page stays open with the input.
                Toast.makeText(MyApplication.getContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                publicUse.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
            }

        }
    };

    /**
     * 查亲属关系表
     */
    private void Getrelationship() {
        // Loads cached kinship rows into the map and list; only an empty table triggers the server
        // fetch, whose response SetRelationship stores.
        Cursor cursor = DoDataBase.excelSQL_select("select * from relationship");
        while (cursor.moveToNext()) {
            String rel_id = cursor.getString(cursor.getColumnIndex("rel_id"));
            String kin = cursor.getString(cursor.getColumnIndex("kin"));
            mMap_relationship.put(kin,rel_id);
            list.add(kin);
        }
        if (cursor.getCount() <= 0) {
            tag = "relationship";
            Map<String, String> map_params1 = new HashMap<String, String>();
            http conn1 = new http();
            conn1.map_params = map_params1;
            conn1.url = publicUse.GetURL() + "/api/v1/students/relationship";//亲属关系接口
            conn1.execute();
        }

    }

}
