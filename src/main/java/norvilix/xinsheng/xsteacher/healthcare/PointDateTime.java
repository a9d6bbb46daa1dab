/*
 * Shows a centered calendar dialog where the user picks a day, and marks days that the server
 * returns. Builder.create inflates the layout, puts today in the header, stores the date string in
 * MyApplication fields and starts an http AsyncTask. That task stores the response body in
 * Builder.result and posts to handler, whose initGroup adds colored decorators to the calendar. A
 * change of visible month repeats the request for the new date, while tapping a day only updates
 * the header and the stored date. The buttons send a broadcast chosen by isHistory, dismiss the
 * dialog and call the listener's onCancel.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.fragment.home.EventDecorator;
import norvilix.xinsheng.xsteacher.http.HttpSend;

import org.apache.http.HttpResponse;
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

/**
 * 快捷选择日期
 *
 */
public class PointDateTime extends Dialog {
    /**
     * Null until setParams runs; Builder.create calls setParams, so setSelection works on a
     * dialog built by Builder.create.
     */
    private Params params;

    /**
     * Stores the same Params object the Builder keeps, so builder setters and setSelection here
     * act on shared state.
     */
    private void setParams(Params params) {
        this.params = params;
    }

    public PointDateTime(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    /***
     * 定义点击事件接口
     */
    public interface OnDataSelectedListener {
        void onDataSelected(String data, int pos);
        void onCancel();
    }
    /**
     * Moves initSelection to the position of data in dataList; an empty list or an absent value
     * leaves it unchanged. With dataList [a, b, c], setSelection("c") sets it to 2.
     */
    public void setSelection(String data) {
        if (params.dataList.size() > 0) {
            int index = params.dataList.indexOf(data);
            if (index >= 0) {
                params.initSelection = index;
            }
        }
    }

    /**
     * Settings gathered by a Builder; one instance is shared between the builder and the dialog it
     * creates.
     */
    private static final class Params {
        private String title;
        private String unit;
        private int initSelection;
        /**
         * Read in create to pick the theme: true selects the shadowed dialog theme.
         */
        private boolean shadow = true;
        /**
         * Applied in create to both outside-touch and back-key cancelling.
         */
        private boolean canCancel = true;
        private OnDataSelectedListener callback;
        private final List<String> dataList = new ArrayList<>();
    }
    /**
     * 建造者类
     */
    public static class Builder {
        private String TAG = "PointDateTime";
        private MaterialCalendarView mcv = null;
        private TextView text_year ,day_week,text_allday,text_ok;
        private String date_str ="";
        /**
         * Mode flag read in create and in the calendar listeners, so it must be set before create
         * to affect the all-day button and the first request. A value of 1 shows text_allday and
         * records tempDateHistory. A value of 2 switches to the dueDateOneMonth endpoint,
         * tempDateYuQi and the SetYuqiDay broadcast. Any other value uses selectDate and tempDate.
         */
        public int isHistory = 0;
        /**
         * Body written by http.doInBackground before it posts message 1; handleMessage reads it at
         * that time, so it holds whichever response was stored last.
         */
        private String result = "";
        /**
         * Built with the no-argument constructor, so it binds to the Looper of the thread that
         * constructs the Builder; building on the main thread lets initGroup touch the calendar
         * view.
         */
        private Handler handler = new Handler(){
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void handleMessage(Message msg) {
                // Only code 1 (status 200 with a body) is handled; code 0 for other statuses is
                // dropped, and a request that throws posts nothing.
                if (msg.what == 1) {
                    initGroup(result);
                }
            }
        };
        @RequiresApi(api = Build.VERSION_CODES.O)
        private void initGroup(String result) {
            Log.e(TAG, "选择日期 " +  result);
            result = HttpSend.getError(result);
            if (!result.equals("异常")) {
                JSONObject json = null;

                JSONObject data;
                JSONArray normarray;
                try {
                    // A missing key throws JSONException, which is only printed, leaving whatever
                    // was drawn before it.
                    json = (JSONObject) new JSONTokener(result).nextValue();
                    data = json.getJSONObject("data");
                    normarray = data.getJSONArray("due_date");
                    Collection<CalendarDay> dates = new ArrayList<>();
                    for (int j = 0; j < normarray.length(); j++) {
                        String valuedata = normarray.getString(j);
                        // An entry that fails to parse is skipped, and the rest of the array is
                        // still used.
                        try {
                            Date date = new Date(stringToLong(valuedata, "yyyy-MM-dd"));
                            CalendarDay day = new CalendarDay(date);
                            dates.add(day);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Added before abn_date is read, so the due_date marks still show if that key
                    // is missing. Each call adds decorators, and earlier ones stay on the view.
                    mcv.addDecorator(new EventDecorator(Color.parseColor("#BDBDBD"), dates));

                    Collection<CalendarDay> dates2 = new ArrayList<>();
                    JSONArray yichangarray = data.getJSONArray("abn_date");
                    for (int j = 0; j < yichangarray.length(); j++) {
                        String valuedata = yichangarray.getString(j);
                        try {
                            Date date = new Date(stringToLong(valuedata, "yyyy-MM-dd"));
                            CalendarDay day = new CalendarDay(date);
                            dates2.add(day);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    mcv.addDecorator(new EventDecorator(Color.parseColor("#F5A623"), dates2));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Converts formatted text to epoch milliseconds in the default time zone; with pattern
         * yyyy-MM-dd the result is local midnight of that day. Returns 0 only if parsing yields
         * null, and throws ParseException when the text does not match.
         */
        public static long stringToLong(String strTime, String formatType)
                throws ParseException {
            Date date = stringToDate(strTime, formatType); // String类型转成date类型
            if (date == null) {
                return 0;
            } else {
                long currentTime = dateToLong(date); // date类型转成long类型
                return currentTime;
            }
        }
        public static long dateToLong(Date date) {
            return date.getTime();
        }
        /**
         * Builds a new SimpleDateFormat on each call with the default locale and lenient parsing,
         * so an out-of-range month or day rolls over instead of failing.
         */
        public static Date stringToDate(String strTime, String formatType)
                throws ParseException {
            SimpleDateFormat formatter = new SimpleDateFormat(formatType);
            Date date = null;
            date = formatter.parse(strTime);
            return date;
        }

        private final Params params;
        private final Context context;
        private PointDateTime dialog;

        /**
         * Params is created here and kept for the builder's lifetime; the dialog shares it, so a
         * listener set after create is the one the buttons call.
         */
        public Builder(Context context) {
            this.context = context;
            params = new Params();
        }

        /**
         * Replaces the list contents with the given entries instead of appending.
         */
        public Builder setData(List<String> dataList) {
            params.dataList.clear();
            params.dataList.addAll(dataList);
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setSelection(int select) {
            params.initSelection = select;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            params.callback = listener;
            return this;
        }
        /**
         * mcv, the text views and dialog are fields that each call overwrites, so the handler and
         * buttons refer to the most recent dialog. The first request starts here at once, but the
         * dialog is not shown.
         */
        public PointDateTime create() {
            dialog = new PointDateTime(context, params.shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            dialog.setParams(params);
            LayoutInflater inflater = LayoutInflater.from(context);
            @SuppressLint("InflateParams") final View layout = inflater.inflate(R.layout.pointdatetime, null);
            mcv = (MaterialCalendarView) layout.findViewById(R.id.mcv);
            text_year = (TextView)layout.findViewById(R.id.text_year);
            day_week = (TextView)layout.findViewById(R.id.day_week);
            TextView text_cancel = (TextView)layout.findViewById(R.id.text_cancel);
            text_ok = (TextView) layout.findViewById(R.id.text_ok);
            text_allday = (TextView)layout.findViewById(R.id.text_allday);
            // The all-day button is visible only in mode 1.
            if(isHistory == 1){
                text_allday.setVisibility(View.VISIBLE);
            }else{
                text_allday.setVisibility(View.GONE);
            }
            // Header for today: text_year gets the year with 年, and day_week gets month and day
            // plus the weekday label from GetWeek.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年");
            SimpleDateFormat formatter1 = new SimpleDateFormat("MM月dd日");
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate =   new Date(System.currentTimeMillis());
            Calendar a = Calendar.getInstance();
            a.setTime(curDate);
            int day_week1 = a.get(Calendar.DAY_OF_WEEK);
            final String str = formatter.format(curDate);
            final String str1 = formatter1.format(curDate)+"  "+GetWeek(day_week1);
            text_year.setText(str);
            day_week.setText(str1);
            // Today's yyyy-MM-dd string goes to MyApplication.tempDate in every mode, before any
            // day is chosen.
            date_str=formatter2.format(curDate);
            MyApplication.tempDate = date_str;
            // The first request asks about today; mode 2 sends only do_date, and other modes also
            // send MyApplication.get_tags.
            if(isHistory==2){
                Map map = new HashMap();
                http h = new http();
                map.put("do_date",MyApplication.tempDate);
                h.map_params = map;
                String url = publicUse.GetURL()+"/api/v1/health/dueDateOneMonth";
                h.url=url;
                h.execute();
            }else{
                Map map = new HashMap();
                http h = new http();
                map.put("do_date",MyApplication.tempDate);
                map.put("get_tags",MyApplication.get_tags);
                h.map_params = map;
                String url = publicUse.GetURL()+"/api/v1/health/selectDate";
                h.url=url;
                h.execute();
            }
            // On a change of visible month, updates the header and the stored date from the given
            // day and fetches marks again for that date.
            mcv.setOnMonthChangedListener(new OnMonthChangedListener() {
                @Override
                public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                    Log.e(TAG, "月份改变：" +  date);
                    String year = "" + date.getCalendar().get(Calendar.YEAR);
                    String month;
                    // Calendar.MONTH counts from 0, so 1 is added and single digits are
                    // zero-padded: month index 2 becomes 03, and day 7 becomes 07.
                    int month2 = date.getCalendar().get(Calendar.MONTH) + 1;
                    if (month2 < 10) {
                        month = "0" + month2;
                    } else {
                        month = month2 + "";
                    }
                    String days;
                    int day = date.getCalendar().get(Calendar.DAY_OF_MONTH);
                    if (day < 10) {
                        days = "0" + day;
                    } else {
                        days = day + "";
                    }
                    int day_week1 = date.getCalendar().get(Calendar.DAY_OF_WEEK);
                    String week = GetWeek(day_week1);
                    if(text_year!=null){
                        text_year.setText(year+"年");
                        day_week.setText(month+"月"+days+"日"+"  "+week);
                        date_str = year+"-"+month+"-"+days;
                        // Mode 1 writes both tempDateHistory and tempDate, mode 2 writes only
                        // tempDateYuQi, and any other mode writes only tempDate.
                        if(isHistory == 1){
                            MyApplication.tempDateHistory = date_str;
                        }
                        if(isHistory==2){
                            MyApplication.tempDateYuQi = date_str;
                        }else{
                            MyApplication.tempDate = date_str;
                        }

                        // Same endpoints and parameters as the first request in create, with this
                        // date as do_date.
                        if(isHistory==2){
                            Map map = new HashMap();
                            http h = new http();
                            map.put("do_date",year+"-"+month+"-"+days);
                            h.map_params = map;
                            String url = publicUse.GetURL()+"/api/v1/health/dueDateOneMonth";
                            h.url=url;
                            h.execute();
                        }else{
                            Map map = new HashMap();
                            http h = new http();
                            map.put("do_date",year+"-"+month+"-"+days);
                            map.put("get_tags",MyApplication.get_tags);
                            h.map_params = map;
                            String url = publicUse.GetURL()+"/api/v1/health/selectDate";
                            h.url=url;
                            h.execute();
                        }
                    }
                }
            });
            // A tapped day updates the header and stored dates by the same rules as a month
            // change, but sends no request.
            mcv.setOnDateChangedListener(new OnDateSelectedListener() {
                @Override
                public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                    Log.e(TAG, "日期选中：" +  date);
                        String year = "" + date.getCalendar().get(Calendar.YEAR);
                        String month;
                        int month2 = date.getCalendar().get(Calendar.MONTH)+1;
                        if(month2<10){
                            month = "0"+month2;
                        }else{
                            month =month2+"";
                        }
                        String days;
                        int day =date.getCalendar().get(Calendar.DAY_OF_MONTH);
                        if(day<10){
                            days = "0"+day;
                        }else{
                            days = day+"";
                        }
                        int day_week1 = date.getCalendar().get(Calendar.DAY_OF_WEEK);
                        String week = GetWeek(day_week1);
                        if(text_year!=null){
                            text_year.setText(year+"年");
                            day_week.setText(month+"月"+days+"日"+"  "+week);
                            date_str = year+"-"+month+"-"+days;
                            if(isHistory == 1){
                                MyApplication.tempDateHistory = date_str;
                            }
                            if(isHistory==2){
                                MyApplication.tempDateYuQi = date_str;
                            }else{
                                MyApplication.tempDate = date_str;
                            }
                        }
                }
            });
            // Confirms the choice by broadcasting SetYuqiDay in mode 2 and SetEveryDay otherwise,
            // then dismisses and calls onCancel. The listener must be set before any button is
            // tapped, since callback is used without a null check.
            text_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(isHistory!=2){
                        publicUse.SendBrocast("norvilix.xinsheng.xsteacher.SetEveryDay");
                    }else{
                        publicUse.SendBrocast("norvilix.xinsheng.xsteacher.SetYuqiDay");
                    }
                    System.out.println("点击了添加。。。。");
                    dialog.dismiss();
                    params.callback.onCancel();
                }
            });
            // Reachable only in mode 1, since the button is hidden otherwise; it broadcasts
            // SetEveryDayHistory instead of SetEveryDay.
            text_allday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                   publicUse.SendBrocast("norvilix.xinsheng.xsteacher.SetEveryDayHistory");

                    System.out.println("点击了添加。。。。");
                    dialog.dismiss();
                    params.callback.onCancel();
                }
            });
            // Cancelling sends no broadcast, but any date the calendar listeners already wrote to
            // MyApplication stays there.
            text_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("点击了取消。。。。");
                    dialog.dismiss();
                    params.callback.onCancel();
                }
            });
            text_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("点击了取消。。。。");
                    dialog.dismiss();
                    params.callback.onCancel();
                }
            });
            // Full-width, content-height window centered on screen with a pop-down animation.
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.QMUI_Animation_PopDownMenu_Center);
            dialog.setContentView(layout);
            // Outside-touch and back-key cancelling follow canCancel, and those paths do not call
            // the listener's onCancel.
            dialog.setCanceledOnTouchOutside(params.canCancel);
            dialog.setCancelable(params.canCancel);
            return dialog;
        }
        /**
         * Maps Calendar.DAY_OF_WEEK (1 is Sunday through 7 Saturday) to a Chinese weekday label,
         * and any other value gives an empty string. For 2 it returns 周一.
         */
        private String GetWeek(int s) {
            String week = "";
            switch (s) {
                case 1:
                    week = "周日";
                    break;
                case 2:
                    week = "周一";
                    break;
                case 3:
                    week = "周二";
                    break;
                case 4:
                    week = "周三";
                    break;
                case 5:
                    week = "周四";
                    break;
                case 6:
                    week = "周五";
                    break;
                case 7:
                    week = "周六";
                    break;
                default:
                    break;
            }
            return week;
        }
        /**
         * Posts map_params as a form to url off the main thread and reports back through handler;
         * both fields must be set before execute.
         */
        class http extends AsyncTask<Integer, Integer, Integer>{
            public String url;
            public Map<String, String> map_params;
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            protected Integer doInBackground(Integer... integers) {
                HttpPost httpPost = new HttpPost(url);
                List parameList = new ArrayList();
                String version_name = MyApplication.info.versionName;
                String version = String.valueOf(MyApplication.info.versionCode);
                // Adds the app version code and name to the caller's map, so the form always
                // carries them.
                map_params.put("version",version);
                map_params.put("version_name",version_name);
                Iterator iterator = map_params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    String val = (String) entry.getValue();
                    parameList.add(new BasicNameValuePair(key, val));
                    System.out.println(key + "---" + val);
                }
                try {
                    String token = "";
                    // The token header stays empty unless publicUse.GetToken returns a non-empty
                    // string; in that case the stored system parameter token is sent.
                    if(!publicUse.GetToken().equals("")){
                        token= publicUse.GetSystemParam("token");
                    }
                    // Form fields are encoded as gb2312, and each request uses a new
                    // DefaultHttpClient.
                    httpPost.setEntity(new UrlEncodedFormEntity(parameList, "gb2312"));
                    HttpClient httpClient = new DefaultHttpClient();
                    //添加请求头
                    httpPost.setHeader("token",token);
                    httpPost.setHeader("platform", publicUse.platform);
                    httpPost.setHeader("user-agent", publicUse.GetUserAgent());
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    int stausCode = httpResponse.getStatusLine().getStatusCode();
                    // Only status 200 reads the body and posts message 1. Network errors fall to
                    // the catch blocks, which post nothing, so the calendar keeps its earlier
                    // marks.
                    if (stausCode == 200) {
                        String result= EntityUtils.toString(httpResponse.getEntity());
                        PointDateTime.Builder.this.result = result;
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }else{
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Results travel through result and handler, not through the task's return value.
                return null;
            }
        }
    }
}
