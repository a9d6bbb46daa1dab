/*
 * Shows a vertical, page-by-page feed of circle posts read from the local database. Each post row
 * becomes one NineGridTestModel holding its media URLs, author fields, media type and like/comment
 * counts, and the adapter renders those models. The same running index also keys shared
 * MyApplication maps (music tag, media type, has-image marker). When a scroll settles, the snap
 * helper and the scroll listener read those maps back: the snap helper switches the background
 * music, and the scroll listener starts a timer that steps the settled item's image ViewPager
 * through the handler. Broadcasts from elsewhere control music, paging, skipping and closing.
 */
package norvilix.xinsheng.xsteacher.jiayuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.wechatsmallvideoview.SurfaceVideoViewCreator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.adaptor.QDRecyclerViewAdapter;
import norvilix.xinsheng.xsteacher.base.EndlessRecyclerOnScrollListener;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import com.example.liangmutian.mypicker.NineGridTestModel;

public class ImagePagerJiayuan extends YWActivity {

    private static String TAG = "ImagePagerJiayuan";
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";
    private int startPos;
    /**
     * ViewPager inside the item that last settled on screen; the scroll listener sets it and
     * handler message 2 advances it.
     */
    private ViewPager viewPager;
    private ArrayList<String> imgUrls;
    /**
     * Read from the launching intent and handed to the adapter unchanged.
     */
    public ImagePagerActivity.ImageSize imageSize;
    private LinearLayout guideGroup;
    private List<View> guideViewList = new ArrayList<>();
    /**
     * Backing list for the adapter; onCreate fills it and GetData appends to it, so an item's
     * position in the list equals its index in the shared MyApplication maps.
     */
    private List<NineGridTestModel> mList2 = new ArrayList<>();
    /**
     * Replaced by startmusic on every call, so at most one player is held at a time; it is null
     * when Music_URL is empty.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private SurfaceVideoViewCreator surfaceVideoViewCreator = null;
    /**
     * timer and timerTask are created together and cancelled together; a null timer means no page
     * is auto-advancing.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Starts at -1 so the first idle settle is never treated as a repeat of the current page.
     */
    private int thisPosition=-1;

    RecyclerView mRecyclerView;
    QDRecyclerViewAdapter mRecyclerViewAdapter;
    SnapHelper mSnapHelper;
    LinearLayoutManager mPagerLayoutManager;
    private static boolean isMp4 = false;

