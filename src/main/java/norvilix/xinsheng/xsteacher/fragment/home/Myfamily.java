/*
 * Shows a user header and a three-column grid of family members, both read from the local
 * database. onCreateView fills the header from the user table and the grid from the myFamily
 * table. It also wires buttons that open Invitation and MyDetail, and registers a receiver for the
 * Myfamily broadcast that rebuilds the grid; onDestroy unregisters it. Tapping a grid item opens
 * MyfamilyDetail with the item's displayed name, which that screen uses to look up the member.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.DutyRecycleView;
import norvilix.xinsheng.xsteacher.base.SpacesItemDecoration;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.family.Invitation;
import norvilix.xinsheng.xsteacher.family.MyDetail;
import norvilix.xinsheng.xsteacher.image.FileCache;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;
import com.example.liangmutian.mypicker.NineGridTestModel;

public class Myfamily extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.listView2)
    RecyclerView mListView2;
    public SimpleAdapter mAdapter = null;
    public  Map<String, Object> mMap = null;
    public List<Map<String, Object>> mList =new ArrayList<Map<String, Object>>();
    private List<NineGridTestModel> mList2 = new ArrayList<>();
    @BindView(R.id.button2)
    Button button2;

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.img2)
    ImageView img2;
    private QDItemDescription mQDItemDescription;
    private FileCache fileCache;
    private View root;
    private String Fhead_img="";

    private MyDetail fragment=null;


    @Override
    protected View onCreateView() {
        root = LayoutInflater.from(getActivity()).inflate(R.layout.myfamilylayout, null);
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(this.getClass());

        initTopBar();
        // Three items per row. The spacing decoration is added once here, so later adapter
        // rebuilds do not add spacing again.
        mListView2.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mListView2.addItemDecoration(new SpacesItemDecoration(0, 20));
        // The grid and the header read different tables and do not depend on each other's results.
        initGroupListView();
        initHeadView(root);
        button2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                Invitation fragment=new Invitation();
                startFragment(fragment);
                System.out.println("点击了图像。。。。");
            }
        });

        img2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                MyDetail detail=new MyDetail();
                startFragment(detail);
                System.out.println("点击了图像。。。。");
            }
        });
        // Invitation has fetched the family again (myFamily table): the grid is rebuilt from it.
        MyApplication.getContext().registerReceiver(receiver, new IntentFilter("norvilix.xinsheng.xsteacher.Myfamily"));

        return root;
    }

    /**
     * Runs on each Myfamily broadcast and rebuilds the grid from the current table contents.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initGroupListView();
        }
    };

    /**
     * Unregisters the receiver registered in onCreateView; it is held by the application context,
     * so without this it would outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getContext().unregisterReceiver(receiver);
    }

    public MyDetail GetMyDetail()
    {
        return fragment;
    }


    /**
     * Fills the header from the user table. Each row overwrites the avatar, name, kin text and
     * Fhead_img, so with several rows the last one wins. With none, the texts keep their layout
     * values and Fhead_img stays empty.
     */
    private void initHeadView(View root) {

        TextView title1 = (TextView) root.findViewById(R.id.title1);
        TextView title_bj = (TextView) root.findViewById(R.id.title_bj);

        String op_sql2 = "select * from user ";
        Cursor c = DoDataBase.INSTANCE.excelSQL_select(op_sql2);

        while (c.moveToNext()) {

            String user_name = c.getString(c.getColumnIndex("user_name"));
            String head_img = c.getString(c.getColumnIndex("head_img"));
            String kin = c.getString(c.getColumnIndex("kin"));



            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_head_teacher)
                    .transform(new GlideCircleTransform(getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext()).load(head_img)
                    .apply(options)
                    .into(img);
            Fhead_img=head_img;
            title1.setText(user_name);
            title_bj.setText(kin);

        }


        // Fhead_img is read when the avatar is tapped, so the full-size view opens whatever image
        // the header last loaded.
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                publicUse.INSTANCE.OpenSinglePic(Fhead_img,Myfamily.this.root);

                System.out.println("点击了图像。。。。");
            }
        });
    }

    /**
     * Rebuilds the grid. The list is cleared first so a repeated call from the receiver does not
     * duplicate members; then one model per myFamily row is added, and a new adapter replaces the
     * old one.
     */
    private void initGroupListView() {
        mList2.clear();
        String op_sql2 = "select * from myFamily ";


        Cursor c = DoDataBase.INSTANCE.excelSQL_select(op_sql2);
        while (c.moveToNext()) {
            String user_name = c.getString(c.getColumnIndex("user_name"));
            String head_img = c.getString(c.getColumnIndex("head_img"));
            // Each model's urlList gets three entries in this order: avatar URL, user name, then
            // an empty string. The entries carry no keys, so only their order tells them apart.
            NineGridTestModel nineGridTestModel = new NineGridTestModel();
            nineGridTestModel.urlList.add(head_img);
            nineGridTestModel.urlList.add(user_name);
            nineGridTestModel.urlList.add("");
            mList2.add(nineGridTestModel);



        }



        c.close();
        DutyRecycleView adapter = new DutyRecycleView(MyApplication.getContext(), mList2);
        adapter.setOnItemClickListener(new DutyRecycleView.OnItemClickListener() {
            public void onItemClick(int position, View view) {
                // The name is taken from the tapped item's title1 text, so it is whatever the
                // adapter displayed there, and MyfamilyDetail uses it as the user_name to query.
                TextView title1 = (TextView) view.findViewById(R.id.title1);

                String Fname=title1.getText().toString();

                MyfamilyDetail fragment=new MyfamilyDetail();

                Bundle bundle = new Bundle();
                bundle.putString("name", Fname);
                fragment.setArguments(bundle);


                startFragment(fragment);
            }
        });
        mListView2.setAdapter(adapter);

    }



    /**
     * The back button pops this fragment; the title reads "My family".
     */
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("我的家人");
    }

}
