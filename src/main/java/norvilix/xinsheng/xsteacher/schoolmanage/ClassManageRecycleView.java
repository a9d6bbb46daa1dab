/*
 * Lists the students of a class, one row each with a round avatar and three texts from the model's
 * urlList, and hands a tapped row's position to the listener. Binding loads the avatar through
 * Glide and fills the texts; every view type uses the list_item_teachermanage layout, and the type
 * only keeps rows of different types in separate recycle pools.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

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

/**
 * Adapter for the students of a class. Each row's urlList holds 0 avatar URL, 1 name, 2 status
 * text, 3 student id; title3 shows the id, which the click handler reads back.
 */
public class ClassManageRecycleView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<NineGridTestModel> mList;

    public ClassManageRecycleView(Context context, List<NineGridTestModel> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title1;
        TextView title2;
        TextView title3;

        ItemViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title1 = (TextView) itemView.findViewById(R.id.title1);
            title2 = (TextView) itemView.findViewById(R.id.title2);
            title3 = (TextView) itemView.findViewById(R.id.title3);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.list_item_teachermanage, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Index 0 is the avatar URL; a row with fewer than four entries in urlList throws during
        // binding.
        String img_Url = mList.get(position).urlList.get(0);
        // The placeholder shows while the image loads, the circle transform crops it round, and
        // DiskCacheStrategy.ALL keeps both the downloaded and the transformed image on disk, so a
        // row scrolled back into view loads from the cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.png_head_kids)
                .transform(new GlideCircleTransform(MyApplication.getContext()))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Loading with the application context ties the request to the application's lifecycle
        // rather than to the screen that shows the list.
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(MyApplication.getContext())
                .load(img_Url).apply(options);
        // into() on a recycled ImageView replaces the request that view was still running for its
        // previous row, so a late image does not land in the wrong row.
        thumbnailRequest.into(itemViewHolder.img);

        itemViewHolder.title1.setText(mList.get(position).urlList.get(1));
        itemViewHolder.title2.setText(mList.get(position).urlList.get(2));
        itemViewHolder.title3.setText(mList.get(position).urlList.get(3));

        // Only rows bound after setOnItemClickListener get a click handler; the handler reads the
        // listener field when tapped.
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
        return mList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
