/*
 * Specializes friendQuan by supplying its list adapter, filled with lab descriptions from the
 * shared data manager, and the title text it shows.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.content.Context;
import android.support.annotation.NonNull;

import norvilix.xinsheng.xsteacher.manager.QDDataManager;

public class friendQuanClass extends friendQuan {
    public friendQuanClass(@NonNull Context context) {
        super(context);
    }

    @Override
    protected ItemAdapter getItemAdapter(){
        // Builds a fresh adapter on every call.
        return  new ItemAdapter(getContext(), QDDataManager.getInstance().getLabDescriptions());
    }
    @Override
    protected  String getTitle(){
        return  "返回";
    }

}
