package norvilix.xinsheng.xsteacher.pictureselect;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that is as tall as all its rows (it measures every child instead of only the ones on
 * screen), so a picture grid can sit inside a scrolling page; the page scrolls, not the grid.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Lets a wrap_content RecyclerView measure itself to the full height of its rows.
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        // With vertical scrolling off, the surrounding page does the scrolling.
        return false;
    }
}
