/*
 * Multi-select adapter given its list at construction; it passes the list to the parent and uses
 * each NineGridTestModel item unchanged as that row's title.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;

import java.util.List;

import com.example.liangmutian.mypicker.NineGridTestModel;

public class DefaultMultipleAdapterTeacher extends MultiSettingSelectAdapterTeacher<String> {

    public DefaultMultipleAdapterTeacher(Context context, List<NineGridTestModel> dataList) {
        super(context,dataList);
    }

    @Override
    public NineGridTestModel getItemTitle(int position) {
        return getItemData(position);
    }
}
