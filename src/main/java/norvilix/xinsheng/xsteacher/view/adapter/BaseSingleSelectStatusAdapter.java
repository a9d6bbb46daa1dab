package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;

/**
 * 单选适配器基类：记录当前选中的行。
 * The holders of the subclasses read mCurrentSelect when they bind, so a change of selection
 * redraws the old and the new row.
 */
public abstract class BaseSingleSelectStatusAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * -1 = nothing chosen yet, so no row shows a check before the user (or the code) picks one.
     */
    int mCurrentSelect = -1;

    /**
     * When false a tap leaves the selection as it is.
     */
    boolean isEnableSelect = true;

    public BaseSingleSelectStatusAdapter(Context context) {
        super(context);
    }

    public int getCurrentSelect() {
        return mCurrentSelect;
    }

    /**
     * The old row is redrawn only if it is still in range and differs from the new one. A position
     * outside 0..count-1, such as -1, is stored but redraws nothing, which takes the check off the
     * old row.
     */
    public void setCurrentSelect(int position) {
        int old = mCurrentSelect;
        mCurrentSelect = position;
        if (old >= 0 && old < getItemCount() && old != position) {
            notifyItemChanged(old);
        }
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }
}
