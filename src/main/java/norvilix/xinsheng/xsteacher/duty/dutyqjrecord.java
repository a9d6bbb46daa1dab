/*
 * Shows the teacher's leave-request list in four tabs, lets the teacher approve or reject selected
 * requests in bulk, and opens detail or new-request screens. The first view build, a tab change or
 * a broadcast calls ExecMethod, which starts a background http task that posts to the server,
 * stores the body in the shared result field and signals the handler. The handler sends list
 * replies to fillData, which replaces every row of the local qjrecord table before
 * initGroupListView rebuilds the RecyclerView from that table. Bulk-action replies go to
 * ReflashUi, which re-requests the current tab. PageIndex and list_pl are shared state: the first
 * records which tab the data belongs to, the second the record ids chosen for bulk action.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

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
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.image.FileCache;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import com.example.liangmutian.mypicker.NineGridTestModel;
import norvilix.xinsheng.xsteacher.view.adapter.DefaultMultipleAdapterDuty;
import norvilix.xinsheng.xsteacher.view.adapter.MultiSettingSelectAdapterDuty;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

//请假处理
public class dutyqjrecord extends BaseFragment{
    /**
     * The views below are injected by ButterKnife.bind in onCreateView, so they are null until
     * that call has run.
     */
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.contentViewPager)
    ViewPager mContentViewPager;
    @BindView(R.id.listView1)
    RecyclerView mListView;
    @BindView(R.id.signin_button)
    Button signin_button;
    @BindView(R.id.signin_button2)
    Button signin_button2;
    /**
     * Bar holding the select-all and bulk-action controls; initGroupListView shows it only on the
     * pending tab, and only when there are rows.
     */
    @BindView(R.id.qjrecode_xuanzelayout)
    LinearLayout qjrecode_xuanzelayout;
    @BindView(R.id.img_null)
    ImageView img_null;
    @BindView(R.id.linearLayoutnull)
    FrameLayout linearLayoutnull;
    @BindView(R.id.text_null)
    TextView text_null;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    @BindView(R.id.chooseall_button)
    Button chooseall_button;
    @BindView(R.id.edit_qjsy)
    SearchView edit_qjsy;

    //btn_o_s全选状态图标

    public SimpleAdapter mAdapter_null=null;
    public Map<String, Object> mMap=null;
    public List<Map<String, Object>> mList=new ArrayList<Map<String, Object>>();
    public List<Map<String, Object>> mList2=new ArrayList<Map<String, Object>>();
    /**
     * One model per qjrecord row, rebuilt in initGroupListView and handed to the adapter.
     */
    private List<NineGridTestModel> mList3 =new ArrayList<>();
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;

    private int reply_yes=0;
    /**
     * Set to the number of qjrecord rows each time initGroupListView runs.
     */
    private int reply_no=0;
    /**
     * Record ids chosen for bulk approve or reject, sent as indexed form fields; cleared whenever
     * the list is rebuilt.
     */
    private List<String> list_pl=new ArrayList<>();
    /**
     * Current tab's request type, "1" to "4". initGroupListView copies it into each row model and
     * uses it to decide whether the selection bar is shown.
     */
    private String PageIndex="1";
    /**
     * Shared toggle for imageView4 and chooseall_button; each click on either one flips it.
     */
    private boolean SelectALL=false;

    private QDItemDescription mQDItemDescription;
    /**
     * Page count reported by mPagerAdapter; it matches the four tabs added in initTabAndPager.
     */
    private int pagesize=4;

    //结果封包
    private String result = "";
    /**
     * Recreated by every initGroupListView call. The broadcast receiver, ReflashUi and the
     * select-all handlers all use it, so they depend on a list having been loaded first.
     */
    private DefaultMultipleAdapterDuty Adapter2;
    private FileCache fileCache;

    /**
     * Dispatches on msg.what as set by the http task: 0 for a non-200 reply (toasts the current
     * value of result), 1 for the list endpoint, and 2 for any other endpoint. The UI work runs
     * here rather than on the task's worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                Toast.makeText(MyApplication.getActivity(), result, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 1) {//列表总表
                fillData(result);
            }
            if (msg.what == 2) {
                ReflashUi(result);
            }
        };
    };
    //批量处理后刷新列表
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void ReflashUi(String res){
        //请求是否异常
        String con = HttpSend.getError(res);
        if(!con.equals("异常")){
            //清除旧数据
            mListView.removeAllViews();
            Adapter2.clearItems();
            Toast.makeText(MyApplication.getActivity(),"请求成功", Toast.LENGTH_SHORT).show();
            ExecMethod(PageIndex);
        }
    }

    // 转义单引号，使值可安全放入 SQL 字符串
    private static String sqlValue(String value){
        return String.valueOf(value).replace("'", "''");
    }

    //将获取到的结果写入本地数据库
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void fillData(String res){

        System.out.println("教师版－“请假”（总表，合成接口res"+res);
        //请求是否异常
        String con = HttpSend.getError(res);
        //清空请假档案
        DoDataBase.excelSQL_insert("","delete from qjrecord ","","");
        if(!con.equals("异常")){
            //进行JSON处理
            try {
                // The string returned by getError is what gets parsed, not res itself.
                JSONTokener jsonParser=new JSONTokener(con);
                JSONObject resultJsonobj = (JSONObject) jsonParser.nextValue();
                // Records sit in a nested data.data array. A missing key or a bad entry throws
                // JSONException, which is printed and leaves only the rows inserted before it.
                JSONArray array = resultJsonobj.getJSONObject("data").getJSONArray("data");
                //写入本地数据库
                for (int j = 0; j < array.length(); j++) {
                    JSONObject temp =  array.getJSONObject(j);
                    String id_value = publicUse.INSTANCE.isnull(temp,"id");
                    String title_value = publicUse.INSTANCE.isnull(temp,"title");
                    String ct_value = publicUse.INSTANCE.isnull(temp,"create_time");
                    String st_value= publicUse.INSTANCE.isnull(temp,"start_time");
                    String et_value= publicUse.INSTANCE.isnull(temp,"end_time");
                    String icp_value= publicUse.INSTANCE.isnull(temp,"i_complete");
                    String reply_value= publicUse.INSTANCE.isnull(temp,"reply");
                    String head_url = publicUse.INSTANCE.isnull(temp,"head_url");
                    // Each value passes through sqlValue and is wrapped in single quotes. For id
                    // 12 and title Sick leave, the statement contains values('12','Sick
                    // leave',...).
                    String currentFamily="insert into qjrecord(record_id,title,create_time,start_time,end_time,i_complete,reply,head_url)" +
                            "values('"+sqlValue(id_value)+"','"+sqlValue(title_value)+"','"+sqlValue(ct_value)+"','"+sqlValue(st_value)+"','"+sqlValue(et_value)+"','"+sqlValue(icp_value)+"','"+sqlValue(reply_value)+"',"+
                            "'"+sqlValue(head_url)+"')";
                    DoDataBase.excelSQL_insert("", currentFamily, "", "");
                    System.out.println("currentFamily:"+currentFamily);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initGroupListView();
    }
    //请求参数1-4对应各标签页
    public void ExecMethod(String type){
        Map<String,String> map=new HashMap<String,String>();
        map.put("type",type);
        dutyqjrecord.http httpPost = new dutyqjrecord.http();//开始数据获取
        httpPost.map_params=map;
        httpPost.url= publicUse.INSTANCE.GetURL()+"/cms/v1.vacation.vacation/actionListForTeacher";
        httpPost.execute();
    }
    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dutyqjrecord, null);

        ButterKnife.bind(this, root);

        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());

        // initTopBar also wires the buttons and sends the first request, for the pending tab.
        initTopBar();
        initTabAndPager();

        // 初始化广播
        IntentFilter myIntentFilter = new IntentFilter();

        myIntentFilter.addAction("norvilix.xinsheng.xsteacher.StartDutyRecord");
        myIntentFilter.addAction("norvilix.xinsheng.xsteacher.ReflashDutyRecord");

        // The flag stops a second registration if the view is rebuilt while the fragment lives;
        // onDestroy unregisters the receiver once and clears the flag.
        if(!receiverRegistered){
            getContext().registerReceiver(receiver, myIntentFilter);
            receiverRegistered=true;
        }

        return root;
    }

    private boolean receiverRegistered=false;

    @Override
    public void onDestroy() {
        if(receiverRegistered){
            getContext().unregisterReceiver(receiver);
            receiverRegistered=false;
        }
        super.onDestroy();
    }

    /**
     * StartDutyRecord opens the detail screen for the id held in MyApplication.tmpID.
     * ReflashDutyRecord drops the shown rows and reloads the current tab.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 请假流程跳转
            if(action.equals("norvilix.xinsheng.xsteacher.StartDutyRecord")){
                // The detail fragment receives the record id through its arguments bundle under
                // the key id.
                dutyqjxq infoFragment = new dutyqjxq();
                Bundle bundle = new Bundle();
                bundle.putString("id", MyApplication.tmpID);
                infoFragment.setArguments(bundle);
                startFragment(infoFragment);
            }
            if(action.equals("norvilix.xinsheng.xsteacher.ReflashDutyRecord")){
                //清除旧数据
                mListView.removeAllViews();
                Adapter2.clearItems();
                ExecMethod(PageIndex);
            }
        }
    };

    /**
     * Builds a six-item multi-check dialog with items 1 and 3 pre-checked. Submit toasts the
     * checked indexes, for example "你选择了 1; 3; " when the checks are left unchanged.
     */
    private void showMultiChoiceDialog() {
        final String[] items = new String[]{"选项1", "选项2", "选项3", "选项4", "选项5", "选项6"};
        final QMUIDialog.MultiCheckableDialogBuilder builder = new QMUIDialog.MultiCheckableDialogBuilder(getActivity())
                .setCheckedItems(new int[]{1, 3})
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction("提交", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                String result = "你选择了 ";
                for (int i = 0; i < builder.getCheckedItemIndexes().length; i++) {
                    result += builder.getCheckedItemIndexes()[i] + "; ";
                }
                Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        builder.create(mCurrentDialogStyle).show();
    }

    /**
     * Attaches click handlers for bulk approve, bulk reject and the two select-all controls. Both
     * bulk actions refuse to start while list_pl is empty.
     */
    private void iniPageView(){

        signin_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(list_pl.size()<=0){
                    Toast.makeText(getContext(),"请先选中需要操作的记录",Toast.LENGTH_SHORT).show();
                }else{
                    new QMUIDialog.MessageDialogBuilder(MyApplication.getActivity()).
                            setTitle("提示").setMessage("确定要批量审核吗？").
                            addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            }).addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();

                            // action_type 1 marks approval. Ids go in as indexed form fields, so
                            // two selections give id[0] and id[1]. The disposeList reply is routed
                            // as message 2 to ReflashUi.
                            Map<String,String> map=new HashMap<String, String>();
                            map.put("action_type","1");
                            for(int i=0;i<list_pl.size();i++){
                                map.put("id["+i+"]",list_pl.get(i));
                            }
                            http httpPost = new http();//开始数据获取
                            httpPost.map_params=map;
                            httpPost.url= publicUse.INSTANCE.GetURL()+"/cms/v1.vacation.vacation/disposeList";
                            httpPost.execute();
                        }
                    }).create(mCurrentDialogStyle).show();
                }}});

        signin_button2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(list_pl.size()<=0){
                    Toast.makeText(getContext(),"请先选中需要操作的记录",Toast.LENGTH_SHORT).show();
                }else {
                    edit_qjsy.requestFocus();
                    final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(
                            MyApplication.getActivity());
                    builder.setTitle("驳回")
                            .setPlaceholder("请输入驳回理由……")
                            .setInputType(InputType.TYPE_CLASS_TEXT).addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    }).addAction("确定", new QMUIDialogAction.ActionListener() {
                        @RequiresApi(api = Build.VERSION_CODES.O)
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            // An empty or null reason only shows a toast and keeps the dialog
                            // open; nothing is sent.
                            CharSequence text = builder.getEditText().getText();
                            if (text != null && text.length() > 0) {

                                Map<String, String> map = new HashMap<String, String>();
                                // action_type 2 marks rejection; the typed reason is sent as
                                // description along with the same indexed ids.
                                map.put("action_type", "2");
                                map.put("description", text.toString());
                                for (int i = 0; i < list_pl.size(); i++) {
                                    map.put("id[" + i + "]", list_pl.get(i));
                                }
                                http httpPost = new http();//开始数据获取
                                httpPost.map_params = map;
                                httpPost.url = publicUse.INSTANCE.GetURL() + "/cms/v1.vacation.vacation/disposeList";
                                httpPost.execute();

                                dialog.dismiss();
                            } else {
                                Toast.makeText(getActivity(), "请输入驳回理由", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).create(mCurrentDialogStyle).show();
                }
            }});
        //多选按钮
        imageView4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // When off, every row is selected and its id is appended to list_pl. When on, all
                // selections are cleared and each row's id is removed from list_pl by value
                // through DeleteListByValue.
                if(!SelectALL){
                    //全选图标状态
                    imageView4.setImageResource(R.mipmap.btn_o_s);
                    //全选
                    Adapter2.selectAllPositions();
                    //选择
                    for(int j=0;j<Adapter2.getItemCount();j++){
                        // urlList5 holds the record id, filled from record_id in
                        // initGroupListView.
                        list_pl.add(Adapter2.getItemTitle(j).urlList5.get(0));
                    }
                    SelectALL=true;
                }else{
                    //全选图标状态
                    imageView4.setImageResource(R.mipmap.btn_o);
                    //去除选择
                    Adapter2.clearAllSelect();
                    //删除所有
                    for(int j=0;j<Adapter2.getItemCount();j++){
                        list_pl= publicUse.INSTANCE.DeleteListByValue(list_pl,Adapter2.getItemTitle(j).urlList5.get(0));
                    }
                    SelectALL=false;
                }
            }
        });

        // Same toggle as imageView4, so either control flips the shared SelectALL state and the
        // icon.
        chooseall_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!SelectALL){
                    //全选图标状态
                    imageView4.setImageResource(R.mipmap.btn_o_s);
                    //全选
                    Adapter2.selectAllPositions();
                    //选择
                    for(int j=0;j<Adapter2.getItemCount();j++){
                        list_pl.add(Adapter2.getItemTitle(j).urlList5.get(0));
                    }
                    SelectALL=true;
                }else{
                    //全选图标状态
                    imageView4.setImageResource(R.mipmap.btn_o);
                    //去除选择
                    Adapter2.clearAllSelect();
                    //删除所有
                    for(int j=0;j<Adapter2.getItemCount();j++){
                        list_pl= publicUse.INSTANCE.DeleteListByValue(list_pl,Adapter2.getItemTitle(j).urlList5.get(0));
                    }
                    SelectALL=false;
                }
            }
        });
    }

    /**
     * The back button pops this fragment, and the right-hand button opens the new leave-request
     * screen dutyqingjia.
     */
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("请假处理");
        mTopBar.addRightTextButton("请假", R.mipmap.icon_topbar_about).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dutyqingjia infoFragment = new dutyqingjia();
                        startFragment(infoFragment);

                    }
                });

        // The first request is sent before PageIndex is set. The reply only reaches fillData
        // later, through a handler message, by which time PageIndex is "1".
        iniPageView();

        //请求待处理
        ExecMethod("1");
        PageIndex="1";
    }

    /**
     * instantiateItem creates no page view, so the pager only gives the tab segment four positions
     * to track.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pagesize;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            return null;
        }
    };

    /**
     * Tab index maps to request type index + 1. Choosing 老师请假 (index 2) sends type "3" and sets
     * PageIndex to "3", so the selection bar stays hidden when that list loads.
     */
    private void initTabAndPager() {
        mContentViewPager.setAdapter(mPagerAdapter);
        mContentViewPager.setCurrentItem(0, false);
        QMUITabSegment.Tab pending = new QMUITabSegment.Tab("待审批");
        mTabSegment.addTab(pending);
        QMUITabSegment.Tab student = new QMUITabSegment.Tab("学生请假");
        mTabSegment.addTab(student);
        QMUITabSegment.Tab techer = new QMUITabSegment.Tab("老师请假");
        mTabSegment.addTab(techer);
        QMUITabSegment.Tab custom= new QMUITabSegment.Tab("我的请假");
        mTabSegment.addTab(custom);
        // Passing false keeps the four tabs added above instead of taking titles from the pager
        // adapter.
        mTabSegment.setupWithViewPager(mContentViewPager, false);

        mTabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // 对于已经查看过的 tab，点击后就不需要显示 sign 了。
                mTabSegment.hideSignCountView(index);
                if(index==0){
                    ExecMethod("1");
                    PageIndex="1";
                }else if(index==1){
                    ExecMethod("2");
                    PageIndex="2";
                }else if(index==2){
                    ExecMethod("3");
                    PageIndex="3";
                }else if(index==3){
                    ExecMethod("4");
                    PageIndex="4";
                }
            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {
                mTabSegment.hideSignCountView(index);
            }

            @Override
            public void onDoubleTap(int index) {

            }
        });
    }

    /**
     * Reads every qjrecord row ordered by insertdate, switches the empty-state views, turns each
     * row into a NineGridTestModel and installs a new adapter with a new selection callback.
     */
    private void initGroupListView() {

        mList.clear();

        //需要从本地数据库中添加数据
        Cursor family = DoDataBase.excelSQL_select("select * from qjrecord order by insertdate ");
        // With zero rows, the list container and the selection bar are hidden and the empty image
        // and text are shown. Otherwise the bar appears only when PageIndex is "1".
        if(family.getCount()<=0){
            linearLayoutnull.setVisibility(View.GONE);
            img_null.setVisibility(View.VISIBLE);
            text_null.setVisibility(View.VISIBLE);
            qjrecode_xuanzelayout.setVisibility(View.GONE);
        }else{
            linearLayoutnull.setVisibility(View.VISIBLE);
            img_null.setVisibility(View.GONE);
            text_null.setVisibility(View.GONE);
            if(PageIndex.equals("1")){
                qjrecode_xuanzelayout.setVisibility(View.VISIBLE);
            }else{
                qjrecode_xuanzelayout.setVisibility(View.GONE);
            }
        }
        reply_no=family.getCount();
        mList3.clear();

        while (family.moveToNext()) {
            //标题
            String title_value = family.getString(family.getColumnIndex("title"));
            //开始时间
            String st_value = family.getString(family.getColumnIndex("start_time"));
            //结束时间
            String et_value = family.getString(family.getColumnIndex("end_time"));
            String head= family.getString(family.getColumnIndex("head_url"));
            String reply= family.getString(family.getColumnIndex("reply"));
            String id= family.getString(family.getColumnIndex("record_id"));
            String create_time= family.getString(family.getColumnIndex("create_time"));

            // Each list on the model gets one value for this row: head image, title, labelled
            // start and end times, reply, record id, tab type and create time.
            NineGridTestModel ts =new NineGridTestModel();
            ts.urlList.add(head);
            ts.urlList1.add(title_value);
            ts.urlList2.add("开始时间:"+st_value);
            ts.urlList3.add("结束时间:"+et_value);
            ts.urlList4.add(reply);
            ts.urlList5.add(id);
            ts.urlList6.add(PageIndex);
            ts.urlList7.add(create_time);
            mList3.add(ts);
        }
        Adapter2 = new DefaultMultipleAdapterDuty(MyApplication.getContext());
        LinearLayoutManager manager = new LinearLayoutManager(MyApplication.getContext());
        mListView.setLayoutManager(manager);
        Adapter2.addItems(mList3);
        mListView.setAdapter(Adapter2);

        //初始化选择ID
        list_pl.clear();
        //设置item监听
        Adapter2.setOnActionModeCallBack(new MultiSettingSelectAdapterDuty.OnActionModeCallBack() {
            @Override
            public void showActionMode(int position, boolean check) {
                if(check==true){//开始记录item选取情况
                    list_pl.add(Adapter2.getItemTitle(position).urlList5.get(0));
                }else{//取消记录item选取情况
                    //清空部分元素
                    list_pl= publicUse.INSTANCE.DeleteListByValue(list_pl,Adapter2.getItemTitle(position).urlList5.get(0));
                }
            }
        });
        Adapter2.notifyItemRangeChanged(0, mList3.size());
    }

    /**
     * Builds a dialog body with a 50dp EditText, with a 15dp bottom margin, above a description
     * TextView, inside a vertical layout padded 20dp on every side. getEditText returns null until
     * onBuildContent has run.
     */
    class QMAutoTestDialogBuilder extends QMUIDialog.AutoResizeDialogBuilder {
        private EditText mEditText;
        private Context mContext;

        public QMAutoTestDialogBuilder(Context context) {
            super(context);
            mContext = context;
        }

        public EditText getEditText() {
            return mEditText;
        }

        @Override
        public View onBuildContent(QMUIDialog dialog, ScrollView parent) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = QMUIDisplayHelper.dp2px(mContext, 20);
            layout.setPadding(padding, padding, padding, padding);

            mEditText = new EditText(mContext);
            QMUIViewHelper.setBackgroundKeepingPadding(mEditText, QMUIResHelper.getAttrDrawable(mContext, R.attr.qmui_list_item_bg_with_border_bottom));
            mEditText.setHint("输入框");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dpToPx(50));
            lp.bottomMargin = QMUIDisplayHelper.dp2px(getContext(), 15);
            mEditText.setLayoutParams(lp);
            layout.addView(mEditText);

            TextView descView = new TextView(mContext);
            descView.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1.0f);
            descView.setText("观察聚焦输入框后，键盘升起降下时 dialog 的高度自适应变化。\n\nQMUI Android 的设计目的是用于辅助快速搭建一个具备基本设计还原效果的 Android 项目，同时利用自身提供的丰富控件及兼容处理，让开发者能专注于业务需求而无需耗费精力在基础代码的设计上。不管是新项目的创建，或是已有项目的维护，均可使开发效率和项目质量得到大幅度提升。");
            descView.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color_description));
            descView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(descView);
            return layout;
        }
    }

    //网络处理
    class http extends AsyncTask<Integer, Integer, Integer> {

        public String url;
        public String type="";
        public Map<String,String> map_params=null;

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... arg0) {

            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            String version= MyApplication.info.versionName;
            String version_code= String.valueOf(MyApplication.info.versionCode);

            // These keys are written into the caller's map, so every request carries the app's
            // version code and version name.
            map_params.put("version",version_code);
            map_params.put("version_name",version);

            for (Map.Entry<String, String> entry : map_params.entrySet()) {
                String mapKey = entry.getKey();
                String mapValue = entry.getValue();
                params.add(new BasicNameValuePair(mapKey, mapValue));
                System.out.println(mapKey+"---"+mapValue);
            }

            HttpResponse httpResponse;
            try {
                // The token header is sent as an empty string unless GetToken returns a non-empty
                // value; in that case the stored system param token is used.
                String token="";
                if(!publicUse.INSTANCE.GetToken().equals("")){
                    token=publicUse.INSTANCE.GetSystemParam("token");
                }
                // Form fields are encoded as gb2312.
                UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(params, "gb2312");
                httpPost.setEntity(encodedFormEntity);

                // 设置头文件

                HttpClient httpClient = new DefaultHttpClient();
                httpPost.setHeader("token",token);
                httpPost.setHeader("platform",publicUse.INSTANCE.platform);
                httpPost.setHeader("user-agent",publicUse.INSTANCE.GetUserAgent());

                httpResponse = httpClient.execute(httpPost);

                // Only a 200 reply hides the loading view and fills result. The endpoint is
                // identified by comparing url with the list URL, so any other URL is handled as a
                // bulk-action reply.
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    // 利用广播隐藏等待界面 成功时隐藏
                    publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
                    if (this.url.equals(publicUse.INSTANCE.GetURL()+"/cms/v1.vacation.vacation/actionListForTeacher")) {
                        result = EntityUtils.toString(httpResponse.getEntity());
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);

                    }else{
                        result = EntityUtils.toString(httpResponse.getEntity());
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                } else {
                    // A non-200 reply sends message 0 without writing result.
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
