/*
 * Shows one leave request for review and lets the user approve or reject it. onCreateView reads
 * the "id" argument into mID and calls ReflashUI, which posts to the detailForEdit endpoint
 * through the inner http AsyncTask. The task stores the response body in the shared result field
 * and sends message 1, and the handler then calls fillData to draw the status icon, the student
 * header and the detail rows. The two buttons post approve (action_type 1) or reject (action_type
 * 2 plus a reason) through the same task; that reply arrives as message 2 and goes to ExecDuty,
 * which on success reloads the details and sends a refresh broadcast. Non-200 statuses and request
 * errors arrive as message 0 and show result as a toast.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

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
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;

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

public class dutyqjxq extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.setting_groupListView)
    QMUIGroupListView mGroupListView;
    @BindView(R.id.imageView5)
    ImageView imageView5;
    @BindView(R.id.title1)
    TextView title1;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.title3)
    EditText title3;
    @BindView(R.id.title_bj)
    TextView title_bj;
    @BindView(R.id.img)
    ImageView img;

    @BindView(R.id.is_check)
    FrameLayout is_check;

    /**
     * Dialog style passed to create() for both the approve confirmation dialog and the reject
     * reason dialog.
     */
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;

    /**
     * Id of the request on screen, set from the "id" argument. It is sent as "id" when loading
     * details and as "id[0]" in approve and reject posts. It stays "" when the fragment gets no
     * arguments.
     */
    private String mID="";

    /**
     * Response text shared between threads: the http task writes it in doInBackground before
     * sending a message, and the handler reads it afterwards on its looper. After a request error
     * it holds the network error text instead of a body.
     */
    private String result ="";

    @BindView(R.id.signin_button)
    Button signin_button;
    @BindView(R.id.signin_button2)
    Button signin_button2;

    /**
     * Message codes: 0 means a non-200 status or a failed request and shows result as a toast,
     * which after a non-200 status may still hold an earlier response. 1 means a detail response
     * to render. 2 means an approve or reject response.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(MyApplication.getActivity(), result, Toast.LENGTH_SHORT).show();
            }
            // Message 1 is dropped when the fragment has no context, because fillData needs
            // getContext() to load drawables and build the section.
            if (msg.what == 1 && getContext() != null) {
                fillData(result);
            }
            if (msg.what == 2) {
               ExecDuty(result);
            }
        }
    };

    /**
     * Handles the reply to an approve or reject post. When HttpSend.getError returns "异常", it
     * shows HttpSend.GetErrorMsg(). Otherwise it reloads the details so the icon and rows show the
     * new state, sends the ReflashDutyRecord broadcast through publicUse, and shows a success
     * toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void ExecDuty(String result)
    {
        System.out.println("请假返回:"+result);
        if(HttpSend.getError(result).equals("异常"))
        {
            Toast.makeText(getContext(),HttpSend.GetErrorMsg(),Toast.LENGTH_SHORT).show();
        } else {
            // The reload only queues a request; its reply arrives later as message 1, after the
            // toast below has appeared.
            ReflashUI();
            publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ReflashDutyRecord");
            Toast.makeText(getContext(),"申请成功",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders a detail response; nothing changes when HttpSend.getError returns "异常". All fields
     * under "data" and its nested "student" object are read before any view is touched. A missing
     * "data" or "student" object therefore throws JSONException before the screen changes, and the
     * exception is only printed.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void fillData(String result) {
        System.out.println("请假详情:"+result);
        if(!HttpSend.getError(result).equals("异常")){
            try {
                JSONTokener jsonTokenerjson= new JSONTokener(result);
                JSONObject json = (JSONObject) jsonTokenerjson.nextValue();
                JSONObject data =json.getJSONObject("data");

                String apply_name =publicUse.INSTANCE.isnull(data,"apply_name");

                String start_time = publicUse.INSTANCE.isnull(data,"start_time");
                String end_time = publicUse.INSTANCE.isnull(data,"end_time");

                String description = publicUse.INSTANCE.isnull(data,"description");

                String reply = publicUse.INSTANCE.isnull(data,"reply");
                String apply_time = publicUse.INSTANCE.isnull(data,"apply_time");
                String range_time = publicUse.INSTANCE.isnull(data,"range_time");

                String type = publicUse.INSTANCE.isnull(data,"type");
                String icon = publicUse.INSTANCE.isnull(data,"i_icon");
                String iscom = publicUse.INSTANCE.isnull(data,"i_complete");

                JSONObject student =data.getJSONObject("student");

                String name = publicUse.INSTANCE.isnull(student,"name");
                String school_name = publicUse.INSTANCE.isnull(student,"school_name");
                String class_name = publicUse.INSTANCE.isnull(student,"class_name");
                String head_url = publicUse.INSTANCE.isnull(student,"head_url");

                // i_icon picks the status image: "0", "1" and "2" map to png_passing, png_pass and
                // png_unpass. Any other value leaves the current image in place.
                if(icon.equals("0"))
                {
                    imageView5.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.png_passing));
                } else if(icon.equals("1"))
                {
                    imageView5.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.png_pass));
                } else if(icon.equals("2"))
                {
                    imageView5.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.png_unpass));
                }

                // is_check is shown only while i_complete is "0"; any other value, including "",
                // hides it.
                if(iscom.equals("0"))
                {
                    is_check.setVisibility(View.VISIBLE);
                } else
                {
                    is_check.setVisibility(View.GONE);
                }

                // The head image is cropped to a circle and cached on disk in both source and
                // transformed form, and png_head_kids shows until it loads. Because Glide gets the
                // application context, the load is not tied to this fragment's lifecycle.
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.png_head_kids).transform(new GlideCircleTransform(MyApplication.getContext())).diskCacheStrategy(DiskCacheStrategy.ALL);

                Glide.with(MyApplication.getContext()).load(head_url).apply(options).into(img);

                title1.setText(name);
                // School and class are joined with "|", e.g. school "A" and class "3" give "A|3".
                title_bj.setText(school_name+"|"+class_name);
                title2.setText(apply_name);
                title3.setText(description);

                // Clears earlier rows so that a reload after approve or reject rebuilds the list
                // instead of adding a second section.
                mGroupListView.removeAllViews();

                // Each row is created with a chevron accessory and then set to none, so it shows
                // only a label and grey (#999999) detail text.
                QMUICommonListItemView ItemWithImageViewTypeType = mGroupListView.createItemView(null, "请假类型", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
                ItemWithImageViewTypeType.setDetailText(type, Color.parseColor("#999999"));
                ItemWithImageViewTypeType.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);
                ItemWithImageViewTypeType.clearFocus();

                QMUICommonListItemView ItemWithImageViewTypeType66 = mGroupListView.createItemView(null, "开始时间", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
                ItemWithImageViewTypeType66.setDetailText(start_time, Color.parseColor("#999999"));
                ItemWithImageViewTypeType66.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);

                QMUICommonListItemView ItemWithImageViewTypeType55 = mGroupListView.createItemView(null, "结束时间", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
                ItemWithImageViewTypeType55.setDetailText(end_time, Color.parseColor("#999999"));
                ItemWithImageViewTypeType55.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);

                QMUICommonListItemView ItemWithImageViewTypeType55s1 = mGroupListView.createItemView(null, "申请时间", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
                ItemWithImageViewTypeType55s1.setDetailText(apply_time, Color.parseColor("#999999"));
                ItemWithImageViewTypeType55s1.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);

                QMUICommonListItemView ItemWithImageViewTypeType001 = mGroupListView.createItemView(null, "审批状态", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
                ItemWithImageViewTypeType001.setDetailText(reply, Color.parseColor("#999999"));
                ItemWithImageViewTypeType001.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);

                QMUICommonListItemView ItemWithImageViewTypeType6 = mGroupListView.createItemView(null, "时长（天）", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
                ItemWithImageViewTypeType6.setDetailText(range_time, Color.parseColor("#999999"));
                ItemWithImageViewTypeType6.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isItemView = v instanceof QMUICommonListItemView;
                    }
                };

                // Rows are added in a different order from their creation: type, apply time,
                // start, end, duration in days (range_time), then approval status (reply). Each is
                // added with a null click listener.
                QMUIGroupListView.newSection(getContext())
                        .setTitle("")
                        .setDescription("")
                        .addItemView(ItemWithImageViewTypeType, null)
                        .addItemView(ItemWithImageViewTypeType55s1, null)
                        .addItemView(ItemWithImageViewTypeType66, null)
                        .addItemView(ItemWithImageViewTypeType55, null)
                        .addItemView(ItemWithImageViewTypeType6, null)
                        .addItemView(ItemWithImageViewTypeType001, null)
                        .addTo(mGroupListView);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests details for mID from detailForEdit. doInBackground compares this exact URL to route
     * the reply as message 1, so the path here and the one compared there must stay identical.
     */
    private void ReflashUI()
    {
        System.out.println("id:"+mID);
        Map<String, String> map = new HashMap<>();
        map.put("id",mID);
        http task = new http();
        task.map_params=map;
        task.url = publicUse.INSTANCE.GetURL()+"/cms/v1.vacation.vacation/detailForEdit";
        task.execute();
    }

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dutyqjxq,null);
        // Fills the annotated view fields; initTopBar and the button setup below use them, so
        // binding must come first.
        ButterKnife.bind(this,root);
        initTopBar();
        // Without arguments, mID stays "" and no detail request is made at start.
        if(getArguments()!=null) {
            mID = getArguments().getString("id");
            ReflashUI();
        }
        initGroupListView();

        signin_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)  {
                // Approve asks for confirmation first; only the confirm action posts anything.
                new QMUIDialog.MessageDialogBuilder(MyApplication.getActivity())
                        .setTitle("提示")
                        .setMessage("确定要同意请假吗？")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();

                                // The approve post to disposeList sends action_type "1" and the id
                                // in array form as "id[0]". Its reply comes back as message 2.
                                Map<String, String> map = new HashMap<>();
                                map.put("action_type", "1");
                                map.put("id[0]", mID);

                                http task = new http();
                                task.map_params = map;
                                task.url = publicUse.INSTANCE.GetURL() + "/cms/v1.vacation.vacation/disposeList";
                                task.execute();
                            }
                        })
                        .create(mCurrentDialogStyle).show();
            }
        });

        signin_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title3.requestFocus();
                final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(MyApplication.getActivity());
                builder.setTitle("驳回")
                        .setPlaceholder("请输入驳回理由……")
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
                                CharSequence text = builder.getEditText().getText();
                                // An empty reason shows a toast and keeps the dialog open. A
                                // non-empty one posts action_type "2", the id as "id[0]" and the
                                // reason as "description" to disposeEdit, then closes the dialog.
                                if (text != null && text.length() > 0) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("action_type", "2");
                                    map.put("id[0]", mID);
                                    map.put("description", text.toString());

                                    http task = new http();
                                    task.map_params = map;
                                    task.url = publicUse.INSTANCE.GetURL() + "/cms/v1.vacation.vacation/disposeEdit";
                                    task.execute();

                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(getActivity(), "请输入驳回理由", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .create(mCurrentDialogStyle).show();
            }
        });

        return root;
    }

    /**
     * Adds a back button that pops this fragment off the back stack, and sets the page title.
     */
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              popBackStack();
            }
        });
        mTopBar.setTitle("请假详情");
    }

    private void initGroupListView() {

    }

    /**
     * Posts map_params to url as a form on a background thread and reports through handler. A 200
     * reply from detailForEdit gives message 1, a 200 reply from any other url gives 2, and other
     * statuses or IO errors give 0. Callers must set map_params and url before execute(), and like
     * any AsyncTask an instance runs only once. The return value is always null.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {

        public Map<String, String> map_params;
        public String url;

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... aintegerparams) {
            //1.确定访问路径
            HttpPost httppost = new HttpPost(url);
            //2.封装请求参数
            List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();

            //获取程序版本名称
            String version_name = MyApplication.info.versionName;
            //获取程序版本号
            String version = String.valueOf(MyApplication.info.versionCode);

            // Writes version and version_name into the caller's own map, so every request carries
            // them alongside its own keys.
            map_params.put("version", version);
            map_params.put("version_name", version_name);

            // Each entry becomes one form pair and is printed; because the map is a HashMap, the
            // order of the pairs is not fixed.
            for (Map.Entry<String, String> entry : map_params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                params.add(new BasicNameValuePair(key, value));
                System.out.println(key+"---"+value);
            }

            try {
                String token = "";
                // The token header is "" unless GetToken() is non-empty, in which case its value
                // comes from GetSystemParam("token").
                if (!publicUse.INSTANCE.GetToken().equals("")) {
                    token = publicUse.INSTANCE.GetSystemParam( "token");
                }
                // The form body is encoded as gb2312.
                httppost.setEntity(new UrlEncodedFormEntity(params, "gb2312"));
                //创建http client对象
                HttpClient httpClient = new DefaultHttpClient();
                httppost.setHeader("token", token);
                httppost.setHeader("platform", publicUse.INSTANCE.platform);
                httppost.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());
                // 使用post请求访问服务器
                HttpResponse httpResponse = httpClient.execute(httppost);
                //3.响应成功 200
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    // Routes by comparing the whole url string. For example, GetURL() +
                    // "/cms/v1.vacation.vacation/detailForEdit" gives message 1, while the
                    // disposeList and disposeEdit urls both fall through to message 2.
                    if (url.equals(publicUse.INSTANCE.GetURL()+"/cms/v1.vacation.vacation/detailForEdit")) {
                        // result is written before the message is sent, so the handler reads this
                        // body.
                        result = EntityUtils.toString(httpResponse.getEntity());
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        result = EntityUtils.toString(httpResponse.getEntity());
                        System.out.println("---"+result);
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // All three failure kinds set the same network error text, so the message 0 toast
                // shows it.
                result = "网络异常";
                handler.sendEmptyMessage(0);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                result = "网络异常";
                handler.sendEmptyMessage(0);
            } catch (IOException e) {
                e.printStackTrace();
                result = "网络异常";
                handler.sendEmptyMessage(0);
            }
            return null;
        }
    }
}
