/*
 * Multi-select adapter whose title for each row is the NineGridTestModel item itself, returned
 * unchanged from getItemData rather than turned into text.
 */
package norvilix.xinsheng.xsteacher.view.adapter;

import android.content.Context;

import com.example.liangmutian.mypicker.NineGridTestModel;

public class DefaultMultipleAdapterDuty extends MultiSettingSelectAdapterDuty<String> {

    public DefaultMultipleAdapterDuty(Context context) {
        super(context);
    }

    @Override
    public NineGridTestModel getItemTitle(int position) {
        return getItemData(position);
    }
}
