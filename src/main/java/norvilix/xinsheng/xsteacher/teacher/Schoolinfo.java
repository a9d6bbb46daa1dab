/*
 * Shows a school introduction screen. onCreateView binds the views, sets the top bar, then calls
 * initGridView, which reads every row of the SchoolInfo table through DoDataBase. Each row's
 * cover, name, description, phone and address go into the header views, and its nine image columns
 * go into a list that a pictureAdapter shows in a grid. With several rows the header views end up
 * showing the last row, while the grid gets nine entries per row; two rows, for example, give
 * eighteen grid items.
 */
package norvilix.xinsheng.xsteacher.teacher;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.image.pictureAdapter;
import norvilix.xinsheng.xsteacher.jiayuan.widgets.ExpandTextView;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

public class Schoolinfo extends BaseFragment {



    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.school_gridview)
    GridView gridview;
    @BindView(R.id.school_contentTv)
    ExpandTextView school_contentTv;
    @BindView(R.id.title_img)
    ImageView title_img;
    @BindView(R.id.title1)
    TextView title1;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.textView6)
    TextView textView6;
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    public pictureAdapter mAdapter = null;
    private QDItemDescription mQDItemDescription;


    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.schoolinfo, null);
        // Binding must happen before initTopBar and initGridView, because both write to the bound
        // view fields.
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        initTopBar();
        //初始化Gridview

        initGridView("1");
        return root;
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("园所介绍");

    }

    /**
     * Fills the header views and the image grid from the local SchoolInfo table; all work runs on
     * the calling thread during view creation.
     */
    private void initGridView(String ret) {
        // This fixed paragraph is what the description view keeps when the table has no rows; each
        // row read below overwrites it with that row's content column.
        school_contentTv.setText("  手的运动是智力的外在表现，与人类智力发展关系最密切的两种身体运动，是舌头的运动和手的运动，舌头的运动在于说话，手的运动在于工作。人的手是如此精巧、复杂、它不仅展示人类的心灵，而且还能是人与环境（家庭、教师等）建立起特殊的关系。儿童的运动不是偶然发生的，使其发展得更为完善。");
        //初始化数据//数据列表
        List<String> feed_medialist = new ArrayList<String>();
        //查询数据库
        Cursor cursor_public = DoDataBase.INSTANCE.excelSQL_select("select * from " + "SchoolInfo");
        // Images are collected in row order and then in img1..img9 order within a row, so grid
        // position p belongs to row p / 9 and column img(p % 9 + 1); position 10, for example, is
        // the second row's img2.
        List<String> img_list = new ArrayList<>();
        // moveToNext returns false once no rows are left, so an empty table skips the loop and
        // leaves the grid with an empty list.
        while (cursor_public.moveToNext()) {
            String content = cursor_public.getString(cursor_public.getColumnIndex("content"));
            String cover = cursor_public.getString(cursor_public.getColumnIndex("cover"));
            String telephone = cursor_public.getString(cursor_public.getColumnIndex("telephone"));
            String address = cursor_public.getString(cursor_public.getColumnIndex("address"));
            String schoolName = cursor_public.getString(cursor_public.getColumnIndex("school_name"));
            String img1 = cursor_public.getString(cursor_public.getColumnIndex("img1"));
            String img2 = cursor_public.getString(cursor_public.getColumnIndex("img2"));
            String img3 = cursor_public.getString(cursor_public.getColumnIndex("img3"));
            String img4 = cursor_public.getString(cursor_public.getColumnIndex("img4"));
            String img5 = cursor_public.getString(cursor_public.getColumnIndex("img5"));
            String img6 = cursor_public.getString(cursor_public.getColumnIndex("img6"));
            String img7 = cursor_public.getString(cursor_public.getColumnIndex("img7"));
            String img8 = cursor_public.getString(cursor_public.getColumnIndex("img8"));
            String img9 = cursor_public.getString(cursor_public.getColumnIndex("img9"));
            //通过Glide加载图片
            RequestOptions options = new RequestOptions()

                    .placeholder(R.mipmap.png_img)//图片加载出来前，显示的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存原图和最终的图片
            // Glide loads the cover value into the header image, showing the placeholder until it
            // arrives and caching both the source and the resized result on disk. The request is
            // tied to the application context, not to this fragment.
            Glide.with(MyApplication.getContext()).load(cover).apply(options).into(title_img);
            title1.setText(schoolName);
            school_contentTv.setText(content);
            textView5.setText(telephone);
            textView6.setText(address);
            img_list.add(img1);
            img_list.add(img2);
            img_list.add(img3);
            img_list.add(img4);
            img_list.add(img5);
            img_list.add(img6);
            img_list.add(img7);
            img_list.add(img8);
            img_list.add(img9);
        }


        // The adapter is built once, after the loop, so it receives the complete list of every
        // row's images.
        mAdapter = new pictureAdapter(getActivity(), img_list);
        gridview.setAdapter(mAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A tap on a grid cell only prints its position; nothing else reacts to it.
                System.out.println("click index:" + position);
            }
        });


    }

}
