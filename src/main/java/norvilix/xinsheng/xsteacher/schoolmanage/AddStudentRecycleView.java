/*
 * Feeds a RecyclerView with a list of NineGridTestModel entries, where each entry's type field
 * picks between a student row and an add-button row. Student rows get a circular avatar loaded by
 * Glide from the entry's first urlList string and show the next five strings as text. Taps on a
 * student row go to an optional OnItemClickListener. A tap on the phone text or on the add button
 * instead sends an app-wide broadcast through publicUse, and the phone tap first stores its text
 * in MyApplication.studyTel.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import norvilix.xinsheng.xsteacher.MyApplication;
import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.publicUse;
import norvilix.xinsheng.xsteacher.jiayuan.utils.GlideCircleTransform;
import com.example.liangmutian.mypicker.NineGridTestModel;

public class AddStudentRecycleView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Holds the caller's list reference, and getItemCount and getItemViewType read it on each
     * call, so changes to it need the usual RecyclerView notify call to show up.
     */
    private List<NineGridTestModel> mList;
    private final LayoutInflater mLayoutInflater;
    private String[] mTitles;//定义标题变量
    public enum ITEM_TYPE {
        ITEM_TYPE_HEAD,
        ITEM_TYPE_ITEM
    }

    public AddStudentRecycleView(Context mContext, List<NineGridTestModel> list) {
        this.mContext = mContext;
        this.mList = list;
        // Built once from the given context and reused for every row this adapter inflates.
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // type 9 is a student row, any other type is the add-button row
        if (viewType == 9) {
            // attachToRoot is false because RecyclerView attaches the row itself, while parent
            // still supplies the layout params.
            View view = mLayoutInflater.inflate(R.layout.list_item_addstudent, parent, false);
            return new ItemViewHolder(view);
        } else {
            // The button row gets its own holder, whose click action is fixed when the holder is
            // created.
            View view = mLayoutInflater.inflate(R.layout.list_item_addstudentbotton, parent, false);
            return new ItemViewHolder2(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int mposition) {
        // Only student rows are bound here, because the add-button holder has no data per
        // position.
        if (holder instanceof ItemViewHolder) {
            // urlList must hold at least six strings: index 0 is the avatar URL and indexes 1 to 5
            // fill title2 to title6, so a shorter list throws IndexOutOfBoundsException.
            String url = mList.get(mposition).urlList.get(0);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.png_head_kids)//占位图
                    .transform(new GlideCircleTransform(MyApplication.getContext()))//转换
                    .diskCacheStrategy(DiskCacheStrategy.ALL);//磁盘缓存策略
            // Uses the application context, so the load follows the application's lifecycle rather
            // than an activity's.
            RequestBuilder<Drawable> glide =Glide.with(MyApplication.getContext())
                    .load(url)
                    .apply(options);
            ItemViewHolder  itemViewHolder = (ItemViewHolder) holder;
            glide.into(itemViewHolder.img);
            itemViewHolder.title2.setText(mList.get(mposition).urlList.get(1));
            itemViewHolder.title3.setText(mList.get(mposition).urlList.get(2));
            itemViewHolder.title4.setText(mList.get(mposition).urlList.get(3));
            itemViewHolder.title5.setText(mList.get(mposition).urlList.get(4));
            itemViewHolder.title6.setText(mList.get(mposition).urlList.get(5));

            // A handler is only attached if a listener was already set when this row was bound, so
            // rows bound before setOnItemClickListener get no click handler until they are bound
            // again.
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position this row had when it was bound, together with the
                        // clicked view.
                        mItemClickListener.onItemClick(mposition, v);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type value feeds onCreateViewHolder directly, so type 9 gives a student row
        // and, for example, 0 gives a button row.
        return mList.get(position).type;
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }



    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private OnItemClickListener mListener;
        ImageView img;
        TextView title2;
        TextView title3;
        TextView title4;
        TextView title5;
        TextView title6;


        /**
         * Looks up the row's views once per holder, so that each later bind only sets their
         * content.
         */
        ItemViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            title4 = (TextView) view.findViewById(R.id.title4);
            title2 = (TextView) view.findViewById(R.id.title2);
            title3 = (TextView) view.findViewById(R.id.title3);
            title5 = (TextView) view.findViewById(R.id.title5);
            title6 = (TextView) view.findViewById(R.id.title6);
            title3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped number goes into the shared static field before the broadcast is
                    // sent, so the value is in place when the DelStudentTel action goes out.
                    MyApplication.studyTel =title3.getText().toString();
                    publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.DelStudentTel");
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(getPosition(), v);
            }
        }


    }
    public static class ItemViewHolder2 extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private OnItemClickListener mListener;
        Button button2;

        ItemViewHolder2(View view) {
            super(view);
            button2 = (Button) view.findViewById(R.id.button2);
            // The button always sends the same AddJiaZhang broadcast and passes no position or row
            // data with it.
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    publicUse.INSTANCE.SendBrocast("norvilix.xinsheng.xsteacher.AddJiaZhang");
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(getPosition(), v);
            }
        }


    }
    /**
     * One listener is shared by all student rows, and while it is null rows are bound without a
     * click handler.
     */
    private OnItemClickListener mItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
    /**
     * Call this before the rows are bound, because onBindViewHolder only reads the listener at
     * bind time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
