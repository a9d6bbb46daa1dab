/*
 * Checks a family member's name, phone number and chosen relation, and after a confirming dialog
 * sends the invitation. The relation picker draws on two fields that readRelationship fills
 * together from the local relationship table: list holds the names in cursor order, and
 * mMap_relationship maps each name to its id. When the table is empty, Getrelationship fetches it
 * on a worker thread and rereads it on the main thread through handler. Picking a relation stores
 * its id in Fkin_id, and send will not open the confirmation until that id is set.
 */
package norvilix.xinsheng.xsteacher.family;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.liangmutian.mypicker.DataPickerDialog;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;

/**
 * 邀请家属: the family member's name, phone and relation (picked from the relationship table, which is
 * fetched first when empty, as AddJiaZhang does), sent to /api/v1/user/invitation after the teacher
 * confirms; on success the family list (myFamily table) is fetched again, Myfamily is told to show
 * it (broadcast Myfamily) and the screen closes.
 * Opened from Myfamily and dutypage1.
 */
public class Invitation extends BaseFragment {
    private QMUITopBar mTopBar;
    private EditText edit_name;
    private EditText edit_phone;
    private TextView text_kin;
    private Dialog chooseDialog;

    /**
     * Relation names in the order the cursor returned them; the picker shows this list, so its
     * first entry is the first row read from the table.
     */
    private final List<String> list = new ArrayList<>();
    /**
     * Maps a relation name back to its rel_id; if two rows share a name, the later row's id wins,
     * while list keeps both entries.
     */
    private final Map<String, String> mMap_relationship = new HashMap<>();
    /**
     * Id of the chosen relation, empty until a pick is made; send stops with a message while it is
     * empty or null.
     */
    private String Fkin_id = "";
    /**
     * Main-thread handler: the fetch thread posts here so that list and map are refilled on the UI
     * thread, the same thread the picker reads them on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.invitation, null);
        mTopBar = root.findViewById(R.id.topbar);
        edit_name = root.findViewById(R.id.invitation_name);
        edit_phone = root.findViewById(R.id.invitation_phone);
        text_kin = root.findViewById(R.id.invitation_kin);
        Button send = root.findViewById(R.id.invitation_send);
        initTopBar();
        // Started as soon as the view is built, so the picker usually has data by the first tap.
        Getrelationship();

        text_kin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means the first fetch has not finished or brought nothing; the tap
                // starts another fetch instead of opening an empty picker, and the teacher taps
                // again once rows are in.
                if (list.isEmpty()) {
                    Toast.makeText(getActivity(), "正在获取亲属关系，请稍候", Toast.LENGTH_SHORT).show();
                    Getrelationship();
                } else {
                    showChooseDialog();
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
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
        mTopBar.setTitle("邀请家属");
    }

    /** Fills the picker from the relationship table; an empty table is fetched in the background first. */
    private void Getrelationship() {
        // Rows already in the local table are enough: no network call is made once it has data.
        if (readRelationship()) {
            return;
        }
        // The token is read on the calling thread and handed to the worker as a final local.
        final String token = publicUse.GetSystemParam("token");
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void run() {
                GetUrlData2DB.GetRelationship(token);
                // The worker only writes the table; reading it back into list and map is posted to
                // the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        readRelationship();
                    }
                });
            }
        }).start();
    }

    /**
     * Clears and refills list and map from the table, then returns true if at least one row was
     * read; false tells Getrelationship that a fetch is needed.
     */
    private boolean readRelationship() {
        list.clear();
        mMap_relationship.clear();
        Cursor cursor = DoDataBase.excelSQL_select("select * from relationship");
        while (cursor.moveToNext()) {
            String rel_id = cursor.getString(cursor.getColumnIndex("rel_id"));
            String kin = cursor.getString(cursor.getColumnIndex("kin"));
            mMap_relationship.put(kin, rel_id);
            list.add(kin);
        }
        cursor.close();
        return !list.isEmpty();
    }

    private void showChooseDialog() {
        // A new picker is built on each tap from the current list, starting at the first entry;
        // choosing a row writes its name to text_kin and looks its id up in the map, while cancel
        // leaves any earlier choice in place.
        chooseDialog = new DataPickerDialog.Builder(getActivity())
                .setData(list)
                .setSelection(0)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String data, int position) {
                        text_kin.setText(data);
                        Fkin_id = mMap_relationship.get(data);
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .create();
        chooseDialog.show();
    }

    /**
     * Checks run in order and only the first failure shows a message: a non-empty name, then the
     * phone, then a chosen relation.
     */
    private void send() {
        final String name = edit_name.getText().toString().trim();
        final String phone = edit_phone.getText().toString().trim();
        if (name.equals("")) {
            Toast.makeText(getActivity(), "请输入家属姓名", Toast.LENGTH_SHORT).show();
        } else if (!phone.matches("1\\d{10}")) {
            Toast.makeText(getActivity(), "请输入11位电话号码", Toast.LENGTH_SHORT).show();
        } else if (Fkin_id == null || Fkin_id.equals("")) {
            Toast.makeText(getActivity(), "请选择与家属的关系", Toast.LENGTH_SHORT).show();
        } else {
            new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setTitle("邀请家属")
                    .setMessage("邀请" + text_kin.getText() + " " + name + "（" + phone + "）成为您的家人？")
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
                            dialog.dismiss();
                            // confirm=1: the teacher has confirmed the invitation in this dialog.
                            if (GetUrlData2DB.Invitation(Fkin_id, phone, name, "1")) {
                                GetUrlData2DB.GetMyFamily(publicUse.GetSystemParam("token"));
                                publicUse.SendBrocast("norvilix.xinsheng.xsteacher.Myfamily");
                                Toast.makeText(getActivity(), "邀请成功", Toast.LENGTH_SHORT).show();
                                popBackStack();
                            }
                        }
                    })
                    .create(R.style.QMUI_Dialog)
                    .show();
        }
    }
}
