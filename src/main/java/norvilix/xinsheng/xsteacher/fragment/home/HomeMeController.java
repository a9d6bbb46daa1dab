/*
 * Supplies its parent controller with a list adapter over the lab descriptions from the shared
 * data manager, plus a fixed title string.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.content.Context;

import norvilix.xinsheng.xsteacher.manager.QDDataManager;

public class HomeMeController extends HomeControllerMe {

    public HomeMeController(Context context) {
        super(context);
    }

    @Override
    protected ItemAdapter getItemAdapter() {
        return new ItemAdapter(getContext(), QDDataManager.getInstance().getLabDescriptions());
    }

    @Override
    protected String getTitle() {
        return "卧槽，这是什么";
    }
}
