/*
 * A RecyclerView adapter that shows one title per row, taken from the subclass's getItemTitle. A
 * check image is visible only on the row whose position equals the inherited mCurrentSelect. Each
 * holder keeps a reference back to its adapter, so a tap on the check frame can move that shared
 * selection when isEnableSelect is set and report the position to an optional
 * OnActionModeCallBack.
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

public abstract class MusicSingleAdapter<T> extends BaseSingleSelectStatusAdapter<T> {

    /**
     * Stays null until setOnActionModeCallBack is called; until then, taps only update the
     * selection.
     */
    private OnActionModeCallBack onActionModeCallBack;

    public MusicSingleAdapter(Context context) {
        super(context);
    }

    public void setOnActionModeCallBack(OnActionModeCallBack callback) {
        this.onActionModeCallBack = callback;
    }

    public abstract String getItemTitle(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView adds
        // the row itself.
        return new SettingSingleSelectViewHolder(mLayoutInflater
                .inflate(R.layout.item_music_select, parent, false)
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

        MusicSingleAdapter mAdapter;

        SettingSingleSelectViewHolder(View itemView, MusicSingleAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAdapter = adapter;
        }

        public void bindViewData(String item, int position) {
            // Example: with mCurrentSelect 2, only the row bound at position 2 shows its check.
            // Every other row hides it, which also clears a check left on a recycled holder.
            mIvCheck.setVisibility(position == mAdapter.mCurrentSelect ? View.VISIBLE : View.GONE);
            mTvName.setText(item);
        }

        @OnClick(R.id.fl_check)
        void onSelected() {
            // The callback below still fires when selection is disabled, and always with
            // isSelected true.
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
