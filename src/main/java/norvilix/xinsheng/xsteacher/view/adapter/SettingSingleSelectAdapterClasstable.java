/*
 * A single-select RecyclerView adapter over item_setting_select_classtable rows, each showing the
 * subclass's title in two text views. The row at the inherited mCurrentSelect position shows the
 * check image, and all others hide it. A tap on the fl_check frame moves the selection when
 * isEnableSelect is on, then notifies an optional OnActionModeCallBack with the tapped position
 * and true.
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

public abstract class SettingSingleSelectAdapterClasstable<T> extends BaseSingleSelectStatusAdapter<T> {

    /**
     * Null until setOnActionModeCallBack runs; holders check it before every call.
     */
    private OnActionModeCallBack onActionModeCallBack;

    public SettingSingleSelectAdapterClasstable(Context context) {
        super(context);
    }

    public void setOnActionModeCallBack(OnActionModeCallBack callback) {
        this.onActionModeCallBack = callback;
    }

    public abstract String getItemTitle(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent is passed only for layout params; attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new SettingSingleSelectViewHolder(mLayoutInflater
                .inflate(R.layout.item_setting_select_classtable, parent, false)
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
        @BindView(R.id.tv_name2)
        TextView mTvName2;
        @BindView(R.id.iv_check)
        ImageView mIvCheck;

        SettingSingleSelectAdapterClasstable mAdapter;

        SettingSingleSelectViewHolder(View itemView, SettingSingleSelectAdapterClasstable adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAdapter = adapter;
        }

        public void bindViewData(String item, int position) {
            // Both branches set visibility, so a recycled holder that showed the check at its old
            // position hides it when rebound to another position.
            mIvCheck.setVisibility(position == mAdapter.mCurrentSelect ? View.VISIBLE : View.GONE);
            mTvName.setText(item);
            mTvName2.setText(item);
        }

        @OnClick(R.id.fl_check)
        void onSelected() {
            if (mAdapter.isEnableSelect) {
                mAdapter.setCurrentSelect(this.getPosition());
            }
            // Runs whatever the value of isEnableSelect, so the callback hears every tap even
            // while selection is locked.
            if (mAdapter.onActionModeCallBack != null) {
                mAdapter.onActionModeCallBack.showActionMode(getPosition(), true);
            }
        }
    }

    public interface OnActionModeCallBack {
        void showActionMode(int position, boolean isSelected);
    }

}
