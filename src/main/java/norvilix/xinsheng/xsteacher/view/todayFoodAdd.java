/*
 * Lets a user pick up to nine photos for a dish, shows them in a four-column grid and uploads them
 * when 上传 is tapped. onCreate binds UploadImageService and opens the gallery; the gallery's result
 * refills selectList, which the grid adapter shares. The upload runs on a new thread: the service
 * call gives back the URLs, upload posts them with their cover URLs and cook_id, and the outcome
 * is shown on the UI thread. The binder is set and cleared by the service connection and used only
 * once it is there.
 */
package norvilix.xinsheng.xsteacher.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.http.HttpSend;
import norvilix.xinsheng.xsteacher.image.UploadImageService;
import norvilix.xinsheng.xsteacher.pictureselect.FullyGridLayoutManager;
import norvilix.xinsheng.xsteacher.pictureselect.adapter.GridImageAdapter;

/**
 * Photos of one dish of the cookbook (extras cook_id, and from the week list also meal_id, cook_day
 * and cook_name): the gallery opens at once, 上传 uploads the chosen pictures through
 * UploadImageService, records them on the dish with /api/v1/cookbook/upload, tells the cookbook
 * to reload (ReflashTodayfood) and closes.
 */
public class todayFoodAdd extends AppCompatActivity {
    private QMUITopBar mTopBar;
    private GridImageAdapter adapter;
    /**
     * The same list object is given to the adapter, so it must be changed in place, never
     * reassigned.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Used both for the gallery and for the adapter, so the grid and the picker allow the same
     * number.
     */
    private int maxSelectNum = 9;
    private UploadImageService.MyBinder binder;
    private String cook_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todayfoodadd);
        mTopBar = findViewById(R.id.topbar);
        // Missing extras become "" through text(), so the dish id sent with the upload is never
        // null.
        cook_id = text(getIntent().getStringExtra("cook_id"));
        ((TextView) findViewById(R.id.todayfoodadd_name)).setText(text(getIntent().getStringExtra("cook_name")));
        ((TextView) findViewById(R.id.todayfoodadd_day)).setText(text(getIntent().getStringExtra("cook_day")));

        RecyclerView recyclerView = findViewById(R.id.recycler);
        // Four columns, matching imageSpanCount in the gallery.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        adapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                openGallery();
            }
        });
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Taps on positions outside selectList open no preview.
                if (position >= 0 && position < selectList.size()) {
                    PictureSelector.create(todayFoodAdd.this).externalPicturePreview(position, selectList);
                }
            }
        });

        // Binding completes later: binder stays null until onServiceConnected runs, which is why
        // the upload button checks it before use.
        bindService(new Intent(this, UploadImageService.class), connection, BIND_AUTO_CREATE);
        initTopBar();
        // The gallery opens right away, before any tap on the add cell.
        openGallery();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar.addRightTextButton("上传", R.id.topbar_right_change_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectList.isEmpty()) {
                    Toast.makeText(todayFoodAdd.this, "请选择照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (binder == null) {
                    Toast.makeText(todayFoodAdd.this, "上传服务还没有准备好，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                publicUse.SendBrocast("norvilix.xinsheng.xsteacher.ShowLoading");
                // The copy is taken on the UI thread so the worker thread is unaffected if the
                // gallery later refills selectList.
                final List<LocalMedia> medias = new ArrayList<>(selectList);
                // The service call and the HTTP request run off the UI thread; upload sends
                // HideLoading2 once the request has returned.
                new Thread(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void run() {
                        upload(binder.seData(medias, "cookbook"));
                    }
                }).start();
            }
        });
        mTopBar.setTitle("上传食谱照片");
    }

    /** Records the uploaded pictures (covers = the "_thum.jpg" copies, or the .jpg of a video) on the dish. */
    private void upload(List<String> urls) {
        String img = "";
        String cover = "";
        for (String url : urls) {
            // Example: "a/b.jpg" gives the cover "a/b_thum.jpg"; a URL containing "mp4" has every
            // "mp4" turned into "jpg", so "a/v.mp4" gives "a/v.jpg".
            String thumb = url.indexOf("mp4") != -1 ? url.replaceAll("mp4", "jpg") : url.replace(".jpg", "_thum.jpg");
            // Both strings are joined with commas in the same order, so the n-th cover belongs to
            // the n-th picture; two URLs u1 and u2 give img "u1,u2".
            img = img.equals("") ? url : img + "," + url;
            cover = cover.equals("") ? thumb : cover + "," + thumb;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("cook_id", cook_id);
        map.put("img", img);
        map.put("img_cover", cover);
        // No token is sent while GetToken() is empty; otherwise the stored system parameter
        // "token" is used.
        String token = publicUse.GetToken().equals("") ? "" : publicUse.GetSystemParam("token");
        String res = HttpSend.execApi(publicUse.GetURL() + "/api/v1/cookbook/upload", map, token);
        // Only "异常" from getError counts as a failure; any other value is taken as success.
        final boolean ok = !HttpSend.getError(res).equals("异常");
        final String msg = HttpSend.getErrorMsg(res);
        // HideLoading2 is sent on success and failure alike; ReflashTodayfood only on success.
        publicUse.SendBrocast("norvilix.xinsheng.xsteacher.HideLoading2");
        if (ok) {
            publicUse.SendBrocast("norvilix.xinsheng.xsteacher.ReflashTodayfood");
        }
        // upload runs on the worker thread, so finish and the Toast are posted to the UI thread; a
        // failure keeps the screen open with the server's message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    finish();
                } else {
                    Toast.makeText(todayFoodAdd.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void openGallery() {
        // selectionMedia(selectList) preselects the pictures already chosen, and since the result
        // replaces selectList, the gallery's choice becomes the whole new selection; at least one
        // picture must be chosen.
        PictureSelector.create(todayFoodAdd.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .isCamera(true)
                .compress(true)
                .isGif(false)
                .selectionMedia(selectList)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled gallery, leaves the current selection as it is.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The adapter holds selectList itself, so the list is refilled in place.
            selectList.clear();
            selectList.addAll(PictureSelector.obtainMultipleResult(data));
            adapter.notifyDataSetChanged();
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (UploadImageService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService in onCreate; without it the activity would leak the service
        // connection when it closes.
        unbindService(connection);
    }
}
