/*
 * A RecyclerView adapter for teacher rows that keeps two lists. mList is the list passed in, kept
 * by reference, so the caller's list and this adapter share one object. mFilterList is what is
 * currently displayed. Binding, counting and view types all read mFilterList, while filtering
 * swaps it between mList and a new sublist of rows whose name matches the query. Each row loads
 * urlList index 0 as a circular avatar with Glide, shows indexes 1 to 3 in three text views, and
 * reports clicks to a host-set listener.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import com.example.liangmutian.mypicker.NineGridTestModel;

public class TeacherManageRecycleView extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Full data set. Additions and clears happen here.
     */
    private List<NineGridTestModel> mList;
    /**
     * Displayed rows. This is the same object as mList until a non-empty filter produces a
     * separate list.
     */
    private List<NineGridTestModel> mFilterList;
    private String[] mTitles;
    private  static List<NineGridTestModel> mListALL;

    public TeacherManageRecycleView(Context context, List<NineGridTestModel> list) {
        mContext = context;
        mList = list;
        mFilterList =list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img;
        TextView title1;

        TextView title2;
        TextView title3;
        private OnItemClickListener mListener;

        ItemViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title1 = (TextView) itemView.findViewById(R.id.title1);
            title2 = (TextView) itemView.findViewById(R.id.title2);
            title3 = (TextView) itemView.findViewById(R.id.title3);

        }




        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(getPosition() , v);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = mLayoutInflater.inflate(R.layout.list_item_teachermanage, parent, false);
        RecyclerView.ViewHolder mViewHolder = new ItemViewHolder(view);



        return mViewHolder;
    }

    //数据过滤方法
    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread. Matching is a case-sensitive substring test on the name, so a query of
                // "张" keeps a row named "张三", and an empty query restores mList.
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    mFilterList = mList;
                } else {
                    List<NineGridTestModel> filteredList = new ArrayList<>();
                    for (NineGridTestModel goodViewMode : mList) {
                        if (goodViewMode.urlList.get(1).contains(charString)) {

                            Log.i("搜索框", goodViewMode.urlList.get(1)+"内容: "+ charString);
                            filteredList.add(goodViewMode);
                        }
                    }
                    mFilterList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = mFilterList;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                mFilterList = (ArrayList<NineGridTestModel>) filterResults.values;
                Log.i("搜索框", "过滤：" + charSequence.length());

                // A full refresh is needed because filtered positions do not line up with the
                // previous ones.
                notifyDataSetChanged();
            }
        };

    }

    public void clearItems() {
        // The size is taken from the displayed list before clearing, so the removal range matches
        // what was on screen. Clearing mList also empties the list the caller passed in.
        int len = mFilterList.size();
        mList.clear();
        mFilterList = mList;
        if (len > 0) {
            notifyItemRangeRemoved(0, len);
        }
    }

    public void addItems(List<NineGridTestModel> list) {
        // Appends at the end of the full list.
        addItems(list, mList.size());
    }

    public void addItems(List<NineGridTestModel> list, int position) {
        // An insert position past the end, a null list or an empty list is ignored, so position 3
        // on a size-3 list appends. Insertions are announced only while unfiltered, since a
        // filtered display does not contain the new rows.
        if (position <= mList.size() && null != list && list.size() > 0) {
            mList.addAll(position, list);
            if (mFilterList == mList) notifyItemRangeInserted(position, list.size());
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // RequestOptions这个类里面提供了许多的参数,来控制图片的质量
        RequestOptions options;
        // 每个itemView都设置相同的参数
        String img_Url = mFilterList.get(position).urlList.get(0);
        // 圆形头像


        options = new RequestOptions()
                .placeholder(R.mipmap.png_head_kids)												// 占位图
                .transform(new GlideCircleTransform(MyApplication.getContext()))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Using the application context ties the Glide request to the application's lifetime
        // rather than to this fragment.
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(MyApplication.getContext())
                .load(img_Url).apply(options);

        thumbnailRequest.into(((ItemViewHolder) holder).img);

        ((ItemViewHolder) holder).title1.setText(mFilterList.get(position).urlList.get(1));
        ((ItemViewHolder) holder).title2.setText(mFilterList.get(position).urlList.get(2));
        ((ItemViewHolder) holder).title3.setText(mFilterList.get(position).urlList.get(3));

        // The listener is attached at bind time and captures that bind's position in mFilterList.
        // Rows bound before setOnItemClickListener get no click handling until they are rebound.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position, v);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every view type inflates the same layout in onCreateViewHolder.
        return mFilterList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    public enum ITEM_TYPE {
        ITEM_TYPE_HEAD,
        ITEM_TYPE_ITEM,
    }

    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }



}
