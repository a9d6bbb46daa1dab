/*
 * Drives a daily health report form: the teacher picks a place, class and student, enters a
 * temperature digit by digit, chooses a symptom and a home-status option, then submits. On
 * creation it posts a request for the grade tree and uses the reply to preset the class label. It
 * also listens for broadcasts that carry picks from the chooser dialogs. Both network calls run in
 * the inner AsyncTask, which stores the reply body in the shared field result and posts a message
 * code to handler; handler then reads result on the fragment's thread, either to fill the class or
 * to show the submit reply and clear the form.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import java.util.Timer;
import java.util.TimerTask;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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

public class WriteReport extends BaseFragment {
    private String TAG="WriteReport";
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    private QDItemDescription mQDItemDescription;
    /**
     * Static, so every instance of this fragment shares it. It is set by initGroup and by the
     * class broadcast, and ClearText copies it back into MyApplication.ClassID after a successful
     * submit.
     */
    private static String classid="";
    /**
     * Taken from the fragment arguments when they exist, and also mirrored into
     * MyApplication.cate_id; it stays empty otherwise.
     */
    private String cate_id="";
    @BindView(R.id.t_edit1)
    EditText t_edit1;
    @BindView(R.id.t_edit2)
    EditText t_edit2;
    @BindView(R.id.t_edit3)
    EditText t_edit3;
    @BindView(R.id.w_edit1)
    EditText w_edit1;
    @BindView(R.id.w_edit3)
    EditText w_edit3;
    @BindView(R.id.radioButton)
    RadioButton radioButton;
    @BindView(R.id.radioButton1)
    RadioButton radioButton1;
    @BindView(R.id.radioButton2)
    RadioButton radioButton2;
    @BindView(R.id.radioButton3)
    RadioButton radioButton3;
    @BindView(R.id.radioButton4)
    RadioButton radioButton4;
    @BindView(R.id.radioButton5)
    RadioButton radioButton5;
    @BindView(R.id.Group1)
    RadioGroup Group1;
    @BindView(R.id.Group2)
    RadioGroup Group2;
    @BindView(R.id.classname)
    FrameLayout classname;
    @BindView(R.id.postion)
    FrameLayout postion;
    @BindView(R.id.studentname)
    FrameLayout studentname;
    @BindView(R.id.yzm_button)
    Button yzm_button;
    /**
     * Written by http.doInBackground on a worker thread and read by handler once the message
     * arrives. Both the grade tree request and the submit request use this one field.
     */
    private String result="";
    private Dialog chooseDialog;
    @BindView(R.id.text_position)
    TextView text_position;
    @BindView(R.id.text_class)
    TextView text_class;
    @BindView(R.id.text_name)
    TextView text_name;
    /**
     * Kept so the keyboard code can take its window token for hiding and can use it as the view
     * for showSoftInput.
     */
    private View root = null;
    /**
     * Sent as the symptom when Group1 is never touched; any check in Group1 replaces it with that
     * button's trimmed label.
     */
    private String info="无";
    /**
     * Sent as live_at_home; Group2 replaces it with the trimmed label of radioButton4 or
     * radioButton5.
     */
    private String info2="是";
    /**
     * Set only by the DEL key in t_edit3 and cleared by every text change in the three digit
     * boxes. It lets t_edit2 skip one DEL right after focus has moved to it from t_edit3.
     */
    private boolean isedit3jump=false;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment. This is how the background task gets back onto that thread before it
     * touches views.
     */
    private Handler handler=new Handler(){
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void handleMessage(Message msg){
            int what = msg.what;
            // The response body is shared through the field result, so the message code decides
            // how it is read: 1 is a submit reply, 2 is the grade tree. Code 0, a non-200 reply
            // or a failed request, shows a toast.
            if(msg.what==0){
                Toast.makeText(MyApplication.getContext(), "网络请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
            }
            if(msg.what==1){
                GetResult(result);
            }
            if(msg.what==2){
                initGroup(result);
            }
        }
    };
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void GetResult(String result) {
        Log.e(TAG,"提交每日报备"+result);
        String ErrorMsg = HttpSend.getErrorMsg(result);
        Toast.makeText(getContext(), ErrorMsg,Toast.LENGTH_SHORT).show();
        String error = HttpSend.getError(result);
        // The form is cleared only when getError does not return the "异常" marker, so a failed
        // submit keeps the typed values for a retry.
        if(!error.equals("异常")) {
            ClearText();
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initGroup(String result) {
        Log.e(TAG,"获取班级"+result);
        String error = HttpSend.getError(result);
        if(!error.equals("异常")) {
            try {
                JSONTokener jsonParser = new JSONTokener(error);
                JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                JSONArray jsonArray;
                jsonArray = jsonObject.getJSONArray("data");
                // The local department table is emptied only when the reply holds at least one
                // school, so an empty array keeps the old rows. This method deletes rows but does
                // not insert any.
                if(jsonArray.length() > 0) {
                    //清空本地班级表
                    DoDataBase instance = DoDataBase.INSTANCE;
                    instance.excelSQL_insert("", "delete from  department ", "", "");
                }
                // Only the first child of each school is read, and each school that has children
                // overwrites the class id and name. The last such school therefore wins. For
                // example, school A with first child "Class 1" followed by school B with first
                // child "Class 7" leaves text_class showing "Class 7".
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject school_array = jsonArray.getJSONObject(i);
                    school_array.getString("label");
                    JSONArray classarray = school_array.getJSONArray("children");
                    if(classarray.length()>0) {
                        JSONObject gradearray = classarray.getJSONObject(0);
                        String name =gradearray.getString("label");
                        String department_id =gradearray.getString("id");
                        MyApplication.ClassID=department_id;
                        classid=department_id;
                        MyApplication.ClassName=name;
                        text_class.setText(name);
                        Log.e(TAG, "name:" + name + "department_id:" + department_id);
                    }
                    }
                }catch (JSONException e) {
                        e.printStackTrace();
                   }
            }
    }

    @Override
    protected View  onCreateView() {
        // The views must be bound before initTopBar and personalSet run, because both dereference
        // the bound fields.
        root = LayoutInflater.from(getActivity()).inflate(R.layout.everydayreport, null);
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        if (getArguments() != null) {
            cate_id=getArguments().getString("cate_id");
            MyApplication.cate_id=cate_id;
            Log.e(TAG,"cate_id:"+cate_id+",do_date:"+ MyApplication.studentname_do_date);
        }
        // Presets the place label, so the submit check for an empty position passes even if the
        // place chooser is never opened.
        text_position.setText("园所");
        initTopBar();
        personalSet();
        // Starts with no parameters of its own; the task adds the version fields. The reply comes
        // back as handler code 2 because the URL contains "getGradeTree".
        Map<String, String> map_params = new HashMap<>();
        http pt=new http();
        pt.map_params=map_params;
        publicUse instance = publicUse.INSTANCE;
        pt.url=instance.GetURL()+"/cms/v1.department.api/getGradeTree";
        pt.execute();
        // The receiver is registered on every creation of the view and is unregistered in
        // onDestroy. The three actions must match the strings tested in onReceive.
        IntentFilter filter=new IntentFilter();//创建IntentFilter对象
        filter.addAction("norvilix.xinsheng.xsteacher.classname");
        filter.addAction("norvilix.xinsheng.xsteacher.studentname");
        filter.addAction("norvilix.xinsheng.xsteacher.position");
        getContext().registerReceiver(receiver, filter);//注册BroadcastReceiver
        return root;
    }
    @Override
    public void onDestroy() {
        // Unregistering happens before super.onDestroy, while getContext() can still return the
        // context the receiver was registered on.
        if(receiver != null){
            getContext().unregisterReceiver(receiver);//取消注册
        }
        super.onDestroy();
    }
    private final BroadcastReceiver receiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The class pick is also copied into the static classid, so ClearText can restore
            // MyApplication.ClassID to this choice later.
            if(action.equals("norvilix.xinsheng.xsteacher.classname")){
               settext_class(MyApplication.ClassName);
               classid=MyApplication.ClassID;
            }
            if(action.equals("norvilix.xinsheng.xsteacher.position")){
                settext_position(MyApplication.Position);
            }
            // After a student is picked, focus jumps to the first temperature digit. The keyboard
            // is forced open 500 ms later from a Timer thread, which gives the dialog time to go
            // away first.
            if(action.equals("norvilix.xinsheng.xsteacher.studentname")){
                setttext_name(MyApplication.studentName);
                t_edit1.setFocusable(true);
                t_edit1.requestFocus();
                Timer timer = new Timer();
                timer.schedule(new TimerTask()
                {
                    public void run()
                    {
                        InputMethodManager inputManager = (InputMethodManager) MyApplication.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                        inputManager.showSoftInput(root,0);
                    }
                }, 500);
            }
        }
    };
    public void settext_position(String data){
        text_position.setText(data);
    }
    public void settext_class(String data){
        text_class.setText(data);
    }
    public void setttext_name(String data){
        text_name.setText(data);
    }
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("每日健康报备");
    }
    private void personalSet(){
        // The three t_edit boxes hold a temperature as two whole digits and one tenth. Each box
        // keeps one character and moves focus forward as it fills, or back as it empties.
        if(t_edit1!=null) {
            t_edit1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit cancels a pending skip from t_edit3, so the skip applies only to
                    // the very next DEL in t_edit2.
                    isedit3jump=false;
                    String text = s.toString();
                    // One character advances to t_edit2. More than one, for example a paste of
                    // "37", is cut to "3", and that setText runs this watcher again with length 1
                    // before focus moves on.
                    if(text.length()==1){
                        t_edit2.setFocusable(true);
                        t_edit2.requestFocus();
                    }else
                        if(text.length()==0) {
                    }
                    else {
                        t_edit1.setText(t_edit1.getText().toString().substring(0,1));
                        t_edit2.setFocusable(true);
                        t_edit2.requestFocus();
                    }
                }
            });
            t_edit1.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The key action is not checked, so both the press and the release of DEL
                    // clear the box. Returning false lets the normal key handling go on
                    // afterwards.
                    if (keyCode == event.KEYCODE_DEL) {
                        t_edit1.setText("");
                        Log.e(TAG," t_edit1.setOnKeyListener");
                    }
                    return false;
                }
            });
            t_edit2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    isedit3jump=false;
                    String text = s.toString();
                    // Same rule as t_edit1: one character advances to t_edit3, and longer text is
                    // cut to its first character.
                    if(text.length()==1){
                        t_edit3.setFocusable(true);
                        t_edit3.requestFocus();
                    }else
                        if(text.length()==0) {
                            //也就无变化.
                        }
                            else {
                            t_edit2.setText(t_edit2.getText().toString().substring(0,1));
                            t_edit3.setFocusable(true);
                            t_edit3.requestFocus();
                        }
                }
            });
            t_edit2.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == event.KEYCODE_DEL) {
                        //刚从t_edit3退格跳过来时跳过一次清空，否则清空并回到t_edit1
                        if(isedit3jump){
                            isedit3jump=false;
                        }else{
                        t_edit2.setText("");
                        t_edit1.setFocusable(true);
                        t_edit1.requestFocus();
                        }
                        // Either way, returning false below leaves the key event to the default
                        // handling of t_edit2.
                        Log.e(TAG," t_edit2.setOnKeyListener");
                    }
                    return false;
                }
            });
            t_edit3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    isedit3jump=false;
                    String text = s.toString();
                    // Filling the last digit hides the keyboard, since the temperature is
                    // complete. Emptying it moves back to t_edit2.
                    if(text.length()==1){
                        InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
                    }
                    else if(text.length()==0) {
                        t_edit2.setFocusable(true);
                        t_edit2.requestFocus();
                    }
                }
            });
            t_edit3.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode ==event.KEYCODE_DEL) {
                     // setText("") runs the t_edit3 watcher, which clears isedit3jump and already
                     // focuses t_edit2. The flag therefore has to be set last, after that happens.
                     // A later DEL that reaches t_edit2, such as the release of this same key once
                     // focus has moved, is then ignored there once rather than clearing t_edit2.
                     t_edit3.setText("");
                     t_edit2.setFocusable(true);
                     t_edit2.requestFocus();
                     Log.e(TAG," t_edit3.setOnKeyListener");
                     isedit3jump=true;
                    }
                    return false;
                }
            });
            studentname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click builds a new empty list for the dialog.
                    List<String> dialogdata = new ArrayList();
                    // A student can be chosen only once a class is shown; without one, the class
                    // chooser opens in place of the student chooser.
                    if(text_class.getText().toString().equals("")) {
                        Toast.makeText(getContext(), "请先选择班级",Toast.LENGTH_SHORT).show();
                        showChooseDialog_classname(dialogdata);
                    }
                    else
                      showChooseDialog(dialogdata);
                    System.out.println("点击了图像。。。。");
                }
            });
            classname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the class clears the chosen student, and submit then refuses until
                    // a new student is picked.
                    text_name.setText("");
                    List<String> dialogdata = new ArrayList();
                    showChooseDialog_classname(dialogdata);
                    System.out.println("点击了图像。。。。");
                }
            });
            postion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> dialogdata = new ArrayList();
                    showChooseDialog_postion(dialogdata);
                    System.out.println("点击了图像。。。。");
                }
            });
        }
        // Only radioButton3 shows w_edit1 and moves focus to it; the other three hide it again.
        // Text already typed there stays in the box, but it is sent only while info is the "其它症状"
        // label.
        Group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            //checkId是当前被选中的RadioButton的id
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId)
            {
                //通过每一个RadioButton的id来判断选中的是哪一个
                switch (checkId)
                {
                    case R.id.radioButton:
                        info = radioButton.getText().toString().trim();
                        w_edit1.setVisibility(View.GONE);
                        break;
                    case R.id.radioButton1:
                        info = radioButton1.getText().toString().trim();
                        w_edit1.setVisibility(View.GONE);
                        break;
                    case R.id.radioButton2:
                        info = radioButton2.getText().toString().trim();
                        w_edit1.setVisibility(View.GONE);
                        break;
                    case R.id.radioButton3:
                        info =radioButton3.getText().toString().trim();
                        w_edit1.setVisibility(View.VISIBLE);
                        w_edit1.setFocusable(true);
                        w_edit1.requestFocus();
                        break;
                        }
                // The keyboard is hidden after every change, even right after radioButton3 has
                // focused w_edit1.
                InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
            }
        });
        Group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            //checkId是当前被选中的RadioButton的id
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId)
            {
                //通过每一个RadioButton的id来判断选中的是哪一个
                switch (checkId)
                {
                    case R.id.radioButton4:
                        info2 = radioButton4.getText().toString().trim();
                        break;
                    case R.id.radioButton5:
                        info2 = radioButton5.getText().toString().trim();
                        break;
                }
                // Same as Group1: a choice in this group closes the keyboard.
                InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
            }
        });
        // The checks run in a fixed order (temperature, place, class, student, symptom detail),
        // and the first one that fails shows its toast and stops the submit.
        yzm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text1 = t_edit1.getText().toString();
                String text2=t_edit2.getText().toString();
                String text3=t_edit3.getText().toString();
                if(text1.equals("")||text2.equals("")||text3.equals("")){
                    Toast.makeText(getContext(), "请先填写温度",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (text_position.getText().toString().equals("")) {
                    Toast.makeText(getContext(),"请先选择报备地点", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (text_class.getText().toString().equals("")) {
                    Toast.makeText(getContext(),"请先选择班级", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (text_name.getText().toString().equals("")) {
                    Toast.makeText(getContext(),"请先选择学生", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Free text is required only when the symptom is "其它症状", the label that also shows
                // w_edit1 in Group1; it is then sent as the symptom.
                if(info.trim().equals("其它症状")&&w_edit1.getText().toString().trim().equals("")){
                    Toast.makeText(getContext(),"请先填写具体情况", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> map_params = new HashMap<>();
                http pt=new http();
                // Joins the boxes into a decimal string, for example "3", "6" and "5" give "36.5".
                // The code does no range check on the value.
                String temperature=""+text1+text2+"."+text3;
                map_params.put("temperature",temperature);
                map_params.put("symptom",info.trim().equals("其它症状")?w_edit1.getText().toString().trim():info.trim());
                map_params.put("live_at_home",info2.trim());
                map_params.put("remarks_column",w_edit3.getText().toString());
                // Both ids are read from MyApplication at the moment of the tap, so they reflect
                // whatever was last stored there.
                map_params.put("id", MyApplication.studentWriteReportID);
                map_params.put("student_id", MyApplication.studentID);
                map_params.put("place", text_position.getText().toString());
                pt.map_params=map_params;
                publicUse instance = publicUse.INSTANCE;
                // The reply goes to handler as code 1 because this URL does not contain
                // "getGradeTree".
                pt.url=instance.GetURL()+"/api/v1/health/addData";
                pt.execute();
            }
        });
    }
    /**
     * Called only after a submit whose reply is not the "异常" marker. Place and class stay as they
     * were, so the next student in the same class can be reported at once.
     */
    private void ClearText() {
        t_edit1.setText("");
        t_edit2.setText("");
        t_edit3.setText("");
        w_edit3.setText("");
        w_edit1.setText("");
        text_name.setText("");
        publicUse use = publicUse.INSTANCE;
        // Tells other screens listening for this action that the health data changed.
        use.SendBrocast("norvilix.xinsheng.xsteacher.ReflashHealth");
        // Puts this screen's last class back into the shared MyApplication.ClassID.
        MyApplication.ClassID=classid;
        Log.e(TAG,"classid:"+classid);
    }

    private void showChooseDialog(List<String> dialogdata) {
        // Built on MyApplication.getActivity() instead of this fragment's context. The selection
        // listener only logs, so the labels on this screen change in receiver.
        chooseDialog = new StudentName.Builder(MyApplication.getActivity()).setData(dialogdata)
                .setSelection(1).setTitle("取消").setOnDataSelectedListener(new StudentName.OnDataSelectedListener() {
            @Override
            public void onDataSelected(String selectionData, int position) {
                Log.e(TAG, "onDataSelected");
            }
            @Override
            public void onCancel() {
            }
        })
                .create();
        chooseDialog.show();
    }
    private void showChooseDialog_classname(List<String> dialogdata) {
        // Same pattern as showChooseDialog, using the class chooser; chooseDialog always refers to
        // the most recent dialog.
        chooseDialog = new ClassName.Builder(MyApplication.getActivity()).setData(dialogdata)
                .setSelection(1).setTitle("取消").setOnDataSelectedListener(new ClassName.OnDataSelectedListener() {
            @Override
            public void onDataSelected(String selectionData, int position) {
                Log.e(TAG, "onDataSelected");
            }
            @Override
            public void onCancel() {
            }
        })
                .create();
        chooseDialog.show();
    }
    private void showChooseDialog_postion(List<String> dialogdata) {
        // Same pattern again, for the place chooser, whose pick reaches text_position through the
        // position broadcast.
        chooseDialog = new Postion.Builder(MyApplication.getActivity()).setData(dialogdata)
                .setSelection(1).setTitle("取消").setOnDataSelectedListener(new Postion.OnDataSelectedListener() {
            @Override
            public void onDataSelected(String selectionData, int position) {
                Log.e(TAG, "onDataSelected");
            }
            @Override
            public void onCancel() {
            }
        })
                .create();
        chooseDialog.show();
    }
    /**
     * Single-use AsyncTask: url and map_params must both be set before execute, and each request
     * needs a new instance. The outcome is reported only through handler.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
        public String url;
        public Map<String, String> map_params;
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... params) {
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            String version_name = MyApplication.info.versionName;
            String version_code=String.valueOf(MyApplication.info.versionCode);
            // The version fields are written into the caller's map, so they are sent along with
            // every request made through this task.
            map_params.put("version",version_code);
            map_params.put("version_name",version_name);
            for (Map.Entry<String, String> entry : map_params.entrySet()) {
                String key = entry.getKey();
                String  value= entry.getValue();
                pairs.add(new BasicNameValuePair(key, value));
                System.out.println(key + "---" + value);
            }
            try {
                publicUse instance = publicUse.INSTANCE;
                String token="";
                // The token header is sent empty unless GetToken returns a non-empty value, in
                // which case the stored system parameter "token" is used.
                if(!instance.GetToken().equals("")){
                    token=instance.GetSystemParam("token");
                }
                // 对参数编码
                HttpEntity requestHttpEntity = new UrlEncodedFormEntity(pairs, HTTP.UTF_8);
                // 将请求体放入请求对象
                httpPost.setEntity(requestHttpEntity);
                // 创建HttpClient对象
                HttpClient client = new DefaultHttpClient();
                httpPost.setHeader("token",token);
                httpPost.setHeader("platform",instance.platform);
                httpPost.setHeader("user-agent",instance.GetUserAgent());
                // 发送请求获得响应对象
                HttpResponse response = client.execute(httpPost);
                // 获得响应状态码
                if (response.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(response.getEntity());
                    // The message code is chosen from the URL text, which is what sends the grade
                    // tree reply to initGroup and every other reply to GetResult.
                    if(url.contains("getGradeTree")){
                        Message message=new Message();
                        message.what=2;
                        handler.sendMessage(message);
                    }else {
                        Message message=new Message();
                        message.what=1;
                        handler.sendMessage(message);
                    }
                } else {
                    Message message=new Message();
                    message.what=0;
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
            // The return value is not used. Results are delivered only through handler messages,
            // and an exception sends message code 0.
            return null;
        }
    }

}
