/*
 * Shows a form for creating or editing one student, sends it to the server, and opens a parent
 * screen for that student. When a student id arrives in the arguments, the grade list is fetched
 * first and the student's detail second, because the detail's grade id is turned into a grade name
 * through the grade map. Pickers for gender, grade, class and dates write both the visible text
 * and the F-prefixed fields that the save requests read. The class list is rebuilt from the local
 * department table whenever the grade name changes. Every request runs on an AsyncTask and hands
 * its reply to one handler, which routes it by the tag captured when the request was built;
 * broadcast actions let other screens ask to add a parent, reload the detail, or show the last
 * reply's message.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.liangmutian.mypicker.DataPickerDialog;
import com.example.liangmutian.mypicker.DateDialog;
import com.example.liangmutian.mypicker.DateUtil;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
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
import com.example.liangmutian.mypicker.NineGridTestModel;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fragment that keeps the student being edited in string fields. An empty Fstudentid means the
 * student does not exist on the server yet, so saving creates it; a non-empty id makes saving edit
 * it.
 */
public class AddStudent extends BaseFragment {

    @BindView(R.id.invitation_edit2) EditText invitation_edit2;
    @BindView(R.id.invitation_edit3) EditText invitation_edit3;
    @BindView(R.id.invitation_edit4) TextView invitation_edit4;
    @BindView(R.id.invitation_edit5) TextView invitation_edit5;
    @BindView(R.id.invitation_edit6) TextView invitation_edit6;
    @BindView(R.id.invitation_edit7) TextView invitation_edit7;
    @BindView(R.id.invitation_edit8) TextView invitation_edit8;
    @BindView(R.id.topbar) QMUITopBar mTopBar;
    @BindView(R.id.recycler_view) RecyclerView recycler_view;// 宫格控件

    @BindView(R.id.Relative4) RelativeLayout Relative4;
    @BindView(R.id.Relative5) RelativeLayout Relative5;
    @BindView(R.id.Relative6) RelativeLayout Relative6;
    @BindView(R.id.Relative7) RelativeLayout Relative7;
    @BindView(R.id.Relative8) RelativeLayout Relative8;

    private QDItemDescription mQDItemDescription;
    private QMUICommonListItemView itemWithChevron2;
    private QMUICommonListItemView itemWithChevron3;
    private QMUICommonListItemView itemWithChevron4;
    private QMUICommonListItemView itemWithChevron5;
    private QMUICommonListItemView itemWithChevron6;
    /**
     * Fname through Fcard are overwritten on each pass of the parent loop in initGroupListView, so
     * after loading they hold the values of the last parent in the reply.
     */
    private String Fname = "";
    private String Ftel = "";
    private String Frelation = "";
    private String Fparentid = "";
    private String Fcard = "";
    private String Fstudentid = "";
    private String Fstudent_name = "";
    private String Fstudent_gender = "";
    /**
     * Holds "1" for 男 and "2" for 女; this is the value sent as student_gender, while
     * Fstudent_gender is only the label derived from it for display.
     */
    private String Fstudent_genderID = "";
    private String Fbirthday = "";
    private String Fclass_name = "";
    private String Fclass_id = "";
    private String Fgrade_id = "";
    private String Fgrade_name = "";
    private String Fenrollment_time = "";
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    private Dialog chooseDialog;
    /**
     * Gender options for the picker, filled in initTopBar.
     */
    private List<String> list=new ArrayList<>();
    /**
     * Class names for the current grade, rebuilt by iniClass together with mMap_class so that each
     * name shown has an id to look up.
     */
    private List<String> list_class=new ArrayList<>();
    private List<String> list_grade=new ArrayList<>();
    /**
     * mMap_class maps class name to department id; mMap_grade maps grade id to name for showing a
     * loaded student's grade; mMap_grade2 maps grade name to id for a grade picked by name.
     */
    Map<String,String> mMap_class=new HashMap<>();
    Map<String,String> mMap_grade=new HashMap<>();
    Map<String,String> mMap_grade2=new HashMap<>();
    private Dialog dateDialog;

    /**
     * One row per parent of the loaded student, followed by the placeholder row that initHeadView
     * appends.
     */
    private List<NineGridTestModel> mList3 = new ArrayList<>();  //宫格控件图片list
    private String TAG="addstudent";
    /**
     * Set before every picker is opened and before every request is built; the picker callbacks
     * read it when a value is chosen, and http copies it when it is constructed.
     */
    private String tag="";
    /**
     * Last reply delivered with message 0, kept so the AddStudentFinish broadcast can show its
     * message later.
     */
    private String result="";

