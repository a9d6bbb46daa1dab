/*
 * Fragment showing one health report: student name, report time, temperature, symptoms, home-stay
 * status, remarks and a round avatar. onCreateView reads the id and tags from the arguments and
 * starts the http task, which posts them with the app version to the report detail endpoint off
 * the main thread. On a 200 response the task stores the body in result and sends message 1 to the
 * handler, whose GetResult parses the JSON, fills the views and wires the history button to open
 * HealthHistory for the same student.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import com.example.liangmutian.mypicker.NineGridTestModel;

import org.apache.http.HttpResponse;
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
 * 晨有检保健——个人信息详情
 */

public class PersonHealth extends BaseFragment {
    private String TAG = "PersonHealth";
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.text_name)
    TextView text_name;
    @BindView(R.id.text_name1)
    TextView text_name1;
    @BindView(R.id.text_date)
    TextView text_date;
    @BindView(R.id.text_temperature)
    TextView text_temperature;
    @BindView(R.id.text_symptom)
    TextView text_symptom;
    @BindView(R.id.text_live_at_home)
    TextView text_live_at_home;
    @BindView(R.id.title_hd)
    TextView title_hd;
    @BindView(R.id.w_edit3)
    EditText w_edit3;//备注的内容EutText
    @BindView(R.id.img)
    ImageView img;//头像

    private QDItemDescription mQDItemDescription;
    private String id = "";
    private String get_tags =  "";
    /**
     * Shared between threads: the http task writes it in doInBackground before sending message 1,
     * and GetResult reads it from the handler; it stays empty until a 200 response arrives.
     */
    private String result = "";
    private View root = null;
    private List<NineGridTestModel> mList3 = new ArrayList<NineGridTestModel>();
    @BindView(R.id.button_history)
    Button button_history;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the fragment, which is what lets GetResult touch views after the network call.
     * Only what 1 leads to parsing; what 0 from a non-200 status has no effect.
     */
    private Handler handler = new Handler(){
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if(msg.what == 1){
                GetResult(result);
            }
        }
    };

    @Override
    protected View onCreateView() {
        root = LayoutInflater.from(getActivity()).inflate(R.layout.personhealth, null);
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        if(getArguments()!=null){
            id = getArguments().getString("id");
            get_tags = getArguments().getString("get_tags");
            title_hd.setText(getArguments().getString("get_status"));
            Log.e(TAG,"d:"+id+",get_tags:"+ get_tags);
            // The history button is visible only when ishistory is exactly the string 否; any other
            // value hides it.
            if(getArguments().getString("ishistory").equals("否")){
                button_history.setVisibility(View.VISIBLE);
            }else{
                button_history.setVisibility(View.GONE);
            }
            mList3.clear();
            //请求个人信息
            Map<String,String> params = new HashMap<String, String>();
            // Only id and get_tags go in here; the task adds version and version_name to this same
            // map, so four form fields are sent.
            http h = new http();
            params.put("id",id);
            params.put("get_tags",get_tags);
            h.map_params = params;
            h.url = publicUse.INSTANCE.GetURL()+"/api/v1/health/reportDetail";
            // execute returns at once and the request runs off the main thread, so onCreateView
            // returns the view before any data is shown.
            h.execute();

        }
        initTopBar();
        return root;
    }
    /**
     * 个人信息
     * @param json
     */
    private void GetResult(String json){
        Log.e(TAG,"个人信息:"+json);
        // When json is exactly 异常 nothing is parsed and the views keep what they had.
        if(json.equals("异常")){
        }else{
            try {
                JSONTokener jsonParser = new JSONTokener(json);
                // The response must be a JSON object holding a data object; a missing data key
                // throws JSONException, caught at the end, which leaves the views and the history
                // button untouched.
                JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                JSONObject resultObj = jsonObject.getJSONObject("data");
                String student_name = publicUse.INSTANCE.isnull(resultObj,"student_name");
                String head_img_cover = publicUse.INSTANCE.isnull(resultObj,"head_img_cover");
                String due_time = publicUse.INSTANCE.isnull(resultObj,"due_time");
                String temperature = publicUse.INSTANCE.isnull(resultObj,"temperature");
                publicUse.INSTANCE.isnull(resultObj,"id");
                String symptom = publicUse.INSTANCE.isnull(resultObj,"symptom");
                String live_at_home = publicUse.INSTANCE.isnull(resultObj,"live_at_home");
                String remarks_column = publicUse.INSTANCE.isnull(resultObj,"remarks_column");
                String student_id = publicUse.INSTANCE.isnull(resultObj,"student_id");

                String grade_name = publicUse.INSTANCE.isnull(resultObj,"grade_name");
                String class_name = publicUse.INSTANCE.isnull(resultObj,"class_name");
                text_name.setText(student_name);
                text_name1.setText("报备人:"+student_name);
                text_date.setText("报备时间:"+due_time);//时间

                // The text null is shown as an empty field, so a temperature of null becomes blank
                // while 36.5 is shown as 36.5; symptom and live_at_home below follow the same
                // rule.
                String text_temperaturetext = temperature;
                if(temperature.equals("null")){
                    text_temperaturetext = "";
                }
                text_temperature.setText(text_temperaturetext);
                String text_symptomtext = symptom;
                if(symptom.equals("null")){
                    text_symptomtext = "";
                }
                text_symptom.setText(text_symptomtext);
                String text_live_at_hometext = live_at_home;
                if(live_at_home.equals("null")){
                    text_live_at_hometext = "";
                }
                text_live_at_home.setText(text_live_at_hometext);
                // A null remark leaves whatever the edit text already holds instead of clearing
                // it.
                if(!remarks_column.equals("null")){
                    w_edit3.setText(remarks_column);//备注信息
                }

                // Shows png_head_teacher while loading, crops the avatar to a circle, and
                // DiskCacheStrategy.ALL keeps both the downloaded data and the transformed result
                // on disk.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.png_head_teacher)//等待时的图片
                                .transform(new GlideCircleTransform(MyApplication.getContext()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // The application context ties this load to the application rather than to the
                // fragment, so it is not cancelled when the fragment stops.
                Glide.with(MyApplication.getContext()).load(head_img_cover).apply(options).into(img);

                //历史记录事件
                button_history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HealthHistory mYearList = new HealthHistory();

                        Bundle b = new Bundle();
                        //将id 发送到Fragment
                        b.putString("student_id",student_id);
                        // The date comes from the static MyApplication.tempDate, not from this
                        // report's due_time.
                        b.putString("do_date",MyApplication.tempDate);
                        b.putString("head_img_cover",head_img_cover);
                        b.putString("student_name",student_name);
                        // Grade and class are joined for display, e.g. G1 and C2 give G1 | C2,
                        // while class_name is also passed on its own.
                        b.putString("grade_name",grade_name+" | "+class_name);
                        b.putString("class_name",class_name);
                        mYearList.setArguments(b);
                        startFragment(mYearList);
                        System.out.println("点击了添加。。。。");
                    }
                });

            }catch (JSONException e){
                e.printStackTrace();
            }
        }

    }

    private void initTopBar() {
        // The back button pops this fragment off the back stack; the title is set empty and the
        // status text appears in title_hd instead.
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("");
    }

    /**
     * The Integer type parameters carry nothing: the response travels through the result field and
     * the handler, and doInBackground returns null.
     */
    class http extends AsyncTask<Integer,Integer,Integer> {
        public String url;
        public Map<String,String> map_params;
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... params) {
            HttpPost httpPost = new HttpPost(url);
            List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
            //获取版本号
            String version_name=MyApplication.info.versionName;
            int versionCode = MyApplication.info.versionCode;
            String cc = String.valueOf(versionCode);
            map_params.put("version",cc);
            map_params.put("version_name",version_name);
            for (Map.Entry<String, String> entry : map_params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                paramList.add(new BasicNameValuePair(key, value));
                System.out.println(key + "---" + value);
            }
            try {
                //Token
                String token = "";
                // The token is read with GetSystemParam only when GetToken returns a non-empty
                // string; otherwise the header is sent with an empty value.
                if(!publicUse.INSTANCE.GetToken().equals("")){
                    token = publicUse.INSTANCE.GetSystemParam("token");
                }
                httpPost.setEntity(new UrlEncodedFormEntity(paramList, "gb2312"));
                HttpClient httpClient = new DefaultHttpClient();

                //设置请求头
                httpPost.setHeader("token",token);
                httpPost.setHeader("platform",publicUse.INSTANCE.platform);
                httpPost.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());
                HttpResponse httpResponse = httpClient.execute(httpPost);
                // Only status 200 stores the body and sends message 1; any other status sends
                // message 0. A caught exception is printed and sends no message, so the fragment
                // shows nothing new.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }else{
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
}
