/*
 * Builds the album grid from every row of the local Album table, each row becoming a four-string
 * entry of url, name, photo count and album id behind a leading marker entry. Tapping a tile
 * either opens NewAlbum or passes the tile's album id and name to babypicture_detail. The receiver
 * is registered in onCreateView and removed in onDestroy. It forwards each refresh broadcast to
 * the handler as a message with what 0, and the handler re-runs initGridView, which queries the
 * table again and installs a fresh adapter.
 */
package norvilix.xinsheng.xsteacher.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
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
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.image.AlbumRecycleAdapter;
import norvilix.xinsheng.xsteacher.image.babypicture_detail;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

/**
 * Fragment listing albums from the local Album table in a two-column grid, with a fixed "add" tile
 * first; the grid is rebuilt whenever the "norvilix.xinsheng.xsteacher.babypicture" broadcast
 * arrives.
 */
public class babypicture extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    private QDItemDescription mQDItemDescription;
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.babypic_buttonChoose)
    ImageButton babypic_buttonChoose;
    /**
     * Only what 0 triggers a rebuild; any other message is ignored. Created without a Looper
     * argument, it posts to the looper of the thread that builds the fragment.
     */
    private Handler handler = new Handler() {//消息处理中心
        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                initGridView();
            }
        }
    };
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.O)
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Map<String, Object> StudentList = new HashMap<String, Object>();
            StudentList.put("head_img", MyApplication.getTmpPic());
            StudentList.put("head_img_cover", MyApplication.getTmpPic1());
            // The filter registered in onCreateView admits only this action, so every delivery
            // from that registration passes this check.
            if (action.equals("norvilix.xinsheng.xsteacher.babypicture")) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }
    };

    @Override
    protected View onCreateView() {
        // Inflated with a null parent, so layout params on the layout's root element are not
        // applied here.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.babypicture, null);
        // Must run before initTopBar and initGridView, which dereference the @BindView fields that
        // babypicture_ViewBinding fills in.
        ButterKnife.bind(this, rootView);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        babypic_buttonChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        initTopBar();
        initGridView();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norvilix.xinsheng.xsteacher.babypicture");
        // Registered on the host context; the matching unregisterReceiver in onDestroy must run
        // once for this registration.
        getContext().registerReceiver(receiver, intentFilter);
        return rootView;

    }

    @Override
    public void onDestroy() {
        // After this no refresh broadcast reaches the handler, so the grid stops rebuilding.
        getContext().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("宝宝相册");
    }

    /**
     * Re-reads the whole table on each call, so two Album rows give three tiles: position 0 is the
     * add marker and positions 1 and 2 are the rows in cursor order.
     */
    private void initGridView() {
        final List<String[]> PhotoList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        // Columns are looked up by name below, so column order in the table does not matter.
        Cursor cursor = DoDataBase.INSTANCE.excelSQL_select("select * from Album ");
        // Added before any row so that position 0 in the click listener always means creating a
        // new album.
        String[] albumAdd = new String[]{"add","","",""};
        PhotoList.add(albumAdd );

        while (cursor.moveToNext()) {
            String url = cursor.getString(cursor.getColumnIndex("url"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String photo_numbers = cursor.getString(cursor.getColumnIndex("photo_numbers"));
            String album_id = cursor.getString(cursor.getColumnIndex("album_id"));
            String[] albumData = new String[]{"","","",""};
            albumData[0] =url;
            albumData[1] =name;
            albumData[2] =photo_numbers;
            albumData[3] =album_id;
            PhotoList.add(albumData);
        }

        final AlbumRecycleAdapter adapterPhoto = new AlbumRecycleAdapter(getContext(), PhotoList);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(getContext());
        // Two columns; each call replaces both the layout manager and the adapter rather than
        // updating the old list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(adapterPhoto);
        adapterPhoto.setItemClickListener(new AlbumRecycleAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Index 0 is the add marker inserted before the database rows.
                if(position==0){
                    NewAlbum newAlbum=new NewAlbum();
                    startFragment(newAlbum);
                }else{
                    // Id and name are read from the tapped view's text, not from PhotoList, so
                    // this relies on the adapter writing album_id into ItemText3 and the name into
                    // ItemText.
                    TextView itemText3=view.findViewById(R.id.ItemText3);
                    TextView itemText4=view.findViewById(R.id.ItemText);
                    babypicture_detail babypicDetail=new babypicture_detail();
                    Bundle args = new Bundle();
                    args.putString("album_id", itemText3.getText().toString());
                    args.putString("album_name", itemText4.getText().toString());
                    babypicDetail.setArguments(args);
                    startFragment(babypicDetail);
                }

            }
        });
    }




}
