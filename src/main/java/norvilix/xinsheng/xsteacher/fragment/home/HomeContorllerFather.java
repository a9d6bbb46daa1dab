package norvilix.xinsheng.xsteacher.fragment.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.List;

import norvilix.xinsheng.xsteacher.R;
import norvilix.xinsheng.xsteacher.base.BaseFragment;
import norvilix.xinsheng.xsteacher.base.BaseRecyclerAdapter;
import norvilix.xinsheng.xsteacher.base.RecyclerViewHolder;
import norvilix.xinsheng.xsteacher.model.QDItemDescription;

/**
 * Base of the home page views (a FrameLayout each page inflates its layout into). Holds the top
 * bar and list the pages share; each page declares its own HomeControlListener and startFragment.
 */
public class HomeContorllerFather extends FrameLayout {
    /**
     * Filled in by HomeContorllerFather_ViewBinding. Both ids must be in the layout each page
     * inflates.
     */
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Adapter that shows each item's name and, when one is set, its icon, using home_item_layout
     * for every row.
     */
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
            // An icon of 0 means none, and the row's image view is then left untouched.
            if (item.getIconRes() != 0) {
                holder.getImageView(R.id.item_icon).setImageResource(item.getIconRes());
            }
        }
    }

    public HomeContorllerFather(@NonNull Context context) {
        super(context);
    }

    /** The fragment that holds this page; none by default (pages shown by MainActivity have none). */
    protected BaseFragment SetFragment() {
        return null;
    }
}
