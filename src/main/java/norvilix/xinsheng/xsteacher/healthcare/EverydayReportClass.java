/*
 * Daily-report variant of EverydayReport that changes only two things: the item adapter, built
 * from QDDataManager's lab descriptions, and the title text "返回".
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.content.Context;
import android.support.annotation.NonNull;

import norvilix.xinsheng.xsteacher.manager.QDDataManager;

public class EverydayReportClass extends EverydayReport {
    public EverydayReportClass(@NonNull Context context) {
        super(context);
    }

    protected HomeContorllerFather2.ItemAdapter getItemAdapter() {
        return new HomeContorllerFather2.ItemAdapter(getContext(), QDDataManager.getInstance().getLabDescriptions());
    }

    @Override
    protected String getTitle() {
        return "返回";
    }
}
