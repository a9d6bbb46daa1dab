/*
 * A list in which one row at a time carries a check: the holder shows iv_check only on the row
 * equal to the base class's mCurrentSelect, and a tap moves the selection there and then informs
 * an optional callback. Subclasses give only each row's title through getItemTitle.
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
 * 单选列表：选中的那一行显示勾。选中状态在基类里，子类只给出每行的标题。
 */
public abstract class SettingSingleSelectAdapter<T> extends BaseSingleSelectStatusAdapter<T> {

    private OnActionModeCallBack onActionModeCallBack;

    public SettingSingleSelectAdapter(Context context) {
        super(context);
    }

    public void setOnActionModeCallBack(OnActionModeCallBack callback) {
        this.onActionModeCallBack = callback;
    }

    public abstract String getItemTitle(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingSingleSelectViewHolder(mLayoutInflater
                .inflate(R.layout.item_setting_select, parent, false)
                , this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SettingSingleSelectViewHolder) {
            ((SettingSingleSelectViewHolder) holder).bindViewData(getItemTitle(position), position);
        }
    }

    static class SettingSingleSelectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.iv_check)
        ImageView mIvCheck;

        SettingSingleSelectAdapter mAdapter;

        SettingSingleSelectViewHolder(View itemView, SettingSingleSelectAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAdapter = adapter;
        }

        public void bindViewData(String item, int position) {
            // While mCurrentSelect is -1 no row shows the check; GONE rather than INVISIBLE lets
            // the check take no space on the other rows.
            mIvCheck.setVisibility(position == mAdapter.mCurrentSelect ? View.VISIBLE : View.GONE);
            mTvName.setText(item);
        }

        @OnClick(R.id.fl_check)
        void onSelected() {
            if (mAdapter.isEnableSelect) {
                // setCurrentSelect redraws the previous and the new row, so the check moves
                // without a full refresh; tapping the selected row again changes nothing visible.
                mAdapter.setCurrentSelect(this.getPosition());
            }
            // This sits outside the isEnableSelect check, so the callback is called, with true,
            // even when the tap left the selection unchanged.
            if (mAdapter.onActionModeCallBack != null) {
                // 单选：点击总是选中，不会取消
                mAdapter.onActionModeCallBack.showActionMode(getPosition(), true);
            }
        }
    }

    public interface OnActionModeCallBack {
        void showActionMode(int position, boolean isSelected);
    }

}
