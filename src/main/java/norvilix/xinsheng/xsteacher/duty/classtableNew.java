/*
 * Shows a weekly class timetable. A background task posts the chosen date and an optional class id
 * to the lesson endpoint. A main-thread handler passes the response to fillData, which rewrites
 * the local classtable and department tables and a stored work-arrangement string, then rebuilds
 * the class list, the day list and the top bar from those tables. Picking a day fills a shared row
 * list behind the right-hand recycler. Picking a class, pressing a week button or receiving the
 * close broadcast starts a new request, and the selected day, week date and class id are kept in
 * fields between these steps.
 */
package norvilix.xinsheng.xsteacher.duty;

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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIDirection;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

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
import norvilix.xinsheng.xsteacher.duty.model.MySubject;
import norvilix.xinsheng.xsteacher.fragment.components.QDTabSegmentFixModeFragment;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import com.example.liangmutian.mypicker.NineGridTestModel;
import norvilix.xinsheng.xsteacher.view.adapter.DefaultSingleAdapter;
import norvilix.xinsheng.xsteacher.view.adapter.DefaultSingleAdapterClasstable;
import norvilix.xinsheng.xsteacher.view.adapter.DefaultSingleAdapterClasstableNew;
import norvilix.xinsheng.xsteacher.view.adapter.SettingSingleSelectAdapter;
import norvilix.xinsheng.xsteacher.view.adapter.SettingSingleSelectAdapterClasstable;
import norvilix.xinsheng.xsteacher.view.adapter.SettingSingleSelectAdapterClasstableNew;
import norvilix.xinsheng.xsteacher.view.classtablePicAdd;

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

