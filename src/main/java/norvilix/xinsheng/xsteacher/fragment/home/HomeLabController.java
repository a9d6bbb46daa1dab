/*
 * Supplies HomeController with its title and an ItemAdapter over QDDataManager's lab descriptions,
 * building a new adapter on each getItemAdapter call.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.content.Context;

import norvilix.xinsheng.xsteacher.manager.QDDataManager;

/**
 * 业务研发模块Controller
 */

public class HomeLabController extends HomeController {

    public HomeLabController(Context context) {
        super(context);
    }

    @Override
    protected String getTitle() {
        return "卧槽，这是什么";
    }

    @Override
    protected ItemAdapter getItemAdapter() {
        return new ItemAdapter(getContext(), QDDataManager.getInstance().getLabDescriptions());
    }
}
