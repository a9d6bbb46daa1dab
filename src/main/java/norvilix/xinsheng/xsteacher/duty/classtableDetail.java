/*
 * Fragment for editing a course: a two-item group list holds the course name and class, and a
 * RecyclerView holds numbered date and duration rows that the add button extends. onCreateView
 * binds the views, builds the top bar, then calls iniGroupList. iniGroupList resets mList2 to one
 * row and builds an addClassRecycleAdapter over it. The inner http task posts form data on a
 * worker thread, stores the response body in result and sends a message. The handler then either
 * shows result in a toast (what 0) or passes it to GetData for parsing (what 1), so result is the
 * state those two share.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.content.Context;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import com.example.liangmutian.mypicker.NineGridTestModel;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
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

public class classtableDetail extends BaseFragment{
    @BindView(R.id.topbar) QMUITopBar mTopBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.button_add)
    Button button_add;
    @BindView(R.id.button_del)
    Button button_del;

    @BindView(R.id.groupListView)
    QMUIGroupListView groupListView;

    @BindView(R.id.img) ImageView img;

    /**
     * The course-name item. It is kept as a field because the click listener reads its detail
     * EditText and writes the typed text back into it.
     */
    private QMUICommonListItemView itemWithChevron5;
    /**
     * Rows for the RecyclerView. Rows built here hold a date label at urlList index 0 and a
     * duration label at index 1. GetData appends models of a six-entry shape to the same list.
     */
    private List<NineGridTestModel> mList2=new ArrayList<NineGridTestModel>();
    /**
     * Number shown in the next added row's labels. It starts at 2 because iniGroupList always
     * builds row 1 itself. It is set back to 2 each time iniGroupList resets the row list.
     */
    private static int classid=2;
    private addClassRecycleAdapter adapter=null;
    /**
     * Written by http.doInBackground on a worker thread and read by the handler. The write happens
     * before the message is sent, so the handler sees the new body.
     */
    private String result = "";
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    private QDItemDescription mQDItemDescription;
    private EditText mEditText;

    /**
     * The handler is bound to the looper of the thread that constructs the fragment. Messages from
     * the http task are therefore handled there, not on the worker.
     */
    private Handler handler = new Handler(){
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(MyApplication.getActivity(),result,Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 1) {
                GetData();
            }
        }

    };

    @Override
    protected View onCreateView(){

        View root = LayoutInflater.from(getActivity()).inflate(R.layout.classtabledetail, null);
        // The views must be bound before initTopBar and iniGroupList, because both use the
        // injected views.
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        initTopBar();
        iniGroupList();

        // Each tap appends a row numbered with the current classid. After the initial row 1, the
        // first tap adds 上课日期2 * and 上课时长2 *, and classid becomes 3.
        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NineGridTestModel nineGridTestModel = new NineGridTestModel();
                nineGridTestModel.urlList.add("上课日期"+classid+" *");
                nineGridTestModel.urlList.add("上课时长"+classid+" *");
                mList2.add(nineGridTestModel);
                //刷新适配器
                adapter.addData(classid);
                classid++;
            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改老师
                Intent intent = new Intent(getActivity(), ChooseTeacher.class);
                startActivity(intent);
            }
        });

        return root;
    }

    private void initTopBar(){
        mTopBar.addLeftBackImageButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popBackStack();
                    }
                });

        mTopBar.addRightTextButton("保存", R.id.topbar_right_change_button).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
            });

        mTopBar.setTitle("课程详情");

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void GetData(){
        // Returns early when getError yields 异常, leaving mList2 unchanged.
        String code=HttpSend.getError(result);
        if(code.equals("异常")){
            return ;
        }

        try {
            // The cast assumes the body's top level is a JSON object. The list sits at data.data,
            // so the expected shape is {"data":{"data":[...]}}.
            JSONObject jsonPares = (JSONObject) new JSONTokener(result).nextValue();
            JSONObject data2=jsonPares.getJSONObject("data");
            JSONArray jsonArray = data2.getJSONArray("data");
            // Each element must carry all six keys. getString throws JSONException on a missing
            // key, which ends the loop, and rows appended before it stay in mList2.
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id=jsonObject.getString("id");
                String title=jsonObject.getString("title");
                String description=jsonObject.getString("description");
                String publishing_time=jsonObject.getString("publishing_time");
                String cover_thumb=jsonObject.getString("cover_thumb");
                String read_numbers=jsonObject.getString("read_numbers");

                // urlList order is cover_thumb, title, description, publishing_time, read_numbers,
                // id, so a reader indexes 0 to 5 in that order.
                NineGridTestModel nineGridTestModel = new NineGridTestModel();
                nineGridTestModel.urlList.add(cover_thumb);
                nineGridTestModel.urlList.add(title);
                nineGridTestModel.urlList.add(description);
                nineGridTestModel.urlList.add(publishing_time);
                nineGridTestModel.urlList.add(read_numbers);
                nineGridTestModel.urlList.add(id);

                mList2.add(nineGridTestModel);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds both the group list and the row list from scratch. Calling it again drops added
     * rows and restarts numbering at 2.
     */
    private void iniGroupList(){
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only list item views react. An item whose label contains 课程名称 becomes editable
                // in place, and any other item (here, the class item) opens ChooseCTClass.
                if(v instanceof QMUICommonListItemView){
                    CharSequence text = ((QMUICommonListItemView) v).getText();
                    if(text.toString().indexOf("课程名称") != -1){
                        // The name item's detail view is an EditText, so the course name is typed
                        // straight into the list item.
                        mEditText = itemWithChevron5.getmDetailTextView();
                        final InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        mEditText.requestFocus();
                        // After a second focus request, the soft keyboard is shown 300 ms later
                        // rather than at once.
                        mEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mEditText.requestFocus();
                                inputMethodManager.showSoftInput(mEditText, 0);
                            }
                        }, 300);

                        // setOnFocusChangeListener replaces any earlier listener, so repeated taps
                        // leave only one attached.
                        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {  //获取焦点判断
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                // On losing focus, the typed text is kept as the item's detail
                                // and the field stays visible for editing. Text is kept only if
                                // focus leaves.
                                if(hasFocus == false){  //不是输入状态的处理
                                    itemWithChevron5.setDetailText(mEditText.getText());
                                }
                            }
                        });

                    }else{
                        //修改创建班级

                        Intent intent = new Intent(getActivity(), ChooseCTClass.class);
                        startActivity(intent);
                    }
                }
            }
        };

        itemWithChevron5=groupListView.createItemView(null,"课程名称 *", "",QMUICommonListItemView.HORIZONTAL, 1);
        itemWithChevron5.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUICommonListItemView itemWithChevron6=groupListView.createItemView(null,"上课班级 *", "",QMUICommonListItemView.HORIZONTAL, 1);
        itemWithChevron6.setDetailText("");
        itemWithChevron6.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        // Clearing old views first keeps repeated calls from stacking duplicate sections.
        groupListView.removeAllViews();
        QMUIGroupListView.newSection(getContext())
                .addItemView(itemWithChevron5, listener)
                .addItemView(itemWithChevron6, listener)
                .addTo(groupListView);

        //recycle视图
        mList2.clear();
        classid=2;
        NineGridTestModel nineGridTestModel1 = new NineGridTestModel();
        nineGridTestModel1.urlList.add("上课日期"+1+" *");
        nineGridTestModel1.urlList.add("上课时长"+1+" *");
        mList2.add(nineGridTestModel1);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(mLayoutManager);

        // The adapter is given the mList2 object itself, the same list the add button appends to.
        adapter=new addClassRecycleAdapter(getContext(),mList2);
        recyclerview.setAdapter(adapter);

        recyclerview.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Posts map_params to url as a form. Both fields must be set before execute, because
     * doInBackground reads them without checks.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
        public String url;//接口路径名字
        public Map<String, String> map_params;
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... params) {
            //接口访问和参数传递
            HttpPost request = new HttpPost(url);
            List<NameValuePair> params2 = new ArrayList<NameValuePair>();
            String versionname = MyApplication.info.versionName;
            String versionCode = String.valueOf(MyApplication.info.versionCode);
            // version and version_name are written into the caller's map, overwriting any entries
            // with those keys.
            map_params.put("version", versionCode);
            map_params.put("version_name", versionname);
            for (Map.Entry<String, String> entry : map_params.entrySet()) {
                String _key = entry.getKey();
                String _value = entry.getValue();
                params2.add(new BasicNameValuePair(_key, _value));
                System.out.println(_key + "---" + _value);
            }
            try {
                String token = "";
                // The token header is sent empty unless GetToken returns a non-empty string. In
                // that case the token system parameter is read and sent.
                if(!publicUse.INSTANCE.GetToken().equals("")){
                    token = publicUse.INSTANCE.GetSystemParam("token");
                }

                // The form body is encoded as gb2312.
                request.setEntity(new UrlEncodedFormEntity(params2,"gb2312"));
                HttpClient defaultHttpClient = new DefaultHttpClient();
                request.setHeader("token",token);
                request.setHeader("platform", publicUse.INSTANCE.platform);
                request.setHeader("user-agent",publicUse.INSTANCE.GetUserAgent());

                HttpResponse httpResponse = defaultHttpClient.execute(request);
                StatusLine e = httpResponse.getStatusLine();

                // Status 200 stores the body in result and sends what 1 for parsing. Any other
                // status sends what 0 and leaves result unchanged.
                if(e.getStatusCode()== 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);

                }  else {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }

            } catch (UnsupportedEncodingException exception) {
                // Encoding, protocol and I/O failures are only printed. No message is sent, so the
                // handler never runs for that request.
                exception.printStackTrace();
            } catch (ClientProtocolException exception) {
                exception.printStackTrace();
            } catch (IOException exception) {
                exception.printStackTrace();
            }

            return null;

        }

    }

}
