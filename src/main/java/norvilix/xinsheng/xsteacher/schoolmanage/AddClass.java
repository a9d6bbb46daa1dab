/*
 * Shows the current user's profile in a form: the avatar in img, two list rows and the intro text
 * in edit_jj, all read from the local "user" table by initGroupListView. Edits are sent through
 * GetUrlData2DB.userschangeInfo. These come from the text dialog on the first row, the education
 * picker in showChooseDialog, or an avatar change that arrives as the MyDetail broadcast. On
 * success each edit path calls Reflash. Reflash posts message 0 to handler, which refetches the
 * user when a token exists and then rebuilds the form from the table. The receiver is registered
 * in onCreateView and must be unregistered in onDestroyView.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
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

public class AddClass extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.familydetail_groupListView)
    QMUIGroupListView familydetail_groupListView;

    @BindView(R.id.img)
    ImageView img;

    @BindView(R.id.edit_jj)
    EditText edit_jj;

    /**
     * Starts empty and is set from the "name" argument. It is then overwritten with user_name by
     * each initGroupListView pass and by a successful name edit.
     */
    private String Fname = "";
    private QDItemDescription mQDItemDescription;

    /**
     * Theme passed to create() for the text-edit dialog built in the first row's click handler.
     */
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    private Dialog chooseDialog;
    /**
     * Education labels added by initTopBar. Their order matters: showChooseDialog maps the label
     * at index i to the code i+1.
     */
    private List<String> list = new ArrayList<String>();

    /**
     * The fields from here to Fhead_img_cover are copied from the last row initGroupListView
     * reads, so they reflect the table as of the latest refresh.
     */
    private String Fhead_img;
    private String Fgender;
    private String Fbirthday;
    private String Fworkplace;
    private String Fstandby_phone;
    private String Fhead_img_cover;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.addclass, null);
        ButterKnife.bind(this, root);

        // Looks up the item description registered for this class in QDDataManager's singleton.
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        // Without arguments Fname stays empty until initGroupListView fills it from the table.
        if (getArguments() != null) {
            Fname = getArguments().getString("name");
            System.out.println("mParam1:" + Fname);
        }

        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stores photo type 2 in the application object, then sends the ChangeHeadImage
                // broadcast. This fragment itself listens only for the MyDetail action.
                MyApplication.setPhotoType(2);
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ChangeHeadImage");
                System.out.println("点击了图像。。。。");
            }
        });
        // initTopBar runs before initGroupListView, so the education list is filled before any row
        // can open the picker.
        initTopBar();
        initGroupListView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norvilix.xinsheng.xsteacher.MyDetail");
        // Must be paired with the unregisterReceiver in onDestroyView. Otherwise the context keeps
        // a receiver whose callbacks touch this fragment's views.
        getContext().registerReceiver(receiver, intentFilter);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from onCreateView. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay one-to-one.
        getContext().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    private void initHeadView(View v) {
        ImageView img = v.findViewById(R.id.img);
        Cursor cursor = DoDataBase.INSTANCE.excelSQL_select("select * from " + "user" + " ");
        while (cursor.moveToNext()) {
            String Fuser_name = cursor.getString(cursor.getColumnIndex("user_name"));
            String Fhead_img = cursor.getString(cursor.getColumnIndex("head_img"));
            String Fkin = cursor.getString(cursor.getColumnIndex("kin"));
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_head_teacher)
                    .transform(new GlideCircleTransform(getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext()).load(Fhead_img).apply(options).into(img);
        }
    }

    /**
     * Handles the MyDetail broadcast by sending the application's two temporary picture values as
     * head_img and head_img_cover.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final Map<String, String> Params = new HashMap<String, String>();
            Params.put("head_img", MyApplication.getTmpPic());
            Params.put("head_img_cover", MyApplication.getTmpPic1());
            // The filter registered in onCreateView holds only this action, so the check passes
            // for every delivered intent.
            if (action.equals("norvilix.xinsheng.xsteacher.MyDetail")) {
                // A true result means the change was accepted; only then is the form reloaded
                // through Reflash.
                if (GetUrlData2DB.INSTANCE.userschangeInfo(Params)) {
                    Reflash();
                    Toast.makeText(getActivity(), "修改头像成功: ", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "修改头像失败: ", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    /**
     * Runs on the thread that created the fragment. Every edit path funnels its refresh through
     * here via Reflash.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only code sent, by Reflash.
            if (msg.what == 0) {
                // Reload the user from the server before redrawing
                if (!publicUse.INSTANCE.GetToken().equals("")) {
                    // The token is checked through GetToken but read again through
                    // GetSystemParam("token") for the fetch.
                    String token = publicUse.INSTANCE.GetSystemParam("token");
                    GetUrlData2DB.INSTANCE.GetUser(token);
                }
                // Runs even without a token, then simply redraws from whatever the local table
                // already holds.
                ReflashUI();
            }
        }
    };


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void Reflash() {
        // Builds a fresh message each call, so several edits in a row queue several refreshes.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * Opens a picker over data, which is expected to be the education list filled in initTopBar.
     * The picker starts at position 1.
     */
    private void showChooseDialog(List<String> data) {
        chooseDialog = new DataPickerDialog.Builder(MyApplication.getActivity())
                .setData(data)
                .setSelection(1)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onDataSelected(String xuexiid, int position) {
                        // A label outside the seven known ones leaves the code empty, and an empty
                        // education_id is still sent. Example: picking the fifth entry of list
                        // sends "5".
                        String data = "";
                        if (xuexiid.equals("小学")) {
                            data = "1";
                        } else if (xuexiid.equals("初中")) {
                            data = "2";
                        } else if (xuexiid.equals("高中")) {
                            data = "3";
                        } else if (xuexiid.equals("大专")) {
                            data = "4";
                        } else if (xuexiid.equals("本科")) {
                            data = "5";
                        } else if (xuexiid.equals("硕士研究生")) {
                            data = "6";
                        } else if (xuexiid.equals("博士")) {
                            data = "7";
                        }
                        final Map<String, String> Params = new HashMap<String, String>();
                        Params.put("education_id", data);

                        if (GetUrlData2DB.INSTANCE.userschangeInfo(Params)) {
                            Reflash();
                            Toast.makeText(getActivity(), "修改学历成功: ", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "修改学历失败: ", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }).create();
        chooseDialog.show();
    }

    /**
     * Public entry point that rebuilds the form from the local table; the handler calls it after
     * the optional refetch.
     */
    public void ReflashUI() {
        initGroupListView();
    }

    /**
     * 初始化 QMUIGroupListView
     */
    private void initGroupListView() {
        // Reads every row of the user table. Each row rebuilds the whole list, so with several
        // rows the last one is what stays on screen.
        Cursor cursor = DoDataBase.INSTANCE.excelSQL_select("select * from " + "user" + " ");
        while (cursor.moveToNext()) {
            String Fuser_name = cursor.getString(cursor.getColumnIndex("user_name"));
            String Fgender = cursor.getString(cursor.getColumnIndex("gender"));
            String Fbirthday = cursor.getString(cursor.getColumnIndex("birthday"));
            String Fcell_phone = cursor.getString(cursor.getColumnIndex("cell_phone"));
            String Fstandby_phone = cursor.getString(cursor.getColumnIndex("standby_phone"));
            String Fworkplace = cursor.getString(cursor.getColumnIndex("workplace"));
            String Fhead_img = cursor.getString(cursor.getColumnIndex("head_img"));
            String Fhead_img_cover = cursor.getString(cursor.getColumnIndex("head_img_cover"));
            String Fduty_name = cursor.getString(cursor.getColumnIndex("duty_name"));
            String Fsign_content = cursor.getString(cursor.getColumnIndex("sign_content"));
            String Fcollege = cursor.getString(cursor.getColumnIndex("college"));
            String Fbrief_introduction = cursor.getString(cursor.getColumnIndex("brief_introduction"));
            String Feducation_id = cursor.getString(cursor.getColumnIndex("education_id"));
            String Fprofession = cursor.getString(cursor.getColumnIndex("profession"));

            // Saves this row's values into the fields so other methods see the latest data.
            this.Fstandby_phone = Fstandby_phone;
            this.Fworkplace = Fworkplace;
            this.Fhead_img_cover = Fhead_img_cover;
            this.Fhead_img = Fhead_img;
            this.Fgender = Fgender;
            this.Fname = Fuser_name;
            this.Fbirthday = Fbirthday;

            // Shows the placeholder while loading and crops the result to a circle.
            // DiskCacheStrategy.ALL caches both the original and the transformed image.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_head_teacher)
                    .transform(new GlideCircleTransform(getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext()).load(Fhead_img).apply(options).into(img);


            // Listener for read-only rows. It only shows a toast naming the row's label.
            OnClickListener unmodifiable = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof QMUICommonListItemView) {
                        QMUICommonListItemView item = (QMUICommonListItemView) v;
                        CharSequence name = item.getText();
                        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
                        String test = item.getText().toString();
                        Toast.makeText(getActivity(), "抱歉," + test + "不能在app修改: " + name, Toast.LENGTH_SHORT).show();
                    }

                }
            };
            OnClickListener finalUnmodifiable1 = unmodifiable;
            // Listener for editable rows; the row's own label decides what happens.
            OnClickListener clicks = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof QMUICommonListItemView) {
                        QMUICommonListItemView item = (QMUICommonListItemView) v;
                        CharSequence name = item.getText();
                        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
                        String test = item.getText().toString();
                        // The education label opens the picker. Every other label opens a
                        // free-text dialog whose confirm action picks the field to update by
                        // comparing the same label.
                        if (test.equals("学历")) {
                            showChooseDialog(list);
                        } else {
                            builder.setTitle("更改" + test)
                                    .setPlaceholder("请输入" + test + "……")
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
                                            // Reads the text only when confirm is pressed, so it
                                            // is whatever is in the box at that moment.
                                            CharSequence text = builder.getEditText().getText();
                                            // Empty input keeps the dialog open and shows a prompt
                                            // toast, so nothing is sent.
                                            if (text != null && text.length() > 0) {
                                                // Only the name branch also updates Fname locally,
                                                // before Reflash reloads it from the table anyway.
                                                if (test.equals("姓名")) {
                                                    final Map<String, String> Params = new HashMap<String, String>();
                                                    Params.put("user_name", text.toString());
                                                    if (GetUrlData2DB.INSTANCE.userschangeInfo(Params)) {
                                                        Fname = text.toString();
                                                        Reflash();
                                                        Toast.makeText(getActivity(), "修改姓名成功: " + text, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getActivity(), "修改姓名失败: " + text, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else if (test.equals("毕业院校")) {
                                                    final Map<String, String> Params = new HashMap<String, String>();
                                                    Params.put("college", text.toString());

                                                    if (GetUrlData2DB.INSTANCE.userschangeInfo(Params)) {
                                                        Reflash();
                                                        Toast.makeText(getActivity(), "修改毕业院校成功: " + text, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getActivity(), "修改毕业院校失败: " + text, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else if (test.equals("专业")) {
                                                    final Map<String, String> Params = new HashMap<String, String>();
                                                    Params.put("profession", text.toString());
                                                    if (GetUrlData2DB.INSTANCE.userschangeInfo(Params)) {
                                                        Reflash();
                                                        Toast.makeText(getActivity(), "修改专业成功: " + text, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getActivity(), "修改专业失败: " + text, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else if (test.equals("擅长")) {
                                                    final Map<String, String> Params = new HashMap<String, String>();
                                                    Params.put("skill", text.toString());
                                                    if (GetUrlData2DB.INSTANCE.userschangeInfo(Params)) {
                                                        Reflash();
                                                        Toast.makeText(getActivity(), "修改擅长成功: " + text, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getActivity(), "修改擅长失败: " + text, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(getActivity(), "抱歉," + test + "不能在app修改: " + text, Toast.LENGTH_SHORT).show();
                                                }
                                                // Reached after any non-empty confirm, whether or
                                                // not the update succeeded.
                                                dialog.dismiss();
                                            } else {
                                                Toast.makeText(getActivity(), "请填入" + test, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .create(mCurrentDialogStyle).show();
                        }
                    }
                }
            };
            OnClickListener finalUnmodifiable2 = clicks;

            // The first row shows user_name and uses the editable listener.
            QMUICommonListItemView itemWithChevron0 = familydetail_groupListView.createItemView(null, "班级名称", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            itemWithChevron0.setDetailText(Fuser_name);
            itemWithChevron0.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

            // The second row shows duty_name and uses the read-only listener.
            QMUICommonListItemView itemWithChevron1 = familydetail_groupListView.createItemView(null, "年级", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            itemWithChevron1.setDetailText(Fduty_name);
            itemWithChevron1.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

            // Clears the previous section before adding the new one, so repeated refreshes do not
            // stack duplicate rows.
            familydetail_groupListView.removeAllViews();
            QMUIGroupListView.newSection(getContext())
                    .setTitle("")
                    .setDescription("")
                    .addItemView(itemWithChevron0, finalUnmodifiable2)
                    .addItemView(itemWithChevron1, finalUnmodifiable1)
                    .addTo(familydetail_groupListView);

            // Fills the intro box from brief_introduction.
            edit_jj.setText(Fbrief_introduction);
        }
        // Closed after the loop, so the cursor is released even when the table has no rows.
        cursor.close();
    }

    /**
     * Fills the education list and sets up the top bar. Because each call appends seven more
     * labels, it is called once from onCreateView.
     */
    private void initTopBar() {
        list.add("小学");
        list.add("初中");
        list.add("高中");
        list.add("大专");
        list.add("本科");
        list.add("硕士研究生");
        list.add("博士");
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("添加班级");

        // The confirm button only pops the back stack like the back button. The intro text in
        // edit_jj is not sent anywhere.
        mTopBar.addRightTextButton("确认", R.mipmap.icon_topbar_about).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
    }
}
