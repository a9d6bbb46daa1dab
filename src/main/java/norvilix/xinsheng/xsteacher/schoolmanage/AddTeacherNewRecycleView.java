/*
 * Shows each post of a teacher as one row of three texts taken from the model's urlList, and
 * reports a tap on a row to the listener with that row's position. Every view type inflates the
 * same list_item_addteachernew layout, so the type returned by getItemViewType only keeps rows of
 * different types from sharing recycled holders.
 */
package norvilix.xinsheng.xsteacher.schoolmanage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import norvilix.xinsheng.xsteacher.R;
import com.example.liangmutian.mypicker.NineGridTestModel;

/**
 * Adapter for a teacher's posts on the teacher form. Each row (type 9) has urlList 0 department
 * name, 1 duty name, 2 "主职务" or "兼任".
 */
public class AddTeacherNewRecycleView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<NineGridTestModel> mList;
    private final LayoutInflater mLayoutInflater;

    public AddTeacherNewRecycleView(Context mContext, List<NineGridTestModel> list) {
        this.mContext = mContext;
        // The adapter keeps the caller's list itself rather than a copy, so changes to it show
        // once the caller notifies the adapter.
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.list_item_addteachernew, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int mposition) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // A row whose urlList has fewer than three entries throws here during binding.
        List<String> row = mList.get(mposition).urlList;
        itemViewHolder.title1.setText(row.get(0));
        itemViewHolder.title2.setText(row.get(1));
        itemViewHolder.title3.setText(row.get(2));
        // The click listener is attached only while binding and only when one is set, so rows
        // bound before setOnItemClickListener stay without one until they are bound again.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound.
                    mItemClickListener.onItemClick(mposition, v);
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

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title1;
        TextView title2;
        TextView title3;

        ItemViewHolder(View view) {
            super(view);
            title1 = (TextView) view.findViewById(R.id.title1);
            title2 = (TextView) view.findViewById(R.id.title2);
            title3 = (TextView) view.findViewById(R.id.title3);
        }
    }

    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
