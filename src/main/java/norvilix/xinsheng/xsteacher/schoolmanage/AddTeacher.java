/*
 * A fragment screen that shows the current teacher's profile from the local "user" table as two
 * grouped lists, a round head image and an introduction box, and lets some entries be changed.
 * Each change sends a one-entry map to GetUrlData2DB.userschangeInfo. On success, Reflash posts
 * message 0 to the handler, which re-fetches the user when a token exists and then rebuilds both
 * lists through initGroupListView. A new head image arrives through a receiver for the "MyDetail"
 * action, which sends the picture paths kept in MyApplication. onCreateView must bind the views
 * before initTopBar and initGroupListView run, because both use the bound views and initTopBar
 * fills the education labels the picker needs.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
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
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

/**
 * The fragment is rebuilt from the database after every successful edit, so its fields only mirror
 * the last row read.
 */
public class AddTeacher extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;

    @BindView(R.id.familydetail_groupListView)
    QMUIGroupListView familydetail_groupListView;
    @BindView(R.id.familydetail_groupListView2)
    QMUIGroupListView familydetail_groupListView2;
    @BindView(R.id.edit_jj)
    EditText edit_jj;
    @BindView(R.id.img)
    ImageView img;


    /**
     * Looked up by this fragment's class in QDDataManager. Nothing else in this class reads it.
     */
    private QDItemDescription mQDItemDescription;

    /**
     * Starts as the "name" argument, if one was passed, and is then replaced by the user_name of
     * each row initGroupListView reads.
     */
    private String Fname = "";
    /**
     * These F-prefixed fields hold copies of the last user row read by initGroupListView. They are
     * assigned there and nowhere else in this class.
     */
    private String Fhead_img;
    private String Fhead_img_cover;
    private String Fworkplace;
    private String Fstandby_phone;
    private String Fgender;
    private String Fbirthday;

    /**
     * The QMUI style applied to the free-text edit dialog when it is created.
     */
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    /**
     * The education labels for the picker, in display order. initTopBar appends them, so they
     * exist only after it has run.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Holds the most recent picker dialog. A new one is built on every call to showChooseDialog.
     */
    private Dialog chooseDialog;

    @Override
    protected View onCreateView() {

        // Inflated without a parent; the fragment framework attaches the returned root itself.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.addteacher, null);
        // Binding must come first, since the listeners and init methods below touch mTopBar, img,
        // edit_jj and the two group lists.
        ButterKnife.bind(this, root);
        // Looked up here but not used elsewhere in this class.
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());

        //获得传递过来的值
        if (getArguments() != null) {
            // Overwritten later in this method, because initGroupListView copies the database
            // user_name into Fname for each row.
            Fname = getArguments().getString("name");
            System.out.println("mParam1:" + Fname);
        }
        // Tapping the head image starts the picture-change flow elsewhere. The result comes back
        // through the MyDetail receiver below.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes photo type 2 to MyApplication before the request is sent.
                MyApplication.setPhotoType(2);
                publicUse.SendBrocast("norvilix.xinsheng.xsteacher.ChangeHeadImage");
                System.out.println("点击了图像。。。。");
            }
        });

        // initTopBar must run before any edit dialog can open, because it fills the label list
        // that showChooseDialog shows.
        initTopBar();   //初始化标题栏
        initGroupListView(); //初始化组列表

        //广播
        // 注册要接收的消息
        IntentFilter intentFilter = new IntentFilter();
        // Only this action is listened for, and onReceive checks it again before sending anything.
        intentFilter.addAction("norvilix.xinsheng.xsteacher.MyDetail");
        // This receiver is registered on the context each time the view is created, and it is
        // unregistered in onDestroyView.
        getContext().registerReceiver(receiver, intentFilter);


        return root;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView. Without it, each recreated view would leave
        // another receiver on the context.
        getContext().unregisterReceiver(receiver);
        // Drops a refresh that is still queued, so initGroupListView cannot run against views that
        // have been torn down.
        handler.removeMessages(0);
        super.onDestroyView();
    }


    /**
     * Loads the head_img of every user row into the ImageView found under root, so the last row's
     * image is the one left showing. The user_name and kin values are read but not used.
     */
    private void initHeadView(View root) {
        ImageView img = root.findViewById(R.id.img);
        Cursor cursor = DoDataBase.excelSQL_select("select * from user ");
        // With no rows, the loop body never runs and the image keeps whatever it already showed.
        while (cursor.moveToNext()) {
            int userIdIndex = cursor.getColumnIndex("user_name");
            String id = cursor.getString(userIdIndex);

            int userHaedImgIndex = cursor.getColumnIndex("head_img");
            String head_img = cursor.getString(userHaedImgIndex);

            int userKindIndex = cursor.getColumnIndex("kin");
            String kin = cursor.getString(userKindIndex);

            // Shows the teacher placeholder until loading finishes, crops to a circle, and caches
            // both the source and the transformed image on disk.
            RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.png_head_teacher)
                    .transform(new GlideCircleTransform(getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext())
                    .load(head_img)
                    .apply(myOptions)
                    .into(img);
        }

    }

    /**
     * Does not refresh directly. It queues message 0 so the reload runs after the current callback
     * returns, on the handler's looper.
     */
    private void Reflash() {
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds this fragment. Only message 0 is acted on.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            // If the token is non-empty, the user is fetched again into the database first. Either
            // way the lists are rebuilt from what the table holds.
            if (msg.what == 0) {
                //更新用户数据，token正确
                if (!publicUse.GetToken().equals(""))
                    GetUrlData2DB.GetUser(publicUse.GetSystemParam("token"));

                // Rebuilds the screen from the table, even when no fresh fetch was made.
                ReflashUI();
            }

        }
    };

    public void ReflashUI() {
        initGroupListView();
    }

    /**
     * Opens a single-column picker over the given labels, with index 1 selected at first. Choosing
     * a label converts it to an education_id and submits it.
     */
    private void showChooseDialog(List<String> list) {
        // Built on MyApplication's activity instead of this fragment's.
        chooseDialog = new DataPickerDialog.Builder(MyApplication.getActivity())
                .setData(list)
                .setSelection(1)
                .setTitle("取消").setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    // The listener gets the chosen label s and its index i. Only the label is used
                    // to find the id.
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onDataSelected(String s, int i) {
                        // The labels map to ids "1" through "7" in list order; for example, "本科"
                        // becomes "5". A label not in the chain leaves the id empty, and that
                        // empty id is still sent.
                        String education_id = "";
                        if (s.equals("小学"))
                            education_id = "1";
                        else if (s.equals("初中"))
                            education_id = "2";
                        else if (s.equals("高中"))
                            education_id = "3";
                        else if (s.equals("大专"))
                            education_id = "4";
                        else if (s.equals("本科"))
                            education_id = "5";
                        else if (s.equals("硕士研究生"))
                            education_id = "6";
                        else if (s.equals("博士"))
                            education_id = "7";

                        // Only education_id is put in the map, so just that one field is
                        // submitted.
                        Map<String, String> userMap = new HashMap<>();
                        userMap.put("education_id", education_id);//修改学历

                        // A true result triggers a reload and a success toast. A false result
                        // leaves the screen unchanged and shows a failure toast.
                        if (GetUrlData2DB.userschangeInfo(userMap)) {
                            Reflash();
                            Toast.makeText(getActivity(), "修改学历成功: ", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(getActivity(), "修改学历失败: ", Toast.LENGTH_SHORT).show();

                    }

                    // Cancelling makes no change and sends nothing.
                    @Override
                    public void onCancel() {

                    }
                })
                .create();
        chooseDialog.show();
    }


    /**
     * Rebuilds both group lists, the head image and the introduction for each row of the user
     * table. With several rows, the last row's values are what stay on screen.
     */
    private void initGroupListView() {

        // Declared outside the loop so that each row's value replaces the one before. It only
        // reaches edit_jj inside the loop.
        String brief_introduction = "";//简介

        Cursor cursor = DoDataBase.excelSQL_select("select * from user ");
        // Columns are looked up by name. The rows are only read and their values copied into
        // locals.
        while (cursor.moveToNext()) {
            int userIdIndex = cursor.getColumnIndex("user_name");  //姓名
            String user_name = cursor.getString(userIdIndex);

            int genderIndex = cursor.getColumnIndex("gender");
            String gender = cursor.getString(genderIndex);

            int birthdayIndex = cursor.getColumnIndex("birthday");
            String birthday = cursor.getString(birthdayIndex);

            int cell_phoneIndex = cursor.getColumnIndex("cell_phone");
            String cell_phone = cursor.getString(cell_phoneIndex);

            int standby_phoneIndex = cursor.getColumnIndex("standby_phone");
            String standby_phone = cursor.getString(standby_phoneIndex);

            int workplaceIndex = cursor.getColumnIndex("workplace");
            String workplace = cursor.getString(workplaceIndex);


            int userHaedImgIndex = cursor.getColumnIndex("head_img");
            String head_img = cursor.getString(userHaedImgIndex);

            int userHaedImgCoverIndex = cursor.getColumnIndex("head_img_cover");
            String head_img_cover = cursor.getString(userHaedImgCoverIndex);

            int duty_nameIndex = cursor.getColumnIndex("duty_name");
            String duty_name = cursor.getString(duty_nameIndex);

            int sign_contentIndex = cursor.getColumnIndex("sign_content");
            String sign_content = cursor.getString(sign_contentIndex);

            int collegeIndex = cursor.getColumnIndex("college");
            String college = cursor.getString(collegeIndex);

            int brief_introductionIndex = cursor.getColumnIndex("brief_introduction");
            brief_introduction = cursor.getString(brief_introductionIndex);

            int educationIndex = cursor.getColumnIndex("education_id");
            String education_id = cursor.getString(educationIndex);

            int professionIndex = cursor.getColumnIndex("profession");
            String profession = cursor.getString(professionIndex);

            // The last row read decides these fields.
            Fstandby_phone = standby_phone;
            Fworkplace = workplace;
            Fhead_img_cover = head_img_cover;
            Fhead_img = head_img;
            Fgender = gender;
            Fname = user_name;
            Fbirthday = birthday;


            //老师头像
            RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.png_head_teacher)
                    .transform(new GlideCircleTransform(getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Uses the same round, disk-cached options as initHeadView, but loads into the bound
            // img field.
            Glide.with(getContext())
                    .load(head_img)
                    .apply(myOptions)
                    .into(img);


            // Used for entries that cannot be changed in the app. It shows a toast with the tapped
            // item's main text.
            View.OnClickListener onClickListenerNotEditable = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof QMUICommonListItemView) {

                        // getText returns the item's main text, the label such as "手机号码", so the
                        // toast shows the label twice. The builder below is created but never
                        // shown.
                        CharSequence text = ((QMUICommonListItemView) v).getText();

                        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
                        String title = ((QMUICommonListItemView) v).getText().toString();
                        Toast.makeText(getActivity(), "抱歉," + title + "不能在app修改: " + text, Toast.LENGTH_SHORT).show();

                    }
                }
            };

            // Uses the tapped item's main text as a key. The text "学历" opens the picker, and any
            // other text opens a free-text dialog whose OK button dispatches on that same text.
            View.OnClickListener onClickListenerEditable = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof QMUICommonListItemView) {

                        CharSequence text = ((QMUICommonListItemView) v).getText();

                        // A new dialog builder is made on each tap. The OK listener reads the
                        // typed value back from this builder.
                        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
                        String title = ((QMUICommonListItemView) v).getText().toString();
                        // The match is exact string equality on the label.
                        if (title.equals("学历")) {
                            showChooseDialog(list);
                        } else {
                            // The dialog title and placeholder are built from the label, for
                            // example "更改性别" and "请输入性别……".
                            builder.setTitle("更改" + title)
                                    .setPlaceholder("请输入" + title + "……")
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
                                            // The typed text is read when OK is pressed, not when
                                            // the dialog opens.
                                            CharSequence text = builder.getEditText().getText();
                                            // Empty input shows a reminder toast and keeps the
                                            // dialog open. Non-empty input always dismisses it,
                                            // whether the submit succeeds or fails.
                                            if (text != null && text.length() > 0) {
                                                // Each known label maps to one server field: 姓名 to
                                                // user_name, 毕业院校 to college, 专业 to profession, 擅长
                                                // to skill. Any other label, such as "性别", ends in
                                                // the "cannot be changed" toast.
                                                if (title.equals("姓名")) {

                                                    Map<String, String> userMap = new HashMap<>();
                                                    userMap.put("user_name", text.toString());//更改用户名
                                                    // The name is saved locally only after a successful
                                                    // submit. The reload that follows copies user_name
                                                    // from the table into Fname again.
                                                    if (GetUrlData2DB.userschangeInfo(userMap)) {
                                                        Fname = text.toString();
                                                        Reflash();
                                                        Toast.makeText(getActivity(), "修改姓名成功: " + text, Toast.LENGTH_SHORT).show();
                                                    } else
                                                        Toast.makeText(getActivity(), "修改姓名失败: " + text, Toast.LENGTH_SHORT).show();

                                                } else if (title.equals("毕业院校")) {

                                                    Map<String, String> userMap = new HashMap<>();
                                                    userMap.put("college", text.toString());//更改毕业院校
                                                    if (GetUrlData2DB.userschangeInfo(userMap)) {
                                                        Reflash();
                                                        Toast.makeText(getActivity(), "修改毕业院校成功: " + text, Toast.LENGTH_SHORT).show();
                                                    } else
                                                        Toast.makeText(getActivity(), "修改毕业院校失败: " + text, Toast.LENGTH_SHORT).show();

                                                } else if (title.equals("专业")) {

                                                    Map<String, String> userMap = new HashMap<>();
                                                    userMap.put("profession", text.toString());//更改专业
                                                    if (GetUrlData2DB.userschangeInfo(userMap)) {
                                                        Reflash();
                                                        Toast.makeText(getActivity(), "修改专业成功: " + text, Toast.LENGTH_SHORT).show();
                                                    } else
                                                        Toast.makeText(getActivity(), "修改专业失败: " + text, Toast.LENGTH_SHORT).show();

                                                } else if (title.equals("擅长")) {
                                                    Map<String, String> userMap = new HashMap<>();
                                                    userMap.put("skill", text.toString());//更改擅长
                                                    if (GetUrlData2DB.userschangeInfo(userMap)) {
                                                        Reflash();
                                                        Toast.makeText(getActivity(), "修改擅长成功: " + text, Toast.LENGTH_SHORT).show();
                                                    } else
                                                        Toast.makeText(getActivity(), "修改擅长失败: " + text, Toast.LENGTH_SHORT).show();
                                                } else
                                                    Toast.makeText(getActivity(), "抱歉," + title + "不能在app修改: " + text, Toast.LENGTH_SHORT).show();
                                                // Reached only for non-empty input, after any submit
                                                // and toast.
                                                dialog.dismiss();
                                            } else {
                                                // The dialog stays open here so the user can type a
                                                // value.
                                                Toast.makeText(getActivity(), "请填入" + title, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .create(mCurrentDialogStyle).show();
                        }
                    }

                }
            };

            // The first section holds gender, which is editable, and the cell phone, which only
            // shows a toast.
            QMUICommonListItemView itemWithTextDetail = familydetail_groupListView.createItemView(null, "性别", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            itemWithTextDetail.setDetailText(gender);
            itemWithTextDetail.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

            // The phone number is shown as detail text and uses the non-editable listener.
            QMUICommonListItemView itemCell_phone = familydetail_groupListView.createItemView(null, "手机号码", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            itemCell_phone.setDetailText(cell_phone);
            itemCell_phone.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

            // The old items are cleared first so that a repeated refresh replaces the section
            // instead of adding a copy.
            familydetail_groupListView.removeAllViews();
            QMUIGroupListView.newSection(getContext())
                    .setTitle("")
                    .setDescription("")
                    .addItemView(itemWithTextDetail, onClickListenerEditable)
                    .addItemView(itemCell_phone, onClickListenerNotEditable)
                    .addTo(familydetail_groupListView);


            // The second section has five editable items. Only the first shows a database value
            // (duty_name). The others show empty detail text.
            QMUICommonListItemView itemCollege = familydetail_groupListView.createItemView(null, "职务称谓", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            // Each call below changes the item created just above it.
            itemCollege.setDetailText(duty_name);
            itemCollege.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

            QMUICommonListItemView itemProfession = familydetail_groupListView.createItemView(null, "在职状态", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            // The detail is left blank; no column in this class supplies it.
            itemProfession.setDetailText("");
            itemProfession.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

            QMUICommonListItemView itemclassnumber = familydetail_groupListView.createItemView(null, "管理入学报名", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            itemclassnumber.setDetailText("");
            itemclassnumber.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

            QMUICommonListItemView itemclass = familydetail_groupListView.createItemView(null, "任教班级", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            itemclass.setDetailText("");
            itemclass.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

            QMUICommonListItemView itemsigncard = familydetail_groupListView.createItemView(null, "签到卡号", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            itemsigncard.setDetailText("");
            itemsigncard.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);


            // This list is cleared for the same reason as the first one before its section is
            // added again.
            familydetail_groupListView2.removeAllViews();
            QMUIGroupListView.newSection(getContext())
                    .setTitle("")
                    .setDescription("")
                    .addItemView(itemCollege, onClickListenerEditable)
                    .addItemView(itemProfession, onClickListenerEditable)
                    .addItemView(itemclassnumber, onClickListenerEditable)
                    .addItemView(itemclass, onClickListenerEditable)
                    .addItemView(itemsigncard, onClickListenerEditable)
                    .addTo(familydetail_groupListView2);


            // Shows the introduction from the current row. With no rows, the box keeps its earlier
            // text.
            edit_jj.setText(brief_introduction);
        }

    }

    /**
     * Fills the education labels and sets up the top bar. Its position in onCreateView means the
     * labels exist before any edit dialog can be opened.
     */
    private void initTopBar() {
        // The order matters: showChooseDialog maps each label to ids 1 to 7 in this same sequence.
        list.add("小学");
        list.add("初中");
        list.add("高中");
        list.add("大专");
        list.add("本科");
        list.add("硕士研究生");
        list.add("博士");

        //显示动态条
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves the screen without saving anything.
                popBackStack();
            }
        });
        // Only the top bar's title text is set here.
        mTopBar.setTitle("添加老师");

        // The confirm button also just pops the back stack. Every change has already been
        // submitted when it was made.
        mTopBar.addRightTextButton("确认", R.mipmap.icon_topbar_about).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                // Nothing is collected or sent on confirm.
                popBackStack();
            }
        });
    }


    /**
     * Submits the new head image. Both paths come from MyApplication's temporary picture slots:
     * getTmpPic goes to head_img and getTmpPic1 to head_img_cover.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is read first but checked only after the map is built.
            String action = intent.getAction(); // 通过intent对象获取提交消息时传递的行为类型

            //上传头像
            String fileForServer = "";
            String fileCode = "";
            Map<String, String> userMap = new HashMap<>();
            // The paths are read at the moment the broadcast arrives, so they must already be set
            // when it is sent.
            fileForServer = MyApplication.getTmpPic();
            fileCode = MyApplication.getTmpPic1();
            userMap.put("head_img", fileForServer);
            userMap.put("head_img_cover", fileCode);
            // Any other action still builds the map, but nothing is sent.
            if (action.equals("norvilix.xinsheng.xsteacher.MyDetail")) {
                // As with the other edits, success queues a reload and a toast, and failure only
                // shows a toast.
                if (GetUrlData2DB.userschangeInfo(userMap)) {
                    Reflash();
                    Toast.makeText(getActivity(), "修改头像成功: ", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), "修改头像失败: ", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
