/*
 * Binds photo URLs to meunitem2 grid cells for a RecyclerView. An entry equal to "add" draws the
 * add-photo button centered, and every other entry loads with Glide, center-cropped, with an
 * optional id label from a parallel list. When the check flag is set, each cell shows a check mark
 * numbered from 1. Item clicks go through ItemViewHolder to the
 * AlbumRecycleAdapter.MyItemClickListener. Because a holder captures the listener when it is
 * created, setItemClickListener must be called before holders are built, or those holders keep the
 * old listener.
 */
package norvilix.xinsheng.xsteacher.image;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import norvilix.xinsheng.xsteacher.R;

public class pictureRecyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private  AlbumRecycleAdapter.MyItemClickListener mItemClickListener;
    private final Context mContext;

    private final LayoutInflater mLayoutInflater;
    private List<String> mList;
    private List<String> mList_id;
    private String[] mTitles;
    /**
     * When true every item shows its check mark and its number (babypicselect's 全选).
     */
    private boolean misCheck;
    public pictureRecyleAdapter(Context context, List<String> list,boolean inisCheck) {
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
        this.misCheck=inisCheck;

    }
    /**
     * list_id runs parallel to list and must be at least as long, since it is indexed by the same
     * position.
     */
    public pictureRecyleAdapter(Context context, List<String> list,boolean inisCheck,List<String> list_id) {
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(context);
        this.misCheck=inisCheck;
        this.mList_id=list_id;
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell uses a single view type, so all holders come from the same layout.
        return 0;
    }

    public enum ITEM_TYPE {
        ITEM_TYPE_HEAD,
        ITEM_TYPE_ITEM
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.meunitem2, parent, false), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String str = mList.get(position);
        String str2="";
        // Without an id list, photo cells get an empty id label.
        if(mList_id!=null) {
            str2 = mList_id.get(position);
        }
        // Numbering is one-based: position 0 shows 1 and position 4 shows 5.
        if(misCheck) {
            String str3 = String.valueOf(position+1);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.tv_greenround.setText(str3);
            itemViewHolder.ll_check.setVisibility(View.VISIBLE);
        }
        // Matched by content, so any entry whose text is exactly add is drawn as the button rather
        // than loaded.
        if (str.equals("add")){
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.imageView1.setImageResource(R.mipmap.btn_addphoto5);
            itemViewHolder.imageView1.setScaleType(ImageView.ScaleType.CENTER);
        }else{
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The scale type is set on every bind because a recycled holder may last have shown
            // the centered add button.
            itemViewHolder.imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(str).apply(options).into(itemViewHolder.imageView1);
            // Only photo cells get their id label written; the add branch leaves the label as it
            // was.
            itemViewHolder.tv_imageid.setText(str2);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setItemClickListener(AlbumRecycleAdapter.MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Holds the cell's views and forwards clicks on the whole item view to the listener it was
     * created with.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView1;
        LinearLayout ll_check;
        TextView tv_greenround;
        TextView tv_imageid;
        private AlbumRecycleAdapter.MyItemClickListener mListener;
        private int count=1;

        ItemViewHolder(View itemView, AlbumRecycleAdapter.MyItemClickListener listener) {
            super(itemView);

            this.imageView1 = (ImageView) itemView.findViewById(R.id.ItemImage);
            this.ll_check = (LinearLayout) itemView.findViewById(R.id.ll_check);
            this.tv_greenround = (TextView) itemView.findViewById(R.id.tv_greenround);
            this.tv_imageid = (TextView) itemView.findViewById(R.id.tv_imageid);
            this.mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // A holder created while no listener was set ignores clicks; the position reported
                // is the holder's current position in the adapter.
                mListener.onItemClick(v, getPosition());
            }

        }

    }

    /**
     * The adapter's own methods take AlbumRecycleAdapter.MyItemClickListener, not this nested
     * interface.
     */
    public interface MyItemClickListener {

        void onItemClick(View v, int position);
    }
}
