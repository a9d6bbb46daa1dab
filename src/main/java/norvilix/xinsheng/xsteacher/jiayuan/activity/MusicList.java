/*
 * Lets the user pick a background music track: it downloads a catalogue of categories and tracks,
 * caches it in the local bgmusic table, and shows one tab per category with a selectable list of
 * track names. initTopBar starts the http task, which stores the reply body in the shared result
 * field and posts a message to handler on the main thread. There fillData rewrites the table, and
 * initTabAndPager then builds the tabs and loads the first category through ExecMethod. Picking a
 * row streams its URL through a single MediaPlayer field and records the choice in
 * MyApplication.Music_ID and Music_Name. startmusic, the no-music entry, onStop and onDestroy each
 * stop and release that player.
 */
package norvilix.xinsheng.xsteacher.jiayuan.activity;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.image.FileCache;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import com.example.liangmutian.mypicker.NineGridTestModel;
import norvilix.xinsheng.xsteacher.view.adapter.MusicSingleAdapter;
import norvilix.xinsheng.xsteacher.view.adapter.MusicSingleSelectAdapter;

import org.apache.http.HttpEntity;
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

public class MusicList  extends AppCompatActivity {
    RecyclerView mListView;
    public SimpleAdapter mAdapter_null = null;
    public Map<String, Object> mMap = null;
    public List<Map<String, Object>> mList = new ArrayList<>();
    public List<Map<String, Object>> mList2 = new ArrayList<>();
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;