public class classtableNew extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    private QDItemDescription mQDItemDescription;
    @BindView(R.id.recycler_view2)
    RecyclerView mRecyclerView2;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycler_view3)
    RecyclerView mRecyclerView3;
    @BindView(R.id.recycler_view4)
    RecyclerView mRecyclerView4;

    /**
     * LinearLayout1 slides in when the title is tapped and slides out once a class is picked,
     * while LinearLayout2 is hidden and shown in step with it; fillData also toggles LinearLayout2
     * against the empty-state image and text.
     */
    @BindView(R.id.classtable_LinearLayout2)
    LinearLayout classtable_LinearLayout2;
    @BindView(R.id.classtable_LinearLayout1)
    LinearLayout classtable_LinearLayout1;

    @BindView(R.id.img_null)
    ImageView img_null;
    @BindView(R.id.text_null)
    TextView text_null;
    @BindView(R.id.title_thisweek)
    TextView title_thisweek;
    @BindView(R.id.title_nextweek)
    TextView title_nextweek;
    @BindView(R.id.title_prweek)
    TextView title_prweek;

    List<MySubject> mySubjects;

    private Map<QDTabSegmentFixModeFragment.ContentPage, View> mPageMap = new HashMap();
    private QDTabSegmentFixModeFragment.ContentPage mDestPage = QDTabSegmentFixModeFragment.ContentPage.Item1;
    public List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();//所需数据组
    private String result = "";

    private List<NineGridTestModel> mList2 = new ArrayList<NineGridTestModel>();
    /**
     * Lesson name to its raw "data" JSON, filled by initGroupListView and read by SelectDay; it is
     * never cleared, so names from an earlier load stay and a reused name is overwritten.
     */
    public Map<String,String> mMap=new HashMap<>();
    /**
     * Lesson name to the "date name" label that SelectDay shows as the date row, keyed the same
     * way as mMap.
     */
    public Map<String,String> mMap2=new HashMap<>();

    /**
     * Wraps mList2 itself, so SelectDay changes the rows by mutating that list and then calling
     * notifyDataSetChanged rather than building a new adapter.
     */
    private ClassTableRecycleAdapter Adapter = null;
    /**
     * Date of the week being viewed; empty until a week button is pressed or the close broadcast
     * arrives, and callers then fall back to the current date.
     */
    private  String thisWeek="";
    /**
     * Id of the class picked in the class list; empty means iniData sends no class_id.
     */
    private  String Class_id="";
    private String TAG="classtableNew";

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * builds the fragment; the background task only stores result and posts a code, and all view
     * work happens here.
     */
    private Handler handler = new Handler() {

        //在handler中获取消息，
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            // Code 0 is sent both for a non-200 status and for a request exception, so result
            // holds the failure text shown in the toast.
            if (msg.what == 0) {
                Toast.makeText(MyApplication.getActivity(), result, Toast.LENGTH_SHORT).show();
                publicUse.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
            }
            if (msg.what == 1) {
                fillData(result);
            }
        }

    };

    /**
     * Guards initTopBar so the back button is added only on the first fillData, even though every
     * reload calls initTopBar again.
     */
    private Boolean isFirst=true;
    /**
     * 100 is a marker for no day picked yet; initGroupListView then falls back to
     * publicUse.WeekDayIndex(), otherwise it reuses the last tapped position.
     */
    private int thisDay=100;

    /**
     * Stores one response in the local tables, then rebuilds the screen from those tables rather
     * than from the JSON, so the screen shows whatever the tables hold after this call.
     */
    private void fillData(String result1) {
        String result = result1;
        System.out.println("课程表:" + result);
        JSONObject jsonObject;
        // A body equal to the failure text skips parsing, and the views are rebuilt from whatever
        // rows the tables already hold.
        if(!result.equals("异常")) {
            try {

                JSONTokener x = new JSONTokener(result);

                JSONObject jsonObject1 = (JSONObject) x.nextValue();
                jsonObject = jsonObject1.getJSONObject("data");

                img_null.setVisibility(View.GONE);
                text_null.setVisibility(View.GONE);
                classtable_LinearLayout2.setVisibility(View.VISIBLE);
                // The classtable rows are deleted before class_list and lesson are read, so a
                // response missing either array leaves the table empty when the catch returns.
                String sSQL = "delete from  classtable ";

                DoDataBase.excelSQL_insert("", sSQL, "", "");

                JSONArray jsonArray = jsonObject.getJSONArray("class_list");
                // The works value is saved as raw text and later spliced into JSON by SelectDay,
                // so it only yields header rows if it is a JSON array.
                String workString = publicUse.isnull(jsonObject, "works");

                JSONArray jsonArrayC = jsonObject.getJSONArray("lesson");


                publicUse.SetSystemParam("classtableworks",workString,"课程表工作安排");
                for (int i = 0; i < jsonArrayC.length(); i++) {
                    JSONObject jsonData = jsonArrayC.getJSONObject(i);
                    // Each value has its single quotes doubled so it fits inside the quoted SQL
                    // literal; for example, a name of O'Neil is stored as O''Neil in the statement
                    // text.
                    String name = String.valueOf(publicUse.isnull(jsonData, "name")).replace("'", "''");
                    String date = String.valueOf(publicUse.isnull(jsonData, "date")).replace("'", "''");
                    String active = String.valueOf(publicUse.isnull(jsonData, "active")).replace("'", "''");
                    String data = String.valueOf(publicUse.isnull(jsonData, "data")).replace("'", "''");
                    String sql = "insert into classtable(" +
                            "name,date,active,data" +
                            ")values('" + name + "','" + date + "','" + active + "','" + data + "')";
                    DoDataBase.excelSQL_insert("", sql, "", "");
                    System.out.println("classtable:" + sql);
                }
                // An empty class_list keeps the previously stored departments, so the class list
                // and title still show the last known classes.
                if(jsonArray.length()>0){
                    String sSQL3 = "delete from  department ";

                    DoDataBase.excelSQL_insert("", sSQL3, "", "");
                }


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonData = jsonArray.getJSONObject(i);
                    // class_id and class_name use getString, so a class entry without them throws,
                    // and the catch switches to the empty-state view after earlier rows have
                    // already been written.
                    String department_id = jsonData.getString("class_id").replace("'", "''");
                    String name = jsonData.getString("class_name").replace("'", "''");
                    // The class's "active" value goes into the pid column, which initTopBar
                    // compares with "1" to choose the title class.
                    String pid = String.valueOf(publicUse.isnull(jsonData,"active")).replace("'", "''");
                    String sql = "insert into department(" +
                            "department_id,name,pid" +
                            ")values('" + department_id + "','" + name + "','" + pid + "')";
                    DoDataBase.excelSQL_insert("", sql, "", "");
                    System.out.println("department:" + sql);
                }


            } catch (JSONException e) {
                img_null.setVisibility(View.VISIBLE);
                text_null.setVisibility(View.VISIBLE);
                classtable_LinearLayout2.setVisibility(View.GONE);
                Log.e("aaa", "data；getMessage" + e.getMessage() + "");
                e.printStackTrace();
                publicUse.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
                return;
            }
        }

        // Reached on success and when the failure text skipped parsing; the class list is rebuilt
        // first and the day list only when works were stored.
        publicUse.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
        initGridView();
        // An empty stored works string counts as no timetable, and the day list and right-hand
        // rows are not rebuilt.
        if(publicUse.GetSystemParam("classtableworks").equals("")){
            img_null.setVisibility(View.VISIBLE);
            text_null.setVisibility(View.VISIBLE);
            classtable_LinearLayout2.setVisibility(View.GONE);
        }else{
            initGroupListView();
        }

        initTopBar();

    }

    /**
     * Builds the day list from every classtable row, fills mMap and mMap2 for SelectDay, then
     * selects a day and fills the right-hand list; the callback keeps thisDay in step with later
     * taps.
     */
    private void initGroupListView() {
        //左侧列表
        mRecyclerView3.setLayoutManager(new LinearLayoutManager(getContext()));
        final DefaultSingleAdapterClasstableNew adapter = new DefaultSingleAdapterClasstableNew(getContext());
        ArrayList<String> items = new ArrayList<>();
        Cursor cursor3 = null;
        // Rows come back in the table's own order, so a day's position in the list is its row
        // position, which is what thisDay and WeekDayIndex are matched against.
        cursor3 = DoDataBase.excelSQL_select("select *  from classtable ");
        while (cursor3.moveToNext()) {
            String name = cursor3.getString(cursor3.getColumnIndex("name"));
            String date = cursor3.getString(cursor3.getColumnIndex("date"));
            String data = cursor3.getString(cursor3.getColumnIndex("data"));
            String name2=date+" "+name;
            mMap.put(name,data);

            mMap2.put(name,name2);
            items.add(name);
        }


        adapter.addItems(items);
        mRecyclerView3.setAdapter(adapter);
        mRecyclerView3.setItemAnimator(new DefaultItemAnimator());
        // On a fresh screen thisDay is 100, so the weekday index is selected; after a tap on
        // position 2, a later week reload selects position 2 again.
        if(thisDay==100){
            adapter.setCurrentSelect(publicUse.WeekDayIndex());
        }else{
            adapter.setCurrentSelect(thisDay);
        }

        //右侧Recycle列表
        Adapter = new ClassTableRecycleAdapter(MyApplication.getContext(), mList2);
        LinearLayoutManager managerR = new LinearLayoutManager(MyApplication.getContext());
        mRecyclerView4.setLayoutManager(managerR);
        mRecyclerView4.setAdapter(Adapter);

        if(thisDay==100){
            SelectDay(publicUse.WeekDayIndex(),adapter);
        }else{
            SelectDay(thisDay,adapter);
        }

        // Only checks are handled: SelectDay runs first, then the position is stored so reloads
        // for another week or class keep this day.
        adapter.setOnActionModeCallBack(new SettingSingleSelectAdapterClasstableNew.OnActionModeCallBack() {
            @Override
            public void showActionMode(int position, boolean isCheck) {
                if (isCheck) {
                    SelectDay(position,adapter);
                    thisDay=position;
                    Log.e(TAG,"thisDay:"+thisDay);
                }
            }
        });

    }



    /**
     * Rebuilds mList2 for one day: a row for each stored work item, then the date row, then for
     * each node a node row followed by one row per entry with its content, last image cover and
     * id.
     */
    private void SelectDay(int index, DefaultSingleAdapterClasstableNew adapter){
        mList2.clear();
        // An index outside the loaded days gives no title, so neither the date row nor any lesson
        // rows are added; for example, index 6 with five rows loaded leaves just the work rows.
        String dayTitle = index >= 0 && index < adapter.getItemCount() ? adapter.getItemTitle(index) : null;

        // The stored text is wrapped as the value of a key so one parse returns it as an array;
        // text that is not an array throws here, and no work or date rows are added.
        String JSONS = "{\"classtableworks\":" + publicUse.GetSystemParam("classtableworks") + "}";
        System.out.println("课程表s:" + JSONS);
        NineGridTestModel mode = new NineGridTestModel();
        mode.type = 9;
        JSONTokener x = new JSONTokener(JSONS);
        try {
            JSONObject jsonObject1 = (JSONObject) x.nextValue();
            JSONArray jsonArraya = jsonObject1.getJSONArray("classtableworks");

            for (int i = 0; i < jsonArraya.length(); i++) {
                JSONObject jsonData = jsonArraya.getJSONObject(i);

                String title = jsonData.getString("title");
                // One header row per work item (a single shared model showed the first item n times).
                mode = new NineGridTestModel();
                mode.type = 9;
                mode.urlList.add(title);
                String content = jsonData.getString("content");
                mode.urlList.add(content);
                mList2.add(mode);
            }

            // The date row is added after all work rows, so it always sits between them and the
            // day's lessons.
            NineGridTestModel mode5 = new NineGridTestModel();
            mode5.type = 8;
            // A weekday index beyond the loaded lessons, or a title missing from mMap2, skips
            // the date row.
            if (dayTitle != null && mMap2.get(dayTitle) != null) {
                mode5.urlList.add(mMap2.get(dayTitle));
                mList2.add(mode5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // mMap is keyed by lesson name, so two lessons with the same name keep only the last row's
        // data; if the selected day has no entry, the right-hand list keeps only the works header.
        String dayData = dayTitle == null ? null : mMap.get(dayTitle);
        if (dayData == null) {
            Adapter.notifyDataSetChanged();
            return;
        }
        // Wrapped like the works text so the stored day data parses as an array; a parse failure
        // part way keeps the rows already added, and the list is still refreshed below.
        String J = "{\"class_list\":" + dayData + "}";
        System.out.println("课程表str:" + J);

        x = new JSONTokener(J);
        try {
            JSONObject jsonObject1 = (JSONObject) x.nextValue();
            JSONArray jsonArraya = jsonObject1.getJSONArray("class_list");

            for (int i = 0; i < jsonArraya.length(); i++) {
                JSONObject jsonData = jsonArraya.getJSONObject(i);

                // Each node yields one header row before its entries; for example, two nodes with
                // three and one entries add six rows after the date row.
                String node = jsonData.getString("node");
                NineGridTestModel mode2 = new NineGridTestModel();
                mode2.type = 98;
                mode2.urlList.add(node);
                mList2.add(mode2);
                JSONArray jsonArray4 = jsonData.getJSONArray("list");


                for (int j = 0; j < jsonArray4.length(); j++) {
                    JSONObject jsonData4 = jsonArray4.getJSONObject(j);
                    String content = jsonData4.getString("content");
                    String id = jsonData4.getString("id");
                    // These application-wide values are overwritten for every entry, so afterwards
                    // they hold the last entry of the last node.
                    MyApplication.do_date=jsonData4.getString("do_date");
                    MyApplication.plan_id=jsonData4.getString("plan_id");

                    System.out.println("课程表content:" + content + "id:" + id);

                    JSONArray jsonArray5 = jsonData4.getJSONArray("images");

                    // 只保留最后一张图片的封面
                    String img_cover = "";
                    for (int k = 0; k < jsonArray5.length(); k++) {
                        JSONObject jsonData5 = jsonArray5.getJSONObject(k);

                        img_cover = jsonData5.getString("img_cover");


                    }
                    // The row holds content, then cover, then id in that order, and the cover is
                    // an empty string when the entry has no images.
                    NineGridTestModel mode3 = new NineGridTestModel();
                    mode3.urlList.add(content);
                    mode3.urlList.add(img_cover);
                    mode3.urlList.add(id);
                    mList2.add(mode3);

                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }





        Adapter.notifyDataSetChanged();

    }

    /**
     * Each new view starts with no day picked and loads the current date with no class, then wires
     * the week buttons and registers for the photo and picture broadcasts.
     */
    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.classtablenew, null);
        ButterKnife.bind(this, root);
        thisDay=100;
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());


        iniData(publicUse.GetCurDate(),"");
        title_thisweek.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                thisWeek=publicUse.GetCurDate();
                // iniData already leaves out an empty class id, so both branches send only do_date
                // until a class has been picked.
                if(Class_id.equals("")){
                    iniData(publicUse.GetCurDate(),"");
                }else{
                    iniData(publicUse.GetCurDate(),Class_id);
                }

            }
        });

        title_nextweek.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                    // Stores the date first so a later class pick or close broadcast reloads this
                    // same week.
                    thisWeek=publicUse.getNextMonday();
                    if(Class_id.equals("")){
                        iniData(thisWeek,"");
                    }else{
                        iniData(thisWeek,Class_id);
                    }

            }
        });

        title_prweek.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                    thisWeek=publicUse.getPreviousMonday();
                    if(Class_id.equals("")){
                        iniData(thisWeek,"");
                    }else{
                        iniData(thisWeek,Class_id);
                    }

            }
        });


        // Registered on the application context and removed in onDestroy, so the receiver lives as
        // long as the fragment rather than just its view.
        IntentFilter filter = new IntentFilter();
        filter.addAction("norvilix.xinsheng.xsteacher.openclasstalbephoto");
        filter.addAction("norvilix.xinsheng.xsteacher.classtablePicAdd");
        filter.addAction("norvilix.xinsheng.xsteacher.classtablePicAdd.close");
        MyApplication.getContext().registerReceiver(receiver9, filter);

        return root;
    }



    /**
     * Reacts to three actions: opening the picture-add screen, pushing the photo fragment, and
     * reloading the timetable when the picture screen closes.
     */
    private final BroadcastReceiver receiver9 = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String broadcastType = intent.getAction();
            if (broadcastType.equals("norvilix.xinsheng.xsteacher.classtablePicAdd")) {
                System.out.println("收到广播。。。。");
                // The new-task flag is set on this intent before it is started from the receiver
                // callback.
                Intent intent3 = new Intent(getContext(), classtablePicAdd.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent3);
            }
            if (broadcastType.equals("norvilix.xinsheng.xsteacher.openclasstalbephoto")) {
                System.out.println("收到广播。。。。");

                classtablePhoto info = new classtablePhoto();
                startFragment(info);
            }

            if (broadcastType.equals("norvilix.xinsheng.xsteacher.classtablePicAdd.close")) {
                System.out.println("收到广播。。。。Class_id:" + Class_id+"---"+thisWeek);
                // With no week chosen yet, the reload uses the current date; otherwise it repeats
                // the viewed week and class so the screen reflects added pictures.
                if(thisWeek.equals("")){
                    thisWeek=publicUse.GetCurDate();
                }
                if(Class_id.equals("")){
                    iniData(thisWeek,"");
                }else{
                    iniData(thisWeek,Class_id);
                }


            }
        }
    };

    /**
     * Unregisters from the same application context used in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver9 != null) {
            MyApplication.getContext().unregisterReceiver(receiver9);
        }
    }


    /**
     * Shows the loader and starts a request; the result arrives later through the handler, which
     * hides the loader on both success and failure.
     */
    private void iniData(String date,String CLassID) {
        publicUse.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
        Map<String, String> map_params2 = new HashMap<String, String>();
        Log.e("qqq", "date:" + date);

        // Empty values are left out of the form rather than sent blank, so a call with no date and
        // no class posts only the version fields.
        if(!date.equals("")) {
            map_params2.put("do_date",date);
        }
        if(!CLassID.equals("")) {
            map_params2.put("class_id",CLassID);
        }


        http ht2 = new http();
        ht2.map_params = map_params2;
        ht2.url = publicUse.GetURL() + "/api/v1/lesson/obtain";
        ht2.execute();
    }




    /**
     * Posts a form to url on a background thread and reports back only through the shared result
     * field and a handler message: 1 for a 200 body, 0 for anything else.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
        public Map<String, String> map_params;
        public String url;

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... arg0) {
            HttpPost request = new HttpPost(url);

            List<NameValuePair> params3 = new ArrayList<NameValuePair>();


            // The version fields are added into the caller's map, so the map passed in also ends
            // up holding them.
            String version_name = MyApplication.info.versionName;
            String version2 = MyApplication.info.versionCode + "";
            map_params.put("version", version2);
            map_params.put("version_name", version_name);
            for (Map.Entry<String, String> entry : map_params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                params3.add(new BasicNameValuePair(key, value));
                System.out.println(key + "---" + value);
            }
            try {

                // The token header is always set; it is empty unless publicUse.GetToken() returns
                // non-empty text, and the value then comes from the "token" system parameter.
                String token = "";
                if (!publicUse.GetToken().equals("")) {
                    token = publicUse.GetSystemParam("token");
                }

                // The form is encoded as gb2312, so parameter values outside that charset cannot
                // be sent as typed.
                request.setEntity(new UrlEncodedFormEntity(params3, "gb2312"));


                final HttpClient client = new DefaultHttpClient();
                request.setHeader("token", token);
                request.setHeader("platform", publicUse.platform);
                request.setHeader("user-agent", publicUse.GetUserAgent());
                HttpResponse httpResponse = client.execute(request);

                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    // result is a field shared with the handler; it is written here before the
                    // message is posted so that fillData reads this response. On a non-200 status
                    // or a request failure, result is set to the failure text and shown as the
                    // toast.
                    result = EntityUtils.toString(httpResponse.getEntity());
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    result = "异常";
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                postFailure();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                postFailure();
            } catch (IOException e) {
                e.printStackTrace();
                postFailure();
            }
            return null;
        }

        /**
         * Reports a failure the same way as a non-200 status, so the handler shows one toast text
         * for both.
         */
        private void postFailure() {
            result = "异常";
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Adds the back button once, then sets the title from the stored classes and makes it open the
     * class panel when tapped.
     */
    private void initTopBar() {
        if(isFirst) {
            mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popBackStack();
                }
            });
        }
        isFirst=false;
        // Every row with pid "1" sets the title and the application class id, so with several such
        // rows the last one read wins.
        Cursor cursor = DoDataBase.excelSQL_select("select * from department ");
        TextView mTitleTextView = null;
        while (cursor.moveToNext()) {
            String department_id = cursor.getString(cursor.getColumnIndex("department_id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String pid = cursor.getString(cursor.getColumnIndex("pid"));
            if (pid.equals("1")) {
                mTitleTextView = mTopBar.setTitle(name + " \ufe40");
                MyApplication.setClassid(department_id);
            }
        }

        // With no pid "1" class stored, no click listener is attached in this call, so the title
        // does not open the panel.
        if (mTitleTextView != null) {
            mTitleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开动画
                    QMUIViewHelper.slideIn(classtable_LinearLayout1, 500, null, true, QMUIDirection.TOP_TO_BOTTOM);
                    classtable_LinearLayout2.setVisibility(View.GONE);
                    System.out.println("点击了图像。。。。");

                }
            });
        }


    }

    /**
     * Shows a single fixed entry on the left; checking it lists the classes, unchecking clears and
     * hides that list.
     */
    private void initGridView() {
        Log.e(TAG,"initGridView");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final DefaultSingleAdapter mDefaultMultipleAdapter = new DefaultSingleAdapter(getContext());

        ArrayList<String> items = new ArrayList<>();


        items.add("全部");


        mDefaultMultipleAdapter.addItems(items);
        mRecyclerView.setAdapter(mDefaultMultipleAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        mDefaultMultipleAdapter.setOnActionModeCallBack(new SettingSingleSelectAdapter.OnActionModeCallBack() {
            @Override
            public void showActionMode(int position, boolean isCheck) {
                if (isCheck) {
                    TopBarChoose();

                } else {

                    mRecyclerView2.removeAllViews();
                    mRecyclerView2.setVisibility(View.GONE);

                }
            }
        });


        // Called once here so the class list is visible without a tap on the fixed entry.
        TopBarChoose();

    }

    /**
     * Rebuilds the class list from the department table; checking a class sets the title, closes
     * the panel and reloads the timetable for that class.
     */
    private void TopBarChoose() {
        Log.e(TAG,"TopBarChoose");
        // Old views are cleared and the list is shown before the new adapter is set, so repeated
        // calls do not stack rows.
        mRecyclerView2.removeAllViews();
        mRecyclerView2.setVisibility(View.VISIBLE);
        Cursor cursor = DoDataBase.excelSQL_select("select * from department ");
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        final DefaultSingleAdapterClasstable mDefaultMultipleAdapter = new DefaultSingleAdapterClasstable(getContext());

        ArrayList<String> items = new ArrayList<>();

        // department表：department_id，name，pid
        while (cursor.moveToNext()) {
            String department_id = cursor.getString(cursor.getColumnIndex("department_id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String pid = cursor.getString(cursor.getColumnIndex("pid"));

            items.add(name);
            pid.equals("1");

        }


        mDefaultMultipleAdapter.addItems(items);
        mRecyclerView2.setAdapter(mDefaultMultipleAdapter);
        mRecyclerView2.setItemAnimator(new DefaultItemAnimator());


        mDefaultMultipleAdapter.setOnActionModeCallBack(new SettingSingleSelectAdapterClasstable.OnActionModeCallBack() {
            @Override
            public void showActionMode(int position, boolean isCheck) {
                if (isCheck) {
                    String title = mDefaultMultipleAdapter.getItemTitle(position);
                    mTopBar.setTitle(title + " \ufe40");
                    //打开动画
                    QMUIViewHelper.slideOut(classtable_LinearLayout1, 500, null, true, QMUIDirection.BOTTOM_TO_TOP);
                    classtable_LinearLayout2.setVisibility(View.VISIBLE);


                    // The class is found again by its display name, so two classes with the same
                    // name each start a request and Class_id ends as the last one read.
                    String sql = "select * from department where name='" + String.valueOf(title).replace("'", "''") + "'";
                    Cursor cursor3 = DoDataBase.excelSQL_select(sql);
                    // The viewed week is kept when switching classes, and only an empty week falls
                    // back to the current date.
                    while (cursor3.moveToNext()) {
                        String department_id = cursor3.getString(cursor3.getColumnIndex("department_id"));
                        Class_id=department_id;
                        if(thisWeek.equals("")){
                            iniData(publicUse.GetCurDate(),department_id);
                        }else{
                            iniData(thisWeek,department_id);
                        }


                    }
                } else {
                    // Unchecking removes the class by its title from the application-wide
                    // chosen-class map.
                    MyApplication.mMap2_chooseclass.remove(mDefaultMultipleAdapter.getItemTitle(position));
                }
            }
        });
    }


}
