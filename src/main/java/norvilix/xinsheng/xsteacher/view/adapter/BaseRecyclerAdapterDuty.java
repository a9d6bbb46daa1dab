/*
 * Keeps a list of NineGridTestModel items for a RecyclerView and changes it in place. After each
 * change it sends the matching fine-grained notify call, so the view redraws only the rows that
 * changed. Subclasses supply the view holders and binding, while getItemCount and getItemData read
 * the same list these mutators edit.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

import com.example.liangmutian.mypicker.NineGridTestModel;

/**
 * 功能：适配器基类
 */
public abstract class BaseRecyclerAdapterDuty<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final String TAG = this.getClass().getSimpleName();

    protected final Context mContext;

    protected List<NineGridTestModel> mDataList = new ArrayList<>();
    protected final LayoutInflater mLayoutInflater;

    public BaseRecyclerAdapterDuty(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public List<NineGridTestModel> getDataList() {
        return mDataList;
    }

    public NineGridTestModel getItemData(int position) {
        NineGridTestModel model = null;
        // Positions at or past the end give null instead of throwing; for example, with 3 items,
        // position 3 returns null.
        if (position < mDataList.size()) {
            model = mDataList.get(position);
        }

        return model;
    }

    @Override
    public int getItemCount() {
        if (mDataList == null)
            return 0;

        return mDataList.size();
    }

    public void removeItem(int pos) {
        // Out-of-range positions are ignored, and no notification is sent.
        if (pos < mDataList.size()) {
            mDataList.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public void addItem(NineGridTestModel date, int pos) {
        // A pos equal to size is allowed and appends; the one-argument overload relies on this.
        if (pos <= mDataList.size()) {
            mDataList.add(pos, date);
            notifyItemInserted(pos);
        }

    }

    public void addItem(NineGridTestModel data) {
        addItem(data, mDataList.size());
    }

    public void clearItems() {
        // Size is read before clearing because the removed-range notification needs the old count.
        int size = mDataList.size();
        if (size > 0) {
            mDataList.clear();
            notifyItemRangeRemoved(0, size);
        }

    }

    public void addItems(List<NineGridTestModel> items, int pos) {
        // A null or empty list, or a pos past the end, leaves the data unchanged and sends no
        // notification.
        if (pos <= mDataList.size() && items != null && items.size() > 0) {
            mDataList.addAll(pos, items);
            notifyItemRangeInserted(pos, items.size());
        }

    }

    public void addItems(List<NineGridTestModel> items) {
        addItems(items, mDataList.size());
    }
}
