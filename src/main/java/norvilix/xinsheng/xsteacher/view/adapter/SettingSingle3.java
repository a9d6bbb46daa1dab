/*
 * A single-select RecyclerView adapter that uses the same item_setting_select3 row as
 * SettingSingle2, but marks the one row whose position equals the inherited mCurrentSelect instead
 * of keeping a set. Each row shows its title twice and swaps its check image between icons_right
 * and icons_unroll. A tap moves the selection when isEnableSelect is set, then reports the tapped
 * position with isSelected true to any registered callback, even when selection is disabled.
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

public abstract class SettingSingle3<T> extends BaseSingleSelectStatusAdapter<T> {

    private OnActionModeCallBack onActionModeCallBack;

    public SettingSingle3(Context context) {
        super(context);
    }

    public void setOnActionModeCallBack(OnActionModeCallBack callback) {
        this.onActionModeCallBack = callback;
    }

    public abstract String getItemTitle(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingSingle3ViewHolder(mLayoutInflater
                .inflate(R.layout.item_setting_select3, parent, false)
                , this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SettingSingle3ViewHolder) {
            ((SettingSingle3ViewHolder) holder).bindViewData(getItemTitle(position), position);
        }
    }

    static class SettingSingle3ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_name2)
        TextView mTvName2;
        @BindView(R.id.iv_check)
        ImageView mIvCheck;

        /**
         * A raw-typed reference back to the adapter, giving the holder access to its selection
         * fields and callback.
         */
        SettingSingle3 mAdapter;

        SettingSingle3ViewHolder(View itemView, SettingSingle3 adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAdapter = adapter;
        }

        public void bindViewData(String item, int position) {
            // Example: with mCurrentSelect 1, the row at position 1 gets icons_right and every
            // other bound row gets icons_unroll, so a recycled holder never keeps an old mark.
            mIvCheck.setImageResource(position == mAdapter.mCurrentSelect ? R.mipmap.icons_right : R.mipmap.icons_unroll);
            mTvName.setText(item);
            mTvName2.setText(item);
        }

        @OnClick(R.id.fl_check3)
        void onSelected() {
            if (mAdapter.isEnableSelect) {
                mAdapter.setCurrentSelect(this.getPosition());
            }
            if (mAdapter.onActionModeCallBack != null) {
                mAdapter.onActionModeCallBack.showActionMode(getPosition(), true);
            }
        }
    }

    public interface OnActionModeCallBack {
        void showActionMode(int position, boolean isSelected);
    }

}