    FrameLayout linearLayoutnull;
    ImageView img_null;
    TextView text_null;
    private int reply_yes = 0;
    private int reply_no = 0;
    private List<NineGridTestModel> mList3 = new ArrayList<>();
    private List<String> list_pl = new ArrayList<>();
    /**
     * Counts the categories added as tabs. While it is still 0, the loop in initTabAndPager loads
     * that first category into the list. It is never reset here.
     */
    private int PageIndex = 0;
    private boolean SelectALL = false;
    private FileCache fileCache;
    /**
     * Page count reported by mPagerAdapter. It starts at 4 and is replaced by the number of
     * distinct categories, e.g. three categories in bgmusic give three pages.
     */
    private int pagesize = 4;
    QMUITopBar mTopBar;
    QMUITabSegment mTabSegment;
    ViewPager mContentViewPager;
    private QDItemDescription mQDItemDescription;
    /**
     * Written on the background thread by http.doInBackground just before a message is posted, and
     * read by handler on the main thread. Each message reads whatever value is current when it is
     * handled.
     */
    private String result="";
    /**
     * Replaced by startmusic and set to null whenever it is released, so every user checks for
     * null first.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private String TAG="MusicList";
    /**
     * Built with the no-argument Handler constructor while the activity is created, so messages
     * are handled on the main thread. what 0 shows the body as a toast for a non-200 reply, 1
     * passes it to fillData for a 200 reply, and 2 passes it to ReflashUi.
     */
    private Handler handler = new Handler(){
        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                Log.e(TAG,"result0:"+result);
                String HintStr = result;
                Toast.makeText(MyApplication.getActivity(), HintStr, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 1) {
                Log.e(TAG,"result1:"+result);
                fillData(result);
            }
            if (msg.what == 2) {
                Log.e(TAG,"result2:"+result);
                ReflashUi(result);
            }
        };
    };

    // 转义 SQL 字符串字面量中的单引号
    private static String sqlQuote(String value) {
        // Doubling quotes keeps the value inside the '...' literal the callers build, e.g. it's
        // becomes it''s. A null stays null, and string concatenation then writes the text null
        // into the SQL.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Replaces the cached catalogue with the server's copy and then builds the tabs.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void fillData(String sqlString) {
        Log.e(TAG,"result:"+sqlString);
        // HttpSend.getError yields either the sentinel 异常 or the text that is parsed below as
        // JSON. On the sentinel the table is left as it was, and the tabs come from the old rows.
        String Error=HttpSend.getError(sqlString);
        if(!Error.equals("异常")) {

            try {
                // All rows are deleted before parsing, so a JSONException part-way leaves only the
                // rows inserted before it.
                DoDataBase.excelSQL_insert("", "delete from  bgmusic ", "", "");
                JSONTokener parser = new JSONTokener(Error);
                JSONObject obj;
                // Expected shape: an object whose data array holds categories, each with
                // category_name and a lists array of tracks carrying music_name, url and
                // category_id. Each track becomes one row, e.g. two categories of three tracks
                // give six rows.
                obj = (JSONObject)parser.nextValue();
                JSONArray array = obj.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    obj = array.getJSONObject(i);
                    String category_name= publicUse.isnull(obj,"category_name");
                    JSONArray lists = obj.getJSONArray("lists");
                    for (int j = 0; j < lists.length(); j++) {
                        JSONObject listobj = lists.getJSONObject(j);
                        String music_name= publicUse.isnull(listobj,"music_name");
                        String url= publicUse.isnull(listobj,"url");
                        String category_id= publicUse.isnull(listobj,"category_id");
                        String strSQL="insert into bgmusic(category_name,music_name,url,category_id)values('"+sqlQuote(category_name)+"','"+sqlQuote(music_name)+"','"+sqlQuote(url)+"','"+sqlQuote(category_id)+"')";
                        DoDataBase.excelSQL_insert("", strSQL, "", "");
                        System.out.println("bgmusic:"+ strSQL);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not parsing succeeded, so the tabs reflect whatever bgmusic holds at
        // this point.
        initTabAndPager();
    }



    @RequiresApi(api = Build.VERSION_CODES.O)
    private void ReflashUi(String sqlString) {
        String Error=HttpSend.getError(sqlString);
        // On a non-sentinel reply it empties the list and reloads it for an empty category name,
        // so it lists only rows stored with an empty category_name.
        if(!Error.equals("异常")) {
            mListView.removeAllViews();
            Toast.makeText(MyApplication.getActivity(),"请求成功",Toast.LENGTH_SHORT).show();
            ExecMethod("");
        }
    }
    /**
     * Stops and releases any current player before creating a new one, so at most one track plays.
     * prepareAsync loads the stream without blocking, and the prepared listener starts playback.
     * An IOException from setDataSource is only printed and leaves the new, unprepared player in
     * the field.
     */
    private void startmusic(String url){
        try{
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
        }
        catch (IOException e){
            e.printStackTrace();
        }

    }
     /**
      * Rebuilds the RecyclerView for one category with a fresh adapter each time. Position 0 is
      * always the 无背景音乐 entry, followed by the track names in query order, e.g. a category with
      * tracks A and B shows three rows.
      */
     public void ExecMethod(String category_name){
        mListView.removeAllViews();
        mListView.setLayoutManager(new LinearLayoutManager(this));
        MusicSingleSelectAdapter adapter = new MusicSingleSelectAdapter(this);
        ArrayList<String> list = new ArrayList<>();
        String sql="select *  from bgmusic where category_name='"+sqlQuote(category_name)+"'" ;
        Log.e(TAG,"SQL:"+sql);
        Cursor cusor = DoDataBase.excelSQL_select(sql);
        list.add("无背景音乐");
        while (cusor.moveToNext()) {
            String music_name = cusor.getString(cusor
                    .getColumnIndex("music_name"));
            list.add(music_name);
        }
        adapter.addItems(list);
        adapter.setOnActionModeCallBack(new MusicSingleAdapter.OnActionModeCallBack() {
                                            @Override
                                            public void showActionMode(int position, boolean isChecked) {
                                                String  name=adapter.getItemTitle(position);
                                               // Choosing the no-music entry stops playback and
                                               // stores -1 as the id, with the entry's text as the
                                               // name.
                                               if(name.equals("无背景音乐")){
                                                   if (mediaPlayer != null) {
                                                       mediaPlayer.stop();
                                                       mediaPlayer.release();
                                                       mediaPlayer = null;
                                                   }
                                                   MyApplication.Music_ID="-1";
                                                   MyApplication.Music_Name=name;
                                               }
                                                else {
                                                   // Tracks are matched by name alone, across all
                                                   // categories.
                                                   String sql="select *  from bgmusic where music_name='"+sqlQuote(name)+"'" ;
                                                   Log.e(TAG,"SQL:"+sql);
                                                   Cursor cusor = DoDataBase.excelSQL_select(sql);
                                                   // Each matching row restarts playback and overwrites
                                                   // the chosen values, so with duplicate names the
                                                   // last row wins. Music_ID takes the row's
                                                   // category_id.
                                                   while (cusor.moveToNext()){
                                                       String url = cusor.getString(cusor.getColumnIndex("url"));
                                                       String category_id = cusor.getString(cusor.getColumnIndex("category_id"));
                                                       MyApplication.Music_ID=category_id;
                                                       MyApplication.Music_Name=name;
                                                       startmusic(url);
                                                       Log.e(TAG,"url:"+url);
                                                   }
                                               }

                                            }
                                        }
        );
        // The selection callback is attached before the adapter is set, so the first tap already
        // reaches it.
        mListView.setAdapter(adapter);
        mListView.setItemAnimator(new DefaultItemAnimator());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_list);
        mTopBar = (QMUITopBar) findViewById(R.id.topbar);
        mTabSegment = (QMUITabSegment) findViewById(R.id.tabSegment);
        mContentViewPager = (ViewPager) findViewById(R.id.contentViewPager);
        mListView = (RecyclerView) this.findViewById(R.id.listView1);
        linearLayoutnull = (FrameLayout) this.findViewById(R.id.linearLayoutnull);
        img_null=(ImageView) this.findViewById(R.id.img_null);
        text_null=(TextView) this.findViewById(R.id.text_null);
        initTopBar();
        // Added once here rather than in ExecMethod, which runs on every tab change and would
        // otherwise stack dividers.
        mListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }


    /**
     * 初始化 {@link #mTopBar}。
     */
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sends the whole task to the background rather than finishing. onStop then
                // releases the player.
                moveTaskToBack(true);
            }
        });

        mTopBar.setTitle("选择背景音乐");

        Button btn= mTopBar.addRightTextButton("保存",QMUIViewHelper.generateViewId());
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Music_ID and Music_Name already hold the current choice when this broadcast goes
                // out.
                publicUse.SendBrocast("norvilix.xinsheng.xsteacher.addMusic");
                moveTaskToBack(true);
            }
        });
        // The request has no parameters of its own. The http task adds the version fields to this
        // map.
        Map<String, String> params = new HashMap<>();
        http task = new http();
        task.map_params = params;
        task.url = publicUse.GetURL()+"/api/v1/circle/bgmusic";
        task.execute();

    }
    private void initTabAndPager() {
        mContentViewPager.setAdapter(mPagerAdapter);
        mContentViewPager.setCurrentItem(0, false);
        // Each distinct category name becomes one tab and one pager page.
        String sql="select distinct category_name  from bgmusic " ;
        Cursor cusor = DoDataBase.excelSQL_select(sql);
        pagesize=cusor.getCount();
        while (cusor.moveToNext()){
            String category_name= cusor.getString(cusor.getColumnIndex("category_name"));
            // Only the first category read is loaded into the list, so the list and the initial
            // tab both start at index 0.
            if(PageIndex==0){
                ExecMethod(category_name);
            }
            mTabSegment.addTab(new QMUITabSegment.Tab(category_name));
            PageIndex++;
        }
        // The pager was given the adapter before pagesize held the category count.
        mPagerAdapter.notifyDataSetChanged();
        // The false argument keeps the tabs added in the loop instead of building them from
        // adapter page titles.
        mTabSegment.setupWithViewPager(mContentViewPager, false);
        mTabSegment.setMode(1);
        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                mTabSegment.hideSignCountView(index);
                // The tab text doubles as the category key for the query in ExecMethod.
                String  category_name=    mTabSegment.getTab(index).getText().toString();
                ExecMethod(category_name);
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
     * Supplies only the page count that the tab segment syncs with.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // The number of categories, once initTabAndPager has read them.
            return pagesize;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are matched by identity with the object returned from instantiateItem.
            return view == o;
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
    protected void onDestroy() {
        super.onDestroy();
        // Usually already null here, because onStop ran first. The check avoids releasing the
        // player twice.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here stops the preview whenever the screen is left, including after
        // moveTaskToBack.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    /**
     * Performs one POST of map_params to url and reports only through handler and the shared
     * result field. doInBackground returns null in every case, so nothing reaches onPostExecute.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
        public Map<String, String> map_params;
        public String url;
        public String type = "";

        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        protected Integer doInBackground(Integer... params) {

            HttpPost post = new HttpPost(url);
            List<BasicNameValuePair> list = new ArrayList<>();

            // 加入版本
            String version = MyApplication.info.versionName;
            String version_code= String.valueOf(MyApplication.info.versionCode);
            // Writes into the caller's map itself, so these keys remain in it after the task has
            // run.
            map_params.put("version", version_code);
            map_params.put("version_name", version);


            for (Map.Entry<String, String> entry : map_params.entrySet()) {
                String Key = entry.getKey();
                String Value = entry.getValue();
                BasicNameValuePair Param = new BasicNameValuePair(Key, Value);
                list.add(Param);
                System.out.println(Key + "---" + Value);
            }
            try {
                String token="";
                // The token header comes from the system parameter only when GetToken() is
                // non-empty. Otherwise an empty token header is sent.
                if(!publicUse.GetToken().equals("")){
                    token=publicUse.GetSystemParam("token");
                }
                // The form body is URL-encoded as gb2312.
                HttpEntity httpEntity = new UrlEncodedFormEntity(list, "gb2312");
                post.setEntity(httpEntity);
                HttpClient httpClient = new DefaultHttpClient();
                post.setHeader("token", token);
                post.setHeader("platform", publicUse.platform);
                post.setHeader("user-agent", publicUse.GetUserAgent());
                HttpResponse httpResponse = httpClient.execute(post);
                // Any status other than 200 sends what 0, which shows the body as a toast. An
                // exception posts nothing, so fillData never runs and no tabs are built.
                if(httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    result = EntityUtils.toString(httpResponse.getEntity());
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

            return null;
        }
    }

}
