/*
 * Shows a teacher's cookbook for a week as a sectioned list with one tab per day, backed by the
 * local cookbook and cookbookImage tables. onCreateView first draws whatever rows are already
 * stored, while iniData posts the chosen date to the server on an AsyncTask. A status-200 body is
 * passed through the result field and the main-thread handler to fillData. fillData replaces both
 * tables with the response, then rebuilds the list before the tabs, because tab selection needs
 * the layout manager and the tab-to-row map that the list build creates. The thisWeek field keeps
 * the requested date so the week buttons and the refresh broadcast reload the same week.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.ComListAdapter;
import norvilix.xinsheng.xsteacher.base.SortModel;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class todayfood extends BaseFragment {
	public ComListAdapter mAdapter = null;
	@BindView(R.id.topbar)
	QMUITopBar mTopBar;
	@BindView(R.id.recyclerView)
	RecyclerView mrecyclerView;
	/**
	 * Maps a tab index (one per stored day, in query order) to the list position of that day's
	 * header row; filled by initGroupListView and read whenever a tab is selected.
	 */
	public Map<String, String> mMap = null;
	/**
	 * Reverse of mMap: list position of a day header to its tab index.
	 */
	public Map<String, String> mMap2 = null;
	public List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
	public List<Map<String, String>> mList_hd = new ArrayList<Map<String, String>>();
	private List<SortModel> SourceDateList;
	@BindView(R.id.tabSegment)
	QMUITabSegment mTabSegment;
	private boolean isScroll = true;
	/**
	 * Response body written by the AsyncTask worker just before it posts what 1, then read by the
	 * handler on the main thread.
	 */
	private String result = "";
	/**
	 * Created in initGroupListView only when the cookbook table has rows; moveToPosition depends
	 * on it.
	 */
	private LinearLayoutManager layoutManager;
	@BindView(R.id.contentViewPager)
	ViewPager mContentViewPager;
	@BindView(R.id.todayfood_RelativeLayout1)RelativeLayout todayfood_RelativeLayout1;
	@BindView(R.id.todayfood_RelativeLayout2)RelativeLayout todayfood_RelativeLayout2;
	@BindView(R.id.img_null)ImageView img_null;
	@BindView(R.id.text_null)TextView text_null;
	/**
	 * Indexed by the response entry position in fillData, which leaves room for 130 entries.
	 */
	private String [] week_arr=new String[130];
	public String Fcook_day;
	public String Ffood_name;
	public String Fcook_id;
	public String Fmeal_id;
	private QDItemDescription mQDItemDescription;
	@BindView(R.id.title_prweek)TextView title_prweek;
	@BindView(R.id.title_thisweek)TextView title_thisweek;
	@BindView(R.id.title_nextweek)TextView title_nextweek;
	Map<String, String> mMap_images = new HashMap<>();
	Map<String, String> mMap_img_cover = new HashMap<>();
	/**
	 * Rows shown by the recycler view: a day header (type 99) followed by that day's meal rows;
	 * cleared and rebuilt on each initGroupListView.
	 */
	private List<NineGridTestModel> mList2=new ArrayList<>();
	/**
	 * Date sent with the last week-button request; empty means today, and the refresh broadcast
	 * reuses it.
	 */
	private String thisWeek="";
	/**
	 * Page count reported to the view pager; initab sets it to the number of distinct week values.
	 */
	private int pagesize=7;
	/**
	 * True until the first load that finds stored rows; stops tabs and the selection listener from
	 * being added a second time.
	 */
	private Boolean isFirst=true;
	/**
	 * Stops a second register or unregister of receiver on the application context.
	 */
	private boolean receiverRegistered = false;
	/**
	 * Runs on the main thread so the toast and the view rebuild in fillData are not done from the
	 * AsyncTask's worker thread. what 0 means a failed request, what 1 means result holds the body.
	 */
	private Handler handler = new Handler() {//ui线程中操作消息队列
		@RequiresApi(api = Build.VERSION_CODES.O)
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 0){
				Toast.makeText(MyApplication.getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
				publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");//隐藏加载栏
			}
			if(msg.what == 1){
				fillData(result);
			}
		}
	};

	/**
	 * Supplies the page count from pagesize; initab attaches it before calling setupWithViewPager.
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
		public Object instantiateItem(ViewGroup container, int position) {
			return null;
		}
	};

	@Override
	protected View onCreateView() {
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.todayfood, null);
		ButterKnife.bind(this, root);
		mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
 		title_prweek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The returned date is kept in thisWeek so a refresh broadcast reloads this same
				// week.
				thisWeek=publicUse.INSTANCE.getPreviousMonday();
				iniData(thisWeek);
				System.out.println("点击了图像。。。。");
			}
		});
		title_nextweek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thisWeek=publicUse.INSTANCE.getNextMonday();
				iniData(thisWeek);
				System.out.println("点击了图像。。。。");
			}
		});
		title_thisweek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty date makes iniData use today's date, for a later reload too.
				thisWeek="";
				iniData(thisWeek);
				System.out.println("点击了图像。。。。");
			}
		});
		// iniData only starts the request, so the list below is first drawn from rows already in
		// the local tables and redrawn by fillData when the response arrives.
		initTopBar();
		iniData(thisWeek);//网络获取数据
		initGroupListView();//初始化本地界面
		//动态注册广播
		IntentFilter filter_dynamic = new IntentFilter();
		filter_dynamic.addAction("norvilix.xinsheng.xsteacher.ReflashTodayfood");
		// Registered on the application context once per fragment; the top bar back button or
		// onDestroy unregisters it.
		if (!receiverRegistered) {
			MyApplication.getContext().registerReceiver(receiver, filter_dynamic);
			receiverRegistered = true;
		}

		return root;
	}

	@Override
	public void onDestroy() {
		unregisterRefreshReceiver();
		super.onDestroy();
	}

	private void unregisterRefreshReceiver() {
		if (receiverRegistered) {
			MyApplication.getContext().unregisterReceiver(receiver);
			receiverRegistered = false;
		}
	}
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@RequiresApi(api = Build.VERSION_CODES.O)
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the week held in thisWeek when the refresh action is broadcast.
			if(intent.getAction().equals("norvilix.xinsheng.xsteacher.ReflashTodayfood")){//如果接收到重新开始绘制view的广播
				iniData(thisWeek);
			}

		}
	};
	/**
	 * Builds one tab per distinct week in the cookbook table on the first load with data (later
	 * weeks have the same days) and selects today's tab on every load.
	 */
	private void initab() {
			mContentViewPager.setAdapter(mPagerAdapter);
			String sql="select distinct week  from cookbook ";
			Cursor cc= DoDataBase.INSTANCE.excelSQL_select(sql);
				// pagesize is updated on every call, but the loop below adds tabs only while
				// isFirst is true.
				pagesize=cc.getCount();
			while(isFirst&&cc.moveToNext()){
				String week=cc.getString(cc.getColumnIndex("week"));
				mTabSegment.addTab(new QMUITabSegment.Tab(week));
			}
		if(cc.getCount()>0) {
			if(isFirst) {
			mTabSegment.setupWithViewPager(mContentViewPager, false);
			mTabSegment.setMode(0);
			mContentViewPager.setMinimumHeight(0);
			mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
				@Override
				public void onTabSelected(int index) {
					mTabSegment.hideSignCountView(index);
					// Turns the tab index into its day header row, e.g. tab 1 maps to row 4 when
					// day 0 has three meals.
					int position = Integer.valueOf(mMap.get(String.valueOf(index)).toString());
					moveToPosition(position);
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
			isFirst=false;

			//tab的value
			String week = "" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK);//今天是星期几
			int i = 0;
			switch (week) {
				case "1":
					i = 6;
					break;
				case "2":
					i = 0;
					break;
				case "3":
					i = 1;
					break;
				case "4":
					i = 2;
					break;
				case "5":
					i = 3;
					break;
				case "6":
					i = 4;
					break;
				case "7":
					i = 5;
					break;
			}

			// Example: on Wednesday i is 2, but with only two stored days it becomes min(2, 2 - 1)
			// = 1, the last tab.
			i = Math.min(i, Math.min(cc.getCount(), mMap.size()) - 1);
			mTabSegment.selectTab(i);//默认定位
			mTabSegment.hideSignCountView(i);//隐藏默认tab的提示数
			// i is capped at the last loaded day, so mMap has an entry for it.
			moveToPosition(Integer.valueOf(mMap.get(String.valueOf(i)).toString()));
		}
	}
	/**
	 * Scrolls the recycler view so list position n is shown, choosing the method by whether n lies
	 * above, inside or below the visible range; layoutManager must already be set by
	 * initGroupListView.
	 */
	private void moveToPosition( int n) {
		int firstItem = layoutManager.findFirstVisibleItemPosition();
		int lastItem = layoutManager.findLastVisibleItemPosition();
		if (n <= firstItem) {
			// 如果跳转位置在firstItem 之前(滑出屏幕的情况)，就用scrollToPosition直接跳转
			mrecyclerView.scrollToPosition(n);
		} else if (n <= lastItem) {
			// 跳转位置在firstItem 和lastItem之间(显示在当前屏幕)，用scrollBy来滑动到指定位置
			int top = mrecyclerView.getChildAt(n - firstItem).getTop();
			mrecyclerView.scrollBy(0, top);
		} else {
			// 如果要跳转的位置在lastItem 之后，则调用scrollToPosition将要跳转的位置滚动到可见位置
			mrecyclerView.scrollToPosition(n);
		}
	}
	/**
	 * Adds the back button and the title to the top bar.
	 */
	private void initTopBar() {
		mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Paired with the registration in onCreateView; onDestroy covers other routes.
				unregisterRefreshReceiver();//取消注册动态广播
				popBackStack();
			}

		});
		mTopBar.setTitle("今日食谱");
	}

	/**
	 * Rebuilds mList2, mMap and mMap2 from the cookbook table and gives the recycler view a fresh
	 * adapter and layout manager; with no rows it shows the empty image and text instead.
	 */
	private void initGroupListView() {
		String[] ns = new String[]{"img", "title1", "title2","title3","title4", "time"};
		int[] nid = new int[]{R.id.img, R.id.title1, R.id.title2,R.id.title3,R.id.title4,R.id.time};
		mList2.clear();
		// Each distinct (week, cook_day) pair becomes one day header; that day's meals are then
		// fetched by cook_day.
		String sql="select distinct week,cook_day  from cookbook ";
		Cursor cc= DoDataBase.INSTANCE.excelSQL_select(sql);
		if(cc.getCount()>0){
			todayfood_RelativeLayout2.setVisibility(View.VISIBLE);
			img_null.setVisibility(View.GONE);
			text_null.setVisibility(View.GONE);
			List<SortModel> list = new ArrayList<>();
			mMap = new HashMap<String, String>();
			mMap2 = new HashMap<String, String>();
			int i = 0;
			int k = 0;
			while (cc.moveToNext()) {
				String week = cc.getString(cc.getColumnIndex("week"));
				String cook_day =cc.getString(cc.getColumnIndex("cook_day"));

				NineGridTestModel m=new NineGridTestModel();
				m.type=99;
				m.urlList.add(cook_day+"  "+week);
				mList2.add(m);

				// k is the header's list position: each meal row and each header advance it by
				// one. Example: day 0 with three meals puts its header at 0 and rows at 1 to 3, so
				// day 1's header is at 4.
				mMap.put(String.valueOf(i), String.valueOf(k));//tab的index和list的index
				mMap2.put(String.valueOf(k), String.valueOf(i));

				// sqlText quotes cook_day so it is compared as a string literal.
				String sql2="select *  from cookbook where cook_day="+sqlText(cook_day);
				Cursor cc2= DoDataBase.INSTANCE.excelSQL_select(sql2);
				while (cc2.moveToNext()) {
					k++;
					String meal_name = cc2.getString(cc2.getColumnIndex("meal_name"));
					String food_name =cc2.getString(cc2.getColumnIndex("food_name"));
					String meal_id =cc2.getString(cc2.getColumnIndex("meal_id"));
					String cook_id =cc2.getString(cc2.getColumnIndex("cook_id"));

					NineGridTestModel m2=new NineGridTestModel();
					m2.urlList.add(meal_name);
					m2.urlList.add(food_name);
					m2.urlList.add(meal_id);
					m2.urlList.add(cook_day);
					m2.urlList.add(cook_id);
					mList2.add(m2);
				}
				i++;
				k++;
			}
			//设置数据到adapter
			todayFoodRecycleAdapter adapter=new todayFoodRecycleAdapter(MyApplication.getContext(),mList2);
			layoutManager = new LinearLayoutManager(MyApplication.getContext());
			mrecyclerView.setLayoutManager(layoutManager);
			mrecyclerView.setAdapter(adapter);
		}else {
			todayfood_RelativeLayout2.setVisibility(View.GONE);
			img_null.setVisibility(View.VISIBLE);
			text_null.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Shows the loading bar and starts an asynchronous POST for the given date; the response is
	 * handled later through handler and fillData.
	 */
	private void iniData(String thisWeek) {
		publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");//显示加载栏
		// The parameter shadows the field, so only the local copy gets today's date.
		if(thisWeek.equals("")){
			thisWeek=publicUse.INSTANCE.GetCurDate();
		}

		String url=publicUse.INSTANCE.GetURL()+"/api/v1/cookbook/teacher";
		Map<String,String> map=new HashMap<String,String>();
		map.put("date",thisWeek);
		http h=new http();
		h.map_params=map;
		h.url= url;
		h.execute();
	}
	/**
	 * Posts url with map_params as a UTF-8 form body and reports through handler: what 1 after a
	 * 200 response, with the body left in result, and what 0 for any other status or for an
	 * encoding, protocol or I/O failure.
	 */
	class http extends AsyncTask<Integer, Integer, Integer> {
		public  String url;
		public Map<String,String> map_params;
		@RequiresApi(api = Build.VERSION_CODES.O)
		protected Integer doInBackground(Integer... params) {
			HttpClient httpClient;
			HttpPost httpPost;
			httpPost = new HttpPost(url);
			List<NameValuePair> items=new ArrayList<NameValuePair>();
			PackageInfo info = MyApplication.info;
			String Version_Name = info.versionName;
			String Version_Code=String.valueOf(info.versionCode);
			// Adds the app version to the caller's map itself, so that map also carries these two
			// keys afterwards.
			map_params.put("version",Version_Code);
			map_params.put("version_name",Version_Name);
			//强制输出参数列表
			Iterator iter = map_params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key="";
				String value="";
				// If the cast fails, the pair is still added with the key already read and an
				// empty value.
				try {
					key=entry.getKey().toString();
					value=(String) entry.getValue();
				}catch(Exception e){
					System.out.println("赋值失败："+e.getMessage());
					e.printStackTrace();
				}
				items.add(new BasicNameValuePair(key,value));
				System.out.println(key+"---"+value);
			}
			try {
				String token="";
				// The token header is sent empty when GetToken returns an empty string.
				if(!publicUse.INSTANCE.GetToken().toString().equals("")){
					token=publicUse.INSTANCE.GetSystemParam("token");
				}
				httpPost.setEntity(new UrlEncodedFormEntity(items, HTTP.UTF_8));
				HttpParams httpParameters = new BasicHttpParams();
				// Connect and read timeouts are both 10 000 ms; a timeout surfaces as an
				// IOException and ends in what 0.
				int timeoutConnection = 10 * 1000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				// 设置读取超时时间
				int timeoutSocket = 10 * 1000;
				HttpConnectionParams.setSoTimeout(httpParameters,
						timeoutSocket);
				httpClient = new DefaultHttpClient(httpParameters);
				httpPost.setHeader("token",token);
				httpPost.setHeader("platform",publicUse.INSTANCE.platform);
				httpPost.setHeader("user-agent", publicUse.INSTANCE.GetUserAgent());

				HttpResponse httpResponse = httpClient.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse
							.getEntity());
					android.os.Message msg = new android.os.Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					android.os.Message msg = new android.os.Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
			// The task's result value is not used; every reported outcome goes through handler.
			return null;
		}
	}
	/**
	 * Replaces the cookbook and cookbookImage tables with the response's data array, then redraws
	 * the list and tabs from them. The tables are cleared before parsing, so a body without a data
	 * array leaves them empty and the empty view is shown.
	 */
	private void fillData(String json) {
		System.out.println("刷新cookbook:"+json);
		// A body equal to the literal 异常 skips the table rewrite, and the view is rebuilt from the
		// rows already stored.
		if(!json.equals("异常")){
			try {
				DoDataBase.INSTANCE.excelSQL_insert("","delete from  cookbook ","","");
				DoDataBase.INSTANCE.excelSQL_insert("","delete from  cookbookImage ","","");
				JSONObject object = (JSONObject)new JSONTokener(json).nextValue();
				JSONArray arr=object.getJSONArray("data");
				for(int i=0;i<arr.length();i++) {
					JSONObject item=arr.getJSONObject(i);
					Fcook_day=publicUse.INSTANCE.isnull(item,"cook_date");
					String week=publicUse.INSTANCE.isnull(item,"week");
					week_arr[i]=week;
					String meal_name=publicUse.INSTANCE.isnull(item,"meal_name");
					Fmeal_id=publicUse.INSTANCE.isnull(item,"meal_id");
					String px="";
					// Reset for every entry, so a missing cook_book object leaves food name and
					// cook id empty instead of carrying over the previous entry's values.
					Fcook_id="";
					Ffood_name="";
					// A missing cook_book or images field ends this inner try, but the cookbook
					// row below is still inserted with whatever was read so far.
					try {
						px=publicUse.INSTANCE.isnull(item,"px");
						String index=String.valueOf(i);
						JSONObject cookBook=item.getJSONObject("cook_book");
						Ffood_name=publicUse.INSTANCE.isnull(cookBook,"food_name");
						Fcook_id=publicUse.INSTANCE.isnull(cookBook,"id");
						JSONArray arr_img=cookBook.getJSONArray("images");
						for(int j=0;j<arr_img.length();j++){
							// memo is the 1-based position of the image in the list, e.g. "1" and
							// "2" for two images.
							String memo= String.valueOf(j + 1);
							JSONObject image=arr_img.getJSONObject(j);
							String cook_id=publicUse.INSTANCE.isnull(image,"cook_id");
							String img=publicUse.INSTANCE.isnull(image,"img");
							String image_url=publicUse.INSTANCE.isnull(image,"img_cover");
							String sql3 = "insert into cookbookImage(cook_id,img,img_cover,memo)values(" + sqlText(cook_id) + "," + sqlText(img) + "," + sqlText(image_url) + "," + sqlText(memo) + ")";
							DoDataBase.INSTANCE.excelSQL_insert("",sql3,"","");
							System.out.println("cookbookImage:"+sql3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// figure is always stored as an empty string.
					String sql2="insert into cookbook(cook_day,week,meal_name,food_name,figure,px,cook_id,meal_id)values("+sqlText(Fcook_day)+","+sqlText(week)+","+sqlText(meal_name)+","+sqlText(Ffood_name)+",'',"+sqlText(px)+","+sqlText(Fcook_id)+","+sqlText(Fmeal_id)+")";
					DoDataBase.INSTANCE.excelSQL_insert("",sql2,"","");
					System.out.println("cookbook:"+sql2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		initGroupListView();//初始化view
		initab();
		publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");//隐藏加载栏
	}
	/**
	 * Wraps the value in single quotes and doubles any quote inside, e.g. it's becomes 'it''s'; a
	 * null value is stored as the text null.
	 */
	private static String sqlText(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
}