    private AddStudentRecycleView Adapter2;
    private boolean isPost = false;
    /**
     * Chooses what an add or edit reply leads to: true continues to the parent screen, false
     * broadcasts classmanageNew.
     */
    private boolean isAddJiaZhang = false;
    /**
     * Shared by the Save button and the AddJiaZhang broadcast, so a press of either one blocks
     * both for TIME_INTERVAL. For example, Save at 10000 ms and the broadcast at 11500 ms differ
     * by 1500, which is not above 2000, so the broadcast only shows a toast.
     */
    private long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 2000;

    private void showmessage(String res) {
        Log.e(TAG,"res1:"+res);
        Toast.makeText(getContext(), res, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the spinner, then opens AddJiaZhang with only the student id, so that screen starts
     * without any parent data. A parent row click, by contrast, also passes that parent's fields.
     */
    private void AddJZ(){
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
        AddJiaZhang zh = new AddJiaZhang();
        Bundle bundle = new Bundle();
        bundle.putString("studentid",Fstudentid);
        zh.setArguments(bundle);
        startFragment(zh);
    }

    /**
     * The single handler dispatches on the tag that each request captured when it was created and
     * that travels in the message with its reply, so a picker opened while a request is in flight
     * does not change which branch handles its reply.
     */
    private Handler handler = new Handler(){
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void handleMessage(android.os.Message msg) {
            // Message 0 carries {tag, reply}. The reply is stored in result before dispatch so
            // that AddStudentFinish can show it later.
            if (msg.what == 0) {
                String[] reply = (String[]) msg.obj;
                String tag = reply[0];
                String result = reply[1];
                AddStudent.this.result = result;
                if (tag.equals("grade")){
                    // The grade reply continues the loading chain: SetGrade fills the grade maps
                    // and then requests or builds the detail.
                    SetGrade(result);
                }
                else if(tag.equals("showedit")){
                    initGroupListView(result);
                }
                else if (tag.equals("add")){
                    Log.d(TAG, result);
                    String res = HttpSend.getErrorMsg(result);
                    String res1 = HttpSend.getError(result);
                    // Reading data.student_id into Fstudentid means a later add-parent broadcast
                    // opens the parent screen directly instead of creating the student a second
                    // time. A parse failure leaves the id as it was.
                    if (!res1.equals("异常")) {
                        try {
                            JSONTokener jsonParser = new JSONTokener(res1);
                            JSONObject map = (JSONObject) jsonParser.nextValue();
                            JSONObject data = map.getJSONObject("data");
                            Fstudentid = data.getString("student_id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // After a plain Save, the class list is refreshed by broadcast. After an add
                    // started by the add-parent broadcast, the parent screen opens only when
                    // getError does not return 异常 and the message is not 卡号不存在 (card number does
                    // not exist); in either other case the spinner is hidden and the message is
                    // shown.
                    if (!isAddJiaZhang) {
                        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.classmanageNew");
                    } else {
                        res = HttpSend.getErrorMsg(result);
                        if (!res1.equals("异常")){
                            if (!res.equals("卡号不存在")){
                                AddJZ();
                            }else{
                                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
                                showmessage(res);
                            }
                        }else{
                            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
                            showmessage(res);
                        }
                    }
                }
                else if (tag.equals("edit")){
                    Log.d(TAG, result);
                    // The edit reply follows the same split, but checks only getError before
                    // opening the parent screen.
                    if (!isAddJiaZhang) {
                        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.classmanageNew");
                    } else {
                        String res1 = HttpSend.getError(result);
                        if (!res1.equals("异常")){
                            AddJZ();
                        }
                    }
                }
            } else if (msg.what == 1) {
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
                Toast.makeText(MyApplication.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        };
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Debounced with the Save button. With no student id yet, the student is saved first
            // with isAddJiaZhang set, and the add reply opens the parent screen. With an id, the
            // parent screen opens at once and the form is not saved.
            if (action.equals("norvilix.xinsheng.xsteacher.AddJiaZhang")) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - mLastClickTime) > TIME_INTERVAL) {
                    isAddJiaZhang = true;
                    Log.d(TAG, "AddJiaZhang传递参数：" + Fstudentid);
                    if (Fstudentid.equals("")){
                        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
                        PostStudent();
                    }else{
                        AddJZ();
                    }
                    mLastClickTime = currentTime;
                } else {
                    Toast.makeText(MyApplication.getContext(), "不要重复点击", Toast.LENGTH_SHORT).show();
                }
            }
            // Reloads the student's detail and parent rows. tag is set before new http() because
            // http captures tag at construction.
            if (action.equals("norvilix.xinsheng.xsteacher.JiaZhang")) {
                Log.d("mParam1:",Fstudentid);
                tag = "showedit";
                Map<String, String> map = new HashMap<>();
                map.put("id", Fstudentid);
                http ht = new http();
                ht.map_params = map;
                ht.url = publicUse.INSTANCE.GetURL()+"/cms/crew.students/showedit";
                ht.execute();
            }
            // Shown only while this fragment is visible, using the message taken from the last
            // stored reply.
            if (action.equals("norvilix.xinsheng.xsteacher.AddStudentFinish")) {
                if (isVisible()) {
                    String addres = HttpSend.getErrorMsg(result);
                    Toast.makeText(MyApplication.getContext(), addres, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected View onCreateView(){
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.addstudent, null);
        // Binding must come before any use of the @BindView fields, including those in initTopBar
        // and the click listeners below.
        ButterKnife.bind(this, root);

        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        // Arguments mean an existing student is being edited. The spinner shown here is hidden at
        // the end of initGroupListView, or by message 1 if a request fails.
        if (getArguments()!=null){
            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
            Fstudentid = getArguments().getString("studentid");
            Log.d(TAG,"收到传递参数："+Fstudentid);
            GetGrade();///得到年级
        }

        // initTopBar fills the gender options and the first class list, so the pickers have data
        // before any click.
        initTopBar();

        Relative4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each opener sets tag first, because the shared picker callback decides from tag
                // which field receives the choice.
                tag = "性别";
                showChooseDialog(list);
            }
        });

        Relative5.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tag = "出生年月日";
                        // A date that is empty, or holds the text "null" as read from the JSON, is
                        // replaced by today's date so the date picker has a starting point.
                        if (Fbirthday.equals("") || Fbirthday.equals("null")) {
                            Fbirthday = publicUse.INSTANCE.GetNowDate();
                        }
                        showDateDialog(DateUtil.getDateForString(Fbirthday));
                    }
                });

        Relative6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag = "年级";
                showChooseDialog(list_grade);
            }
        });

        Relative7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag = "班级";
                showChooseDialog(list_class);
            }
        });

        Relative8.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tag = "入校时间";
                        if (Fenrollment_time.equals("") || Fenrollment_time.equals("null")) {
                            Fenrollment_time = publicUse.INSTANCE.GetNowDate();
                        }
                        showDateDialog(DateUtil.getDateForString(Fenrollment_time));
                    }
                });


        // Register here and unregister in onDestroy; from this point the three broadcast actions
        // reach this fragment.
        isAddJiaZhang = false;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norvilix.xinsheng.xsteacher.AddJiaZhang");
        intentFilter.addAction("norvilix.xinsheng.xsteacher.JiaZhang");
        intentFilter.addAction("norvilix.xinsheng.xsteacher.AddStudentFinish");
        getContext().registerReceiver(receiver, intentFilter);
        return root;
    }

    /**
     * Appends a placeholder model with one empty url after any parent rows, then builds a new
     * adapter over mList3. initGroupListView clears mList3 first, so each load shows exactly one
     * placeholder.
     */
    private void initHeadView() {
        NineGridTestModel model = new NineGridTestModel();
        model.urlList.add("");
        mList3.add(model);
        Adapter2 = new AddStudentRecycleView(MyApplication.getContext(), mList3);
        //设置条目点击监听器
        Adapter2.setOnItemClickListener(new AddStudentRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view) {
                // The row's title2..title6 texts (relation, phone, name, parent id, card) are
                // forwarded with the student id, so AddJiaZhang opens for that parent.
                TextView title2=(TextView)view.findViewById(R.id.title2);//关系
                TextView title3=(TextView)view.findViewById(R.id.title3);//手机
                TextView title4=(TextView)view.findViewById(R.id.title4);//昵称
                TextView title5=(TextView)view.findViewById(R.id.title5);//家长id
                TextView title6=(TextView)view.findViewById(R.id.title6);//卡号
                Log.d(TAG,"点击了家长："+title5.getText().toString());
                if (title5!=null){
                    AddJiaZhang zh = new AddJiaZhang();
                    Bundle bundle = new Bundle();
                    bundle.putString("parentid",title5.getText().toString());
                    bundle.putString("studentid",Fstudentid);
                    bundle.putString("name",title4.getText().toString());
                    bundle.putString("tel",title3.getText().toString());
                    bundle.putString("relation",title2.getText().toString());
                    bundle.putString("card",title6.getText().toString());
                    zh.setArguments(bundle);
                    startFragment(zh);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext());//定义一个线性布局管理器
        recycler_view.setLayoutManager(layoutManager);//设置线性布局(使用线性布局管理器)
        recycler_view.setAdapter(Adapter2);//与适配器建立连接
    }

    /**
     * Sends the current tag and the last stored result back through the handler, so the reply is
     * handled again under whatever tag now holds.
     */
    private void Reflash(){
        android.os.Message message = new android.os.Message();//创建消息
        message.what = 0;
        message.obj = new String[]{tag, result};
        handler.sendMessage(message);
    }

    /**
     * list holds year, month and day as returned by DateUtil.getDateForString, and each part is
     * passed to the picker minus one. The upper bound is today's year, month and day.
     */
    private void showDateDialog(List<Integer> list){
        DateDialog.Builder builder= new DateDialog.Builder(MyApplication.getActivity());
        builder.setOnDateSelectedListener(new DateDialog.OnDateSelectedListener() {
            @Override
            public void onCancel() {
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void onDateSelected(String[] date) {
                // The three parts are joined with hyphens. tag then decides whether the result
                // becomes the birthday or the enrollment time, both on screen and in the field
                // that is sent.
                String itemText = date[0]+"-"+date[1]+"-"+date[2];
                Log.d(TAG,itemText);
                if (tag.equals("出生年月日")){
                    invitation_edit5.setText(itemText);
                    Fbirthday = itemText;
                }else if (tag.equals("入校时间")){
                    invitation_edit8.setText(itemText);
                    Fenrollment_time = itemText;
                }
            }
        }).setSelectYear(list.get(0)-1).setSelectMonth(list.get(1)-1).setSelectDay(list.get(2)-1);
        // The maximum month and day are each read from a fresh parse of today's date.
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        dateDialog=builder.create();
        dateDialog.show();
    }

    /**
     * Opens with entry 1 preselected; with the gender list ["男","女"], that is 女. Which field
     * receives the choice depends on tag at the moment of selection.
     */
    private void showChooseDialog(List<String> list_){
        chooseDialog = new DataPickerDialog.Builder(MyApplication.getActivity()).
                setData(list_).setSelection(1).setTitle("取消").setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    public void onDataSelected(String item, int position) {
                        if (tag.equals("性别")) {
                            // Any item other than 男 or 女 leaves both the text and
                            // Fstudent_genderID unchanged.
                            if(item.equals("男")) {
                                invitation_edit4.setText(item);
                                Fstudent_genderID="1";
                            }else if(item.equals("女")){
                                invitation_edit4.setText(item);
                                Fstudent_genderID="2";
                            }
                        }else if(tag.equals("班级")){
                            invitation_edit7.setText(item);
                            // The class id is looked up by the displayed name in mMap_class, which
                            // iniClass built for the current grade.
                            Fclass_id = mMap_class.get(item).toString();
                        }else if(tag.equals("年级")){
                            invitation_edit6.setText(item);
                            // Storing the grade name before iniClass is required, because iniClass
                            // filters departments by Fgrade_name. The id comes from mMap_grade2 by
                            // the same name.
                            Fgrade_name=item;
                            iniClass();//重新生成班级列表
                            Fgrade_id = mMap_grade2.get(item).toString();
                        }

                    }
                }).create();
        chooseDialog.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void SetGrade(String res){
        Log.d(TAG,"年级res"+res);
        String res1 = HttpSend.getError(res);
        if (!res1.equals("异常")) {
            try {
                JSONTokener jsonParser = new JSONTokener(res1);
                JSONObject map= (JSONObject) jsonParser.nextValue();
                JSONObject data = map.getJSONObject("data");
                JSONArray data2 = data.getJSONArray("data");
                for (int i=0;i<data2.length();i++){
                    JSONObject aa = data2.getJSONObject(i);
                    String id = aa.getString("id");
                    String name = aa.getString("name");
                    mMap_grade.put(id,name);
                    mMap_grade2.put(name, id);
                    list_grade.add(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The chain continues even if parsing failed: an existing student requests its detail, and
        // a new one builds the empty form at once.
        if (!Fstudentid.equals("")) {//编辑
            Log.d("mParam1:",Fstudentid);
            tag = "showedit";
            Map<String, String> map = new HashMap<>();
            map.put("id", Fstudentid);
            http ht = new http();
            ht.map_params = map;
            ht.url = publicUse.INSTANCE.GetURL()+"/cms/crew.students/showedit";
            ht.execute();
        }else{//新增
            initGroupListView("");
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initGroupListView(String res) {
        Log.d(TAG,"编辑预览res"+res);
        mList3.clear();

        if (!res.equals("") ) {
            String res1 = HttpSend.getError(res);
            if (!res1.equals("异常")) {
                try {
                    JSONTokener jsonParser = new JSONTokener(res1);
                    JSONObject map = (JSONObject) jsonParser.nextValue();
                    JSONArray data = map.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject aa = data.getJSONObject(i);
                        Fstudent_name = aa.getString("student_name");
                        invitation_edit2.setText(Fstudent_name);
                        String card_number= aa.getString("card_number");
                        invitation_edit3.setText(card_number);
                        Fstudent_genderID = aa.getString("student_gender");
                        Fstudentid = aa.getString("student_id");
                        Fclass_name = aa.getString("class_name");
                        Fbirthday = aa.getString("student_birthday");
                        Fenrollment_time = aa.getString("enrollment_time");
                        Fgrade_id = aa.getString("grade_id");
                        Fclass_id = aa.getString("class_id");
                        // This depends on SetGrade having filled mMap_grade first. An unknown id
                        // gives an empty name, and iniClass then lists every department.
                        Fgrade_name = mMap_grade.containsKey(Fgrade_id) ? mMap_grade.get(Fgrade_id) : "";//通过年级id获取年级名称
                        iniClass();//重新生成班级列表

                        // Each parent becomes a type-9 model whose urlList holds, in order, head
                        // image, kin, phone, user name, user id and card number.
                        JSONArray user_parents = aa.getJSONArray("get_user_parents");
                        if (user_parents.length()>0) {
                            for (int j = 0; j < user_parents.length(); j++) {
                                JSONObject parents = user_parents.getJSONObject(j);
                                NineGridTestModel model = new NineGridTestModel();
                                model.type = 9;
                                String head_img_cover = parents.getString("head_img_cover");//头像
                                model.urlList.add(head_img_cover);
                                Frelation = parents.getString("kin");//关系
                                model.urlList.add(Frelation);
                                Ftel = parents.getString("cell_phone");//手机
                                model.urlList.add(Ftel);
                                Fname = parents.getString("user_name");//成员姓名
                                model.urlList.add(Fname);
                                Fparentid = parents.getString("user_id");//成员id
                                model.urlList.add(Fparentid);
                                // The card number passes through publicUse.isnull before it is
                                // stored, unlike the other parent fields.
                                Fcard = publicUse.INSTANCE.isnull(parents.getString("user_card_number"));
                                model.urlList.add(Fcard);
                                mList3.add(model);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof QMUICommonListItemView) {
                    CharSequence text = ((QMUICommonListItemView) v).getText();
                    QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
                    String action = ((QMUICommonListItemView) v).getText().toString();
                    if (action.equals("性别")){
                        tag = "性别";
                        showChooseDialog(list);
                    }else if (action.equals("出生年月日")){
                        tag = "出生年月日";
                        if (Fbirthday.equals("") || Fbirthday.equals("null")) {
                            Fbirthday = publicUse.INSTANCE.GetNowDate();
                        }
                        showDateDialog(DateUtil.getDateForString(Fbirthday));
                    }else if (action.equals("入校时间")){
                        tag = "入校时间";
                        if (Fenrollment_time.equals("") || Fenrollment_time.equals("null")) {
                            Fenrollment_time = publicUse.INSTANCE.GetNowDate();
                        }
                        showDateDialog(DateUtil.getDateForString(Fenrollment_time));
                    }else if (action.equals("班级")){
                        tag = "班级";
                        showChooseDialog(list_class);
                    }else if (action.equals("年级")){
                        tag = "年级";
                        showChooseDialog(list_grade);
                    }
                }
            }
        };
        // Maps the stored gender id back to its label. Any other id leaves Fstudent_gender as it
        // was, which starts out empty.
        if (Fstudent_genderID.equals("1")){
            Fstudent_gender="男";
        }else if (Fstudent_genderID.equals("2")) {
            Fstudent_gender = "女";
        }
        invitation_edit4.setText(Fstudent_gender);
        invitation_edit5.setText(Fbirthday);
        invitation_edit6.setText(Fgrade_name);
        invitation_edit7.setText(Fclass_name);
        invitation_edit8.setText(Fenrollment_time);

        // Rebuilds the parent list, ends the spinner, and broadcasts AddJiaZhangFinish so
        // listeners know the detail load finished.
        initHeadView();
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.AddJiaZhangFinish");
    }

    /**
     * Reads classes from the local department table whose type equals the grade name, with single
     * quotes doubled; for example, O'K becomes type='O''K'. An empty grade name selects every row.
     * With duplicate names, the map keeps the last id while the list shows both.
     */
    private void iniClass(){
        String sql="select * from department ";
        if (!Fgrade_name.equals("")){
            // 转义单引号，避免拼接SQL出错
            sql="select * from department where type='"+Fgrade_name.replace("'", "''")+"'";
        }
        Log.d(TAG,"sql:"+sql);
        Cursor c = DoDataBase.INSTANCE.excelSQL_select(sql);
        mMap_class.clear();
        list_class.clear();
        while(c.moveToNext()){
            String department_id = c.getString(c.getColumnIndex("department_id"));
            String name = c.getString(c.getColumnIndex("name"));
            mMap_class.put(name, department_id);
            list_class.add(name);
        }
    }

    /**
     * Adds the gender options, fills the class list for the current grade name, wires Back to pop
     * this fragment, and wires Save.
     */
    private void initTopBar() {
        list.add("男");
        list.add("女");
        iniClass();

        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("学生信息");
        mTopBar.addRightTextButton("保存", R.mipmap.icon_topbar_about).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // The Save press clears isAddJiaZhang, so its add or edit reply refreshes the
                // class list instead of opening the parent screen.
                if ((currentTime - mLastClickTime) > TIME_INTERVAL) {
                    isAddJiaZhang = false;
                    PostStudent();///保存学生信息
                    mLastClickTime = currentTime;
                } else {
                    Toast.makeText(MyApplication.getContext(), "不要重复点击", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        try {
            getContext().unregisterReceiver(receiver);
        } catch (Exception ex) {
            Log.d(TAG, "onDestroyView" + ex.getMessage());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void PostStudent(){
        isPost = false;
        Fstudent_name=invitation_edit2.getText().toString();
        if (Fstudent_name.equals("")){
            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
            Toast.makeText(MyApplication.getContext(), "名字不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Fbirthday.equals("")) {
            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
            Toast.makeText(MyApplication.getContext(), "出生年月日不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Fenrollment_time.equals("")) {
            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
            Toast.makeText(MyApplication.getContext(), "入校时间不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Fclass_id.equals("")) {
            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
            Toast.makeText(MyApplication.getContext(), "班级不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Fgrade_id.equals("")) {
            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
            Toast.makeText(getContext(), "年级不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Fstudentid.equals("")){
            AddStudent();//新增
        }else{
            EditStudent();
        }
        isPost = true;
    }

    /**
     * Asks for page 1 with 20 per page, so the grade picker lists only the grades on that first
     * page.
     */
    private void GetGrade() {
        tag = "grade";
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("per_page", "20");
        http ht = new http();
        ht.map_params = map;
        ht.url = publicUse.INSTANCE.GetURL()+"/cms/v1.department.grade/getList";
        ht.execute();
    }

    /**
     * Callers set url, and either map_params with an empty jsonStr or postParams with a non-empty
     * jsonStr, before execute(). reqTag copies tag at construction, which ties the reply to the
     * request that was current then.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
        List<NameValuePair> postParams;
        public String url;
        public String grade_id;
        public String class_id;
        public String jsonStr="";
        public Map<String, String> map_params;
        String reqTag = tag;

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... params) {
            HttpPost request = new HttpPost(url);
            List<NameValuePair> list = new ArrayList<NameValuePair>();

            try {
                // Without a stored token, the task returns before sending any message, so neither
                // branch of the handler runs.
                if (publicUse.INSTANCE.GetSystemParam("token").equals("")){
                    return null;
                }
                String token = publicUse.INSTANCE.GetSystemParam("token");
                // The map path adds version and version_name into the caller's map and sends every
                // entry as a form field. The postParams path sends its list unchanged, without
                // those two fields.
                if (jsonStr.equals("")) {
                    String version_name = MyApplication.info.versionName;//取版本名
                    int version_code = MyApplication.info.versionCode;//取版本号
                    String num=String.valueOf(version_code);
                    map_params.put("version",num);
                    map_params.put("version_name",version_name);
                    for (Map.Entry<String, String> entry : map_params.entrySet()){
                        String key=entry.getKey();
                        String value=entry.getValue();
                        list.add(new BasicNameValuePair(key,value));
                        Log.d(TAG,key+"---"+value);
                    }
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, HTTP.UTF_8);
                    // 设置请求体
                    request.setEntity(entity);
                } else {
                    Log.d(TAG, jsonStr);
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParams, HTTP.UTF_8);
                    // 设置请求体
                    request.setEntity(entity);
                }
                // Each request carries the token, the platform and the user-agent from publicUse
                // as headers.
                HttpClient httpClient = new DefaultHttpClient();//HttpClient对象
                request.setHeader("token",token);
                request.setHeader("platform",publicUse.INSTANCE.platform);
                request.setHeader("user-agent",publicUse.INSTANCE.GetUserAgent());
                HttpResponse httpResponse = httpClient.execute(request);//取得HttpResponse
                int responseCode = httpResponse.getStatusLine().getStatusCode();//HttpStatus.SC_OK表示连接成功
                if (responseCode == HttpStatus.SC_OK) {
                    // The reply travels in the message together with the tag captured when this
                    // request was created; other statuses and failures send message 1.
                    String reply = EntityUtils.toString(httpResponse.getEntity());//取得返回的字符串
                    android.os.Message message = new android.os.Message();//创建消息
                    message.what = 0;
                    message.obj = new String[]{reqTag, reply};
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
            // The return value is always null; the outcome reaches the UI only through the
            // handler.
            return null;
        }
    }

    /**
     * Sends the grade id as class_id[0] and the class id as class_id[1], rereading the name from
     * the field. The empty student_id is sent as well, and the non-empty jsonStr selects the
     * postParams path.
     */
    private void AddStudent() {
        tag = "add";
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("student_id", Fstudentid));
        postParams.add(new BasicNameValuePair("class_id[0]", Fgrade_id));
        postParams.add(new BasicNameValuePair("class_id[1]", Fclass_id));
        Fstudent_name=invitation_edit2.getText().toString();
        postParams.add(new BasicNameValuePair("student_name", Fstudent_name));
        postParams.add(new BasicNameValuePair("student_birthday", Fbirthday));
        postParams.add(new BasicNameValuePair("enrollment_time", Fenrollment_time));
        postParams.add(new BasicNameValuePair("student_gender", Fstudent_genderID));
        String card_number=invitation_edit3.getText().toString();
        postParams.add(new BasicNameValuePair("card_number", card_number));


        http ht = new http();
        ht.postParams = postParams;
        ht.jsonStr = "aa";
        ht.url = publicUse.INSTANCE.GetURL()+"/cms/crew.students/addstudent";
        ht.execute();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void EditStudent() {
        tag = "edit";
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("student_id", Fstudentid));
        postParams.add(new BasicNameValuePair("class_id[0]", Fgrade_id));
        postParams.add(new BasicNameValuePair("class_id[1]", Fclass_id));
        Fstudent_name=invitation_edit2.getText().toString();
        postParams.add(new BasicNameValuePair("student_name", Fstudent_name));
        postParams.add(new BasicNameValuePair("student_birthday", Fbirthday));
        postParams.add(new BasicNameValuePair("enrollment_time", Fenrollment_time));
        postParams.add(new BasicNameValuePair("student_gender", Fstudent_genderID));
        String card_number=invitation_edit3.getText().toString();
        postParams.add(new BasicNameValuePair("card_number", card_number));

        http ht = new http();
        ht.postParams = postParams;
        ht.jsonStr = "aa";
        ht.url = publicUse.INSTANCE.GetURL()+"/cms/crew.students/editstudent";
        ht.execute();
    }

}
