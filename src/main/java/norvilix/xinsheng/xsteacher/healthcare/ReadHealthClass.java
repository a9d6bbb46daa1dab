/*
 * Fills the two hooks ReadHealth declares, returning the label 返回 as the title and an ItemAdapter
 * built over QDDataManager's lab descriptions.
 */
package norvilix.xinsheng.xsteacher.healthcare;

import android.content.Context;
import android.support.annotation.NonNull;

import norvilix.xinsheng.xsteacher.manager.QDDataManager;

public class ReadHealthClass extends ReadHealth {

    public ReadHealthClass(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String getTitle() {
        return "返回";
    }

    @Override
    protected ItemAdapter getItemAdapter() {
        return new ItemAdapter(getContext(), QDDataManager.getInstance().getLabDescriptions());
    }
}