    /**
     * Copies the list into an ArrayList because putStringArrayListExtra needs one;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
     */
    public static void startImagePagerActivity(Context context, List<String> imgUrls, int pos, ImagePagerActivity.ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerJiayuan.class);
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<String>(imgUrls));
        intent.putExtra(INTENT_POSITION, pos);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pagerlayoutmanager2);
        MyApplication.IsFirst = true;
        MyApplication.isFriendPicDestory = false;
        // Plays whatever Music_URL already holds before any rows are read; a later match on
        // ImagePagerMusic_temp can replace it.
        startmusic();
        // Must run before the adapter is built, because startPos and imageSize are passed to its
        // constructor.
        getIntentData();
        // Resets the shared counter so that the map keys for this screen start at 0 and follow the
        // order of the rows.
        MyApplication.ImagePagerMusic = 0;

        DoDataBase db = DoDataBase.INSTANCE;
        // Rows come newest first, and each row becomes the page at the index in which it is read.
        Cursor cursor = db.excelSQL_select("select * from circle2 order by create_time desc");
        int mmm = 0;
        while (cursor.moveToNext()) {
            int id_e = cursor.getColumnIndex("id");
            int user_name_e = cursor.getColumnIndex("user_name");
            int tag_e = cursor.getColumnIndex("tag");
            int head_img_e = cursor.getColumnIndex("head_img");
            String id = cursor.getString(id_e);
            String user_name = cursor.getString(user_name_e);
            String tag = cursor.getString(tag_e);
            String head_img = cursor.getString(head_img_e);

            //判断是否有图
            String sql2 = "select * from circleImage2 where circle_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id));
            ArrayList<String> pictureList = new ArrayList<String>();

            Cursor d2 = db.excelSQL_select(sql2);
            // Defaults to "jpg"; any image string containing "mp4" switches the post to "mp4" and
            // clears its tag, so video posts carry no music.
            String ImageType = "jpg";
            while (d2.moveToNext()) {
                int id_image = d2.getColumnIndex("ID");
                int image_e = d2.getColumnIndex("image");
                String id2 = d2.getString(id_image);
                String image = d2.getString(image_e);
                pictureList.add(image);
                if (image.indexOf("mp4") != -1) {
                    ImageType = "mp4";
                    tag = "";
                }
            }

            // At least one image row marks the index with the has-image string; otherwise a single
            // empty URL is added so urlList is never empty, and the index gets the no-image string
            // that the snap helper checks.
            if (d2.getCount() > 0) {
                MyApplication.mMap_IsImage.put(String.valueOf(mmm), "有图");
            } else {

                //如果没图 默认

                pictureList.add("");

                MyApplication.mMap_IsImage.put(String.valueOf(mmm), "无图");
            }

            //判断是否这条朋友圈是点赞的还是评论的

            String sql3 = "select * from circleComment2 where type='0' and circle_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)); //点赞
            Cursor d3 = db.excelSQL_select(sql3);

            String sql4 = "select * from circleComment2 where type='1' and circle_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)); //评论
            Cursor d4 = db.excelSQL_select(sql4);

            // urlList1 is filled in a fixed order: user name, id, head image, then media type.
            NineGridTestModel model = new NineGridTestModel();
            model.urlList = pictureList;
            model.urlList1.add(user_name);
            model.urlList1.add(id);
            model.urlList1.add(head_img);
            model.urlList1.add(ImageType);
            // i holds the like count (type '0') and j holds the comment count (type '1'), as GetCicle stores them.
            model.i = d3.getCount();
            model.j = d4.getCount();
            // Each per-post cursor is closed inside the loop, so no cursor stays open across rows.
            d2.close();
            d3.close();
            d4.close();


            mList2.add(model);
            // The music and type maps are keyed by ImagePagerMusic, while mMap_IsImage is keyed by
            // mmm; in this loop both start at 0 and rise together.
            MyApplication.mMap_music.put(String.valueOf(MyApplication.ImagePagerMusic), tag);
            MyApplication.mMap_ImageType.put(String.valueOf(MyApplication.ImagePagerMusic), ImageType);
            // Starts the music of the post whose index equals ImagePagerMusic_temp. For example,
            // with ImagePagerMusic_temp 3, the fourth row's tag becomes Music_URL if it is not
            // empty.
            if (MyApplication.ImagePagerMusic == MyApplication.ImagePagerMusic_temp) {
                if (!tag.equals("")) {
                    MyApplication.Music_URL = tag;
                    startmusic();
                }
            }
            MyApplication.ImagePagerMusic++;
            mmm++;
        }
        cursor.close();
        ImageView img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                System.out.println("点击了图像。。。。");
            }
        });

        ViewGroup mPagerContainer = (ViewGroup)findViewById(R.id.pagerWrap);
        // The RecyclerView is built in code and added to the pagerWrap container; the vertical
        // LinearLayoutManager plus the snap helper makes each post behave as a full page.
        mRecyclerView = new RecyclerView(this);
        mPagerLayoutManager = new LinearLayoutManager(getApplicationContext());
        mPagerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mPagerLayoutManager);
        mRecyclerView.setItemViewCacheSize(2);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerViewAdapter = new QDRecyclerViewAdapter(MyApplication.getContext(), mList2, imageSize,startPos);
        mRecyclerViewAdapter.setItemClickListener(new QDRecyclerViewAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        // Works only when scrolling stops, so the page timer is started once per settle rather
        // than on every scroll frame.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                        if (layoutManager != null) {
                            //获取第一个可见view的位置
                            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                            //获取最后一个可见view的位置
                            int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                            // The last fully visible item is treated as the current page. If it
                            // equals thisPosition the method returns, so an idle event on the same
                            // page does not restart the timer.
                            int position = layoutManager.findLastCompletelyVisibleItemPosition();
                            if(position == thisPosition){
                                return;
                            }else{
                                thisPosition=position;
                            }
                            // getChildAt indexes only the attached children, so the adapter
                            // position is turned into a child index. For example, first visible 4
                            // and position 5 give child 1.
                            int offset = position - firstItemPosition;//需要播放的位置
                            if (layoutManager != null && layoutManager.getChildAt(offset) != null) {
                                MyApplication.isFriendPicDestory = true;
                                ViewPager vp = (ViewPager)layoutManager.getChildAt(offset).findViewById(R.id.pager);
                                viewPager = vp;

                                // The old timer is cancelled before any new one is made, so only
                                // one timer ever drives viewPager.
                                if (null != timer) {
                                    timer.cancel();
                                    timer = null;
                                    timerTask.cancel();
                                    timerTask = null;
                                }
                                // A missing map entry becomes an empty string, which, like "mp4",
                                // starts no timer; only image posts auto-advance.
                                String thisImageType =  MyApplication.mMap_ImageType.get(String.valueOf(thisPosition))!=null?MyApplication.mMap_ImageType.get(String.valueOf(thisPosition)).toString():"";
                                if(thisImageType.equals("jpg")){
                                    timer = new Timer();
                                    timerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            Message msg = new Message();
                                            msg.what = 2;
                                            handler.sendMessage(msg);
                                        }
                                    };
                                    // The first tick comes after 1 s and then every 3 s. TimerTask
                                    // runs on the timer's thread, so it only posts message 2 and
                                    // the handler moves the pager on the main thread.
                                    timer.schedule(timerTask, 1000, 3000);
                                }
                                Log.e(TAG, "滑动到位置" +thisPosition + "," + prePosition);
                            }
                        }
                        break;
                }

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        mPagerContainer.addView(mRecyclerView);

        // The first page shown comes from MyApplication.circleSelectPosition, not from the
        // intent's position.
        mRecyclerView.scrollToPosition(MyApplication.circleSelectPosition);
        // PagerSnapHelper is customised so that slow flings fall back to the normal
        // settle-and-snap, and so that each snap target updates the music and the shared position.
        mSnapHelper = new PagerSnapHelper() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return false;
                }
                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                if (adapter == null) {
                    return false;
                }
                //fling速度小于一定值，不进行滚动居中处理
                if (velocityY < 1500 && velocityY > 0) {
                    return false;
                }
                if (velocityY > -1500 && velocityY < 0) {
                    return false;
                }
                int minFlingVelocity = mRecyclerView.getMinFlingVelocity();

                return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity) && snapFromFling(layoutManager, velocityX, velocityY);
            }

            // Returns true only when a smooth scroll toward a valid target was actually started;
            // LinearLayoutManager passes the ScrollVectorProvider check.
            private boolean snapFromFling(@NonNull RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
                    return false;
                }
                RecyclerView.SmoothScroller smoothScroller = createSnapScroller(layoutManager);
                if (smoothScroller == null) {
                    return false;
                }
                int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if (targetPosition == RecyclerView.NO_POSITION) {
                    return false;
                }
                smoothScroller.setTargetPosition(targetPosition);
                layoutManager.startSmoothScroll(smoothScroller);
                return true;
            }

            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // The base class chooses the target; the rest of this method only has side
                // effects, and the same position is returned to the base class unchanged.
                int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);

                int targetSnapPos = position;
                Log.e(TAG, "findTargetSnapPosition滑动到位置" + targetSnapPos);
                // Published so the EmptyImage broadcast can skip forward from the current target.
                MyApplication.JiaYuanPos = targetSnapPos;

                //滑动停止后开启音乐
                if (MyApplication.mMap_music.get(String.valueOf(targetSnapPos)) != null) {
                    MyApplication.Music_URL = MyApplication.mMap_music.get(String.valueOf(targetSnapPos)).toString();
                }
                startmusic();
                //如果当前地图上的图片是标记过无图才需要后续
                String localIsImage =  MyApplication.mMap_IsImage.get(String.valueOf(targetSnapPos))!=null?MyApplication.mMap_IsImage.get(String.valueOf(targetSnapPos)).toString() :"";
                // For a post marked with the no-image string, the list jumps straight to the
                // target, and prePosition is pushed one step further in the scroll direction. For
                // example, with prePosition 2 and target 3, prePosition becomes 4.
                if(localIsImage.equals("无图")){
                    Log.e(TAG, "对比前一张图："+targetSnapPos+"---"+prePosition);
                    if(targetSnapPos > prePosition){

                        int cha = targetSnapPos+1;
                        Log.e(TAG, "往上:"+cha);

                        ImagePagerJiayuan.this.mPagerLayoutManager.scrollToPosition(targetSnapPos);
                        targetSnapPos = cha;
                    }else if(targetSnapPos < prePosition){

                        int cha = targetSnapPos-1;
                        Log.e(TAG, "往下:"+cha);
                        ImagePagerJiayuan.this.mPagerLayoutManager.scrollToPosition(targetSnapPos);
                        targetSnapPos = cha;
                    }
                }
                prePosition = targetSnapPos;

                // A broadcast goes out after every snap decision, whether or not the target was
                // adjusted.
                publicUse p = publicUse.INSTANCE;
                p.SendBrocast("norvilix.xinsheng.xsteacher.JiayuanDw");
                return position;
            }
        };

        mSnapHelper.attachToRecyclerView(mRecyclerView);
        // The receiver is registered here and unregistered in onDestroy, so the control actions
        // reach the screen only while it exists.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.startMusic");
        intentFilter.addAction("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.stopMusic");
        intentFilter.addAction("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.page");
        intentFilter.addAction("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.pageEnd");
        intentFilter.addAction("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.finish");
        intentFilter.addAction("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.EmptyImage");
        registerReceiver(receiver, intentFilter);
        // On each load-more call the footer is set to loading (1). While Fpage is positive only
        // the counter rises; otherwise the footer is set to state 3. Fpage is static, so its value
        // carries over to later openings of this screen in the same process.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                mRecyclerViewAdapter.setLoadState(1);
                if (Fpage>0) {
                    Fpage++;
                } else {
                    mRecyclerViewAdapter.setLoadState(3);
                }
            }
        });

    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Resumes the current player; the check only guards against a null player left by an
            // empty Music_URL.
            if (action.equals("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.startMusic")) {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
            if (action.equals("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.stopMusic")) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
            // Starts the paging task, which only decides whether more rows are loaded; the rows
            // themselves are read on the main thread by GetData.
            if (action.equals("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.page")) {
                http h = new http();
                h.page = Fpage;
                h.execute();
            }
            if (action.equals("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.finish")) {
                finish();
            }
            // Skips one page forward and keeps JiaYuanPos in step, so a second skip moves on from
            // the new page.
            if (action.equals("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.EmptyImage")) {
                mPagerLayoutManager.scrollToPosition(MyApplication.JiaYuanPos + 1);
                MyApplication.JiaYuanPos = MyApplication.JiaYuanPos + 1;
            }
        }
    };

    private static int Fpage = 1;
    /**
     * Runs off the main thread and touches no views; it only turns MyApplication.PageisEnd into
     * handler message 0 (end, which also sets Fpage to 0) or 1 (load more).
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
        public String url;
        public int page;
        public Map<String, String> map_params;

        @RequiresApi(api = Build.VERSION_CODES.O)
        protected Integer doInBackground(Integer... arg0) {
            if (MyApplication.PageisEnd) {
                //拉取数据完毕
                Fpage = 0;
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                //继续拉取
            }
            return null;
        }
    }
    /**
     * Appends posts from the circle, circleImage and circleComment tables in the same shape that
     * onCreate builds from the circle2 tables. Here mmm restarts at 0, while the music and type
     * keys continue from ImagePagerMusic.
     */
    private void GetData(){
        DoDataBase db = DoDataBase.INSTANCE;
        Cursor cursor = db.excelSQL_select("select * from circle order by create_time desc");
        int mmm=0;
        while (cursor.moveToNext()) {
            int id_e = cursor.getColumnIndex("id");
            int user_name_e = cursor.getColumnIndex("user_name");
            int tag_e = cursor.getColumnIndex("tag");
            int head_img_e = cursor.getColumnIndex("head_img");
            String id = cursor.getString(id_e);
            String user_name = cursor.getString(user_name_e);
            String tag = cursor.getString(tag_e);
            String head_img = cursor.getString(head_img_e);
            //判断是否有图
            String sql2 = "select * from circleImage where circle_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id));
            ArrayList<String> pictureList = new ArrayList<String>();
            Cursor d2 = db.excelSQL_select(sql2);

            String ImageType = "jpg";
            while (d2.moveToNext()) {
                int id_image = d2.getColumnIndex("ID");
                int image_e = d2.getColumnIndex("image");
                String id2 = d2.getString(id_image);
                String image = d2.getString(image_e);
                pictureList.add(image);
                if(image.indexOf("mp4")!=-1){
                    ImageType = "mp4";
                    tag = "";
                }
            }
            if (d2.getCount() > 0) {
                //有图
                MyApplication.mMap_IsImage.put(String.valueOf(mmm), "有图");
            } else {
                //无图
                pictureList.add("");
                MyApplication.mMap_IsImage.put(String.valueOf(mmm), "无图");
            }

            //判断是否这条朋友圈是点赞的还是评论的

            String sql3 = "select * from circleComment where type='0' and circle_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)); //点赞
            Cursor d3 = db.excelSQL_select(sql3);

            String sql4 = "select * from circleComment where type='1' and circle_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)); //评论
            Cursor d4 = db.excelSQL_select(sql4);

            NineGridTestModel model = new NineGridTestModel();
            model.urlList = pictureList;
            model.urlList1.add(user_name);
            model.urlList1.add(id);
            model.urlList1.add(head_img);
            model.urlList1.add(ImageType);
            model.i = d3.getCount();
            model.j = d4.getCount();
            d2.close();
            d3.close();
            d4.close();

            mList2.add(model);
            MyApplication.mMap_music.put(String.valueOf(MyApplication.ImagePagerMusic), tag);
            MyApplication.mMap_ImageType.put(String.valueOf(MyApplication.ImagePagerMusic), ImageType);

            // Music starts here only when the appended row lands at shared index 0.
            if (MyApplication.ImagePagerMusic == 0) {
                if (!tag.equals("")) {
                    MyApplication.Music_URL = tag;
                    startmusic();
                }
            }
            MyApplication.ImagePagerMusic++;
            mmm++;
        }
        cursor.close();
        //隐藏加载更多
        mRecyclerViewAdapter.setLoadState(2);
    }
    /**
     * Created on the main thread, so every branch runs there: 0 shows the end-of-list toast, 1
     * appends rows, and 2 steps the settled item's pager.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(ImagePagerJiayuan.this, "已经到底啦", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 1) {
                GetData();
            }
            if (msg.what == 2) {
                try {
                    if (null != viewPager) {
                        int n = viewPager.getAdapter().getCount();
                        int current = viewPager.getCurrentItem();
                        // The pager wraps around. For example, with n = 4 and current 3, it jumps
                        // to item 0 without animation; with current 1, it animates to item 2.
                        if (n <= current + 1) {
                            viewPager.setCurrentItem(0, false);
                        } else {
                            viewPager.setCurrentItem(current + 1);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    };

    /**
     * Stops and releases any existing player first, so starting a new track never leaves the old
     * one playing. With an empty Music_URL, mediaPlayer stays null.
     */
    private void startmusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            if (!MyApplication.Music_URL.equals("")) {

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(MyApplication.Music_URL);
                //异步准备
                mediaPlayer.prepareAsync();
                // Playback begins only once asynchronous preparation finishes; until then the new
                // player is silent.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An exception thrown while dispatching a touch is logged, and the event is reported as not
     * consumed instead of ending the activity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try{
            return super.dispatchTouchEvent(ev);
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Static, so it is shared across instances; it holds the last snap target, possibly shifted by
     * the no-image rule, for comparison with the next target.
     */
    private static int prePosition;
    private void getIntentData() {
        // A missing position extra defaults to 0.
        startPos = getIntent().getIntExtra(INTENT_POSITION, 0);
        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        imageSize = (ImagePagerActivity.ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);
    }

    /**
     * Cancelling the timer stops further message-2 posts after the views are gone; unregistering
     * balances the registerReceiver call in onCreate.
     */
    @Override
    protected void onDestroy() {
        MyApplication.isFriendPicDestory = true;
        guideViewList.clear();
        mList2.clear();
        mList2 = null;
        mRecyclerView.removeAllViews();
        mRecyclerView = null;
        mRecyclerViewAdapter = null;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (receiver != null) unregisterReceiver(receiver);
        mediaPlayer = null;
        if (null != timer) {
            timer.cancel();
            timer = null;
            timerTask.cancel();
            timerTask = null;
        }
        super.onDestroy();
    }
}
