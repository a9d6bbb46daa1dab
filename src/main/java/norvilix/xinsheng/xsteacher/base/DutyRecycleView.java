/*
 * RecyclerView adapter over NineGridTestModel items whose urlList is read by position. Entry 0 is
 * an image URL, loaded as a circle through Glide; entries 1 and 2 go into title1 and title2.
 * getItemViewType returns each model's type, but onCreateViewHolder ignores it and always inflates
 * list_item_duty. The item click listener is attached during binding, so it only reaches rows
 * bound after setOnItemClickListener.
 */
package norvilix.xinsheng.xsteacher.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import com.example.liangmutian.mypicker.NineGridTestModel;

public class DutyRecycleView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NineGridTestModel> mList;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private OnItemClickListener mItemClickListener;
    private String[] mTitles;

    /**
     * 条目点击回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public DutyRecycleView(Context context, List<NineGridTestModel> mList) {
        mContext=context;
        this.mList =mList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.list_item_duty, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int mposition) {
        // urlList needs at least three entries, or get throws IndexOutOfBoundsException.
        String imgurl = mList.get(mposition).urlList.get(0);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.png_head_kids)
                .transform(new GlideCircleTransform(MyApplication.getContext()))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestBuilder<Drawable> builder = Glide.with(MyApplication.getContext()).load(imgurl).apply(options);
        builder.into(((ItemViewHolder) holder).img);

        ((ItemViewHolder) holder).title1.setText(mList.get(mposition).urlList.get(1));
        ((ItemViewHolder) holder).title2.setText(mList.get(mposition).urlList.get(2));

        // mposition is captured at bind time, so the position reported on a click is the one from
        // the last bind.
        if (mItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(mposition, v);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int i) {
        // Different types get separate recycling pools even though they share one layout.
        return mList.get(i).type;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Rows already bound keep their earlier click behavior until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener mListener;
        ImageView img;
        TextView title1;
        TextView title2;

        /**
         * 条目布局
         */
        ItemViewHolder(View view) {
            // Views are looked up once per holder and reused across binds.
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            title1 = (TextView) view.findViewById(R.id.title1);
            title2 = (TextView) view.findViewById(R.id.title2);

        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(getPosition(), v);
            }
        }
    }

    //   ItemView的类型，HEAD代表头部，ITEM代表正常的条目
    public enum ITEM_TYPE {
        ITEM_TYPE_HEAD,
        ITEM_TYPE_ITEM,
    }
}
