/*
 * A fragment screen that shows grade fields read from the local user table and lets them be edited
 * through dialogs. onCreateView binds the views, reads an optional "name" argument, lets
 * initTopBar fill the education choices and the bar buttons, and then builds the item list in
 * initGroupListView. Tapping an item opens either the education picker or a text dialog, and each
 * choice is sent through GetUrlData2DB.userschangeInfo. After a successful change, Reflash reloads
 * the user on a background thread and posts message 0. The handler then rebuilds the list on its
 * own Looper thread, and that rebuild reads the user table again.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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

public class EditGrade extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;

    @BindView(R.id.familydetail_groupListView)
    QMUIGroupListView familydetail_groupListView;

    @BindView(R.id.item_name)
    TextView item_name;

    private QDItemDescription mQDItemDescription;
    /**
     * Starts as an empty string so it is non-null when no arguments arrive; onCreateView may set
     * it from "name", and initGroupListView and a successful name edit overwrite it.
     */
    private String Fname = "";
    /**
     * These profile fields, like Fname, are copied from the user row on each initGroupListView
     * pass; with several rows the last row's values remain.
     */
    private String Fgender;
    private String Fbirthday;
    private String Fstandby_phone;
    private String Fworkplace;
    private String Fhead_img;
    private String Fhead_img_cover;
    /**
     * Holds the picker dialog most recently created by showChooseDialog.
     */
    private Dialog chooseDialog;
    /**
     * Style passed to create() for every text input dialog opened from the list.
     */
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;

    /**
     * Education labels shown by the picker; initTopBar appends seven entries, and the picker
     * callback maps each label back to an id in the same order.
     */
    private List<String> list = new ArrayList<>();

    // message 0: user data reloaded, rebuild the list
    private Handler handler = new Handler() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void handleMessage(Message message) {
            // Handler() binds to the Looper of the thread that constructs the fragment, so the
            // rebuild runs there rather than on Reflash's worker threads; other message codes are
            // ignored.
            if (message.what == 0) {
                ReflashUI();
            }
        }
    };

    @Override
    protected View onCreateView() {
        // Inflated with no parent; the returned root becomes the fragment's view.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.editgrade, null);
        // Binding must come before initTopBar and initGroupListView, which use mTopBar and
        // familydetail_groupListView.
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        // Without arguments Fname keeps its empty default.
        if (getArguments() != null) {
            Fname = getArguments().getString("name");
            System.out.println("mParam1:" + Fname);
        }
        // initTopBar fills the education list before the list items exist, so the picker always
        // has its labels when an item is tapped.
        initTopBar();
        initGroupListView();
        return root;
    }

    /**
     * Loads the head_img of each user row into the img view as a circle, with the teacher head
     * placeholder and full disk caching; each row targets the same view, so the last row's image
     * is the one requested last.
     */
    private void initHeadView(View rootView) {
        ImageView imageView = rootView.findViewById(R.id.img);
        DoDataBase excelSQL = DoDataBase.INSTANCE;
        Cursor cursor = excelSQL.excelSQL_select("select * from user ");
        while (cursor.moveToNext()) {
            String user_name = cursor.getString(cursor.getColumnIndex("user_name"));
            String head_img = cursor.getString(cursor.getColumnIndex("head_img"));
            String kin = cursor.getString(cursor.getColumnIndex("kin"));
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.png_head_teacher)
                    .transform(new GlideCircleTransform(getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext())
                    .load(head_img)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * 刷新ui
     */
    private void Reflash() {
        // The outer thread does nothing when GetToken() returns an empty string, and the list is
        // then not rebuilt; otherwise it reads the "token" system param as the uid and passes it
        // to GetUser.
        new Thread(
                new Runnable() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    public void run() {
                        if (!publicUse.INSTANCE.GetToken().equals("")) {
                            String uid = publicUse.INSTANCE.GetSystemParam("token");
                            GetUrlData2DB.INSTANCE.GetUser(uid);
                            // Message 0 is sent from a second thread only after GetUser has
                            // returned, so the rebuild reads the data that GetUser stored.
                            new Thread(
                                    new Runnable() {
                                        public void run() {
                                            Message message = new Message();
                                            message.what = 0;
                                            handler.sendMessage(message);
                                        }
                                    }
                            ).start();
                        }
                    }
                }
        ).start();
    }


    /**
     * Opens the picker over data with 1 as the selected position and "取消" as the title; choosing
     * an item sends its education id, and cancelling does nothing.
     */
    private void showChooseDialog(List<String> data) {
        chooseDialog = new DataPickerDialog.Builder(MyApplication.getActivity())
                .setData(data)
                .setSelection(1)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    public void onDataSelected(String item, int position) {
                        // The label is mapped to its position in initTopBar's list, counting from
                        // 1: 小学 gives "1", 本科 (fifth) gives "5", and 博士 gives "7"; a label outside
                        // the seven leaves the id empty.
                        String gradeId = "";
                        if (item.equals("小学")) gradeId = "1";
                        else if (item.equals("初中")) gradeId = "2";
                        else if (item.equals("高中")) gradeId = "3";
                        else if (item.equals("大专")) gradeId = "4";
                        else if (item.equals("本科")) gradeId = "5";
                        else if (item.equals("硕士研究生")) gradeId = "6";
                        else if (item.equals("博士")) gradeId = "7";
                        Map<String, String> params = new HashMap();
                        params.put("education_id", gradeId);
                        // On success, Reflash reloads the user and rebuilds the list; on failure
                        // nothing is reloaded and only the failure toast shows.
                        if (GetUrlData2DB.INSTANCE.userschangeInfo(params)) {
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
     * Reached through the handler for message 0; the rebuild reads the user table again, so it
     * shows the data that GetUser stored.
     */
    public void ReflashUI() {
        initGroupListView();
    }

    /**
     * Reads every row of the user table and copies the profile columns into the F fields. It then
     * builds one section of two items: 年级名称 shows the user_name column and 年级序号 shows duty_name.
     * Each pass clears the group list before adding its section, so repeated calls and multiple
     * rows leave a single section built from the last row read.
     */
    private void initGroupListView() {
        DoDataBase excelSQL = DoDataBase.INSTANCE;
        Cursor cursor = excelSQL.excelSQL_select("select * from user ");
        // With an empty user table the loop never runs, and the group list keeps whatever it
        // showed before.
        while (cursor.moveToNext()) {
            String user_name = cursor.getString(cursor.getColumnIndex("user_name"));
            String gender = cursor.getString(cursor.getColumnIndex("gender"));
            String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
            String cell_phone = cursor.getString(cursor.getColumnIndex("cell_phone"));
            String standby_phone = cursor.getString(cursor.getColumnIndex("standby_phone"));
            String workplace = cursor.getString(cursor.getColumnIndex("workplace"));
            String head_img = cursor.getString(cursor.getColumnIndex("head_img"));
            String head_img_cover = cursor.getString(cursor.getColumnIndex("head_img_cover"));
            String duty_name = cursor.getString(cursor.getColumnIndex("duty_name"));
            String sign_content = cursor.getString(cursor.getColumnIndex("sign_content"));
            String college = cursor.getString(cursor.getColumnIndex("college"));
            String brief_introduction = cursor.getString(cursor.getColumnIndex("brief_introduction"));
            String education_id = cursor.getString(cursor.getColumnIndex("education_id"));
            String profession = cursor.getString(cursor.getColumnIndex("profession"));

            Fstandby_phone = standby_phone;
            Fworkplace = workplace;
            Fhead_img_cover = head_img_cover;
            Fhead_img = head_img;
            Fgender = gender;
            Fname = user_name;
            Fbirthday = birthday;

            // begin groupListView
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof QMUICommonListItemView) {
                        final QMUICommonListItemView itemView = (QMUICommonListItemView) v;
                        CharSequence text = itemView.getText();
                        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
                        final String title = itemView.getText().toString();
                        // Only the 学历 title opens the education picker; any other title opens a
                        // text input dialog built from that title.
                        if (title.equals("学历")) {
                            showChooseDialog(list);
                        } else {
                            builder.setTitle("更改" + title)
                                    .setPlaceholder("请输入" + title + "……")
                                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL)
                                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        @RequiresApi(api = Build.VERSION_CODES.O)
                                        public void onClick(QMUIDialog dialog, int index) {
                                            // Blank input keeps the dialog open and shows a prompt
                                            // toast; dismiss below runs only when text was
                                            // entered, whatever the outcome of the update.
                                            CharSequence nickName = builder.getEditText().getText();
                                            if (nickName != null && nickName.length() > 0) {
                                                // Each known title sends a single key (user_name,
                                                // college, profession or skill). Any other title,
                                                // including 年级名称 and 年级序号 built below, ends in the
                                                // toast saying the field cannot be changed in the
                                                // app.
                                                if (title.equals("姓名")) {
                                                    Map<String, String> params = new HashMap();
                                                    params.put("user_name", nickName.toString());
                                                    if (GetUrlData2DB.INSTANCE.userschangeInfo(params)) {
                                                        // Fname is updated locally at once, while the other
                                                        // fields wait for Reflash to reload them.
                                                        Fname = nickName.toString();
                                                        Reflash();
                                                        Toast.makeText(getActivity(), "修改姓名成功: " + nickName, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getActivity(), "修改姓名失败: " + nickName, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else if (title.equals("毕业院校")) {
                                                    Map<String, String> params = new HashMap();
                                                    params.put("college", nickName.toString());
                                                    if (GetUrlData2DB.INSTANCE.userschangeInfo(params)) {
                                                        Reflash();
                                                        Toast.makeText(getActivity(), "修改毕业院校成功: " + nickName, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getActivity(), "修改毕业院校失败: " + nickName, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else if (title.equals("专业")) {
                                                    Map<String, String> params = new HashMap();
                                                    params.put("profession", nickName.toString());
                                                    if (GetUrlData2DB.INSTANCE.userschangeInfo(params)) {
                                                        Reflash();
                                                        Toast.makeText(getActivity(), "修改专业成功: " + nickName, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getActivity(), "修改专业失败: " + nickName, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else if (title.equals("擅长")) {
                                                    Map<String, String> params = new HashMap();
                                                    params.put("skill", nickName.toString());
                                                    if (GetUrlData2DB.INSTANCE.userschangeInfo(params)) {
                                                        Reflash();
                                                        Toast.makeText(getActivity(), "修改擅长成功: " + nickName, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getActivity(), "修改擅长失败: " + nickName, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(getActivity(), "抱歉," + title + "不能在app修改: " + nickName, Toast.LENGTH_SHORT).show();
                                                }
                                                dialog.dismiss();
                                            } else {
                                                Toast.makeText(getActivity(), "请填入" + title, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .create(mCurrentDialogStyle).show();
                        }
                    }
                }
            };

            QMUICommonListItemView itemWithDetail = familydetail_groupListView.createItemView(null, "年级名称", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            itemWithDetail.setDetailText(user_name);
            itemWithDetail.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

            QMUICommonListItemView itemWithTail = familydetail_groupListView.createItemView(null, "年级序号", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            itemWithTail.setDetailText(duty_name);
            itemWithTail.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

            // Clearing after the new items are created and before the section is added leaves
            // exactly one section after each pass.
            familydetail_groupListView.removeAllViews();

            QMUIGroupListView.newSection(getContext()).setTitle("").setDescription("")
                    .addItemView(itemWithDetail, onClickListener)
                    .addItemView(itemWithTail, onClickListener)
                    .addTo(familydetail_groupListView);

            // end groupList
        }
    }

    /**
     * Appends the seven education labels in the order the picker callback turns into ids 1 to 7,
     * then wires the back and save buttons on the top bar.
     */
    private void initTopBar() {
        list.add("小学");
        list.add("初中");
        list.add("高中");
        list.add("大专");
        list.add("本科");
        list.add("硕士研究生");
        list.add("博士");
        mTopBar.addLeftBackImageButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Leaves the screen without sending anything.
                        popBackStack();
                    }
                }
        );
        mTopBar.setTitle("编辑年级信息");
        mTopBar.addRightTextButton("保存", R.mipmap.icon_topbar_about).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    public void onClick(View view) {
                        // The save request carries an empty parameter map, and the screen is
                        // popped after the toast whether the call succeeded or failed.
                        Map<String, String> params = new HashMap();
                        if (GetUrlData2DB.INSTANCE.userschangeInfo(params)) {
                            Toast.makeText(getActivity(), "保存成功: ", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "保存失败: ", Toast.LENGTH_SHORT).show();
                        }
                        popBackStack();
                    }
                }
        );
    }
}
