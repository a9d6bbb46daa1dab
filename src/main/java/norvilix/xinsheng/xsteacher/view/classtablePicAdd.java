/*
 * Collects up to nine images for the current lesson, picks which classes may see them, and
 * publishes the post. On creation the activity opens the picture picker at once, binds
 * UploadImageService and registers a refresh receiver. Picker results come back through
 * onActivityResult into selectList, which the grid adapter displays. Class choices are made in
 * ChooseClass and read back from the shared MyApplication maps when the refresh broadcast arrives,
 * which fills Classid and the label. Publishing runs on a worker thread: it uploads through the
 * service binder, falls back to every department id when no class is chosen, and passes everything
 * to GetUrlData2DB.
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
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.database.GetUrlData2DB;
import norvilix.xinsheng.xsteacher.image.UploadImageService;
import norvilix.xinsheng.xsteacher.jiayuan.utils.DatasUtil;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import norvilix.xinsheng.xsteacher.pictureselect.FullyGridLayoutManager;
import norvilix.xinsheng.xsteacher.pictureselect.adapter.GridImageAdapter;

public class classtablePicAdd extends AppCompatActivity {
    private GridImageAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Current picker selection; it is replaced wholesale by each picker result, and the publish
     * thread reads it after the activity has finished.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * One cap shared by the adapter's add slot and both picker launches, so the grid and the
     * picker agree on nine.
     */
    private int maxSelectNum = 9;
    private int compressMode = 2;
    private int themeId = 0;
    private int chooseMode = PictureMimeType.ofImage();
    private QMUITopBar mTopBar;
    private GridView gridview;
    private LinearLayout friendquanadd_LinearLayout;
    private Switch switch1;
    private TextView friendquanadd_title25, friendquanadd_title26;
    private EditText editText;
    private QDItemDescription mQDItemDescription;
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;
    private UploadImageService.MyBinder binder;
    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    /**
     * Comma-separated ids of the chosen classes; an empty string makes publishing fall back to
     * every row of the department table.
     */
    private String Classid = "";//班级id
    /**
     * Visibility flag sent with the post: "1" while the switch is on, "0" while it is off.
     */
    private String circleTags = "0";

    /**
     * Wires the views and the class-choice links, binds the upload service, asks for storage
     * permission, opens the gallery and registers the refresh receiver, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classtableadd);
        mTopBar = findViewById(R.id.topbar);
        friendquanadd_title26 = findViewById(R.id.friendquanadd_title26);
        friendquanadd_title25 = findViewById(R.id.friendquanadd_title25);
        friendquanadd_LinearLayout = findViewById(R.id.friendquanadd_LinearLayout);
        switch1 = (Switch) findViewById(R.id.switch1);
        // Starts at "1", overriding the field's "0"; after this it changes only when the switch is
        // toggled.
        circleTags = "1";
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("yxy", "switch-select=" + isChecked);
                if (isChecked) {
                    circleTags = "1";
                } else {
                    circleTags = "0";
                }
            }
        });
        // Clears the previous choice, including the shared all-classes marker, so that ReflashUI
        // starts from empty maps once ChooseClass reports back.
        friendquanadd_title25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Classid = "";
                MyApplication.ChooseAllClass = "";
                MyApplication.mMap_chooseclass.clear();
                MyApplication.mMap2_chooseclass.clear();
                Intent i2 = new Intent(classtablePicAdd.this, ChooseClass.class);
                i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i2);
            }
        });
        // Same reset as the other label, except that MyApplication.ChooseAllClass is kept, so an
        // earlier "全部" choice still forces the "全部>" label.
        friendquanadd_title26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Classid = "";
                MyApplication.mMap_chooseclass.clear();
                MyApplication.mMap2_chooseclass.clear();
                Intent i2 = new Intent(classtablePicAdd.this, ChooseClass.class);
                i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i2);
            }
        });
        editText = (EditText) findViewById(R.id.friendquanadd_edit);
        // The title comes from shared state; TYPE_NULL stops the keyboard from editing it, and its
        // text is sent unchanged as the post title.
        editText.setText(MyApplication.classtable_title);
        editText.setInputType(InputType.TYPE_NULL);
        themeId = R.style.picture_default_style;
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Four columns, matching imageSpanCount(4) in the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        //设置自定义的适配器
        adapter = new GridImageAdapter(classtablePicAdd.this, onAddPicClickListener);
        // The adapter holds this list object; onActivityResult must call setList again because it
        // swaps in a new list.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        // Binding is asynchronous: binder stays null until onServiceConnected, and a publish made
        // before then sends no URLs.
        Intent i = new Intent(classtablePicAdd.this, UploadImageService.class);
        bindService(i, connection, BIND_AUTO_CREATE);

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes selectList, so a click while it is empty is ignored.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    // Cases 1, 2 and 3 open the image preview (starting at the clicked position),
                    // the video player or the audio player; any other value does nothing.
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(classtablePicAdd.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(classtablePicAdd.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(classtablePicAdd.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // If granted, the picker's cache directory is emptied; if denied, a toast explains why.
        // Errors and completion are ignored.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean value) {
                        if (value) {
                            // 授权后清理缓存目录
                            PictureFileUtils.deleteCacheDirFile(classtablePicAdd.this);
                        } else {
                            Toast.makeText(classtablePicAdd.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        initTopBar();
        // Opens the gallery straight away, so the user lands in the picker before seeing this
        // screen's grid.
        GetIntoPhoto();
        //动态注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // Must match the action checked in the receiver; onDestroy unregisters it.
        intentFilter.addAction("norvilix.xinsheng.xsteacher.ReflashFriendquanAdd");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Created with the activity on the main thread, so ReflashUI touches the views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The receiver sets only what, so arg1 keeps its default 0 and every posted message
            // triggers a refresh.
            if (msg.arg1 == 0) {
                ReflashUI();
            }
        }
    };

    /**
     * Rebuilds Classid and the label from both choice maps. Example: mMap_chooseclass {A→"3",
     * B→"5"} with an empty second map gives Classid "3,5" and label "A,B>".
     */
    private void ReflashUI() {
        String type = "";
        // The first key starts the strings; each later key is appended after a comma, which avoids
        // a leading comma.
        for (String key : MyApplication.mMap_chooseclass.keySet()) {
            System.out.println("key= " + key + " and value= " + MyApplication.mMap_chooseclass.get(key));
            if (type.equals("")) {
                type = key;
                Classid = MyApplication.mMap_chooseclass.get(key);
            } else {
                type = type + "," + key;
                Classid = Classid + "," + MyApplication.mMap_chooseclass.get(key);
            }
        }
        // Any entry here forces the label to "部分可见". Example: an empty first map and {X→"7",
        // Y→"8"} give Classid "7,8" and the label "部分可见>".
        for (String key : MyApplication.mMap2_chooseclass.keySet()) {
            System.out.println("key2= " + key + " and value2= " + MyApplication.mMap2_chooseclass.get(key));
            if (type.equals("")) {
                Classid = MyApplication.mMap2_chooseclass.get(key);
            } else {
                type = type + "," + key;
                Classid = Classid + "," + MyApplication.mMap2_chooseclass.get(key);
            }
            type = "部分可见";
        }
        String ChooseALL = MyApplication.ChooseAllClass;
        // A map value can be null, and a null Classid would break the equals check below.
        if (Classid == null) {
            Classid = "";
        }
        // "全部>" is shown when all classes were chosen or nothing was chosen, both of which mean
        // every class at publish time.
        if (ChooseALL.equals("全部") || Classid.equals("")) {
            friendquanadd_title26.setText("全部>");
        } else {
            friendquanadd_title26.setText(type + ">");
        }
    }

    /**
     * Turns the ReflashFriendquanAdd broadcast into a handler message rather than calling
     * ReflashUI directly.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("norvilix.xinsheng.xsteacher.ReflashFriendquanAdd")) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }
    };

    private void initTopBar() {
        // Before finishing, tells ChooseClass to close as well.
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ChooseClass.close");
                classtablePicAdd.this.finish();
            }
        });
        // Starts publishing on a background thread and finishes at once, without waiting for the
        // upload or the database call.
        mTopBar.addRightTextButton("发表", R.id.topbar_right_change_button).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {

                new Thread(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void run() {
                        // urlList stays null and hasimg stays "0" when nothing is selected or the
                        // service is not yet bound.
                        List<String> urlList = null;
                        int size = selectList.size();
                        int i = 0;
                        String hasimg = "0";
                        if (size > 0) {
                            for (int j = 0; j < selectList.size(); j++) {
                                LocalMedia media = selectList.get(j);
                                SimpleDateFormat df = new SimpleDateFormat("yyyymmddhhmmssSSS");//设置日期格式
                                String finalDate = df.format(new Date());// new Date()为获取当前系统时间
                                DatasUtil.getRandomNum(100);
                            }
                            hasimg = "1";
                            // The binder uploads the whole selection under the "imprint" tag and
                            // returns its URLs.
                            if (binder != null) {
                                urlList = binder.seData(selectList, "imprint");
                            }
                        }
                        // 未选班级时发给全部班级
                        if (Classid.equals("")) {
                            // Joins every department_id with commas, without a trailing one: i
                            // counts rows, and only the row where i equals getCount gets no comma.
                            // Example: three rows 11, 12, 13 give "11,12,13".
                            Cursor c = DoDataBase.INSTANCE.excelSQL_select("select * from department");
                            while (c.moveToNext()) {
                                String tmpid = c.getString(c.getColumnIndex("department_id"));
                                i++;
                                if (i < c.getCount()) {
                                    Classid = Classid + tmpid + ",";
                                } else {
                                    Classid = Classid + tmpid;
                                }
                            }
                        }
                        // Posts the lesson image record with circleTags, title, Classid, uploaded
                        // URLs and the local media.
                        GetUrlData2DB.INSTANCE.getLessonImg(MyApplication.lesson_id, circleTags, "1", hasimg, editText.getText().toString(), Classid, urlList, selectList);
                        // Tells any listener to close this screen and to refresh the Todayfood
                        // view after the post is sent.
                        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.classtablePicAdd.close");
                        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ReflashTodayfood");
                    }
                }).start();
                classtablePicAdd.this.finish();
            }
        });
        mTopBar.setTitle("");
    }

    /**
     * Launches the multi-select picker with the current selection pre-checked; GIFs are shown
     * here, unlike the add-slot launch.
     */
    private void GetIntoPhoto() {
        PictureSelector.create(classtablePicAdd.this)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)// 主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .compressGrade(3)// luban压缩档次
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .compress(true)// 是否压缩 true or false
                .compressMode(compressMode)// 系统自带 or 鲁班压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(true)// 是否显示gif图片 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片回显
                .videoQuality(1)// 视频录制质量 0 or 1 int
                .recordVideoSecond(10)//视频秒数录制 int
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave selectList and the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The request code matches forResult in both gallery launches. The result
                    // replaces selectList, so the adapter must be handed the new list, not only
                    // notified.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Logs the first path; the picker's minSelectNum(1) is what keeps this list
                    // non-empty on RESULT_OK.
                    System.out.println("路径:" + selectList.get(0).getPath());
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Called from the grid's add slot; reopens the picker with the current selection, so new
     * results replace the list rather than add to it.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(classtablePicAdd.this)
                    .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(2)// 多选
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .compressGrade(3)// luban压缩档次
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩 true or false
                    .compressMode(compressMode)// 系统自带 or 鲁班压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .isGif(false)// 是否显示gif图片 true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片回显
                    .videoQuality(1)// 视频录制质量 0 or 1 int
                    .recordVideoSecond(10)//视频秒数录制 int
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * Keeps binder only while the upload service is connected.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Drops the binding when the service dies, so later publishes skip the upload instead
            // of using a dead binder.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both the receiver and the binding from onCreate, then tells ChooseClass to close.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        unbindService(connection);
        publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.ChooseClass.close");
    }
}
