/*
 * Activity screen for writing a post from text, up to nine media items picked through
 * PictureSelector, a set of classes that may see it, and a chosen music track. The class choice
 * lives in static maps on MyApplication; a refresh broadcast goes through the handler to
 * ReflashUI, which rebuilds the visible label and the comma-joined Classid. Publishing runs on a
 * background thread. It uploads the media through the bound UploadImageService binder, falls back
 * to every department id when no class is chosen, passes everything to GetUrlData2DB.SnedCicle and
 * then starts JiaYuanService. After starting that thread the screen finishes at once and
 * broadcasts a close action to ChooseClass, which it also does on back and in onDestroy.
 */
package norvilix.xinsheng.xsteacher.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.database.JiaYuanService;
import norvilix.xinsheng.xsteacher.image.UploadImageService;
import norvilix.xinsheng.xsteacher.jiayuan.activity.MusicList;
import norvilix.xinsheng.xsteacher.jiayuan.utils.DatasUtil;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import norvilix.xinsheng.xsteacher.pictureselect.FullyGridLayoutManager;
import norvilix.xinsheng.xsteacher.pictureselect.adapter.GridImageAdapter;

public class friendquanAdd extends AppCompatActivity {
    private QMUITopBar mTopBar;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private QDItemDescription mQDItemDescription;
    private EditText editText;
    private GridView gridview;
    private TextView friendquanadd_title25;
    private TextView friendquanadd_title26;
    private TextView friendquanadd_title27;
    private TextView friendquanadd_title28;
    private LinearLayout friendquanadd_LinearLayout;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;//适配器
    /**
     * Holds the current media selection, used by the grid adapter, passed as preselection to the
     * picker and uploaded on publish. onActivityResult swaps in a new list object, so the adapter
     * must be handed each new list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps both the picker selection and the number of tiles the adapter shows.
     */
    private int maxSelectNum = 9;//最大照片数
    private int compressMode = 2;//微信压缩风格
    private int themeId;
    private int chooseMode = PictureMimeType.ofAll();//可查看照片类型是所有类型
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;
    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    /**
     * Stays null until onServiceConnected runs; publishing skips the upload call while it is null.
     */
    private UploadImageService.MyBinder binder;
    /**
     * Comma-separated ids of the classes that can see the post. Each chooser click resets it to
     * empty, ReflashUI fills it, and publishing replaces an empty value with all department ids.
     */
    private String Classid = "";

