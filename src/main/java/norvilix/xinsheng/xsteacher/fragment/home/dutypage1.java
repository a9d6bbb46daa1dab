/*
 * Builds a page that shows the signed-in teacher's attendance clock records for one day, in up to
 * seven fixed slots. The constructor inflates the layout and sets up a top bar with a date button.
 * It then fills the teacher header from the first row of the local user table and requests today's
 * records. The http task posts a form on a background thread, stores the reply in the shared
 * result field and signals the handler, which calls fillData on the thread that built the view.
 * Picking a weekday fetches that date again, while picking a weekend shows a rest banner instead
 * of the slots.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.BaseRecyclerAdapter;
import norvilix.xinsheng.xsteacher.base.RZQBottomSheet;
import norvilix.xinsheng.xsteacher.base.RecyclerViewHolder;
import norvilix.xinsheng.xsteacher.base.SpacesItemDecoration;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.family.Invitation;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import com.example.liangmutian.mypicker.NineGridTestModel;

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

/**
 * The back button works only after GetFragment has been called, and the invitation button does
 * nothing until setHomeControlListener has been called.
 */
public class dutypage1 extends HomeContorllerFather {
	private ItemAdapter mItemAdapter;
 	@BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
 	private int mDiffRecyclerViewSaveStateId = QMUIViewHelper.generateViewId();
 	private  Button btn = null;
 	public SimpleAdapter mAdapter = null;
 	public Map<String, Object> mMap = null;
 	public List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
 	private List<NineGridTestModel> mList2 = new ArrayList<>();
 	private String mStudentid = "";
 	private View mView = null;
 	/**
 	 * Holds the last reply body or failure text. The http task writes it on its worker thread, and
 	 * the handler reads it once the message arrives.
 	 */
 	private String result = "";
    static
    class ItemAdapter extends BaseRecyclerAdapter<QDItemDescription> {
        public ItemAdapter(Context context, List<QDItemDescription> data) {
            super(context, data);
        }
        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.home_item_layout;
        }
        @Override
        public void bindData(RecyclerViewHolder holder, int position,
                QDItemDescription item) {
            holder.getTextView(R.id.item_name).setText(item.getName());
            if (item.getIconRes() != 0) {
                holder.getImageView(R.id.item_icon).setImageResource(item.getIconRes());
            }
        }
    }
    private BaseFragment mBaseFragment;
    private HomeControlListener mHomeControlListener;
    /**
     * Opens a fragment through the host listener. With no listener set, the call is dropped
     * silently.
     */
    protected void startFragment(BaseFragment fragment) {
        if (mHomeControlListener != null) {
            mHomeControlListener.startFragment(fragment);
        }
    }
    public interface HomeControlListener {
        void startFragment(BaseFragment fragment);
    }
    public void setHomeControlListener(HomeControlListener listener) {
        mHomeControlListener = listener;
    }
    public void GetFragment(BaseFragment m)
    {
    	mBaseFragment = m;
    }
    /**
     * Starts a fetch for one day: it shows the loading overlay and then runs a new http task. An
     * empty argument means today, formatted yyyy-MM-dd. A new task is needed each time because an
     * AsyncTask can run only once.
     */
    private void iniData(String atttend_data)
    {
    	publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
    	String attend_date = atttend_data;
    	if (atttend_data.equals("")) {
    		attend_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    	}
    	http h = new dutypage1.http();
    	h.attend_date = attend_date;
    	h.student_id = mStudentid;
        h.execute();
    }
    
    /**
     * Hides every slot view so that slots left from an earlier date do not stay visible. Views are
     * found by name, so the layout must hold tv_round1..7, dk_time1..7, sk_time1..7,
     * round_button1..7 and tv_line1..6; otherwise findViewById returns null and the call fails.
     * Lines stop at 6 because each one joins a slot to the next.
     */
    private void setAllVisableGone()
    {
    	for(int i = 1 ; i <= 7 ; i++) {
    		Resources resources = this.getResources();
    		int resID = resources.getIdentifier("tv_round" + String.valueOf(i), "id", MyApplication.getContext().getPackageName());
            TextView tv_round = (TextView)mView.findViewById(resID);
            tv_round.setVisibility(View.GONE);
            if (i < 7) {	
        		resID = resources.getIdentifier("tv_line" + String.valueOf(i), "id", MyApplication.getContext().getPackageName());
        		TextView tv_line = (TextView)mView.findViewById(resID);
        		tv_line.setVisibility(View.GONE);
            }
            resID = resources.getIdentifier("dk_time" + String.valueOf(i), "id", MyApplication.getContext().getPackageName());
            TextView dk_time = (TextView)mView.findViewById(resID);
            dk_time.setVisibility(View.GONE);
            
            resID = resources.getIdentifier("sk_time" + String.valueOf(i), "id", MyApplication.getContext().getPackageName());
            TextView sk_time = (TextView)mView.findViewById(resID);
            sk_time.setVisibility(View.GONE);
            
            resID = resources.getIdentifier("round_button" + String.valueOf(i), "id", MyApplication.getContext().getPackageName());
            Button round_button = (Button)mView.findViewById(resID);
            round_button.setVisibility(View.GONE);
    	}
    }
    
    @RequiresApi(api = Build.VERSION_CODES.O)
	private void fillData(String result)
    {
    	// The reset comes first, so that a reply with fewer records than the last one leaves the
    	// extra slots hidden.
    	setAllVisableGone();
    	String error = HttpSend.getError(result);
    	System.out.println("考勤打卡：" + result);
    	// Any reply that getError does not flag with this marker is parsed. A flagged reply skips
    	// straight to hiding the loading overlay.
    	if (!error.equals("异常")) {
    		try {
    			JSONTokener jsonTokener = new JSONTokener(result);
    			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
    			JSONArray jsonArray = jsonObject.getJSONArray("data");
    			
    			// An empty data array adds the no-data banner under linearLayout_allin and records
    			// this in isAddView2, so that isTodayWeeken can remove the banner later.
    			if (jsonArray.length() <= 0){
    				LinearLayout mainLayout =(LinearLayout) findViewById(R.id.linearLayout_allin);
                    isEmpty = true;
                    mainLayout.addView(dutyh2);
                    isAddView2 = true;
    			}else{
                    isEmpty = false;
                }
    			
    			// i is advanced inside the body, so the view slots are numbered from 1
    			for (int i = 0 ; i < jsonArray.length() ; ){
    				// The guard checks the value before it is bumped, so it stops at i = 7 and
    				// never asks for a slot past 7; records beyond the seventh are not shown.
    				if (i >= 7){
    					break;
    				}
    				JSONObject array = jsonArray.getJSONObject(i);
    				// Any field whose text comes back as "null" is shown as an empty string
    				// instead.
    				String time = publicUse.INSTANCE.isnull(array,"time");
    				if(time.equals("null")){
    				    time = "";
    				}
    				String card_time = publicUse.INSTANCE.isnull(array,"card_time");
    				if(card_time.equals("null")){
    				    card_time = "";
    				}
    				String status = publicUse.INSTANCE.isnull(array,"status");
                    if(status.equals("null")){
                        status = "";
                    }
                    String card_name = publicUse.INSTANCE.isnull(array,"card_name");
                    if(card_name.equals("null")){
                        card_name = "";
                    }
                    // After this increment, i is the one-based slot number used in every view name
                    // below.
                    i  = i + 1;
                    // type is not checked for "null"; it is only compared with "2".
                    String type = publicUse.INSTANCE.isnull(array,"type");
    				Resources resources = this.getResources();
    				int resID = resources.getIdentifier("tv_round" + String.valueOf(i), "id", MyApplication.getContext().getPackageName());
    	            TextView tv_round = (TextView)mView.findViewById(resID);
    	            tv_round.setVisibility(View.VISIBLE);
    	            // A connector line is drawn only between two filled slots, so the last filled
    	            // slot has none; with three records, lines 1 and 2 are shown and line 3 stays
    	            // hidden. Slot 7 is the last and has no line.
    	            if (i < jsonArray.length() && i < 7) {	
    	        		resID = resources.getIdentifier("tv_line" + String.valueOf(i), "id", MyApplication.getContext().getPackageName());
    	        		TextView tv_line = (TextView)mView.findViewById(resID);
    	        		tv_line.setVisibility(View.VISIBLE);
    	            }
    	            resID = resources.getIdentifier("dk_time" + String.valueOf(i), "id", MyApplication.getContext().getPackageName());
    	            TextView dk_time = (TextView)mView.findViewById(resID);
    	            dk_time.setVisibility(View.VISIBLE);
    	            dk_time.setText("打卡时间:" + card_time);
    	            
    	            resID = resources.getIdentifier("sk_time" + String.valueOf(i), "id", MyApplication.getContext().getPackageName());
    	            TextView sk_time = (TextView)mView.findViewById(resID);
    	            sk_time.setVisibility(View.VISIBLE);
    	            sk_time.setText(card_name + " " + time);
    	            
    	            resID = resources.getIdentifier("round_button" + String.valueOf(i), "id", MyApplication.getContext().getPackageName());
    	            Button round_button = (Button)mView.findViewById(resID);
    	            round_button.setVisibility(View.VISIBLE);
    	            // Statuses longer than four characters get a wider button, 40 px per character
    	            // and 55 px high; a six-character status gives 240 by 55. Shorter statuses
    	            // keep the layout's size.
    	            if (status.length() > 4){
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(status.length() * 40, 55);
                        round_button.setLayoutParams(params);
                    }
    	            round_button.setText(status);

    	            // Type "2" switches the button to the orange background. Other types keep the
    	            // background the button already has.
    	            if(type.equals("2")) {
                        round_button.setBackgroundResource(R.drawable.orange_button_sx);
                    }
    	        }
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	
    	// Runs both when parsing succeeds and when it is skipped or fails, so the overlay shown in
    	// iniData closes once a success message is handled.
    	publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
    }

    /**
     * Both banners are built once with the view and are added or removed later by isTodayWeeken
     * and fillData. A view can have only one parent, so the isAddView flags track whether each
     * banner is attached. The field initialisers run after super(context), so getContext() is
     * already set here.
     */
    private dutyholiday dutyh =  new dutyholiday(this.getContext(),"今日休息");
    private dutyholiday dutyh2 =  new dutyholiday(this.getContext(),"今天无考勤数据");

    private boolean isAddView = false;
    private boolean isAddView2 = false;

    /**
     * fillData sets this to whether the last parsed reply had no records.
     */
    private boolean isEmpty = true;
    /**
     * Sets up listView1 as a horizontal list with SpacesItemDecoration(10,0) and clears the intro
     * text at size 18. It also makes button2 open the Invitation fragment through startFragment.
     */
    private void initLayout(){
        RecyclerView mRecyclerView2 = (RecyclerView) findViewById(R.id.listView1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView2.setLayoutManager(layoutManager);
        mRecyclerView2.addItemDecoration(new SpacesItemDecoration(10,0));
        final TextView onduty_size = (TextView)findViewById(R.id.tv_dutyintr);
        final Button invitatatebutton = (Button)findViewById(R.id.button2);
        String[]	from	=	{"img","title1","title2"};
        int[]	to	=	{R.id.img,R.id.title1,R.id.title2};
        onduty_size.setTextSize(18);
        onduty_size.setText(Html.fromHtml(""));
        invitatatebutton.setOnClickListener(new OnClickListener() {
			int i = 0;
			@Override
			public void onClick(View v) {
				Invitation invi = new Invitation();
	            startFragment(invi);
			}
		});
    } 
    
    /**
     * Reads the local user table and uses only its first row. It shows the name and duty text,
     * loads the avatar as a circle with the teacher placeholder shown meanwhile, and returns
     * user_id. An empty table returns an empty string and leaves the header untouched.
     */
    private String GetMine()
    {
		TextView title = (TextView)findViewById(R.id.title1);	//老师姓名
		TextView title_bj = (TextView)findViewById(R.id.title_bj);	//负责班级
		ImageView img_tx = (ImageView)findViewById(R.id.img);	//老师头像
		Cursor cursor = DoDataBase.INSTANCE.excelSQL_select("select * from user ");
	    if(cursor.getCount() > 0 ){
			while (cursor.moveToNext()) {
				String	userid	=	cursor.getString(cursor.getColumnIndex("user_id"));
				String	role_name	=	cursor.getString(cursor.getColumnIndex("user_name"));
				String	duty_name	=	cursor.getString(cursor.getColumnIndex("duty_name"));
				//去掉引号和中括号
				duty_name = duty_name.replaceAll("\"", "").replaceAll("\\[", "").replaceAll("\\]", "");
				String head_img_cover = cursor.getString(cursor.getColumnIndex("head_img_cover"));
				RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.png_head_teacher)
                        .transform(new GlideCircleTransform(MyApplication.getContext()))
						.diskCacheStrategy(DiskCacheStrategy.ALL);
				// DiskCacheStrategy.ALL keeps both the source and the transformed image, so the
				// circle crop is not redone on later loads.
				Glide.with(MyApplication.getContext()).load(head_img_cover).apply(options).into(img_tx);
				title.setText(role_name);
				title_bj.setText(duty_name);
				return userid;
			}
		}
        
        return "";		
    }
    /**
     * The order matters. The layout must be inflated before any findViewById, and GetMine must run
     * before iniData so the task receives the student id. Today's fetch runs without a weekend
     * check, unlike a picked date.
     */
    public dutypage1(@NonNull Context context) {
        super(context);
        // Given a root, inflate attaches the layout to this view and returns this view, so mView
        // and this find the same children.
        mView = LayoutInflater.from(context).inflate(R.layout.dutyinfo, this);
        initTopBar();
        initLayout();
        mStudentid = GetMine();
        iniData("");
    }
    
    /**
     * Sets the title, a back button that pops the stored fragment, and a date button labelled with
     * today's date as yyyy.MM.dd.
     */
    private void initTopBar() {
        mTopBar = (QMUITopBar) findViewById(R.id.topbar);
        mTopBar.setTitle("考勤打卡");

        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// mBaseFragment starts as null, so this needs GetFragment to have been called
            	// first.
            	mBaseFragment.popBackStack2();
            }
        });

        mTopBar.addLeftTextButton("", R.mipmap.icon_topbar_about);
        
        btn = (Button)findViewById(R.id.button1);
        String date = new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis()));	//获取当前日期
        btn.setText(date);
        btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker always opens on today's date, whatever date was picked before.
				Calendar c = Calendar.getInstance();   
                DatePickerDialog dp = new DatePickerDialog(getContext(),new DatePickerDialog.OnDateSetListener(){
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						// A weekend date starts no fetch, but the button label and the banner
						// still update.
						boolean isWeekend = isWeeken(year, monthOfYear, dayOfMonth);
						if (!isWeekend){
							// monthOfYear is zero-based, so month index 2 is sent as 3. The parts
							// are not zero-padded, unlike the yyyy-MM-dd default used by iniData.
							String atttend_data = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
							iniData(atttend_data);
						}
						
						btn.setText(year + "." + (monthOfYear+1) + "." + dayOfMonth);
                        // This runs after iniData has only started its task. The reply's fillData,
                        // and any no-data banner it adds, therefore comes after this call's
                        // changes.
                        isTodayWeeken(year, monthOfYear, dayOfMonth);
					}
                	
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));   
                dp.show();
				
			}
		});
    }

    /**
     * On a weekend, hides the slot container and adds the rest banner once, removing the no-data
     * banner if it is present. On a weekday, removes both banners and shows the slot container
     * again. The isAddView flags prevent addView from being called on a banner that is already
     * attached.
     */
    public void isTodayWeeken(int year, int monthOfYear, int dayOfMonth){
        LinearLayout mainLayout =(LinearLayout) findViewById(R.id.linearLayout_all);
        LinearLayout mainLayoutin =(LinearLayout) findViewById(R.id.linearLayout_allin);
        boolean isWeekend = isWeeken(year, monthOfYear, dayOfMonth);
        if(isWeekend) {
            mainLayout.setVisibility(View.GONE);
            if(!isAddView) {
                mainLayoutin.addView(dutyh);
                isAddView = true;
            }
            if(isAddView2) {
                mainLayoutin.removeView(dutyh2);
                isAddView2 = false;
            }
        }else{
            if(isAddView){
                mainLayoutin.removeView(dutyh);
                isAddView = false;
            }
            if(isAddView2){
                mainLayoutin.removeView(dutyh2);
                isAddView2 = false;
            }
            boolean book = isEmpty;
            mainLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Sets the year, the zero-based month and the day on a calendar that holds the current time.
     * It returns true only for Saturday or Sunday. The month follows Calendar numbering, which is
     * how DatePicker reports it.
     */
    public boolean isWeeken(int year, int month, int dayOfMonth)
    {
    	Calendar cal = Calendar.getInstance();
    	cal.set(Calendar.YEAR, year);
    	cal.set(Calendar.MONTH, month);
    	cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		if(cal == null) {
            return false;
    	}
		if(Calendar.MONDAY == cal.get(Calendar.DAY_OF_WEEK)){
            return false;
        }
        if(Calendar.TUESDAY == cal.get(Calendar.DAY_OF_WEEK)){
            return false;
        }
        if(Calendar.WEDNESDAY == cal.get(Calendar.DAY_OF_WEEK)){
            return false;
        }
        if(Calendar.THURSDAY == cal.get(Calendar.DAY_OF_WEEK)){
            return false;
        }
        if(Calendar.FRIDAY == cal.get(Calendar.DAY_OF_WEEK)){
            return false;
        }
    	if(Calendar.SATURDAY == cal.get(Calendar.DAY_OF_WEEK)){
            return true;
        }
		if(Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)){
            return true;
        }
		return false;
    }
    
    /**
     * Shows a two-item grid sheet. Tapping an item dismisses the sheet and toasts that item's
     * label, chosen by the Integer tag on the item view. Tags other than 0 and 1 only dismiss the
     * sheet.
     */
    private void showSimpleBottomSheetGrid() {
        new RZQBottomSheet.BottomGridSheetBuilder(getContext())
                .addItem(R.mipmap.icon_more_operation_share_friend, "微信好友", 0,0)
                .addItem(R.mipmap.icon_more_operation_share_moment, "手机号添加", 1,0)
                .setOnSheetItemClickListener(new RZQBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(RZQBottomSheet dialog, View itemView) {
                        dialog.dismiss();
                        int tag = (Integer) itemView.getTag();
                        switch (tag){
                        	case 0 :
                        		Toast.makeText(getContext(), "微信好友", Toast.LENGTH_SHORT).show();
                        		break;
                        	case 1 :
                        		Toast.makeText(getContext(), "手机号添加", Toast.LENGTH_SHORT).show();
                        		break;
                        }
                    }
                })
                .build()
                .show();
    }
    
    public void weixin(){
    	
    }
    
    /**
     * A one-shot background POST for one day's records. Callers set attend_date before execute.
     * The outcome travels back through the shared result field and a handler message, not through
     * the task's return value, which is always null.
     */
    class http extends AsyncTask<Integer, Integer, Integer>{
    	public String student_id = "";
    	public String attend_date = "";
    	String url ;
    	
    	http ()
    	{
    		// The endpoint is the base address from publicUse plus a fixed path, set once when the
    		// task is built.
    		url = publicUse.INSTANCE.GetURL() + "/cms/attend.teacher/teacherattend";
    	}
    	
    	@RequiresApi(api = Build.VERSION_CODES.O)
		@Override
    	protected Integer doInBackground(Integer... arg0)
    	{
    		HttpPost post = new HttpPost(url);
	        List <NameValuePair>params = new ArrayList<NameValuePair>();
	        // The form carries the app's version code and name, the stored user_id and the
	        // requested date.
	        String version_name = MyApplication.info.versionName;
	        String version = String.valueOf(MyApplication.info.versionCode);
	        params.add(new BasicNameValuePair("version", version));
	        params.add(new BasicNameValuePair("version_name", version_name));
	        String user_id = publicUse.INSTANCE.GetSystemParam("user_id");
	        params.add(new BasicNameValuePair("user_id", user_id));
	        params.add(new BasicNameValuePair("attend_date", attend_date));
	        // The token header is sent empty unless GetToken returns a non-empty value, in which
	        // case the stored token parameter is used.
	        String token = "";
	        if (!publicUse.INSTANCE.GetToken().equals("")) {
	            token = publicUse.INSTANCE.GetSystemParam("token");   
	        }
	        UrlEncodedFormEntity entity;
			try {
				// The form body is encoded as gb2312.
				entity = new UrlEncodedFormEntity(params,"gb2312");
				post.setEntity(entity);
			    
			    HttpClient httpClient=new DefaultHttpClient();
			    post.setHeader("token", token);
				post.setHeader("platform", publicUse.platform);
				post.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());
			    HttpResponse response = httpClient.execute(post);
			    // Only a 200 status posts what=1. A thrown I/O or protocol error posts what=0
			    // with a failure message.
			    if(response.getStatusLine().getStatusCode() == 200)
			    {
			    	// result is written before the message is sent, so the handler reads the full
			    	// body.
			    	result = EntityUtils.toString(response.getEntity());
			    	Message message2 = new Message();  
			    	message2.what = 1;
		        	handler.sendMessage(message2);	
			    }
			    else
			    {
			    	Message message2 = new Message();  
			    	message2.what = 0;
		        	handler.sendMessage(message2);
			    }
		        
		        
		   } catch (UnsupportedEncodingException e) {
		        e.printStackTrace();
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
    	 * Puts a failure text in result so the handler's toast can show it, then signals failure
    	 * with what=0.
    	 */
    	private void postFailure() {
    		result = "网络请求失败";
    		Message message2 = new Message();
    		message2.what = 0;
    		handler.sendMessage(message2);
    	}
    }
    
	/**
	 * Built with the no-argument constructor, so it runs messages on the looper of the thread that
	 * built this view. fillData therefore touches the views on that thread, not on the task's
	 * thread. what=0 toasts result and hides the overlay; what=1 fills the slots.
	 */
	private Handler handler = new Handler(){
	    @RequiresApi(api = Build.VERSION_CODES.O)
	    @Override
	    public void handleMessage(Message msg) {
	    	if (msg.what == 0) {
	    		Toast.makeText(MyApplication.getActivity(), result, Toast.LENGTH_SHORT).show();
	    		publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
	    	}
	        if (msg.what == 1) {
	        	fillData(result);
	        }
	    }
    };
	/**
	 * Overridden without calling super, so the child views do not save their state. The page shows
	 * only what its constructor and later fetches set.
	 */
	@Override
	protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		
	}
	/**
	 * Paired with the save override, so nothing is restored either.
	 */
	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		
	}
}
