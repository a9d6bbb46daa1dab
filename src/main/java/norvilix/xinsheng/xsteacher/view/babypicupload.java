/*
 * Lets the user pick up to 30 images with PictureSelector, shows them in a four-column grid, and
 * on a tap of title25 uploads them on a background thread through the bound UploadImageService.
 * The returned URLs are then recorded with GetUrlData2DB against the album id in
 * MyApplication.title3. onCreate reads the album's name, count and cover URL from the intent,
 * binds the service, registers the babypicselect receiver and opens the picker at once. The
 * picker's result lands in onActivityResult, which swaps in a new selectList. selectList, binder
 * and MyApplication.title3 are read by the upload thread after this screen has finished.
 */
package norvilix.xinsheng.xsteacher.view;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.image.UploadImageService;
import norvilix.xinsheng.xsteacher.jiayuan.utils.DatasUtil;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import norvilix.xinsheng.xsteacher.pictureselect.FullyGridLayoutManager;
import norvilix.xinsheng.xsteacher.pictureselect.adapter.GridImageAdapter;
import norvilix.xinsheng.xsteacher.view.adapter.babypicList;

public class babypicupload extends AppCompatActivity {
    private QDItemDescription mQDItemDescription;
    private com.qmuiteam.qmui.widget.QMUITopBar mTopBar;
    /**
     * Set in onServiceConnected and cleared on disconnect; null until the asynchronous bind
     * completes, which the upload thread checks before use.
     */
    private UploadImageService.MyBinder binder;
    TextView title25;
    TextView title27;
    TextView title28;
    ImageView img;
    ImageView imageView3;
    /**
     * Shown in the header only; the upload reads the copy placed in MyApplication.title3.
     */
    private String album_id = "";//相册的键值
    private String album_name = "";
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.babypicture_upload);
        title25 = findViewById(R.id.title25);
        title27 = findViewById(R.id.title27);
        title28 = findViewById(R.id.title28);
        img=findViewById(R.id.img);
        imageView3=findViewById(R.id.imageView3);
        mTopBar = (com.qmuiteam.qmui.widget.QMUITopBar) findViewById(R.id.topbar);
        //点击“相册”按钮跳转到界面
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApplication.getContext(), babypicList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        //同上
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApplication.getContext(), babypicList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        title25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs right after start(), so this thread outlives the screen and uses
                // whatever selectList, binder and title3 hold when it reaches them.
                final Thread newThread = new Thread(new Runnable() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    public void run() {
                        // Stays null when nothing is selected or the service has not connected
                        // yet, and in that case photoAlbumupload receives null.
                        List<String> UrlList = null;
                            {
                            if (selectList.size() > 0) {
                                for (int i = 0; i < selectList.size(); i++) {
                                    LocalMedia media = selectList.get(i);
                                    SimpleDateFormat simp = new SimpleDateFormat("yyyymmddhhmmssSSS");
                                    Date date = new Date();
                                    String fileTime = simp.format(date);
                                    int myRandom = DatasUtil.getRandomNum(100);
                                }
                                if (binder != null) {
                                    // The whole selection goes to the service in one call tagged
                                    // "album"; the returned list is what gets recorded against the
                                    // album.
                                    UrlList = binder.seData(selectList, "album");
                                }
                            }
                            GetUrlData2DB getUrlData2DB=GetUrlData2DB.INSTANCE;
                            boolean addR = getUrlData2DB.photoAlbumupload(MyApplication.title3, UrlList);
                            // Only on success are the album photos fetched again with the stored
                            // token and the detail screen told to refresh.
                            if (addR) {
                                getUrlData2DB.GetAlbumPhotos(publicUse.INSTANCE.GetSystemParam("token"));
                                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.babypicdetailreflash");
                            }
                        }
                    }
                });
                newThread.start();
                finish();

            }
        });
        initTopBar();
        album_id = this.getIntent().getStringExtra("album_id");
        album_name = this.getIntent().getStringExtra("album_name");
        String pic_count= this.getIntent().getStringExtra("piccount");
        String TitleUrl= this.getIntent().getStringExtra("TitleUrl");
        // Puts the id where the upload thread reads it, so an upload started without choosing
        // another album targets the album this screen was opened for.
        MyApplication.title3 = album_id;
        mTopBar.setTitle("上传相片");
        title27.setText(album_name);
        title28.setText(pic_count);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.png_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide keeps both original and resized images on disk; png_img shows until the cover
        // loads.
        Glide.with(this).load(TitleUrl).apply(options).into(img);
        // Set before GetIntoPhoto and onAddPicClick pass it to the picker.
        themeId = R.style.picture_default_style;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter holds this list instance, which is why onActivityResult hands it the
        // replacement list.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        // The same limit of 30 is given to the picker, so the grid and the selection agree on the
        // maximum.
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        Intent service = new Intent(this, UploadImageService.class);
        // BIND_AUTO_CREATE starts the service if needed; binder arrives later in
        // onServiceConnected, not during this call.
        bindService(service, connection, BIND_AUTO_CREATE);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Position indexes selectList; only type codes 1 to 3 open a preview, and any
                // other value does nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(babypicupload.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(babypicupload.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(babypicupload.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norvilix.xinsheng.xsteacher.babypicselect");
        registerReceiver(receiver, intentFilter);
        // Opens the gallery as soon as the screen is built; the chosen media return through
        // onActivityResult.
        GetIntoPhoto();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver and the service connection made in onCreate go with the screen; an upload
        // thread still running keeps the binder it already holds.
        unregisterReceiver(receiver);
        unbindService(connection);
    }
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    private List<LocalMedia> selectList = new ArrayList<>();
    private int maxSelectNum = 30;//最大图片选择数量 int
    /**
     * 布局样式
     * 图片描述、标题栏背景色、判断选择数字 等自定义样式
     */
    private int themeId;
    /**
     * Restricts the gallery to images.
     */
    private int chooseMode = PictureMimeType.ofImage();//图片
    private int compressMode = 2;//压缩模式：luban 鲁班 或 系统自带
    /**
     * Registered in onCreate for babypicselect only and unregistered in onDestroy, so header
     * updates stop with the screen.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("norvilix.xinsheng.xsteacher.babypicselect")) {
                // Updates the header from globals set by the album list; title3 (the album id)
                // is what the upload reads, title5 is the cover.
                title27.setText(MyApplication.title2);
                title28.setText(MyApplication.title4);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.png_img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(babypicupload.this).load(MyApplication.title5).apply(options).into(img);
            }

        }
    };

    /**
     * 选择弹出窗
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //这里是选择图片
            PictureSelector.create(babypicupload.this)
                    .openGallery(chooseMode)//相册 图片 视频 音频 全部
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(2)// 多选
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .compressGrade(3)// luban压缩档次，默认3档 Luban.FIRST_GEAR、Luban.CUSTOM_GEAR
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                    .compress(true)// 是否压缩 true or false
                    .compressMode(compressMode)// 系统自带 or 鲁班压缩 PictureConfig.SYSTEM_COMPRESS_MODE or LUBAN_COMPRESS_MODE
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .isGif(true)// 是否显示gif图片 true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .videoQuality(0)// 视频录制质量 0 or 1 int
                    .recordVideoSecond(10)//录制视频秒数 int
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * Same picker setup as onAddPicClick, so a change to one should be made in both.
     * selectionMedia passes the current selection so it stays ticked in the gallery.
     */
    private void GetIntoPhoto() {
        PictureSelector.create(babypicupload.this)
                .openGallery(chooseMode)//相册 图片 视频 音频 全部
                .theme(themeId)//主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .compressGrade(3)// luban压缩档次，默认3档 Luban.FIRST_GEAR、Luban.CUSTOM_GEAR
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                .compress(true)// 是否压缩 true or false
                .compressMode(compressMode)// 系统自带 or 鲁班压缩 PictureConfig.SYSTEM_COMPRESS_MODE or LUBAN_COMPRESS_MODE
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(true)// 是否显示gif图片 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .videoQuality(0)// 视频录制质量 0 or 1 int
                .recordVideoSecond(10)//录制视频秒数 int
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker leaves selectList and the grid unchanged.
        switch (resultCode) {
            case RESULT_OK:
                // 图片选择结果回调
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    // Replaces selectList with the picker's list, so the item-click preview and
                    // the upload thread read the new selection from here on.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    System.out.println("路径:"+selectList.get(0).getPath());
                    // setList is needed because the adapter still refers to the previous list
                    // object.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Supplies the binder the upload thread uses; the cast requires the service to return an
     * UploadImageService.MyBinder.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Acts only while a binder is held; clearing it makes a later upload skip seData.
            if (binder != null) {
                unbindService(this);
                binder = null;
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (UploadImageService.MyBinder) service;
        }
    };
}
