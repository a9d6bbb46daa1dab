/*
 * A multi-select RecyclerView adapter whose rows show the same title in two text views, plus a
 * check image chosen by whether the inherited selection holds the row's position. A tap toggles
 * that position when isSelectedEnable is on, reports the new state to an optional callback, and
 * redraws only that row. A long press acts like a tap while isActionModeShow is true.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import norvilix.xinsheng.xsteacher.R;

public abstract class SettingSingle2<T> extends BaseMultiSelectAdapter<T> {

    private OnActionModeCallBack onActionModeCallBack;
    /**
     * Starts false, so long presses do not select anything until a caller switches action mode on.
     */
    private boolean isActionModeShow = false;

    public SettingSingle2(Context context) {
        super(context);
    }

    public void setOnActionModeCallBack(OnActionModeCallBack callback) {
        this.onActionModeCallBack = callback;
    }

    public void setIsActionModeShow(boolean isActionModeShow) {
        this.isActionModeShow = isActionModeShow;
        // Only switching the flag off calls clearAllSelect; switching it on keeps the current
        // selection.
        if (!this.isActionModeShow) {
            clearAllSelect();
        }
    }

    public abstract String getItemTitle(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultiSettingSelectViewHolder(mLayoutInflater
                .inflate(R.layout.item_setting_select3, parent, false)
                , this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiSettingSelectViewHolder) {
            ((MultiSettingSelectViewHolder) holder).bindViewData(getItemTitle(position), position);
        }
    }

    static class MultiSettingSelectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;

        @BindView(R.id.tv_name2)
        TextView mTvName2;

        @BindView(R.id.iv_check)
        ImageView mIvCheck;

        SettingSingle2 mAdapter;

        MultiSettingSelectViewHolder(View itemView, SettingSingle2 adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAdapter = adapter;
        }

        public void bindViewData(String item, int position) {
            // Selected rows get icons_right and all others get icons_unroll, so a recycled holder
            // always has its image reset.
            mIvCheck.setImageResource(mAdapter.isSelected(Integer.valueOf(position))?R.mipmap.icons_right:R.mipmap.icons_unroll);
            mTvName.setText(item);
            mTvName2.setText(item);
        }

        @OnClick(R.id.fl_check3)
        void onSelected() {
            if (mAdapter.isSelectedEnable) {
                // Example: tapping position 4 while it is unselected adds 4, and the callback
                // receives (4, true). Tapping it again removes 4 and sends (4, false).
                if (mAdapter.isSelected(this.getPosition())) {
                    mAdapter.removeSelectPosition(getPosition());
                } else {
                    mAdapter.addSelectPosition(getPosition());
                }
                if (mAdapter.onActionModeCallBack != null) {
                    mAdapter.onActionModeCallBack.showActionMode(getPosition(), mAdapter.isSelected(getPosition()));
                }
                // Rebinding just this row refreshes its check image through bindViewData.
                mAdapter.notifyItemChanged(getPosition());
            }
        }

        @OnLongClick(R.id.fl_check3)
        boolean onLongSelected() {
            if (mAdapter.isActionModeShow) {
                onSelected();
            } else {
                if (mAdapter.onActionModeCallBack != null) {
                }

            }
            // Returning true consumes the long press in both branches, so no plain click follows
            // it.
            return true;
        }
    }

    public interface OnActionModeCallBack {
        void showActionMode(int position, boolean isSelected);
    }

}
