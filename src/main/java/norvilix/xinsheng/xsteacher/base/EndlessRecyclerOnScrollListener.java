/*
 * Calls onLoadMore when scrolling comes to rest with the last item fully visible and the last
 * scroll step moved content up (dy > 0). The RecyclerView's layout manager must be a
 * LinearLayoutManager, because it is cast to one.
 */
package norvilix.xinsheng.xsteacher.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    // 用来标记是否正在向最后一个滑动，既是否向下滑动
    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        super.onScrollStateChanged(recyclerView, newState);

        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // 当不滑动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            // 获取最后一个完全显示的ItemPosition

            int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
            // With 20 items, the last fully visible index must be 19.
            int totalItemCount = manager.getItemCount();

            // 判断是否滑动到了最后一个item，并且是向上滑动
            if (lastVisibleItem == (totalItemCount - 1) && isSlidingUpward) {
                //加载更多
                onLoadMore();
            }
        }
    }

    //记录滑动方向
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 大于0表示正在向下滚动
        isSlidingUpward = dy > 0;
    }

    //滑动到底部时触发，加载更多
    public abstract void onLoadMore();
}
