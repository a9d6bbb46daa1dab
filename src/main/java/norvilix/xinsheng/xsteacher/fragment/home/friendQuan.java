package norvilix.xinsheng.xsteacher.fragment.home;

import android.content.Context;
import android.support.annotation.NonNull;

import norvilix.xinsheng.xsteacher.base.BaseFragment;

/**
 * The 家园 (class circle) page, and the way the "我的" page, the home menu and the album screens open
 * screens: friendQuan.startFragment hands the screen to the listener the host set (none yet: the
 * call is dropped). The page content itself belongs to the circle issue; friendQuanClass is the
 * concrete page.
 */
public abstract class friendQuan extends HomeContorllerFather {
    private static HomeControlListener mHomeControlListener;

    public friendQuan(@NonNull Context context) {
        super(context);
    }

    /** Opens a screen through the host's listener; dropped while no listener is set. */
    public static void startFragment(BaseFragment fragment) {
        if (mHomeControlListener != null) {
            mHomeControlListener.startFragment(fragment);
        }
    }

    /** Set by the host (static: the screens call startFragment without a page at hand). */
    public static void setHomeControlListener(HomeControlListener listener) {
        mHomeControlListener = listener;
    }

    protected abstract ItemAdapter getItemAdapter();

    protected abstract String getTitle();

    public interface HomeControlListener {
        void startFragment(BaseFragment fragment);
    }
}
