/*
 * A FrameLayout holding a top bar and a recycler view field, a listener interface for opening
 * fragments, and an adapter that turns QDItemDescription entries into rows with a name and an
 * optional icon. It overrides state dispatch so that no child view state is saved or restored
 * through the framework.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.List;

import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.BaseRecyclerAdapter;
import norvilix.xinsheng.xsteacher.base.RecyclerViewHolder;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

public class HomeContorllerFather2 extends FrameLayout {
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private HomeControlListener mHomeControlListener;
    private ItemAdapter mItemAdapter;

    private int mDiffRecyclerViewSaveStateId = QMUIViewHelper.generateViewId();

    public interface HomeControlListener {
        void startFragment(BaseFragment fragment);
    }
    static class ItemAdapter extends BaseRecyclerAdapter<QDItemDescription> {

        public ItemAdapter(Context context, List<QDItemDescription> datas) {
            super(context, datas);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.home_item_layout;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, QDItemDescription item) {
            holder.getTextView(R.id.item_name).setText(item.getName());
            // An icon resource of 0 means no icon: the image view is not touched and only the name
            // is set.
            if (item.getIconRes() != 0) {
                holder.getImageView(R.id.item_icon).setImageResource(item.getIconRes());
            }

        }


    }

    /**
     * The empty body means children, including the recycler view, get no save call through this
     * layout; the restore override below matches it, so nothing is read back either.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
    }

    public HomeContorllerFather2(@NonNull Context context) {
        super(context);
    }

}
