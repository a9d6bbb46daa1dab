/*
 * Binds a list of NineGridTestModel rows into a RecyclerView of daily meal entries. Each model's
 * type chooses between a title header and a meal row, and its urlList holds the text fields by
 * index. For meal rows, binding queries the cookbookImage table by the cook id in slot 4, which
 * yields a Glide-loaded cover and refills the shared photoUrls list. Tapping the cover re-runs
 * that query and opens ImagePagerActivity on the photos. Tapping the second image opens
 * todayFoodAdd with the row's meal fields, and tapping the row itself forwards to an optional
 * MyItemClickListener.
 */
package norvilix.xinsheng.xsteacher.duty;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.database.DoDataBase;
import norvilix.xinsheng.xsteacher.jiayuan.activity.ImagePagerActivity;
import com.example.liangmutian.mypicker.NineGridTestModel;
import norvilix.xinsheng.xsteacher.view.todayFoodAdd;

public class todayFoodRecycleAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed to each ItemViewHolder when it is created, so setItemClickListener only reaches rows
     * whose holders are created after the call; earlier holders keep the value they were given.
     */
    private MyItemClickListener mItemClickListener;
    private  String[] mTitles; // 字符串数组
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Backing data: getItemCount, getItemViewType and binding all read it by adapter position, so
     * its size and order must match what the RecyclerView was last notified of.
     */
    private List<NineGridTestModel> mList;
    /**
     * Shared by every row: each bind and each cover click clears and refills it, so it only holds
     * the photos of the most recent query.
     */
    private List<String> photoUrls=new ArrayList<String>();

    /**
     * Two entries indexed by position modulo 2: even positions get the light blue-grey, odd
     * positions white.
     */
    private  int[] colors = new int[] { Color.parseColor("#f5f8fc"), Color.parseColor("#FFFFFFFF") };

    /**条目类型*/
    public enum ITEM_TYPE {
        ITEM_TYPE_HEAD, // 头部 0
        ITEM_TYPE_ITEM // 文体 1
    }
    /**  // 创建时自定义构造函数  将context 传递过来 便于取得LayoutInflater
     */
    public todayFoodRecycleAdapter(Context context, List<NineGridTestModel> _mList) {
        this.mContext = context;
        this.mList = _mList;
        // 获取LayoutInflater
        mLayoutInflater = LayoutInflater.from(context);
    }

    /** onCreateViewHolder
     * 在这里根据上文的viewType来映射ViewHolder   父类的viewType参数
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Type 99 is the header; any other value, including the enum ordinals 0 and 1, falls to
        // the meal row layout.
        switch (viewType) {
            case 99:
                view = mLayoutInflater.inflate(R.layout.list_item_todayfood_title, null);
                holder = new HeadViewHolder(view);
                break;

            default:
                view = mLayoutInflater.inflate(R.layout.list_item_todayfood, null);
                holder = new ItemViewHolder(view,mItemClickListener);

                break;

        }
        return holder;
    }
    /**onBindViewHolder
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof HeadViewHolder){
            // Header models carry their title text in the first urlList slot.
            String strTitle = mList.get(position).urlList.get(0);
            ((HeadViewHolder) holder).title1.setText(strTitle);
        }else if (holder instanceof ItemViewHolder){
            // For example position 5 gives 5 % 2 = 1, so that row is white and its neighbours are
            // tinted.
            int pos = position % colors.length;

            //交替设置背景色
            ((ItemViewHolder) holder).RelativeLayout1.setBackgroundColor(colors[pos]);

            //设置图片 暂时只设置第一张
            String sql="select *  from cookbookImage where cook_id='"+String.valueOf(mList.get(position).urlList.get(4)).replace("'", "''")+"' order by ID desc";

            // The cook id from slot 4 has single quotes doubled, so an id ab'c becomes the literal
            // 'ab''c'; rows come back highest ID first.
            Cursor cursor = DoDataBase.INSTANCE.excelSQL_select(sql);
            String img_cover="";
            photoUrls.clear();
            // Every row's img is collected, while img_cover is taken from the first row with a
            // non-empty img_cover; with no rows it stays the empty string handed to Glide below.
            while (cursor.moveToNext()) {
                String data= cursor.getString(cursor.getColumnIndex("img")) ;
                if(img_cover.equals("")){
                    img_cover= cursor.getString(cursor.getColumnIndex("img_cover")) ;
                }
                photoUrls.add(data);
            }
            // Closed once drained so each bind releases the query's database resources.
            cursor.close();
            // Shows png_img until the cover arrives, and caches both source and transformed images
            // on disk.
            RequestOptions options=new RequestOptions()
                    .placeholder(R.mipmap.png_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            //图片加载
            Glide.with(mContext)
                    .load(img_cover)
                    .apply(options)
                    .into(((ItemViewHolder) holder).img);
            ((ItemViewHolder) holder).img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //在这里传西去
                    String sql="select *  from cookbookImage where cook_id='"+String.valueOf(mList.get(position).urlList.get(4)).replace("'", "''")+"' order by ID desc";

                    // The query is repeated at click time because photoUrls was overwritten by
                    // whichever row bound last, so reusing it would show another meal's photos.
                    Cursor cursor = DoDataBase.INSTANCE.excelSQL_select(sql);
                    String img_cover="";
                    photoUrls.clear();
                    while (cursor.moveToNext()) {
                        String data= cursor.getString(cursor.getColumnIndex("img")) ;
                        if(img_cover.equals("")){
                            img_cover= cursor.getString(cursor.getColumnIndex("img_cover")) ;
                        }
                        photoUrls.add(data);
                    }
                    cursor.close();

                    // The viewer opens at index 0, the image with the highest ID, sized from the
                    // tapped view's measured width and height.
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(MyApplication.getActivity(), photoUrls, 0, imageSize);
                    System.out.println("点击了图像。。。。");
                }
            });

            ((ItemViewHolder) holder).title1.setText(mList.get(position).urlList.get(0));
            ((ItemViewHolder) holder).title2.setText(mList.get(position).urlList.get(1));
            ((ItemViewHolder) holder).title3.setText(mList.get(position).urlList.get(2));
            ((ItemViewHolder) holder).title_date.setText(mList.get(position).urlList.get(3));
            ((ItemViewHolder) holder).title_cookid.setText(mList.get(position).urlList.get(4));
            //打开食谱编辑页
            ((ItemViewHolder) holder).img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //在这里传西去
                    String meal_id=mList.get(position).urlList.get(2);
                    // Slots map as 1 name, 2 meal id, 3 day, 4 cook id, the same order used to
                    // fill title2, title3, title_date and title_cookid above.
                    String cook_day=mList.get(position).urlList.get(3);
                    String cook_id=mList.get(position).urlList.get(4);
                    String cook_name=mList.get(position).urlList.get(1);
                    Intent intent = new Intent(MyApplication.getContext(), todayFoodAdd.class);
                    intent.putExtra("meal_id",meal_id);
                    intent.putExtra("cook_day",cook_day);
                    intent.putExtra("cook_id",cook_id);
                    intent.putExtra("cook_name",cook_name);
                    System.out.println("传递参数cook_id："+cook_id);
                    // Needed because the activity is started from the application context rather
                    // than from an Activity.
                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getContext().startActivity(intent);
                    System.out.println("点击了图像。。。。");
                }
            });
        }

    }


    /**getItemViewType
     *知道每个项目是什么类型的
     */
    @Override
    public int getItemViewType(int position) {
        //布局类型
        int temp;
        // The model's type is returned unchanged, so header models must hold 99;
        // onCreateViewHolder treats every other value as a meal row.
        int pos=mList.get(position).type;
        temp=pos;
        return temp;
    }
    // 决定元素的数量（即有多少列表条目会被展现）
    @Override
    public int getItemCount() {
        // Header and meal rows share one list, so both count here.
        return mList.size();
    }

    /**
     * 点击事件
     */
    public void setItemClickListener(MyItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Receives the tapped row view and its adapter position from ItemViewHolder.onClick.
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }
    /**
     * 头部布局的ViewHolder
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {


        private TextView title1;

        HeadViewHolder(View view) {
            super(view);
            title1 = view.findViewById(R.id.title1);

        }
    }
    /**
     * Holds the meal row views; the holder itself is the row's click listener.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView img,img2;
        TextView title1,title2,title3,title_date,title_cookid;
        RelativeLayout RelativeLayout1;

        private MyItemClickListener mListener;

        ItemViewHolder(View view, MyItemClickListener listener) {
            super(view);
            img = view.findViewById(R.id.img);
            img2 = view.findViewById(R.id.img2);
            title1 = view.findViewById(R.id.title1);
            title2 = view.findViewById(R.id.title2);
            title3 = view.findViewById(R.id.title3);
            title_date = view.findViewById(R.id.title_date);
            title_cookid = view.findViewById(R.id.title_cookid);
            RelativeLayout1 = view.findViewById(R.id.RelativeLayout1);
            mListener = listener;
            // Only the whole row forwards to the listener; img and img2 get their own listeners in
            // onBindViewHolder, which handle taps on those images.
            itemView.setOnClickListener(this);
        }

        //自定义点击事件
        @Override
        public void onClick(View v) {
            // With no listener set, row taps do nothing.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }
}
