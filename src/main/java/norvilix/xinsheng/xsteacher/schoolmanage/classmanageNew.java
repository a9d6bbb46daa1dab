/*
 * Shows the students of one school class and lets the teacher switch class from a drop-down panel
 * under the top bar, caching server data in the local department and students2 tables. Control
 * runs as a chain: onCreateView posts the department request, the handler passes the reply to
 * Getdepartment, which rewrites department and calls initTopBar; initTopBar picks the first cached
 * department and calls iniData, whose reply goes to GetStudents, which rewrites students2 and
 * calls initGroupListView to fill recycler_view5. Every request goes through the inner http task,
 * which stores the body in the shared result field and signals the handler. The tag field, set
 * just before each request, decides which parser the handler calls. A broadcast with this class's
 * action reloads the students of the department last stored in MyApplication.temp_id.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIDirection;
import com.qmuiteam.qmui.util.QMUIViewHelper;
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
import norvilix.xinsheng.xsteacher.view.adapter.DefaultSingleAdapterClasstable;
import norvilix.xinsheng.xsteacher.view.adapter.SettingSingleSelectAdapterClasstable;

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

public class classmanageNew extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.recycler_view5)
    RecyclerView recycler_view5;  //学生
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.recycler_view2)
    RecyclerView mRecyclerView2;
    @BindView(R.id.classtable_LinearLayout1)
    LinearLayout classtable_LinearLayout1;

    /**
     * Rebuilt on every student reload in initGroupListView, wrapping mList3.
     */
    private ClassManageRecycleView Adapter2;
    private QDItemDescription mQDItemDescription;
    private Dialog chooseDialog;
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    private List<String> list = new ArrayList<>();
    /**
     * One model per row of students2, cleared and refilled on each reload so the new adapter only
     * sees the latest query.
     */
    private List<NineGridTestModel> mList3 = new ArrayList<>();

    /**
     * Body of the latest 200 reply, written by the http task on its worker thread and read by the
     * handler once message 0 arrives.
     */
    private String result = "";
    /**
     * Chooses the parser for the next successful reply: "getList" goes to Getdepartment and
     * "students" to GetStudents.
     */
    private String tag="";
    private String TAG="classmanageNew";
    /**
     * Department name shown in the title, kept so the expand/collapse toggle can redraw the title
     * with the right marker.
     */
    private String department_name2="";
    /**
     * True while the class chooser panel is slid in and the student list is hidden.
     */
    private boolean isExpend=false;
     @Override
    protected View onCreateView() {
         View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.classmanagenew, null);
         ButterKnife.bind(this, rootView);
         mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());

         // The tag must be set before execute, because the handler reads it only when the reply
         // arrives.
         tag="getList";
         Map<String, String> params = new HashMap<>();

         http myhttp = new http();
         myhttp.map_params = params;
         // The params map starts empty, so this request carries only the version fields that the
         // http task adds, plus its headers.
         myhttp.url = publicUse.GetURL()+"/cms/v1.department.team/getList";
         myhttp.execute(new Integer[]{});

         // The receiver registered here is unregistered both by the back button and in onDestroy.
         IntentFilter filter = new IntentFilter();
         filter.addAction("norvilix.xinsheng.xsteacher.classmanageNew");
         getContext().registerReceiver(receiver, filter);

         // The top bar is not set up here; initTopBar runs only from Getdepartment, so with a
         // missing token or a failed first request the title and chooser stay empty.
         return rootView;
     }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        try{
            // The back button may already have unregistered the receiver; a second unregister
            // throws IllegalArgumentException, which the catch only logs.
            getContext().unregisterReceiver(receiver);  // 注销注册的广播
        }catch (Exception e){
            Log.d(TAG, "onDestroyView"+e.getMessage());
        }
    }

    /**
     * Reads every cached row of students2 into mList3 and binds a fresh adapter to recycler_view5.
     * GetStudents calls it only after the table has been rewritten, so the list matches the last
     * reply that parsed.
     */
    private void initGroupListView() {

        String sql = "select * from students2 ";
        Cursor cur = DoDataBase.INSTANCE.excelSQL_select(sql);
        ArrayList<String> imgList = new ArrayList<>();
        mList3.clear();
        while (cur.moveToNext()) {
            String student_name = cur.getString(cur.getColumnIndex("student_name"));
            String head_img_cover = cur.getString(cur.getColumnIndex("head_img_cover"));
            String student_id = cur.getString(cur.getColumnIndex("student_id"));
            NineGridTestModel model3 = new NineGridTestModel();
            // Each model's urlList gets four entries in this order: cover image, name, a fixed
            // status text that is the same for every student, then the student id.
            model3.urlList.add(head_img_cover);
            model3.urlList.add(student_name);
            model3.urlList.add("今日已签到-07:45");
            model3.urlList.add(student_id);
            mList3.add(model3);
        }
        Adapter2 = new ClassManageRecycleView(MyApplication.getContext(), mList3);

        Adapter2.setOnItemClickListener(new ClassManageRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The text of the clicked row's title3 view becomes the studentid argument; a row
                // without that view ignores the click.
                TextView des = (TextView) view.findViewById(R.id.title3);
                if (des != null) {
                    AddStudent mAddStudent = new AddStudent();
                    Bundle args = new Bundle();
                    args.putString("studentid", des.getText().toString());
                    mAddStudent.setArguments(args);
                    startFragment(mAddStudent);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(MyApplication.getContext());
        recycler_view5.setLayoutManager(manager);
        recycler_view5.setAdapter(Adapter2);

        // These broadcasts go out after the list is bound, including when students2 is empty and
        // the list has no rows.
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.AddStudentFinish");

    }


    /**
     * Adds the back and add-student buttons, shows the first cached department as the title and
     * starts its student load, then fills the chooser panel with TopBarChoose.
     */
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unregistering before the pop stops the receiver from reloading students for a
                // fragment that has left the screen.
                getContext().unregisterReceiver(receiver);  // 注销注册的广播
                popBackStack();

            }
        });
        mTopBar.addRightImageButton(R.mipmap.icons_addsb, R.id.topbar_right_about_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddStudent mAddStudent = new AddStudent();
                Bundle args = new Bundle();
                // An empty studentid sets this entry apart from a row click, which passes the
                // row's title3 text.
                args.putString("studentid", "");
                mAddStudent.setArguments(args);
                startFragment(mAddStudent);
            }
        });
        mTopBar.setTitle("班级管理");

        String sql = "select * from department ";
        Cursor cur = DoDataBase.INSTANCE.excelSQL_select(sql);
        // Only the first row is read, so the default class is whichever department the query
        // returns first. With an empty table there is no title listener and no student request,
        // but TopBarChoose still runs.
        if (cur.moveToNext()) {
            String department_id = cur.getString(cur.getColumnIndex("department_id"));
            department_name2= cur.getString(cur.getColumnIndex("name"));
            TextView tvcustom =  mTopBar.setTitle(department_name2 + " \ufe40");

            // The class id is stored in MyApplication before the students request starts.
            MyApplication.setClassid(department_id);
            iniData(department_id);

            tvcustom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding slides the chooser panel down and hides the student list;
                    // collapsing reverses both, each over 500 ms.
                    if(!isExpend){
                        mTopBar.setTitle(department_name2 + " \u2227");
                        isExpend=true;
                        QMUIViewHelper.slideIn(classtable_LinearLayout1,500,null,true,QMUIDirection.TOP_TO_BOTTOM);
                        recycler_view5.setVisibility(View.GONE);
                    }
                    else{
                        mTopBar.setTitle(department_name2 + " \ufe40");
                        isExpend=false;
                        QMUIViewHelper.slideOut(classtable_LinearLayout1,500,null,true,QMUIDirection.BOTTOM_TO_TOP);
                        recycler_view5.setVisibility(View.VISIBLE);
                    }
                    System.out.println("点击了图像。。。。");
                }
            });
        }

        TopBarChoose();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean Getdepartment(String result){
        Log.d(TAG, "获取幼儿园所有班级信息res"+result);

        String errorstr = HttpSend.getError(result);
        if(!errorstr.equals("异常")) {
            try {
                JSONObject jsonPares = (JSONObject) new JSONTokener(errorstr).nextValue();
                JSONArray jsonarray = jsonPares.getJSONObject("data").getJSONArray("data");
                // Old rows are deleted only when the reply holds at least one department, so an
                // empty list keeps the previous cache.
                if(jsonarray.length()>0){
                    String insert_sql2="delete from  department ";
                    DoDataBase.INSTANCE.excelSQL_insert("",insert_sql2,"","");
                }

                for(int i=0;i<jsonarray.length();i++){
                    JSONObject single = jsonarray.getJSONObject(i);
                    // Every value passes through sqlEscape because it is spliced into the SQL
                    // text, so a quote inside a name cannot end the literal early.
                    String  id=sqlEscape(single.getString("id"));
                    String  pid=sqlEscape(single.getString("pid"));
                    String  name=sqlEscape(single.getString("name"));
                    String  grade_name=sqlEscape(single.getString("grade_name"));
                    // grade_name is stored in the type column.
                    String  insert_sql = "insert into department(department_id,pid,name,type)values('"
                            +id+"','"+pid+"','"+name+"','"+grade_name+"')";
                    DoDataBase.INSTANCE.excelSQL_insert("",insert_sql,"","");
                    Log.d(TAG, "department:"+insert_sql);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        initTopBar();

    return true;

    }


    /**
     * Fills mRecyclerView2 with every cached department name and reacts to single-select changes.
     * Selecting a class collapses the panel, shows it as the title and loads its students;
     * deselecting removes the name from MyApplication.mMap2_chooseclass.
     */
    private void TopBarChoose() {
        // Cleared first because initTopBar, and with it this method, runs again after each
        // department reply.
        mRecyclerView2.removeAllViews();
        mRecyclerView2.setVisibility(View.VISIBLE);
        String sql = "select * from department ";
        Cursor cur = DoDataBase.INSTANCE.excelSQL_select(sql);

        mRecyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));

        final DefaultSingleAdapterClasstable mDefaultMultipleAdapter = new DefaultSingleAdapterClasstable(getContext());
        ArrayList<String> imgList = new ArrayList<>();
        while (cur.moveToNext()) {
            String department_id = cur.getString(cur.getColumnIndex("department_id"));
            String department_name = cur.getString(cur.getColumnIndex("name"));
            String department_pid = cur.getString(cur.getColumnIndex("pid"));
            imgList.add(department_name);
            if(department_pid.equals("1")){
            }

        }

        mDefaultMultipleAdapter.addItems(imgList);
        mRecyclerView2.setAdapter(mDefaultMultipleAdapter);
        mRecyclerView2.setItemAnimator(new DefaultItemAnimator());

        mDefaultMultipleAdapter.setOnActionModeCallBack(new SettingSingleSelectAdapterClasstable.OnActionModeCallBack() {
            @Override
            public void showActionMode(int index, boolean show) {
                if (show) {
                    String class_name = mDefaultMultipleAdapter.getItemTitle(index);
                    mTopBar.setTitle(class_name+" \ufe40");
                    isExpend=false;
                    department_name2=class_name;
                    QMUIViewHelper.slideOut(classtable_LinearLayout1,500,null,true,QMUIDirection.BOTTOM_TO_TOP);
                    recycler_view5.setVisibility(View.VISIBLE);

                    // Departments are matched by name, so if several share the selected name, each
                    // one starts its own student request.
                    String sql = "select * from department where name='"+sqlEscape(class_name)+"'";
                    Cursor cur = DoDataBase.INSTANCE.excelSQL_select(sql);
                    while (cur.moveToNext()) {
                        String department_id = cur.getString(cur.getColumnIndex("department_id"));
                        iniData(department_id);
                    }
                } else {
                    String class_name = mDefaultMultipleAdapter.getItemTitle(index);
                    MyApplication.mMap2_chooseclass.remove(class_name);
                }
            }
        });

    }

    /**
     * Starts the student request for one department. It broadcasts ShowLoading, records the id in
     * MyApplication.temp_id so the broadcast receiver can reload the same class later, and sets
     * tag so the reply reaches GetStudents.
     */
    private void iniData(String department_id) {
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
        tag="students";
        Map<String, String> params = new HashMap<>();
        params.put("class_id", department_id);
        MyApplication.temp_id = department_id;

        http myhttp = new http();
        myhttp.map_params = params;
        // The page size is fixed at 100 in the URL, and GetStudents reads only the one page
        // returned.
        myhttp.url = publicUse.GetURL()+"/cms/crew.students/index?page_size=100";
        myhttp.execute(new Integer[]{});

    }

    // doubles single quotes so values can sit inside SQL string literals
    private static String sqlEscape(String value) {
        // Example: Class 'A' becomes Class ''A''. A null stays null, and string concatenation
        // would then write the text null into the SQL.
        return value == null ? null : value.replace("'", "''");
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean GetStudents(String result) {
        System.out.println("全部小孩res"+result);
        String errorstr = HttpSend.getError(result);
        if(!errorstr.equals("异常")) {
            try {
                // The delete runs before parsing, so if the JSON proves malformed the table is
                // left empty and initGroupListView is not called.
                String insert_sql2="delete from  students2 ";
                DoDataBase.INSTANCE.excelSQL_insert("",insert_sql2,"","");

                JSONObject jsonPares = (JSONObject) new JSONTokener(errorstr).nextValue();
                // Rows sit under data.studentsData.data; a missing key throws JSONException and
                // stops the import at that point.
                JSONObject jsonCurrent = jsonPares.getJSONObject("data").getJSONObject("studentsData");
                JSONArray jsonarray =jsonCurrent.getJSONArray("data");
                for(int i=0;i<jsonarray.length();i++){
                    JSONObject single = jsonarray.getJSONObject(i);
                    String  student_id=sqlEscape(single.getString("student_id"));
                    String  student_name=sqlEscape(single.getString("student_name"));
                    String  student_gender=sqlEscape(single.getString("student_gender"));
                    String  student_age=sqlEscape(single.getString("student_age"));
                    String  student_code=sqlEscape(single.getString("student_code"));
                    String  home_address=sqlEscape(single.getString("home_address"));
                    String  food_allergy=sqlEscape(single.getString("food_allergy"));
                    String  blood_type=sqlEscape(single.getString("blood_type"));
                    String  class_id=sqlEscape(single.getString("class_id"));
                    String  school_id=sqlEscape(single.getString("school_id"));
                    String  grade_id=sqlEscape(single.getString("grade_id"));
                    String  i_delete=sqlEscape(single.getString("i_delete"));
                    String  i_graduate=sqlEscape(single.getString("i_graduate"));
                    String  nick_name=sqlEscape(single.getString("nick_name"));
                    String head_img=sqlEscape(single.getString("head_img"));
                    String  head_img_cover=sqlEscape(single.getString("head_img_cover"));

                    // All sixteen columns are written as quoted strings, ids and age included.
                    String  insert_sql = "insert into students2(student_id,student_name,student_gender,student_age,student_code,home_address,food_allergy,blood_type,class_id,school_id,grade_id,i_delete,i_graduate,nick_name,head_img,head_img_cover)"+
                            "values('"+student_id+"','"+student_name+"','"+student_gender+"','"+student_age+"','"+student_code+"','"+home_address+"','"+food_allergy+"','"+blood_type+"','"+
                            class_id+"','"+school_id+"','"+grade_id+"','"+i_delete+"','"+i_graduate+"','"+nick_name+"','"+head_img+"','"+head_img_cover+"')";

                    DoDataBase.INSTANCE.excelSQL_insert("",insert_sql,"","");
                    System.out.println("currentFamily:"+insert_sql);
                }
                initGroupListView();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return true;
    }




    /**
     * Posts map_params form-encoded to url off the main thread and hands a 200 reply to the
     * handler. Any other status or an IO failure sends message 1; a missing token sends nothing,
     * so the loading indicator stays on.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Full endpoint, set by the caller before execute.
         */
        public String url;
        /**
         * Form fields to post; doInBackground adds version and version_name into this same map.
         */
        public Map<String, String> map_params;
        public String type="";
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... params) {
            HttpPost httpRequest = new HttpPost(url);
            List<NameValuePair> datas = new ArrayList<NameValuePair>();
            // The version fields come from MyApplication.info, so every request carries them
            // alongside the caller's fields.
            String versionname=MyApplication.info.versionName;
            String versioncode=String.valueOf(MyApplication.info.versionCode);
            map_params.put("version", versioncode);      //   版本号
            map_params.put("version_name", versionname);      //   版本名称
                for (Map.Entry<String, String> entry : map_params.entrySet()) {
                    String key=entry.getKey();
                    String value=entry.getValue();
                    BasicNameValuePair pare= new BasicNameValuePair(key, value);     //键值对
                    datas.add(pare);
                    System.out.println(key + "---" + value);       //打印内容

                }
               try {
                   // With an empty token the task returns before any request and sends no message,
                   // so neither parser runs and no failure toast appears.
                   String token = publicUse.INSTANCE.GetSystemParam("token");
                   if(publicUse.INSTANCE.GetSystemParam("token").equals("")){
                        return null;
                       }
                   // The form body is encoded as gb2312 and sent with the token, platform and
                   // user-agent headers.
                   httpRequest.setEntity(new UrlEncodedFormEntity(datas, "gb2312"));
                   HttpClient client = new DefaultHttpClient();      //HttpClient对象
                   httpRequest.setHeader("token", token);
                   httpRequest.setHeader("platform", publicUse.INSTANCE.platform);
                   httpRequest.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());
                   HttpResponse httpResponse = client.execute(httpRequest); //获得返回的结果
                   //判断是否请求成功
                   if(httpResponse.getStatusLine().getStatusCode() == 200) {
                       //获得返回的字符串
                       result = EntityUtils.toString(httpResponse.getEntity());
                       // result is written before the message is sent, so the handler reads this
                       // reply's body.
                       Message message = new Message();
                       message.what = 0;
                       handler.sendMessage(message);

                   } else {
                       // A non-200 status is handled the same way as a network failure.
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

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment and the parsers run there rather than on the task's worker thread.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0) {
                // A successful reply is dropped when tag holds neither of these two values.
                if(tag.equals("getList")) {
                    Getdepartment(result);
                }
                else  if(tag.equals("students")) {
                    GetStudents(result);
                }
            } else if (msg.what == 1) {
                // On failure the cached tables are left as they were.
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
                Toast.makeText(MyApplication.getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //  广播接收
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Uses MyApplication.temp_id, which iniData updates on every student request.
            if(action.equals("norvilix.xinsheng.xsteacher.classmanageNew")){
                Log.e(TAG,"classmanageNew收到广播");
                iniData(MyApplication.temp_id);
            }
        }
    };



}
