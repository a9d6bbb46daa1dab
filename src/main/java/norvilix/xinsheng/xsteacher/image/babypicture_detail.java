/*
 * Shows one album's photos in a four-column grid, with a cover image, a photo count and a
 * last-update time, all read from the local AlbumPhotos table. When the fragment is created with
 * arguments, it starts the http task. That task syncs albums and photos from the server into the
 * database in the background, then posts message 0 to handler, and handler runs Reflashdata to
 * rebuild the grid. A broadcast with the babypicdetailreflash action takes the same message 0
 * path. The receiver stays registered from onCreateView until onDestroy. Grid position 0 is an add
 * tile that opens the upload screen, and every other position opens the image pager.
 */
package norvilix.xinsheng.xsteacher.image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.fragment.home.friendQuan;
import norvilix.xinsheng.xsteacher.jiayuan.activity.ImagePagerActivity;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import norvilix.xinsheng.xsteacher.view.NewAlbum;
import norvilix.xinsheng.xsteacher.view.babypicselect;
import norvilix.xinsheng.xsteacher.view.babypicupload;

public class babypicture_detail extends BaseFragment {
    private QDItemDescription mQDItemDescription;
    public pictureAdapter mAdapter = null;
    /**
     * Refilled on every Reflashdata call, in the order of the grid's photos.
     */
    private List<String> photoUrls = new ArrayList<>();

    @BindView(R.id.title_img)
    ImageView title_img;
    @BindView(R.id.title27)
    TextView title27;
    @BindView(R.id.title28)
    TextView title28;
    @BindView(R.id.ButtonTest)
    LinearLayout ButtonTest;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private String album_id="";
    private String album_name="";
    private String TitleUrl="";
    private QMUITipDialog tipDialog = null;
    /**
     * Keeps its own copies of view and list fields; within this class, setProgressBar is its only
     * setter and fills only recyclerView.
     */
    private ProgressHandler myHandler =new ProgressHandler();

