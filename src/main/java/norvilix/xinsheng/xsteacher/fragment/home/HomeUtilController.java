/*
 * Supplies its parent controller with an adapter over the util descriptions from the shared data
 * manager singleton, and the fixed title "Helper".
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.content.Context;

import norvilix.xinsheng.xsteacher.manager.QDDataManager;

public class HomeUtilController extends HomeController {

    public HomeUtilController(Context context) {
        super(context);
    }

    @Override
    protected ItemAdapter getItemAdapter() {
        return new ItemAdapter(getContext(), QDDataManager.getInstance().getUtilDescriptions());
    }

    @Override
    protected String getTitle() {
        return "Helper";
    }
}
