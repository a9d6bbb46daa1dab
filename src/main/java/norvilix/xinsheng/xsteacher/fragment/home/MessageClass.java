/*
 * A concrete Message that supplies an adapter over the data manager's lab descriptions and a fixed
 * title; all view building comes from Message's constructor.
 */
package norvilix.xinsheng.xsteacher.fragment.home;

import android.content.Context;
import android.support.annotation.NonNull;

import norvilix.xinsheng.xsteacher.manager.QDDataManager;

public class MessageClass extends Message {


    public MessageClass(@NonNull Context context) {
        super(context);
    }

    @Override
    protected ItemAdapter getItemAdapter() {
        return new ItemAdapter(getContext(), QDDataManager.getInstance().getLabDescriptions());
    }

    @Override
    protected String getTitle() {
        return "返回";
    }
}
