/*
 * Binds a list of chosen media to a RecyclerView grid. Each position below list.size() is a
 * thumbnail, and while the list holds fewer than selectMax items one more trailing position is the
 * add cell. getItemCount and getItemViewType together decide that layout; both view types inflate
 * the same cell, and onBindViewHolder switches what it shows. Tapping the add cell calls the add
 * listener, tapping a thumbnail calls the item listener with its current position, and tapping 删除
 * removes the item from the shared list and notifies the grid. The list is read on every count and
 * bind, so setList must come before the grid binds.
 */
package norvilix.xinsheng.xsteacher.pictureselect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import norvilix.xinsheng.xsteacher.R;

/**
 * The chosen pictures of an upload page as a grid of thumbnails, each with a 删除 button, followed
 * by an "add" cell while fewer than selectMax are chosen. The list is the page's own list (setList
 * keeps the reference), so a deletion here is a deletion there.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * TYPE_CAMERA marks the add cell and TYPE_PICTURE a chosen item; both use the same layout.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * Starts empty so that, before setList, the grid shows just the add cell.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to 9; once the list reaches this size the add cell is dropped.
     */
    private int selectMax = 9;
    private final onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    /** Called when the "add" cell is tapped. */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /** Called when a chosen picture is tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    /**
     * Does not notify the grid, so a change only shows at the next count and bind.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9: 3 items give 4 positions, the last being the add cell; 9 items give 9
        // positions and no add cell. An empty list gives 1, the add cell alone. A list longer than
        // selectMax shows every item.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Index list.size() exists only when getItemCount added the add cell; with a full list no
        // position reaches it.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The add cell has no media, so the method returns before list.get, which would be out of
        // range at this index.
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.mipmap.png_uploadpics);
            holder.mImg.setContentDescription("添加图片");
            // INVISIBLE rather than GONE keeps the delete view's space in the cell layout.
            holder.ll_del.setVisibility(View.INVISIBLE);
            holder.tv_duration.setVisibility(View.GONE);
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        holder.mImg.setContentDescription(media.getPath());
        holder.ll_del.setVisibility(View.VISIBLE);
        holder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time because earlier removals shift the items. The
                // check drops a tap on a cell that is already detached or out of range.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // With selectMax 9, removing from 9 items leaves 8, so the add cell reappears
                    // at position 8 and is announced as inserted. Removing from a shorter list
                    // leaves the add cell where it was.
                    if (list.size() == selectMax - 1) notifyItemInserted(list.size());   // the add cell is back
                    // Rebinds the cells from the removed index onward, so each cell's handlers and
                    // content follow its new position.
                    notifyItemRangeChanged(index, list.size() + 1);
                }
            }
        });
        // When the library maps the picture type to 2, the cell shows the 视频 label; any other
        // value hides it.
        boolean video = PictureMimeType.pictureToVideo(media.getPictureType()) == 2;
        holder.tv_duration.setVisibility(video ? View.VISIBLE : View.GONE);
        holder.tv_duration.setText(video ? "视频" : "");
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.png_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Glide loads straight from the file path with a centre crop and shows the placeholder
        // while loading. DiskCacheStrategy.RESOURCE caches only the decoded, transformed image.
        Glide.with(mContext).load(new File(media.getPath())).apply(options).into(holder.mImg);
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read at tap time; it may be NO_POSITION for a detached cell,
                    // and the listener gets it unchanged.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView ll_del;
        TextView tv_duration;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
            tv_duration = view.findViewById(R.id.tv_duration);
        }
    }
}
