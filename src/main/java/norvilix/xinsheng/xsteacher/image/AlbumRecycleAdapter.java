/*
 * Feeds a RecyclerView album list in which each String[] entry gives an image URL in slot 0 and
 * three texts in slots 1 to 3. An entry whose slot 0 is "add" shows the upload icon with blank
 * texts instead. Row clicks go through ItemViewHolder to MyItemClickListener along with the row
 * position. Because the listener is passed into each holder when onCreateViewHolder runs,
 * setItemClickListener must be called before rows are created; holders built earlier keep a null
 * listener and ignore clicks.
 */
package norvilix.xinsheng.xsteacher.image;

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

import java.util.List;

import norvilix.xinsheng.xsteacher.R;

public class AlbumRecycleAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private String[] mTitles;
    private List<String[]> mList;
    private MyItemClickListener mItemClickListener;

    public enum ITEM_TYPE {
        ITEM_TYPE_HEAD,
        ITEM_TYPE_ITEM,
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ItemImage;
        TextView ItemText;
        TextView ItemText2;
        TextView ItemText3;
        private MyItemClickListener mListener;

        /**
         * The listener is captured at construction, so later calls to setItemClickListener do not
         * reach this holder.
         */
        ItemViewHolder(View view,MyItemClickListener listener) {
            super(view);

            this.ItemImage=view.findViewById(R.id.ItemImage);
            this.ItemText=view.findViewById(R.id.ItemText);
            this.ItemText2=view.findViewById(R.id.ItemText2);
            this.ItemText3=view.findViewById(R.id.ItemText3);

            this.mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (mListener != null) {
                // Reports the holder's position at click time, so after inserts or removals it
                // matches the row as it now stands.
                mListener.onItemClick(v, getPosition());
            }
        }
    }
    //创建RecyclerView的构造器，将数据赋给数组
    public AlbumRecycleAdapter(Context context, List<String[]> list) {
        mList=list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    //根据布局文件生成ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false applies the parent's layout params without attaching the view,
        // since RecyclerView attaches it itself.
        View view = mLayoutInflater.inflate(R.layout.meunitemalbum, parent, false);
        return new ItemViewHolder(view,mItemClickListener);
    }

    //对ViewHolder进行数据绑定
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception, such as an element with fewer than four slots or a null slot 0, is only
        // printed, and the recycled holder keeps whatever it showed before.
        try {
            String ItemImage=mList.get(position)[0];

            // The "add" entry sets the upload icon. Its text views are cleared and slots
            // 1 to 3 are never read.
            if(ItemImage.equals("add")){
                // Clearing cancels any Glide load still pending from this holder's previous use,
                // so it cannot later overwrite the upload icon.
                Glide.with( mContext ).clear( ((ItemViewHolder) holder).ItemImage);
                ((ItemViewHolder) holder).ItemImage.setImageResource(R.mipmap.png_uploadpics);
                ((ItemViewHolder) holder).ItemText.setText("");
                ((ItemViewHolder) holder).ItemText2.setText("");
                ((ItemViewHolder) holder).ItemText3.setText("");
            }else{
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.png_img)//加载成功之前占位图
                        .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存全尺寸

                // png_img is shown until the image from slot 0 loads, and the fetched image is
                // kept in Glide's disk cache.
                Glide.with( mContext )
                        .load( ItemImage )
                        .apply(options)
                        .into( ((ItemViewHolder) holder).ItemImage);
                //控件填值
                ((ItemViewHolder) holder).ItemText.setText(mList.get(position)[1]);
                ((ItemViewHolder) holder).ItemText2.setText(mList.get(position)[2]);
                ((ItemViewHolder) holder).ItemText3.setText(mList.get(position)[3]);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 0 for every position, so all rows, the add entry included, share the single
     * meunitemalbum layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // The count includes the add entry when the list holds one.
        return mList.size();
    }

    //为RecyclerView添加点击功能的接口
    public void setItemClickListener(MyItemClickListener listener){
        mItemClickListener = listener;
    }

    /**
     * postion is the clicked row's index in mList, so an index whose slot 0 is "add" means the
     * upload entry was tapped.
     */
    public interface MyItemClickListener{
        void onItemClick(View view, int postion);
    }
}
