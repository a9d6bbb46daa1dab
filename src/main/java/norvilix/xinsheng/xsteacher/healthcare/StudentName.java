/*
 * Builds a bottom-anchored dialog that lists the students returned by the selectStudents endpoint
 * and closes when one of them is picked. Builder.create() inflates the layout, starts the http
 * task and registers a broadcast receiver. The task posts the form on a background thread, stores
 * the body in result and messages handler. The handler runs initGroup on the Builder's looper
 * thread, which splits the JSON into rows of three and attaches a StudentNameRecycleView. A pick
 * in that adapter stores the student in MyApplication and broadcasts the studentname action; the
 * receiver then dismisses the dialog and calls onCancel on the listener.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.http.HttpSend;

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

public class StudentName extends Dialog {
    public StudentName(@NonNull Context context, int dialogStyle) {
        super(context, dialogStyle);
    }

    private Params params;

    /**
     * Called only by Builder.create(), so params stays null on a dialog not built by the Builder
     * and setSelection needs a built dialog.
     */
    private void setParams(Params params) {

        this.params = params;
    }
    /**
     * Looks up temper in dataList by equals and, if found, stores its index as initSelection; with
     * data [A, B, C] and temper B it sets 1, while an empty list or a missing value leaves
     * initSelection as it was.
     */
    public void setSelection(String temper) {
        if (params.dataList.size()>0) {
            int index = params.dataList.indexOf(temper);
            if (index >= 0) {
                params.initSelection=index;
            }
        }
    }

    /**
     * Settings gathered by the Builder and handed to the dialog in create(); both hold the same
     * instance, so a change made through either is seen by the other.
     */
    private static final class Params {
        /**
         * shadow picks between the two dialog themes in create(); canCancel drives both
         * setCanceledOnTouchOutside and setCancelable.
         */
        private boolean shadow = true;
        private boolean canCancel = true;
        private final List<String> dataList=new ArrayList<>();
        /**
         * Called without a null check by the cancel button and by the receiver, so a listener must
         * be set before the dialog is shown.
         */
        private OnDataSelectedListener callback;
        /**
         * Index of the preselected item, set by Builder.setSelection or StudentName.setSelection;
         * it is 0 until one of them is called.
         */
        private int initSelection;
        private String title;
        private String unit;
        /**
         * The list view from the inflated layout, copied here in create() so the dialog holds it
         * as well as the Builder.
         */
        private RecyclerView listView1;
    }
    public interface OnDataSelectedListener {
        void onDataSelected(String selection, int pos);
        void onCancel();
    }

    public static class Builder {
        private final StudentName.Params params;
        private final Context context;
        private RecyclerView listView1=null;
        private StudentNameRecycleView Adapter2;
        /**
         * Rows built by initGroup, each with at most three students; cleared at the start of every
         * parse.
         */
        private List<NineGridTestModelhealth> mList3=new ArrayList<>();
        private String TAG="StudentName";
        /**
         * Response body written by the background task and read by handler on the Builder's looper
         * thread; it stays empty until a reply with status 200 arrives.
         */
        private String result="";

        public Builder(Context context) {
            this.context = context;
            this.params = new StudentName.Params();

        }
        /**
         * Replaces dataList with the given items, so adding to or removing from data afterwards
         * does not change the dialog's list.
         */
        public Builder setData(List<String> data) {
            params.dataList.clear();
            params.dataList.addAll(data);
            return this;
        }
        public StudentName.Builder setTitle(String title) {
            params.title = title;
            return this;
        }
        /**
         * 对话框初始化选择项的下标
         *
         * @param selection 下标值
         * @return Builder
         */
        public StudentName.Builder setSelection(int selection) {
            params.initSelection = selection;
            return this;
        }

        public StudentName.Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            params.callback = listener;

            return this;
        }
        /**
         * Each call builds a new dialog and starts a new request; the student list fills in only
         * once the reply is parsed, so the dialog can appear empty at first.
         */
        public StudentName create() {
            dialog = new StudentName(context, params.shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.studyname, null);
            TextView text_cancel = (TextView) layout.findViewById(R.id.text_cancel);
            listView1=(RecyclerView)layout.findViewById(R.id.listView1);
            text_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("点击了取消。。。。");
                    dialog.dismiss();
                    // The dialog is dismissed first; the listener then gets the same onCancel call
                    // the receiver makes after a pick.
                    params.callback.onCancel();
                }
            });
            // Request parameters are read from the MyApplication statics at this moment; the task
            // adds version and version_name to this same map before sending.
            http myTask=new http();
            Map<String, String> map_params = new HashMap<>();
            map_params.put("do_date", MyApplication.studentname_do_date);
            map_params.put("class_id", MyApplication.ClassID);
            map_params.put("cate_id",MyApplication.cate_id);
            myTask.map_params = map_params;
            myTask.url = publicUse.INSTANCE.GetURL()+"/api/v1/health/selectStudents";
            // execute() returns at once, so the window setup below runs before the reply arrives.
            myTask.execute();
            Window window = dialog.getWindow();
            // Removing the decor padding together with the MATCH_PARENT width lets the dialog span
            // the whole screen width, pinned to the bottom by setGravity.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(params.canCancel);
            dialog.setCancelable(params.canCancel);
            params.listView1=listView1;
            // Hands the shared Params to the dialog so its setSelection can reach dataList.
            dialog.setParams(params);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("norvilix.xinsheng.xsteacher.studentname");
            // Registered on every create(). It is unregistered when the pick broadcast arrives
            // or when the dialog is dismissed in any other way.
            context.registerReceiver(receiver, intentFilter);
            receiverRegistered = true;
            // Unregistering a receiver that is no longer registered throws
            // IllegalArgumentException, so the flag lets only the first of this listener and the
            // receiver do it.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (receiverRegistered) {
                        receiverRegistered = false;
                        context.unregisterReceiver(receiver);
                    }
                }
            });
            return dialog;
        }
        /**
         * Built with the no-argument constructor, so it uses the looper of the thread that creates
         * the Builder; creating it on the main thread keeps initGroup's view work there. Only what
         * 1 is handled, and the what 0 sent on a non-200 status leaves the list empty.
         */
        private Handler handler = new Handler() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        initGroup(result);
                        break;
                }
            }
        };
        /**
         * Parses result into mList3 and attaches the adapter only when the data array holds at
         * least one entry.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        private void initGroup(String result) {
            mList3.clear();
            Log.e(TAG, "获取姓名 "+result);
            // If getError returns the marker string compared below, nothing is parsed and no
            // adapter is set.
            result = HttpSend.getError(result);
            if (result.equals("异常")) {
            } else {
                //正常
                JSONArray data;
                boolean have = false;
                try {
                    // Expects a JSON object with a data array; a non-object reply or a missing key
                    // throws JSONException before have is set, so no adapter is attached.
                    data = ((JSONObject) new JSONTokener(result).nextValue()).getJSONArray("data");
                    List<String> urlList = new ArrayList<>();
                    List<String> urlList1 = new ArrayList<>();
                    List<String> urlList2 = new ArrayList<>();
                    List<String> urlList3 = new ArrayList<>();
                    // i1 is one more than the number of students already in the row being filled,
                    // so it reaches 4 right after the third add.
                    int i1=1;
                    if(data.length()>0){
                        have=true;
                    }
                    // students are grouped three per row
                    for (int i2 = 0; i2 < data.length(); i2++) {
                        // Each entry must hold student_name, student_id, tags and id; since all
                        // four lists are filled together, index k in each refers to the same
                        // student.
                        JSONObject c = data.getJSONObject(i2);
                        String mText = c.getString("student_name");
                        String url_id = c.getString("student_id");
                        String tag = c.getString("tags");
                        String id = c.getString("id");
                        if (i1 > 3) {
                        } else {
                            i1 = i1 + 1;
                            urlList.add(mText);
                            urlList1.add(url_id);
                            urlList2.add(tag);
                            urlList3.add(id);
                        }
                        // Trace for seven students: students 1 to 3 close a row at i1 4, students
                        // 4 to 6 close a second, and student 7 leaves i1 at 2 for the tail check,
                        // giving rows of 3, 3 and 1.
                        if (i1 == 4) {
                            NineGridTestModelhealth nineGridTestModel = new NineGridTestModelhealth();
                            nineGridTestModel.urlList = urlList;
                            nineGridTestModel.urlList1 = urlList1;
                            nineGridTestModel.urlList2 = urlList2;
                            nineGridTestModel.urlList3 = urlList3;
                            mList3.add(nineGridTestModel);
                            // New lists are needed because the model just stored keeps the old
                            // ones by reference.
                            urlList=new ArrayList<>();
                            urlList1=new ArrayList<>();
                            urlList2=new ArrayList<>();
                            urlList3=new ArrayList<>();
                            i1 = 1;
                        }
                    }
                    // Emits the last, partly filled row; i1 of 1 means the count was a multiple of
                    // three and no student is left over.
                    if(i1>1){
                        NineGridTestModelhealth nineGridTestModel = new NineGridTestModelhealth();
                        nineGridTestModel.urlList = urlList;
                        nineGridTestModel.urlList1 = urlList1;
                        nineGridTestModel.urlList2 = urlList2;
                        nineGridTestModel.urlList3 = urlList3;
                        mList3.add(nineGridTestModel);
                        urlList=new ArrayList<>();
                        urlList1=new ArrayList<>();
                        urlList2=new ArrayList<>();
                        urlList3=new ArrayList<>();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // have is set as soon as data is non-empty, so rows parsed before a JSONException
                // in a later entry are still shown.
                if (have) {
                    Adapter2 = new StudentNameRecycleView(context, mList3);
                    // The row listener does nothing; picks come from the per-button listeners set
                    // in StudentNameRecycleView.
                    Adapter2.setOnItemClickListener(new StudentNameRecycleView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {
                        }
                    });
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    listView1.setLayoutManager(manager);
                    listView1.setAdapter(Adapter2);
                }
            }
        }


        /**
         * Posts map_params as a form to url on a background thread and reports back only through
         * result and handler; the Integer it returns is always null.
         */
        class http extends AsyncTask<Integer, Integer, Integer> {
            public String url;
            public Map<String, String> map_params;
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            protected Integer doInBackground(Integer... params) {
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                String versionName = MyApplication.info.versionName;
                String version = String.valueOf(MyApplication.info.versionCode);
                // Adds the app version code and name to the map handed in by create(), so they go
                // out with every request.
                map_params.put("version", version);
                map_params.put("version_name", versionName);
                for (Map.Entry<String, String> entry : map_params.entrySet()) {
                    String key = entry.getKey();
                    String val = entry.getValue();
                    pairs.add(new BasicNameValuePair(key, val));
                    System.out.println(key + "---" + val);
                }
                try {
                    String access_token = "";
                    // The token header is sent empty unless GetToken returns a non-empty value, in
                    // which case the stored token system parameter is used.
                    if (!publicUse.INSTANCE.GetToken().equals("")) {
                        access_token = publicUse.INSTANCE.GetSystemParam("token");
                    }
                    // Form fields are encoded as gb2312.
                    httppost.setEntity(new UrlEncodedFormEntity(pairs, "gb2312"));
                    HttpClient client = new DefaultHttpClient();
                    httppost.setHeader("token", access_token);
                    httppost.setHeader("platform", publicUse.INSTANCE.platform);
                    httppost.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());
                    HttpResponse response = client.execute(httppost);
                    // result is written before the message is sent, so handleMessage reads the new
                    // body; network exceptions are only printed and no message is sent.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        result = EntityUtils.toString(response.getEntity());
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }

        /**
         * Fires when StudentNameRecycleView broadcasts a pick, after the chosen student has been
         * stored in MyApplication.
         */
        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("norvilix.xinsheng.xsteacher.studentname")) {
                    dialog.dismiss();
                    params.callback.onCancel();
                    // Whichever of this code and the onDismiss listener runs first clears the flag
                    // and unregisters; the other then sees false and skips the call.
                    if (receiver != null && receiverRegistered) {
                        receiverRegistered = false;
                        context.unregisterReceiver(receiver);
                    }
                }
            }
        };
        /**
         * Set by create(); the cancel button, the receiver and the handler all act on the most
         * recently built dialog.
         */
        StudentName dialog =null;
        private boolean receiverRegistered = false;
    }
}
