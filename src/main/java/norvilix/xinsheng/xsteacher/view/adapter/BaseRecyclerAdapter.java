/*
 * Keeps the rows in mDataList and pairs each change to it with the matching RecyclerView notify
 * call, so an insert or removal animates only the rows affected; subclasses supply the holders.
 * Positions past the end are ignored rather than thrown on.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：适配器基类（泛型版，BaseRecyclerAdapterDuty 是它的 NineGridTestModel 副本）
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final String TAG = this.getClass().getSimpleName();

    protected final Context mContext;

    protected List<T> mDataList = new ArrayList<>();
    protected final LayoutInflater mLayoutInflater;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * A position at or past the end gives null instead of an exception, so callers must check the
     * result.
     */
    public T getItemData(int position) {
        T model = null;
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
        if (pos < mDataList.size()) {
            mDataList.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public void addItem(T data, int pos) {
        // pos equal to the size appends; this is how addItem(data) adds at the end.
        if (pos <= mDataList.size()) {
            mDataList.add(pos, data);
            notifyItemInserted(pos);
        }
    }

    public void addItem(T data) {
        addItem(data, mDataList.size());
    }

    public void clearItems() {
        int size = mDataList.size();
        if (size > 0) {
            mDataList.clear();
            // The size is taken before clear, since notifyItemRangeRemoved needs the count of rows
            // that were there.
            notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Example: with three rows, addItems([a, b], 1) puts a and b at 1 and 2, moves the old rows 1
     * and 2 to 3 and 4, and notifies two insertions from 1; a null or empty list changes nothing.
     */
    public void addItems(List<T> items, int pos) {
        if (pos <= mDataList.size() && items != null && items.size() > 0) {
            mDataList.addAll(pos, items);
            notifyItemRangeInserted(pos, items.size());
        }
    }

    public void addItems(List<T> items) {
        addItems(items, mDataList.size());
    }
}
