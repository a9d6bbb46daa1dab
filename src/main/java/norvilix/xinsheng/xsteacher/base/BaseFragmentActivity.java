package norvilix.xinsheng.xsteacher.base;

import com.qmuiteam.qmui.arch.QMUIFragmentActivity;

/**
 * Base for all activity.
 */
public abstract class BaseFragmentActivity extends QMUIFragmentActivity{
}
