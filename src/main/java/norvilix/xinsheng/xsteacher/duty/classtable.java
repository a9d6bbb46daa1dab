/*
 * Shows a weekly class timetable for one class. On creation it reads department rows from the
 * local database to set the top bar title and the current class id in MyApplication. It then posts
 * the week and class id to the curriculum endpoint on a background AsyncTask. The task stores the
 * response body in the shared result field and messages the main-thread Handler, which either
 * toasts it or parses it in fillData into MySubject entries for the TimetableView. Tapping the
 * title slides in a two-level picker; choosing a class there looks up its id, stores it in
 * MyApplication and repeats the request, so that class id is the state linking picker and request.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIDirection;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zhuangfei.timetable.TimetableView;
import com.zhuangfei.timetable.listener.ISchedule;
import com.zhuangfei.timetable.listener.OnSlideBuildAdapter;
import com.zhuangfei.timetable.model.Schedule;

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
import norvilix.xinsheng.xsteacher.duty.model.SubjectRepertory;
import norvilix.xinsheng.xsteacher.duty.views.addClass;
import norvilix.xinsheng.xsteacher.fragment.components.QDTabSegmentFixModeFragment;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import norvilix.xinsheng.xsteacher.view.adapter.DefaultSingleAdapter;
import norvilix.xinsheng.xsteacher.view.adapter.DefaultSingleAdapterClasstable;
import norvilix.xinsheng.xsteacher.view.adapter.SettingSingleSelectAdapter;
import norvilix.xinsheng.xsteacher.view.adapter.SettingSingleSelectAdapterClasstable;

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

public class classtable extends BaseFragment {

    /**
     * Views injected by ButterKnife.bind in onCreateView; they stay null until that call, so every
     * method touching them must run after it.
     */
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycler_view2)
    RecyclerView mRecyclerView2;
    @BindView(R.id.classtable_LinearLayout1)
    LinearLayout classtable_LinearLayout1;
    @BindView(R.id.classtable_LinearLayout2)
    LinearLayout classtable_LinearLayout2;

    /**
     * Description registered for this fragment class in QDDataManager, fetched during
     * onCreateView.
     */
    private QDItemDescription mQDItemDescription;

    private Map<QDTabSegmentFixModeFragment.ContentPage, View> mPageMap = new HashMap<>();

    @BindView(R.id.id_timetableView)
    TimetableView mTimetableView;
    /**
     * Rebuilt from scratch on each successful response in fillData and handed to the timetable as
     * its source.
     */
    List<MySubject> mySubjects;
    private QDTabSegmentFixModeFragment.ContentPage mDestPage = QDTabSegmentFixModeFragment.ContentPage.Item1;

    public List<Map<String, Object>> mList = new ArrayList<>();

    /**
     * Response body written by the background task before it sends message 1, then read on the
     * main thread by the handler.
     */
    private String result = "";
    /**
     * Created as a field, so it is bound to the thread that builds the fragment; what 0 toasts the
     * current result text and what 1 parses it into the timetable.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(MyApplication.getActivity(), result, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 1) {
                fillData(result);
            }
        }
    };

    /**
     * Expects JSON shaped as data.list, an array of arrays: the outer index is the weekday and
     * each inner object is one lesson. A body equal to the literal marker "异常" is not parsed. A
     * malformed body throws JSONException, which is only printed, leaving the timetable as it was.
     */
    private void fillData(String re) {
        System.out.println("课程表:" + re);
        if (!re.equals("异常")) {
            try {
                JSONObject jsonTokener = (JSONObject) new JSONTokener(re).nextValue();
                JSONArray jsonArray = jsonTokener.getJSONObject("data").getJSONArray("list");
                // The default list is loaded and then cleared, so only entries from this response
                // end up in the timetable.
                mySubjects = SubjectRepertory.loadDefaultSubjects2();
                mySubjects.clear();
                // Outer index maps to the day, so index 0 becomes day 1 and index 4 becomes day 5.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(j);
                        String course_name = publicUse.INSTANCE.isnull(jsonObject, "course_name");
                        System.out.println("course_name:" + course_name);
                        publicUse.INSTANCE.isnull(jsonObject, "schooltime");
                        publicUse.INSTANCE.isnull(jsonObject, "teacher_name");
                        publicUse.INSTANCE.isnull(jsonObject, "color");

                        // teacher_name must be a JSON array or getJSONArray throws and aborts the
                        // whole parse; each name is prefixed by a newline, so ["A","B"] becomes
                        // "\nA\nB".
                        JSONArray jsonArrayTeacher = jsonObject.getJSONArray("teacher_name");
                        String strTeacher = "";
                        for (int k = 0; k < jsonArrayTeacher.length(); k++) {
                            strTeacher = strTeacher + "\n" + jsonArrayTeacher.getString(k);
                        }
                        String start_lesson = publicUse.INSTANCE.isnull(jsonObject, "start_lesson");
                        String end_lesson = publicUse.INSTANCE.isnull(jsonObject, "end_lesson");
                        // Non-numeric lesson numbers throw NumberFormatException, which the
                        // JSONException catch below does not handle.
                        int starts = Integer.valueOf(start_lesson);
                        int ends = Integer.valueOf(end_lesson);
                        MySubject mySubject = new MySubject();
                        mySubject.setTerm("2017-2018学年秋");
                        mySubject.setName(course_name);
                        mySubject.setTeacher(strTeacher);
                        mySubject.setRoom(strTeacher);
                        mySubject.setStart(starts);
                        // Step counts lessons inclusively: start 3 and end 4 give a step of 2,
                        // start 5 and end 5 a step of 1.
                        mySubject.setStep(ends - starts + 1);
                        mySubject.setDay(i + 1);

                        mySubject.setColorRandom(6);
                        mySubject.setColor("");
                        // The week list holds only week 1, the same week passed to curWeek below,
                        // so each lesson is placed in the displayed week.
                        List li = new ArrayList();
                        li.add(1);
                        mySubject.setWeekList(li);
                        mySubjects.add(mySubject);
                    }
                }

                // Builder chain: set source, current week and term label, allow 10 side slots and
                // a 30dp month column, register the callbacks, then render with showView.
                mTimetableView.source(mySubjects)
                        .curWeek(1)
                        .curTerm("大三下学期")
                        .maxSlideItem(10)
                        .monthWidthDp(30)
                        // 顶部月份所占宽度
                        .callback(new ISchedule.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, List<Schedule> scheduleList) {
                                // Any tap on a course opens the same detail fragment; the tapped
                                // schedules are not passed along.
                                classtableDetail classtableDetail = new classtableDetail();
                                startFragment(classtableDetail);
                            }
                        })
                        .callback(new ISchedule.OnItemLongClickListener() {
                            @Override
                            public void onLongClick(View v, int day, int start) {
                            }
                        })
                        .callback(new ISchedule.OnWeekChangedListener() {
                            @Override
                            public void onWeekChanged(int curWeek) {
                            }
                        })
                        .callback(new ISchedule.OnFlaglayoutClickListener() {
                            @Override
                            public void onFlaglayoutClick(int day, int start) {
                                //隐藏
                                mTimetableView.hideFlaglayout();
                            }
                        })
                        .showView();

                // Slide labels are installed after showView so updateSlideView has a rendered
                // sidebar to redraw.
                showTime();

                // Corner radius and top and left margins are set to zero, then updateView applies
                // them.
                mTimetableView.cornerAll(0);
                mTimetableView.marTop(0);
                mTimetableView.marLeft(0);
                mTimetableView.updateView();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Sent outside the if and after the catch, so the loading indicator is dismissed on the
        // error marker and on JSONException as well as on success.
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsschool.HideLoading");
    }

    @Override
    protected View onCreateView() {
        // Inflate and bind first, because initTopBar and initGridView use the bound views.
        View classtableview = LayoutInflater.from(getActivity()).inflate(R.layout.classtable, null);
        ButterKnife.bind(this, classtableview);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        // initTopBar must run before the map is built, since it stores the first department's id
        // as the class id read just below.
        initTopBar();
        initGridView();

        Map<String, String> map = new HashMap<>();
        map.put("week_id", "1");
        map.put("class_id", MyApplication.getClassid());

        System.out.println("班级ID：" + MyApplication.getClassid());

        // A new task is created per request because an AsyncTask instance can execute only once;
        // url and map_params must be set before execute.
        http mhttp = new http();
        mhttp.map_params = map;
        mhttp.url = publicUse.INSTANCE.GetURL() + "/cms/crew.curriculum/index";
        mhttp.execute();


        return classtableview;
    }

    /**
     * Gives the sidebar twelve time labels, one per lesson slot starting at slot 1.
     */
    protected void showTime() {
        String[] timeItems = new String[]{"8:00", "9:00", "10:00", "11:00", "15:00", "16:00", "17:00", "18:00", "19:30", "20:30", "21:30", "22:30"};
        OnSlideBuildAdapter onSlideBuildAdapter = new OnSlideBuildAdapter();
        onSlideBuildAdapter.setTimes(timeItems);
        mTimetableView
                .callback(onSlideBuildAdapter);
        mTimetableView.updateSlideView();
    }

    /**
     * Appends the first schedule again (the same object) and refreshes; with an empty data source
     * nothing happens.
     */
    protected void addSubject() {
        List<Schedule> schedules = mTimetableView.dataSource();
        if (schedules.size() > 0) {
            schedules.add(schedules.get(0));
            mTimetableView.updateView();
        }
    }

    private void initTopBar() {
        // Back button pops this fragment; the right button opens the add-class fragment.
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
            }
        });

        mTopBar.addRightImageButton(R.mipmap.icons_addsb, R.id.topbar_right_about_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClass addclass = new addClass();
                startFragment(addclass);
            }
        });

        DoDataBase mDoDataBase = DoDataBase.INSTANCE;
        int i = 0;
        TextView mTextView = null;
        // Every department row is walked, but i acts as a first-row flag, so only the first row
        // sets the title and the class id.
        Cursor cursor = mDoDataBase.excelSQL_select("select * from department ");
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("department_id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            if (i == 0) {
                mTextView = mTopBar.setTitle(name + " \ufe40");
                MyApplication.setClassid(id);
                i = i + 1;
            }
        }
        // 没有班级数据时没有标题可点击
        if (mTextView != null) {
            // Opening the picker slides the selector panel down from the top and hides the
            // timetable container.
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QMUIViewHelper.slideIn(classtable_LinearLayout1, 500, null, true, QMUIDirection.TOP_TO_BOTTOM);
                    classtable_LinearLayout2.setVisibility(View.GONE);
                    System.out.println("点击了图像。。。。");
                }
            });
        }
    }

    /**
     * The first list holds the single entry "全部"; checking it fills the second list with
     * departments, unchecking it hides that list.
     */
    private void initGridView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        DefaultSingleAdapter mAdapter = new DefaultSingleAdapter(getContext());
        ArrayList<String> list = new ArrayList<>();
        list.add("全部");
        mAdapter.addItems(list);

        // mRecyclerView 绑定adapter
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter.setOnActionModeCallBack(new SettingSingleSelectAdapter.OnActionModeCallBack() {
            @Override
            public void showActionMode(int position, boolean checked) {
                if (checked) {
                    // Old rows are removed before a fresh adapter is attached, so repeated checks
                    // do not stack lists.
                    mRecyclerView2.removeAllViews();
                    mRecyclerView2.setVisibility(View.VISIBLE);

                    Cursor cursor = null;
                    DoDataBase mDoDataBase = DoDataBase.INSTANCE;
                    // Re-queries departments each time and, like initTopBar, resets the title and
                    // class id to the first row until a specific class is chosen.
                    cursor = mDoDataBase.excelSQL_select("select * from department ");

                    mRecyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));

                    DefaultSingleAdapterClasstable mDefaultMultipleAdapter = new DefaultSingleAdapterClasstable(getContext());
                    ArrayList<String> list = new ArrayList<>();
                    int i = 0;
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex("department_id"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        list.add(name);
                        if (i == 0) {
                            mTopBar.setTitle(name + " \ufe40");
                            MyApplication.setClassid(id);
                            i = i + 1;
                        }
                    }
                    mDefaultMultipleAdapter.addItems(list);

                    // mRecyclerView 绑定adapter
                    mRecyclerView2.setAdapter(mDefaultMultipleAdapter);
                    mRecyclerView2.setItemAnimator(new DefaultItemAnimator());

                    // Choosing a class sets the title, slides the picker back up, shows the
                    // timetable, resolves the name to an id and requests that class's timetable.
                    mDefaultMultipleAdapter.setOnActionModeCallBack(new SettingSingleSelectAdapterClasstable.OnActionModeCallBack() {
                        @Override
                        public void showActionMode(int position, boolean checked) {
                            if (checked) {
                                String itemtitle = mDefaultMultipleAdapter.getItemTitle(position);
                                mTopBar.setTitle(itemtitle + " \ufe40");
                                QMUIViewHelper.slideOut(classtable_LinearLayout1, 500, null, true, QMUIDirection.BOTTOM_TO_TOP);
                                classtable_LinearLayout2.setVisibility(View.VISIBLE);

                                // 单引号转义，避免名称破坏SQL语句
                                String sql = "select * from department where name='" + String.valueOf(itemtitle).replace("'", "''") + "'";
                                Cursor cursor = null;
                                DoDataBase mDoDataBase = DoDataBase.INSTANCE;
                                cursor = mDoDataBase.excelSQL_select(sql);
                                // If several rows share the name the last id wins; if none match,
                                // the class id keeps the first-department value set when the list
                                // was built.
                                while (cursor.moveToNext()) {
                                    String id = cursor.getString(cursor.getColumnIndex("department_id"));
                                    MyApplication.setClassid(id);
                                }

                                Map<String, String> map = new HashMap<>();
                                map.put("week_id", "1");
                                map.put("class_id", MyApplication.getClassid());

                                System.out.println("班级ID：" + MyApplication.getClassid());

                                http mhttp = new http();
                                mhttp.map_params = map;
                                mhttp.url = publicUse.INSTANCE.GetURL() + "/cms/crew.curriculum/index";
                                mhttp.execute();
                            } else {
                                // Unchecking removes that class name from
                                // MyApplication.mMap2_chooseclass.
                                MyApplication.mMap2_chooseclass.remove(mDefaultMultipleAdapter.getItemTitle(position));
                            }
                        }
                    });
                } else {
                    // Unchecking "全部" clears and hides the class list.
                    mRecyclerView2.removeAllViews();
                    mRecyclerView2.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posts map_params as a form to url off the main thread and reports the outcome to the
     * handler; the Integer type parameters and return value carry nothing.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
        public Map<String, String> map_params;
        public String url;

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... integers) {
            HttpPost httppost = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<>();
            String version = MyApplication.info.versionName;//获取版本号
            String versionCode = String.valueOf(MyApplication.info.versionCode);//获取版本号(内部识别号)
            // The caller's map is changed in place: version and version_name are added to it
            // before the form is built.
            map_params.put("version", versionCode);
            map_params.put("version_name", version);
            for (Map.Entry<String, String> entry : map_params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                params.add(new BasicNameValuePair(key, value));
                System.out.println(key + "---" + value);
            }

            try {
                String token = "";
                // The token is read only when GetToken reports one; otherwise the token header is
                // sent blank.
                if (!publicUse.INSTANCE.GetToken().equals("")) {//如果有token
                    token = publicUse.INSTANCE.GetSystemParam("token");//那么就读取token
                }
                // Form values are URL-encoded using the gb2312 charset.
                httppost.setEntity(new UrlEncodedFormEntity(params, "gb2312"));

                HttpClient httpclient = new DefaultHttpClient();
                //追加token
                httppost.setHeader("token", token);
                httppost.setHeader("platform", publicUse.INSTANCE.platform);
                httppost.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());

                HttpResponse response = httpclient.execute(httppost);
                // Only status 200 counts as success: the body goes into result and message 1
                // follows; any other status sends message 0 and leaves result unchanged.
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
            // The outcome travels through the handler messages, not this return value.
            return null;
        }
    }
}
