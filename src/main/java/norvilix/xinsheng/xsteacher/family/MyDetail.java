/*
 * Shows and edits the signed-in teacher's own profile: it fetches the profile from the server,
 * caches it as one row in the local user table, and builds an editable list from that row. The
 * http task posts to the teacherMine endpoint off the UI thread, stores the body in the shared
 * result field and signals the handler, which calls ReflashUI on the handler's thread. ReflashUI
 * rewrites the user table, broadcasts to other screens and calls initGroupListView, which reads
 * the table back into the list, avatar and text boxes. Each edit goes through
 * GetUrlData2DB.userschangeInfo and, on success, calls Reflash, which repeats the whole fetch.
 */
package norvilix.xinsheng.xsteacher.family;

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
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.liangmutian.mypicker.DataPickerDialog;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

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
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fragment for the profile editing page; list items, the avatar, the introduction box and the
 * signature box are bound to the layout by ButterKnife in onCreateView.
 */
public class MyDetail extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.myfamilydetail_groupListView)
    QMUIGroupListView familydetail_groupListView;
    @BindView(R.id.edit_jj)
    EditText edit_jj;
    @BindView(R.id.edit_gxqm)
    EditText edit_gxqm;
    @BindView(R.id.img)
    ImageView img;
    private QDItemDescription mQDItemDescription;
    /**
     * Copies of columns from the cached user row, set by initGroupListView each time it reads the
     * table.
     */
    private String Fstandby_phone;
    private String Fgender;
    private String Fworkplace;
    private String Fhead_img, Fhead_img_cover;
    private String Fbirthday;
    /**
     * Starts as the "name" argument (or empty), then is replaced by the cached user_name on each
     * list rebuild and by a successful name edit.
     */
    private String Fname = "";
    /**
     * Theme passed to create() for the text edit dialogs.
     */
    private int mCurrentDialogStyle = norvilix.xinsheng.xsteacher.R.style.QMUI_Dialog;
    private Dialog chooseDialog;

    /**
     * Education labels shown by the picker, filled by initTopBar; their order matches the codes
     * sent to the server, so index plus one is the code.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Response body written by the background task and read by ReflashUI after the handler message
     * arrives.
     */
    private String result = "";
    /**
     * Built without an explicit Looper, so it runs on the thread that creates the fragment;
     * message 0 moves the response handling back to that thread so views can be touched.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ReflashUI();
            }
            switch (msg.what) {
            }
        }

    };

    @Override
    protected View onCreateView() {
        // Inflated with no parent; the fragment base class attaches the returned view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.myfamilydetail, null);
        ButterKnife.bind(this, view);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        // Arguments are optional; without them Fname stays empty until the cached profile fills
        // it.
        if (getArguments() != null) {
            Fname = getArguments().getString("name");
            System.out.println("mParam1:" + Fname);
        }

        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Photo type 2 is stored before the broadcast so whatever handles ChangeHeadImage
                // can read it from MyApplication.
                MyApplication.setPhotoType(2);
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ChangeHeadImage");
                System.out.println("点击了图像。。。。");
            }
        });


        // initTopBar must run before any education edit because it fills the picker list;
        // ExecMethod only starts the fetch, and the list is filled later when the response
        // arrives.
        initTopBar();
        ExecMethod();
        //注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norvilix.xinsheng.xsteacher.MyDetail");
        // The view is built once per fragment, so the receiver is registered once; onDestroy
        // unregisters it.
        getContext().registerReceiver(receiver, intentFilter);
        return view;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreateView; unregistering a receiver that is not
        // registered would throw.
        getContext().unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Reads every user row and loads its head_img column into the given view with a circular crop;
     * if several rows exist, the last load wins.
     */
    private void initHeadView(View view) {
        final ImageView head_img = (ImageView) view.findViewById(R.id.img);
        String user_name = "";
        String head_img_cover = "";
        String kin = "";
        Cursor cursor = DoDataBase.INSTANCE.excelSQL_select("select * from user ");
        while (cursor.moveToNext()) {
            user_name = cursor.getString(cursor.getColumnIndex("user_name"));
            head_img_cover = cursor.getString(cursor.getColumnIndex("head_img"));
            kin = cursor.getString(cursor.getColumnIndex("kin"));
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_head_teacher)
                    .transform(new GlideCircleTransform(getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(getContext())
                    .load(head_img_cover)
                    .apply(options)
                    .into(head_img);
        }

    }

    /**
     * Refreshes by fetching the whole profile again rather than patching local values; the fetch
     * is asynchronous, so toasts shown after this call appear before the new data.
     */
    private void Reflash() {
        ExecMethod();
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    //选择数据
    private void showChooseDialog(List<String> data) {
        chooseDialog = new DataPickerDialog.Builder(MyApplication.getActivity())
                .setData(data)
                .setSelection(1)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onDataSelected(String data, int position) {
                        String ch_data = "";
                        // Maps the label to its code, the same as list position plus one: 本科 sits
                        // at index 4, so it sends "5". A label outside this set leaves the code
                        // empty.
                        if (data.equals("小学")) ch_data = "1";
                        else if (data.equals("初中")) ch_data = "2";
                        else if (data.equals("高中")) ch_data = "3";
                        else if (data.equals("大专")) ch_data = "4";
                        else if (data.equals("本科")) ch_data = "5";
                        else if (data.equals("硕士研究生")) ch_data = "6";
                        else if (data.equals("博士")) ch_data = "7";

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("education_id", ch_data);
                        // On success the profile is fetched again so the list shows the stored
                        // value.
                        if (GetUrlData2DB.INSTANCE.userschangeInfo(map)) {
                            Reflash();
                            Toast.makeText(getActivity(), "修改学历成功: ", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "修改学历失败: ", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .create();

        chooseDialog.show();


    }


    /**
     * Turns the fetched JSON into the local cache and then rebuilds the screen; runs on the
     * handler's thread after the background task finishes.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void ReflashUI() {
        result = HttpSend.getError(result);
        // getError's "异常" result means the body was not usable, so parsing is skipped but the
        // rebuild below still runs from the old cache.
        if (!result.equals("异常")) {//服务器返回正常信息,JSON
            try {
                JSONTokener jsonParser = new JSONTokener(result);
                JSONObject person = (JSONObject) jsonParser.nextValue();
                person = person.getJSONObject("data");
                String user_name = person.getString("user_name");
                // An empty user_name leaves the existing cache untouched.
                if (!user_name.equals("")) {
                    // Clears all rows before the insert, so the table holds one row per fetch.
                    DoDataBase.INSTANCE.excelSQL_insert("", "delete from user ", "", "");
                    String user_id = publicUse.INSTANCE.isnull(person, "user_id");
                    String head_img = publicUse.INSTANCE.isnull(person, "head_img");
                    String head_img_cover = publicUse.INSTANCE.isnull(person, "head_img_cover");
                    // The id_card column holds the skill value; initGroupListView reads id_card
                    // back as the 擅长 item.
                    String id_card = publicUse.INSTANCE.isnull(person, "skill");//擅长skill
                    String cell_phone = publicUse.INSTANCE.isnull(person, "cell_phone");
                    String standby_phone = publicUse.INSTANCE.isnull(person, "standby_phone");
                    String sign_content = publicUse.INSTANCE.isnull(person, "sign_content");
                    String brief_introduction = publicUse.INSTANCE.isnull(person, "brief_introduction");
                    String gender = publicUse.INSTANCE.isnull(person, "gender");
                    String birthday = publicUse.INSTANCE.isnull(person, "birthday");
                    String education_id = publicUse.INSTANCE.isnull(person, "education_id");
                    String role_set = publicUse.INSTANCE.isnull(person, "role_set");
                    String college = publicUse.INSTANCE.isnull(person, "college");
                    String profession = publicUse.INSTANCE.isnull(person, "profession");
                    String politics_id = publicUse.INSTANCE.isnull(person, "politics_id");
                    String marital_id = publicUse.INSTANCE.isnull(person, "marital_id");
                    String nation_id = publicUse.INSTANCE.isnull(person, "nation_id");
                    String i_deleted = publicUse.INSTANCE.isnull(person, "i_deleted");
                    String workplace = publicUse.INSTANCE.isnull(person, "workplace");
                    String home_address = publicUse.INSTANCE.isnull(person, "home_address");
                    String duty_name = publicUse.INSTANCE.isnull(person, "duty_name");
                    String skill = publicUse.INSTANCE.isnull(person, "skill");

                    // user_id is also kept as a system parameter, separate from the user table.
                    publicUse.INSTANCE.SetSystemParam("user_id", user_id, "用户ID");
                    //保存数据
                    String excelsql = "insert into user(user_id,user_name ,head_img ,head_img_cover ,id_card ,cell_phone ,standby_phone ,sign_content ,brief_introduction ,gender ,birthday ,education_id ,role_set ,college ,profession ,politics_id ,marital_id ,nation_id ,i_deleted ,workplace ,home_address,duty_name)values('"
                            + escapeSql(user_id) + "','" + escapeSql(user_name) + "','" + escapeSql(head_img) + "','" + escapeSql(head_img_cover) + "','" + escapeSql(id_card) + "','" + escapeSql(cell_phone) + "','" + escapeSql(standby_phone) + "','" + escapeSql(sign_content) + "','" + escapeSql(brief_introduction) + "','" + escapeSql(gender) + "','" + escapeSql(birthday) + "','" + escapeSql(education_id) + "','" + escapeSql(role_set) + "','" + escapeSql(college) + "','" + escapeSql(profession) + "','" + escapeSql(politics_id) + "','" + escapeSql(marital_id) + "','" + escapeSql(nation_id) + "','" + escapeSql(i_deleted) + "','" + escapeSql(workplace) + "','" + escapeSql(home_address) + "','" + escapeSql(duty_name) + "')";
                    DoDataBase.INSTANCE.excelSQL_insert("", excelsql, "", "");
                    System.out.println("user:" + excelsql);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Tells other screens the cached profile may have changed; they are sent after the insert
        // so the receivers can read the new row.
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.MyDetail2");
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.teacherdetail");
        initGroupListView();

    }


    /**
     * Rebuilds the list section, avatar and text boxes from the cached user row; all values
     * default to empty when the table has no rows.
     */
    private void initGroupListView() {
        String user_name = "";
        String gender = "";
        String birthday = "";
        String cell_phone = "";
        String standby_phone = "";
        String workplace = "";
        String head_img = "";
        String head_img_cover = "";
        String duty_name = "";
        String sign_content = "";
        String brief_introduction = "";
        String education_id = "";
        String college = "";
        String profession = "";
        String id_card = "";
        Cursor cursor = DoDataBase.INSTANCE.excelSQL_select("select * from user ");
        // Each row overwrites the previous values, so only the last row is shown.
        while (cursor.moveToNext()) {
            user_name = cursor.getString(cursor.getColumnIndex("user_name"));
            gender = cursor.getString(cursor.getColumnIndex("gender"));
            birthday = cursor.getString(cursor.getColumnIndex("birthday"));
            cell_phone = cursor.getString(cursor.getColumnIndex("cell_phone"));
            standby_phone = cursor.getString(cursor.getColumnIndex("standby_phone"));
            workplace = cursor.getString(cursor.getColumnIndex("workplace"));
            head_img = cursor.getString(cursor.getColumnIndex("head_img"));
            head_img_cover = cursor.getString(cursor.getColumnIndex("head_img_cover"));
            duty_name = cursor.getString(cursor.getColumnIndex("duty_name"));
            sign_content = cursor.getString(cursor.getColumnIndex("sign_content"));
            college = cursor.getString(cursor.getColumnIndex("college")); //毕业院校&
            brief_introduction = cursor.getString(cursor.getColumnIndex("brief_introduction"));//简介
            education_id = cursor.getString(cursor.getColumnIndex("education_id"));
            profession = cursor.getString(cursor.getColumnIndex("profession")); //专业
            id_card = cursor.getString(cursor.getColumnIndex("id_card")); //擅长

            this.Fstandby_phone = standby_phone;
            this.Fworkplace = workplace;
            this.Fhead_img_cover = head_img_cover;
            this.Fhead_img = head_img;
            this.Fgender = gender;
            this.Fname = user_name;
            this.Fbirthday = birthday;
        }

        // The avatar uses the cover image column, unlike initHeadView, which loads head_img.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.png_head_teacher)
                .transform(new GlideCircleTransform(MyApplication.getContext()))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(MyApplication.getContext())
                .load(Fhead_img_cover)
                .apply(options)
                .into(img);

        // Used for rows the app cannot change; it only shows a toast naming the item.
        View.OnClickListener onClickListener_read = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof QMUICommonListItemView) {
                    QMUICommonListItemView item = (QMUICommonListItemView) v;
                    CharSequence text = item.getText();
                    QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
                    CharSequence msg = item.getText();
                    String Fname = msg.toString();
                    Toast.makeText(getActivity(), "抱歉," + Fname + "不能在app修改: " + text, Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Used for editable rows; the row's own title picks the field that is sent to the server.
        View.OnClickListener onClickListener_edit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof QMUICommonListItemView) {
                    QMUICommonListItemView item = (QMUICommonListItemView) v;
                    CharSequence text = item.getText();
                    QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
                    CharSequence msg = item.getText();
                    // This local name hides the Fname field inside the dialog callbacks below.
                    String Fname = msg.toString();


                    //第一个
                    if (Fname.equals("学历")) {
                        showChooseDialog(list);
                    } else {
                        builder.setTitle("更改" + Fname)
                                .setPlaceholder("请输入" + Fname + "……")
                                .setInputType(InputType.TYPE_CLASS_TEXT)
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @RequiresApi(api = Build.VERSION_CODES.O)
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        CharSequence text = builder.getEditText().getText();

                                        // Empty input shows a toast and leaves the dialog open so
                                        // the user can retry.
                                        if (text != null && text.length() > 0) {
                                            if (Fname.equals("姓名")) {
                                                Map<String, String> map = new HashMap<String, String>();
                                                map.put("user_name", text.toString());
                                                if (GetUrlData2DB.INSTANCE.userschangeInfo(map)) {
                                                    // MyDetail.this is required to reach the field,
                                                    // because the local Fname hides it here.
                                                    MyDetail.this.Fname = text.toString();
                                                    Reflash();
                                                    Toast.makeText(getActivity(), "修改姓名成功: " + text, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getActivity(), "修改姓名失败: " + text, Toast.LENGTH_SHORT).show();
                                                }


                                            } else if (Fname.equals("毕业院校")) {
                                                Map<String, String> map = new HashMap<String, String>();
                                                map.put("college", text.toString());
                                                if (GetUrlData2DB.INSTANCE.userschangeInfo(map)) {
                                                    Reflash();
                                                    Toast.makeText(getActivity(), "修改毕业院校成功: " + text, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getActivity(), "修改毕业院校失败: " + text, Toast.LENGTH_SHORT).show();
                                                }

                                            } else if (Fname.equals("专业")) {
                                                Map<String, String> map = new HashMap<String, String>();
                                                map.put("profession", text.toString());
                                                if (GetUrlData2DB.INSTANCE.userschangeInfo(map)) {
                                                    Reflash();
                                                    Toast.makeText(getActivity(), "修改专业成功: " + text, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getActivity(), "修改专业失败: " + text, Toast.LENGTH_SHORT).show();
                                                }
                                            } else if (Fname.equals("擅长")) {
                                                Map<String, String> map = new HashMap<String, String>();
                                                map.put("skill", text.toString());
                                                if (GetUrlData2DB.INSTANCE.userschangeInfo(map)) {
                                                    Reflash();
                                                    Toast.makeText(getActivity(), "修改擅长成功: " + text, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getActivity(), "修改擅长失败: " + text, Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                // Reached only if an editable row is given a title
                                                // with no matching branch.
                                                Toast.makeText(getActivity(), "抱歉," + Fname + "不能在app修改: " + text, Toast.LENGTH_SHORT).show();
                                            }
                                            // Closes the dialog after any non-empty attempt,
                                            // whether the update succeeded or not.
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(getActivity(), "请填入" + Fname, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .create(mCurrentDialogStyle).show();
                    }

                }
            }
        };


        // Every refresh rebuilds the section, so old rows are removed first; without this each
        // fetch would add another copy.
        familydetail_groupListView.removeAllViews();
        QMUICommonListItemView item1 = familydetail_groupListView.createItemView(null, "姓名", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        item1.setDetailText(user_name);
        item1.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUICommonListItemView item2 = familydetail_groupListView.createItemView(null, "职务称谓", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        item2.setDetailText(duty_name);
        item2.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUICommonListItemView item3 = familydetail_groupListView.createItemView(null, "在职状态", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // Fixed text, not read from the cache.
        item3.setDetailText("在职");
        item3.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUICommonListItemView item4 = familydetail_groupListView.createItemView(null, "任教班级", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        item4.setDetailText("");
        item4.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        QMUICommonListItemView item5 = familydetail_groupListView.createItemView(null, "毕业院校", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        item5.setDetailText(college);
        item5.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUICommonListItemView item6 = familydetail_groupListView.createItemView(null, "专业", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        item6.setDetailText(profession);
        item6.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUICommonListItemView item7 = familydetail_groupListView.createItemView(null, "学历", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // Shows the stored code as it is, for example "5" rather than 本科.
        item7.setDetailText(education_id);
        item7.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUICommonListItemView item8 = familydetail_groupListView.createItemView(null, "擅长", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // id_card holds the skill value, as written in ReflashUI.
        item8.setDetailText(id_card);
        item8.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);


        // Name, college, major, education and skill open editors; job title, employment status and
        // class only show a toast.
        QMUIGroupListView.newSection(familydetail_groupListView.getContext())
                .setTitle("")
                .setDescription("")
                .addItemView(item1, onClickListener_edit)
                .addItemView(item2, onClickListener_read)
                .addItemView(item3, onClickListener_read)
                .addItemView(item4, onClickListener_read)
                .addItemView(item5, onClickListener_edit)
                .addItemView(item6, onClickListener_edit)
                .addItemView(item7, onClickListener_edit)
                .addItemView(item8, onClickListener_edit)


                .addTo(familydetail_groupListView);

        // Refilled on every rebuild, so unsaved typing in these boxes is replaced by the cached
        // text.
        edit_jj.setText(brief_introduction);
        edit_gxqm.setText(sign_content);
    }

    /**
     * Fills the education labels and sets up the back and save buttons; called once per view
     * creation.
     */
    private void initTopBar() {
        list.add("小学");
        list.add("初中");
        list.add("高中");
        list.add("大专");
        list.add("本科");
        list.add("硕士研究生");
        list.add("博士");
        // 添加左边的按钮
        mTopBar.addLeftBackImageButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDetail.this.popBackStack();
                    }
                });
        mTopBar.setTitle("个人主页编辑");
        mTopBar.addRightTextButton("保存", norvilix.xinsheng.xsteacher.R.mipmap.icon_topbar_about).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                // Saves only the signature and introduction boxes in one update.
                Map<String, String> map = new HashMap<String, String>();
                map.put("sign_content", edit_gxqm.getText().toString());
                map.put("brief_introduction", edit_jj.getText().toString());
                if (GetUrlData2DB.INSTANCE.userschangeInfo(map)) {
                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                    Reflash();
                } else {
                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                    // Refetches after a failure too, which resets both boxes to the server's
                    // values.
                    Reflash();
                }
            }


        });

    }

    /**
     * Starts the profile fetch with no request fields of its own; the task adds the version fields
     * before sending.
     */
    public void ExecMethod() {

        Map<String, String> map_params = new HashMap<String, String>();
        http http = new http();
        http.map_params = map_params;
        // Example: if GetURL returns a base address B, the post goes to B/api/v1/user/teacherMine.
        http.url = publicUse.INSTANCE.GetURL() + "/api/v1/user/" + "teacherMine";
        http.execute();
    }

    //启动广播接收器
    private final BroadcastReceiver receiver = new BroadcastReceiver() {


        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            String string = intent.getAction();
            Map<String, String> map = new HashMap<String, String>();

            // Both paths are read before the action check, whatever their values at that moment.
            map.put("head_img", MyApplication.getTmpPic());
            map.put("head_img_cover", MyApplication.getTmpPic1());
            if (string.equals("norvilix.xinsheng.xsteacher.MyDetail")) {
                // On success the refetch reloads the avatar; on failure only a toast appears.
                if (GetUrlData2DB.INSTANCE.userschangeInfo(map)) {
                    Reflash();
                } else {
                    Toast.makeText(getActivity(), "修改头像失败: ", Toast.LENGTH_SHORT).show();
                }
            }

        }

    };

    /**
     * One-shot AsyncTask that posts the form fields with version, token, platform and user-agent
     * headers; the Integer types carry no data.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
        public Map<String, String> map_params;
        public String type = "";
        public String url;

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... params) {


            HttpPost httpRequest = new HttpPost(url);

            List<NameValuePair> params_httpRequest = new ArrayList<NameValuePair>();
            String version;
            // The first assignment is replaced at once: "version" carries versionCode as text
            // (code 12 gives "12") and "version_name" carries versionName.
            version = MyApplication.info.versionName;
            version = String.valueOf(MyApplication.info.versionCode);
            map_params.put("version", version);
            version = MyApplication.info.versionName;
            map_params.put("version_name", version);
            // Each map entry becomes one form field; the map given by ExecMethod is changed in
            // place.
            for (Map.Entry<String, String> entry : map_params.entrySet()) {
                String mapKey = entry.getKey();
                String mapValue = entry.getValue();
                params_httpRequest.add(new BasicNameValuePair(mapKey, mapValue));
                System.out.println(mapKey + "---" + mapValue);
            }


            try {
                String Token = "";
                // The token header is read from the system parameters only when GetToken returns
                // non-empty; otherwise an empty token is sent.
                if (!publicUse.INSTANCE.GetToken().equals(""))
                    Token = publicUse.INSTANCE.GetSystemParam("token");
                // The form body is encoded as gb2312, so any text in the fields is sent in that
                // charset.
                httpRequest.setEntity(new UrlEncodedFormEntity(params_httpRequest, "gb2312"));
                HttpClient httpClient = new DefaultHttpClient();
                httpRequest.setHeader("token", Token);
                httpRequest.setHeader("platform", publicUse.INSTANCE.platform);
                httpRequest.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                // Any other status is dropped without a message, so the screen keeps its previous
                // contents.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    // result is set before the message is posted, so ReflashUI reads this body.
                    result = EntityUtils.toString(httpResponse.getEntity());
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            } catch (UnsupportedEncodingException e) {
                // Errors are only printed; no message is sent, so the UI is not refreshed.
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The return value is not used; results travel through the result field and the
            // handler.
            return null;
        }
    }
}
