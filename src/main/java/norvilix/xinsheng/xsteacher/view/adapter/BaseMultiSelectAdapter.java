package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 多选适配器基类：记录所有选中的行（按位置）。
 */
public abstract class BaseMultiSelectAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * No duplicates, kept in the order selected. Positions are not shifted when rows are added or
     * removed.
     */
    protected Set<Integer> mMultiSelectPositions = new LinkedHashSet<>();

    /**
     * When false a tap toggles nothing.
     */
    boolean isSelectedEnable = true;

    public BaseMultiSelectAdapter(Context context) {
        super(context);
    }

    public boolean isSelected(Integer position) {
        // Takes an Integer, so a null position is simply not found.
        return mMultiSelectPositions.contains(position);
    }

    public void addSelectPosition(int position) {
        // Adding a selected position again changes nothing. There is no redraw; the caller
        // notifies.
        mMultiSelectPositions.add(position);
    }

    public void removeSelectPosition(int position) {
        // by value: the set holds positions, not indexes into a list
        mMultiSelectPositions.remove(Integer.valueOf(position));
    }

    public Set<Integer> getSelectPositions() {
        // The live set. Changes made through it change the selection.
        return mMultiSelectPositions;
    }

    /**
     * Clears every selection and redraws the rows (callers don't notify after this one).
     */
    public void clearAllSelect() {
        mMultiSelectPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Selects every row there is now and redraws the rows.
     */
    public void selectAllPositions() {
        // For example, 5 rows add {0,1,2,3,4}. Earlier positions at or beyond the count stay in
        // the set.
        for (int i = 0; i < getItemCount(); i++) {
            mMultiSelectPositions.add(i);
        }
        notifyDataSetChanged();
    }
}