    /**
     * Created on the thread that builds the fragment, so the grid rebuild for message 0 runs on
     * that thread's looper, where view updates are allowed.
     */
    private Handler handler =new Handler(){
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0 ){//更新
                myHandler.setProgressBar(recyclerView);
                Reflashdata();
            }
            // Message 1 only resyncs from the server, on a new thread; it posts no refresh
            // afterwards, so new rows appear only after a later message 0.
            if(msg.what == 1 ){//更新
                new Thread(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void run() {
                        myHandler.setProgressBar(recyclerView);
                        initGridView(album_id);
                    }
                }).start();
            }
        }

    };

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.babypicture_detail, null);
        // Fills the @BindView fields through babypicture_detail_ViewBinding; this must run before
        // ButtonTest or the text views are touched.
        ButterKnife.bind(this,root);
        mQDItemDescription=QDDataManager.getInstance().getDescription(this.getClass());
        initTopBar();
        // Without arguments, album_id stays empty, no sync task starts and the button gets no
        // listener.
        if(getArguments()!=null){
            album_id=getArguments().getString("album_id");
            album_name=getArguments().getString("album_name");
            TextView title26 = (TextView)root.findViewById(R.id.title26);
            title26.setText(album_name);
            ButtonTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    babypicselect selectpic = new babypicselect();
                    Bundle extras = new Bundle();
                    extras.putString("album_id", album_id);
                    extras.putString("album_name", album_name);
                    selectpic.setArguments(extras);
                    startFragment(selectpic);
                    System.out.println("点击了图像。。。。");
                }
            });
            // The inner AsyncTask needs the enclosing instance, hence the qualified new; it runs
            // the sync off the main thread and then triggers the first grid build.
            babypicture_detail.http handher = babypicture_detail.this.new http();
            handher.execute();
        }
        IntentFilter filter=new IntentFilter();
        filter.addAction("norvilix.xinsheng.xsteacher.babypicdetailreflash");
        // Registration is unconditional here and is paired with the unregister in onDestroy.
        getContext().registerReceiver(receiver, filter);
        return root;
    }
    /**
     * Rebuilds the grid from the database alone, without touching the network; it is meant to run
     * on handler's thread after a sync has filled AlbumPhotos.
     */
    private void Reflashdata() {
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.babypicture");
        Cursor cursor;
        List<String> lsdata = new ArrayList<>();
        int count=0;
        String TitleImg_url="";
        // Single quotes are doubled so the id stays inside the SQL literal, e.g. a'b becomes
        // 'a''b'.
        String sql = "select * from AlbumPhotos where album_id='" + String.valueOf(album_id).replace("'", "''") + "'";
        //执行查询方法
        cursor = DoDataBase.INSTANCE.excelSQL_select(sql);
        lsdata =  new ArrayList<>();
        // The "add" sentinel at index 0 is drawn by pictureRecyleAdapter as the add-photo tile, so
        // grid positions are shifted by one against photoUrls.
        lsdata.add("add");
        // Cleared before refilling so repeated refreshes do not stack duplicate URLs for the
        // pager.
        photoUrls.clear();
        while (cursor.moveToNext()) {
            count+=1;
            String url = cursor.getString(cursor.getColumnIndex("url"));
            String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
            // The first row becomes both the cover image and TitleUrl, which is passed on to the
            // upload screen.
            if(TitleImg_url.equals("")){
                TitleUrl=url;
                TitleImg_url=url;

            }
            lsdata.add(url);
            photoUrls.add(url);
            // Set on every row, so the last write wins: with 3 rows the count reads 3张照片 and the
            // time is the third row's create_time. With no rows, both texts keep their previous
            // values.
            title27.setText(String.valueOf(count) + "张照片");
            title28.setText("最后更新时间:"+create_time);
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.png_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(MyApplication.getContext()).load(TitleImg_url).apply(options).into(title_img);
        // false turns off the numbered check marks that the select screen uses.
        pictureRecyleAdapter adapter = new pictureRecyleAdapter(MyApplication.getContext(), lsdata,false);
        LinearLayoutManager manager = new LinearLayoutManager(MyApplication.getContext());
        GridLayoutManager manager2 = new GridLayoutManager(MyApplication.getContext(),4);
        recyclerView.setLayoutManager(manager2);
        recyclerView.setAdapter(adapter);
        // Captures the album id as a final copy for the click listener below.
        final String albumid=album_id;
        adapter.setItemClickListener(new AlbumRecycleAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                System.out.println("position22:" + position);
                // Position 0 is the add tile; the upload screen gets the current count text and
                // the cover URL along with the album.
                if (position==0){
                    Intent intent = new Intent(MyApplication.getContext(), babypicupload.class);
                    intent.putExtra("album_id", albumid);
                    intent.putExtra("album_name", album_name);
                    intent.putExtra("piccount",title27.getText().toString());
                    intent.putExtra("TitleUrl",TitleUrl);
                    babypicture_detail.this .startActivity(intent);
                }else{
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    // Subtracting one skips the add tile: with photos a, b and c, tapping grid
                    // position 3 opens photoUrls index 2, which is c.
                    ImagePagerActivity.startImagePagerActivity(MyApplication.getActivity(), photoUrls, position-1, imageSize);
                }
            }
        });

    }

    // 有登录令牌时从服务器同步相册和照片到本地数据库
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initGridView(String albumid) {
        // Syncs only when GetToken is non-empty, though the token sent comes from the stored
        // system parameter; photos are fetched before albums.
        if (!publicUse.INSTANCE.GetToken().equals("")) {
            String token = publicUse.INSTANCE.GetSystemParam("token");
            GetUrlData2DB.INSTANCE.GetAlbumPhotos(token);
            GetUrlData2DB.INSTANCE.GetAlbum(token);
        }
    }


    /**
     * Static, so it holds no reference to the fragment; it works only with the fields set on it.
     */
    private static class ProgressHandler extends Handler {

        private RecyclerView recyclerView;
        private ImageView title_img;
        private TextView title27;
        private TextView title28;
        private pictureAdapter mAdapter = null;
        private GridView gridview;
        private List<String> photoUrls = new ArrayList<>();
        private String album_id;

        void setProgressBar(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;

        }
        /**
         * Builds the grid like Reflashdata but fetches photos itself first, keeps appending to
         * photoUrls, and on position 0 opens NewAlbum through friendQuan instead of the upload
         * screen.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        private void initGridView(){
            String url;
            Cursor cursor;
            List<String> lsdata = new ArrayList<>();
            int count=0;
            String TitleImg_url="";
            if (!publicUse.INSTANCE.GetToken().equals("")) {
                String token = publicUse.INSTANCE.GetSystemParam("token");
                GetUrlData2DB.INSTANCE.GetAlbumPhotos(token);
            }
            String sql = "select * from AlbumPhotos where album_id='" + String.valueOf(album_id).replace("'", "''") + "'";
            //执行查询方法
            cursor = DoDataBase.INSTANCE.excelSQL_select(sql);
            lsdata =  new ArrayList<>();
            lsdata.add("add");
            while (cursor.moveToNext()) {
                count+=1;
                url = cursor.getString(cursor.getColumnIndex("url"));
                String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
                if(TitleImg_url.equals("")){
                    TitleImg_url=url;
                }
                lsdata.add(url);
                photoUrls.add(url);
                title27.setText(String.valueOf(count) + "张照片");
                title28.setText("最后更新时间:"+create_time);
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(MyApplication.getContext()).load(TitleImg_url).apply(options).into(title_img);
            pictureRecyleAdapter adapter = new pictureRecyleAdapter(MyApplication.getContext(), lsdata,false);
            LinearLayoutManager manager = new LinearLayoutManager(MyApplication.getContext());
            GridLayoutManager manager2 = new GridLayoutManager(MyApplication.getContext(),4);
            recyclerView.setLayoutManager(manager2);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(new AlbumRecycleAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    System.out.println("position:" + position);
                    if (position==0){
                        friendQuan.startFragment(new NewAlbum());
                    }else{
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                        ImagePagerActivity.startImagePagerActivity(MyApplication.getActivity(), photoUrls, position, imageSize);
                    }
                }
            });
        }
        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is handled, and it rebuilds the grid from this handler's own fields.
            if(msg.what == 0){
                initGridView();
            }
        }
    }
    /**
     * Runs the blocking sync in doInBackground, then hands the grid rebuild to handler, because
     * views must not be updated from the worker thread.
     */
    class http extends AsyncTask<Integer, Integer, Integer> {
        public String url;
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected Integer doInBackground(Integer... params) {
            //网络请求，完成后通知刷新页面
            initGridView(album_id);
            Message msg=new Message();
            msg.what=0;
            handler.sendMessage(msg);
            return null;
        }

    }
    //注册一个广播
    private final BroadcastReceiver receiver=new BroadcastReceiver() {

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action is ignored; the refresh is routed through handler so Reflashdata
            // runs on its looper thread.
            if (action.equals("norvilix.xinsheng.xsteacher.babypicdetailreflash")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        }
    };
    @Override
    public void onDestroy() {
        // Must match the registration in onCreateView on the same context, or the receiver would
        // keep firing after the fragment is gone.
        getContext().unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initTopBar() {
    }
}
