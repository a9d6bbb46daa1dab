/*
 * Collects a leave request through a form and sends it. onCreateView binds the views, fills the
 * applicant header from the local user table, builds three rows whose taps open pickers, and wires
 * the submit button. The pickers write five string fields, each empty until chosen. submit checks
 * them in a fixed order and shows a toast for the first problem, so only a complete form whose end
 * is not before its start reaches GetUrlData2DB.applyForTeacher. On success it broadcasts a reload
 * and pops back; on failure it shows HttpSend's error message and keeps the form.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.Calendar;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;

/**
 * 请假申请：老师本人的请假表单（请假类型、开始/结束时间及上午/下午、请假事由）。
 * Opened by the "请假" button of dutyqjrecord. A filled form goes to
 * GetUrlData2DB.applyForTeacher; after it is accepted the record list is told to reload
 * (ReflashDutyRecord) and this screen closes. The approver / copy-to slots of the layout stay
 * hidden: the request names neither, the server routes it.
 */
public class dutyqingjia extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.yzm_button)
    Button yzm_button;
    @BindView(R.id.edit_qjsy)
    EditText edit_qjsy;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.check_user_img1)
    ImageView check_user_img1;
    @BindView(R.id.check_user_img2)
    ImageView check_user_img2;
    @BindView(R.id.check_user_img3)
    ImageView check_user_img3;
    @BindView(R.id.check_user_img4)
    ImageView check_user_img4;
    @BindView(R.id.check_user_img5)
    ImageView check_user_img5;
    @BindView(R.id.check_user_img6)
    ImageView check_user_img6;
    @BindView(R.id.check_user_tv1)
    TextView check_user_tv1;
    @BindView(R.id.check_user_tv2)
    TextView check_user_tv2;
    @BindView(R.id.check_user_tv3)
    TextView check_user_tv3;
    @BindView(R.id.check_user_tv4)
    TextView check_user_tv4;
    @BindView(R.id.check_user_tv5)
    TextView check_user_tv5;
    @BindView(R.id.check_user_tv6)
    TextView check_user_tv6;
    @BindView(R.id.send_user_img1)
    ImageView send_user_img1;
    @BindView(R.id.send_user_img2)
    ImageView send_user_img2;
    @BindView(R.id.send_user_img3)
    ImageView send_user_img3;
    @BindView(R.id.send_user_img4)
    ImageView send_user_img4;
    @BindView(R.id.send_user_img5)
    ImageView send_user_img5;
    @BindView(R.id.send_user_img6)
    ImageView send_user_img6;
    @BindView(R.id.send_user_tv1)
    TextView send_user_tv1;
    @BindView(R.id.send_user_tv2)
    TextView send_user_tv2;
    @BindView(R.id.send_user_tv3)
    TextView send_user_tv3;
    @BindView(R.id.send_user_tv4)
    TextView send_user_tv4;
    @BindView(R.id.send_user_tv5)
    TextView send_user_tv5;
    @BindView(R.id.send_user_tv6)
    TextView send_user_tv6;
    @BindView(R.id.groupListView)
    QMUIGroupListView mGroupListView;

    /**
     * 请假类型，下标 + 1 即提交的 type
     */
    static final String[] LEAVE_TYPES = {"事假", "病假", "年假", "调休", "婚假", "产假", "丧假"};
    /**
     * 半天：下标 + 1 即提交的 start_am / end_am（1 上午，2 下午）
     */
    static final String[] HALF_DAYS = {"上午", "下午"};

    /**
     * Form state exactly as submitted, where an empty string means not chosen yet, which is what
     * submit tests. mType holds "1" to "7"; mStartAm and mEndAm hold "1" or "2".
     */
    private String mType = "";
    private String mStartDate = "";
    private String mStartAm = "";
    private String mEndDate = "";
    private String mEndAm = "";

    /**
     * Kept as fields so the picker callbacks can replace the grey placeholder with the chosen
     * value.
     */
    private QMUICommonListItemView mTypeItem;
    private QMUICommonListItemView mStartItem;
    private QMUICommonListItemView mEndItem;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dutyqingjia, null);
        // Must run before initTopBar, initMine and initGroupListView, which all use bound views
        // that are null until this call.
        ButterKnife.bind(this, root);
        initTopBar();
        initMine();
        initGroupListView();

        yzm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return root;
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("请假申请");
    }

    /**
     * 申请人：本人头像、姓名和职务（user 表第一行）
     */
    private void initMine() {
        // Only the first row is used; if the table is empty the header keeps the layout's
        // defaults. The cursor is closed in both cases.
        Cursor cursor = DoDataBase.excelSQL_select("select * from user ");
        if (cursor.moveToNext()) {
            String user_name = cursor.getString(cursor.getColumnIndex("user_name"));
            String duty_name = cursor.getString(cursor.getColumnIndex("duty_name"));
            String head_img_cover = cursor.getString(cursor.getColumnIndex("head_img_cover"));
            // Strips quotes and square brackets from the stored value, so text like ["A","B"]
            // becomes A,B. String.valueOf turns a null column into "null", which the next line
            // treats as having no duty.
            duty_name = String.valueOf(duty_name).replaceAll("\"", "").replaceAll("\\[", "").replaceAll("\\]", "");
            // Shows the name alone when there is no duty, otherwise the name, two spaces and the
            // duty.
            title2.setText(duty_name.equals("") || duty_name.equals("null") ? user_name : user_name + "  " + duty_name);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_head_teacher)
                    .transform(new GlideCircleTransform(MyApplication.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(MyApplication.getContext()).load(head_img_cover).apply(options).into(img);
        }
        cursor.close();
    }

    private void initGroupListView() {
        // Every row starts with a grey 请选择 placeholder; the callbacks switch it to the chosen text
        // in #333333.
        mTypeItem = mGroupListView.createItemView(null, "请假类型", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        mTypeItem.setDetailText("请选择", Color.parseColor("#999999"));
        mStartItem = mGroupListView.createItemView(null, "开始时间", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        mStartItem.setDetailText("请选择", Color.parseColor("#999999"));
        mEndItem = mGroupListView.createItemView(null, "结束时间", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        mEndItem.setDetailText("请选择", Color.parseColor("#999999"));

        // Rows appear in the order they are added: type, start, end.
        QMUIGroupListView.newSection(getContext())
                .setTitle("")
                .setDescription("")
                .addItemView(mTypeItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseType();
                    }
                })
                .addItemView(mStartItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseTime(true);
                    }
                })
                .addItemView(mEndItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseTime(false);
                    }
                })
                .addTo(mGroupListView);
    }

    private void chooseType() {
        new AlertDialog.Builder(getActivity())
                .setTitle("请假类型")
                .setItems(LEAVE_TYPES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the 0-based list index, e.g. 病假 at index 1 is submitted as "2".
                        mType = String.valueOf(which + 1);
                        mTypeItem.setDetailText(LEAVE_TYPES[which], Color.parseColor("#333333"));
                    }
                })
                .show();
    }

    /**
     * A date, then 上午/下午 for it.
     */
    private void chooseTime(final boolean start) {
        // The date picker opens on today's date.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are 0-based, so 1 is added, e.g. index 0 gives "01". Zero
                // padding keeps the text comparison in submit in date order.
                final String date = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                // The half-day dialog only opens after a date is set. Dismissing it leaves both
                // fields unchanged, so a date is never stored without its half-day.
                new AlertDialog.Builder(getActivity())
                        .setTitle(date)
                        .setItems(HALF_DAYS, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // "1" for 上午 and "2" for 下午, matching the HALF_DAYS order.
                                String am = String.valueOf(which + 1);
                                String text = date + " " + HALF_DAYS[which];
                                // The flag passed from the clicked row decides which pair of
                                // fields and which row is updated.
                                if (start) {
                                    mStartDate = date;
                                    mStartAm = am;
                                    mStartItem.setDetailText(text, Color.parseColor("#333333"));
                                } else {
                                    mEndDate = date;
                                    mEndAm = am;
                                    mEndItem.setDetailText(text, Color.parseColor("#333333"));
                                }
                            }
                        })
                        .show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void submit() {
        // Trimmed, so a reason made only of spaces counts as empty.
        String description = edit_qjsy.getText().toString().trim();
        // The checks run in a fixed order and return at the first failure, so only one toast shows
        // per tap.
        if (mType.equals("")) {
            Toast.makeText(getContext(), "请先选择请假类型", Toast.LENGTH_SHORT).show();
            return;
        }
        // The date and its half-day are always set together, so checking the date also covers
        // mStartAm, and likewise for the end.
        if (mStartDate.equals("")) {
            Toast.makeText(getContext(), "请先选择开始时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEndDate.equals("")) {
            Toast.makeText(getContext(), "请先选择结束时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // yyyy-MM-dd compares as text; on the same day 上午(1) comes before 下午(2).
        if ((mEndDate + mEndAm).compareTo(mStartDate + mStartAm) < 0) {
            Toast.makeText(getContext(), "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (description.equals("")) {
            Toast.makeText(getContext(), "请先填写请假事由", Toast.LENGTH_SHORT).show();
            return;
        }
        // The current user's id comes from the stored system parameters, not from the user table
        // read in initMine.
        String user_id = publicUse.GetSystemParam("user_id");
        // Only the boolean result decides the outcome; the failure branch takes its message from
        // HttpSend.
        if (GetUrlData2DB.applyForTeacher(user_id, mType, mStartDate, mStartAm, mEndDate, mEndAm, description)) {
            Toast.makeText(getContext(), "申请成功", Toast.LENGTH_SHORT).show();
            // Sent before leaving, so the record list that listens for this action reloads and
            // shows the new request.
            publicUse.SendBrocast("norvilix.xinsheng.xsteacher.ReflashDutyRecord");
            popBackStack();
        } else {
            // The form keeps all its values, so the user can tap submit again without re-entering
            // them.
            Toast.makeText(getContext(), HttpSend.GetErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