    /**
     * The no-argument Handler binds to the looper of the thread that builds it, here the main
     * thread during construction, so ReflashUI can touch views safely from a broadcast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The receiver sets only what and leaves arg1 at its default of 0, so every refresh
            // message takes this branch.
            if (msg.arg1 == 0) {
                ReflashUI();
            }
        }
    };
    /**
     * Joins the keys of both chooser maps into the label and their values into Classid, in map
     * iteration order. Example: mMap_chooseclass {"一班":"11","二班":"12"} and an empty second map
     * give the label "一班,二班" and Classid "11,12".
     */
    private void ReflashUI(){
        String keyy = "";
        for (String key : MyApplication.mMap_chooseclass.keySet()) {
            //取得键值对
            System.out.println("key= "+ key + " and value= " + MyApplication.mMap_chooseclass.get(key));
            // The first entry overwrites Classid instead of appending, so an id string left from
            // an earlier refresh is dropped once any key exists; with both maps empty Classid
            // keeps its previous value.
            if (keyy.equals("")){
                keyy =  key;
                Classid = MyApplication.mMap_chooseclass.get(key) ;
            }else{
                keyy = keyy + "," + key;
                Classid = Classid + "," + MyApplication.mMap_chooseclass.get(key) ;
            }
        }
        // Entries from the second map continue the same joined strings, so its ids follow those of
        // the first map.
        for (String key : MyApplication.mMap2_chooseclass.keySet()) {
            //取得键值对
            System.out.println("key2= "+ key + " and value2= " + MyApplication.mMap2_chooseclass.get(key));
            if (keyy.equals("")){
                keyy = key;
                Classid = MyApplication.mMap2_chooseclass.get(key) ;
            }else {
                keyy = keyy + "," + key;
                Classid = Classid + "," + MyApplication.mMap2_chooseclass.get(key) ;
            }
            // Any entry in the second map replaces the whole label with the fixed text, while its
            // ids still accumulate in Classid.
            keyy = "部分可见";
        }
        // A null map value taken as the first entry leaves Classid null; resetting it keeps the
        // equals calls here and in publishing from throwing.
        if (Classid == null) {
            Classid = "";
        }
        // Either an explicit "全部" choice or an empty id list shows the all-classes label.
        if (MyApplication.ChooseAllClass.equals("全部")||Classid.equals("")) {
            friendquanadd_title26.setText("全部" + ">");
        }else {
            friendquanadd_title26.setText(keyy + ">");
        }
    }
    //<--广播通知添加发布-->
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("norvilix.xinsheng.xsteacher.ReflashFriendquanAdd")) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
            // Shows MyApplication.Music_Name, which is read at the moment the broadcast arrives.
            if (action.equals("norvilix.xinsheng.xsteacher.addMusic")) {
                friendquanadd_title28.setText(MyApplication.Music_Name + ">");
            }
        }
    };
    /**
     * Fired by the adapter's add tile. It reopens the picker with selectList preselected so
     * earlier picks carry over, and the result comes back in onActivityResult under
     * CHOOSE_REQUEST. Unlike GetIntoPhoto it enables video preview and hides GIFs.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(friendquanAdd.this).openGallery(chooseMode).theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE) // 多选
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(false) // 是否可播放音频
                    .compressGrade(Luban.THIRD_GEAR)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .compress(true) // 是否压缩
                    .compressMode(compressMode) //压缩风格 系统自带 或者 微信
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .isGif(false)
                    .openClickSound(false) // 是否开启点击声音
                    .selectionMedia(selectList)
                    .videoQuality(1)// 视频录制质量 0 or 1
                    .recordVideoSecond(10)//录制视频秒数
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
    private ServiceConnection connection =new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) { // 服务被切断时调用
            // Android calls this only when the service's process is lost unexpectedly; unbinding
            // and clearing binder makes publishing skip the upload until a new binding exists.
            if (binder != null){

                unbindService(this);
                binder = null;

            }
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {  // 与服务建立连接时调用
            // The cast holds only when the service returns a MyBinder in this process.
            binder = (UploadImageService.MyBinder)service;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friendquanadd);
        this.mTopBar = (QMUITopBar)findViewById(R.id.topbar);
        friendquanadd_title26 = findViewById(R.id.friendquanadd_title26);
        friendquanadd_title25 = findViewById(R.id.friendquanadd_title25);
        friendquanadd_title27 = findViewById(R.id.friendquanadd_title27);
        friendquanadd_title28 = findViewById(R.id.friendquanadd_title28);
        friendquanadd_LinearLayout = findViewById(R.id.friendquanadd_LinearLayout);
        friendquanadd_title25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears ChooseAllClass as well as both maps, so ChooseClass starts with nothing
                // chosen.
                Classid = "";
                MyApplication.ChooseAllClass= "";
                MyApplication.mMap_chooseclass.clear();
                MyApplication.mMap2_chooseclass.clear();
                Intent intent=new Intent(friendquanAdd.this,ChooseClass.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        friendquanadd_title26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the row above, ChooseAllClass is left as it is, so an earlier all-classes
                // choice still shows "全部" after refresh.
                Classid = "";
                MyApplication.mMap_chooseclass.clear();
                MyApplication.mMap2_chooseclass.clear();
                Intent intent=new Intent(friendquanAdd.this,ChooseClass.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // Both music rows open the same MusicList screen; the chosen name returns through the
        // addMusic broadcast.
        friendquanadd_title27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(friendquanAdd.this,MusicList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        friendquanadd_title28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(friendquanAdd.this,MusicList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        editText = (EditText) findViewById(R.id.friendquanadd_edit);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setGravity(Gravity.TOP);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
        // Tapping anywhere in the container moves focus to the text box and opens the soft
        // keyboard.
        friendquanadd_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendquanadd_LinearLayout.setFocusable(false);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        });

        // Must be set before GetIntoPhoto below and before any add-tile click, since both read
        // themeId when building the picker.
        themeId = R.style.picture_default_style;
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Four columns match the picker's imageSpanCount.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(friendquanAdd.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(friendquanAdd.this,onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
       // The binder arrives asynchronously through connection, so a publish tapped before the
       // connection completes sends no upload URLs.
       bindService(new Intent(this, UploadImageService.class), connection, Context.BIND_AUTO_CREATE);
        /**
         * 点击预览
         */
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against an empty list; position comes from the adapter's tile.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // The case values 1, 2 and 3 route to image, video and audio preview
                    // respectively.
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(friendquanAdd.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(friendquanAdd.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(friendquanAdd.this).externalPictureAudio(media.getPath());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Once write permission is granted the picker's cache directory is cleared; on refusal
        // only a toast is shown.
        RxPermissions rxPermissions = new RxPermissions(friendquanAdd.this);//读写权限
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    //删除缓存文件
                    PictureFileUtils.deleteCacheDirFile(friendquanAdd.this);
                } else {
                    //进来说明拒绝访问权限
                    Toast.makeText(friendquanAdd.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

        this.initTopBar();
        //获取相册
        GetIntoPhoto();
        IntentFilter intentFilter = new IntentFilter();
//添加刷新和选择音乐的Action
        intentFilter.addAction("norvilix.xinsheng.xsteacher.ReflashFriendquanAdd");
        intentFilter.addAction("norvilix.xinsheng.xsteacher.addMusic");
//动态注册BroadcastReceiver
        registerReceiver(receiver, intentFilter);
    }
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells ChooseClass to close so that no chooser screen is left behind this one.
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ChooseClass.close");
                finish();
            }
        });
        mTopBar.addRightTextButton("发表", R.id.topbar_right_change_button).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                // Upload, database and network work run off the main thread; the activity finishes
                // right after start, and the thread still reads editText, selectList and Classid
                // afterwards.
                new Thread(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void run() {
                        List uimageurl_url = null;
                        String upload = "0";
                        String prefix = "";
                        // With no media, upload stays "0", prefix stays empty and uimageurl_url
                        // stays null.
                        int count =selectList.size();
                        if (count>0){
                            for(int i = 0; i<selectList.size();i++) {
                                LocalMedia media = selectList.get(i);
                                Date date = new Date();
                                DateFormat df = new SimpleDateFormat("yyyymmddhhmmssSSS");
                                // new Date()为获取当前系统时间
                                String now = df.format(date);
                                int randomnum = DatasUtil.getRandomNum(100);
                                // Each pass overwrites prefix, so it ends as the time string
                                // formatted on the final pass.
                                prefix = now ;
                            }
                            // Marks that media is attached even when binder is null and no URL
                            // list is returned.
                            upload = "1";
                            if (binder!=null){
                                // Uploads the whole selection in one call under the "imprint"
                                // label and keeps the returned URL list for SnedCicle.
                                uimageurl_url = binder.seData(selectList,"imprint");
                            }

                        }
                        // No chosen class means the post targets every department. Example: three
                        // rows with ids A, B, C give temp values 1 and 2 with a trailing comma,
                        // and 3 without, so Classid becomes "A,B,C"; an empty table leaves it
                        // empty.
                        if (Classid.equals("")) {
                            Cursor cursor = DoDataBase.INSTANCE.excelSQL_select("select * from department");
                            int temp = 0;
                            while (cursor.moveToNext()) {
                                String depid = cursor.getString(cursor.getColumnIndex("department_id"));
                                temp++;
                                if (temp < cursor.getCount()) {
                                    Classid = Classid + depid + ",";
                                } else {
                                    Classid = Classid + depid;
                                }
                            }
                        }
                        // Sends the prefix, the fixed "1", the upload flag, the text, the class
                        // ids, the uploaded URLs and the raw selection.
                        GetUrlData2DB.INSTANCE.SnedCicle(prefix,"1",upload,editText.getText().toString(),Classid,uimageurl_url,selectList);
                        Intent intent = new Intent(MyApplication.getContext(), JiaYuanService.class);
                        // Uses the application context, and runs after SnedCicle has returned on
                        // this thread.
                        startService(intent);
                    }
                }).start();
                // Runs on the main thread right after the thread starts, without waiting for the
                // upload.
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ChooseClass.close");
                finish();
            }
        });
        mTopBar.setTitle("");
    }

    //获取相册
    private void GetIntoPhoto() {
        // 进入相册
        PictureSelector.create(friendquanAdd.this)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .compressGrade(Luban.THIRD_GEAR)// luban压缩档次
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .compress(true)// 是否压缩
                .compressMode(compressMode)//系统自带 or 鲁班压缩 PictureConfig.SYSTEM_COMPRESS_MODE or LUBAN_COMPRESS_MODE
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(true)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .videoQuality(1)// 视频录制质量 0 or 1
                .recordVideoSecond(10)//录制视频秒数
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

    }

    /**
     * Only successful picker results are handled; a cancelled picker keeps the previous selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // get(0) needs at least one item in the result; the picker is set with
                    // minSelectNum(1).
                    System.out.println("路径:" + selectList.get(0).getPath());
                    // Hands the new list to the adapter, which would otherwise keep showing the
                    // old list object.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
        // Pairs with the bindService call in onCreate.
        unbindService(connection);
        // Closes ChooseClass whichever way this screen ends.
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ChooseClass.close");
    }
}
