/*
 * A list where each tap on a row toggles its position in the selected set kept by
 * BaseMultiSelectAdapter; the holder draws a check icon from that set, redraws it on tap and tells
 * an optional callback the row's new state. Subclasses only give each row's title through
 * getItemTitle.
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

import norvilix.xinsheng.xsteacher.R;

/**
 * 多选列表：点击一行在选中/未选中之间切换，回调报告切换后的状态。
 */
public abstract class MultiSettingSelectAdapter<T> extends BaseMultiSelectAdapter<T> {

    private OnActionModeCallBack onActionModeCallBack;
    private boolean isActionModeShow = false;

    public MultiSettingSelectAdapter(Context context) {
        super(context);
    }

    public void setOnActionModeCallBack(OnActionModeCallBack callback) {
        this.onActionModeCallBack = callback;
    }

    /**
     * Leaving action mode clears every selection.
     */
    public void setIsActionModeShow(boolean isActionModeShow) {
        // Turning action mode off also clears every selection and redraws the rows, through
        // clearAllSelect.
        this.isActionModeShow = isActionModeShow;
        if (!this.isActionModeShow) {
            clearAllSelect();
        }
    }

    public abstract String getItemTitle(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultiSettingSelectViewHolder(mLayoutInflater
                .inflate(R.layout.item_setting_select_multi, parent, false)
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
        @BindView(R.id.iv_check)
        ImageView mIvCheck;

        MultiSettingSelectAdapter mAdapter;

        MultiSettingSelectViewHolder(View itemView, MultiSettingSelectAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAdapter = adapter;
        }

        public void bindViewData(String item, int position) {
            // The icon comes from the shared selection set rather than from the holder, so a
            // recycled holder shows the state of the row it is bound to now.
            mIvCheck.setImageResource(mAdapter.isSelected(Integer.valueOf(position)) ? R.mipmap.icons_right : R.mipmap.icons_unroll);
            mTvName.setText(item);
        }

        @OnClick(R.id.fl_check3)
        void onSelected() {
            // With isSelectedEnable false a tap changes nothing and the callback is not called.
            if (mAdapter.isSelectedEnable) {
                if (mAdapter.isSelected(this.getPosition())) {
                    mAdapter.removeSelectPosition(getPosition());
                } else {
                    mAdapter.addSelectPosition(getPosition());
                }
                // The callback runs after the toggle, so it gets the new state: a tap on
                // unselected row 2 adds 2 and reports (2, true), and a second tap removes it and
                // reports (2, false).
                if (mAdapter.onActionModeCallBack != null) {
                    mAdapter.onActionModeCallBack.showActionMode(getPosition(), mAdapter.isSelected(getPosition()));
                }
                // Redraws only this row, so its icon follows the new state without a full refresh.
                mAdapter.notifyItemChanged(getPosition());
            }
        }
    }

    public interface OnActionModeCallBack {
        void showActionMode(int position, boolean isSelected);
    }

}
