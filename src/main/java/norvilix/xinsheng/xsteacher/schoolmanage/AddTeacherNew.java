/*
 * Shows a form for creating or editing one teacher record and sends it to the server as a
 * url-encoded POST. When arguments carry a teacher id, GetEditShow requests the stored record, and
 * the handler passes the reply to initGroupListView, which fills the fields and the department
 * list. Picker dialogs and the save button write the shared F-prefixed fields; PostStudent
 * validates them and calls AddStudent or EditStudent depending on whether Fteacherid is empty.
 * Every request runs in the inner http task, stores its reply in result and posts to handler,
 * which branches on the shared tag field, so tag must still hold the value the request method set
 * when the reply arrives.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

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
import norvilix.xinsheng.xsteacher.http.HttpSend;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AddTeacherNew extends BaseFragment {
    private Dialog chooseDialog;
    private Dialog dateDialog;

    private String Fname = "";
    private String Ftel = "";
    private String Frelation ="";
    private String Fparentid ="";
    private String Fcard="";
    /**
     * Mode switch: empty means a new teacher is added; any other value makes the save button call
     * EditStudent, and the value is sent as user_id.
     */
    private String Fteacherid = "";

    private String Fstudent_name = "";
    private String Fstudent_gender = "";
    private String Fstudent_genderID = "";
    /**
     * Holds the birthday as the text shown in the date field; a showedit reply may leave it as the
     * string "null", which the date click handler replaces with today's date.
     */
    private String Fbirthday = "";

    private String Fclass_name = "";

    private String Fclass_id = "";

    private String Fgrade_id = "";
    private String Fgrade_name = "";

    /**
     * "1" for a resigned teacher, "0" otherwise; the save step rejects it while it is still empty.
     */
    private String Fi_dimission = "";

    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    /**
     * Option lists for the gender and resignation pickers, filled in initTopBar.
     */
    private List<String> list = new ArrayList<>();
    private List<String> list_LZ = new ArrayList<>();

    private List<String> list_grade = new ArrayList<>();

    Map<String, String> mMap_class = new HashMap<>();
    Map<String, String> mMap_grade = new HashMap<>();
    Map<String, String> mMap_grade2 = new HashMap<>();

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private QDItemDescription mQDItemDescription;

    @BindView(R.id.edit2)
    EditText invitation_edit2;
    @BindView(R.id.edit3)
    EditText invitation_edit3;
    @BindView(R.id.invitation_edit_phone)
    TextView invitation_edit_phone;

    @BindView(R.id.edit4)
    TextView invitation_edit4;
    @BindView(R.id.edit5)
    TextView invitation_edit5;

    @BindView(R.id.edit6)
    TextView invitation_edit6;

    @BindView(R.id.Relative4)
    RelativeLayout Relative4;
    @BindView(R.id.Relative5)
    RelativeLayout Relative5;
    @BindView(R.id.Relative6)
    RelativeLayout Relative6;
    @BindView(R.id.Relative8)
    RelativeLayout Relative8;

    private AddTeacherNewRecycleView Adapter2;
    /**
     * Backing list of the department adapter; initGroupListView clears and refills it before
     * building the adapter.
     */
    private List<NineGridTestModel> mList3 = new ArrayList<>();

    private QMUICommonListItemView itemWithChevron2;
    private QMUICommonListItemView itemWithChevron3;
    private QMUICommonListItemView itemWithChevron4;
    private QMUICommonListItemView itemWithChevron5;
    private QMUICommonListItemView itemWithChevron6;

    private String TAG = "addteacher";
    /**
     * Shared by the picker dialogs, which read it to know which field a choice belongs to, and by
     * the request methods, whose value decides what the handler does with the reply.
     */
    private String tag = "";
    /**
     * Written by the background task on a 200 reply and read on the main thread by the handler and
     * by the finish receiver.
     */
    private String result = "";
    /**
     * True only once validation has passed and an add or edit request has been started.
     */
    private boolean isPost = false;

    private boolean isAddJiaZhang = false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected View onCreateView() {
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.addteachernew, null);
        ButterKnife.bind(this, view);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());

            // Loading is shown only in edit mode, and initGroupListView hides it once the showedit
            // reply arrives. If the token is empty, no reply is posted and the indicator stays
            // visible.
            if (getArguments() != null) {
                publicUse.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
                Fteacherid = getArguments().getString("teacherid");
                GetEditShow();
            }

        initTopBar();

        Relative4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tag = "性别";
                showChooseDialog(list);
            }
        });

        Relative5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tag = "出生年月日";
                // A birthday sent as JSON null comes back from getString as the literal "null", so
                // both that and an empty value fall back to today's date before the text is parsed
                // for the picker.
                if (Fbirthday.equals("") || Fbirthday.equals("null")) {
                    Fbirthday = publicUse.GetNowDate();
                }
                showDateDialog(DateUtil.getDateForString(Fbirthday));
            }
        });

        Relative6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tag = "是否离职";
                showChooseDialog(list_LZ);
            }
        });
        //---------------动态接受器------------------------
        IntentFilter dynamic_filter = new IntentFilter();
        dynamic_filter.addAction("norvilix.xinsheng.xsteacher.AddTeacherFinish");
        // Registered on every view creation and unregistered only in onDestroy.
        getContext().registerReceiver(receiver, dynamic_filter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy()");
        try {
            // Wrapped because unregisterReceiver throws IllegalArgumentException when the receiver
            // is not registered, for example if the view was never created.
            getContext().unregisterReceiver(receiver);
        } catch (Exception ex) {
            Log.d(TAG,"onDestroyView"+ex.getMessage());
        }
    }
    //-------------动态接受器-------------------
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equals("norvilix.xinsheng.xsteacher.AddTeacherFinish")) {
                // While the fragment is hidden the broadcast is ignored, so no toast is shown and
                // the back stack is not popped.
                if (isVisible() == true) {
                    // Uses the last stored server reply, so the message reflects whichever request
                    // last returned status 200.
                    String errorMsg = HttpSend.getErrorMsg(result);
                    Toast.makeText(MyApplication.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    // Waits one second so the toast can be seen before the fragment is popped;
                    // exceptions from popBackStack are only logged.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            try {
                                popBackStack();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, 1000);
                }
            }

        }
    };
    private void initHeadView()
    {
        // A new adapter is created on every call, so the list shows whatever mList3 holds at that
        // moment.
        Adapter2 = new AddTeacherNewRecycleView(MyApplication.getContext(), mList3);
        Adapter2.setOnItemClickListener(new AddTeacherNewRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {

            }
        });
        LinearLayoutManager layoutmanager = new LinearLayoutManager(MyApplication.getContext());
        recycler_view.setLayoutManager(layoutmanager);
        recycler_view.setAdapter(Adapter2);
    }
    private void showDateDialog(List<Integer> calendar) {
        DateDialog.Builder builder = new DateDialog.Builder(MyApplication.getActivity());
        builder.setOnDateSelectedListener(new DateDialog.OnDateSelectedListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onDateSelected(String[] date) {
                // Joins the picked parts with dashes as given, for example {"1990", "5", "12"}
                // becomes "1990-5-12"; no zero padding is added here.
                String s = date[0] + "-" + date[1] + "-" + date[2];
                Log.d(TAG, s);
                // Only the birthday tag stores the pick; the "入校时间" branch is empty, so a date
                // chosen under that tag is dropped.
                if (tag.equals("出生年月日")) {
                    invitation_edit5.setText(s);
                    Fbirthday = s;
                } else if (tag.equals("入校时间")) {


                }

            }

            @Override
            public void onCancel() {
            }
        })
                .setSelectYear(calendar.get(0) - 1)
                .setSelectMonth(calendar.get(1) - 1)
                .setSelectDay(calendar.get(2) - 1);
        // The upper bound is today's year, month and day, read from DateUtil each time the dialog
        // opens.
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        dateDialog = builder.create();
        dateDialog.show();
    }
    private void showChooseDialog(List<String> strings) {
        chooseDialog = new DataPickerDialog.Builder(MyApplication.getActivity())
                .setData(strings)
                .setSelection(1)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onDataSelected(String text, int position) {
                        // Choices other than "男" or "女" change nothing; the two known texts map to
                        // gender ids "1" and "2".
                        if (tag.equals("性别")) {
                            if (text.equals("男")) {
                                invitation_edit4.setText(text);
                                Fstudent_genderID = "1";
                            } else if (text.equals("女")) {
                                invitation_edit4.setText(text);
                                Fstudent_genderID = "2";
                            }
                        } else if (tag.equals("是否离职")) {
                            invitation_edit6.setText(text);
                            // Any answer other than "是" is stored as "0".
                            if (text.equals("是")) {
                                Fi_dimission = "1";
                            } else {
                                Fi_dimission = "0";
                            }
                            Fgrade_name = text;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .create();
        chooseDialog.show();
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void SetGrade(String res) {
        Log.d(TAG, "年级res" + res);
        // Unless the id is the word "students", requests a record from the students showedit
        // endpoint keyed by id; because tag is set to showedit, the handler hands the reply to
        // initGroupListView. With "students" the form is built at once from the current fields.
        if (!Fteacherid.equals("students")) {
            Log.d("mParam1:", Fteacherid);
            tag = "showedit";
            Map<String, String> tparams = new HashMap<>();
            tparams.put("id", Fteacherid);

            http task = new http();
            task.map_params = tparams;
            task.url = publicUse.GetURL() + "/cms/crew.students/showedit";
            task.execute();
        } else {

            initGroupListView("");
        }


    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initGroupListView(String res) {
        Log.d(TAG, "编辑预览res" + res);
        mList3.clear();
        if (!res.equals("")) {
            String error_str = HttpSend.getError(res);
            // HttpSend.getError yields the text to parse; the value "异常" marks a reply that is
            // skipped, leaving every field unchanged.
            if (!error_str.equals("异常")) {
                try {
                    JSONObject jsonObject = (JSONObject) new JSONTokener(error_str).nextValue();
                    // The record is read from data.dataList; a missing key throws JSONException,
                    // which is only logged, so fields assigned before the failing key keep their
                    // new values and later ones keep their old values.
                    JSONObject obj = jsonObject.getJSONObject("data").getJSONObject("dataList");

                    Fstudent_name = obj.getString("user_name");
                    invitation_edit2.setText(Fstudent_name);
                    invitation_edit3.setText(publicUse.isnull(obj.getString("id_card")));

                    Fstudent_genderID = obj.getString("gender");
                    Fbirthday = obj.getString("birthday");


                    Ftel = obj.getString("cell_phone");
                    Fi_dimission = obj.getString("i_dimission");


                    // Each department row becomes a type 9 model whose urlList holds the
                    // department name, the duty name and a label: i_main "0" gives "兼任", any other
                    // value gives "主职务".
                    JSONArray array = obj.getJSONArray("get_users_departments");
                    if (array.length() > 0) {
                        JSONObject jsonObject1;
                        for (int i = 0; i < array.length(); i++) {
                            jsonObject1 = array.getJSONObject(i);
                            NineGridTestModel model = new NineGridTestModel();
                            model.type = 9;
                            model.urlList.add(jsonObject1.getString("dep_name"));
                            model.urlList.add(jsonObject1.getString("duty_name"));
                            if (jsonObject1.getString("i_main").equals("0")) {
                                model.urlList.add("兼任");
                            } else {
                                model.urlList.add("主职务");
                            }
                            mList3.add(model);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs even when parsing failed, so an empty or partial mList3 is still shown.
        initHeadView();

        // Gender ids other than "1" or "2" leave Fstudent_gender at its previous value, which
        // starts empty.
        if (Fstudent_genderID.equals("1")) {
            Fstudent_gender = "男";
        } else if (Fstudent_genderID.equals("2")) {
            Fstudent_gender = "女";
        }

        // Likewise only "0" and "1" update the resignation text; any other value leaves the view
        // as it was.
        if (Fi_dimission.equals("0")) {
            invitation_edit6.setText("否");
        } else {
            if (Fi_dimission.equals("1")) {
                invitation_edit6.setText("是");
            }
        }


        invitation_edit4.setText(Fstudent_gender);
        invitation_edit5.setText(Fbirthday);
        invitation_edit_phone.setText(Ftel);

        // Ends the loading indicator shown in onCreateView, both after a reply and on the no-id
        // path.
        publicUse.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
    }

    private void initTopBar() {
        // Gender and resignation options, in the order the pickers list them.
        list.add("男");
        list.add("女");

        list_LZ.add("是");
        list_LZ.add("否");

        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("教师信息");
        mTopBar.addRightTextButton("保存", R.mipmap.icon_topbar_about).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                long cur = System.currentTimeMillis();
                // A tap counts only if more than TIME_INTERVAL milliseconds passed since the last
                // counted tap; taps at 0, 1500 and 2100 ms send at 0 and 2100, while the one at
                // 1500 only shows a toast. The time is recorded even when validation then fails.
                if (cur - mLastClickTime > TIME_INTERVAL) {
                    isAddJiaZhang = false;
                    PostStudent();
                    mLastClickTime = cur;
                } else {
                    Toast.makeText(MyApplication.getContext(), "不要重复点击", Toast.LENGTH_SHORT).show();
                }

            }

        });
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void PostStudent() {
        // Name and phone are re-read from their views here, while birthday, gender and resignation
        // come from the fields set by the pickers or the showedit reply.
        isPost = false;
        Fstudent_name = invitation_edit2.getText().toString();
        Ftel = invitation_edit_phone.getText().toString();
        // Checks run in a fixed order and stop at the first empty value, so each tap shows at most
        // one message; only an exactly empty string fails, so a name of spaces passes.
        if (Fstudent_name.equals("")) {
            Toast.makeText(getContext(), "名字不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (Fbirthday.equals("")) {
            Toast.makeText(getContext(), "出生年月日不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (Fi_dimission.equals("")) {
            Toast.makeText(getContext(), "是否离职不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (Fstudent_genderID.equals("")) {
            Toast.makeText(getContext(), "性别不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (Ftel.equals("")) {
            Toast.makeText(getContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both paths show the loading indicator first; an empty id means add, any other id means
        // edit.
        if (Fteacherid.equals("")) {
            publicUse.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
            AddStudent();
        } else {
            publicUse.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
            EditStudent();
        }

        isPost = true;

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void GetEditShow() {
        // With an id the stored record is fetched from the teachers showedit endpoint keyed by
        // user_id; without one the form is built straight from the current fields.
        if (!Fteacherid.equals("")) {
            Log.d("mParam1:", Fteacherid);
            tag = "showedit";
            Map<String, String> tparams = new HashMap<>();
            tparams.put("user_id", Fteacherid);

            http task = new http();
            task.map_params = tparams;
            task.url = publicUse.GetURL() + "/cms/crew.teachers/showedit";
            task.execute();
        } else {

            initGroupListView("");
        }
    }

    private void AddStudent() {
        tag = "add";
        List<NameValuePair> tparams = new ArrayList<NameValuePair>();
        // PostStudent calls this only when Fteacherid is empty, so user_id is sent as an empty
        // string.
        tparams.add(new BasicNameValuePair("user_id", Fteacherid));
        Fstudent_name = invitation_edit2.getText().toString();

        tparams.add(new BasicNameValuePair("user_name", Fstudent_name));
        tparams.add(new BasicNameValuePair("birthday", Fbirthday));
        tparams.add(new BasicNameValuePair("i_dimission", Fi_dimission));
        tparams.add(new BasicNameValuePair("gender", Fstudent_genderID));
        // Only the card number is trimmed; name and phone are sent as typed.
        String card = invitation_edit3.getText().toString().trim();
        Ftel = invitation_edit_phone.getText().toString();
        tparams.add(new BasicNameValuePair("cell_phone", Ftel));
        tparams.add(new BasicNameValuePair("card_number", card));
        http task = new http();
        task.param2 = tparams;
        // Any non-empty jsonStr makes the task send param2 as the form instead of map_params, so
        // no version fields are added to this request.
        task.jsonStr = "aa";
        task.url = publicUse.GetURL() + "/cms/crew.teachers/addteacherinfo";
        task.execute();

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void EditStudent() {
        // The handler treats the edit reply exactly like the add reply and broadcasts
        // TeacherManage.
        tag = "edit";
        List<NameValuePair> tparams = new ArrayList<NameValuePair>();
        tparams.add(new BasicNameValuePair("user_id", Fteacherid));

        Fstudent_name = invitation_edit2.getText().toString();
        tparams.add(new BasicNameValuePair("user_name", Fstudent_name));
        tparams.add(new BasicNameValuePair("birthday", Fbirthday));
        tparams.add(new BasicNameValuePair("i_dimission", Fi_dimission));
        tparams.add(new BasicNameValuePair("gender", Fstudent_genderID));
        String card = invitation_edit3.getText().toString().trim();
        Ftel = invitation_edit_phone.getText().toString();
        tparams.add(new BasicNameValuePair("cell_phone", Ftel));
        tparams.add(new BasicNameValuePair("card_number", card));
        http task = new http();
        task.param2 = tparams;
        task.jsonStr = "aa";
        task.url = publicUse.GetURL() + "/cms/crew.teachers/editteacherinfo";
        task.execute();

    }

    /**
     * Posts url-encoded form data on a background thread. Nothing is sent when the token is empty.
     * Only a 200 reply is stored in result and handed to the handler. Other statuses and IO errors
     * post message 1 to the handler.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
        /**
         * map_params is read only when jsonStr is empty, and param2 only when it is not.
         */
        public Map<String, String> map_params;
        public String jsonStr = "";
        public String class_id;
        public String grade_id;
        List<NameValuePair> param2;
        public String url;

        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        protected Integer doInBackground(Integer... params) {
            HttpPost httpRequest = new HttpPost(url);
            List<NameValuePair> params2 = new ArrayList<NameValuePair>();
            try {
                // An empty token returns before any message is posted, so the handler never runs
                // and a loading indicator shown by the caller stays up.
                if (publicUse.GetSystemParam("token").equals("")) {
                    return null;
                }
                String token = publicUse.GetSystemParam("token");
                // In map mode the version code and version name are put into map_params itself,
                // changing the caller's map, and then every entry becomes a UTF-8 form pair.
                if (jsonStr.equals("")) {
                    String version_name = MyApplication.info.versionName;
                    String version_code = String.valueOf(MyApplication.info.versionCode);
                    map_params.put("version", version_code);
                    map_params.put("version_name", version_name);
                    for (Map.Entry<String, String> entry : map_params.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        params2.add(new BasicNameValuePair(key, value));
                        Log.d(TAG, key + "---" + value);
                    }
                    httpRequest.setEntity(new UrlEncodedFormEntity(params2, HTTP.UTF_8));
                } else {
                    Log.d(TAG, jsonStr);
                    httpRequest.setEntity(new UrlEncodedFormEntity(param2, HTTP.UTF_8));
                }

                HttpClient httpClient = new DefaultHttpClient();
                // Token, platform and user agent are sent as headers in both form modes.
                httpRequest.setHeader("token", token);
                httpRequest.setHeader("platform", publicUse.platform);
                httpRequest.setHeader("user-agent", publicUse.GetUserAgent());
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                // Only status 200 stores the body in result, and the message is sent after result
                // is set, so the handler reads the new reply.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                } else {
                    // Any other status, and each caught exception below, posts message 1, which
                    // hides the indicator and toasts a network failure; runtime exceptions are not
                    // caught here.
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
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * fragment, where it can update the views.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                // A 200 reply is routed by tag: showedit fills the form, while add and edit
                // broadcast TeacherManage; any other tag value, such as one left by a picker,
                // drops the reply.
                if (tag.equals("showedit")) {
                    initGroupListView(result);
                }else if (tag.equals("add")) {
                    Log.d(TAG, result);
                    publicUse.SendBrocast("norvilix.xinsheng.xsteacher.TeacherManage");
                }else if (tag.equals("edit")) {
                    Log.d(TAG, result);
                    publicUse.SendBrocast("norvilix.xinsheng.xsteacher.TeacherManage");
                }
            } else if (msg.what == 1) {
                publicUse.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
                Toast.makeText(MyApplication.getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Minimum gap in milliseconds between counted taps on the save button.
     */
    public static final long TIME_INTERVAL = 2000;
    private long mLastClickTime = 0;
}
