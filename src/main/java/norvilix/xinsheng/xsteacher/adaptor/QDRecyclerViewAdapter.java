/*
 * Shows a list of posts, each with a paged gallery of images or a video, a like toggle with count,
 * a comment count, the poster's name and round avatar, and a spinning disc whose taps broadcast
 * music start and stop. onBindViewHolder passes each model's URLs, counts and four metadata
 * strings to ItemViewHolder.SetData. SetData builds a new page adapter and posts Handler messages
 * that update the "n/total" counter, restore like state from the local circleComment2 table and
 * start the disc. The static MyApplication.isFriendPicDestory is shared by the slideshow thread,
 * the page adapter and setLoadState: false keeps the three-second slideshow running, and true ends
 * it.
 */
package norvilix.xinsheng.xsteacher.adaptor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.wechatsmallvideoview.SurfaceVideoViewCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.jiayuan.activity.ImagePagerActivity;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import com.example.liangmutian.mypicker.NineGridTestModel;

public class QDRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final  int LOADING=1;//正在加载
    /**
     * Starts at 2, the same value as LOADING_COMPLETE; setLoadState overwrites it.
     */
    private int loadState=2;
    public final  int LOADING_COMPLETE=2;//加载完成
    public final  int LOADING_END=3;//加载到底
    private final  int TYPE_FOOTER = 2;
    /**
     * Static, so one flag is shared by every holder. An item click sets it true, and the next
     * SetData on any holder sets it back to false.
     */
    private static boolean isMove=false;
    private List<String> imgUrls;
    private static String TAG="QDRecyclerViewAdapter",url="";
    private List<NineGridTestModel> mList;

    private Context mContext=null;
    private LayoutInflater mLayoutInflater;
    private ImagePagerActivity.ImageSize imageSize;
    /**
     * Page that every item's gallery opens on, and the index its counter shows before any scroll.
     */
    private int startPos ;
    public QDRecyclerViewAdapter(Context context, List<NineGridTestModel> mlist, ImagePagerActivity.ImageSize imageSize,int startPos) {
        super();
        mContext=context;
        mList=mlist;
        this.imageSize=imageSize;
        this. startPos = startPos;
        mLayoutInflater = LayoutInflater.from(mContext);//用于加载自定义组件样式
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout and an ItemViewHolder, which is what lets
        // onBindViewHolder cast every holder to ItemViewHolder.
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.activity_imagepager2, parent, false),mItemClickListener);
    }
    /**
     * One post row. Its like state (isZan), disc state (isStop) and post id (c_id) live per
     * holder, and SetData refreshes the views and c_id each time the row is rebound.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img,zan_icon,user_icon;
        private CircleImageView circleImageView;
        List<String> FimgUrls;
        private TextView count,Tuser_name,zan_name,pinglun_name;
        private RelativeLayout relativeLayout;
        private RotateAnimation rotateAnimation;
        /**
         * Post id of the bound item. The like lookup uses it, and each like toggle copies it to
         * MyApplication.circle_id.
         */
        private String c_id="";
        /**
         * Last page index reported by onPageScrolled; the Handler reads it to build the counter
         * text.
         */
        private int ImagePostion=0;
        private boolean isStop=false,isZan=false;
        private int MyPosition=0;
        @SuppressLint("WrongViewCast")
        ItemViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.pager);
            guideGroup = (LinearLayout) itemView.findViewById(R.id.guideGroup);

            zan_name = (TextView) itemView.findViewById(R.id.zan_name);
            pinglun_name = (TextView) itemView.findViewById(R.id.pinglun_name);
            Tuser_name = (TextView) itemView.findViewById(R.id.user_name);
            count = (TextView) itemView.findViewById(R.id.count);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.mm);
            img = (ImageView) itemView.findViewById(R.id.img);
            zan_icon = (ImageView) itemView.findViewById(R.id.zan_icon);
            user_icon = (ImageView) itemView.findViewById(R.id.user_icon);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            Log.e(TAG,"初始化。。。。。");
            // Toggles the like from the number currently displayed rather than from a stored
            // count, so zan_name must hold a plain integer, which SetData writes. For example, "5"
            // becomes "4" when unliking and "6" when liking.
            zan_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("点击了图像zan。。。。");
                    int ZanAdd=Integer.valueOf(zan_name.getText().toString());
                    if(isZan){//现在是点了赞，所以要将点赞取消
                        zan_icon.setImageDrawable(MyApplication.getContext().getResources().getDrawable(R.mipmap.icons_unlikeit));
                        // CirclePosition and circle_id are written before the broadcast is sent,
                        // so they already hold this post's values when it goes out.
                        MyApplication.CirclePosition = MyApplication.JiaYuanPos-1;
                        MyApplication.circle_id=c_id;
                        // Finds the current user's like row for this post (type '0', with user_id
                        // being the current user or '001'); sqlEscapeString quotes the values. If
                        // several rows match, the last one's comment_id is left in FavorId. If
                        // none match, FavorId keeps its previous value.
                        String sql1="select * from circleComment2 where type='0' and circle_id="+DatabaseUtils.sqlEscapeString(String.valueOf(c_id))+" and (user_id="+DatabaseUtils.sqlEscapeString(String.valueOf(MyApplication.user_id_ME))+" or user_id='001')";
                        Cursor cursor = DoDataBase.INSTANCE.excelSQL_select(sql1);
                        while (cursor.moveToNext()) {
                            MyApplication.FavorId = cursor.getString(cursor.getColumnIndex("comment_id"));
                        }
                        cursor.close();
                        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.QXDZ");
                        zan_name.setText(String.valueOf(ZanAdd-1));
                        isZan=false;
                    }else{
                        zan_icon.setImageDrawable(MyApplication.getContext().getResources().getDrawable(R.mipmap.icons_likeit));
                        MyApplication.CirclePosition = MyApplication.JiaYuanPos-1;
                        MyApplication.circle_id=c_id;
                        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.DZ");
                        isZan=true;
                        zan_name.setText(String.valueOf(ZanAdd+1));
                    }
                }
            });
            //返回图像
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only sends the finish action; nothing else is changed locally.
                    publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.finish");
                }
            });

            mListener = listener;
            // Row clicks go to onClick below, which forwards them to the listener given at
            // construction. setItemClickListener therefore reaches only holders created after it
            // is called.
            itemView.setOnClickListener(this);
        }

        private MyItemClickListener mListener;

        @Override
        public void onClick(View v) {
            // Does nothing while no listener is set; otherwise it marks isMove before reporting
            // the row position.
            if (mListener != null){
                isMove=true;
                mListener.onItemClick(v, getPosition());
            }
        }

        private ViewPager viewPager;//内容ViewPager
        public List<View> guideViewList = new ArrayList<>();//点集合
        private LinearLayout guideGroup;//点的父布局
        /**
         * Rebinds the row in order: texts and avatar, a new page adapter, the page listener, the
         * start page, the counter, visibility by Prefix, an optional slideshow start, and finally
         * message 2 for like state and the disc.
         */
        public void SetData(List<String> imgurls, ImagePagerActivity.ImageSize imageSize, int startPos, int zan, int pinglun, String user_name, String circle_id, String user_icon_url, String Prefix) {
            isMove=false;
            // A fresh page adapter per bind, so video state held by the previous post's adapter is
            // not carried over.
            ImageAdapter mAdapter = new ImageAdapter(MyApplication.getContext());
            zan_name.setText(String.valueOf(zan));
            pinglun_name.setText(String.valueOf(pinglun));
            Tuser_name.setText(user_name);
            c_id=circle_id;
            // Avatar is cropped by GlideCircleTransform, shows png_banner while loading, skips the
            // memory cache and caches everything on disk.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_banner)
                    .skipMemoryCache(true)
                    .transform(new GlideCircleTransform(MyApplication.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(MyApplication.getContext()).load(user_icon_url).apply(options).into(user_icon);
            mAdapter.setDatas(imgurls);
            mAdapter.setImageSize(imageSize);
            viewPager.setAdapter(mAdapter);

            // Listeners from an earlier bind are removed first, so a recycled holder keeps only
            // the listener for its current post.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    // onPageScrolled fires repeatedly during a drag. Each call records the page
                    // and list and posts message 1, and the Handler builds the counter text from
                    // these fields.
                    ImagePostion=position;
                    FimgUrls  = imgurls;
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
                @Override
                public void onPageSelected(int position) {
                    // Either branch pauses the adapter's current video, so selecting any page
                    // stops playback. Pause does nothing if no video page has been created yet.
                    String MP4=imgurls.get(position);
                    if(MP4.indexOf("mp4")!=-1){
                        mAdapter.Pause();
                    }else{
                        Log.e(TAG,"MP4 Pause position:"+position);
                        mAdapter.Pause();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // With startPos 2 and three URLs, the third page is shown first.
            viewPager.setCurrentItem(startPos);

            // Clearing before addGuideView gives a recycled row a fresh counter. If imgurls is
            // null or empty, the counter stays blank.
            guideViewList.clear();//清除点集合
            guideGroup.removeAllViews();//清除点父布局
            count.setText("");
            addGuideView(guideGroup,startPos,imgurls);


            // A prefix of "mp4" hides relativeLayout; any other prefix shows it.
            if(Prefix.equals("mp4")){
                relativeLayout.setVisibility(View.GONE);
            }else{
                relativeLayout.setVisibility(View.VISIBLE);
            }


            // The slideshow starts only for "jpg" posts and only while IsFirst is true. IsFirst is
            // cleared on every bind, so only the first bind after it becomes true can start one.
            if(Prefix.equals("jpg")&&MyApplication.IsFirst){
                autoPlayView();//开始轮播
            }
            MyApplication.IsFirst=false;

            // The like lookup and disc animation run as message 2 rather than inline, so they
            // happen after SetData returns, on the Handler's thread.
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }

        //自动轮播开启，每3秒一次
        private void autoPlayView() {
            Log.e(TAG,"autoPlayView幻灯片");
            //自动轮播条件，有米有数据都要看下
            if (viewPager.getAdapter().getCount() > 1&&!MyApplication.isFriendPicDestory)
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (true&&!MyApplication.isFriendPicDestory) {//MyApplication.isFriendPicDestory等于false，表示在执行。
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message message = new Message();
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                        Log.e(TAG,"退出幻灯片");
                    }
                }).start();
        }

        /**
         * Created with the no-argument constructor, so it handles messages on the looper of the
         * thread that builds the holder, including those posted by the slideshow thread. Message 0
         * advances the slideshow, 1 redraws the counter, and 2 restores like state and starts the
         * disc.
         */
        private Handler handler = new Handler() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {//轮播图的跳转
                    try {
                        if (viewPager != null)
                            if (viewPager.getAdapter().getCount() <= viewPager.getCurrentItem() + 1) {
                                viewPager.setCurrentItem(0, false);
                            } else {//跳转时有动画效果
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            }
                    } catch (Exception e) {
                    }
                }
                if (msg.what == 1) {
                    count.setText("");
                    // Shows a 1-based index; for example, page 0 of 5 gives "1/5".
                    count.setText(ImagePostion+1+"/"+FimgUrls.size());
                }
                if(msg.what == 2){
                    String sql1="select * from circleComment2 where type='0' and circle_id="+DatabaseUtils.sqlEscapeString(String.valueOf(c_id))+" and (user_id="+DatabaseUtils.sqlEscapeString(String.valueOf(MyApplication.user_id_ME))+" or user_id='001')";
                    Cursor cursor = DoDataBase.INSTANCE.excelSQL_select(sql1);
                    // The icon and isZan are first reset to "unliked", then become "liked" only
                    // if a row matches.
                    zan_icon.setImageDrawable(MyApplication.getContext().getResources().getDrawable(R.mipmap.icons_unlikeit));
                    isZan=false;
                    while (cursor.moveToNext()) {
                        MyApplication.FavorId = cursor.getString(cursor.getColumnIndex("comment_id"));
                        zan_icon.setImageDrawable(MyApplication.getContext().getResources().getDrawable(R.mipmap.icons_likeit));
                        isZan=true;
                    }
                    cursor.close();
                    // Turns about the view's centre once every 4000 ms at constant speed,
                    // repeating without end (-1).
                    rotateAnimation = new RotateAnimation(0.0F, 360.0F,//这里是旋转的动画
                            Animation.RELATIVE_TO_SELF, 0.5F,
                            Animation.RELATIVE_TO_SELF, 0.5F); //两个50%，是确定开始动画时旋转控件所在的位置.
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    rotateAnimation.setDuration(4000);
                    rotateAnimation.setRepeatCount(-1);
                    circleImageView.startAnimation(rotateAnimation);

                    // Each tap switches between broadcasting stopMusic and cancelling the spin,
                    // and broadcasting startMusic and starting a fresh spin. isStop is not reset
                    // by SetData, so a recycled row keeps its last toggle state.
                    circleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!isStop){
                                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.stopMusic");
                                rotateAnimation.cancel();
                                isStop=true;
                            }else{
                                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ImagePagerJiayuan.startMusic");
                                rotateAnimation = new RotateAnimation(0.0F, 360.0F,//这里是旋转的动画
                                        Animation.RELATIVE_TO_SELF, 0.5F,
                                        Animation.RELATIVE_TO_SELF, 0.5F); //两个50%，是确定开始动画时旋转控件所在的位置.
                                rotateAnimation.setInterpolator(new LinearInterpolator());
                                rotateAnimation.setDuration(4000);
                                rotateAnimation.setRepeatCount(-1);
                                circleImageView.startAnimation(rotateAnimation);
                                isStop=false;
                            }
                            System.out.println("点击了图像。。。。");
                        }
                    });
                }
            }
        };

        //显示当前位置/总数
        private void addGuideView(LinearLayout guideGroup,int startPos,List<String> imgurls) {
            // A null or empty list leaves the counter blank.
            if (imgurls != null && imgurls.size() > 0) {
                guideViewList.clear();
                count.setText("");
                count.setText(startPos+1+"/"+imgurls.size());
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // urlList1 must have at least four entries, passed as user name, circle id, avatar URL and
        // prefix, in that order. imgUrls keeps the list of the most recently bound row.
        imgUrls=mList.get(position).urlList;
        ((ItemViewHolder) holder).SetData(imgUrls, imageSize, startPos,  mList.get(position).i,mList.get(position).j, mList.get(position).urlList1.get(0),mList.get(position).urlList1.get(1),mList.get(position).urlList1.get(2),mList.get(position).urlList1.get(3));
    }

    /**
     * 上拉加载更多
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;
        FootViewHolder(View itemView) {
            super(itemView);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
            llEnd = (LinearLayout) itemView.findViewById(R.id.ll_end);

        }
    }
    /**
     * 改变加载状态，2：加载完成，3：未有更多数据。
     * @param loadState
     */
    public void setLoadState(int loadState){
        // Setting the shared flag to true ends every running slideshow loop at its next check, and
        // notifyDataSetChanged then rebinds all rows.
        this.loadState=loadState;
        MyApplication.isFriendPicDestory=true;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount()) {
            return TYPE_FOOTER;
        }
        // For positions inside mList, the type comes from the model's own type field.
        return mList.get(position).type;
    }

    public void setData(ArrayList<String> list) {
        // Rebinds every row from mList.
        notifyDataSetChanged();
    }

    private MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public enum ITEM_TYPE {
        ITEM_TYPE_HEAD,
        ITEM_TYPE_ITEM
    }

    /**
     * One page per URL: a URL containing "mp4" becomes a video page and any other becomes an image
     * page. Only the most recently built video page is kept in surfaceVideoViewCreator, so Play
     * and Pause act on that one.
     */
    private static class ImageAdapter extends PagerAdapter {
        private String Fimgurl;
        public Context context;
        public List<String> datas = new ArrayList<String>();
        public LayoutInflater inflater;
        public ImagePagerActivity.ImageSize imageSize;
        public ImageView smallImageView = null;
        private SurfaceVideoViewCreator surfaceVideoViewCreator = null;
        public ImageAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void Play(String url) {
            if (surfaceVideoViewCreator != null)
                surfaceVideoViewCreator.PlayVideo(url);
        }

        public void Pause() {
            if (surfaceVideoViewCreator != null)
                surfaceVideoViewCreator.onPause();
        }

        public void setDatas(List<String> datas) {
            // A null list is ignored and the previous list (initially empty) is kept.
            if (datas != null) {
                this.datas = datas;
            }
        }

        public void setImageSize(ImagePagerActivity.ImageSize imageSize) {
            this.imageSize = imageSize;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        //自动初始化视屏
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final String imgurl = datas.get(position);
            final View imageLayout = inflater.inflate(R.layout.item_pager_image2, container, false);
            if (imageLayout != null) {

                final ProgressBar loading = new ProgressBar(context);
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                frameParams.gravity = Gravity.CENTER;
                loading.setLayoutParams(frameParams);
                FrameLayout frameLayout = (FrameLayout) imageLayout;
                frameLayout.addView(loading);
                // Building any page sets the shared flag false, so running slideshow loops keep
                // going; a video page sets it back to true just below, which ends them.
                MyApplication.isFriendPicDestory=false;

                // Substring test, so both "clip.mp4" and "a/mp4/b.jpg" count as video.
                if(imgurl.indexOf("mp4")!=-1){//有MP4，进入MP4模式。
                    Log.e(TAG,"有mp4");
                    MyApplication.isFriendPicDestory=true;//MP4表示音乐，不需要进入幻灯片模式，所以将幻灯片退出。
                    loading.setVisibility(View.GONE);
                    // Requests storage write permission from the current activity, with request
                    // code 1, each time a video page is built.
                    ActivityCompat.requestPermissions(MyApplication.getActivity(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    // The video surface goes into the RelativeLayout activity_main inside this
                    // page. Its thumbnail comes from the same URL through Glide, with png_img on
                    // error. It has no second cache path, a surface size of width 0 and height
                    // 320, and autoplay off.
                    surfaceVideoViewCreator = new SurfaceVideoViewCreator(MyApplication.getActivity(),(RelativeLayout) imageLayout.findViewById(R.id.activity_main)) {
                        @Override
                        protected Activity getActivity() {
                            return MyApplication.getActivity();
                        }

                        @Override
                        protected void setThumbImage(ImageView iv_thumb) {
                            RequestOptions options = new RequestOptions()
                                    .error(R.mipmap.png_img)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(ImageAdapter.this.context).load(imgurl).apply(options).thumbnail(0.1f)   //.thumbnail(0.1f)表示如果获取较快，就不要这个占位图
                                    .into(iv_thumb);
                        }

                        @Override
                        protected String getVideoPath() {//设置视屏
                            return imgurl;
                        }

                        @Override
                        protected String getSecondVideoCachePath() {
                            return null;
                        }

                        @Override
                        protected int getSurfaceWidth() {

                            return 0;
                        }

                        @Override
                        protected int getSurfaceHeight() {
                            return 320;
                        }


                        @Override
                        protected boolean setAutoPlay() {//是否自动播放设置
                            return false;
                        }

                    };


                    surfaceVideoViewCreator.debugModel = false;
                    surfaceVideoViewCreator.setUseCache(true);//表示能否使用缓存模式，false表示无论如果都是走视屏加载。
                    // In both branches the page view is added at index 0 of the container.
                    container.addView(imageLayout,0);
                }else{//没有MP4，进入图片模式。
                    final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
                    // With an imageSize, a centred, center-cropped ImageView of that size is
                    // placed over the page. Tapping it opens the URL through OpenSinglePic and
                    // stores the page index in MyApplication.Image_postion.
                    if(imageSize!=null){
                        smallImageView = new ImageView(context);
                        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(imageSize.getWidth(),imageSize.getHeight());
                        layoutParams1.gravity = Gravity.CENTER;
                        smallImageView.setLayoutParams(layoutParams1);
                        smallImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frameLayout.addView(smallImageView);
                        smallImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                publicUse.INSTANCE.OpenSinglePic(imgurl, view);
                                MyApplication.Image_postion = position;
                                System.out.println("点击了图像222。。。。"+position);
                            }
                        });
                    }
                    RequestOptions options = new RequestOptions()
                            .error(R.mipmap.png_img)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Uses png_img on error. The listener hides the spinner on both success and
                    // failure, and returns false so Glide still puts the result on the view.
                    Glide.with(context).load(imgurl).apply(options).thumbnail(0.1f)   //.thumbnail(0.1f)表示如果获取较快，就不要这个占位图
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    loading.setVisibility(View.GONE);

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    loading.setVisibility(View.GONE);

                                    return false;
                                }
                            })
                            .into(imageView);
                    container.addView(imageLayout, 0);
                }
            }
           return imageLayout;
        }

        /**
         * Shows a short toast when a MediaPlayer finishes.
         */
        class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Toast.makeText(MyApplication.getActivity(), "播放完成了", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed, not cached, when the pager drops them.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is matched by its root view, the same object instantiateItem returns.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No page state is saved, and restoreState ignores what it is given.
            return null;
        }
    }
}
