/*
 * Shows the details of one family member, chosen by the "name" argument. onCreateView reads the
 * argument and sets up the top bar. It then queries the myFamily table for rows whose user_name
 * equals that name. For each match it loads the avatar into img and builds a section of six text
 * rows: name, gender, birthday, cell phone, standby phone and workplace. Tapping the avatar opens
 * the last loaded image full size through publicUse.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import norvilix.xinsheng.xsteacher.manager.QDDataManager;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

public class MyfamilyDetail extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.familydetail_groupListView)
    QMUIGroupListView familydetail_groupListView ;
    @BindView(R.id.img)
    ImageView img;
    private QDItemDescription mQDItemDescription;
    private View root;
    private String Fname="";
    private String Fhead_img="";

    @Override
    protected View onCreateView() {
        root = LayoutInflater.from(getActivity()).inflate(R.layout.myfamilydetail, null);
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(this.getClass());


        // Without arguments Fname stays empty, so the query matches only rows whose user_name is
        // an empty string.
        if (getArguments() != null) {
           Fname=getArguments().getString("name");
            System.out.println("mParam1:"+Fname);
        }

        initTopBar();
        initGroupListView();

        // Fhead_img is read at click time, so it holds the image of the last matching row, or an
        // empty string when no row matched.
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                publicUse.INSTANCE.OpenSinglePic(Fhead_img,root);

                System.out.println("点击了图像。。。。");
            }
        });

        return root;
    }





    private void initHeadView(View root) {

        ImageView image = (ImageView) root.findViewById(R.id.img);

        String op_sql2 = "select * from user ";
        Cursor c = DoDataBase.INSTANCE.excelSQL_select(op_sql2);
        this.root=root;

        while (c.moveToNext()) {

            String user_name = c.getString(c.getColumnIndex("user_name"));
            final String head_img = c.getString(c.getColumnIndex("head_img"));
            String kin = c.getString(c.getColumnIndex("kin"));


            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_head_teacher)
                    .transform(new GlideCircleTransform(getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext()).load(head_img)
                    .apply(options)
                    .into(image);

            image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    publicUse.INSTANCE.OpenSinglePic(head_img,MyfamilyDetail.this.root);

                    System.out.println("点击了图像。。。。");
                }
            });

        }




    }

    /**
     * Looks up the member by Fname, with single quotes doubled for the SQL literal, so a'b becomes
     * a''b.
     */
    private void initGroupListView() {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof QMUICommonListItemView) {
                    QMUICommonListItemView itemView = (QMUICommonListItemView) v;
                    CharSequence text = itemView.getText();

                    if(itemView.getText().toString().equals("我的家人")) {
                    }
                }
            }
        };

        // 转义单引号
        String op_sql2 = "select * from myFamily where user_name='"+String.valueOf(Fname).replace("'", "''")+"'";


        Cursor c = DoDataBase.INSTANCE.excelSQL_select(op_sql2);

        // With zero matching rows nothing is added, so the list stays empty and img keeps its
        // layout image.
        while (c.moveToNext()) {
            String user_name = c.getString(c.getColumnIndex("user_name"));
            String gender = c.getString(c.getColumnIndex("gender"));
            String birthday = c.getString(c.getColumnIndex("birthday"));
            String cell_phone = c.getString(c.getColumnIndex("cell_phone"));
            String standby_phone = c.getString(c.getColumnIndex("standby_phone"));
            String workplace = c.getString(c.getColumnIndex("workplace"));

            String head_img = c.getString(c.getColumnIndex("head_img"));
            Fhead_img=head_img;

            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_head_teacher)
                    .transform(new GlideCircleTransform(getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext()).load(head_img)
                    .apply(options)
                    .into(img);
            
            // The name row shows Fname, not the row's user_name column; the query's equality
            // condition makes them the same text.
            QMUICommonListItemView view = familydetail_groupListView.createItemView(null, "姓名     " +  Fname, "", 1, 1);
            view.setDetailText("");
            view.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);

            QMUICommonListItemView view1 = familydetail_groupListView.createItemView(null, "性别     " +gender, "", 1, 1);
            view1.setDetailText("");
            view1.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);

            QMUICommonListItemView view2 = familydetail_groupListView.createItemView(null, "生日     " +birthday, "", 1, 1);
            view2.setDetailText("");
            view2.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);

            QMUICommonListItemView view3 = familydetail_groupListView.createItemView(null, "手机号码     " +cell_phone, "", 1, 1);
            view3.setDetailText("");
            view3.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);

            // Standby phone and workplace pass through publicUse.isnull before display. The other
            // values are concatenated as read, so a null value shows as the text "null".
            QMUICommonListItemView view5 = familydetail_groupListView.createItemView(null, "备用电话     " +publicUse.INSTANCE.isnull(standby_phone), "", 1, 1);
            view5.setDetailText("");
            view5.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);

            QMUICommonListItemView view6 = familydetail_groupListView.createItemView(null, "工作单位     " +publicUse.INSTANCE.isnull(workplace), "", 1, 1);
            view6.setDetailText("");
            view6.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);


            // Because the list is cleared before each section is added, only the last matching
            // row's section remains when several rows share the name.
            familydetail_groupListView.removeAllViews();

            // Title and description are empty strings, and the same listener is attached to every
            // row.
            QMUIGroupListView.newSection(getContext())
                    .setTitle("")
                    .setDescription("")
                    .addItemView(view, onClickListener)
                    .addItemView(view1, onClickListener)
                    .addItemView(view2, onClickListener)
                    .addItemView(view3, onClickListener)
                    .addItemView(view5, onClickListener)
                    .addItemView(view6, onClickListener)

                    .addTo(familydetail_groupListView);

        }
    }


    /**
     * The back button pops this fragment; the title is the same "My family" text as the list
     * screen.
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
