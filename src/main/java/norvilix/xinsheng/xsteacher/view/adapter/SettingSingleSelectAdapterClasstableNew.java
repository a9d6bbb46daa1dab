/*
 * Abstract RecyclerView adapter for a single-choice list whose subclasses supply only each row's
 * title. Every row is built from one layout and bound by a holder that compares its position with
 * the base adapter's mCurrentSelect. The selected row shows the check button and a green title,
 * while the other rows hide the button and use dark grey. Tapping a row's check area runs
 * onSelected, which may move the selection through the base adapter and then notifies an optional
 * OnActionModeCallBack with the tapped position.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import norvilix.xinsheng.xsteacher.R;

public abstract class SettingSingleSelectAdapterClasstableNew<T> extends BaseSingleSelectStatusAdapter<T> {
    /**
     * Optional; when null, taps only go to the selection logic.
     */
    private OnActionModeCallBack onActionModeCallBack;

    public SettingSingleSelectAdapterClasstableNew(Context context) {
        super(context);
    }

    public void setOnActionModeCallBack(OnActionModeCallBack onActionModeCallBack) {
        this.onActionModeCallBack = onActionModeCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingSingleSelectViewHolder(mLayoutInflater.
                inflate(R.layout.item_setting_select_classtablenew, parent, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Other holder types are left unbound.
        if (holder instanceof SettingSingleSelectViewHolder) {
            ((SettingSingleSelectViewHolder) holder).bindViewData(getItemTitle(position), position);
        }
    }

    public abstract String getItemTitle(final int itemPosition);

    static class SettingSingleSelectViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_check)
        Button mIvCheck;

        @BindView(R.id.tv_name)
        TextView mTvName;

        SettingSingleSelectAdapterClasstableNew mAdapter;

        SettingSingleSelectViewHolder(View view, SettingSingleSelectAdapterClasstableNew adapter) {
            super(view);
            ButterKnife.bind(this, view);
            this.mAdapter = adapter;
        }

        public void bindViewData(String itemTitle, int position) {
            // Only the row at mCurrentSelect shows the check button, and GONE on the other rows
            // also frees its space.
            mIvCheck.setVisibility(position == mAdapter.mCurrentSelect ? View.VISIBLE : View.GONE);
            mTvName.setText(itemTitle);
            if (position == mAdapter.mCurrentSelect) {
                mTvName.setTextColor(Color.parseColor("#40BA6D"));
            } else {
                mTvName.setTextColor(Color.parseColor("#333333"));
            }
        }

        @OnClick(R.id.fl_check)
        void onSelected() {
            // When selection is disabled the tap still reaches the callback below, only without
            // moving the selection.
            if (mAdapter.isEnableSelect) {
                mAdapter.setCurrentSelect(getPosition());
            }
            if (mAdapter.onActionModeCallBack != null) {
                // isSingleMode is always passed as true here.
                mAdapter.onActionModeCallBack.showActionMode(getPosition(), true);
            }
        }
    }

    public interface OnActionModeCallBack {
        public void showActionMode(int itemPosition, boolean isSingleMode);
    }
}
